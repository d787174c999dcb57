package com.mivaro.mobile.components.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that shows all its rows (no scrolling of its own), for use inside scrolling pages.
 */
public class EbuyGridView extends GridView {

    public EbuyGridView(Context context) {
        super(context);
    }

    public EbuyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EbuyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }
}
