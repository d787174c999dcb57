/*
 * Wraps a two-button message dialog whose button clicks go straight to the caller's listeners.
 * Those listeners replace the buttons' own click handling, so tapping a button does not close the
 * dialog; the caller closes it through dismiss().
 */
package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mivaro.fwplus.R;

/**
 * 联合登录绑定手机前的提示：左按钮取消，右按钮继续发送验证码
 */
public class UnionLoginMsgDialog {

    private final AlertDialog mDialog;

    public UnionLoginMsgDialog(Activity activity, final View.OnClickListener leftListener,
                               final View.OnClickListener rightListener) {
        // Null button listeners here only create the buttons. The real handlers are attached in
        // onShow, because getButton has no button to return before the dialog is shown.
        mDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.login_union_msg_dialog_content)
                .setNegativeButton(R.string.login_union_msg_dialog_left, null)
                .setPositiveButton(R.string.login_union_msg_dialog_right, null)
                .create();
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(leftListener);
                mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(rightListener);
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
