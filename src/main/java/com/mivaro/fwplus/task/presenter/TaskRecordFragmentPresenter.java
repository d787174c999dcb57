/*
 * Pages through the user's task records for the record tab and keeps every page loaded so far in
 * one list. refresh asks for page 0 and loadMore for the page after the last one received; each
 * first cancels any request still running, so only one request is in flight. Each reply updates
 * the page index and total page count that canLoadMore reads, and the whole accumulated list is
 * pushed to the view. Network errors and unsuccessful replies are both reported through
 * FWPLogStatisticsUtils, each with its own code.
 */
package com.mivaro.fwplus.task.presenter;

import android.text.TextUtils;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.TaskApi;
import com.mivaro.fwplus.task.TaskContract;
import com.mivaro.fwplus.task.model.TaskRecordBean;
import com.mivaro.fwplus.task.view.MyTaskActivity;
import com.mivaro.fwplus.utils.FWPLogStatisticsUtils;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 任务记录
 */
public class TaskRecordFragmentPresenter implements TaskContract.TaskRecordFragmentPresenter {

    private static final String TAG = "TaskRecordFragmentPresenter";

    private TaskContract.TaskRecordFragmentView mView;
    private final TaskApi mTaskApi;
    /**
     * Shared across pages: it is cleared only when a reply reports page 0 and otherwise appended
     * to, and the view receives this same list object each time.
     */
    private List<TaskRecordBean.TaskItemBean> mTaskBeanDataList = new ArrayList<>();
    /**
     * Holds the last page index the server reported, not the one requested; it starts at 0.
     */
    private int mPageIndex;
    /**
     * Holds the total page count from the last reply. It stays 0 until a reply arrives, so
     * canLoadMore returns false before the first load.
     */
    private int mPageCount;
    /**
     * Kept so cancelRequest can unsubscribe a pending load before the next one starts.
     */
    private Subscription mQueryMyTaskRecordListSubscribe;

    public TaskRecordFragmentPresenter(TaskContract.TaskRecordFragmentView view) {

        mView = view;

        mTaskApi = new TaskApi();

        mTaskApi.initTaskApi();

    }

    @Override
    public void attachView(TaskContract.TaskRecordFragmentView view) {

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
    public TaskContract.TaskRecordFragmentView getView() {

        return mView;

    }

    /**
     * pageIndex	number	true	分页的页码
     * pageSize	number	true	每次分页的数据大小
     */
    private void queryMyTaskRecordList(int index) {

        // The page size is fixed at 20 and sent as text, like the index.
        String pageSize = "20";

        mQueryMyTaskRecordListSubscribe = mTaskApi.
                queryMyTaskRecordList(String.valueOf(index), pageSize).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseModel<TaskRecordBean>() {
                    @Override
                    public void onCompleted() {

                        super.onCompleted();

                    }

                    @Override
                    public void onError(Throwable e) {

                        super.onError(e);

                        FWPlusLog.e(TAG, "#fun_queryMyTaskRecordList:e=" + e.getMessage());

                        // Ends the view's refresh state on error and leaves the list it already
                        // shows untouched.
                        mView.stopRefresh();

                        // Network failures are logged with code 10022; unsuccessful server replies
                        // below use 10021.
                        FWPLogStatisticsUtils.doCommonLogStatisticsFail("任务页面",  MyTaskActivity.class, "api/task/queryMyNewTaskRecordList.do",
                                10022, "任务-任务记录页面加载失败-网络错误");

                    }

                    @Override
                    public void onNext(TaskRecordBean entity) {

                        super.onNext(entity);

                        if (entity != null && entity.getData() != null) {

                            TaskRecordBean.Data data = entity.getData();

                            mPageIndex = data.getPageIndex();

                            mPageCount = data.getTotalPage();

                            // A reply for page 0 drops the old pages before adding. For example,
                            // after pages 0 and 1 (40 records), a refresh leaves only page 0's 20.
                            if (mPageIndex == 0) {

                                mTaskBeanDataList.clear();

                            }

                            List<TaskRecordBean.TaskItemBean> recordList = data.getRecordList();

                            if (recordList != null) {

                                mTaskBeanDataList.addAll(recordList);

                            }

                            mView.setMyTaskRecordList(mTaskBeanDataList);

                        } else {

                            // A reply without data still hands the view the unchanged list.
                            mView.setMyTaskRecordList(mTaskBeanDataList);

                        }

                        // This check is separate from the data branch, so one reply can both
                        // update the list and be logged as a failure when isSuccess is false.
                        if (entity == null || !entity.isSuccess()){

                            String result = "";

                            if (entity != null) {

                                result = entity.getMsg();

                            }

                            // Falls back to a fixed message when the entity is null or its msg is
                            // null or empty.
                            if (TextUtils.isEmpty(result)) {

                                result = "任务-任务记录页面加载失败-服务器返回错误";

                            }

                            FWPLogStatisticsUtils.doCommonLogStatisticsFail("任务页面", MyTaskActivity.class, "api/task/queryMyNewTaskRecordList.do",
                                    10021, result);

                        }

                    }
                });

    }

    @Override
    public void refresh() {

        cancelRequest();

        queryMyTaskRecordList(0);

    }

    @Override
    public void loadMore() {

        cancelRequest();

        // Requests the page after the last one the server reported; for example, after page 2
        // arrives, loadMore asks for page 3.
        queryMyTaskRecordList(mPageIndex + 1);

    }

    /**
     * Unsubscribing drops the pending reply, so an older page cannot arrive after a newer request.
     * A subscription that has already finished is left alone.
     */
    private void cancelRequest() {

        if ((mQueryMyTaskRecordListSubscribe != null) && (!mQueryMyTaskRecordListSubscribe.isUnsubscribed())) {

            mQueryMyTaskRecordListSubscribe.unsubscribe();

        }

    }

    /**
     * Returns true while the last page received is not the final one. With 3 pages, index 0 or 1
     * gives true and index 2 gives false.
     */
    public boolean canLoadMore() {

        if (mPageIndex < mPageCount - 1) {

            return true;

        } else {

            return false;

        }

    }

}
