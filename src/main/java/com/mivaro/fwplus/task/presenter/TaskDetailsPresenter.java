/*
 * Loads and acts on one task for the task details screen. The constructor builds and initialises a
 * TaskApi and a YunXinApi. Each request method subscribes on the io scheduler, observes on the
 * Android main thread, and passes the result to the matching setter on the stored view. This class
 * only logs failures after BaseModel's own handling and sends the view nothing. Replies arrive
 * later, so the view held at delivery time receives them, and attachView and detachView change
 * which view that is.
 */
package com.mivaro.fwplus.task.presenter;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.TaskApi;
import com.mivaro.fwplus.network.api.YunXinApi;
import com.mivaro.fwplus.task.TaskContract;
import com.mivaro.fwplus.task.model.ApplyTaskBean;
import com.mivaro.fwplus.task.model.TaskDetailInfoBean;
import com.mivaro.fwplus.task.model.YunXinResult;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.ResponseBodyToBean;
import com.mivaro.fwplus.utils.TimesUtils;
import com.mivaro.yunxin.fwchat.utils.log.YXLog;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 任务详情
 */
public class TaskDetailsPresenter implements TaskContract.TaskDetailsPresenter {

    private static final String TAG = "TaskDetailsPresenter";

    private TaskContract.TaskDetailsView mView;
    private final TaskApi mTaskApi;
    private final YunXinApi mYunXinApi;

    public TaskDetailsPresenter(TaskContract.TaskDetailsView view) {

        mView = view;

        mTaskApi = new TaskApi();

        mYunXinApi = new YunXinApi();

        // Both APIs are initialised once here, before any request method can use them, and kept
        // for the presenter's lifetime.
        mTaskApi.initTaskApi();

        mYunXinApi.initYunXinApi();

    }

    @Override
    public void attachView(TaskContract.TaskDetailsView view) {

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
    public TaskContract.TaskDetailsView getView() {

        return mView;

    }


    /**
     * taskId	string	true	任务id
     */
    @Override
    public void queryTaskDetailInfo(String taskId) {

        // The network call runs on the io scheduler and the callbacks run on the main thread, so
        // the view setters may touch widgets directly.
        mTaskApi.
                queryTaskDetailInfo(taskId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseModel<TaskDetailInfoBean>() {
                    @Override
                    public void onCompleted() {

                        super.onCompleted();

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Each override calls BaseModel first so its shared handling runs before
                        // the logging here.
                        super.onError(e);

                        FWPlusLog.e(TAG, "#queryTaskDetailInfo:e=" + e.getMessage());

                    }

                    @Override
                    public void onNext(TaskDetailInfoBean entity) {

                        super.onNext(entity);

                        FWPlusLog.i(TAG, "#queryTaskDetailInfo:entity=" + entity);

                        // Passes the entity to the view as received; this method makes no null or
                        // success check of its own.
                        mView.setTaskDetaiInfo(entity);

                    }
                });

    }

    /**
     * taskId	string	true	任务id
     */
    @Override
    public void create(String taskId) {

        // Sends the task id to TaskApi.create, and the ApplyTaskBean reply goes to
        // setApplyTaskInfo.
        mTaskApi.
                create(taskId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseModel<ApplyTaskBean>() {
                    @Override
                    public void onCompleted() {

                        super.onCompleted();

                    }

                    @Override
                    public void onError(Throwable e) {

                        super.onError(e);

                        // Errors from create are written to both the YXLog and FWPlusLog logs.
                        YXLog.i(this, "onError", "e:" + e.getMessage());

                        FWPlusLog.e(TAG, "#create:e=" + e.getMessage());

                    }

                    @Override
                    public void onNext(ApplyTaskBean entity) {

                        super.onNext(entity);

                        FWPlusLog.i(TAG, "#create:entity=" + entity);

                        mView.setApplyTaskInfo(entity);

                        // Logs the clock time after setApplyTaskInfo returns.
                        YXLog.i(this, "onNext", "time " + TimesUtils.showHHMMSSTime());

                    }
                });

    }

    @Override
    public void bindUserChannel(String sessionId, String systemCode, String startTime, String endTime) {

        // Sends the four strings unchanged to YunXinApi. Unlike the task calls, the reply arrives
        // as a raw ResponseBody.
        mYunXinApi.
                bindUserChannel(sessionId, systemCode, startTime, endTime).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseModel<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                        super.onCompleted();

                    }

                    @Override
                    public void onError(Throwable e) {

                        super.onError(e);

                        FWPlusLog.e(TAG, "#bindUserChannel:e=" + e.getMessage());

                    }

                    @Override
                    public void onNext(ResponseBody entity) {

                        super.onNext(entity);

                        FWPlusLog.i(TAG, "#bindUserChannel:entity=" + entity);

                        // ResponseBodyToBean turns the raw body into a YunXinResult before the
                        // view sees it.
                        YunXinResult mYunXinResult = ResponseBodyToBean.getYunXinResult(entity);

                        mView.setYunXinResult(mYunXinResult);

                    }
                });

    }

}
