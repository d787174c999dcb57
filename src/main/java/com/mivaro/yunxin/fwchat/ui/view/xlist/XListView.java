/*
 * List view with a pull-down header for loading earlier entries and a tap-to-load footer. Dragging
 * down at the top grows the header. On release the header either holds at a fixed height and calls
 * onRefresh, or collapses. The caller ends each load with stopRefresh or stopLoadMore. The list
 * listens to its own scroll events to record scroll state and passes them on to the listener given
 * to setOnScrollListener. Every touch down also closes the panels and keyboard registered through
 * setBottomViewAndSoftInput.
 */
package com.mivaro.yunxin.fwchat.ui.view.xlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.yunxin.fwchat.model.MoreChatItemViewMgr;

/**
 * 支持下拉刷新（加载更早的记录）和上拉加载更多的 ListView。
 * 头部视图始终存在，所以数据的 position 比列表的 position 小 1。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this, so a 90px drag grows the header by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Height in dp past which a release starts a refresh; the header also holds at this height
     * while refreshing.
     */
    private static final int REFRESH_THRESHOLD_DP = 50;

    /**
     * Last raw touch Y; -1 means no gesture is in progress.
     */
    private float mLastY = -1;

    private OnScrollListener mScrollListener;

    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;

    private TextView mHeaderHint;

    /**
     * Logical header height; 0 is laid out as 1px.
     */
    private int mHeaderHeight = 0;

    private boolean mEnablePullRefresh = true;

    /**
     * True from a triggered refresh until stopRefresh or pullRefreshing; further pulls are ignored
     * meanwhile.
     */
    private boolean mPullRefreshing = false;

    private TextView mFooterView;

    private boolean mEnablePullLoad = false;

    private boolean mPullLoading = false;

    /**
     * The footer is added only once, on the first setAdapter call and before super.setAdapter, so
     * repeated calls add no duplicates.
     */
    private boolean mIsFooterReady = false;

    private int mScrollState = SCROLL_STATE_IDLE;

    private MoreChatItemViewMgr mMoreChatToolMgr;
    private View mExpressionLayout;
    private InputMethodManager mInputMethodManager;
    private ImageButton mExpressionBtn;
    private ImageView mToolsBtn;
    private View mReplyList;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Calls super because the override below only stores the caller's listener, so this
        // instance always receives the scroll events itself.
        super.setOnScrollListener(this);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextColor(Color.parseColor("#999999"));
        mHeaderHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mHeaderHint.setText("下拉加载更多");
        mHeaderView.addView(mHeaderHint);
        setHeaderHeight(0);
        // Added in every constructor as a non-selectable header, so list position 0 is always the
        // header.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(Color.parseColor("#999999"));
        mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int pad = dp(12);
        mFooterView.setPadding(0, pad, 0, pad);
        mFooterView.setText("查看更多");
        mFooterView.setVisibility(GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0, so dragging up can collapse the header but not turn its
        // height negative.
        mHeaderHeight = Math.max(0, height);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                mHeaderHeight == 0 ? 1 : mHeaderHeight));
        mHeaderHint.setVisibility(mHeaderHeight == 0 ? INVISIBLE : VISIBLE);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Clears any load in progress along with changing the footer's visibility.
        mPullLoading = false;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
        mFooterView.setText("查看更多");
    }

    /** 进入可下拉刷新的初始状态 */
    public void pullRefreshing() {
        mPullRefreshing = false;
        mHeaderHint.setText("下拉加载更多");
        setHeaderHeight(0);
    }

    public void stopRefresh() {
        // The header resets whether or not a refresh was running.
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        mHeaderHint.setText("下拉加载更多");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        mFooterView.setText("查看更多");
    }

    public void hideFooterView() {
        mFooterView.setVisibility(GONE);
    }

    public boolean isScrollStop() {
        return mScrollState == SCROLL_STATE_IDLE;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /** 触摸列表时收起表情、更多工具、快捷回复面板和软键盘 */
    public void setBottomViewAndSoftInput(MoreChatItemViewMgr moreChatToolMgr, View expressionLayout,
                                         InputMethodManager inputMethodManager, ImageButton expressionBtn,
                                         ImageView toolsBtn, View replyList) {
        mMoreChatToolMgr = moreChatToolMgr;
        mExpressionLayout = expressionLayout;
        mInputMethodManager = inputMethodManager;
        mExpressionBtn = expressionBtn;
        mToolsBtn = toolsBtn;
        mReplyList = replyList;
    }

    private void hideBottomViews() {
        if (mMoreChatToolMgr != null && mMoreChatToolMgr.isShow()) {
            mMoreChatToolMgr.dismiss();
        }
        if (mExpressionLayout != null) {
            mExpressionLayout.setVisibility(GONE);
        }
        if (mReplyList != null) {
            mReplyList.setVisibility(GONE);
        }
        if (mExpressionBtn != null) {
            mExpressionBtn.setSelected(false);
        }
        if (mToolsBtn != null) {
            mToolsBtn.setSelected(false);
        }
        if (mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListViewListener != null) {
            // Only the footer text changes here; stopLoadMore must be called before another load
            // can start.
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no DOWN was recorded, the current event becomes the base, so the first move gives a
        // delta of 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                hideBottomViews();
                if (mListViewListener != null) {
                    mListViewListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulls only while the header row is the first visible row and either the header
                // is already open or the finger moves down; moving up on an open header shrinks
                // it.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderHeight > 0 || deltaY > 0)) {
                    // Example: header at 40px and an 18px downward move gives 40 + 10 = 50px.
                    setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(mHeaderHeight > dp(REFRESH_THRESHOLD_DP) ? "松开加载更多" : "下拉加载更多");
                    // Tells an OnXScrollListener about header growth, which the normal scroll
                    // callbacks do not report.
                    if (mScrollListener instanceof OnXScrollListener) {
                        ((OnXScrollListener) mScrollListener).onXScrolling(this);
                    }
                }
                break;
            default:
                // UP, CANCEL and every other action end the gesture.
                mLastY = -1;
                if (mHeaderHeight > 0 && !mPullRefreshing) {
                    // Example at density 2: the threshold is 100px, so a release at 120px holds
                    // the header at 100px and refreshes, while a release at 80px collapses it.
                    if (mEnablePullRefresh && mHeaderHeight > dp(REFRESH_THRESHOLD_DP)) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在加载...");
                        setHeaderHeight(dp(REFRESH_THRESHOLD_DP));
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // ListView still gets the event, so normal scrolling and clicks work alongside the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the listener instead of registering it, so it receives events through this
        // class's forwarding methods.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** 滚动监听，下拉时额外回调 onXScrolling */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    /** 下拉刷新、加载更多、按下列表 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void onTouchDown();
    }
}
