/*
 * Builds a one-line picture verification code row from a layout: an input field, a delete icon,
 * the code image and an underline. Each constructor runs initView, which stores the child views in
 * a holder and recolors the underline on focus. Callers then call setPicVerifyCodeViewUi to set
 * the hint and forward text and focus events to the registered listener. That call replaces the
 * underline focus handler, because an EditText keeps only one focus listener. Text is read back
 * trimmed, and the input and image views are exposed so callers can load the picture or use them
 * directly.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.view;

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
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.manager.vi.EBuyViManager;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.view.DelImgView;

public class CustomNewPicVerifyCodeView extends LinearLayout {

    private static final String TAG = "CustomPicVerifyCodeView";
    private Context mContext;
    private LoginAccountPicVerifyCodeListener mLoginAccountPicVerifyCodeListener;
    private int source;
    private ViewHolder mHolder;

    /**
     * May be set before or after setPicVerifyCodeViewUi, because the callbacks read this field
     * each time they fire; while it is null, events are not forwarded.
     */
    public void setLoginAccountPicVerifyCodeListener(LoginAccountPicVerifyCodeListener loginAccountPicVerifyCodeListener) {
        mLoginAccountPicVerifyCodeListener = loginAccountPicVerifyCodeListener;
    }

    public CustomNewPicVerifyCodeView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomNewPicVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public CustomNewPicVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // Fixes the row height at 44dp converted to pixels, for example 132px at a density of 3,
        // and fills the parent width.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44f));
        // Inflated with no parent, so the row uses the layout params passed here instead of the
        // layout's own root params.
        addView(View.inflate(mContext, R.layout.login_pic_verifycode_view_new, null), layoutParams);
        mHolder = new ViewHolder();
        // 找到所有View
        mHolder.etPicCheckCode = (EditText) findViewById(R.id.check_code_input_identifying);
        mHolder.line = findViewById(R.id.line_cnp);
        mHolder.imgDeletePicCheckCode = (DelImgView) findViewById(R.id.img_delete_check_code_identifying);
        mHolder.ivPicCheckCode = (RoundImageView) findViewById(R.id.img_verified_identifying);
        mHolder.ivRefushPicCheckCode = (ImageView) findViewById(R.id.get_img_check_again_identifying);

        // 初始化所有View的监听
        mHolder.etPicCheckCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mHolder.line.setBackgroundColor(mContext.getResources().getColor(R.color.myebuy_tab_select_line));
                } else {
                    mHolder.line.setBackgroundColor(mContext.getResources().getColor(R.color.pub_color_six_login));
                }
            }
        });


    }

    public void setRoundRadius(double radius) {
        // Converts the radius from dp to pixels through the manager and narrows the result to
        // float before applying it to the code image.
        mHolder.ivPicCheckCode.setRoundRadius((float) EBuyViManager.getManager(mContext).dp2px(radius));
    }

    /**
     * 初始化图片验证码UI
     */
    public void setPicVerifyCodeViewUi() {
        mHolder.etPicCheckCode.setHint(mContext.getString(R.string.login_union_logon_verifycode_hint_a));
        mHolder.imgDeletePicCheckCode.setOperEditText(mHolder.etPicCheckCode);
        // Each call to this method adds another watcher, so calling it twice makes the listener
        // receive afterTextChanged twice for every edit.
        mHolder.etPicCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mLoginAccountPicVerifyCodeListener != null) {
                    mLoginAccountPicVerifyCodeListener.afterTextChanged(s);
                }
            }
        });

        mHolder.etPicCheckCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (mLoginAccountPicVerifyCodeListener != null) {
                    mLoginAccountPicVerifyCodeListener.onFocusChange(hasFocus);
                }
                // The delete icon appears only when the field gains focus while holding text, and
                // is otherwise INVISIBLE so it keeps its space; typing alone does not change it
                // here, only focus changes do.
                if (hasFocus && !TextUtils.isEmpty(mHolder.etPicCheckCode.getText())) {
                    mHolder.imgDeletePicCheckCode.setVisibility(View.VISIBLE);
                } else {
                    mHolder.imgDeletePicCheckCode.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void setPicVerifyCodeText(String verifyCode){
        mHolder.etPicCheckCode.setText(verifyCode);
    }

    public String getPicVerifyCodeText(){
        // Surrounding whitespace is dropped, so an input of " ab12 " returns "ab12" and a blank
        // field returns an empty string.
        return mHolder.etPicCheckCode.getText().toString().trim();
    }

    public interface LoginAccountPicVerifyCodeListener {
        void afterTextChanged(Editable s);

        void onFocusChange(boolean hasFocus);
    }

    public EditText getEtPicCheckCode() {
        return mHolder.etPicCheckCode;
    }

    public ImageView getIvPicCheckCode() {
        return mHolder.ivPicCheckCode;
    }

    /**
     * Holds the child views found once in initView, so later methods reuse them without calling
     * findViewById again.
     */
    private class ViewHolder {
        private EditText etPicCheckCode;
        private DelImgView imgDeletePicCheckCode;
        private RoundImageView ivPicCheckCode;
        private ImageView ivRefushPicCheckCode;
        private View line;
    }
}
