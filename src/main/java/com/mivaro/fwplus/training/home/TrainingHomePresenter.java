/*
 * Presenter for the skill home screen: it fetches the skill list and the disabled-skill notice
 * through TrainingPageApi and turns the responses into view calls. Requests run on the io
 * scheduler and their results arrive on the Android main thread. initTaskList starts both
 * requests. getSkills converts each TrainingSkillData into a TrainingTaskBean in a list reused
 * across loads, then calls showRecyclerView, or showImageView on an error or a non-success code.
 * requestDisabledSkill shows a notice dialog when the content is non-empty, and confirmDisableTip
 * reports that notice as read. The view is held in mView, set by the constructor and attachView
 * and cleared by detachView.
 */
package com.mivaro.fwplus.training.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.TrainingPageApi;
import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.bean.TrainingCampBean;
import com.mivaro.fwplus.training.bean.TrainingSkillDisableBean;
import com.mivaro.fwplus.training.bean.TrainingTaskBean;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 学习技能界面数据交互类
 * @see TrainingHomeActivity - 宿主界面
 * @see TrainingContract - 宿主界面和数据交互类的接口
 */
public class TrainingHomePresenter implements TrainingContract.TrainingHomePresenter {

    /**
     * Response code the server uses for success; every response is compared against it.
     */
    private final int RESULT_SUCCESS = 1;
    private final int RESULT_FAILURE = 0;

    /**
     * haveFlag value that marks a skill as certified.
     */
    private final String SKILL_HAS_FLAG = "Y";

    /** Model接口 */
    private final TrainingPageApi mTrainingPageApi;

    /** View切入口 */
    private TrainingContract.TrainingHomeView mView;

    /** 技能列表数据 */
    private ArrayList<TrainingTaskBean> mTrainingTaskBeanList = new ArrayList<>();

    /**
     * Kept so that cancelRequest can unsubscribe the notice query.
     */
    private Subscription mQueryRelieveSkillListSubscribe;

    public TrainingHomePresenter(TrainingContract.TrainingHomeView view) {
        mView = view;
        // The view is told about this presenter at construction, so the view's mPresenter points
        // here.
        mView.setPresenter(this);
        mTrainingPageApi = new TrainingPageApi();
        // The API is initialised here, before any request method can use it.
        mTrainingPageApi.initTrainingPageApi();
    }

