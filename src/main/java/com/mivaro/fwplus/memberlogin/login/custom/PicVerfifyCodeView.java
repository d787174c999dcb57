/*
 * Loads an image verification code into an ImageView and checks what the user types into the
 * paired EditText. Each load requests a new image from a fixed URL that carries this instance's
 * uuid and a timestamp, and it adds sceneId only when the LoginCode switch is "0". Tapping the
 * image reloads it, and both check methods also reload it when the typed length is outside 4 to 8.
 * The check methods store the trimmed input, which getPicCode then returns, and getUuid returns
 * the id sent with the image requests.
 */
package com.mivaro.fwplus.memberlogin.login.custom;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB1Activity;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.system.NetConnectService;

import java.util.Date;
import java.util.UUID;

public class PicVerfifyCodeView {
    private SuningBaseActivity mContext;
    private ImageView mImgCheckShow;
    private EditText mEtCheckCode;
    /**
     * Generated once per instance and reused by every refresh until setUuid replaces it.
     */
    private String uuid;
    /**
     * Set only by checkImgCode or checkImgCodeIsOk, so getPicCode returns null before either has
     * run.
     */
    private String imgCode;
    /** 图片验证码场景ID，仅在LoginCode开关为"0"时附加到请求中 */
    private String sceneId;
    /**
     * Read from the switch manager at construction with a default of "0"; setSwLoginCode overrides
     * it, and the change takes effect on the next refresh.
     */
    private String swLoginCode;
    /**
     * When non-empty, this extra click event is recorded on every refresh made while the network
     * is available.
     */
    private String clickEventString;

