/*
 * Submits a staff verification request, made of name, ID number and employee number, through
 * MyPageApi and hands the reply to the attached view. The request runs on the IO scheduler with
 * callbacks on the main thread, and attachView and detachView control whether replies reach the
 * view. Network errors and "0" reply codes are also reported through the statistics utility.
 */
package com.mivaro.fwplus.my.auth;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.my.model.UpdateUserBean;
import com.mivaro.fwplus.network.api.MyPageApi;
import com.mivaro.fwplus.utils.FWPLogStatisticsUtils;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SuningStaffFragmentPresenter implements MyPageContract.SuningStaffFragmentPresenter {
    private static final String TAG = "SuningStaffFragmentPresenter";
    private MyPageContract.SuningStaffFragmentView mView;
    private final MyPageApi mMyPageApi;
    private List<String> list = new ArrayList<String>();

    public SuningStaffFragmentPresenter(MyPageContract.SuningStaffFragmentView view){
        this.mView = view;
        mMyPageApi = new MyPageApi();
        // Initialised once here, before any request can be made.
        mMyPageApi.initMyHomeApi();
    }

    @Override
    public void attachView(MyPageContract.SuningStaffFragmentView view) {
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
    public MyPageContract.SuningStaffFragmentView getView() {
        return mView;
    }

    @Override
    public void suningEmployAuthority(String name, String cardNum, String customerNum) {
        // The three strings are passed on unchanged, with no empty or null checks made here.
        mMyPageApi.suningEmployAuthority(name, cardNum, customerNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<UpdateUserBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        FWPlusLog.e(TAG,"#fun_suningEmployAuthority:e="+e.getMessage());
                        //统计提交用户信息失败(网络错误)
                        FWPLogStatisticsUtils.doCommonLogStatisticsFail("身份认证",
                                AuthorityActivity.class, "api/user/collegeStudentAuth.do",
                                10016, "api/user/snInternalAuth.do");
                    }

                    @Override
                    public void onNext(UpdateUserBean entity) {
                        super.onNext(entity);
                        // The view gets every reply first, and the code check below still runs
                        // after detach.
                        if (mView != null) {
                            mView.setSuningAuthorityData(entity);
                        }
                        // A "0" code is recorded as a server-side failure with the server's
                        // message.
                        if ("0".equals(entity.getCode())) {
                            //统计提交用户信息失败(服务器错误)
                            FWPLogStatisticsUtils.doCommonLogStatisticsFail("身份认证",
                                    AuthorityActivity.class, "api/user/collegeStudentAuth.do",
                                    10015, entity.getMsg());
                        }
                    }
                });
    }
}
