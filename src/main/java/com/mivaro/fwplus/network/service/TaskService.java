package com.mivaro.fwplus.network.service;

import com.mivaro.fwplus.task.model.ApplyTaskBean;
import com.mivaro.fwplus.task.model.DeleteTaskBean;
import com.mivaro.fwplus.task.model.TaskBean;
import com.mivaro.fwplus.task.model.TaskDetailInfoBean;
import com.mivaro.fwplus.task.model.TaskRecordBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 任务模块service
 */

public interface TaskService {
    /**
     * 任务申请
     */
    @FormUrlEncoded
    @POST("api/task/create.do")
    Observable<ApplyTaskBean> create(@Field("taskId") String taskId);

    /**
     * 查询任务详情
     */
    @GET("api/task/queryTaskDetailInfo.do")
    Observable<TaskDetailInfoBean> queryTaskDetailInfo(@Query("taskId") String taskId);
    /**
     * 我的任务记录列表
     */
    @GET("api/task/queryMyNewTaskRecordList.do")
    Observable<TaskRecordBean> queryMyTaskRecordList(@Query("pageIndex") String index,
                                                 @Query("pageNum") String num);
    /**
     * 我开始的任务
     */
    @GET("api/task/queryMyStartTaskList.do")
    Observable<TaskBean> queryMyStartTaskList();



    /**
     * 删除任务记录
     * @param taskId 任务id
     * @return 删除结果
     */
    @FormUrlEncoded
    @POST("api/task/delete.do")
    Observable<DeleteTaskBean> deleteTask(@Field("taskId") String taskId);


}
