/*
 * Presenter for the to-do task list that sends three requests (the started-task list, deleting a
 * task, and binding a user channel) and passes each result to the view in mView. The constructor
 * builds and initialises a TaskApi and a YunXinApi client. Each request does its network work on
 * the IO scheduler and delivers callbacks on the Android main thread. attachView and detachView
 * can swap or clear the view, and the callbacks read mView only when a result arrives.
 */
package com.mivaro.fwplus.task.presenter;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.TaskApi;
import com.mivaro.fwplus.network.api.YunXinApi;
import com.mivaro.fwplus.task.TaskContract;
import com.mivaro.fwplus.task.model.DeleteTaskBean;
import com.mivaro.fwplus.task.model.TaskBean;
import com.mivaro.fwplus.task.model.YunXinResult;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.ResponseBodyToBean;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskToBeDoneFragmentPrsenter implements TaskContract.TaskToBeDoneFragmentPresenter {
    private static final String TAG = "TaskToBeDoneFragmentPrsenter";
    /**
     * Not final, so attachView and detachView can replace or clear it. The subscribers below read
     * this field when a result arrives, not when the request is started.
     */
    private TaskContract.TaskToBeDoneFragmentView mView;
    private final TaskApi mTaskApi;
    private final YunXinApi mYunXinApi;

    public TaskToBeDoneFragmentPrsenter(TaskContract.TaskToBeDoneFragmentView view) {
        mView = view;
        mTaskApi = new TaskApi();
        mYunXinApi = new YunXinApi();
        // Both clients are initialised here, before any request method can reach them.
        mTaskApi.initTaskApi();
        mYunXinApi.initYunXinApi();
    }

    @Override
    public void attachView(TaskContract.TaskToBeDoneFragmentView view) {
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
    public TaskContract.TaskToBeDoneFragmentView getView() {
        return mView;
    }

    @Override
    public void queryMyStartTaskList() {
        // subscribeOn(Schedulers.io()) moves the network call off the calling thread.
        // observeOn(mainThread) runs onNext and onError on the UI thread, where they call view
        // methods.
        mTaskApi.queryMyStartTaskList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<TaskBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only stops the view's refresh indicator, so it does not
                        // keep spinning. The list on screen is left as it was.
                        super.onError(e);
                        FWPlusLog.e(TAG, "#fun_queryMyStartTaskList:e=" + e.getMessage());
                        mView.stopRefresh();
                    }

                    @Override
                    public void onNext(TaskBean entity) {
                        super.onNext(entity);
                        FWPlusLog.i(TAG, "#fun_queryMyStartTaskList:entity=" + entity);
                        // Only the data payload of the TaskBean goes to the view, not the wrapper.
                        mView.setMyStartTaskList(entity.getData());
                    }
                });
    }

    @Override
    public void deleteTask(String taskId) {
        mTaskApi.deleteTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<DeleteTaskBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed delete is only logged; the view gets no callback.
                        FWPlusLog.e(TAG, "#fun_deleteTask:e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(DeleteTaskBean entity) {
                        super.onNext(entity);
                        FWPlusLog.i(TAG, "#fun_deleteTask:entity=" + entity);
                        // The whole DeleteTaskBean is handed over, so the view decides what to do
                        // with the result.
                        mView.setDeleteTaskBean(entity);
                    }
                });
    }

    @Override
    public void bindUserChannel(String sessionId, String channelId, String startTime, String endTime) {
        // All four arguments are logged and then passed unchanged, in the same order, to the
        // YunXin request.
        FWPlusLog.e(TAG, "sessionId=" + sessionId);
        FWPlusLog.e(TAG, "channelId=" + channelId);
        FWPlusLog.e(TAG, "startTime=" + startTime);
        FWPlusLog.e(TAG, "endTime=" + endTime);
        mYunXinApi.bindUserChannel(sessionId, channelId, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure is only logged; the view is not told.
                        FWPlusLog.e(TAG, "#bindUserChannel:e=" + e.getMessage());

                    }

                    @Override
                    public void onNext(ResponseBody entity) {
                        super.onNext(entity);
                        FWPlusLog.i(TAG, "#bindUserChannel:entity=" + entity);
                        // The response arrives as a raw ResponseBody and is converted to a
                        // YunXinResult here. Because observeOn comes before subscribe, this
                        // parsing runs on the main thread.
                        YunXinResult bean = ResponseBodyToBean.getYunXinResult(entity);
                        mView.setYunXinResult(bean);
                    }
                });
    }
}
