/*
 * Drives the personal-info screen. Each public loader sends one MyPageApi request on an IO thread,
 * receives the result on the main thread and pushes it into a matching PersonnalInfoView setter.
 * The constructor binds the view and initialises the API. attachView and detachView replace the
 * single view reference that every callback reads. Failures are logged, and user-info failures are
 * also sent to FWPLogStatisticsUtils. Only getSocietyResultMsg checks the view for null before
 * delivering.
 */
package com.mivaro.fwplus.my.presenter;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.model.UserInfo;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.my.model.CareerBean;
import com.mivaro.fwplus.my.model.SocietyAuthResult;
import com.mivaro.fwplus.my.model.UndergraduateResultBean;
import com.mivaro.fwplus.my.model.UpdateUserBean;
import com.mivaro.fwplus.my.view.PersonnalInfoActivity;
import com.mivaro.fwplus.network.api.MyPageApi;
import com.mivaro.fwplus.utils.FWPLogStatisticsUtils;
import com.mivaro.fwplus.utils.FWPlusLog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonnalInfoPresenter implements MyPageContract.PersonnalInfoPresenter {

    private static final String TAG = "PersonnalInfoPresenter";

    private final MyPageApi mMyPageApi;

    /**
     * Read by every onNext callback; null after detachView.
     */
    private MyPageContract.PersonnalInfoView mView;

    public PersonnalInfoPresenter(MyPageContract.PersonnalInfoView view) {
        mView = view;
        mMyPageApi = new MyPageApi();
        // Initialises the API before any loader runs, so every loader uses a prepared API object.
        mMyPageApi.initMyHomeApi();
    }


    @Override
    public void attachView(MyPageContract.PersonnalInfoView view) {
        mView = view;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void detachView() {
        // Clearing the reference does not cancel requests already in flight; their callbacks still
        // run later.
        mView = null;
    }

    @Override
    public MyPageContract.PersonnalInfoView getView() {
        return mView;
    }

    @Override
    public void updateProfit() {
        // Fetches the career list through getCareer and hands entity.getData() to setCareerList;
        // no profit figures are requested here.
        mMyPageApi.getCareer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<CareerBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // Errors are logged at error level only, and the view is not notified.
                        FWPlusLog.e(TAG, "#fun_updateProfit:e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(CareerBean entity) {
                        super.onNext(entity);
                        FWPlusLog.i(TAG, "#fun_updateProfit:entity=" + entity);

                        mView.setCareerList(entity.getData());
                    }
                });
    }

    @Override
    public void updateUser(String provinceCode, String province, String cityCode, String city,
                           String areaCode, String area, String jobIntentionCodes,String professionCode) {

        // Each argument is logged before sending, so the exact location and job values that went
        // out can be traced.
        FWPlusLog.i(TAG, "provinceCode=" + provinceCode);
        FWPlusLog.i(TAG, "province=" + province);
        FWPlusLog.i(TAG, "cityCode=" + cityCode);
        FWPlusLog.i(TAG, "city=" + city);
        FWPlusLog.i(TAG, "areaCode=" + areaCode);
        FWPlusLog.i(TAG, "area=" + area);
        FWPlusLog.i(TAG, "jobIntentionCodes=" + jobIntentionCodes);
        FWPlusLog.i(TAG, "professionCode=" + professionCode);

        // All eight values are forwarded in the same order as received. Most of them are adjacent
        // Strings, so a swapped pair would still compile and would only show up in the data sent.
        mMyPageApi.updateUser(provinceCode, province, cityCode, city, areaCode, area, jobIntentionCodes,professionCode)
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
                        FWPlusLog.e(TAG, "#fun_updateUser:e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(UpdateUserBean entity) {
                        super.onNext(entity);

                        FWPlusLog.i(TAG, "#fun_updateUser:entity=" + entity);

                        // The whole response object goes to the view rather than one data field.
                        mView.setUpdateUserData(entity);
                    }
                });
    }

    @Override
    public void getUndergraduateResultMsg() {
        mMyPageApi.getUndergraduateResultMsg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<UndergraduateResultBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // A failure is logged only; setStudentAuthResultMsg is not called, so the
                        // view keeps its previous state.
                        FWPlusLog.e(TAG, "#fun_collegeStudentAuthority:e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(UndergraduateResultBean entity) {
                        super.onNext(entity);


                        FWPlusLog.i(TAG, "#fun_getUndergraduateResultMsg:entity=" + entity);

                        // The raw result is passed on unchanged, and the view reads whatever
                        // fields it needs.
                        mView.setStudentAuthResultMsg(entity);
                    }
                });
    }

    @Override
    public void getUserInfo() {
        mMyPageApi.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        FWPlusLog.e(TAG, "#fun_getUserInfo:e=" + e.getMessage());
                        // A transport error is reported under the same page label, endpoint path
                        // and code 10025 as a failed response, but with a network-error message.
                        FWPLogStatisticsUtils.doCommonLogStatisticsFail("用户信息",
                                PersonnalInfoActivity.class,
                                "api/user/get.do",
                                10025,
                                "用户信息请求失败:网络错误");
                    }

                    @Override
                    public void onNext(UserInfo entity) {
                        super.onNext(entity);

                        FWPlusLog.i(TAG, "#fun_getUserInfo:entity=" + entity);

                        // The view receives the entity first; the check below runs afterwards, so
                        // the screen is updated even when a failure is reported.
                        mView.setUserInfo(entity);
                        // A code of 0 is reported to statistics as a failed lookup, with the
                        // server's message appended to the fixed text.
                        if (entity.getCode() == 0) {
                            FWPLogStatisticsUtils.doCommonLogStatisticsFail("用户信息",
                                    PersonnalInfoActivity.class,
                                    "api/user/get.do",
                                    10025,
                                    "用户信息请求失败："+entity.getMsg());
                        }

                    }
                });
    }

    @Override
    public void getSocietyResultMsg() {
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

                        // As in the other loaders, an error is logged and the view is left
                        // untouched.
                        FWPlusLog.e(TAG, "#fun_collegeStudentAuthority:e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(SocietyAuthResult entity) {
                        super.onNext(entity);


                        FWPlusLog.i(TAG, "#fun_getUndergraduateResultMsg:entity=" + entity);

                        // Skips delivery when the view was detached while the request was in
                        // flight.
                        if (mView != null){
                            mView.setSocietyAuthResultMsg(entity);
                        }
                    }
                });
    }
}
