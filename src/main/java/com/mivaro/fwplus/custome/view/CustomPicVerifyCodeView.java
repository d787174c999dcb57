/*
 * A fixed-height row that inflates the picture verification code layout and exposes its input
 * field and code image. Callers pass 1 (account login) or 2 (phone login) to
 * setPicVerifyCodeViewUi. That call sets the label and hint, hands the field to the delete icon,
 * and routes text and focus events to the matching listener interface. Every constructor runs
 * initView after inflating, so the holder is filled before any public method is used. The listener
 * fields are read only when an event fires, so a listener can be set before or after
 * setPicVerifyCodeViewUi. Any other source value leaves the field with no watcher.
 */
package com.mivaro.fwplus.custome.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.DimenUtils;

public class CustomPicVerifyCodeView extends LinearLayout{
    private ViewHolder mHolder;
    private Context mContext;
    private int source;
    private LoginAccountPicVerifyCodeListener mLoginAccountPicVerifyCodeListener;
    private LoginPhonePicVerifyCodeListener mLoginPhonePicVerifyCodeListener;

    public void setLoginAccountPicVerifyCodeListener(LoginAccountPicVerifyCodeListener loginAccountPicVerifyCodeListener) {
        mLoginAccountPicVerifyCodeListener = loginAccountPicVerifyCodeListener;
    }
    public void setLoginPhonePicVerifyCodeListener(LoginPhonePicVerifyCodeListener loginPhonePicVerifyCodeListener) {
        mLoginPhonePicVerifyCodeListener = loginPhonePicVerifyCodeListener;
    }

    public CustomPicVerifyCodeView(Context context) {
        super(context);
        mContext = context;
        // The inflated layout is added as a single child with parent width and a height of 44 dp,
        // converted to pixels. addView must come before initView because findViewById only
        // searches views already in this hierarchy.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44));
        this.addView(View.inflate(context, R.layout.pic_verifycode_view, null), layoutParams);
        initView();
    }

    public CustomPicVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44));
        this.addView(View.inflate(context, R.layout.pic_verifycode_view, null), layoutParams);
        initView();
    }

    public CustomPicVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(mContext, 44));
        this.addView(View.inflate(context, R.layout.pic_verifycode_view, null), layoutParams);
        initView();
    }

    /**
     * Fills the holder from the inflated layout. An id missing from that layout leaves its field
     * null, and setPicVerifyCodeViewUi would then throw when it uses that field.
     */
    private void initView() {
        mHolder = new ViewHolder();
        mHolder.tvTag = findViewById(R.id.textView);
        mHolder.etPicCheckCode = findViewById(R.id.check_code_input_identifying);
        mHolder.imgDeletePicCheckCode = findViewById(R.id.img_delete_check_code_identifying);
        mHolder.ivPicCheckCode = findViewById(R.id.img_verified_identifying);
        mHolder.ivRefushPicCheckCode = findViewById(R.id.get_img_check_again_identifying);
    }

    /**
     * addTextChangedListener accumulates watchers, so calling this twice makes every edit reach
     * the listener twice. The focus listener, by contrast, is replaced by each call.
     */
    public void setPicVerifyCodeViewUi(int source) {
        //1表示通过用户名密码登录的界面图形验证码
        if (source == 1) {
            mHolder.tvTag.setText(mContext.getString(R.string.logon_verifycode));
            mHolder.etPicCheckCode.setHint(mContext.getString(R.string.union_logon_verifycode_hint));
            mHolder.imgDeletePicCheckCode.setOperEditText(mHolder.etPicCheckCode);
            mHolder.etPicCheckCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Until an account listener is set, edits are simply not reported. Because the
                    // field is read at event time, a listener set later still receives later
                    // edits.
                    if(mLoginAccountPicVerifyCodeListener != null){
                        mLoginAccountPicVerifyCodeListener.accountPicVerifyCodeAfterTextChanged(s);
                    }
                }
            });

            mHolder.etPicCheckCode.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(mLoginAccountPicVerifyCodeListener != null){
                        mLoginAccountPicVerifyCodeListener.accountPicVerifyCodeOnFocusChange(hasFocus);
                    }
                    // Only the account setup hides the delete icon when the field loses focus. The
                    // phone setup leaves the icon's visibility unchanged.
                    if (hasFocus) {
                    } else {
                        mHolder.imgDeletePicCheckCode.setVisibility(View.GONE);
                    }
                }
            });

        }else if(source == 2){//2表示通过手机登录的界面图形验证码
            // The phone setup differs from the account setup in its label and listener; it uses
            // the same hint.
            mHolder.tvTag.setText(mContext.getString(R.string.logon_verifycode_phone));
            mHolder.etPicCheckCode.setHint(mContext.getString(R.string.union_logon_verifycode_hint));
            mHolder.imgDeletePicCheckCode.setOperEditText(mHolder.etPicCheckCode);
            mHolder.etPicCheckCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void afterTextChanged(Editable s) {
                    if(mLoginPhonePicVerifyCodeListener != null){
                        mLoginPhonePicVerifyCodeListener.phonePicVerifyCodeAfterTextChanged(s);
                    }
                }
            });

            mHolder.etPicCheckCode.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(mLoginPhonePicVerifyCodeListener != null){
                        mLoginPhonePicVerifyCodeListener.phonePicVerifyCodeOnFocusChange(hasFocus);
                    }
                }
            });

        }
    }
    /**
     * The text is stored exactly as given. Only the getter trims.
     */
    public void setPicVerifyCodeText(String charSequence){
        mHolder.etPicCheckCode.setText(charSequence);
    }

    public String getPicVerifyCodeText(){
        // Leading and trailing spaces are trimmed. A field holding only spaces therefore returns
        // an empty string.
        return mHolder.etPicCheckCode.getText().toString().trim();
    }

    /**
     * Exposes the raw field so callers can attach their own behaviour beyond the two listener
     * interfaces.
     */
    public EditText getEtPicCheckCode() {
        return mHolder.etPicCheckCode;
    }

    /**
     * Exposes the image view so the caller can load the code picture into it; nothing here loads
     * the image.
     */
    public ImageView getIvPicCheckCode() {
        return mHolder.ivPicCheckCode;
    }

    /**
     * 内部类
     */
    private class ViewHolder{
        private TextView tvTag;
        private EditText etPicCheckCode;
        private DelImgView imgDeletePicCheckCode;
        private ImageView ivPicCheckCode;
        private ImageView ivRefushPicCheckCode;
    }

    /**
     * Called only after setPicVerifyCodeViewUi(1); a view set up with source 2 never calls these
     * methods.
     */
    public interface LoginAccountPicVerifyCodeListener {
        void accountPicVerifyCodeOnFocusChange(boolean hasFocus);

        void accountPicVerifyCodeAfterTextChanged(Editable s);
    }

    /**
     * Called only after setPicVerifyCodeViewUi(2).
     */
    public interface LoginPhonePicVerifyCodeListener {
        void phonePicVerifyCodeOnFocusChange(boolean hasFocus);

        void phonePicVerifyCodeAfterTextChanged(Editable s);
    }

}
