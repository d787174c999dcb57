/*
 * Manages an image verification code. It loads a code picture requested under a random UUID made
 * for this instance, and reloads the picture when it is tapped, ignoring fast double taps. It also
 * checks the text the user typed. The same UUID goes with every refresh, and getUuid exposes it
 * for the caller's later request. getPicCode returns a value only after checkImgCodeIsOk has run,
 * because that method is what reads the input field.
 */
package com.mivaro.fwplus.memberlogin.myebuy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.util.TimesUtils;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.Date;
import java.util.UUID;

public class ImageCodeView {

    private ImageView mImgCheckShow;

    private EditText mEtCheckCode;

    private String uuid;
    private Context context;
    private String imgCode;
    private String sceneId;

    public ImageCodeView(Context context, ImageView mPicImg, EditText etCheckCode) {
        this.context = context;
        mImgCheckShow = mPicImg;
        mEtCheckCode = etCheckCode;
        // The UUID is generated once per instance, so every refreshed image is requested under the
        // same id.
        uuid = UUID.randomUUID().toString();
        mImgCheckShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimesUtils.isFastDoubleClick()) {
                    refreshCheckImg();
                }
            }
        });
    }

    /**
     * 设置参sceneId.
     *
     * @param sceneId sceneId
     */
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * 刷新验证码
     */
    public void refreshCheckImg() {
        // The millisecond timestamp makes each refresh URL differ from the previous one.
        String url = SuningUrl.VCS_SUNING_COM + "vcs/imageCode.htm?uuid=" + uuid + "&yys=" + (new Date()).getTime();
        // sceneId is appended only if it was set through setSceneId before this refresh.
        if (!TextUtils.isEmpty(sceneId)) {
            url += "&sceneId=" + sceneId;
        }
        Meteor.with(context).loadImage(url, new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                // On success the new image replaces the old one and any typed code is cleared,
                // since that code belonged to the previous image. On failure a toast is shown and
                // an error drawable takes the image's place.
                if (imageInfo != null && imageInfo.getBitmap() != null) {
                    mImgCheckShow.setImageBitmap(imageInfo.getBitmap());
                    if (mEtCheckCode != null) {
                        mEtCheckCode.setText("");
                    }
                } else {
                    SuningToaster.showMessage(context, R.string.myebuy_req_pic_error);
                    mImgCheckShow.setImageResource(R.drawable.login_load_error);
                }
            }
        });

    }

    /**
     * Returns -1 when the trimmed input is 1 to 8 characters long. Otherwise it returns a string
     * resource id describing the problem. Input longer than 8 characters (9, for example) also
     * triggers a new image. The trimmed text is stored for getPicCode.
     */
    public int checkImgCodeIsOk() {
        int result = -1;
        imgCode = mEtCheckCode.getText().toString().trim();
        if (TextUtils.isEmpty(imgCode)) {
            result = R.string.myebuy_pic_code_no_null;
        } else if (imgCode.length() > 8) {
            result = R.string.myebuy_verificationcode_is_illegal;
            refreshCheckImg();
        }

        return result;
    }

    public String getUuid() {
        return uuid;
    }


    public String getPicCode() {

        return imgCode;
    }


}
