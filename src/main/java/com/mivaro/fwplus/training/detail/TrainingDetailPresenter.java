/*
 * Loads one skill's detail for the detail screen and hands the outcome to its view. The request
 * runs on the io scheduler and its result arrives on the Android main thread. Response code 1
 * sends the data to updateUI. Any other code sends the server message to showNerErrorUI, and a
 * transport error sends null there. The latest subscription is kept so that cancelRequest can stop
 * it.
 */
package com.mivaro.fwplus.training.detail;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.TrainingPageApi;
import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.bean.TrainingSkillBean;
import com.mivaro.fwplus.utils.FWPlusLog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrainingDetailPresenter implements TrainingContract.TrainingDetailPresenter {
    private final int RESULT_SUCCESS=1;
    private TrainingContract.TrainingDetailView mView;

    private final TrainingPageApi mTrainingPageApi;
    private Subscription mQueryLearnListsubscribe;
    /**
     * Registers itself with the view during construction, so the view has its presenter as soon as
     * this constructor returns.
     */
    public TrainingDetailPresenter(TrainingContract.TrainingDetailView view){
        mView=view;
        mView.setPresenter(this);
        mTrainingPageApi=new TrainingPageApi();
        mTrainingPageApi.initTrainingPageApi();
    }

    @Override
    public void queryLearnList(String skillId) {
        BaseModel<TrainingSkillBean> observer = new BaseModel<TrainingSkillBean>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                FWPlusLog.d(this,"请求服务端，获取学习技能数据完成");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                FWPlusLog.e(this,"请求服务端，获取学习技能数据发生错误，错误信息："+e.toString());
                // Null means the activity shows no toast, only the error view.
                mView.showNerErrorUI(null);
            }

            @Override
            public void onNext(TrainingSkillBean entity) {
                super.onNext(entity);
                if (entity != null && entity.getCode() == RESULT_SUCCESS) {
                    mView.updateUI(entity.getData());
                } else {
                    // A null entity sends "", which the activity treats like null and shows no
                    // toast.
                    mView.showNerErrorUI(entity == null ? "" : entity.getMsg());
                }
            }
        };
        // Each call replaces the stored subscription, so cancelRequest only reaches the most
        // recent request.
        mQueryLearnListsubscribe = mTrainingPageApi.
                queryLearnList(skillId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(observer);
    }

    @Override
    public void cancelRequest() {
        // Does nothing if no request was ever started or the last one has already finished or been
        // cancelled.
        if(mQueryLearnListsubscribe!=null&&!mQueryLearnListsubscribe.isUnsubscribed()){
            mQueryLearnListsubscribe.unsubscribe();
        }
    }
}
