/*
 * Fragment that lists task records in a pull-to-refresh RecyclerView with push-to-load-more.
 * onCreateView creates the presenter and inflates the layout, then init wires the recycler, the
 * adapter, the click handlers and the refresh listeners. The presenter drives the data: refresh
 * runs on every onResume and on each pull down, and loadMore runs on each push up. Results come
 * back through setMyTaskRecordList, which fills the adapter, toggles the empty-state view and
 * calls stopRefresh. stopRefresh asks the presenter's canLoadMore whether upward pull stays
 * enabled.
 */
package com.mivaro.fwplus.task.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.base.BaseFragment;
import com.mivaro.fwplus.custome.recycler.SpaceItemDecoration;
import com.mivaro.fwplus.custome.view.pullrefresh.SuperSwipeRefreshLayout;
import com.mivaro.fwplus.my.profit.profitDetail.TaskProfitDetailActivity;
import com.mivaro.fwplus.task.TaskContract;
import com.mivaro.fwplus.task.model.TaskRecordBean;
import com.mivaro.fwplus.task.presenter.TaskRecordFragmentPresenter;
import com.mivaro.fwplus.task.view.adapter.TaskRecordAdapter;

import java.util.List;

public class TaskRecordFragment extends BaseFragment implements TaskContract.TaskRecordFragmentView{
    private TaskContract.TaskRecordFragmentPresenter mPresenter;
    private SuperSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mTaskRecordRecyclerView;
    private Context mContext;
    private TaskRecordAdapter mTaskRecordAdapter;
    private LinearLayout lineNodata;
    /**
     * Set only by the one-argument constructor; the no-argument one leaves it null.
     */
    private BaseActivity mBaseActivity;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public TaskRecordFragment() {
    }

    /**
     * The annotation silences the lint check that flags fragment constructors with arguments.
     */
    @SuppressLint("ValidFragment")
    public TaskRecordFragment(BaseActivity baseActivity) {
        this.mBaseActivity = baseActivity;
    }

    public static TaskRecordFragment getInstance(BaseActivity baseActivity) {
        return new TaskRecordFragment(baseActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // A new presenter is made on every onCreateView, so a recreated view gets a fresh one. It
        // must exist before stopRefresh or the listeners call it.
        setPresenter(new TaskRecordFragmentPresenter(this));
        // mView is inherited from BaseFragment and must be inflated before init, which finds every
        // child view through it.
        mView = inflater.inflate(R.layout.fragment_task_record, container, false);
        init();
        return mView;
    }

    @Override
    public void init() {
        super.init();
        mSwipeRefreshLayout = (SuperSwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        lineNodata = (LinearLayout) mView.findViewById(R.id.line_nodata);
        mTaskRecordRecyclerView = (RecyclerView) mView.findViewById(R.id.task_record_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mTaskRecordRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The dimension resource is converted to pixels and used as the gap that
        // SpaceItemDecoration puts between rows.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.public_space_20px);
        mTaskRecordRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mTaskRecordAdapter = new TaskRecordAdapter(mContext);
        mTaskRecordRecyclerView.setAdapter(mTaskRecordAdapter);

        mTaskRecordAdapter.setOnItemViewMoneyClickListener(new TaskRecordAdapter.OnItemViewMoneyClickListener() {
            @Override
            public void onItemViewMoneyClick(View view, int position, TaskRecordBean.TaskItemBean item) {
                String taskStatus = item.getTaskStatus();
                // Only the status strings "9" and "10" open the profit detail screen; any other
                // status ignores the money tap. Calling equals on the literal also handles a null
                // status without an exception.
                if ("9".equals(taskStatus) || "10".equals(taskStatus)){

                    Intent intent = new Intent(mContext,TaskProfitDetailActivity.class);
                    intent.putExtra("taskId",item.getTaskId());
                    intent.putExtra("taskType",item.getTaskType());
                    mContext.startActivity(intent);
                }

            }
        });
        mTaskRecordAdapter.setOnItemClickListener(new TaskRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TaskRecordBean.TaskItemBean item) {
                Intent intent = new Intent(mContext, TaskDetailsActivity.class);//任务详情页面
                intent.putExtra("taskId",item.getTaskId());
                mContext.startActivity(intent);
            }
        });
        mSwipeRefreshLayout.setOnPullRefreshListener(mRefreshListener);
        // The footer is inflated with a null parent, so it is not attached to any container here.
        // The swipe layout takes it as its load-more view.
        mSwipeRefreshLayout.setFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_load_more_progress, null));
        // Load-more starts off. stopRefresh turns it on once the presenter's canLoadMore returns
        // true.
        mSwipeRefreshLayout.setCanUpPull(false);
        mSwipeRefreshLayout.setOnPushLoadMoreListener(mLoadMoreListener);
    }

    @Override
    public void setPresenter(TaskContract.TaskRecordFragmentPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setMyTaskRecordList(List<TaskRecordBean.TaskItemBean> myTaskRecordList) {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        // The empty-state layout shows for a null or empty list and hides otherwise. For example,
        // 0 items gives VISIBLE and 3 items gives GONE. The swipe layout is made visible in both
        // cases, so a pull to refresh still works on an empty list.
        lineNodata.setVisibility(myTaskRecordList == null || myTaskRecordList.size() == 0 ? View.VISIBLE : View.GONE);
        mTaskRecordAdapter.setTaskRecordList(myTaskRecordList);
        // Redraws every row, because the adapter has been given a whole new list rather than
        // single changes.
        mTaskRecordAdapter.notifyDataSetChanged();
        // Any finished load, whether from refresh or loadMore, ends both indicators and re-checks
        // load-more.
        stopRefresh();
    }

    @Override
    public void stopRefresh() {
        // canLoadMore is checked on every stop. When the presenter reports nothing more to load,
        // upward pull is turned off until a later call turns it back on.
        mSwipeRefreshLayout.setCanUpPull(mPresenter.canLoadMore());
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoadMore(false);
    }

    private SuperSwipeRefreshLayout.OnPullRefreshListener mRefreshListener = new SuperSwipeRefreshLayout.OnPullRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.refresh();
        }

        @Override
        public void onPullDistance(int distance) {
        }

        @Override
        public void onPullEnable(boolean enable) {
        }
    };

    private SuperSwipeRefreshLayout.OnPushLoadMoreListener mLoadMoreListener = new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
        @Override
        public void onLoadMore() {
            mPresenter.loadMore();
        }

        @Override
        public void onPushDistance(int distance) {
        }

        @Override
        public void onPushEnable(boolean enable) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView requests no data, so this gives the first load. It also reloads the records
        // on return from the detail screens opened by the click handlers.
        mPresenter.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
