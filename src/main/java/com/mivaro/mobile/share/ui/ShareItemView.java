package com.mivaro.mobile.share.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.share.util.DimenUtils;

/**
 * A share target button: icon above its name; a tap reports the target's share way.
 */
public class ShareItemView extends LinearLayout {

    public interface OnClickListener {
        void onClickListener(int shareWay);
    }

    private final ImageView mIcon;
    private final TextView mTitle;
    private ShareModel mModel;

    public ShareItemView(Context context) {
        this(context, null);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int width = DimenUtils.dip2px(context, 70);
        setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        mIcon = new ImageView(context);
        int iconSize = DimenUtils.dip2px(context, 48);
        addView(mIcon, new LayoutParams(iconSize, iconSize));
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DimenUtils.dip2px(context, 6);
        addView(mTitle, lp);
    }

    public void setData(ShareModel model) {
        mModel = model;
        if (model.getImgRes() != 0) {
            mIcon.setImageResource(model.getImgRes());
        }
        mTitle.setText(model.getTitle());
    }

    public ShareModel getData() {
        return mModel;
    }

    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && mModel != null) {
                    listener.onClickListener(mModel.getShareWay());
                }
            }
        });
    }
}
