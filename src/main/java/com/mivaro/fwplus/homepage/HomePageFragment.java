/*
 * Runs the home tab. It shows a task list in a RecyclerView, topped by a header with a banner,
 * three shortcut entries, an option bar and a no-data view, and it has a separate offline layout
 * with its own banner and a reload button. init builds the header, creates the presenter and
 * either asks it to check the user or shows the offline layout. The presenter then calls back into
 * showTask, showTaskState, showBindChannelResult and the failure methods. Network state decides
 * which of the two layouts is visible and which banner rotates, while list scrolling moves the
 * option bar between the header and a pinned container.
 */
package com.mivaro.fwplus.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseFragment;
import com.mivaro.fwplus.custome.banner.ConvenientBanner;
import com.mivaro.fwplus.custome.banner.adapter.CBPageAdapter;
import com.mivaro.fwplus.custome.banner.holder.CBViewHolderCreator;
import com.mivaro.fwplus.custome.banner.listener.OnItemClickListener;
import com.mivaro.fwplus.custome.view.pullrefresh.SuperSwipeRefreshLayout;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.homepage.view.HomeOptionView;
import com.mivaro.fwplus.task.model.YunXinResult;
import com.mivaro.fwplus.task.view.TaskDetailsActivity;
import com.mivaro.fwplus.training.home.TrainingHomeActivity;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.StatusBarUtil;
import com.mivaro.fwplus.utils.StringUtils;
import com.mivaro.fwplus.utils.TimesUtils;
import com.mivaro.yuntai.service.eventbus.event.UserInfoEvent;
import com.mivaro.yunxin.fwchat.utils.DimenUtils;
import com.mivaro.yunxin.fwchat.utils.log.YXLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页fragment
 */

