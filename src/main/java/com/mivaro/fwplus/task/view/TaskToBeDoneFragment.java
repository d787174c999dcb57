/*
 * Shows the user's to-do task list and turns each row's button tap into a presenter call, with the
 * presenter's answers coming back through the view callbacks. The list is fetched on every resume
 * and on pull-down refresh, and arrives in setMyStartTaskList, which fills the adapter and ends
 * the refresh spinner. The 去做任务 and 提前准备 buttons check the network and then call bindUserChannel.
 * Its reply in setYunXinResult either opens the main screen or offers a relogin dialog. The 放弃任务
 * button asks for confirmation, calls deleteTask, and setDeleteTaskBean removes the row on
 * success.
 */
package com.mivaro.fwplus.task.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.base.BaseFragment;
import com.mivaro.fwplus.custome.recycler.SpaceItemDecoration;
import com.mivaro.fwplus.custome.view.pullrefresh.SuperSwipeRefreshLayout;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.task.TaskContract;
import com.mivaro.fwplus.task.model.DeleteTaskBean;
import com.mivaro.fwplus.task.model.TaskBean;
import com.mivaro.fwplus.task.model.YunXinResult;
import com.mivaro.fwplus.task.presenter.TaskToBeDoneFragmentPrsenter;
import com.mivaro.fwplus.task.view.adapter.TaskToBeDoneAdapter;
import com.mivaro.fwplus.utils.ActivityManager;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.NetworkUtils;
import com.mivaro.fwplus.utils.ToastUtils;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.ConnectionManager;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办任务
 */
public class TaskToBeDoneFragment extends BaseFragment implements TaskContract.TaskToBeDoneFragmentView {

    private static final String TAG = "TaskToBeDoneFragment";
    /**
     * Read by getInstance; when it is null, getInstance builds a new fragment around the given
     * activity.
     */
    private static TaskToBeDoneFragment mTaskToBeDoneFragment;
    private BaseActivity mBaseActivity;
    private Context mContext;
    private TaskContract.TaskToBeDoneFragmentPresenter mPresenter;
    private LinearLayout lineNodata;
    private RecyclerView mTaskToBeDoneRecyclerView;
    private TaskToBeDoneAdapter mTaskToBeDoneAdapter;
    /**
     * The same list object is handed to the adapter in notifyUpdateUI, so rows removed from it
     * here are rows removed from what the adapter shows.
     */
    private List<TaskBean.Data> mTaskBeanDataList = new ArrayList<>();
    private SuperSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the item whose 去做任务 or 提前准备 button was tapped last.
     */
    private TaskBean.Data mTaskData;
    /**
     * Holds the id confirmed for abandoning, because the delete reply in setDeleteTaskBean carries
     * only a code and must be matched back to a row; it is empty until the first confirmation.
     */
    private String mTaskId = "";

