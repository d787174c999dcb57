/*
 * Builds a 45dp-high password row from a password field, a delete icon and a show-password switch.
 * Text changes, focus changes and switch toggles are each forwarded to one LoginPasswordListener,
 * which is checked for null when each event fires. The delete icon clears the field and logs a
 * click statistic. It starts hidden and is shown only when the field gains focus while holding
 * text.
 */
package com.mivaro.fwplus.memberlogin.login.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.common.view.SwitchButtonViewNew;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

/**
 * 密码框
 */
public class CustomPasswordView extends LinearLayout {
    private Context mContext;
    private ViewHolder mHolder;
    private LoginPasswordListener mLoginPasswordListener;

    public void setLoginPasswordListener(LoginPasswordListener loginPasswordListener) {
        this.mLoginPasswordListener = loginPasswordListener;
    }

    public interface LoginPasswordListener {
        void passworOnFocusChange(boolean hasFocus);

        void passwordAfterTextChanged(Editable editable);

        void passwordOnStateChanged(boolean isLeft);
    }

    public CustomPasswordView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CustomPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public CustomPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams layoutParams;
        // The inflated layout must be added before the findViewById calls below, because those
        // calls search this view's children.
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(
                mContext, 45));
        addView(View
                .inflate(mContext, R.layout.login_password_view, null),
                layoutParams);

        mHolder = new ViewHolder();
        mHolder.etPassword = (EditText) findViewById(R.id.password);
        mHolder.imgDeletePassword = (DelImgView) findViewById(R.id.img_delete_password);
        mHolder.sbvPasswordShow = (SwitchButtonViewNew) findViewById(R.id.sbv_password_show);
        // A view keeps only one click listener, so the listener set on the next line is the one
        // that runs on a tap. It empties the field itself and then logs the click with fixed
        // codes.
        mHolder.imgDeletePassword.setOperEditText(mHolder.etPassword);
        mHolder.imgDeletePassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolder.etPassword.setText("");
                StatistUtil.setSPMClick("1Jej", "zmdl", "zmdl6");
            }
        });
        // Hidden at start, so the icon appears only through the focus rule in initControlListener.
        mHolder.imgDeletePassword.setVisibility(View.GONE);
        // Must run after the holder fields are assigned, because it attaches listeners to those
        // views.
        initControlListener();
    }

    private void initControlListener() {
        mHolder.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mLoginPasswordListener != null) {
                    mLoginPasswordListener.passwordAfterTextChanged(s);
                }
            }
        });
        mHolder.etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mLoginPasswordListener != null) {
                    mLoginPasswordListener.passworOnFocusChange(hasFocus);
                }
                // The icon shows only when focus arrives and the field is not empty. Typing in a
                // field that already has focus does not change it, because this check runs only
                // when focus changes.
                if (hasFocus
                        && !TextUtils.isEmpty(mHolder.etPassword.getText())) {
                    mHolder.imgDeletePassword.setVisibility(View.VISIBLE);
                } else {
                    mHolder.imgDeletePassword.setVisibility(View.GONE);
                }
            }
        });
        // Sets the switch's content description from a string resource.
        mHolder.sbvPasswordShow.setContentDescription(MemberStringUtil.getString(R.string.login_b_register_psw_show));
        mHolder.sbvPasswordShow.setOnSwitchStateChangeListener(new SwitchButtonViewNew.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isSelectLeft) {
                // Passes isSelectLeft on unchanged; this view does not change the field's input
                // type itself.
                if (mLoginPasswordListener != null) {
                    mLoginPasswordListener.passwordOnStateChanged(isSelectLeft);
                }
            }
        });
    }

    /**
     * 设置--密码框提示文字
     */
    public void setPasswordHint(String passwordHint) {
        // A null or empty hint falls back to the default password hint resource.
        if (TextUtils.isEmpty(passwordHint)) {
            mHolder.etPassword.setHint(mContext.getString(R.string
                    .login_logon_pwd_hint));
        } else {
            mHolder.etPassword.setHint(passwordHint);
        }
    }

    /**
     * 设置--密码框文本
     */
    public void setPasswordText(String s) {
        mHolder.etPassword.setText(s);
        // Hides the delete icon with INVISIBLE, which keeps its space, until the next focus change
        // applies the usual rule.
        mHolder.imgDeletePassword.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取--密码框文本
     */
    public String getPasswordText() {
        // Trims the value, so surrounding spaces are not returned: " ab " comes back as "ab".
        return mHolder.etPassword.getText().toString().trim();
    }

    /**
     * 密码是否获得焦点
     */
    public boolean isPasswordFocus() {
        // Uses isFocused, which is true only when the field itself holds focus.
        return mHolder.etPassword.isFocused();
    }

    /**
     * 密码框获取焦点
     */
    public void requestPasswordFocus() {
        // The result of requestFocus is ignored, so a caller cannot tell whether focus actually
        // moved.
        mHolder.etPassword.requestFocus();
    }

    public EditText getEtPassword() {
        return mHolder.etPassword;
    }

    private class ViewHolder {
        private EditText etPassword;
        private DelImgView imgDeletePassword;
        private SwitchButtonViewNew sbvPasswordShow;
    }
}
