/*
 * Shows the header above the custom cards: a title that can include a card count, and a manage
 * link that starts CustomCardNewActivity. bindView stores the count and sets the title, and
 * setAssNum later shows that stored count plus one.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.ui.CustomCardNewActivity;
import com.mivaro.mobile.SuningBaseActivity;

public class CustomCardHeadView extends LinearLayout {
    private TextView titleTv;
    private TextView managerTv;
    /**
     * Holds the last count passed to bindView; setAssNum reads it but never changes it.
     */
    private int number = 0;

    public CustomCardHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomCardHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Inflated without a parent, so the width and height are supplied when it is added below.
        LinearLayout itemView = (LinearLayout) View.inflate(context, R.layout.myebuy_new_custom_card_head_floors, null);
        titleTv = (TextView) itemView.findViewById(R.id.custom_title);
        managerTv = (TextView) itemView.findViewById(R.id.custom_manager);
        managerTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the activity from the context given at construction.
                context.startActivity(new Intent(context, CustomCardNewActivity.class));
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        addView(itemView, layoutParams);
    }

    public void bindView(int number, SuningBaseActivity mContext) {
        this.number = number;
        // A count of zero uses the plain title; any other value, negative ones included, is
        // formatted into the numbered title.
        if (number == 0) {
            titleTv.setText(R.string.myebuy_custom_my_card);
        } else {
            titleTv.setText(mContext.getString(R.string.myebuy_custom_my_card_number, "" + number));
        }
    }

    public void setAssNum(SuningBaseActivity mContext) {
        // Skips when the activity is null or finishing. Showing number+1 does not update the
        // field, so a second call still shows the same value.
        if (mContext != null && titleTv != null && !mContext.isFinishing()){
            titleTv.setText(mContext.getString(R.string.myebuy_custom_my_card_number, "" + (number+1)));
        }

    }
}