public class HomePageFragment extends BaseFragment implements HomePageContract.View,
        View.OnClickListener, HomePageAdapter.OnItemClickListener {
    private static final String TAG = "HomePageFragment";
    private Context mContext;
    private HomePageAdapter mAdapter;
    private HomePageContract.Presenter mPresenter;

    private SuperSwipeRefreshLayout mRefreshLayout;//下拉刷新，上拉加载
    private RecyclerView mListView;
    private ViewGroup mOptionLayout;// 刷新后的总的头部 包括刷新线
    private ViewGroup mHeaderOptionLayOut; // 未刷新前的头部
    private HomeOptionView mOptionView;// 头部选项相关布局


    private LinearLayout mShowErrorView;//第一次进入程序无网络时出现，不能下拉刷新，只能点击重新加载
    private ConvenientBanner mBannerInErrorView;//无网络时候的自动轮播图
    private Button mReloadBtn;//第一次进入程序无网络时出现，点此重新加载
    private RelativeLayout mNetworkErrorView;//网络异常时跳转网络设置的提示
    private ConvenientBanner mConvenientBanner;//自动轮播图
    /**
     * Drawable resource ids for the header banner's pages, filled in init.
     */
    private List<Integer> localImages = new ArrayList<>();
    /**
     * Cast from getActivity in onAttach, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    private MainActivity mMainActivity;
    /**
     * Interval handed to startTurning for both banners.
     */
    private static final long TIME_TURN = 5000;
    private LinearLayout mNoDataView;//无数据时显示

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because init and the click handlers need a Context for inflating views and building
        // intents.
        this.mContext = context;
        mMainActivity = (MainActivity) getActivity();
    }

    @Override
    public void init() {
        YXLog.i(TAG, "init", "init");
        super.init();
        // Inflated with no parent because it is not placed in the layout directly; it becomes the
        // adapter's header further down.
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.header_home, null);
        headerView.findViewById(R.id.ll_greenhand).setOnClickListener(this);
        headerView.findViewById(R.id.ll_task).setOnClickListener(this);
        headerView.findViewById(R.id.ll_train).setOnClickListener(this);
        mHeaderOptionLayOut = (ViewGroup) headerView.findViewById(R.id.header_option_layout);
        mNoDataView = (LinearLayout) headerView.findViewById(R.id.ll_no_data);
        mConvenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        localImages.add(R.drawable.banner);
        localImages.add(R.drawable.banner2);
        mConvenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, localImages)
                .setPageIndicator(new int[]{R.drawable.icon_banner_selected, R.drawable.icon_banner_un_select}).
                startTurning(TIME_TURN);

        mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the first banner page opens the beginner guide; taps on any other page do
                // nothing.
                if (position == 0) {
                    startActivity(new Intent(mContext, GreenhandActivity.class)
                            .putExtra("title", getString(R.string.greenhand_ABC)));
                }
            }
        });

        // Must run before the network check below, which shows mShowErrorView, and before onPause,
        // which stops mBannerInErrorView.
        initErrorView();
        mOptionLayout = (ViewGroup) mView.findViewById(R.id.option_Layout);

        mRefreshLayout = (SuperSwipeRefreshLayout) mView.findViewById(R.id.refresh_distribute);
        //列表相关
        mListView = (RecyclerView) mView.findViewById(R.id.listview_distribute);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        // This first call only creates mOptionView and puts it in the header. The scroll
        // listener's later calls are the ones that move it.
        initAndSetOptionView(headerView);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once the list scrolls the header above the top, headerView.getTop() turns
                // negative, and refreshStatusView reports that to the activity.
                if (isResumed() ) {
                refreshStatusView(headerView.getTop(), 1);
                }
                initAndSetOptionView(headerView);
            }
        });
        mAdapter = new HomePageAdapter(this);
        mListView.setAdapter(mAdapter);
        mAdapter.addHeader(headerView);
        // mPresenter is assigned only in setPresenter, so the checkUserState call below depends on
        // this constructor handing itself back through that method.
        new HomePagePresenter(this);
        // Online, the presenter checks the user state first. Offline, the error layout replaces
        // the pull-to-refresh list and the list is not loaded here.
        if (getNetworkState()) {
            mPresenter.checkUserState();
        } else {
            mShowErrorView.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }
        initSwipe();
        getCurrentNetworkState();
    }

    /**
     * 初始化刷新线相关内容
     */
    private void initAndSetOptionView(View headerLayput) {
        if (mContext != null) {
            if (mOptionView == null) {
                mOptionView = new HomeOptionView(mContext);
                mHeaderOptionLayOut.addView(mOptionView);
            } else {
                // Compares the header's scroll offset with the option container's position inside
                // the header, plus a 64dp margin.
                int headerLayoutTop = mHeaderOptionLayOut.getTop();
                int headerTop = headerLayput.getTop();
                // Example: if header_option_layout sits 300px down the header and 64dp is 128px,
                // the threshold is -300 + 128 = -172. Any header top below -172 means the option
                // bar is within 64dp of the top of the list, so it gets pinned.
                if (headerTop < -headerLayoutTop + DimenUtils.dip2px(getActivity(), 64.0F)) {
                    mOptionLayout.setVisibility(View.VISIBLE);
                    //从header_option_layout移除，添加到option_layout中
                    if (mOptionLayout.getChildCount() == 0
                            && mOptionView.getParent() == mHeaderOptionLayOut) {
                        mHeaderOptionLayOut.removeView(mOptionView);

                        mOptionLayout.addView(mOptionView);
                    }

                } else {
                    mOptionLayout.setVisibility(View.INVISIBLE);
                    // Mirror of the pinned case: when the header scrolls back down, the option
                    // view returns to the header and the pinned container is hidden but keeps its
                    // space.
                    if (mHeaderOptionLayOut.getChildCount() == 0
                            && mOptionView.getParent() == mOptionLayout) {
                        mOptionLayout.removeView(mOptionView);
                        mHeaderOptionLayOut.addView(mOptionView);
                    }
                }
            }
        }
    }

    private void initErrorView() {
        // These ids are looked up in the fragment's root view, not in the header, so they are the
        // offline layout's own copies of the no-data panel, shortcuts and banner.
        mShowErrorView = (LinearLayout) mView.findViewById(R.id.ll_no_data);
        mView.findViewById(R.id.ll_greenhand).setOnClickListener(this);
        mView.findViewById(R.id.ll_task).setOnClickListener(this);
        mView.findViewById(R.id.ll_train).setOnClickListener(this);
        //查找ConvenientBanner
        mBannerInErrorView = (ConvenientBanner) mView.findViewById(R.id.convenientBanner);
        // A local list, separate from the localImages field, holding the same two pages.
        List<Integer> localImages = new ArrayList<>();
        localImages.add(R.drawable.banner);
        localImages.add(R.drawable.banner2);
        mBannerInErrorView.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, localImages).setPageIndicator(new int[]{R.drawable.icon_banner_selected, R.drawable.icon_banner_un_select}).
                startTurning(TIME_TURN);
        // Stopped right after setup, so this banner stays still until
        // setBannerTurnAndRefreshListView starts it for the offline case.
        mBannerInErrorView.stopTurning();
        mBannerInErrorView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    startActivity(new Intent(mContext, GreenhandActivity.class)
                            .putExtra("title", getString(R.string.greenhand_ABC)));
                }
            }
        });
        mReloadBtn = (Button) mView.findViewById(R.id.bt_reload);
        mReloadBtn.setOnClickListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mConvenientBanner.stopTurning();
        mBannerInErrorView.stopTurning();
    }

    @Override
    public void onResume() {
        // Cast again rather than using mMainActivity; it asks the host to redraw its title bar for
        // this tab.
        super.onResume();
        ((MainActivity) getActivity()).refreshTitleView();
        //开始翻页
        setBannerTurnAndRefreshListView(!getNetworkState());

    }

    @Override
    public void onItemClick(String taskId) {
        //跳转到详情
        startActivity(new Intent(mContext, TaskDetailsActivity.class).putExtra("taskId", taskId));
    }

    /**
     * @param isNoDate 如果无数据就显示无数据，有数据就隐藏
     */
    public void refreshView(boolean isNoDate) {
        //当没有数据的时候，显示无数据
        if (isNoDate) {
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mNoDataView.setVisibility(View.GONE);
        }
        //如果有网络，显示recyclerView
        if (getNetworkState()) {
            // Only switches to the list when online. Offline, the current layout is left as it is.
            setBannerTurnAndRefreshListView(false);
        }

    }

    /**
     * 处理无网络和有网络的情况
     *
     * @param isNoNetwork
     */
    private void setBannerTurnAndRefreshListView(boolean isNoNetwork) {

        // Exactly one banner rotates at a time, the one in the visible layout. isTurning stops a
        // banner that is already running from being started again.
        if (isNoNetwork) {
            mRefreshLayout.setVisibility(View.GONE);
            mShowErrorView.setVisibility(View.VISIBLE);
            if (!mBannerInErrorView.isTurning()) {
                mBannerInErrorView.startTurning();
            }
            mConvenientBanner.stopTurning();
        } else {
            mShowErrorView.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            if (!mConvenientBanner.isTurning()) {
                mConvenientBanner.startTurning();
            }
            mBannerInErrorView.stopTurning();
        }
    }

    @Override
    public void setPresenter(HomePageContract.Presenter presenter) {
        mPresenter = presenter;
        // In init the option view is created before the presenter, so it is normally non-null here
        // and gets the same presenter.
        if (mOptionView != null) {
            mOptionView.setPresenter(presenter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_reload: //加载部分数据
                // Reload does nothing while offline, because getTaskList only calls the presenter
                // when a network is available.
                getTaskList();
                break;
            case R.id.ll_greenhand:
                startActivity(new Intent(mContext, GreenhandActivity.class).putExtra
                        ("title", getString(R.string.greenhand_ABC)));
                break;
            case R.id.ll_train:
                startActivity(new Intent(mContext, TrainingHomeActivity.class));
                break;
            case R.id.ll_task:
                // The task entry opens the same GreenhandActivity as the beginner entry and
                // differs only by its title extra.
                startActivity(new Intent(mContext, GreenhandActivity.class).putExtra
                        ("title", getString(R.string.task_stategry)));
                break;

        }
    }

    /**
     * 显示任务列表
     */
    @Override
    public void showTask(HomeTask task, boolean isRefresh) {
        // The adapter decides from isRefresh whether to replace or append the data.
        mAdapter.loadData(task, isRefresh);
        // Both the load-more and refresh indicators are cleared. Pull-up loading stays enabled
        // only while the presenter reports more pages.
        mRefreshLayout.setLoadMore(false);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setCanUpPull(mPresenter.isCanLoadMore());
        // A result can arrive after connectivity changed, so the visible layout is chosen again
        // here.
        setBannerTurnAndRefreshListView(!getNetworkState());
    }

    @Override
    public void showTaskState(StateLocation stateLocation) {
        FWPlusLog.d(TAG, "showTaskState");
        YXLog.d(TAG, "showTaskState", "show task state " + TimesUtils.showHHMMSSTime());
        final StateLocation.DataBean dataBean = stateLocation.getData();
        // A response without data is ignored, and so is any taskState other than 1 or 2.
        if (dataBean != null) {
            int state = dataBean.getTaskState();
            if (state == 1) { //绑定渠道
                mMainActivity.displayAlertMsg(null, getString(R.string.home_doing_task),
                        getString(R.string.home_task_know), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The channel is bound only when a session id exists. Otherwise
                                // dismissing the alert does nothing.
                                if (!StringUtils.isEmpty(UserService.getInstance().getSessionId())) {
                                    mPresenter.bindUserChannel(UserService.getInstance().getSessionId(), dataBean.getChannelCode(), dataBean.getStartDateTime(),
                                            dataBean.getEndDateTime());
                                }
                            }
                        });
            } else if (state == 2) { //完成审批

                // Two-button dialog: the reject button does nothing, and the other switches the
                // host to tab index 1.
                mMainActivity.displayDialog(null, getString(R.string.home_to_lookover_task),
                        true, getString(R.string.home_reject), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }, getString(R.string.home_to_lookover), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mMainActivity.changeTab(1);
                            }
                        });
            }


        }

    }

    @Override
    public void showBindChannelResult(YunXinResult yunXinResult) {
        // The loading view is hidden whatever the result. Only a return flag of exactly "Y" marks
        // the channel as bound on the presenter.
        mMainActivity.hideLoadingView();
        FWPlusLog.i(TAG, "#fun_setYunXinResult:start");
        YunXinResult.ResultBean dataBean = yunXinResult.getResult();
        if (dataBean != null) {
            if ("Y".equals(dataBean.getReturnFlag())) {
                FWPlusLog.i(TAG, "#fun_setYunXinResult:YunXinResult=" + dataBean.getReturnFlag());
                ((HomePagePresenter) mPresenter).setBindChannel(true);
            }
        }

    }

    @Override
    public void showUserState() {
        mMainActivity.displayAlertMessag(getString(R.string.home_account_ban));

    }

    @Override
    public void showFailView() {
        // On failure, both indicators stop and the host title bar, which a pull may have hidden,
        // is shown again.
        mRefreshLayout.setLoadMore(false);
        mRefreshLayout.setRefreshing(false);
        mMainActivity.setTitleVisiable(true);
    }


    @Override
    public void bindChannelFail() {
        mMainActivity.hideLoadingView();
    }

    public void getTaskList() {
        if (getNetworkState()) {
            mPresenter.refreshTaskList();
        }
    }

    private void initSwipe() {
        // Footer view shown while a push-up load is running.
        mRefreshLayout.setFooterView(LayoutInflater.from(getContext()).inflate(R.layout.view_load_more_progress, null));
        mRefreshLayout.setCanUpPull(true);
        mRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadMoreTaskList();
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        });
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.refreshTaskList();
            }

            @Override
            public void onPullDistance(int distance) {
                FWPlusLog.d(this, "distance " + distance);
                if (mMainActivity != null) {
                    // A pull distance of zero shows the host title bar and any positive distance
                    // hides it. Negative values leave it unchanged.
                    if (distance == 0) {
                        mMainActivity.setTitleVisiable(true);
                    } else if (distance > 0) {
                        mMainActivity.setTitleVisiable(false);
                    }
                }
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });

    }

    @Override
    public void getCurrentNetworkState() {
        super.getCurrentNetworkState();
        // The network hint sits below the status bar plus 128px. For example, a 48px status bar
        // gives a 176px top margin. The layout params are changed in place before the hint is
        // shown or hidden.
        mNetworkErrorView = (RelativeLayout) mView.findViewById(R.id.rl_to_network_setting);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mNetworkErrorView.getLayoutParams ();
        int height = StatusBarUtil.getStatusBarHeight(mContext)+128;
        lp.setMargins(0, height,0, 0);
        showNetworkStateView(mNetworkErrorView);
    }

    /**
     * 设置阴影
     */
    public void refreshStatusView(int headerTop, int shadowType) {

        // A negative top means the header has scrolled partly off screen. For example, -10 sends
        // false and 0 sends true, with shadowType passed through unchanged.
        if (headerTop < 0) {
            mMainActivity.refreshStatusView(false, shadowType);
        } else {
            mMainActivity.refreshStatusView(true, shadowType);
        }
    }



    /**
     * Reacts to a user info event by using the task state the presenter cached from its last state
     * query. It binds the channel again only for state 1 and only while this fragment is not
     * hidden.
     */
    public void onEventMainThread(UserInfoEvent userInfoEvent) {
        FWPlusLog.d(TAG, "onEventMainThread");
        if (mPresenter != null) {
            StateLocation.DataBean dataBean = ((HomePagePresenter) mPresenter).getDataBean();
            if (dataBean != null) {
                int state = dataBean.getTaskState();
                if (state == 1 && !isHidden()) { //绑定渠道
                    mPresenter.bindUserChannel(UserService.getInstance().getSessionId(), dataBean.getChannelCode(), dataBean.getStartDateTime(),
                            dataBean.getEndDateTime());
                }
            }
        }
    }

    /**
     * Banner page holder that shows one local drawable. createView must run before UpdateUI,
     * because UpdateUI uses the ImageView stored there, stretched with FIT_XY to fill the page.
     */
    public static class LocalImageHolderView implements CBPageAdapter.Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            // data is a drawable resource id taken from the localImages lists.
            imageView.setImageResource(data);
        }
    }


}
