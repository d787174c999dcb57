package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.model.NeedVerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.common.model.NeedVerifyCodeNewModel;
import com.mivaro.fwplus.memberlogin.login.common.model.NewPassPort;
import com.mivaro.fwplus.memberlogin.login.common.model.VerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.common.task.GetIarVerifyCodeTicketTask;
import com.mivaro.fwplus.memberlogin.login.custom.PicVerfifyCodeView;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterPasswordBActivity;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.login.util.GifUtil;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.commonview.shape.RoundImageView;
import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifImageView;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;
import java.util.HashMap;

public class LoginActivity extends SuningBaseActivity implements UserService.LoginCallback, SuningNetTask.OnResultListener {

    private TextView mTvNoMsg; // 语音验证码无法接收的文字
    private boolean mHasHistory;

    private boolean mAccountIsPhone;
    private boolean isAccountNeedVerifyCode;
    private boolean isAccountUseSlideVerifycode;
    private boolean isAccountUseIarVertifycode;
    private boolean isPhoneNeedVerifyCode;
    private boolean isPhoneUseSlideVerifycode;
    private boolean isPhoneVerifyEdited;   // 手机输入验证码
    private boolean isAccountPasswordLogin; // Tab是否手机快捷登录还是密码登录

    private String mAccount; // 要登录的账号 手机或者邮箱
    private String mPhone; // 手机号
    private RegetCodeButton mBtnGetMsg; // 获取验证码的按钮
    private PicVerfifyCodeView mPhonePicVfyCodeView;  // 获取语音验证码失败次数多时,展示快捷登录的图形验证码
    private String mPhoneSliderCode; //获取语音验证码-快捷登录-滑块验证码的返回值
    private SlidingButtonLayout mPhoneSliderButton; //获取语音验证-快捷登录-的滑动验证码
    private VertifyCodeView mPhoneVerifyCodeView; //验证框view
    private FrameLayout voiceVerifyCodeView; //整个语音验证界面
    private LinearLayout voiceVerifyCodeViewSuccess; //成功接收到电话Logo界面
    private GifImageView dialingIcon; //拨打电话的gif icon
    private volatile boolean isIarRunning;

    private String mIsFirstIn;

    private RoundImageView mIvLoginLogo;
    private RoundImageView mIvLoginLogoFirst;
    private RoundImageView ivLogoSecretFree;

    private String passportLogo;
    private String srs1;
    private String susYfbqian;
    private String susNewgift;
    private String susNewbutton;
    private String susNewbuttonLinkUrl;
    private String susAd;
    private String susAdLinkUrl;
    private String srsBack;

    private boolean isCmsSuccess = false;

    private String mIarTicket;

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Results that arrive after cancellation or while the activity is finishing are dropped
        // before any view is touched.
        if (task.isCanceled() || isFinishing()) {
            return;
        }
        if (!isFinishing()) {
            switch (task.getId()) {
                case 101: // 获取是否需要短信验证码
                    // Only tasks 101 and 102 are reported to the custom log manager.
                    CustomLogManager.get(this).collect(task, MemberStringUtil.getString(R.string.login_module_name_member), MemberStringUtil.getString(R.string.login_interface_desc_need_verification_code));
                    dealNeedVerifyTaskResult(result);
                    break;
                case 102: // 获取用户登录用户名密码的后台加密参数
                    CustomLogManager.get(this).collect(task, MemberStringUtil.getString(R.string.login_module_name_member), MemberStringUtil.getString(R.string.login_interface_desc_login));
                    dealUnionLoginTaskResult(result);
                    break;
                case 103: // 手机密码b登录获取后台加密参数
                    dealVerifyCodeLoginTaskBResult(result);
                    break;
                case 104: // 获取手机验证码
                    dealPhoneVerifyCodeTaskResult(result);
                    break;
                case 105: // 获取语音验证码
                    dealVoiceVerifyCodeTaskResult(result);
                    break;
                case 106:
                    // 非生产环境先弹框确认
                    if ("prd".equals(SuningUrl.ENVIRONMENT)){
                        dealZFBSignTaskResult(result);
                    }else {
                        View.OnClickListener positiveListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dealZFBSignTaskResult(result);
                            }
                        };
                        CustomDialog.Builder loadBuilder = new CustomDialog.Builder().setMessage("pre sit").setRightButton(getString(R.string.myebuy_pub_confirm), positiveListener);
                        loadBuilder.setCancelable(false);
                        showDialog(loadBuilder.create());
                    }

