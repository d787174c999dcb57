/*
 * Caps the list's height. The constructor sets the cap to 60% of the screen height, setMaxHeight
 * replaces it and asks for a new layout, and onMeasure turns any positive cap into an AT_MOST spec
 * before the ListView measures.
 */
package com.mivaro.mobile.components.imageselector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list no taller than a set height (by default 60% of the screen).
 */
public class SNCListViewWithMaxHeight extends ListView {

    private int mMaxHeight;

    public SNCListViewWithMaxHeight(Context context) {
        this(context, null);
    }

    public SNCListViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: on a screen 2000 px tall the cap is 1200 px, and the cast drops any fraction of
        // the product.
        mMaxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A cap of zero or less leaves the parent's spec alone. Otherwise the parent's height spec
        // is dropped in favour of the cap, not combined with it.
        if (mMaxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
