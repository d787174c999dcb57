/*
 * A 44dp-high picture verification code row: initView inflates the code layout into this
 * LinearLayout and caches its children. setPicVerifyCodeViewUi then sets the hint and forwards
 * text and focus events to the single listener. The caller fills the code image through
 * getIvPicCheckCode and reads the typed code with getPicVerifyCodeText.
 */
package com.mivaro.fwplus.memberlogin.login.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

/**
 * 自定义的图片验证码输入框
 */
public class CustomPicVerifyCodeView extends LinearLayout{

    private static final String TAG = "CustomPicVerifyCodeView";

    private ViewHolder mHolder;
    private Context mContext;
    private int source;

    /**
     * Checked for null on each event, so it may be set before or after setPicVerifyCodeViewUi.
     */
    private LoginAccountPicVerifyCodeListener mLoginAccountPicVerifyCodeListener;

    public void setLoginAccountPicVerifyCodeListener(LoginAccountPicVerifyCodeListener loginAccountPicVerifyCodeListener) {
        mLoginAccountPicVerifyCodeListener = loginAccountPicVerifyCodeListener;
    }

    public CustomPicVerifyCodeView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomPicVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public CustomPicVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Every constructor goes through this one path. It adds the row before looking up children,
     * because findViewById only finds views already attached here.
     */
    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44));
        addView(View.inflate(mContext, R.layout.login_pic_verifycode_view_b, null), layoutParams);
        mHolder = new ViewHolder();
        mHolder.etPicCheckCode = findViewById(R.id.check_code_input_identifying);
        mHolder.imgDeletePicCheckCode = findViewById(R.id.img_delete_check_code_identifying);
        mHolder.ivPicCheckCode = findViewById(R.id.img_verified_identifying);
        mHolder.ivRefushPicCheckCode = findViewById(R.id.get_img_check_again_identifying);
    }

    /**
     * Must run after construction and before input is expected, because the hint, the clear-button
     * binding and the event forwarding are all set here.
     */
    public void setPicVerifyCodeViewUi() {
        mHolder.etPicCheckCode.setHint(mContext.getString(R.string.login_union_logon_verifycode_hint_a));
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
                    mLoginAccountPicVerifyCodeListener.afterTextChanged(s);
                }
            }
        });
        mHolder.etPicCheckCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mLoginAccountPicVerifyCodeListener != null) {
                    mLoginAccountPicVerifyCodeListener.onFocusChange(hasFocus);
                }
                // Shows the clear button only when the field is focused and non-empty. Otherwise
                // the button is INVISIBLE, so it keeps its space in the row.
                if (hasFocus && !TextUtils.isEmpty(mHolder.etPicCheckCode.getText())) {
                    mHolder.imgDeletePicCheckCode.setVisibility(View.VISIBLE);
                } else {
                    mHolder.imgDeletePicCheckCode.setVisibility(INVISIBLE);
                }
            }
        });
    }

    /**
     * Setting text also fires the text watcher added in setPicVerifyCodeViewUi, so the listener is
     * told of it.
     */
    public void setPicVerifyCodeText(String picVerifyCodeText) {
        mHolder.etPicCheckCode.setText(picVerifyCodeText);
    }

    /**
     * Trims whitespace: " 7k2P " comes back as "7k2P", and an empty field returns an empty string.
     */
    public String getPicVerifyCodeText() {
        return mHolder.etPicCheckCode.getText().toString().trim();
    }

    public EditText getEtPicCheckCode() {
        return mHolder.etPicCheckCode;
    }

    /**
     * Exposes the image view so the caller can load the code picture into it.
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
     * Receives the code field's text after each edit and its focus state.
     */
    public interface LoginAccountPicVerifyCodeListener {
        void afterTextChanged(Editable s);

        void onFocusChange(boolean b);
    }

}
