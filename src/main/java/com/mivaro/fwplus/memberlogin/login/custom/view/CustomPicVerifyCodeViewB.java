/*
 * A 44dp-high picture verification code row shared by account and phone login: each constructor
 * inflates the code layout into this LinearLayout, and initView caches its children.
 * setPicVerifyCodeViewUi picks a mode, 1 for account and 2 for phone. The mode sets the hint and
 * routes text and focus events to one of the two listener fields, and the other listener is never
 * called. Callers load the image through getIvPicCheckCode and read the trimmed code through
 * getPicVerifyCodeText.
 */
package com.mivaro.fwplus.memberlogin.login.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.manager.vi.EBuyViManager;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

/**
 * 自定义的图片验证码输入框
 */
public class CustomPicVerifyCodeViewB extends LinearLayout {

    private static final String TAG = "CustomPicVerifyCodeView";

    private ViewHolder mHolder;
    private Context mContext;
    private int source;

    /**
     * Used only in mode 1 and read when each event fires, so while it is null the event is simply
     * dropped.
     */
    private LoginAccountPicVerifyCodeListener mLoginAccountPicVerifyCodeListener;
    /**
     * Used only in mode 2, in the same way.
     */
    private LoginPhonePicVerifyCodeListener mLoginPhonePicVerifyCodeListener;

    public void setLoginAccountPicVerifyCodeListener(LoginAccountPicVerifyCodeListener loginAccountPicVerifyCodeListener) {
        mLoginAccountPicVerifyCodeListener = loginAccountPicVerifyCodeListener;
    }

    public void setLoginPhonePicVerifyCodeListener(LoginPhonePicVerifyCodeListener loginPhonePicVerifyCodeListener) {
        mLoginPhonePicVerifyCodeListener = loginPhonePicVerifyCodeListener;
    }

    public CustomPicVerifyCodeViewB(Context context) {
        super(context);
        mContext = context;
        // The row is added at full width and 44dp high before initView, because findViewById
        // searches only attached children.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44));
        addView(View.inflate(context, R.layout.login_pic_verifycode_view_b, null), layoutParams);
        initView();
    }

    public CustomPicVerifyCodeViewB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44));
        addView(View.inflate(context, R.layout.login_pic_verifycode_view_b, null), layoutParams);
        initView();
    }

    public CustomPicVerifyCodeViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44));
        addView(View.inflate(context, R.layout.login_pic_verifycode_view_b, null), layoutParams);
        initView();
    }

    private void initView() {
        mHolder = new ViewHolder();
        mHolder.etPicCheckCode = findViewById(R.id.check_code_input_identifying);
        mHolder.imgDeletePicCheckCode = findViewById(R.id.img_delete_check_code_identifying);
        mHolder.ivPicCheckCode = findViewById(R.id.img_verified_identifying);
        mHolder.ivRefushPicCheckCode = findViewById(R.id.get_img_check_again_identifying);
    }

    /**
     * Any value other than 1 or 2 leaves the field without a hint, a clear-button binding or
     * listeners.
     */
    public void setPicVerifyCodeViewUi(int source) {
        if (source == 1) {
            mHolder.etPicCheckCode.setHint(mContext.getString(R.string.login_union_logon_verifycode_hint_a));
            // In account mode the field's XML layout params are replaced with full width,
            // wrap-content height, a 30dp left margin, vertical centring and weight 1; phone mode
            // keeps the XML params.
            LayoutParams pLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // EBuyViManager converts 30dp to pixels and the cast truncates the result, so a
            // converted value of 78.75 becomes a 78 pixel margin.
            pLp.setMargins((int) (EBuyViManager.getManager(mContext).dp2px(30)), 0, 0, 0);
            pLp.gravity = Gravity.CENTER_VERTICAL;
            pLp.weight = 1;

            mHolder.etPicCheckCode.setLayoutParams(pLp);
            mHolder.imgDeletePicCheckCode.setOperEditText(mHolder.etPicCheckCode);
            mHolder.etPicCheckCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mLoginAccountPicVerifyCodeListener != null) {
                        mLoginAccountPicVerifyCodeListener.accountPicVerifyCodeAfterTextChanged(s);
                    }
                }
            });
            // The account listener is told of the focus change before the clear button is updated.
            mHolder.etPicCheckCode.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mLoginAccountPicVerifyCodeListener != null) {
                        mLoginAccountPicVerifyCodeListener.accountPicVerifyCodeOnFocusChange(hasFocus);
                    }
                    // Same rule in both modes: the clear button is visible only when the field is
                    // focused and non-empty. For example, focused with "ab" shows it, and losing
                    // focus hides it as INVISIBLE, so its space is kept.
                    if (hasFocus && !TextUtils.isEmpty(mHolder.etPicCheckCode.getText())) {
                        mHolder.imgDeletePicCheckCode.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.imgDeletePicCheckCode.setVisibility(INVISIBLE);
                    }
                }
            });
        } else if (source == 2) {
            // Phone mode uses the second hint and the phone listener, with the same clear-button
            // rule.
            mHolder.etPicCheckCode.setHint(mContext.getString(R.string.login_union_logon_verifycode_hint_b));
            mHolder.imgDeletePicCheckCode.setOperEditText(mHolder.etPicCheckCode);
            mHolder.etPicCheckCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mLoginPhonePicVerifyCodeListener != null) {
                        mLoginPhonePicVerifyCodeListener.phonePicVerifyCodeAfterTextChanged(s);
                    }
                }
            });

            mHolder.etPicCheckCode.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mLoginPhonePicVerifyCodeListener != null) {
                        mLoginPhonePicVerifyCodeListener.phonePicVerifyCodeOnFocusChange(hasFocus);
                    }
                    if (hasFocus && !TextUtils.isEmpty(mHolder.etPicCheckCode.getText())) {
                        mHolder.imgDeletePicCheckCode.setVisibility(View.VISIBLE);
                    } else {
                        mHolder.imgDeletePicCheckCode.setVisibility(INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * setText fires whichever text watcher the chosen mode added, so that mode's listener hears
     * the change.
     */
    public void setPicVerifyCodeText(String picVerifyCodeText) {
        mHolder.etPicCheckCode.setText(picVerifyCodeText);
    }

    /**
     * Returns the field's text with surrounding spaces removed; an empty field gives an empty
     * string.
     */
    public String getPicVerifyCodeText() {
        return mHolder.etPicCheckCode.getText().toString().trim();
    }

    public EditText getEtPicCheckCode() {
        return mHolder.etPicCheckCode;
    }

    /**
     * The code picture itself is not loaded here; the caller sets it on this view.
     */
    public ImageView getIvPicCheckCode() {
        return mHolder.ivPicCheckCode;
    }

    private class ViewHolder {
        private EditText etPicCheckCode;//图片验证码输入框
        private DelImgView imgDeletePicCheckCode; //清空按钮
        private ImageView ivPicCheckCode;    //图片验证码显示
        private ImageView ivRefushPicCheckCode; //刷新图片验证码
    }

    /**
     * Account-mode callbacks: the text after each edit and focus gained or lost.
     */
    public interface LoginAccountPicVerifyCodeListener {
        void accountPicVerifyCodeAfterTextChanged(Editable s);

        void accountPicVerifyCodeOnFocusChange(boolean b);
    }

    /**
     * Phone-mode counterpart with the same two events.
     */
    public interface LoginPhonePicVerifyCodeListener {
        void phonePicVerifyCodeAfterTextChanged(Editable s);

        void phonePicVerifyCodeOnFocusChange(boolean b);
    }

}