    /**
     * Fragments are expected to have only a no-argument constructor, hence the suppression.
     * mBaseActivity, used for dialogs and toasts, is set here; after the no-argument constructor
     * it is taken from the host activity in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public TaskToBeDoneFragment(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    public TaskToBeDoneFragment() {
    }

    /**
     * Returns the stored instance when one exists; otherwise it creates a fragment bound to the
     * given activity.
     */
    public static TaskToBeDoneFragment getInstance(BaseActivity baseActivity) {
        return mTaskToBeDoneFragment == null ? new TaskToBeDoneFragment(baseActivity) : mTaskToBeDoneFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The no-argument constructor leaves mBaseActivity null, so it falls back to the host
        // activity; its dialogs and toasts are needed by the click and reply handlers.
        if (mBaseActivity == null && getActivity() instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) getActivity();
        }
        // The presenter must exist before init wires listeners that call it, and before onResume
        // queries the list.
        setPresenter(new TaskToBeDoneFragmentPrsenter(this));
        mView = inflater.inflate(R.layout.fragment_task_to_be_done, container, false);
        init();
        return mView;
    }

    @Override
    public void init() {
        super.init();
        lineNodata = (LinearLayout) mView.findViewById(R.id.line_nodata);
        mSwipeRefreshLayout = (SuperSwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        mTaskToBeDoneRecyclerView = (RecyclerView) mView.findViewById(R.id.task_tobedone_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mTaskToBeDoneRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //添加item的间距,保持列表之间的上下间距一致
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.public_space_20px);
        mTaskToBeDoneRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mTaskToBeDoneAdapter = new TaskToBeDoneAdapter(mContext);
        mTaskToBeDoneRecyclerView.setAdapter(mTaskToBeDoneAdapter);
        // Turns off the upward pull, leaving only pull-down refresh.
        mSwipeRefreshLayout.setCanUpPull(false);
        mSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-queries the list; the spinner is stopped later by setMyStartTaskList through
                // stopRefresh.
                mPresenter.queryMyStartTaskList();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enabled) {

            }
        });
        //点击监听
        mTaskToBeDoneAdapter.setOnItemTextClickListener(new TaskToBeDoneAdapter.OnItemTextClickListener() {
            @Override
            public void onItemTextClick(View view, int position, final TaskBean.Data item, String showMsg) {
                // Stays empty when no UserService instance is available; only whether it is empty
                // is logged, never its value.
                String mSessionId = "";
                UserService userService = UserService.getInstance();
                if (userService != null) {
                    mSessionId = userService.getSessionId();
                }
                FWPlusLog.i(TAG, "#fun_setOnItemTextClickListener sessionId empty====" + TextUtils.isEmpty(mSessionId));
                // showMsg is the button text the adapter set, so these literals must match the
                // adapter's strings exactly or the tap does nothing.
                if ("去做任务".equals(showMsg)) {
                    mTaskData = item;
                    if (!NetworkUtil.isNetworkAvailable(mContext)) {
                        ToastUtils.showMessage("网络不可用，请检查网络");
                    } else {
                        mPresenter.bindUserChannel(mSessionId, item.getChannelCode(), item.getBeginDate(), item.getEndDate());
                    }
                } else if ("提前准备".equals(showMsg)) {
                    mTaskData = item;
                    if (!NetworkUtil.isNetworkAvailable(mContext)) {
                        ToastUtils.showMessage("网络不可用，请检查网络");
                    } else {
                        mPresenter.bindUserChannel(mSessionId, item.getChannelCode(), item.getBeginDate(), item.getEndDate());
                    }
                } else if ("放弃任务".equals(showMsg)) {
                    // Only the 放弃 button acts; 取消 closes the dialog without any request.
                    mBaseActivity.displayDialog("", "放弃任务将没有相应的酬劳，要放弃该任务么？", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }, "放弃", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The id is stored before the request so the reply handler can find
                            // the row to drop.
                            mTaskId = item.getTaskId();
                            mPresenter.deleteTask(item.getTaskId());
                        }
                    });
                }
            }
        });
        mTaskToBeDoneAdapter.setOnItemClickListener(new TaskToBeDoneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TaskBean.Data item) {
                // Tapping the row body, not its button, opens the task detail screen with the task
                // id as the only extra.
                Intent intent = new Intent(mContext, TaskDetailsActivity.class);
                intent.putExtra("taskId", item.getTaskId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void setPresenter(TaskContract.TaskToBeDoneFragmentPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setMyStartTaskList(List<TaskBean.Data> myStartTaskList) {
        // Replaces the held list reference rather than copying into it, so the adapter and this
        // fragment keep sharing one list.
        this.mTaskBeanDataList = myStartTaskList;
        notifyUpdateUI();
        stopRefresh();
    }

    private void notifyUpdateUI() {
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        // A null or empty list shows the no-data view; the refresh layout itself stays visible.
        lineNodata.setVisibility((mTaskBeanDataList == null || mTaskBeanDataList.size() == 0) ? View.VISIBLE : View.GONE);
        mTaskToBeDoneAdapter.setTaskToBeDoneList(mTaskBeanDataList);
        mTaskToBeDoneAdapter.notifyDataSetChanged();
    }

    @Override
    public void setDeleteTaskBean(DeleteTaskBean deleteTaskBean) {
        FWPlusLog.i(TAG, "#fun_setDeleteTaskBean:deleteTaskBean=" + deleteTaskBean);
        String code = deleteTaskBean.getCode();
        // Code "1" means the delete succeeded; any other code shows the server message and leaves
        // the list as it was.
        if ("1".equals(code)) {
            // Drops the entries whose id equals mTaskId, then re-binds the adapter to the
            // shortened list.
            for (int i = 0; i < mTaskBeanDataList.size(); i++) {
                TaskBean.Data data = mTaskBeanDataList.get(i);
                if (mTaskId.equals(data.getTaskId())) {
                    mTaskBeanDataList.remove(data);
                }
            }
            notifyUpdateUI();
        } else {
            mBaseActivity.displayToast(deleteTaskBean.getMsg());
        }
    }

    @Override
    public void setYunXinResult(YunXinResult yunXinResult) {
        // Handles the reply to bindUserChannel that the button taps started.
        YunXinResult.ResultBean result = yunXinResult.getResult();
        String mSessionId = UserService.getInstance().getSessionId();
        FWPlusLog.i(TAG, "#fun_setYunXinResult sessionId empty====" + TextUtils.isEmpty(mSessionId));
        if (result != null) {
            FWPlusLog.i(TAG, "#fun_setYunXinResult:YunXinResult=" + yunXinResult);
            // Return flag "Y" opens MainActivity with "index" set to 2; any other flag shows the
            // failure dialog with the server's error code.
            if ("Y".equals(result.getReturnFlag())) {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
            } else {
                showFailureDialog(result.getErrorCode());
            }
        } else {
            // Passes a non-empty text, so the dialog message gets the suffix "(result is null,"
            // plus the connection manager's message and ")".
            showFailureDialog("result is null");
        }
    }

    @Override
    public void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void showFailureDialog(String errorCode) {
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append(getString(R.string.app_dialog_yunxin_failure_msg));
        // For error code "E1", the message becomes the base failure text followed by "(E1," +
        // ConnectionManager's error message + ")"; an empty or null code adds nothing.
        if (!TextUtils.isEmpty(errorCode)) {
            msgBuilder.append("(").append(errorCode).append(",").append(ConnectionManager.getInstance().getErrorMsg()).append(")");
        }
        mBaseActivity.displayDialog(null, msgBuilder.toString(), true,
                getString(R.string.app_dialog_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, getString(R.string.relogin_yx), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The relogin path clears the login cookie and opens the login screen. It
                        // then clears chat user info, pops the tracked activities, deletes stored
                        // user info and finishes the host activity.
                        NetworkUtils networkUtils = NetworkUtils.getInstance();
                        networkUtils.clearLoginCookie();
                        startActivity(new Intent(mContext, LoginNewActivity.class));
                        // 清除即时通讯的用户信息
                        YunTaiChatConfig.getInstance(mContext).setUserInfo(null, false);
                        ActivityManager.getInstance().popAllActivity();
                        UserService.getInstance().deleteLocalUserInfo();
                        getActivity().finish();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume, so coming back from the detail screen or the main
        // screen shows the current tasks.
        mPresenter.queryMyStartTaskList();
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
