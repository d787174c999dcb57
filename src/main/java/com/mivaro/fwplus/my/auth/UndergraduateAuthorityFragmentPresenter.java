/*
 * Drives the undergraduate enrolment verification screen. It submits a student's college, degree,
 * graduation date, major, student number and two ID images as a multipart upload, and it fetches
 * the stored verification result. Both requests go through a MyPageApi created and initialised in
 * the constructor, run on the IO scheduler, and deliver results on the Android main thread, where
 * they are passed to the attached view. The view reference can be swapped or cleared through
 * attachView and detachView, and the response callbacks use whichever view is held when they run.
 */
package com.mivaro.fwplus.my.auth;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.my.model.UndergraduateResultBean;
import com.mivaro.fwplus.my.model.UpdateUserBean;
import com.mivaro.fwplus.network.api.MyPageApi;
import com.mivaro.fwplus.utils.FWPLogStatisticsUtils;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 本科在读认证
 */

public class UndergraduateAuthorityFragmentPresenter implements
        MyPageContract.UndergraduateAuthorityFragmentPresenter {

    private final static String TAG="UndergraduateAuthorityFragmentPresenter";
    private MyPageContract.UndergraduateAuthorityFragmentView mView;
    /**
     * Created and initialised once in the constructor, so initMyHomeApi has already run before
     * either request method uses it.
     */
    private final MyPageApi mMyPageApi;
    private List<String> list = new ArrayList<String>();

    public UndergraduateAuthorityFragmentPresenter(MyPageContract.UndergraduateAuthorityFragmentView view) {
        mView = view;
        mMyPageApi = new MyPageApi();
        mMyPageApi.initMyHomeApi();
    }

    @Override
    public void attachView(MyPageContract.UndergraduateAuthorityFragmentView view) {
        this.mView = view;
    }

    @Override
    public boolean isViewAttach() {
        // Callers can check this before touching the view, since detachView leaves the reference
        // null.
        return mView != null;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public MyPageContract.UndergraduateAuthorityFragmentView getView() {
        return mView;
    }

    /**
     * Expects studentIdImages to hold at least two files. Indexes 0 and 1 are read directly, so a
     * shorter array throws ArrayIndexOutOfBoundsException before any request is sent. Each text
     * field is sent as its own RequestBody, and each image as a separate part.
     */
    @Override
    public void collegeStudentAuthority(String collegeCode, String educational, String graduationDate, String major, String studentId, File[] studentIdImages) {

        FWPlusLog.i(TAG,"studentIdImages[0]="+studentIdImages[0]);
        FWPlusLog.i(TAG,"studentIdImages[1]="+studentIdImages[1]);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("studentIdImages", studentIdImages[0].getPath(),
                RequestBody.create(MultipartBody.FORM, studentIdImages[0]));

        builder.addFormDataPart("studentIdImages", studentIdImages[1].getPath(),
                RequestBody.create(MultipartBody.FORM, studentIdImages[1]));

        RequestBody collegeCodeBody    = RequestBody.create(MediaType.parse("form-data"), collegeCode);
        RequestBody educationalBody    = RequestBody.create(MediaType.parse("form-data"), educational);
        RequestBody graduationDateBody = RequestBody.create(MediaType.parse("form-data"), graduationDate);
        RequestBody majorBody          = RequestBody.create(MediaType.parse("form-data"), major);
        RequestBody studentIdBody      = RequestBody.create(MediaType.parse("form-data"), studentId);

        RequestBody fileRQ = RequestBody.create(MediaType.parse("image/*"), studentIdImages[0]);
        MultipartBody.Part part = MultipartBody.Part.createFormData("studentIdImages", studentIdImages[0].getName(), fileRQ);

        RequestBody fileTwo = RequestBody.create(MediaType.parse("image/*"), studentIdImages[1]);
        MultipartBody.Part two = MultipartBody.Part.createFormData("studentIdImages", studentIdImages[1].getName(), fileTwo);

        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(part);
        parts.add(two);
        // Network work runs on the IO scheduler, while callbacks are moved to the main thread so
        // the view can be updated from them.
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
                        FWPlusLog.e(TAG,"#fun_collegeStudentAuthority:e="+e.getMessage());
                        // Transport or parsing failures are recorded as statistics event 10016
                        // with a fixed network-error message; the view is not notified on this
                        // path.
                        FWPLogStatisticsUtils.doCommonLogStatisticsFail("身份认证",
                                AuthorityActivity.class, "api/user/collegeStudentAuth.do",10016,"我的-我的资料-用户信息上传失败-网络错误");
                    }

                    @Override
                    public void onNext(UpdateUserBean entity) {
                        super.onNext(entity);
                        FWPlusLog.i(TAG,"#fun_collegeStudentAuthority:entity="+entity);
                        // The view receives every response, including rejected ones. Only
                        // afterwards is a code of "0" recorded as failure event 10015, carrying
                        // the server's message.
                        mView.setCollegeStudentAuthorityData(entity);
                        if("0".equals(entity.getCode())){
                            FWPLogStatisticsUtils.doCommonLogStatisticsFail("身份认证",
                                    AuthorityActivity.class, "api/user/collegeStudentAuth.do",10015,entity.getMsg());
                        }

                    }
                });
    }

    @Override
    public void getUndergraduateResultMsg() {
        // Fetches the current verification result on the IO scheduler and hands it to the view on
        // the main thread; errors are only logged.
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
                        FWPlusLog.e(TAG,"#fun_collegeStudentAuthority:e="+e.getMessage());
                    }

                    @Override
                    public void onNext(UndergraduateResultBean entity) {
                        super.onNext(entity);
                        FWPlusLog.i(TAG,"#fun_getUndergraduateResultMsg:entity="+entity);
                        mView.setUndergraduateResultMsg(entity);
                    }
                });
    }
}