    public PicVerfifyCodeView(SuningBaseActivity context, ImageView mPicImg, EditText etCheckCode) {
        mContext = context;
        mImgCheckShow = mPicImg;
        mEtCheckCode = etCheckCode;
        uuid = UUID.randomUUID().toString();

        mImgCheckShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCheckImg();
            }
        });
        // 获取LoginCode开关状态
        swLoginCode = SwitchManager.getInstance(mContext).getSwitchValue("LoginCode", "0");
    }

    /**
     * Like the first constructor, but a tap on the image first records statistics: fixed ids when
     * the host is RegisterB1Activity, otherwise the supplied clickEvent.
     */
    public PicVerfifyCodeView(final SuningBaseActivity context, final ImageView mPicImg, final EditText etCheckCode, final String clickEvent) {
        mContext = context;
        mImgCheckShow = mPicImg;
        mEtCheckCode = etCheckCode;
        uuid = UUID.randomUUID().toString();

        mImgCheckShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof RegisterB1Activity){
                    StatisticsTools.setClickEvent("8990107");
                    StatisticsTools.setSPMClick("Ovjv","2","7",null,null);
                }else{
                    StatisticsTools.setClickEvent(clickEvent);
                    StatisticsTools.setSPMClick("103","2",clickEvent,null,null);
                }
                refreshCheckImg();
            }
        });
        // 获取LoginCode开关状态
        swLoginCode = SwitchManager.getInstance(mContext).getSwitchValue("LoginCode", "0");
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSwLoginCode(String swLoginCode) {
        this.swLoginCode = swLoginCode;
    }

    public void setClickEventString(String clickEventString) {
        this.clickEventString = clickEventString;
    }

    public void refreshCheckImg() {
        // When no network is available, only a toast is shown and the current image and input stay
        // unchanged.
        NetConnectService connectService = (NetConnectService) mContext.getService("net_connect");
        if (connectService.isNetworkAvailable()) {
            // This event is recorded only on a login page, in addition to any clickEventString.
            if (mContext instanceof LoginActivity) {
                StatisticsTools.setClickEvent("1140104");
                StatisticsTools.setSPMClick("114", "1", "1140104", null, null);
            }

            if (!TextUtils.isEmpty(clickEventString)) {
                StatisticsTools.setClickEvent(clickEventString);
            }

            // The millisecond timestamp makes every request URL distinct even though uuid stays
            // the same between refreshes.
            String imgUrl = SuningUrl.VCS_SUNING_COM + "vcs/imageCode.htm?uuid=" + uuid + "&yys=" + new Date().getTime();
            if (!TextUtils.isEmpty(sceneId) && "0".equals(swLoginCode)) {
                imgUrl = imgUrl + "&sceneId=" + sceneId;
            }
            // The host's loading view stays up until the load callback, which hides it on both
            // success and failure.
            displayInnerLoadView();

            SuningLog.d(this, "pic_url = " + imgUrl);
            Meteor.with(mContext).loadImage(imgUrl, new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo info) {
                    hideInnerLoadView();
                    // On success the input is cleared, so text typed for the previous image does
                    // not remain; on failure an error toast and a placeholder image are shown.
                    if (info.getBitmap() != null) {
                        mImgCheckShow.setImageBitmap(info.getBitmap());
                        // 重置图片输入框
                        if(mEtCheckCode != null) {
                            mEtCheckCode.setText("");
                        }
                    } else {
                        displayToast(mContext.getString(R.string.myebuy_req_pic_error));
                        mImgCheckShow.setImageResource(R.drawable.login_load_error);
                    }
                }
            });
        } else {
            displayToast(R.string.login_act_logon_net_error);
        }
    }

    /**
     * 检查用户输入的图片验证码格式（非空且长度为4到8位）
     *
     * @return 格式合法返回true
     */
    public boolean checkImgCode() {
        // Example: " ab12 " is trimmed to "ab12", length 4, and returns true; "abc" shows a toast,
        // reloads the image and returns false; empty input only toasts and does not reload.
        boolean isOk = false;
        imgCode = mEtCheckCode.getText().toString().trim();
        if (TextUtils.isEmpty(imgCode)) {
            displayToast(R.string.myebuy_pic_code_no_null);
        } else {
            final int imgCodeLen = imgCode.length();
            if (imgCodeLen >= 4 && imgCodeLen <= 8) {
                isOk = true;
            } else {
                displayToast(R.string.login_get_voice_verify_code_pic_code_error);
                refreshCheckImg();
            }
        }
        return isOk;
    }

    /**
     * 检查用户输入的图片验证码格式，返回提示字符串
     *
     * @return 格式合法返回空字符串，否则返回错误提示
     */
    public String checkImgCodeIsOk() {
        // Applies the same rule as checkImgCode but returns a message instead of showing it, with
        // "" meaning valid; the length error uses a different string resource.
        String isOk = "";
        imgCode = mEtCheckCode.getText().toString().trim();
        if (TextUtils.isEmpty(imgCode)) {
            isOk = mContext.getString(R.string.myebuy_pic_code_no_null);
        } else {
            final int imgCodeLen = imgCode.length();
            if (imgCodeLen < 4 || imgCodeLen > 8) {
                isOk = mContext.getString(R.string.myebuy_verificationcode_is_illegal);
                refreshCheckImg();
            }
        }
        return isOk;
    }

    /**
     * Does not reload the image; the new id is used from the next refresh on.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getPicCode() {
        return imgCode;
    }

    /**
     * The loading and toast helpers delegate to the host activity and are protected, so a subclass
     * can redirect them.
     */
    protected void displayInnerLoadView() {
        mContext.showLoadingView();
    }

    protected void hideInnerLoadView() {
        mContext.hideLoadingView();
    }

    protected void displayToast(CharSequence msg) {
        mContext.displayToast(msg);
    }

    protected void displayToast(final int msg) {
        mContext.displayToast(msg);
    }

    /**
     * Returns "" when no input field was given, and it neither validates the text nor updates the
     * stored code.
     */
    public String getCurrentEditString(){
        String editText = "";
        if (null != mEtCheckCode){
            editText = mEtCheckCode.getText().toString().trim();
        }
        return editText;
    }

}
