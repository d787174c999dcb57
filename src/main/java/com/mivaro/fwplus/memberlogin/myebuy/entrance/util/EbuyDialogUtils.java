/*
 * Builds and shows an alert dialog with up to two buttons on a live activity and returns it. It
 * returns null when the activity is null or finishing, so callers must null-check the result.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/**
 * 我的易购通用确认框：左边为取消类按钮，右边为确认类按钮.
 */
public class EbuyDialogUtils {

    public static AlertDialog displayEbuyDialog(Activity activity, CharSequence title, CharSequence message,
                                                boolean cancelable, CharSequence leftText,
                                                final View.OnClickListener leftListener,
                                                CharSequence rightText,
                                                final View.OnClickListener rightListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A null or empty title leaves the dialog without a title row.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // cancelable controls both the back key here and outside touches below, so the two always
        // agree.
        builder.setCancelable(cancelable);
        // A button is added only when its text is non-empty. With both texts empty the dialog has
        // no buttons.
        if (!TextUtils.isEmpty(leftText)) {
            builder.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (leftListener != null) {
                        // The View argument is always null here, so listeners must not read it.
                        leftListener.onClick(null);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(rightText)) {
            builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (rightListener != null) {
                        rightListener.onClick(null);
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
