/*
 * Presenter for the "my" home page that loads the user's profit figures and service statistics and
 * pushes them to an attached MyHomeView. initMyPageData subscribes to the profit request, and at
 * subscription time getUserInfo copies the logged-in user's name, decrypted number, gender, major,
 * skills and checked job intentions into fields. The profit callback later writes those fields to
 * the view together with the profit values. getUserInfo also starts initServerData when no
 * statistics are cached; that response is kept in mServerData and the view is told to read it back
 * through getServerData.
 */
package com.mivaro.fwplus.my;

import android.text.TextUtils;

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.db.LoginDb;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.model.JobIntentionListBean;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.my.model.CustomerServerBean;
import com.mivaro.fwplus.my.model.ProfitBean;
import com.mivaro.fwplus.my.model.ServerDataBean;
import com.mivaro.fwplus.network.api.MyPageApi;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.fwplus.utils.FWPLogStatisticsUtils;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 我的首页
 */
public class MyHomePresenter implements MyPageContract.MyHomePresenter {
    private static final String TAG = "FWPlus:[MyHomePresenter]";
    /**
     * Built and initialised once in the constructor; both the profit and the statistics requests
     * go through this one instance.
     */
    private final MyPageApi mMyPageApi;
    /**
     * Set by the constructor and attachView, cleared by detachView; the response callbacks call
     * methods on it directly.
     */
    private MyPageContract.MyHomeView mView;
    /**
     * These user fields are filled by getUserInfo and are read only when a successful profit
     * response arrives.
     */
    private String mCustName;
    private String mCardNum;
    private int mGender;
    private String mMajor;
    private int mSkill;
    private int mJobIntentCount = 0;
    /**
     * Cached statistics; a request is only started from getUserInfo while this is null, and
     * setServerData lets the screen put back data it received elsewhere.
     */
    private CustomerServerBean mServerData;

    public MyHomePresenter(MyPageContract.MyHomeView view) {
        mView = view;
        mMyPageApi = new MyPageApi();
        mMyPageApi.initMyHomeApi();
    }