                    break;
                case 107://cms 拿对应logo 和图片
                    if (result != null && result.isSuccess() && result.getData() != null) {
                        isCmsSuccess = true;
                        HashMap data = (HashMap) result.getData();
                        handleData(data);
                        // The CMS logo goes into mIvLoginLogo only when no head image is saved in
                        // preferences. A first visit, where mIsFirstIn is empty, loads both logo
                        // views whatever the preference holds.
                        if (TextUtils.isEmpty(SuningSP.getInstance().getPreferencesVal("LOGIN_B_HEAD_IMAGE",""))){
                            Meteor.with(this).loadImage(passportLogo, mIvLoginLogo, 0);
                        }

                        if (TextUtils.isEmpty(mIsFirstIn)) {
                            Meteor.with(this).loadImage(passportLogo, mIvLoginLogoFirst, 0);
                            Meteor.with(this).loadImage(passportLogo, mIvLoginLogo, 0);
                        }
                        // Only the secret-free logo checks the URL first. The loads above may be
                        // passed an empty or null passportLogo.
                        if (!TextUtils.isEmpty(passportLogo)) {
                            Meteor.with(this).loadImage(passportLogo, ivLogoSecretFree, 0);
                        }
                    } else {
                        // On failure the flag drops, but fields filled by an earlier successful
                        // response keep their values.
                        isCmsSuccess = false;
                    }

                    break;
                case 108:
                    dealSyncLoginTaskResult(result);
                    break;
                case 109:// 新版获取是否需要验证码
                    dealNeedVerifyTaskResultNew(result);
                    break;

