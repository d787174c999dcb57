/*
 * Builds the password input row by inflating password_view into a fixed-height container and
 * caching its children. Once setPasswordViewUi(1) is called, it forwards text edits, focus changes
 * and switch toggles to a LoginPasswordListener. Handlers read the listener field when each event
 * fires, so the listener may be attached before or after setup. Getters expose the field itself,
 * its trimmed text and its focus state.
 */
package com.mivaro.fwplus.custome.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.DimenUtils;
import com.mivaro.fwplus.utils.StringUtils;

/**
 * 登录密码View
 *
 */

public class CustomPasswordView extends LinearLayout {
    private static final String TAG = "CustomPasswordView";
    /**
     * Set by initView in every constructor; all other methods depend on it being non-null.
     */
    private ViewHolder mHolder;
    private Context mContext;
    private int source;

    public void setLoginPasswordListener(LoginPasswordListener loginPasswordListener) {
        this.mLoginPasswordListener = loginPasswordListener;
    }

    private LoginPasswordListener mLoginPasswordListener;

    /**
     * All three constructors take the same steps: inflate, add at full width with a height from
     * DimenUtils.dip2px(mContext, 44), then cache the children.
     */
    public CustomPasswordView(Context context) {
        super(context);
        this.mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(mContext,44));
        addView(View.inflate(context, R.layout.password_view, null), layoutParams);
        initView();
    }

    public CustomPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(mContext,44));
        addView(View.inflate(context, R.layout.password_view, null), layoutParams);
        initView();
    }

    public CustomPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DimenUtils.dip2px(mContext,44));
        addView(View.inflate(context, R.layout.password_view, null), layoutParams);
        initView();
    }

    private void initView() {
        mHolder = new ViewHolder();
        mHolder.tvTag = (TextView) findViewById(R.id.textView);
        mHolder.etPassword = (EditText) findViewById(R.id.password);
        mHolder.imgDeletePassword = (DelImgView) findViewById(R.id.img_delete_password);
        mHolder.sbvPasswordShow = (SwitchButtonView) findViewById(R.id.sbv_password_show);
    }

    /**
     * 设置密码UI
     *
     * @param source 1：账号登录
     */
    public void setPasswordViewUi(int source) {
        // Only mode 1 is handled; any other value installs nothing, leaving no text, focus or
        // switch callbacks.
        if(source == 1){
            mHolder.etPassword.setHint(mContext.getString(R.string.logon_pwd_hint));
            mHolder.imgDeletePassword.setOperEditText(mHolder.etPassword);
            // Text watchers accumulate, so a second call to setPasswordViewUi forwards each edit
            // twice.
            mHolder.etPassword.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mLoginPasswordListener != null){
                        mLoginPasswordListener.passwordAfterTextChanged(s);
                    }
                }


            });
            mHolder.etPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (mLoginPasswordListener != null){
                        mLoginPasswordListener.passworOnFocusChange(hasFocus);
                        // Checks the raw text, not the trimmed value getPasswordText returns; as
                        // in the account view, the delete icon is toggled only when a listener is
                        // set.
                        if (hasFocus && !StringUtils.isEmpty(mHolder.etPassword.getText().toString())) {
                            mHolder.imgDeletePassword.setVisibility(VISIBLE);
                        } else {
                            mHolder.imgDeletePassword.setVisibility(GONE);
                        }
                    }
                }
            });
            // isSelectLeft is passed to the listener unchanged; this view does not itself change
            // the password field when the switch flips.
            mHolder.sbvPasswordShow.setOnSwitchStateChangeListener(new SwitchButtonView.OnStateChangeListener() {
                @Override
                public void onStateChanged(boolean isSelectLeft) {
                    if (mLoginPasswordListener != null){
                        mLoginPasswordListener.passwordOnStateChanged(isSelectLeft);
                    }
                }
            });
        }
    }

    /**
     * 设置密码输入框内容
     */
    public void setPasswordText(String text) {
        mHolder.etPassword.setText(text);
    }

    /**
     * 获取密码输入框内容
     *
     * @return String
     */
    public String getPasswordText() {
        // Trimmed, so leading or trailing spaces typed in the password are not part of the
        // returned value.
        return mHolder.etPassword.getText().toString().trim();
    }

    /**
     * 获取密码输入框是否有焦点
     *
     * @return boolean
     */
    public boolean isPasswordFocus() {
        // isFocused is true only when the field itself holds focus, not when a descendant does.
        return mHolder.etPassword.isFocused();
    }

    /**
     * 获取密码输入框焦点
     */
    public void requestPasswordFocus() {
        // The result of requestFocus is discarded, so callers cannot tell whether focus moved.
        mHolder.etPassword.requestFocus();
    }

    /**
     * 获取密码输入框
     *
     * @return EditText
     */
    public EditText getEtPassword() {
        return mHolder.etPassword;
    }

    /**
     * Caches the child views found once in initView.
     */
    private class ViewHolder{
        private TextView tvTag;
        /** 密码输入框 */
        private EditText etPassword;
        private DelImgView imgDeletePassword;
        private SwitchButtonView sbvPasswordShow;
    }

    /**
     * passwordAfterTextChanged fires after each edit, passworOnFocusChange on focus gain or loss,
     * and passwordOnStateChanged when the switch changes state.
     */
    public interface LoginPasswordListener{
        void passwordAfterTextChanged(Editable s);
        void passworOnFocusChange(boolean hasFocus);
        void passwordOnStateChanged(boolean isSelectLeft);
    }
}
