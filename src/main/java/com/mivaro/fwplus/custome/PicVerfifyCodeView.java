/*
 * Drives an image captcha for the login screen: it loads a picture tied to a per-instance UUID
 * into the given ImageView, reloads it on tap, and checks the code typed into the EditText. Each
 * refresh builds the image URL, shows the activity's loading view, and lets the image library call
 * back with a bitmap or a failure, and both callbacks hide that view. The check methods store the
 * typed code, which getPicCode returns alongside getUuid.
 */
package com.mivaro.fwplus.custome;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.login.LoginActivity;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.ImageUtils;

import java.util.Date;
import java.util.UUID;

/**
 * 类：PicVerfifyCodeView
 * <p>
 * 描述：图片验证码自定义View
 */
public class PicVerfifyCodeView {

    private ImageView mImgCheckShow;
    private EditText mEtCheckCode;
    private LoginActivity mContext;
    //图片验证码uuid
    private String uuid;
    //验证码场景id
    private String sceneId;
    //图片验证码
    private String imgCode;
    private String swLoginCode;

    public PicVerfifyCodeView(LoginActivity context, ImageView mPicImg, EditText etCheckCode) {
        this.mContext = context;
        this.mImgCheckShow = mPicImg;
        this.mEtCheckCode = etCheckCode;
        // A new random UUID for each instance goes into every image URL; setUuid replaces it, and
        // the next refresh asks for an image under the new value.
        uuid = UUID.randomUUID().toString();
        mImgCheckShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCheckImg();
            }
        });
    }

    /**
     * Only refreshCheckImg reads this, so a new scene id takes effect on the next refresh; null or
     * empty leaves the parameter off the URL.
     */
    public void setSceneId(String sceneId){
        this.sceneId = sceneId;
    }

    /**
     * 刷新图片验证码.
     */
    public void refreshCheckImg() {
        // Offline, only a toast is shown: no loading view, no request, and the current picture
        // stays.
        if(mContext.isNetworkAvailable()){
            // Appending the current millisecond time gives each refresh a different URL while the
            // UUID stays the same.
            String imgUrl = NetworkConstants.VCS_SUNING_COM + "vcs/imageCode.htm?uuid="
                    + uuid  +"&yys="+ new Date().getTime();
            if(!TextUtils.isEmpty(sceneId)){
                imgUrl = imgUrl + "&sceneId="+sceneId;
            }
            displayInnerLoadView();
            FWPlusLog.d(this, "pic_url = " + imgUrl);

            ImageUtils.getInstance().showImage(mContext,
                    mImgCheckShow, imgUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    hideInnerLoadView();
                    if (resource != null) {
                        mImgCheckShow.setImageBitmap(resource);
                        // Clearing the field when a new picture arrives keeps text typed for the
                        // old picture from being checked against this one.
                        if (mEtCheckCode != null) {
                            mEtCheckCode.setText("");
                        }
                    } else {
                        displayToast(mContext.getString(R.string.req_pic_error));
                        mImgCheckShow.setImageResource(R.drawable.login_load_error);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    hideInnerLoadView();
                    displayToast(mContext.getString(R.string.req_pic_error));
                    mImgCheckShow.setImageResource(R.drawable.login_load_error);
                }
            });
        }else {
            displayToast(R.string.act_logon_net_error);
        }

    }


    /**
     * desc：验证图片验证码是否填写正确
     */
    public boolean checkImgCode(){
        // A trimmed code of 4 to 8 characters passes. "ab12" is accepted, while "abc" (3) or a
        // 9-character entry shows the illegal-code toast and also loads a new picture.
        boolean isTrue = false;

        // The code is stored even when it is invalid, so getPicCode returns the last checked
        // input, or null before any check.
        imgCode = mEtCheckCode.getText().toString().trim();
        if (TextUtils.isEmpty(imgCode)) {
            displayToast(R.string.pic_code_no_null);
        }else {
            int codeIntLength = imgCode.length();
            if(codeIntLength < 4 || codeIntLength > 8){
                displayToast(R.string.verificationcode_is_illegal);
                refreshCheckImg();
            }else {
               isTrue = true;
            }
        }
        return isTrue;
    }

    /**
     * Follows the same rules as checkImgCode but returns the message instead of showing it: an
     * empty string means the code passed. A bad length still triggers a refresh.
     */
    public String checkImgCodeIsOk() {
        String errormsg = "";

        imgCode = mEtCheckCode.getText().toString().trim();
        if (TextUtils.isEmpty(imgCode)) {
            errormsg = mContext.getString(R.string.pic_code_no_null);
        }else {
            int codeIntLength = imgCode.length();
            if(codeIntLength < 4 || codeIntLength > 8){
                errormsg = mContext.getString(R.string.verificationcode_is_illegal);
                refreshCheckImg();
            }
        }
        return errormsg;
    }

    public void setUuid(String uuid){
        this.uuid = uuid;
    }

    /**
     * Returns the UUID that was placed in the image URL, so the caller can send it together with
     * the typed code.
     */
    public String getUuid(){
        return uuid;
    }

    public String getPicCode(){
        return imgCode;
    }

    /**
     * Being protected, these forwarders to the login activity can be overridden to change how
     * loading and messages are shown.
     */
    protected void displayInnerLoadView(){
        mContext.showLoadingView();
    }

    protected void hideInnerLoadView(){
        mContext.hideLoadingView();
    }

    protected void displayToast(CharSequence charSequence){
        mContext.displayToast(charSequence);
    }

    protected void displayToast(int resId){
        mContext.displayToast(resId);
    }
}
