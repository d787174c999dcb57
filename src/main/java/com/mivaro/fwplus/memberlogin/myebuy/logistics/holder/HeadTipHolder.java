/*
 * RecyclerView row holder for a tip line: the TextView is found once in the constructor, and each
 * bind call replaces its text with the given string.
 */
package com.mivaro.fwplus.memberlogin.myebuy.logistics.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;

/**
 * 风险提示 holder
 *
 */
public class HeadTipHolder extends RecyclerView.ViewHolder {

    private final TextView tv_risk;

    public HeadTipHolder(final View itemView) {
        super(itemView);
        tv_risk = (TextView) itemView.findViewById(R.id.tv_risk);
    }

    public void bind(String tips) {
        tv_risk.setText(tips);
    }
}