    @Override
    public void attachView(MyPageContract.MyHomeView view) {
        mView = view;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public MyPageContract.MyHomeView getView() {
        return mView;
    }

    @Override
    public void initMyPageData() {
        // The request is subscribed on an io scheduler; doOnSubscribe runs getUserInfo as part of
        // subscribing, before the profit request itself starts, so the user fields are filled
        // before onNext reads them.
        mMyPageApi.getProfit()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getUserInfo();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<ProfitBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        FWPlusLog.d(TAG, "获取用户薪资数据完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        FWPlusLog.e(TAG, "获取用户薪资数据发生错误，错误信息：" + e.toString());
                    }

                    @Override
                    public void onNext(ProfitBean bean) {
                        super.onNext(bean);
                        FWPlusLog.d(TAG, "获取用户薪资数据，返回Code：" + bean.getCode());
                        // Only code 1 updates the view; any other code is only logged with the
                        // server's message.
                        if (bean.getCode() == 1) {
                            FWPlusLog.d(TAG, "获取用户薪资数据，返回Msg：" + bean.getMsg());
                            mView.setCurrentProfitTv(bean.getData().getCurrentMonthProfit());
                            mView.setLastMonthProfitTv(bean.getData().getLastMonthProfit());
                            // The cumulative profit is not shown here; it is stored in preferences
                            // under "totalProfit".
                            FWPlusSP.getInstance().putPreferencesVal("totalProfit",
                                    bean.getData().getCumulativeProfit());
                            FWPlusLog.d(TAG, "获取用户薪资数据，累计收益：" + bean.getData().getCumulativeProfit() + "当月收益：" +
                                    bean.getData().getCurrentMonthProfit());
                            mView.setNickName(mCustName);
                            mView.setTalkID(mCardNum);
                            // Gender 0 picks the girl picture; every other value, including an
                            // unset one, picks the boy picture.
                            mView.setHeadImage(mGender == 0 ? R.drawable.my_home_pic_girl : R.drawable.my_home_pic_boy);
                            FWPlusLog.d(TAG, "用户名称：" + mCustName + "，用户工号：" + mCardNum + "，用户性别：" + (mGender == 0 ? "女" : "男")
                                    + "，用户专业：" + mMajor + "，用户技能数：" + mSkill + "，用户求职意向数目：" + mJobIntentCount);
                            // The prompt to complete the profile shows only when all three are
                            // missing; for example major "", skill 0 and no checked intentions
                            // shows it, while skill 2 alone hides it.
                            if (TextUtils.isEmpty(mMajor) && mSkill == 0 && mJobIntentCount == 0) {
                                mView.showToComplete();
                            } else {
                                mView.hideToComplete();
                            }
                        } else {
                            FWPlusLog.e(TAG, "获取用户薪资数据发生错误，返回Msg：" + bean.getMsg());
                        }
                    }
                });
    }

    /**
     * The number is sent exactly as given; getUserInfo passes the already decrypted card number,
     * while the activity decrypts its own before calling the same API.
     */
    @Override public void initServerData(String custNum) {
        mMyPageApi.getServerData(custNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<ServerDataBean>() {
                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        FWPLogStatisticsUtils.doCommonLogStatisticsFail("数据看板",
                                MainActivity.class, "api/user/queryFrontpanel.do", 10020, "数据看板数据加载失败-网络错误");
                    }

                    @Override public void onNext(ServerDataBean serverDataBean) {
                        super.onNext(serverDataBean);
                        // Same failure handling as the data-board activity: code 10019 for a
                        // failed response, 10020 for a transport error, with the main activity
                        // class as log source.
                        if (null == serverDataBean || !serverDataBean.isSuccess()) {
                            String msg = "";
                            if (null != serverDataBean) {
                                msg = serverDataBean.getMsg();
                            }
                            if (TextUtils.isEmpty(msg)) {
                                msg = "数据看板数据加载失败-服务器返回错误";
                            }
                            FWPLogStatisticsUtils.doCommonLogStatisticsFail("数据看板",
                                    MainActivity.class, "api/user/queryFrontpanel.do", 10019, msg);
                            return;
                        }
                        // The new data replaces the cache, and the view then pulls it through
                        // getServerData rather than receiving it as an argument.
                        mServerData = serverDataBean.getData();
                        mView.updateServerView();
                    }
                });
    }

    @Override public CustomerServerBean getServerData() {
        return mServerData;
    }

    @Override public void setServerData(CustomerServerBean data) {
        mServerData = data;
    }

    /**
     * Runs on the io thread during subscription; with no logged-in user nothing is filled and no
     * statistics request is made.
     */
    private void getUserInfo() {
        User userInfo = LoginDb.getInstance().getUserInfo();
        if (userInfo != null) {
            mCustName = userInfo.getNickName();
            mCardNum = AesEncryptionUtil.decrypt(userInfo.getCustNum());
            mGender = userInfo.getGender();
            mMajor = userInfo.getMajor();
            mSkill = userInfo.getMySkill();
            // Resetting first keeps repeated page loads from adding onto the previous count.
            mJobIntentCount = 0;
            List<JobIntentionListBean> jobIntentList = userInfo.getJobIntentionList();
            for (JobIntentionListBean bean : jobIntentList) {
                FWPlusLog.d(TAG, "求职意向：" + bean.getName() + " checked = " + bean.getChecked());
                // Only entries with checked equal to 1 count; for checked values 1, 0, 1 the count
                // is 2.
                if (bean.getChecked() == 1) {
                    mJobIntentCount++;
                }
            }
            // Statistics are fetched once per presenter; later page loads reuse the cached data
            // unless setServerData clears it.
            if (mServerData == null) {
                initServerData(mCardNum);
            }
        }
    }

}
