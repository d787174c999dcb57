/*
 * Header row for the recommendation floor. Each constructor inflates a fixed layout with no parent
 * and adds it at full width and wrapped height, with no data binding or click handling.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;

/**
 * 「猜你喜欢」楼层的标题.
 */
public class GYFHeaderItem extends LinearLayout {

    public GYFHeaderItem(Context context) {
        super(context);
        initView(context);
    }

    public GYFHeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GYFHeaderItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View itemView = View.inflate(context, R.layout.myebuy_gyf_header_item, null);
        addView(itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
