package com.mivaro.mobile.components.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: shows a few items around the current one in the middle; dragging up or down
 * moves the current item by one per row height, and a tap on a row selects it.
 */
public class WheelView extends LinearLayout {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private AbstractWheelAdapter mAdapter;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private int mCurrentItem;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private float mLastY;
    private float mDragged;
    private int mRowHeight;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mRowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        rebuild();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public AbstractWheelAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        int count = mAdapter.getItemsCount();
        index = Math.max(0, Math.min(count - 1, index));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
                l.onChanged(this, old, mCurrentItem);
            }
            rebuild();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int itemsCount = mAdapter.getItemsCount();
        if (mCurrentItem >= itemsCount) {
            mCurrentItem = Math.max(0, itemsCount - 1);
        }
        int half = mVisibleItems / 2;
        for (int i = mCurrentItem - half; i < mCurrentItem - half + mVisibleItems; i++) {
            View item = null;
            if (i >= 0 && i < mAdapter.getItemsCount()) {
                item = mAdapter.getItem(i, null, this);
            }
            if (item == null) {
                item = mAdapter.getEmptyItem(null, this);
            }
            if (item == null) {
                item = new FrameLayout(getContext());
                item.setMinimumHeight(mRowHeight);
            }
            final int index = i;
            item.setOnClickListener(index >= 0 && index < mAdapter.getItemsCount() ? new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            } : null);
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragged = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return Math.abs(ev.getY() - mLastY) > mRowHeight / 4f;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragged += event.getY() - mLastY;
                mLastY = event.getY();
                int rowHeight = getChildCount() > 0 && getChildAt(0).getHeight() > 0
                        ? getChildAt(0).getHeight() : mRowHeight;
                int steps = (int) (mDragged / rowHeight);
                if (steps != 0) {
                    mDragged -= steps * rowHeight;
                    setCurrentItem(mCurrentItem - steps);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
