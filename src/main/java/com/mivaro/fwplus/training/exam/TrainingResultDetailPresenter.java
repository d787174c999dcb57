/*
 * Fetches task details for a scheme code through TrainingPageApi and sends the result to the view.
 * The constructor registers this presenter with the view and initializes the API before any query
 * can run. The request runs on an IO thread and the callbacks run on the Android main thread, so
 * view updates happen on the UI thread. A response code of 1 shows the details, any other code
 * shows the no-data state, and a stream error is only logged.
 */
package com.mivaro.fwplus.training.exam;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.TrainingPageApi;
import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.bean.TrainingResultDetailSkillBean;
import com.mivaro.fwplus.utils.FWPlusLog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrainingResultDetailPresenter implements TrainingContract.TrainingResultDetailPresenter{
    private TrainingContract.TrainingResultDetailView mView;
    /**
     * Created and initialized once in the constructor, then reused for every query.
     */
    private final TrainingPageApi mTrainingPageApi;

    public TrainingResultDetailPresenter(TrainingContract.TrainingResultDetailView view) {
        mView = view;
        // Calls back into the view with this instance, so a null view fails here.
        mView.setPresenter(this);
        // initTrainingPageApi is called right after construction, so queries never run against an
        // uninitialized API.
        mTrainingPageApi = new TrainingPageApi();
        // 设置数据请求方式，请求格式等信息
        mTrainingPageApi.initTrainingPageApi();
    }

    @Override
    public void attachView(TrainingContract.TrainingResultDetailView view) {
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
    public TrainingContract.TrainingResultDetailView getView() {
        return mView;
    }
    /**
     * 获取任务详情
     */
    @Override
    public void queryTaskDetailInfo(String schemaCode) {
        // Each call starts a new request. The subscription is not stored, so nothing here cancels
        // it.
        FWPlusLog.d(this, "考试方案编码：" + schemaCode);
        // 设置数据请求方式及格式
        mTrainingPageApi.queryTaskDetailInfo(schemaCode)
                // 网络请求在IO线程，回调方法在主线程
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // 处理回调
                .subscribe(new BaseModel<TrainingResultDetailSkillBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        FWPlusLog.d(this, "获取技能详情完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super runs first so BaseModel's own error handling happens before the
                        // log line. The view is not notified on this path.
                        super.onError(e);
                        FWPlusLog.e(this, "获取技能详情发生错误，错误信息：" + e.toString());
                    }

                    @Override
                    public void onNext(TrainingResultDetailSkillBean trainingResultDetailSkillBean) {
                        super.onNext(trainingResultDetailSkillBean);
                        FWPlusLog.d(this, "获取技能详情，返回Code：" + trainingResultDetailSkillBean.getCode());
                        // 成功则展示任务详情
                        if (trainingResultDetailSkillBean.getCode() == 1) {
                            FWPlusLog.d(this, "获取技能详情，返回Msg：" + trainingResultDetailSkillBean.getMsg());
                            // Code 1 is the only value treated as success; for example, 0 or -1
                            // takes the no-data branch below.
                            mView.setTaskDetaiInfo(trainingResultDetailSkillBean);
                        } // 失败则显示无数据
                        else {
                            FWPlusLog.e(this, "获取技能详情，返回Msg：" + trainingResultDetailSkillBean.getMsg());
                            // Any non-1 code reaches here, and the message is logged at error
                            // level.
                            mView.showNoData();
                        }
                    }
                });
    }
}
