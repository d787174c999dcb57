/*
 * Provides a reusable list row built in code: a padded vertical LinearLayout with a 15sp dark
 * title above a 13sp grey subtitle. Adapters call of to reuse or create a row, then call bind to
 * fill it; bind returns the row so both calls can be chained in getView.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表行：标题 + 说明，两行文字
 */
class TwoLineRow extends LinearLayout {

    final TextView title;

    final TextView subTitle;

    TwoLineRow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.parseColor("#333333"));
        addView(title);
        subTitle = new TextView(context);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        subTitle.setTextColor(Color.parseColor("#999999"));
        addView(subTitle);
    }

    static TwoLineRow of(View convertView, Context context) {
        // Only a TwoLineRow is reused; any other convertView is ignored and a new row is made.
        return convertView instanceof TwoLineRow ? (TwoLineRow) convertView : new TwoLineRow(context);
    }

    TwoLineRow bind(CharSequence titleText, CharSequence subText) {
        title.setText(titleText);
        subTitle.setText(subText);
        // Visibility is reset on every bind, since a recycled row may have hidden the subtitle for
        // an earlier item.
        subTitle.setVisibility(subText == null || subText.length() == 0 ? GONE : VISIBLE);
        return this;
    }
}
