/*
 * Fetches the detail content of one study item from the server and passes the result to the detail
 * view. The constructor registers this presenter with the view and prepares the API.
 * queryLearnList runs the request on an IO thread and delivers it on the main thread, where a
 * success code leads to updateUI and anything else leads to showNerErrorUI. cancelRequest stops
 * the last request if it is still running.
 */
package com.mivaro.fwplus.training.study;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.TrainingPageApi;
import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.bean.TrainingSkillBean;
import com.mivaro.fwplus.utils.FWPlusLog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 各学习板块中的学习内容详情页的Presenter;
 */
public class SkillStudyDetailPresenter implements TrainingContract.TrainingDetailPresenter{
	//请求服务端成功标识；
    private final int RESULT_SUCCESS  = 1;
	//学习模块内容详情页的View;
	private TrainingContract.TrainingDetailView mView;
	//请求服务端的API;
	private final TrainingPageApi mTrainingPageApi;
	/**
	 * Only the most recent request is kept, so a second queryLearnList call replaces it and
	 * cancelRequest can then stop only the newer one.
	 */
	private Subscription mQueryLearnListsubscribe;

	public SkillStudyDetailPresenter(TrainingContract.TrainingDetailView view){
		mView = view;
		// The view receives this presenter here, so it can call queryLearnList and cancelRequest
		// later.
		view.setPresenter(this);
		mTrainingPageApi = new TrainingPageApi();
		mTrainingPageApi.initTrainingPageApi();
	}

	@Override
	public void queryLearnList(String skillId,String studyCode){
		BaseModel<TrainingSkillBean> observer = new BaseModel<TrainingSkillBean>() {
			@Override
			public void onCompleted() {
				super.onCompleted();
				FWPlusLog.d(this,"请求服务端，获取学习技能数据完成");
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				FWPlusLog.e(this, "请求服务端，获取学习技能数据发生错误，错误信息："+e.toString());
				// A transport error passes null, while a server-reported failure below passes the
				// server message or an empty string.
				mView.showNerErrorUI(null);
			}

			@Override
			public void onNext(TrainingSkillBean entity) {
				super.onNext(entity);
				// A null entity, or any code other than 1, counts as a failure.
				if(entity != null && entity.getCode()==RESULT_SUCCESS){
                    mView.updateUI(entity.getData());
				}else{
					mView.showNerErrorUI(entity==null ?"":entity.getMsg());
				}
			}
		};

		mQueryLearnListsubscribe=mTrainingPageApi.queryLearnList(skillId,studyCode)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer);
	}

	@Override
	public void cancelRequest() {
		if(null != mQueryLearnListsubscribe && !mQueryLearnListsubscribe.isUnsubscribed()){
			mQueryLearnListsubscribe.unsubscribe();
		}
	}
}
