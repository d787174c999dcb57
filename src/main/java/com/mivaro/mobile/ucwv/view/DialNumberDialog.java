/*
 * Shows a phone number in a centred dialog with a cancel button and a call button. The call button
 * starts a direct call to that number and then dismisses the dialog.
 */
package com.mivaro.mobile.ucwv.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.R;

public class DialNumberDialog extends Dialog {
    private String mTelNo;
    private Context mContext;

    public DialNumberDialog(Context context, String telNo) {
        // The number is stored as given. Null or blank values are only checked when the call
        // button is tapped.
        super(context, R.style.dialog_float_up);
        mContext = context;
        mTelNo = telNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.ucwv_dialog_dial_number, null, false);
        // The title view is hidden, so the dialog shows only the number and the two buttons.
        contentView.findViewById(R.id.tv_cdialog_title).setVisibility(View.GONE);
        TextView content = (TextView) contentView.findViewById(R.id.tv_cdialog_content);
        content.setText(mTelNo);
        contentView.findViewById(R.id.btn_cdialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.btn_cdialog_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or whitespace-only number skips the call, and the tap only dismisses the
                // dialog.
                if (mTelNo != null && mTelNo.trim().length() != 0) {
                    try {
                        Uri uri = Uri.parse("tel:" + mTelNo);
                        // ACTION_CALL dials without asking the user and needs the call-phone
                        // permission. Failures such as a missing permission or no activity to
                        // handle the call are caught and logged, and the dialog still dismisses.
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        SuningLog.e(this, e);
                    }
                }
                dismiss();
            }
        });
        setContentView(contentView);
        Window dialogWindow = getWindow();
        if (dialogWindow != null && dialogWindow.getAttributes() != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // Tapping outside the dialog dismisses it, just like the cancel button.
        setCanceledOnTouchOutside(true);
    }
}