                case 110:// 获取iarticket的task
                    // The in-flight flag is cleared before the success check, so a failed request
                    // does not block the next attempt from initIarVertify.
                    isIarRunning = false;
                    if (result.isSuccess()) {
                        mIarTicket = (String) result.getData();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Each CMS key reads only the first tag. A missing key, a null or empty tag list or a null
     * first tag leaves that field as it was instead of clearing it.
     */
    private void handleData(HashMap data) {
        NewPassPort passportlogo = (NewPassPort) data.get("passportlogo");
        if (passportlogo != null) {
            if (passportlogo.getTag() != null && passportlogo.getTag().size() > 0 && passportlogo.getTag().get(0) != null) {
                passportLogo = passportlogo.getTag().get(0).getPicUrl();
                if (!TextUtils.isEmpty(passportLogo)) {
                    // The CMS image prefix is added only to a non-empty path, so an empty picUrl
                    // stays empty and does not become a bare prefix.
                    passportLogo = ImageUrlBuilder.getCMSImgPrefixURI() + passportLogo;
                }

            }
        }

        NewPassPort srsPassPort = (NewPassPort) data.get("srs1");
        if (srsPassPort != null &&  srsPassPort.getTag() != null && srsPassPort.getTag().size() > 0 && srsPassPort.getTag().get(0) != null) {
            srs1 = srsPassPort.getTag().get(0).getElementName();
        }

        NewPassPort susYfbqianPassPort = (NewPassPort) data.get("sus_yfbqian");
        if (susYfbqianPassPort != null &&  susYfbqianPassPort.getTag() != null && susYfbqianPassPort.getTag().size() > 0 && susYfbqianPassPort.getTag().get(0) != null) {
            susYfbqian = susYfbqianPassPort.getTag().get(0).getElementName();
        }

        NewPassPort susNewGiftPassPort = (NewPassPort) data.get("sus_newgift");
        if (susNewGiftPassPort != null &&  susNewGiftPassPort.getTag() != null && susNewGiftPassPort.getTag().size() > 0 && susNewGiftPassPort.getTag().get(0) != null) {
            susNewgift = susNewGiftPassPort.getTag().get(0).getElementName();
        }

        NewPassPort susNewButtonPassPort = (NewPassPort) data.get("sus_newbutton");
        if (susNewButtonPassPort != null &&  susNewButtonPassPort.getTag() != null && susNewButtonPassPort.getTag().size() > 0 && susNewButtonPassPort.getTag().get(0) != null) {
            susNewbutton = susNewButtonPassPort.getTag().get(0).getElementName();
            susNewbuttonLinkUrl = susNewButtonPassPort.getTag().get(0).getLinkUrl();
        }

        NewPassPort susAdPassPort = (NewPassPort) data.get("sus_ad");
        if (susAdPassPort != null &&  susAdPassPort.getTag() != null && susAdPassPort.getTag().size() > 0 && susAdPassPort.getTag().get(0) != null) {
            susAd = susAdPassPort.getTag().get(0).getPicUrl();
            susAdLinkUrl = susAdPassPort.getTag().get(0).getLinkUrl();
        }

        NewPassPort srsBackPassPort = (NewPassPort) data.get("srs_back");
        if (srsBackPassPort != null &&  srsBackPassPort.getTag() != null && srsBackPassPort.getTag().size() > 0 && srsBackPassPort.getTag().get(0) != null) {
            srsBack = srsBackPassPort.getTag().get(0).getElementName();
        }

    }

    /**
     * 获取手机验证码的逻辑处理
     */
    private void dealPhoneVerifyCodeTaskResult(SuningNetResult result) {
        hideLoadingView();
        if (result.isSuccess()) {
            onSendSMSSuccess((int) result.getData());

        } else {
            // 获取手机验证码失败时的处理
            dealPhoneVerifyCodeLoginFail((VerifyCodeModel) result.getData());
        }
    }

    /**
     * 手机验证码获取成功
     *
     * @param sortNum 手机验证码次数
     */
    private void onSendSMSSuccess(int sortNum) {
        CUtils.showToast(this, R.string.login_alreadySendVerificationCode);
        // The button background must be a GradientDrawable, or this cast fails. The stroke colour
        // marks the button as counting down.
        GradientDrawable drawable = (GradientDrawable) mBtnGetMsg.getBackground();
        drawable.setStroke((int) getResources().getDimension(R.dimen.ios_public_space_1px),
                getResources().getColor(R.color.login_phone_msg_calling));
        // The resend countdown is fixed at 60 seconds. sortNum is the send count returned by the
        // server.
        mBtnGetMsg.setTime(60);
        mBtnGetMsg.startCount();
        mBtnGetMsg.setFrequency(sortNum);
        if (!mBtnGetMsg.isFocused()) {
            requestEtPhoneCheckCodeFocus();
        }
    }

    /**
     * 语音验证码验证框获取焦点
     */
    private void requestEtPhoneCheckCodeFocus() {
        mPhoneVerifyCodeView.requestItemFocus();
        // The first box is switched to numeric input before the keyboard is shown, so a number pad
        // comes up.
        mPhoneVerifyCodeView.getItem(0).setInputType(InputType.TYPE_CLASS_NUMBER);
        InputMethodManager inputManager = (InputMethodManager) mPhoneVerifyCodeView.getItem(0).getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(mPhoneVerifyCodeView.getItem(0), 0);
            inputManager.toggleSoftInput(2, 1);
        }
    }

    /**
     * 获取语音验证码的结果
     *
     * @param result 请求语音验证码后的结果
     */
    private void dealVoiceVerifyCodeTaskResult(SuningNetResult result) {
        hideLoadingView();
        if (result.isSuccess()) {
            // The "cannot receive" text is hidden while the dialing view is shown. showGif
            // restores it later.
            mTvNoMsg.setVisibility(View.GONE);
            voiceVerifyCodeViewSuccess.setVisibility(View.VISIBLE);
            showGif();
        } else {
            dealPhoneVerifyCodeLoginFail((VerifyCodeModel) result.getData());
        }
    }

