package com.mivaro.mobile.components.imageselector;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip of thumbnails made by an adapter. Each item carries its position as an
 * Integer tag, and a tap on it goes to the item click listener. The strip is rebuilt when the
 * adapter's data changes.
 */
public class SNCImageSwitchLayout extends HorizontalScrollView {

    private final LinearLayout mContainer;
    private BaseAdapter mAdapter;
    private View.OnClickListener mItemClickListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public SNCImageSwitchLayout(Context context) {
        this(context, null);
    }

    public SNCImageSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mItemClickListener = listener;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setOnClickListener(listener);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    private void populate() {
        mContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View item = mAdapter.getView(i, null, mContainer);
            item.setTag(i);
            item.setOnClickListener(mItemClickListener);
            mContainer.addView(item);
        }
    }

    /** Scrolls so that the item at the position is in view. */
    public void scrollToItem(int position) {
        if (position >= 0 && position < mContainer.getChildCount()) {
            smoothScrollTo(mContainer.getChildAt(position).getLeft(), 0);
        }
    }
}
