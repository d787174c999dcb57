/*
 * Shows a static guide to opening the payment account that profit is paid into, under a titled
 * header with the satellite menu hidden and a title line shown. Its one button,
 * tv_pay_guide_known, only finishes the activity, returning to the screen that started it.
 */
package com.mivaro.fwplus.my.profit;

import android.os.Bundle;
import android.view.View;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;

/**
 * function: 开通易付宝账户的指引（收益发放至易付宝账户）
 */
public class SuningPayGuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suning_pay_guide, true);
        setHeaderTitle(getString(R.string.suning_pay_guide_title));
        setSatelliteMenuVisible(false);
        showTitleLine(true);
        findViewById(R.id.tv_pay_guide_known).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay_guide_known) {
            finish();
        }
    }
}
