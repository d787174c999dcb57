/*
 * A 44dp-high password row for the login and register screens: each constructor inflates the row
 * layout into this LinearLayout, and initView caches its children in a ViewHolder. Nothing is
 * wired until setPasswordViewUi picks a mode, 1 for login and 2 for register. Only mode 1 forwards
 * text, focus, show-switch and forget-password events to the two listener fields. The getters and
 * setters all go through the cached holder, so initView must have run first.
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
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.custom.SwitchButtonView;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomPasswordViewB extends LinearLayout {

    private static final String TAG = "CustomPasswordView";

    private ViewHolder mHolder;
    private Context mContext;
    private int source;

    /**
     * Read when each event fires, not when the events are wired, so it can be set before or after
     * setPasswordViewUi; when it is null, mode 1 events are dropped.
     */
    private LoginPasswordListener mLoginPasswordListener;

    /**
     * Receives taps on the forget-password text, which only mode 1 wires.
     */
    private ForgetPasswordListener mForgetPasswordListener;

    public void setForgetPasswordListener(ForgetPasswordListener forgetPasswordListener) {
        mForgetPasswordListener = forgetPasswordListener;
    }

    public void setLoginPasswordListener(LoginPasswordListener loginPasswordListener) {
        mLoginPasswordListener = loginPasswordListener;
    }

    public CustomPasswordViewB(Context context) {
        super(context);
        mContext = context;
        // Adds the inflated row at full width and 44dp high before initView, because findViewById
        // only searches children already attached to this view.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44));
        addView(View.inflate(context, R.layout.login_password_view_b, null), layoutParams);
        initView();
    }

    public CustomPasswordViewB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44));
        addView(View.inflate(context, R.layout.login_password_view_b, null), layoutParams);
        initView();
    }

    public CustomPasswordViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44));
        addView(View.inflate(context, R.layout.login_password_view_b, null), layoutParams);
        initView();
    }

    /**
     * Looks up the four children by id, which only works once the constructor has added the row.
     */
    private void initView() {
        mHolder = new ViewHolder();
        mHolder.etPassword = findViewById(R.id.password);
        mHolder.imgDeletePassword = findViewById(R.id.img_delete_password);
        mHolder.sbvPasswordShow = findViewById(R.id.sbv_password_show);
        mHolder.tvForgetPassword = findViewById(R.id.tv_forget_password);
    }

    /**
     * Any value other than 1 or 2 wires nothing, so the hint, the clear-button binding and the
     * listeners stay as the XML layout leaves them.
     */
    public void setPasswordViewUi(int source) {
        if (source == 1) {
            mHolder.tvForgetPassword.setText(R.string.login_forget_password);
            mHolder.etPassword.setHint(mContext.getString(R.string.login_logon_pwd_hint));
            // Hands the field to the clear button.
            mHolder.imgDeletePassword.setOperEditText(mHolder.etPassword);
            mHolder.etPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
                    // The clear button shows only while the field is focused and non-empty:
                    // focused with "abc" gives VISIBLE, while focused but empty, or unfocused,
                    // gives GONE.
                    if (hasFocus && !TextUtils.isEmpty(mHolder.etPassword.getText())) {
                        mHolder.imgDeletePassword.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.imgDeletePassword.setVisibility(GONE);
                    }
                }
            });

            // The switch only reports which side is selected and the field's input type is not
            // changed here, so the listener must show or hide the password itself, for example
            // through getEtPassword.
            mHolder.sbvPasswordShow.setContentDescription(MemberStringUtil.getString(R.string.login_b_register_psw_show));
            // B 设置密码是否可见
            mHolder.sbvPasswordShow.setOnSwitchStateChangeListener(new SwitchButtonView.OnStateChangeListener() {
                @Override
                public void onStateChanged(boolean isSelectLeft) {
                    // 隐藏或者显示密码
                    if (mLoginPasswordListener != null) {
                        mLoginPasswordListener.passwordOnStateChanged(isSelectLeft);
                    }
                }
            });


            mHolder.tvForgetPassword.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mForgetPasswordListener != null) {
                        mForgetPasswordListener.onForgetPassword();
                    }
                }
            });
        } else if (source == 2) {
            mHolder.etPassword.setHint(mContext.getString(R.string.login_register_password_hint));
            mHolder.imgDeletePassword.setOperEditText(mHolder.etPassword);
            // Register mode toggles the clear button the same way but reports focus to no
            // listener.
            mHolder.etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && !TextUtils.isEmpty(mHolder.etPassword.getText())) {
                        mHolder.imgDeletePassword.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.imgDeletePassword.setVisibility(GONE);
                    }
                }
            });
        }
    }

    /**
     * In mode 1, setText fires the text watcher, so the listener sees the new value. The clear
     * button is then hidden as INVISIBLE, which keeps its space, unlike the GONE used on focus
     * changes.
     */
    public void setPasswordText(String passwordText) {
        mHolder.etPassword.setText(passwordText);
        mHolder.imgDeletePassword.setVisibility(INVISIBLE);
    }

    /**
     * Trims surrounding whitespace, so "  ab1 " is returned as "ab1" and a blank field gives an
     * empty string.
     */
    public String getPasswordText() {
        return mHolder.etPassword.getText().toString().trim();
    }

    public boolean isPasswordFocus() {
        return mHolder.etPassword.isFocused();
    }

    public void requestPasswordFocus() {
        mHolder.etPassword.requestFocus();
    }

    public EditText getEtPassword() {
        return mHolder.etPassword;
    }

    private class ViewHolder {
        private EditText etPassword;//密码输入框
        private DelImgView imgDeletePassword; //清空按钮
        private SwitchButtonView sbvPasswordShow;//隐藏或者显示密码
        private TextView tvForgetPassword;   //忘记密码
    }

    /**
     * Callbacks for mode 1 only: the text after each edit, focus gained or lost, and the selected
     * side of the show-password switch.
     */
    public interface LoginPasswordListener {
        void passwordAfterTextChanged(Editable s);

        void passworOnFocusChange(boolean b);

        void passwordOnStateChanged(boolean isSelectLeft);
    }

    public interface ForgetPasswordListener {
        void onForgetPassword();
    }
}
