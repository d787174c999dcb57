/*
 * Builds the rule dialog once in the constructor from string resources, so show can be called
 * again on the same dialog.
 */
package com.mivaro.fwplus.memberlogin.login.barcode.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.mivaro.fwplus.R;

/**
 * 扫码登录页“钻石会员扫码”规则说明
 */
public class DiamondRuleDialog {

    private final AlertDialog mDialog;

    public DiamondRuleDialog(Activity activity) {
        // A null listener still closes the dialog when the confirm button is tapped.
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.login_barcode_diamond_rule_title)
                .setMessage(R.string.login_barcode_diamond_rule_content)
                .setPositiveButton(R.string.myebuy_pub_confirm, null)
                .create();
    }

    public void show() {
        mDialog.show();
    }
}
