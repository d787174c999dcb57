/*
 * Adds one inflated edit row to itself. Tapping its text records a click statistic and then opens
 * CustomCardActivity from the context given to the constructor.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.ui.CustomCardActivity;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;

/**
 * 旧版卡片楼层底部的「编辑卡片」入口，进入卡片定制页.
 */
public class CustomEditItemView extends LinearLayout {

    public CustomEditItemView(Context context) {
        super(context);
        initView(context);
    }

    public CustomEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomEditItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        // The row is inflated with a null parent, so its layout params come from the addView call
        // below, which fills the width and wraps the height.
        View itemView = View.inflate(context, R.layout.myebuy_custom_edit_item, null);
        itemView.findViewById(R.id.tv_custom_edit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is recorded before navigation starts, so it is logged even if
                // starting the activity fails.
                StatistUtil.setSPMClick("139", "1", "1390130");
                context.startActivity(new Intent(context, CustomCardActivity.class));
            }
        });
        addView(itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
