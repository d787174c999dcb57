/*
 * Presenter whose constructor stores the view, initialises the API client and immediately requests
 * the quality-testing issue detail for the task. The request runs on the IO scheduler, with
 * results observed on the main thread. Errors are shown as showDetail(null), the view's empty
 * state.
 */
package com.mivaro.fwplus.my.profit.profitDetail.task;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.network.api.MyPageApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskProblemDetailPresenter implements MyPageContract.TaskProblemDetailPresenter {
	private MyPageApi mApi;
	private MyPageContract.TaskProblemDetailView mView;

	public TaskProblemDetailPresenter(MyPageContract.TaskProblemDetailView view, String taskId) {
		this.mView = view;
		mApi = new MyPageApi();
		mApi.initMyHomeApi();
		getTaskProblemDetail(taskId);
	}


	@Override
	public void getTaskProblemDetail(String taskId) {
		mApi.qualityTestingIssueDetail(taskId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseModel<TaskProblemDetail>() {
					@Override
					public void onCompleted() {
						super.onCompleted();

					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						mView.showDetail(null);
					}

					@Override
					public void onNext(TaskProblemDetail entity) {
						super.onNext(entity);
						// Results whose code is not 1 are dropped without updating the view.
						if(entity.getCode()==1){
							mView.showDetail(entity);
						}
					}
				});
	}
}
