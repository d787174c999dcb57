/*
 * Builds a bottom-of-list footer by inflating a layout into itself. It then applies the text and
 * height read from the view's styled attributes at construction. Both can be replaced later
 * through the setters.
 */
package com.mivaro.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.R;

/**
 * @description：上拉加载更多FooterView封装
 */

public class SuningFooterView extends RelativeLayout {
    private TextView mTvBottom;
    private RelativeLayout rl_reach_bottom;
    private LinearLayout ll_bottom_content;
    private String mTv;
    private float layoutHeight;

    public SuningFooterView(Context context) {
        this(context, null);
    }

    public SuningFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read, and the array recycled, before inflating, so initView can use
        // mTv and layoutHeight.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.already_reach_bottom);
        mTv = typedArray.getString(R.styleable.already_reach_bottom_have_nomore_data);
        layoutHeight = typedArray.getDimension(R.styleable.already_reach_bottom_show_height, 0);
        typedArray.recycle();
        initView(context);
    }
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.already_reach_bottom, this);
        mTvBottom = (TextView) findViewById(R.id.tv_common_nomore_data);
        // Empty or missing attribute text keeps the layout's own text.
        if(!TextUtils.isEmpty(mTv)){
            mTvBottom.setText(mTv);
        }
        rl_reach_bottom=(RelativeLayout)findViewById(R.id.rl_reach_bottom);
        ll_bottom_content=(LinearLayout) findViewById(R.id.ll_bottom_content);
        // The attribute defaults to 0, so only a height above 1 px overrides the layout's height.
        // getDimension has already converted the value to pixels.
        if(layoutHeight > 1){
            // This cast needs rl_reach_bottom to carry RelativeLayout parameters in the inflated
            // layout; otherwise it throws ClassCastException.
            RelativeLayout.LayoutParams param = (LayoutParams) rl_reach_bottom.getLayoutParams();
            param.height = (int) layoutHeight;
            rl_reach_bottom.setLayoutParams(param);
        }

    }
    public void setmTvBottom(String str){
        mTvBottom.setText(str);
    }
    /**
     * 设置到底提示高度
     * @param height
     */
    public void setLayoutHeight(int  height) {
        // Unlike the attribute path, any height, including 0, is applied here.
        RelativeLayout.LayoutParams param = (LayoutParams) rl_reach_bottom.getLayoutParams();
        param.height = height;
        rl_reach_bottom.setLayoutParams(param);

    }


}