    @Override
    public void attachView(TrainingContract.TrainingHomeView view) {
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
    public TrainingContract.TrainingHomeView getView() {
        return mView;
    }

    @Override
    public void initTaskList() {
        // The two requests are independent and issued back to back, so the notice dialog may
        // appear before or after the grid is filled.
        requestDisabledSkill();
        getSkills();
    }

    @Override
    public void confirmDisableTip() {
        // The outcome is left to BaseModel's default handling; no view method is called here.
        mTrainingPageApi.submitRelieveSkill()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<Void>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        super.onNext(aVoid);
                    }
                });
    }

    /** 查询学习技能数据 */
    private void getSkills() {
        mTrainingPageApi.getSkills()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<TrainingCampBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        FWPlusLog.d(this, "请求服务端，获取学习技能数据完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        FWPlusLog.e(this, "请求服务端，获取学习技能数据发生错误，错误信息：" + e.toString());
                        // A transport failure shows the fallback image instead of the grid.
                        mView.showImageView();
                    }

                    @Override
                    public void onNext(TrainingCampBean trainingCampBean) {
                        super.onNext(trainingCampBean);
                        FWPlusLog.d(this, "请求服务端，获取学习技能数据，返回Code：" + trainingCampBean.getCode());
                        // Any code other than 1 is treated like a failure in the else branch.
                        if (trainingCampBean.getCode() == RESULT_SUCCESS) {
                            FWPlusLog.d(this, "请求服务端，获取学习技能数据，返回Msg：" + trainingCampBean.getMsg());
                            // 判空，为空不处理
                            if (trainingCampBean.getData() != null && trainingCampBean.getData().size() != 0) {
                                // The list is cleared only once non-empty data has arrived.
                                mTrainingTaskBeanList.clear();
                                for (TrainingCampBean.TrainingSkillData skillBean : trainingCampBean.getData()) {
                                    FWPlusLog.d(this, "请求服务端，获取学习技能数据：" + skillBean.toString());
                                    // Certification status picks the icon URL; see
                                    // adaptSkillBeanToTrainingTaskBean.
                                    TrainingTaskBean trainingTaskBean = adaptSkillBeanToTrainingTaskBean(skillBean);
                                    FWPlusLog.d(this, "学习技能数据 TrainingSkillData 转换成 TrainingTaskBean：" + trainingTaskBean.toString());
                                    mTrainingTaskBeanList.add(trainingTaskBean);
                                }
                                // 更新数据集
                                mView.showRecyclerView(mTrainingTaskBeanList);
                            } else {
                                // The list is not cleared on this path. After an earlier
                                // successful load the grid keeps showing those skills, while on a
                                // first load it shows an empty grid.
                                FWPlusLog.d(this, "请求服务端，获取学习技能数据为空");
                                // 网络请求到为空的时候也加载出其布局
                                mView.showRecyclerView(mTrainingTaskBeanList);
                            }
                        } else {
                            FWPlusLog.e(this, "请求服务端，获取学习技能数据发生错误，返回Msg：" + trainingCampBean.getMsg());
                            // A non-success code leads to the same fallback image as a network
                            // error.
                            mView.showImageView();
                        }
                    }
                });
    }

    private void requestDisabledSkill() {
        mQueryRelieveSkillListSubscribe = mTrainingPageApi.queryRelieveSkillList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<TrainingSkillDisableBean>() {
                    @Override
                    public void onNext(TrainingSkillDisableBean entity) {
                        super.onNext(entity);
                        // A null entity or a non-success code is ignored silently, and no dialog
                        // is shown.
                        if (entity == null || entity.getCode() != RESULT_SUCCESS) {
                            return;
                        }

                        TrainingSkillDisableBean.DisableBean data = entity.getData();
                        // Null or empty notice content means there is nothing to show.
                        if (data == null || TextUtils.isEmpty(data.getRelieveContent())) {
                            return;
                        }

                        // 技能停用提示
                        mView.showDisableTipDialog(data.getRelieveContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }

    /** TrainingSkillData 转换成 TrainingTaskBean */
    @NonNull
    private TrainingTaskBean adaptSkillBeanToTrainingTaskBean(TrainingCampBean.TrainingSkillData skillBean) {
        // 获取技能信息
        String trainingTaskName = skillBean.getSkillName();
        String trainingTaskImage;
        boolean hasFlag;
        // 技能认证标识：Y-已认证
        if (SKILL_HAS_FLAG.equals(skillBean.getHaveFlag())) {
            // Example: haveFlag "Y" gives true with the certified picture URL; any other value,
            // including null, gives false with the uncertified URL. Calling equals on the constant
            // avoids a null dereference.
            hasFlag = true;
            // 已认证，使用已认证图标
            trainingTaskImage = skillBean.getSkillPictureUrl();
        } else {
            hasFlag = false;
            // 未认证，使用未认证图标
            trainingTaskImage = skillBean.getSkillNoPictureUrl();
        }

        // Skill id and update status are copied unchanged from the server item.
        return new TrainingTaskBean(trainingTaskName, trainingTaskImage, hasFlag, skillBean.getSkillId(), skillBean.getUpdateStatus());
    }

    @Override
    public void cancelRequest() {
        // Only the notice query's subscription is stored, so it is the one this can cancel. It is
        // skipped when absent or already unsubscribed.
        if (mQueryRelieveSkillListSubscribe != null && !mQueryRelieveSkillListSubscribe.isUnsubscribed()) {
            mQueryRelieveSkillListSubscribe.unsubscribe();
        }
    }
}
