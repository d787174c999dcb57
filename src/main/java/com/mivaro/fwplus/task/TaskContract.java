/*
 * Groups the view and presenter interfaces for the task screens, and each view is typed to its
 * presenter through BaseView's type parameter. Each presenter here declares attachView,
 * detachView, getView and isViewAttach. The implementations shown store one view field, set it to
 * null, and test it with those methods. The presenters that make network calls hand their results
 * back through the view's setter methods rather than as return values, so a result reaches
 * whichever view is attached when the reply arrives.
 */
package com.mivaro.fwplus.task;

import com.mivaro.fwplus.base.BasePresenter;
import com.mivaro.fwplus.base.BaseView;
import com.mivaro.fwplus.task.model.ApplyTaskBean;
import com.mivaro.fwplus.task.model.DeleteTaskBean;
import com.mivaro.fwplus.task.model.TaskBean;
import com.mivaro.fwplus.task.model.TaskDetailInfoBean;
import com.mivaro.fwplus.task.model.TaskRecordBean;
import com.mivaro.fwplus.task.model.YunXinResult;

import java.util.List;

public class TaskContract {

    /**
     * Adds no methods to BaseView, so MyTaskPresenter only keeps a reference to it.
     */
    public interface MyTaskView extends BaseView<MyTaskPresenter> {


    }

    public interface MyTaskPresenter extends BasePresenter {

        void attachView(MyTaskView view);

        void detachView();

        MyTaskView getView();

        boolean isViewAttach();

    }

    public interface TaskToBeDoneFragmentView extends BaseView<TaskToBeDoneFragmentPresenter> {

        void setYunXinResult(YunXinResult mYunXinResult);

        void setMyStartTaskList(List<TaskBean.Data> mTaskBeanDataList);

        void setDeleteTaskBean(DeleteTaskBean mDeleteTaskBean);

        void stopRefresh();

    }

    public interface TaskToBeDoneFragmentPresenter extends BasePresenter {

        void attachView(TaskToBeDoneFragmentView view);

        void detachView();

        TaskToBeDoneFragmentView getView();

        boolean isViewAttach();

        void bindUserChannel(String sessionId, String systemCode, String startTime, String endTime);

        void queryMyStartTaskList();

        void deleteTask(String taskId);

    }

    /**
     * TaskDetailsPresenter calls setTaskDetaiInfo after queryTaskDetailInfo, setApplyTaskInfo
     * after create, and setYunXinResult after bindUserChannel, all on the main thread.
     */
    public interface TaskDetailsView extends BaseView<TaskDetailsPresenter> {

        void setYunXinResult(YunXinResult mYunXinResult);

        void setTaskDetaiInfo(TaskDetailInfoBean mTaskDetaiInfoBean);

        void setApplyTaskInfo(ApplyTaskBean applyTaskBean);

    }

    public interface TaskDetailsPresenter extends BasePresenter {

        void attachView(TaskDetailsView view);

        void detachView();

        TaskDetailsView getView();

        boolean isViewAttach();

        void bindUserChannel(String sessionId, String systemCode, String startTime, String endTime);

        void queryTaskDetailInfo(String taskId);

        void create(String taskId);

    }

    /**
     * TaskRecordFragmentPresenter passes setMyTaskRecordList its whole accumulated list, not just
     * the latest page, and calls stopRefresh when a request fails.
     */
    public interface TaskRecordFragmentView extends BaseView<TaskRecordFragmentPresenter> {

        void setMyTaskRecordList(List<TaskRecordBean.TaskItemBean> mTaskRecordBeanDataList);

        void stopRefresh();

    }

    public interface TaskRecordFragmentPresenter extends BasePresenter {

        void attachView(TaskRecordFragmentView view);

        void detachView();

        TaskRecordFragmentView getView();

        boolean isViewAttach();

        void refresh();

        void loadMore();

        /**
         * The record presenter answers this by comparing the last page index received with the
         * total page count, so callers should check it before loadMore.
         */
        boolean canLoadMore();

    }

}
