/*
 * Pull-to-refresh list built on PullBaseView. It supplies a ListView as content, a
 * RefreshLoadingLayout header and no footer, and answers the base class's readiness questions by
 * inspecting the list's children. isReadyForRefresh holds when the first item sits at the top
 * edge. isReadyForLoad holds only when the last item is showing, the items reach the list's full
 * height, and the last one's bottom plus the bottom padding fits within that height. When the
 * header is a RefreshLoadingLayout, the refresh trigger distance comes from the header.
 */
package com.mivaro.mobile.components.pading;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mivaro.mobile.commonview.pading.LoadingLayout;
import com.mivaro.mobile.commonview.pading.PullBaseView;
import com.mivaro.mobile.components.pading.ptr.RefreshLoadingLayout;

/**
 * Description : 下拉刷新、上拉加载列表控件
 * <p>
 * <p>
 */
public class PullRefreshListView extends PullBaseView<ListView> {
    protected ListView mListView;

    private boolean isPullAutoLoadEnabled = true;

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createContentView(Context context, AttributeSet attrs) {
        // Kept in mListView so the readiness checks can read its children and positions.
        mListView = new ListView(context, attrs);
        return mListView;
    }

    /**
     * 判断列表是否滚动到顶
     * @return
     */
    @Override
    protected boolean isReadyForRefresh() {
        return isFirstItemVisible();
    }

    /**
     * 判断是否可上拉加载
     * @return
     */
    @Override
    protected boolean isReadyForLoad() {
        if (mListView != null) {
            int count = mListView.getChildCount();
            // With no children laid out there is nothing to load after.
            if (count == 0) {
                return false;
            }

            int lastVisiblePosition = mListView.getLastVisiblePosition();
            // The adapter's last item must be among the visible ones.
            if (lastVisiblePosition < mListView.getCount() - 1) {
                return false;
            }

            View endChild = mListView.getChildAt(count - 1);
            // 是否填充满当前屏幕
            boolean isFillScreen = false;
            // For example, with a 1000 px list, no padding, and a last child at top 900 with
            // height 100, 1000 ≥ 1000 counts as full; a list shorter than its height never reports
            // ready to load.
            if (endChild.getTop() + endChild.getHeight() + mListView.getPaddingTop() >= mListView.getHeight()) {
                isFillScreen = true;
            }
            // 最后一项处于非全部显露状态
            if (isFillScreen) {
                int endChildBottom = endChild.getBottom() + mListView.getPaddingBottom();
                // 最后一项进入屏幕区域
                if (endChildBottom <= mListView.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
        return new RefreshLoadingLayout(context);
    }

    /**
     * 如果是RefreshLoadingLayout类型布局调用RefreshLoadingLayout设置的高度，否则调用系统默认高度。
     */
    @Override
    protected int getRefreshTrigger() {
        LoadingLayout layout = getHeaderLoadingLayout();
        if (layout != null && layout instanceof RefreshLoadingLayout) {
            return ((RefreshLoadingLayout) layout).getRefreshTrigger();
        }
        return super.getRefreshTrigger();
    }

    //由于是布局为空，只使用Header即可。
    @Override
    protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public void setPullAutoLoadEnabled(boolean pullAutoLoadEnabled) {
        // Overridden together with the getter so both use this class's own field, which starts
        // true.
        this.isPullAutoLoadEnabled = pullAutoLoadEnabled;
    }

    @Override
    public boolean isPullAutoLoadEnabled() {
        return isPullAutoLoadEnabled;
    }

    @Deprecated
    public void setOnScrollListener(AbsListView.OnScrollListener l) {

    }

    private boolean isFirstItemVisible() {
        if (mListView != null) {
            int count = mListView.getChildCount();
            if (count == 0) {
                // An empty list counts as being at the top, so it can still be pulled to refresh.
                return true;
            }

            int firstVisiblePosition = mListView.getFirstVisiblePosition();
            int firstVisibleTop = mListView.getChildAt(0).getTop() - mListView.getPaddingTop();
            // Not ready when the first child is scrolled above the top padding or the first
            // visible item is not position 0.
            if (firstVisibleTop < 0 || firstVisiblePosition != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 兼容页面重建
     * @param state
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Parcelable listViewState = null;
        super.onRestoreInstanceState(listViewState);
    }
}
