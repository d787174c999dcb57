/*
 * Shows a horizontal, scrollable row of menu items and keeps exactly one of them marked as
 * selected. The row comes from an inflated layout whose scroll view and inner linear layout are
 * looked up once at construction. setData rebuilds every item through a style factory and links
 * each item's click to select and then to the outside listener. select updates the selection state
 * at once but queues the scroll on a handler, which later adds up the widths of the items before
 * the chosen one. Style and factory must be set before setData, since they are only read while
 * items are built.
 */
package com.mivaro.mobile.components.view.tabmenu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mivaro.mobile.components.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class TabMenu extends LinearLayout {
    /**
     * Only scrolled horizontally, to an x offset equal to the summed widths of the items that come
     * before the selected one.
     */
    HorizontalScrollView mHorizontalScrollView;
    /**
     * Holds one MenuItemView per list entry in list order, so a child's position equals the index
     * given to its item and to select.
     */
    LinearLayout mLinearLayout;
    /**
     * Read only inside setData, so changing it afterwards leaves the items already shown
     * unchanged.
     */
    private int mItemStyle;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Stays null until setData needs it; a default ItemStyleFactory is then created and kept for
     * later calls.
     */
    private ItemStyleFactory mFactory;

    public TabMenu(Context context) {
        super(context);
        initView();
    }

    public TabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TabMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View titleMenu = View.inflate(getContext(), R.layout.cpt_common_menu_title_all, null);
        // The layout has to be added first, because the two findViewById lookups below search this
        // view's own children.
        addView(titleMenu, layoutParams);//填充
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.common_title_scroll_tab);
        mLinearLayout = (LinearLayout) findViewById(R.id.common_title_menu_layout);
        // Created in every constructor so that select, which posts to it, never runs before it
        // exists.
        mHandler = new MyHandler(this);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setStyle(int style) {
        this.mItemStyle = style;
    }

    public void setItemStyleFactory(ItemStyleFactory factory) {
        this.mFactory = factory;
    }

    public void setData(List<MenuItem> menuItemList) {
        // A null or empty list returns early and keeps the current items instead of clearing the
        // row.
        if (menuItemList == null) {
            return;
        }
        int childSize = menuItemList.size();
        if (childSize < 1) {
            return;
        }

        if (mLinearLayout != null) {
            mLinearLayout.removeAllViews();
        }
        for (int j = 0; j < childSize; j++) {
            MenuItem menuItem = menuItemList.get(j);
            if (mFactory == null) {
                mFactory = new ItemStyleFactory();
            }
            // Every entry gets a new item view in the same style; the index j set next is the
            // value reported back on click.
            MenuItemView menuItemView = mFactory.buildMenuView(getContext(), mItemStyle);    // 初始化子控件
            menuItemView.setIndex(j);
            menuItemView.setMenuItem(menuItem);
            menuItemView.buildView();
            //这里回调子组件点击事件
            menuItemView.setmOnMenuTabClick(new OnMenuItemClick() {
                @Override
                public void selectTab(int index, MenuItemView itemView) {
                    // The internal selection is updated before the listener runs, so the listener
                    // already sees the new state.
                    select(index);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.selectTab(index, itemView);
                    }
                }
            });
            mLinearLayout.addView(menuItemView, j);//这里添加
        }
        select(0);//默认选中第一个
    }

    public void select(int index) {
        // Every child is cast to MenuItemView. An index outside the range unselects all of them.
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {// 每次选中子控件都先遍历所有子控件,将所有子控件选中状态置为未选中,再将被选中子控件置为选中
            MenuItemView menuItemView = (MenuItemView) mLinearLayout.getChildAt(i);
            if (index == i) {
                menuItemView.onSelectChanged(true);
            } else {
                menuItemView.onSelectChanged(false);
            }
        }
        // 根据选中控件,滚动到选中子控件
        scrollViewToIndex(index);
    }

    /**
     * Adds up the widths of the children before currentIndex, capped at the child count. For
     * example, widths of 120, 80 and 100 with currentIndex 2 give 200, and index 0 gives 0.
     */
    private int getChildWidthTwo(int currentIndex) {
        int childMovePX = 0;
        for (int i = 0; i < currentIndex && i < mLinearLayout.getChildCount(); i++) {
            MenuItemView menuItemView = (MenuItemView) mLinearLayout.getChildAt(i);
            childMovePX += menuItemView.getWidth();
        }
        return childMovePX;
    }

    private static final int MSG_SCROLL_TITLE_TWO = 1002;
    private MyHandler mHandler;

    private void scrollViewToIndex(int index) {
        // Sending the index as a message moves the width measurement and scroll out of select and
        // into a later turn of the handler's message loop.
        Message message = new Message();
        message.obj = index;
        message.what = MSG_SCROLL_TITLE_TWO;
        mHandler.sendMessage(message);
    }


    private static class MyHandler extends Handler {
        /**
         * Holds the menu only weakly, so a queued message does not keep the view alive.
         */
        WeakReference<TabMenu> mActivity;

        MyHandler(TabMenu activity) {
            mActivity = new WeakReference<TabMenu>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TabMenu thisActivity = mActivity.get();
            switch (msg.what) {
                case MSG_SCROLL_TITLE_TWO:
                    // The index was boxed as an Integer when the message was built and is unboxed
                    // here.
                    int indexTwo = (int) msg.obj;

                    final int widthTwo = thisActivity.getChildWidthTwo(indexTwo);

                    if (thisActivity.mHorizontalScrollView != null) {

                        thisActivity.mHorizontalScrollView.smoothScrollTo(widthTwo, 0);
                    }
                    break;


            }
        }
    }
}
