/*
 * Shows the voice verification code prompt on the phone registration page. It inflates its own
 * layout and makes the window centered and fill-parent sized. Tapping the confirm text dismisses
 * the dialog and then calls the registered OnVoiceVerifycodeListener, if one is set.
 */
package com.mivaro.fwplus.memberlogin.login.register.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.fwplus.R;

/**
 * 手机号注册页语音验证码
 */
public class RegisterVoiceVerifycodeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;


    private OnVoiceVerifycodeListener mOnVoiceVerifycodeListener;

    public void setOnVoiceVerifycodeListener(OnVoiceVerifycodeListener onVoiceVerifycodeListener) {
        mOnVoiceVerifycodeListener = onVoiceVerifycodeListener;
    }

    /**
     * Callback that runs after the confirm text has closed the dialog.
     */
    public interface OnVoiceVerifycodeListener {
        void voiceVerifycodeClick();
    }

    public RegisterVoiceVerifycodeDialog(Context context) {
        super(context, R.style.dialog_register_voice_verifycode);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.login_dialog_voice_verifycode, null, false);
        TextView mTvConfirm = (TextView) mView.findViewById(R.id.btn_register_voice_verifycode);
        mTvConfirm.setOnClickListener(this);
        setContentView(mView);
        // Gravity and fill-parent width and height are written into the window's attribute object,
        // and a touch outside the content is set to cancel the dialog.
        if (getWindow().getAttributes() != null) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.gravity = Gravity.CENTER;
            attr.height = ViewGroup.LayoutParams.FILL_PARENT;
            attr.width = ViewGroup.LayoutParams.FILL_PARENT;
            setCanceledOnTouchOutside(true);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_register_voice_verifycode) {
            // The dialog is dismissed before the listener runs; with no listener, the tap only
            // closes the dialog.
            dismiss();
            if (mOnVoiceVerifycodeListener!=null){
                mOnVoiceVerifycodeListener.voiceVerifycodeClick();
            }
        }
    }


}
