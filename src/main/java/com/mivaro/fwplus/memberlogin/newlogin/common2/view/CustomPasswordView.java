/*
 * Builds the login password row from a layout: a password field, a delete icon, a show-password
 * switch and a forget-password link, at a fixed 45dp height. Each constructor runs initView, which
 * finds the children and wires the delete and forget clicks, then calls initControlListener to
 * forward text changes, focus changes and switch state to a LoginPasswordListener. A separate
 * ForgetPassWordListener receives taps on the forget link. Both listeners are read when events
 * fire, so they can be set at any time; events that fire while a listener is null are dropped. The
 * password is read back trimmed, and focus can be queried or requested.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.view;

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
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.common.view.SwitchButtonViewNew;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

/**
 * 登录密码框
 */
public class CustomPasswordView extends LinearLayout {
    private Context mContext;
    private ViewHolder mHolder;
    private LoginPasswordListener mLoginPasswordListener;
    private ForgetPassWordListener forgetPassWordListener;

    public CustomPasswordView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public CustomPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Height is 45dp in pixels, for example 135px at a density of 3; the layout is inflated
        // without a parent so these params control the row.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(mContext, 45f));
        addView(View.inflate(mContext, R.layout.login_password_view2, null), layoutParams);

        mHolder = new ViewHolder();
        mHolder.etPassword = (EditText) findViewById(R.id.password);
        mHolder.imgDeletePassword = (DelImgView) findViewById(R.id.img_delete_password);
        mHolder.sbvPasswordShow = (SwitchButtonViewNew) findViewById(R.id.sbv_password_show);
        
        // Links the delete icon to the password field; the click listener set next clears the
        // field and records a click statistic with three fixed ids.
        mHolder.imgDeletePassword.setOperEditText(mHolder.etPassword);
        mHolder.imgDeletePassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mHolder.etPassword.setText("");
                StatistUtil.setSPMClick("kkrp1", "nzmdl", "nzmdl5");
            }
        });
        // Starts GONE so the icon takes no space until the field gains focus while holding text.
        mHolder.imgDeletePassword.setVisibility(GONE);
        mHolder.tvForget = (TextView) findViewById(R.id.tv_forget);
        mHolder.tvForget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (forgetPassWordListener != null) {
                    forgetPassWordListener.onClick();
                }
            }
        });


        // Must run after the holder is filled, because the listeners it installs use the password
        // field and the switch.
        initControlListener();
    }

    private void initControlListener() {
        mHolder.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mLoginPasswordListener != null) {
                    mLoginPasswordListener.passwordAfterTextChanged(s);
                }
            }
        });

        // Forwards focus to the listener first, then shows the delete icon only if the field is
        // focused and not empty; otherwise the icon is GONE.
        mHolder.etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (mLoginPasswordListener != null) {
                    mLoginPasswordListener.passworOnFocusChange(hasFocus);
                }
                if (hasFocus && !TextUtils.isEmpty(mHolder.etPassword.getText())) {
                    mHolder.imgDeletePassword.setVisibility(View.VISIBLE);
                } else {
                    mHolder.imgDeletePassword.setVisibility(View.GONE);
                }
            }
        });

        // Gives the switch an accessibility description from a string resource; state changes are
        // only forwarded, because this view never changes the field's input type itself.
        mHolder.sbvPasswordShow.setContentDescription(MemberStringUtil.getString(R.string.login_b_register_psw_show));
        mHolder.sbvPasswordShow.setOnSwitchStateChangeListener(new SwitchButtonViewNew.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean status) {
                if (mLoginPasswordListener != null) {
                    mLoginPasswordListener.passwordOnStateChanged(status);
                }
            }
        });
    }

    /**
     * 设置密码提示文字
     *
     * @param passwordHint 为空时使用默认提示
     */
    public void setPasswordHint(String passwordHint) {
        // Empty covers both null and "", so setPasswordHint(null) shows the default login password
        // hint resource.
        if (TextUtils.isEmpty(passwordHint)) {
            mHolder.etPassword.setHint(mContext.getString(R.string.login_logon_pwd_hint));
        } else {
            mHolder.etPassword.setHint(passwordHint);
        }
    }
    
    public void setLoginPasswordListener(LoginPasswordListener loginPasswordListener) {
        mLoginPasswordListener = loginPasswordListener;
    }

    /**
     * 密码文字设置
     */
    public void setPasswordText(String text) {
        // setText triggers the text watcher, so the listener sees this change too; the icon is
        // then made INVISIBLE, not GONE as in the focus handler, so it keeps its layout space
        // until the next focus change.
        mHolder.etPassword.setText(text);
        mHolder.imgDeletePassword.setVisibility(INVISIBLE);
    }

    /**
     * 获取密码
     */
    public String getPasswordText() {
        // Leading and trailing spaces are removed, so a password typed as " pw " is returned as
        // "pw".
        return mHolder.etPassword.getText().toString().trim();
    }

    /**
     * 密码框当前是否有焦点
     */
    public boolean isPasswordFocus() {
        return mHolder.etPassword.isFocused();
    }

    /**
     * 请求获取焦点
     */
    public void requestPasswordFocus() {
        // The boolean result of requestFocus is ignored; isPasswordFocus can confirm afterwards
        // whether focus was taken.
        mHolder.etPassword.requestFocus();
    }

    /**
     * 密码输入框回调
     */
    public static interface LoginPasswordListener {
        public void passwordAfterTextChanged(Editable s);

        public void passworOnFocusChange(boolean hasFocus);

        /**
         * Receives the switch's state exactly as the switch reports it.
         */
        public void passwordOnStateChanged(boolean isSelectLeft);
    }
    public EditText getEtPassword() {
        return mHolder.etPassword;
    }

    public void setForgetPassWordListener(ForgetPassWordListener forgetPassWordListener) {
        this.forgetPassWordListener = forgetPassWordListener;
    }

    private class ViewHolder {
        private EditText etPassword;
        private DelImgView imgDeletePassword;
        private SwitchButtonViewNew sbvPasswordShow;
        private TextView tvForget;
    }

    /**
     * 忘记密码接口
     */
    public interface ForgetPassWordListener {
        void onClick();
    }

}
