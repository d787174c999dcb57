/*
 * Sends the society verification form and fetches its review result for a view it holds, using
 * MyPageApi with RxJava. Both requests run on the IO scheduler and report back on the main thread,
 * where the callbacks pass entities to the view only while one is attached. attachView and
 * detachView swap that reference; after detach, replies are still logged but not shown. Failed
 * submissions, whether by network error or a "0" code, are also recorded through the statistics
 * utility.
 */
package com.mivaro.fwplus.my.auth;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.my.model.SocietyAuthResult;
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

public class SocietyAuthPresenter implements MyPageContract.ISocietyAuthPresenter {
    private static final String TAG = "SocietyAuthPresenter";
    private MyPageContract.ISocietyAuthView mView;
    private final MyPageApi mMyPageApi;

    public SocietyAuthPresenter(MyPageContract.ISocietyAuthView view) {
        this.mView = view;
        // The API object is initialised once here and reused by both requests.
        mMyPageApi = new MyPageApi();
        mMyPageApi.initMyHomeApi();
    }

    @Override
    public void attachView(MyPageContract.ISocietyAuthView view) {
        this.mView = view;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void detachView() {
        this.mView = null;
    }

    @Override
    public MyPageContract.ISocietyAuthView getView() {
        return mView;
    }

    /**
     * 社会认证
     * @param collegeCode 单位
     * @param educational 学历
     * @param graduationDate 毕业日期
     * @param major 专业
     * @param studentIdImages 上传的两张认证图片
     */
    @Override
    public void societyAuth(String collegeCode, String educational, String graduationDate,
                            String major, File[] studentIdImages) {
        // Indexes 0 and 1 are read directly, so the array must hold at least two files; a shorter
        // array throws before any request is made.
        FWPlusLog.i(TAG,"studentIdImages[0]="+studentIdImages[0]);
        FWPlusLog.i(TAG,"studentIdImages[1]="+studentIdImages[1]);
        // Each text field is wrapped as its own body with the media type "form-data".
        RequestBody companyRQ = RequestBody.create(MediaType.parse("form-data"), collegeCode);
        RequestBody educationRQ = RequestBody.create(MediaType.parse("form-data"), educational);
        RequestBody graduationDateRQ = RequestBody.create(MediaType.parse("form-data"), graduationDate);
        RequestBody majorRQ = RequestBody.create(MediaType.parse("form-data"), major);

        //两张图片都以socialImages字段上传
        RequestBody requestBody= RequestBody.create(MediaType.parse("image/*"), studentIdImages[0]);
        // The file's own name is sent as the part's filename.
        MultipartBody.Part part = MultipartBody.Part.createFormData("socialImages",studentIdImages[0].getName(),requestBody);

        RequestBody requestBody2= RequestBody.create(MediaType.parse("image/*"), studentIdImages[1]);
        MultipartBody.Part part2 = MultipartBody.Part.createFormData("socialImages",studentIdImages[1].getName(),requestBody2);
        // The list follows the array order, so the first image is sent first.
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(part);
        parts.add(part2);
        // The work is subscribed on the IO scheduler and observed on the main thread, so the view
        // callbacks below run on the UI thread.
        mMyPageApi.societyAuthority(companyRQ, educationRQ, graduationDateRQ, majorRQ, parts)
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
                        //统计上传用户信息失败(网络错误)
                        FWPLogStatisticsUtils.doCommonLogStatisticsFail("身份认证",
                                AuthorityActivity.class, "api/user/socialAuth.do",
                                10016,"我的-我的资料-用户信息上传失败-网络错误");
                    }
                    @Override
                    public void onNext(UpdateUserBean entity) {
                        super.onNext(entity);
                        FWPlusLog.i(TAG,"#fun_collegeStudentAuthority:entity="+entity);
                        // The view receives every reply, success or not, and the statistic below
                        // runs whether or not a view is attached.
                        if (mView != null){
                            mView.submitAuth(entity);
                        }
                        // A "0" code is treated as a server-side failure and reported with the
                        // server's message.
                        if ("0".equals(entity.getCode())){
                            //统计上传用户信息失败(服务器错误)
                            FWPLogStatisticsUtils.doCommonLogStatisticsFail("身份认证",
                                    AuthorityActivity.class, "api/user/socialAuth.do",
                                    10015, entity.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取认证审核结果
     */
    @Override
    public void getAuthResultMsg() {
        // Errors from this request are only logged and the view is not told, so it keeps whatever
        // it showed before.
        mMyPageApi.getSocietyResultMsg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<SocietyAuthResult>() {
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
                    public void onNext(SocietyAuthResult entity) {
                        super.onNext(entity);
                        FWPlusLog.i(TAG,"#fun_getUndergraduateResultMsg:entity="+entity);
                        // Skipped after detachView, so nothing is delivered to a view that has
                        // gone.
                        if (mView != null) {
                            mView.getSocietyAuthResult(entity);
                        }
                    }
                });
    }
}
