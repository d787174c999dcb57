/*
 * Wraps a TaskService built by initTaskApi and offers the task listing, record, delete, detail and
 * apply requests as Observables. Each method passes its arguments on unchanged.
 */
package com.mivaro.fwplus.network.api;

import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.network.service.TaskService;
import com.mivaro.fwplus.task.model.ApplyTaskBean;
import com.mivaro.fwplus.task.model.DeleteTaskBean;
import com.mivaro.fwplus.task.model.TaskBean;
import com.mivaro.fwplus.task.model.TaskDetailInfoBean;
import com.mivaro.fwplus.task.model.TaskRecordBean;
import com.mivaro.fwplus.utils.NetworkUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class TaskApi {

    /**
     * Null until initTaskApi has run. Every request method dereferences it, so calling one of them
     * first throws a NullPointerException.
     */
    private TaskService mTaskService;

    public void initTaskApi() {
        mTaskService = new Retrofit.Builder()
                .baseUrl(NetworkConstants.API_FWP_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(NetworkUtils.getInstance().addCookieClient())
                .build()
                .create(TaskService.class);
    }

    /**
     * 可领取任务中心
     */
    public Observable<TaskBean> queryMyStartTaskList() {
        return mTaskService.queryMyStartTaskList();
    }

    /**
     * 我的任务记录
     */
    public Observable<TaskRecordBean> queryMyTaskRecordList(String pageIndex, String pageNum) {
        // Paging values are passed as strings without validation. No range checks, such as for a
        // negative or zero page, are made here.
        return mTaskService.queryMyTaskRecordList(pageIndex, pageNum);
    }

    /**
     * 删除任务
     */
    public Observable<DeleteTaskBean> deleteTask(String taskId) {
        return mTaskService.deleteTask(taskId);
    }

    /**
     * 查看任务详情
     */
    public Observable<TaskDetailInfoBean> queryTaskDetailInfo(String taskId) {
        return mTaskService.queryTaskDetailInfo(taskId);
    }

    /**
     * 申请任务
     */
    public Observable<ApplyTaskBean> create(String taskId) {
        // Despite the name create, this only sends the apply request for taskId and builds nothing
        // locally.
        return mTaskService.create(taskId);
    }
}
