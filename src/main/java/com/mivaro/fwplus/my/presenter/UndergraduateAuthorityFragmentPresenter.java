/*
 * Submits the student-verification form with two ID photos, and fetches the stored verification
 * result, passing each server reply to the attached view. The constructor binds the view and
 * prepares a MyPageApi, and the attach, detach and getView methods manage the single view
 * reference. collegeStudentAuthority turns each text field into a form-data RequestBody and each
 * photo into a multipart part named studentIdImages, then posts them. getUndergraduateResultMsg
 * needs no input. Both requests run on an RxJava IO thread and report back on the Android main
 * thread.
 */
package com.mivaro.fwplus.my.presenter;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.my.model.UndergraduateResultBean;
import com.mivaro.fwplus.my.model.UpdateUserBean;
import com.mivaro.fwplus.network.api.MyPageApi;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UndergraduateAuthorityFragmentPresenter implements MyPageContract.UndergraduateAuthorityFragmentPresenter {

    private static final String TAG = "UndergraduateAuthorityFragmentPresenter";
    private MyPageContract.UndergraduateAuthorityFragmentView mView;
    private final MyPageApi mMyPageApi;
    private List<String> list = new ArrayList<>();

    public UndergraduateAuthorityFragmentPresenter(MyPageContract.UndergraduateAuthorityFragmentView view) {
        this.mView = view;
        mMyPageApi = new MyPageApi();
        // Initialising the API here lets both request methods use it as soon as the presenter
        // exists.
        mMyPageApi.initMyHomeApi();
    }

    @Override
    public void attachView(MyPageContract.UndergraduateAuthorityFragmentView view) {
        this.mView = view;
    }

    @Override
    public boolean isViewAttach() {
        return this.mView != null;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public MyPageContract.UndergraduateAuthorityFragmentView getView() {
        return this.mView;
    }

    @Override
    public void collegeStudentAuthority(String collegeCode, String educational, String graduationDate,String major, String studentId, File[] studentIdImages) {
        FWPlusLog.i(TAG, "studentIdImages[0]="+studentIdImages[0]);
        FWPlusLog.i(TAG, "studentIdImages[1]="+studentIdImages[1]);


        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("studentIdImages", studentIdImages[0].getPath(), RequestBody.create(MultipartBody.FORM, studentIdImages[0]));
            builder.addFormDataPart("studentIdImages", studentIdImages[1].getPath(), RequestBody.create(MultipartBody.FORM, studentIdImages[1]));

        // Each text field becomes its own RequestBody with media type form-data. The bodies are
        // passed to the API call in the same order as its parameters.
        RequestBody collegeCodeBody =
                RequestBody.create(MediaType.parse("form-data"), collegeCode);
        RequestBody educationalBody =
                RequestBody.create(MediaType.parse("form-data"), educational);
        RequestBody graduationDateBody =
                RequestBody.create(MediaType.parse("form-data"), graduationDate);
        RequestBody majorBody =
                RequestBody.create(MediaType.parse("form-data"), major);
        RequestBody studentIdBody =
                RequestBody.create(MediaType.parse("form-data"), studentId);
        RequestBody fileRQ = RequestBody.create(MediaType.parse("image/*"), studentIdImages[0]);
        MultipartBody.Part part = MultipartBody.Part.createFormData("studentIdImages", studentIdImages[0].getName(), fileRQ);
        RequestBody fileTwo = RequestBody.create(MediaType.parse("image/*"), studentIdImages[1]);
        MultipartBody.Part two = MultipartBody.Part.createFormData("studentIdImages", studentIdImages[1].getName(), fileTwo);
        // The list order sets the upload order, so the first array entry is sent first.
        List<MultipartBody.Part> parts  = new ArrayList<>();
        parts.add(part);
        parts.add(two);
        mMyPageApi.collegeStudentAuthority(collegeCodeBody,educationalBody,graduationDateBody,majorBody,studentIdBody, parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<UpdateUserBean>(){
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        FWPlusLog.e(TAG, "#fun_collegeStudentAuthority:e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(UpdateUserBean entity) {
                        super.onNext(entity);
                        FWPlusLog.i(TAG, "#fun_collegeStudentAuthority:entity="+entity);
                        // The whole reply bean goes to the view unchanged, and the view is left to
                        // read its result code.
                        mView.setCollegeStudentAuthorityData(entity);

                    }
                });
    }

    @Override
    public void getUndergraduateResultMsg() {
        mMyPageApi.getUndergraduateResultMsg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<UndergraduateResultBean>(){
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        FWPlusLog.e(TAG, "#fun_collegeStudentAuthority:e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(UndergraduateResultBean entity) {
                        super.onNext(entity);
                        FWPlusLog.i(TAG, "#fun_getUndergraduateResultMsg:entity="+entity);
                        // Because this runs on the main thread, the view can update widgets from
                        // this result directly.
                        mView.setUndergraduateResultMsg(entity);

                    }
                });
    }
}
