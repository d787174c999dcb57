/*
 * Pull-to-refresh and pull-up-to-load list built on PullBaseView, with a RecyclerView as its
 * content. Readiness for refresh and load is derived from whether the first and last adapter items
 * are laid out at the list's edges. A scroll listener starts a load automatically once the last
 * item is in view, as long as auto-load is enabled. Callers finish each cycle with completeRefresh
 * or completeLoad, which also switch pull-up loading by hasMore. Header styling and the pull
 * listener are delegated to a MyEbuyHeaderLoadingLayout, and the container's own scroll offset is
 * reported through OnScrollChangeListener.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.commonview.pading.PullBaseView;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class MyEbuyRefreshLoadRecyclerView extends PullBaseView<RecyclerView> {
    private MyEbuyHeaderLoadingLayout mHeaderLayout;
    // 自动加载的标识
    private boolean mPullAutoLoadEnabled = false;

    public MyEbuyRefreshLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置支持下拉刷新
        setPullRefreshEnabled(true);
        // 设置支持上拉加载
        setPullLoadEnabled(true);
        // 开启自动加载
        setPullAutoLoadEnabled(true);
    }
    /**
     * Kept here as well as in the header, so onTouchEvent can call onReset when the finger lifts.
     */
    private MyEbuyHeaderLoadingLayout.OnPullListener onPullListener;

    @Override
    protected RecyclerView createContentView(Context context, AttributeSet attrs) {
        mRecyclerView = new RecyclerView(context, attrs);
        mRecyclerView.setOnScrollListener(mOnScrollListener);
        return mRecyclerView;
    }
    /**
     * 下拉刷新滑动监听，滑到底部自动执行上拉加载
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            SuningLog.i("MyEbuyRefreshLoadRecyclerView newState " + newState);
        }

        // Every scroll event re-checks both conditions, so a load starts as soon as the last item
        // reaches the bottom while auto-load is on.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (isPullAutoLoadEnabled() && isReadyForLoad()) {
                autoLoad();
            }
        }

    };

    private RecyclerView mRecyclerView;

    /**
     * 下拉刷新完成
     *
     * @param hasMore 是否有更多数据
     */
    public final void completeRefresh(boolean hasMore) {

        onPullRefreshCompleted();
        setPullLoadEnabled(hasMore);
    }

    /**
     * 上拉加载完成
     *
     * @param hasMore 是否有更多数据
     */
    public final void completeLoad(boolean hasMore) {
        onPullLoadCompleted();
        setPullLoadEnabled(hasMore);
    }

    /**
     * 占位图，用于显示刷新背景图片。
     * @param url 图片Url。
     */
    public void setHeaderLayoutBg(String url){
        mHeaderLayout.setHeaderLayoutBg(url);
    }

    public void setHeaderLayoutBgVisiblity(boolean isShow){
        mHeaderLayout.setHeaderLayoutBgVisiblity(isShow);
    }
    /**
     * 自动加载更多
     */
    private void autoLoad() {
        startLoading();
        resetFooterLayout();
    }

    @Override
    public void setPullAutoLoadEnabled(boolean pullAutoLoadEnabled) {
        mPullAutoLoadEnabled = pullAutoLoadEnabled;
    }

    @Override
    public boolean isPullAutoLoadEnabled() {
        return mPullAutoLoadEnabled;
    }

    @Override
    protected boolean isReadyForRefresh() {
        // An empty list, or one without a layout manager, counts as ready. Otherwise adapter item
        // 0 must be laid out and its top must be at or below the top padding. For example, with
        // padding 10 a top of 10 gives 0 and passes, while a top of 4 gives -6 and fails. If item
        // 0 has scrolled out of layout, the result is false.
        if (mRecyclerView != null && mRecyclerView.getChildCount() != 0) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager == null) {
                return true;
            }
            View firstVisibleChild = layoutManager.findViewByPosition(0);
            if (firstVisibleChild != null) {
                return (firstVisibleChild.getTop() - mRecyclerView.getPaddingTop() >= 0);
            }
            return false;
        }
        return true;
    }

    @Override
    protected boolean isReadyForLoad() {
        // Ready only when the last adapter item is laid out and its bottom, minus the bottom
        // padding, does not pass this container's height. For example, with height 1000 and
        // padding 20, a bottom of 1015 gives -5 and is ready. An empty list is never ready, so
        // nothing auto-loads.
        if (mRecyclerView != null && mRecyclerView.getChildCount() != 0) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                int count = layoutManager.getItemCount();
                View lastVisibleChild = layoutManager.findViewByPosition(count - 1);
                if (lastVisibleChild != null) {
                    return (lastVisibleChild.getBottom() - mRecyclerView.getPaddingBottom() - getHeight() <= 0);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A lift or cancel resets the header's pull listener before the base class handles the
        // event. Other actions pass straight through.
        switch (ev.getAction()){
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                SuningLog.i("MyEbuyRefreshLoadRecyclerView", "MotionEvent 1");
                if (onPullListener != null){
                    onPullListener.onReset();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected int getRefreshTrigger() {
        return mHeaderLayout != null ? mHeaderLayout.getRefreshTrigger() : super.getRefreshTrigger();
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        mHeaderLayout = new MyEbuyHeaderLoadingLayout(context);
        return mHeaderLayout;
    }

    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return new FooterLoadingLayout(context);
    }

    /**
     * 设置是否有礼盒浮层
     *  @param hasGiftFloor 是否有礼盒浮层
     */
    public void setHasGiftFloor(boolean hasGiftFloor) {
        if (mHeaderLayout != null ) {
            mHeaderLayout.setHasGiftFloor(hasGiftFloor);
        }
    }

    /**
     * @return  头部的下拉距离，无头部时为0
     */
    public float getPullDistance(){
        return mHeaderLayout != null ? mHeaderLayout.getPullDistance(): 0.f ;
    }

    /**
     * 设置回调。
     * @param onPullListener 回调。
     */
    public void setOnPullListener(MyEbuyHeaderLoadingLayout.OnPullListener onPullListener){
        // If the header does not exist yet, the listener is dropped completely, including for
        // onTouchEvent. So this must be called after createHeaderLoadingLayout.
        if (mHeaderLayout != null){
            this.onPullListener = onPullListener;
            mHeaderLayout.setOnPullListener(onPullListener);
        }
    }

    /**
     * 按是否付费会员设置头部样式
     * @param paymember 是否付费会员
     */
    public void setPayElement(boolean paymember) {
        if (mHeaderLayout != null ) {
            mHeaderLayout.setPayElement(paymember);
        }
    }

    /**
     * 设置刷新的bg。
     * @param paymember 是否付费会员
     */
    public void setPayElementNew(boolean paymember) {
        if (mHeaderLayout != null ) {
            mHeaderLayout.setPayElementNew(paymember);
        }
    }

    /**
     * 设置默认刷新
     */
    public void setDefaultBg(){
        mHeaderLayout.setDefultBg();
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener){
        this.listener = listener;
    }

    private OnScrollChangeListener listener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null)listener.onScroll(t);
    }

    public interface OnScrollChangeListener{
        void onScroll(int scrollY);
    }
}
