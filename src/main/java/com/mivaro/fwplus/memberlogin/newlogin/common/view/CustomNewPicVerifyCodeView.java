/*
 * A single-row input for a picture verification code, fixed at 44dp high, holding a text field, an
 * underline, a clear button, a rounded code image and a second image. initView inflates the
 * layout, finds the views and recolors the underline when the field gains or loses focus.
 * setPicVerifyCodeViewUi must then be called to set the hint, tie the clear button to the field
 * and forward text and focus events to LoginAccountPicVerifyCodeListener. The getters and setters
 * read and write the field and the code image directly.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.view;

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

/**
 * 登录中输入图形验证码的公用view,便于多处使用
 */
public class CustomNewPicVerifyCodeView extends LinearLayout {
    private static final String TAG = "CustomPicVerifyCodeView";

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 布局中的控件
     */
    private ViewHolder mHolder;

    /**
     * mLoginAccountPicVerifyCodeListener回调事件
     */
    private LoginAccountPicVerifyCodeListener mLoginAccountPicVerifyCodeListener;

    private int source;


    /**
     * The listener is read when each event fires, so it can be set before or after
     * setPicVerifyCodeViewUi; while it is null, events are dropped.
     */
    public void setLoginAccountPicVerifyCodeListener(LoginAccountPicVerifyCodeListener mLoginAccountPicVerifyCodeListener) {
        this.mLoginAccountPicVerifyCodeListener = mLoginAccountPicVerifyCodeListener;
    }

    /**
     * Each constructor stores the context and calls initView, so the holder views exist before any
     * other method is used.
     */
    public CustomNewPicVerifyCodeView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CustomNewPicVerifyCodeView(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public CustomNewPicVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * 初始化view布局
     */
    private void initView() {
        // Width matches the parent and height is fixed at 44dp in pixels, because inflating with a
        // null parent drops the layout root's own size.
        LayoutParams l = new LayoutParams(
                LayoutParams.MATCH_PARENT, DimenUtils.dip2px(
                mContext, 44.0f));
        View root = View.inflate(mContext,
                R.layout.login_pic_verifycode_view_new, null);
        addView(root, l);
        mHolder = new ViewHolder();

        mHolder.etPicCheckCode = (EditText) this
                .findViewById(R.id.check_code_input_identifying);
        mHolder.line = this
                .findViewById(R.id.line_cnp);
        mHolder.imgDeletePicCheckCode = (DelImgView) this
                .findViewById(R.id.img_delete_check_code_identifying);
        mHolder.ivPicCheckCode = (RoundImageView) this
                .findViewById(R.id.img_verified_identifying);
        mHolder.ivRefushPicCheckCode = (ImageView) this
                .findViewById(R.id.get_img_check_again_identifying);
        // The underline takes the selected-line color while the field has focus and the plain
        // login color otherwise.
        mHolder.etPicCheckCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                            @Override
                                                            public void onFocusChange(View view, boolean hasFocus) {
                                                                if (hasFocus) {
                                                                    mHolder.line.setBackgroundColor(
                                                                            mContext.getResources().getColor(R.color.myebuy_tab_select_line));
                                                                } else {
                                                                    mHolder.line.setBackgroundColor(
                                                                            mContext.getResources().getColor(R.color.pub_color_six_login));
                                                                }
                                                            }
                                                        });
    }
    /**
     * The radius is given in dp and converted to pixels by EBuyViManager, then narrowed to float
     * for the rounded image.
     */
    public void setRoundRadius(double radius) {
        EBuyViManager eBuyViManager = EBuyViManager.getManager(mContext);
        float dp2pxRound = (float) eBuyViManager.dp2px(radius);
       mHolder.ivPicCheckCode.setRoundRadius(dp2pxRound);
    }

    /**
     * 设置图形验证码输入框的UI和监听
     */
    public void setPicVerifyCodeViewUi() {
        mHolder.etPicCheckCode.setHint(mContext.getString(R.string.login_union_logon_verifycode_hint_a));
        // Links the clear button to the input field, so it acts on the code field.
        mHolder.imgDeletePicCheckCode.setOperEditText(mHolder.etPicCheckCode);
        // Only afterTextChanged forwards the edited text; the other two callbacks do nothing.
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
                // The clear button is visible only when the field is focused and not empty;
                // otherwise INVISIBLE keeps its space in the row.
                if (hasFocus && !TextUtils.isEmpty(mHolder.etPicCheckCode.getText()))
                    mHolder.imgDeletePicCheckCode.setVisibility(View.VISIBLE);
                else
                    mHolder.imgDeletePicCheckCode.setVisibility(View.INVISIBLE);
            }
        });
    }


    public void setPicVerifyCodeText(String s) {
        // setText runs the text watcher, so programmatic changes also reach the listener once
        // setPicVerifyCodeViewUi has run.
        mHolder.etPicCheckCode.setText(s);
    }

    public String getPicVerifyCodeText() {
        // Returns the entered code with surrounding whitespace removed, for example " ab12 "
        // becomes "ab12".
        return mHolder.etPicCheckCode.getText().toString().trim();
    }

    public EditText getEtPicCheckCode() {
        return mHolder.etPicCheckCode;
    }

    /**
     * Returns the rounded image whose corner radius setRoundRadius adjusts.
     */
    public ImageView getIvPicCheckCode() {
        return mHolder.ivPicCheckCode;
    }

    /**
     * 回调事件接口
     */
    public interface LoginAccountPicVerifyCodeListener {

        /**
         * Receives the field's text after each edit, including edits made through
         * setPicVerifyCodeText.
         */
        void afterTextChanged(Editable s);

        /**
         * Receives every focus change of the code field, before the clear button visibility is
         * updated.
         */
        void onFocusChange(boolean hasFocus);
    }

    /**
     * 持有布局中的控件
     */
    private class ViewHolder {
        private EditText etPicCheckCode;
        private View line;
        private DelImgView imgDeletePicCheckCode;
        private RoundImageView ivPicCheckCode;
        private ImageView ivRefushPicCheckCode;
    }

}