    /**
     * 显示正在拨号中的Gif图片 时间20s
     */
    private void showGif() {
        // If the GIF cannot be loaded, nothing animates and the 20-second reset is never
        // scheduled, so the success view stays visible.
        byte[] bytes = GifUtil.getGif(this, "register_dialing_white.gif");
        if (bytes != null) {
            dialingIcon.setBytes(bytes);
            dialingIcon.startAnimation();
            // After 20000 ms (20 s) the whole voice section is hidden and the "cannot receive"
            // text comes back.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialingIcon.clearAnimation();
                    voiceVerifyCodeView.setVisibility(View.GONE);
                    voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
                    mTvNoMsg.setVisibility(View.VISIBLE);
                }
            }, 20000);
        }
    }

    /**
     * 手机b校验登录逻辑处理
     *
     * @param result 用户登录时的结果
     */
    private void dealVerifyCodeLoginTaskBResult(SuningNetResult result) {
        hideLoadingView();
        // The model is read before the success check, so a successful result must carry a
        // VerifyCodeModel. Success codes other than 0005 and 0006 only hide the loading view.
        VerifyCodeModel model = (VerifyCodeModel) result.getData();
        if (result.isSuccess()) {
            String accessToken = model.getAcessToken();
            String publicKey = model.getPublicKey();
            if ("SLR_ERR_0005".equals(model.getCode())) {//0005 表示已经注册 直接登录
                getUserService().phoneLogin(accessToken, this);
            } else if ("SLR_ERR_0006".equals(model.getCode())) {//0006 表示未注册 设置密码
                Intent intent = new Intent(this, RegisterPasswordBActivity.class);
                intent.putExtra("phone", mPhone);
                intent.putExtra("acessToken", accessToken);
                intent.putExtra("publicKey", publicKey);
                // Focus leaves the code boxes before the password page opens with request code 9.
                mPhoneVerifyCodeView.clearItemFocus();
                startActivityForResult(intent, 9);
            }
        } else {
            dealPhoneVerifyCodeLoginFail((VerifyCodeModel) result.getData());
        }

    }

    /**
     * 获取验证码失败时的处理
     *
     * @param response 手机验证码获取失败时的返回结果
     */
    private void dealPhoneVerifyCodeLoginFail(VerifyCodeModel response) {
        // A null response only shows the network-error toast. It does not clear the code input and
        // does not refresh the login button state.
        String msg;
        if (response == null) {
            msg = getString(R.string.login_network_error);
            CUtils.showToast(this, msg);
        } else {
            String resultCode = response.getCode();
            // The server message is the default. Branches that do not set msg, such as 0011 and
            // 0012, show it unchanged, and an empty message shows no toast.
            msg = response.getMsg();
            if ("SLR_ERR_0002".equals(resultCode)) {

                // When the phone flow does not need a picture or slider code, the server message
                // for 0002 is kept. Either way the need-verify query runs again.
                if (isPhoneNeedVerifyCode) {// 普通验证码验证
                    if (!isPhoneUseSlideVerifycode) {
                        msg = getString(R.string.login_act_phone_get_verify_code_error2);
                    } else {
                        msg = getString(R.string.login_act_phone_get_verify_code_error3);
                    }
                }
                requestNeedVerifyCode();
            } else if ("SLR_ERR_0003".equals(resultCode)) {
                if (isPhoneNeedVerifyCode) {
                    if (!isPhoneUseSlideVerifycode) {
                        mPhonePicVfyCodeView.refreshCheckImg();
                        msg = getString(R.string.login_get_voice_verify_code_pic_code_error);
                    } else {
                        mPhoneSliderButton.refreshToInitStatus();
                        // The slider value is cleared together with the slider reset, so the login
                        // button state is not computed from a stale code.
                        mPhoneSliderCode = "";
                        msg = getString(R.string.login_get_voice_verify_code_siller_code_error);
                    }
                }
                updateLogonBtnState();
                // 验证码输入错误
            } else if ("SLR_ERR_0004".equals(resultCode)) {
                mPhoneVerifyCodeView.clearInput();
            } else if ("SLR_ERR_0010".equals(resultCode)) {//当日已取当前pin码下语音验证码达上限
                msg = getString(R.string.login_get_voice_verify_code_time_used_up);
            } else if ("SLR_ERR_0011".equals(resultCode)) {// 多次发送验证码
                SuningLog.i("操作过于频繁，请您稍后再试");
            } else if ("SLR_ERR_0012".equals(resultCode)) {// 当日累计获取短信验证码已达上限
                SuningLog.i("您当日累计获取短信验证码已达上限，请您次日再试");
            } else if ("SLR_ERR_0013".equals(resultCode)) {//不在获取时间段内
                msg = getString(R.string.login_get_voice_verify_code_not_in_right_time);
            } else if ("SLR_ERR_9999".equals(resultCode)) {// 获取语音验证码错误
                msg = getString(R.string.login_get_voice_verify_code_failed);
            } else {
                msg = getString(R.string.login_network_error);
            }
            if (!TextUtils.isEmpty(msg)) {
                CUtils.showToast(this, msg);
            }

            // Every non-null failure clears the code boxes and marks them unedited, so the user
            // must enter the code again before logging in.
            mPhoneVerifyCodeView.clearInput();
            isPhoneVerifyEdited = false;
            updateLogonBtnState();
        }
    }

    /**
     * 用户登录的结果
     *
     * @param result 用户登录的结果
     */
    private void dealUnionLoginTaskResult(SuningNetResult result) {
        hideLoadingView();
        if (result.isSuccess()) {
            // A successful union-login result immediately sends the login request with every
            // argument null and the flag false.
            sendLogonReq(null, null, null, null, false);
        } else {
            dealUnionLoginFail((UnionLogonModel) result.getData());
        }
    }

    /**
     * 获取是否需要验证码的逻辑处理
     *
     * @param result 获取是否需要验证码的结果
     */
    private void dealNeedVerifyTaskResult(SuningNetResult result) {
        // A failed query changes nothing. A successful result with null data still redraws the
        // layout and button using the flags already set.
        if (result.isSuccess()) {
            NeedVerifyCodeModel data = (NeedVerifyCodeModel) result.getData();
            if (data != null) {
                if (mHasHistory && mAccountIsPhone) {
                    isAccountNeedVerifyCode = isPhoneNeedVerifyCode = data.isNeedVerifyCode();
                    isAccountUseSlideVerifycode = isPhoneUseSlideVerifycode = data.isUseSlideVerifycode();
                } else if (isAccountPasswordLogin) {
                    isAccountNeedVerifyCode = data.isNeedVerifyCode();
                    isAccountUseSlideVerifycode = data.isUseSlideVerifycode();
                } else {
                    isPhoneNeedVerifyCode = data.isNeedVerifyCode();
                    isPhoneUseSlideVerifycode = data.isUseSlideVerifycode();
                }
            }
            showVerifyCodeLayout();
            updateLogonBtnState();
        }
    }

    /**
     * 获取是否需要验证码
     */
    private void dealNeedVerifyTaskResultNew (SuningNetResult result) {
        if (result.isSuccess()) {
            NeedVerifyCodeNewModel data = (NeedVerifyCodeNewModel) result.getData();
            if (data != null) {
                // When the remembered account is a phone number, both the account flags and the
                // phone flags take the same answer, so either tab shows the same verification
                // state.
                if (mHasHistory && mAccountIsPhone) {
                    isAccountNeedVerifyCode = isPhoneNeedVerifyCode = data.isNeedVerifyCode();
                    isAccountUseSlideVerifycode = isPhoneUseSlideVerifycode = data.isUseSlideVerifycode();
                    initIarVertify(data.isUseIarVertifycode());
                } else if (isAccountPasswordLogin) {
                    isAccountNeedVerifyCode = data.isNeedVerifyCode();
                    isAccountUseSlideVerifycode = data.isUseSlideVerifycode();
                    initIarVertify(data.isUseIarVertifycode());
                } else {
                    // The phone quick-login branch leaves isAccountUseIarVertifycode at its
                    // earlier value and does not start a ticket request.
                    isPhoneNeedVerifyCode = data.isNeedVerifyCode();
                    isPhoneUseSlideVerifycode = data.isUseSlideVerifycode();
                }
            }

            showVerifyCodeLayout();
            updateLogonBtnState();
        }
    }

    private void initIarVertify(boolean isUseIarVertifycode) {
        isAccountUseIarVertifycode = isUseIarVertifycode;
        // The ticket is requested only when the server asks for this check, no request is in
        // flight and no ticket is held yet. Once a ticket is stored it is not requested again
        // while it stays non-empty.
        if (isUseIarVertifycode && !isIarRunning && TextUtils.isEmpty(mIarTicket)) {
            GetIarVerifyCodeTicketTask task = new GetIarVerifyCodeTicketTask(mAccount);
            StatsUtils.setPageName(task, LoginActivity.class.getName());
            task.setId(110);
            task.setOnResultListener(this);
            task.execute();
            isIarRunning = true;
        }
    }

}
