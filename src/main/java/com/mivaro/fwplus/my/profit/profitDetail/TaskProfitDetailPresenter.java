/*
 * Presenter that fetches one task's profit detail and pushes it to the view. The constructor
 * stores the view, builds and initialises the API client, then issues the request right away, so
 * creating the object is what starts the load. The request runs on the IO scheduler, and its
 * result is delivered on the Android main thread, where onNext hands the TaskProfitDetail to the
 * view.
 */
package com.mivaro.fwplus.my.profit.profitDetail;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.network.api.MyPageApi;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskProfitDetailPresenter implements MyPageContract.TaskProfitDetailPresenter {
    private MyPageApi mApi;
    private MyPageContract.TaskProfitView mView;
    private int mTaskType;

    public TaskProfitDetailPresenter(MyPageContract.TaskProfitView view, String taskId, int taskType) {
        this.mView = view;
        mApi = new MyPageApi();
        mApi.initMyHomeApi();
        getTaskProfitDetail(taskId);
        mTaskType = taskType;
    }


    @Override
    public void getTaskProfitDetail(String taskId) {
        mApi.taskIncomeDetail(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<TaskProfitDetail>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only delegates to BaseModel; this callback does not notify the view.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(TaskProfitDetail entity) {
                        super.onNext(entity);
                        // The entity is passed on without checking its code, so any delivered
                        // result is displayed.
                        mView.showDetail(entity);

                    }
                });
    }
}
