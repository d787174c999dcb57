/*
 * Loads the study sections for one skill from the server and passes them to the skill study view.
 * querySkillStudyData runs the request on an IO thread and delivers it on the main thread. A
 * success code sends the data to updateUI, while a failure code, a null entity or an error sends
 * showNerErrorUI. cancelRequest stops the last request if it has not finished.
 */
package com.mivaro.fwplus.training.study;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.TrainingPageApi;
import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.bean.SkillStudyBean;
import com.mivaro.fwplus.utils.FWPlusLog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 技能学习模块的presenter
 */
public class SkillStudyPresenter implements TrainingContract.SkillStudyPresenter{
    /**请求服务端成功标识*/
    private final int RESULT_SUCCESS  = 1;
    private TrainingContract.SkillStudyView mView;
    private final TrainingPageApi mTrainingPageApi;
    /**
     * Holds only the latest request, so a repeated query replaces it and cancelRequest then
     * affects only the newest one.
     */
    private Subscription mQuerySkillStudySubscribe;

    public SkillStudyPresenter(TrainingContract.SkillStudyView view){
        mView = view;
        mTrainingPageApi = new TrainingPageApi();
        mTrainingPageApi.initTrainingPageApi();
    }

    @Override
    public void querySkillStudyData(String skillId) {
        BaseModel<SkillStudyBean> observer = new BaseModel<SkillStudyBean>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                FWPlusLog.d(this,"请求服务端，获取学习技能数据完成");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                FWPlusLog.e(this,"请求服务端，获取学习技能数据发生错误，错误信息："+e.toString());
                // Errors pass null to the view, while server-side failures below pass the server
                // message or an empty string.
                mView.showNerErrorUI(null);
            }

            @Override
            public void onNext(SkillStudyBean entity) {
                super.onNext(entity);
                // Success needs a non-null entity whose code equals 1; any other code shows the
                // error UI with the server message.
                if(entity != null && entity.getCode()==RESULT_SUCCESS){
                    mView.updateUI(entity.getData());
                }else{
                    mView.showNerErrorUI(entity==null ? "":entity.getMsg());
                }
            }
        };

        mQuerySkillStudySubscribe=mTrainingPageApi.querySkillStudyData(skillId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(observer);

    }

    @Override
    public void cancelRequest() {
        // The null check covers a cancel before any query, and the unsubscribed check skips
        // requests that are already stopped.
        if(null != mQuerySkillStudySubscribe && !mQuerySkillStudySubscribe.isUnsubscribed()){
            mQuerySkillStudySubscribe.unsubscribe();
        }
    }
}
