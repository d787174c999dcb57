/*
 * Loads the two income lists for a ProfitView: first the unpaid list, then the paid list for the
 * current user's payroll flag. The load starts as soon as the presenter is constructed. Each
 * emitted response is routed by its type and status code either to the matching showProfit
 * overload or to a failure statistic.
 */
package com.mivaro.fwplus.my.profit;

import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.network.api.MyPageApi;
import com.mivaro.fwplus.utils.FWPLogStatisticsUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * function: 收益管理
 */

public class ProfitPresenter implements MyPageContract.ProfitPresenter {

    private MyPageContract.ProfitView mView;
    private MyPageApi mApi;

    public ProfitPresenter(MyPageContract.ProfitView view) {
        this.mView = view;
        mApi = new MyPageApi();
        mApi.initMyHomeApi();
        // The load starts inside the constructor, so creating the presenter is enough to fill the
        // screen.
        getProfit();
    }

    @Override
    public void getProfit() {
        User user = UserService.getInstance().getUser();
        // With no user an empty flag is sent; otherwise the value is turned into a string by
        // concatenation.
        String payrollFlag = user == null ? "" : "" + user.getPayrollFlag();
        // The two requests are concatenated, so listPayment is subscribed only after listUnPayment
        // completes, and results arrive in that order. If the first request fails, the error
        // handler runs once and the second request is never made.
        Observable<UnDistribute> observable = mApi.listUnPayment()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        //concat保证前面的获取后在执行后面的网络请求
        Observable.concat(observable, mApi.listPayment(payrollFlag)
                        .subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        // Code 1 is the success value here. A response of either type with any
                        // other code goes to statistics instead of the view, with the endpoint
                        // path chosen by the response's type.
                        if (result instanceof UnDistribute && ((UnDistribute) result).getCode() == 1) {
                            mView.showProfit((UnDistribute) result);
                        } else if (result instanceof Distribute && ((Distribute) result).getCode()==1) {
                            mView.showProfit((Distribute) result);
                        } else if (result instanceof UnDistribute) {
                            FWPLogStatisticsUtils.doCommonLogStatisticsFail("我的页面", ProfitActivity.class, "api/income/listUnPayment.do", 10013, "我的-查看明细 接口返回错误");
                        }else {
                            FWPLogStatisticsUtils.doCommonLogStatisticsFail("我的页面", ProfitActivity.class, "api/income/listPayment.do", 10013, "我的-查看明细 接口返回错误");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport errors are reported with code 10014 and an empty endpoint
                        // path, because the throwable does not say which request failed.
                        FWPLogStatisticsUtils.doCommonLogStatisticsFail("我的页面", ProfitActivity.class, "", 10014, "我的-查看明细 网络错误");
                    }
                });
    }
}
