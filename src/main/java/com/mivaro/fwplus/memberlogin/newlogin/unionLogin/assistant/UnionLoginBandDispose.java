/*
 * Runs a phone-binding screen for third-party account login. It finds its views on the host
 * activity, asks the server whether a picture code or slider proof is needed, sends an SMS code
 * after a confirmation dialog, and then submits the phone, SMS code and any proof to bind and log
 * in. The constructor must run initLayout before the other init steps, because they use the views
 * it looks up. All three network tasks report back to onResult, which routes results by task id.
 * verifyCodeSwitchValue, mSliderCode, frequency and isProtocolChecked are shared state that the
 * validators and request builders read.
 */
package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.assistant;

import android.graphics.Color;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.custom.PicVerfifyCodeView;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCdButton;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.register.task.CheckNeedVerifyCodeTask;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterVoiceVerifycodeDialog;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.newlogin.common.view.CustomNewPicVerifyCodeView;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.Iinterface.IUnionStatistSPMUtil;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.dialog.UnionLoginMsgDialog;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.task.CheckAndbindThenLoginTask;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.task.SendAndCheckNewTask;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.view.DeleImgView;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.NetUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 三方账号联合登录功能处理类
 */

public class UnionLoginBandDispose implements SuningNetTask.OnResultListener {
    /**
     * Host activity that supplies the views, toasts, dialogs and loading view; onResult drops
     * every result once it is null or finishing.
     */
    private SuningBaseActivity mActivity;
    private ImageView thirdAppIcon;
    private TextView loginTvPayRemark;
    private EditText etUnionPhone;
    private DeleImgView imgUnionDelete;
    private CustomNewPicVerifyCodeView mVerifyCodeView;
    private RegetCdButton tvDownTime;
    private SlidingButtonLayout mSliderButton;
    private CheckBox cbRuleCheckbox;
    private TextView cbRuleLinksuning;
    private Button unionLoginBtn;
    private TextView tvNewTitleName;
    private PicVerfifyCodeView mPicVfyCodeView;
    private UnionLogonModel mUnionLogonModel;
    private IUnionLoginListener mIUnionLoginListener;
    private TextView tvUnionLoginHint;
    private VertifyCodeView mCodeView;
    private IUnionStatistSPMUtil mStatistSPMUtil;
    private UnionLoginMsgDialog dialog;
    /**
     * Counts taps on the resend button, starting at 1. Each tap adds one before validation runs,
     * so the first tap makes it 2 even if the request never goes out. The value reaches tvDownTime
     * only after a successful send.
     */
    private int frequency = 1;
    /**
     * Proof mode for the SMS and bind requests. It is null before the server check answers, ""
     * when no proof is needed, "0" for a picture code and "1" for the slider. Only
     * showVerifyCodeLayout and getSwitchValue change it.
     */
    private String verifyCodeSwitchValue;
    /**
     * Token from the last completed slider drag. It is reset to "" whenever the slider is reset,
     * and it must be non-empty in slider mode before a code is sent or a bind is submitted.
     */
    private String mSliderCode;
    /**
     * SMS code read from mCodeView when the bind button passes validation; requestValCodeTask
     * passes it to the bind task.
     */
    private String mCheckCode;
    /**
     * Provider index passed to NewUnionRegisterRule: "AppWeixinProvider" gives 0, "AppQQProvider"
     * 1, "EppProvider" 2 and "AppAlipayProvider" 3. It stays 0 when the model is null or the type
     * matches none of these.
     */
    private int mUnionLogonType;
    /**
     * Task ids that onResult compares against task.getId() to pick a branch; a task with any other
     * id falls into the branch that reads its data as a String.
     */
    private static final int TASK_CHECK_NEED_VERIFY_CODE = 101; //是否需要验证图形验证码
    private static final int TASK_SEND_CODE = 1001; // 获取验证码
    private static final int TASK_VAL_CODE = 1002; // 验证验证码


    /**
     * Mirrors the agreement checkbox through checkListener; checkAccountAndBind refuses to submit
     * while it is false.
     */
    private boolean isProtocolChecked = false;

    /**
     * Step order matters: views first, then provider-specific text and icon, then the resend
     * button, and finally the async check whose answer sets the proof mode.
     */
    public UnionLoginBandDispose(SuningBaseActivity activity, UnionLogonModel unionLogonModel,
                                 IUnionStatistSPMUtil iUnionStatistSPMUtil) {
        mActivity = activity;
        mUnionLogonModel = unionLogonModel;
        mStatistSPMUtil = iUnionStatistSPMUtil;
        initLayout();
        initAppIconAndTitle();
        initRegCodeBt();
        checkNeedVerifyCode();
    }

    /**
     * Looks up every view by id on the activity and wires up the listeners. The title set here is
     * overwritten by initAppIconAndTitle whenever the provider type matches one of its four
     * strings.
     */
    private void initLayout() {
        thirdAppIcon = (ImageView) mActivity.findViewById(R.id.login_iv_pay_way);
        loginTvPayRemark = (TextView) mActivity.findViewById(R.id.login_tv_pay_remark);
        etUnionPhone = (EditText) mActivity.findViewById(R.id.et_union_phone);
        imgUnionDelete = (DeleImgView) mActivity.findViewById(R.id.img_union_delete);
        mVerifyCodeView = (CustomNewPicVerifyCodeView) mActivity.findViewById(R.id.cpvcv_login_phone_verifycode_zm);
        mCodeView = (VertifyCodeView) mActivity.findViewById(R.id.member_vcv_ver_code);
        tvDownTime = (RegetCdButton) mActivity.findViewById(R.id.tv_down_time);
        mSliderButton = (SlidingButtonLayout) mActivity.findViewById(R.id.phone_sliding_layout_zm);
        cbRuleCheckbox = (CheckBox) mActivity.findViewById(R.id.cb_new_rule_checkbox);
        cbRuleLinksuning = (TextView) mActivity.findViewById(R.id.cb_new_rule_linksuning);
        unionLoginBtn = (Button) mActivity.findViewById(R.id.union_login_btn);
        tvNewTitleName = (TextView) mActivity.findViewById(R.id.tv_login_new_title_name);
        tvUnionLoginHint = (TextView)mActivity.findViewById(R.id.tv_union_login_hint);

        tvNewTitleName.setText(mActivity.getString(R.string.login_new_union_title));
        imgUnionDelete.setOperEditText(etUnionPhone);
        tvNewTitleName.setVisibility(View.VISIBLE);
        etUnionPhone.setHintTextColor(mActivity.getResources().getColor(R.color.color_999999));

        mVerifyCodeView.setRoundRadius(6.5);
        etUnionPhone.addTextChangedListener(mTextWatcher);
        etUnionPhone.requestFocus();
        cbRuleCheckbox.setOnCheckedChangeListener(checkListener);
        // Wraps the picture and input inside mVerifyCodeView. It supplies checkImgCode,
        // getPicCode, getUuid and refreshCheckImg to the validators and request builders.
        mPicVfyCodeView = new PicVerfifyCodeView(mActivity, mVerifyCodeView.getIvPicCheckCode(), mVerifyCodeView.getEtPicCheckCode());

        unionLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and any request run first; the click statistic is recorded whatever
                // the validation outcome.
                checkAccountAndBind();
                if (null != mStatistSPMUtil) {
                    mStatistSPMUtil.setFinishBindingOclick();
                }
            }
        });

        mSliderButton.setOnFinshDragListener(new SlidingButtonLayout.OnFinshDragListener() {
            @Override
            public void onFinshDragDone(String code) {
                // Stores the drag result that sendRequest and requestValCodeTask send in slider
                // mode.
                mSliderCode = code;
            }
        });

        // vtListenr toggles tvUnionLoginHint as the SMS code field fills and empties.
        mCodeView.addTextInputingListener(vtListenr);
        imgUnionDelete.setCustomerOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mStatistSPMUtil) {
                    mStatistSPMUtil.setCleanBtOnclick();
                }
            }
        });
        LoginNewUtil.showSoftKey(mActivity, etUnionPhone);
    }

    /**
     * get switch value
     */
    private void getSwitchValue() {
        // Reads the "regslideverify" switch, defaulting to "0". A value of "1" selects the slider;
        // showVerifyCodeLayout treats any other value as the picture branch. It is called only
        // when the server says proof is needed.
        verifyCodeSwitchValue = SwitchManager.getInstance(mActivity)
                .getSwitchValue("regslideverify", "0");
    }

    /**
     * Chooses the icon, title, statistics layer and display name from the model's provider type.
     * If the model is null or the type is unknown, appName stays "" and the views keep their
     * layout defaults. The rule object and the remark text are built in every case.
     */
    private void initAppIconAndTitle() {
        String appName = "";
        if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppWeixinProvider")) {
            mUnionLogonType = 0;
            thirdAppIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.login_icon_unionlogon_wechat));
            tvNewTitleName.setText(mActivity.getString(R.string.login_unionlogon_pagetitle_wechat));
            appName = mActivity.getString(R.string.login_unionlogon_success_wechat);
            mActivity.getPageStatisticsData().setLayer4(mActivity.getString(R.string.login_layer4_wx_bind));

        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppQQProvider")) {
            mUnionLogonType = 1;
            thirdAppIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.login_icon_unionlogon_qq));
            tvNewTitleName.setText(mActivity.getString(R.string.login_unionlogon_pagetitle_qq));
            mActivity.getPageStatisticsData().setLayer4(mActivity.getString(R.string.login_layer4_qq_bind));
            appName = mActivity.getString(R.string.login_unionlogon_success_qq);

        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("EppProvider")) {
            mUnionLogonType = 2;
            thirdAppIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.login_icon_unionlogon_yfb));
            tvNewTitleName.setText(mActivity.getString(R.string.login_unionlogon_pagetitle_yfb));
            mActivity.getPageStatisticsData().setLayer4(mActivity.getString(R.string.login_layer4_yfb_bind));
            appName = mActivity.getString(R.string.login_unionlogon_success_yfb);

        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppAlipayProvider")) {
            mUnionLogonType = 3;
            thirdAppIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.login_icon_unionlogon_zfb));
            tvNewTitleName.setText(mActivity.getString(R.string.login_unionlogon_pagetitle_zfb));
            mActivity.getPageStatisticsData().setLayer4(mActivity.getString(R.string.login_layer4_zfb_bind));
            appName = mActivity.getString(R.string.login_unionlogon_success_zfb);

        }
        // The instance is not kept; it is constructed with the rule text view, the provider index
        // and the statistics helper.
        new NewUnionRegisterRule(mActivity, cbRuleLinksuning, mUnionLogonType, mStatistSPMUtil);
        setLinkRule(appName);
    }

    /**
     * Sets up the resend button with a 60-unit countdown and its initial label. Tapping it counts
     * the attempt, runs the validation in getVerifyCode and records the click.
     */
    private void initRegCodeBt() {
        tvDownTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frequency++;
                getVerifyCode();
                mStatistSPMUtil.setVerificationCodeOclick();
            }
        });
        tvDownTime.setTime(60);
        tvDownTime.setCountDownListener(countDownListener);
        tvDownTime.setText(mActivity.getString(R.string.login_get_verifycode));
    }

    /**
     * Checks the phone and, when a proof mode is set, the matching proof, in that order; the first
     * failure stops the flow. In picture mode no toast is issued here on failure. When the mode is
     * null or "" neither proof check applies. Passing all checks only shows the confirmation
     * dialog; rightListener is what actually sends the code.
     */
    private void getVerifyCode() {
        String mAccount = etUnionPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mAccount)) {
            mActivity.displayToast(R.string.login_hotelbook_info_linker_phone_null_check);
        } else if (!isLegalPhone(mAccount)) {
            mActivity.displayToast(R.string.login_register_right_phone_number);
        } else if ("0".equals(verifyCodeSwitchValue) && !mPicVfyCodeView.checkImgCode()) {
            // 如果switch值为图形验证时
        } else if ("1".equals(verifyCodeSwitchValue) && TextUtils.isEmpty(mSliderCode)) {
            mActivity.displayToast(R.string.login_act_login_slide_to_right);
        } else {
            if (dialog == null) {
                // The dialog is built lazily once and reused on later taps; leftListener and
                // rightListener both dismiss it.
                dialog = new UnionLoginMsgDialog(mActivity, leftListener, rightListener);
            }
            dialog.show();
            mStatistSPMUtil.setAnswerPromptlyExposure();
            mStatistSPMUtil.setNeedNotExposure();
        }
    }

    /**
     * 手机号输入验证
     */
    private static Pattern NUMBER_PATTERN = Pattern.compile("^1\\d{10}$");

    /**
     * The empty check comes before the matcher. Most callers pass trimmed text, but the text
     * watcher and countdown listener pass raw text, so a trailing space makes the number count as
     * invalid there.
     */
    private boolean isLegalPhone(String s) {
        if (!TextUtils.isEmpty(s) && NUMBER_PATTERN.matcher(s).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Builds the SMS send task with the proof that matches the current mode. In slider mode the
     * literal "siller" takes the place where picture mode passes the uuid. If a mode is set but
     * its proof is missing, the method returns without sending. With no mode, it sends empty proof
     * strings.
     */
    private void sendRequest() {
        SendAndCheckNewTask checkAndSendNewTask = null;
        String mAccount = etUnionPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mAccount)) {
            mActivity.displayToast(R.string.login_hotelbook_info_linker_phone_null_check);
            return;
        }
        if (!TextUtils.isEmpty(verifyCodeSwitchValue)) {
            if ("1".equals(verifyCodeSwitchValue) && !TextUtils.isEmpty(mSliderCode)) {
                checkAndSendNewTask = new SendAndCheckNewTask(mAccount, getScene(), true, mSliderCode, "siller");
            } else if ("0".equals(verifyCodeSwitchValue) && mPicVfyCodeView.checkImgCode()) {
                checkAndSendNewTask = new SendAndCheckNewTask(mAccount, getScene(), true, mPicVfyCodeView.getPicCode(), mPicVfyCodeView.getUuid());
            } else {
                return;
            }
        } else {
            checkAndSendNewTask = new SendAndCheckNewTask(mAccount, getScene(), true, "", "");
        }

        // Tags the task with a page name for statistics before it runs.
        StatsUtils.setPageName(checkAndSendNewTask,
                "com.mivaro.fwplus.memberlogin.login.unionLogin.ui.UnionLogonBindPhoneActivity1");
        // The id routes the reply to the send-code branch of onResult, which starts the countdown
        // on success or hands failures to dealSendVoiceCode.
        checkAndSendNewTask.setId(TASK_SEND_CODE);
        checkAndSendNewTask.setShouldSetDetectAndDfp(true);
        checkAndSendNewTask.setOnResultListener(this);
        checkAndSendNewTask.execute();

    }

    /**
     * Acts only while the switch value is null or empty, meaning before the first decision or
     * after a "not needed" one. Once "0" or "1" is set, later calls change neither layout nor
     * value, and the picture is not refreshed; in slider mode a call with true resets the slider.
     * With false the value becomes "" rather than null, so a later call with true can still turn
     * verification on.
     */
    private void showVerifyCodeLayout(boolean isNeedVerifyCode) {
        if (TextUtils.isEmpty(verifyCodeSwitchValue)) {
            if (isNeedVerifyCode) {
                // The switch is read only here. The configured picture-or-slider choice therefore
                // applies only after the server has asked for proof.
                getSwitchValue();
                if ("1".equals(verifyCodeSwitchValue)) {
                    mVerifyCodeView.setVisibility(View.GONE);
                    mSliderButton.setVisibility(View.VISIBLE);
                    mSliderButton.refreshToInitStatus();
                    mSliderCode = "";
                } else {
                    mVerifyCodeView.setVisibility(View.VISIBLE);
                    mSliderButton.setVisibility(View.GONE);
                    // A fresh picture and an empty answer field make sure an earlier answer is not
                    // resubmitted against a new image.
                    mPicVfyCodeView.refreshCheckImg();
                    mVerifyCodeView.getEtPicCheckCode().setText("");
                }
            } else {
                verifyCodeSwitchValue = "";
                mVerifyCodeView.setVisibility(View.GONE);
                mSliderButton.setVisibility(View.GONE);
            }
        } else if (isNeedVerifyCode && "1".equals(verifyCodeSwitchValue)) {
            // A refused slider code is dropped, so a fresh drag is required.
            mSliderButton.refreshToInitStatus();
            mSliderCode = "";
        }
    }

    /**
     * Shows the server's error text; if it is empty, the failure passes silently.
     */
    private void onVerifyCodeFail(SuningNetResult result) {
        String msg = result.getErrorMessage();
        if (!TextUtils.isEmpty(msg)) {
            mActivity.displayToast(msg);
        }
    }

    /**
     * Validates the bind button in order: phone present and well formed, proof for the current
     * mode, an SMS code of at least four characters, then agreement consent. For example, "123" is
     * rejected as too short and "1234" passes. The empty-phone toast here uses a different string
     * from the one in getVerifyCode.
     */
    private void checkAccountAndBind() {
        String mAccount = etUnionPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mAccount)) {
            mActivity.displayToast(R.string.login_please_enter_email_or_tel);
        } else if (!isLegalPhone(mAccount)) {
            mActivity.displayToast(R.string.login_register_right_phone_number);
        } else if("0".equals(verifyCodeSwitchValue) && !mPicVfyCodeView.checkImgCode()){
            //如果switch值为图像验证时

        }else if("1".equals(verifyCodeSwitchValue) && TextUtils.isEmpty(mSliderCode)) {
            mActivity.displayToast(R.string.login_act_login_slide_to_right);
        }else {
            mCheckCode = mCodeView.getText();
            if (TextUtils.isEmpty(mCheckCode) || mCheckCode.length() < 4) {
                mActivity.displayToast(R.string.login_pls_input_correct_code);
            } else if (!isProtocolChecked) {
                mActivity.displayToast(R.string.login_register_please_read_protocol);
            } else {
                requestValCode();
            }

        }
    }

    /**
     * Submits only when an active, connected network is found. The loading view shown here is
     * hidden in onResult when the task reports back.
     */
    private void requestValCode() {
        NetworkInfo info = NetUtils.getActiveNetwork(mActivity);
        if (info != null && info.isConnected()) {
            mActivity.showLoadingView();
            requestValCodeTask();
        } else {
            mActivity.displayToast(R.string.myebuy_network_withoutnet);
        }

    }

    /**
     * Turns a failed send-code result into user feedback by error code. Code 2 and any unlisted
     * code both show the network error toast. The voice-code dialog is shown only while the
     * activity is not finishing, and its click listener does nothing.
     */
    private void dealSendVoiceCode(SuningNetResult result) {
        switch (result.getErrorCode()) {
            case 2:
                // 网络异常
                mActivity.displayToast(R.string.login_network_error);
                break;
            case SendAndCheckNewTask.GET_VOICE_VERIFY_CODE_SUCCESS:
                // 弹出语音验证码对话框
                RegisterVoiceVerifycodeDialog mRegisterVoiceVerifycodeDialog = new RegisterVoiceVerifycodeDialog(mActivity);
                if (!mActivity.isFinishing()) {
                    mRegisterVoiceVerifycodeDialog.show();
                }
                mRegisterVoiceVerifycodeDialog.setOnVoiceVerifycodeListener(new RegisterVoiceVerifycodeDialog.OnVoiceVerifycodeListener() {
                    @Override
                    public void voiceVerifycodeClick() {
                    }
                });
                break;
            case SendAndCheckNewTask.GET_VOICE_VERIFY_CODE_FAIL:
                // 获取语音验证码失败
                mActivity.displayToast(R.string.login_get_voice_verify_code_failed);
                break;
            case SendAndCheckNewTask.GET_VOICE_VERIFY_CODE_TIME_USED_UP:
                // 语音验证码次数已用完
                mActivity.displayToast(R.string.login_get_voice_verify_code_time_used_up);
                break;
            case SendAndCheckNewTask.GET_VOICE_VERIFY_CODE_NOT_IN_RIGHT_TIME:
                // 不在获取语音验证码的时间内
                mActivity.displayToast(R.string.login_get_voice_verify_code_not_in_right_time);
                break;
            case SendAndCheckNewTask.MSG_REGISTER_GET_CODE_FAIL:
                onVerifyCodeFail(result);
                break;

            case SendAndCheckNewTask.MSG_PIC_CODE_ERROR:
                // 图形验证码错误
                showVerifyCodeLayout(true);
                if ("0".equals(verifyCodeSwitchValue)) {
                    mActivity.displayToast(R.string.login_get_voice_verify_code_pic_code_error);
                } else if ("1".equals(verifyCodeSwitchValue)) {
                    mActivity.displayToast(R.string.login_get_voice_verify_code_siller_code_error);
                }

                break;
            default:
                mActivity.displayToast(R.string.login_network_error);
                break;
        }
    }

    /**
     * Maps the "code" field of a failed bind reply to a message, and the first matching group
     * wins. Some codes are compared ignoring case and others exactly. Unknown codes fall back to
     * the reply's "msg" text, or to a default if that is empty. A null reply shows nothing.
     */
    private void dealSendAndCheckFail(JSONObject jsonObject) {
        String returnMsg = null;
        if (jsonObject != null) {
            String returnCode = jsonObject.optString("code");
            // These two codes are handled like MSG_PIC_CODE_ERROR: proof is switched on or the
            // slider is reset, then a mode-specific message is shown.
            if ("srsapp1018".equalsIgnoreCase(returnCode)
                    || "srsapp1019".equalsIgnoreCase(returnCode)) {
                // 图形验证码错误
                showVerifyCodeLayout(true);
                if ("0".equals(verifyCodeSwitchValue)) {
                    returnMsg = mActivity.getString(R.string.login_get_voice_verify_code_pic_code_error);
                } else if ("1".equals(verifyCodeSwitchValue)) {
                    returnMsg = mActivity.getString(R.string.login_get_voice_verify_code_siller_code_error);
                }
            } else if ("1101".equals(returnCode)
                    || "1104".equals(returnCode)
                    || "1105".equals(returnCode)
                    || "1106".equals(returnCode)
                    || "1107".equals(returnCode)
                    || "1108".equals(returnCode)
                    || "1109".equals(returnCode)
                    || "1110".equals(returnCode)) {
                returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_26);
                // Clears the typed picture answer; the image itself is not refreshed here.
                mVerifyCodeView.getEtPicCheckCode().setText("");
            } else if ("1103".equals(returnCode)) {
                returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_27);
            } else if ("E001_commerceExit".equalsIgnoreCase(returnCode)
                    || "E4700464".equals(returnCode)) {
                returnMsg = mActivity.getString(R.string.login_act_logon_error_5);
            } else if ("E4700051".equals(returnCode)
                    || "E006_cardNoNull".equals(returnCode)
                    || "E001001".equals(returnCode)
                    || "E001002".equals(returnCode)
                    || "R0099".equals(returnCode)
                    || "EI9999".equals(returnCode)) {
                returnMsg = mActivity.getString(R.string.login_act_register_error_25);
            } else if ("E4700451".equals(returnCode)) {
                returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_29);
            } else if ("E4700443".equals(returnCode)) {
                returnMsg = MemberStringUtil.getString(R.string.login_act_logon_error_9);
            } else if ("E4700A05".equals(returnCode)) {
                returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_30);
            } else if ("E4700N07".equals(returnCode)) {
                returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_32);
            } else if ("E4700487".equals(returnCode)) {
                returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_33);
            } else if ("E4700A42".equals(returnCode) ||
                    "E4700N39".equals(returnCode) ||
                    "E4700N40".equals(returnCode) ||
                    "E4700N41".equals(returnCode)) {
                returnMsg = MemberStringUtil.getString(R.string.login_act_logon_error_24);
            } else {
                returnMsg = jsonObject.optString("msg");
                if (TextUtils.isEmpty(returnMsg)) {// 返回信息为空时给出默认提示
                    returnMsg = mActivity.getString(R.string.myebuy_act_register_error_13);
                }
            }
        }
        if (!TextUtils.isEmpty(returnMsg)) {
            mActivity.displayToast(returnMsg);
        }
    }

    /**
     * Maps the provider type to the scene string sent with both the SMS and bind tasks; an unknown
     * type yields "".
     */
    private String getScene() {
        String scene = "";
        switch (mUnionLogonModel.getProviderType()) {
            case "AppWeixinProvider":
                scene = "REG_WEBCHAT";                  //微信
                break;
            case "AppQQProvider":
                scene = "REG_QQ";                       //QQ
                break;
            case "AppAlipayProvider":
                scene = "REG_ALIPAY";                   //支付宝
                break;
            case "EppProvider":
                scene = "REG_UNION_EPP";
                break;
            default:
                break;
        }
        return scene;
    }

    /**
     * Builds the bind-and-login task with the same mode rules as sendRequest, but the argument
     * order differs. Slider mode passes "siller" then the token, picture mode passes the uuid then
     * the picture code, and both are followed by the SMS code, model and scene. It returns without
     * a request if the required proof is missing.
     */
    private void requestValCodeTask() {
        CheckAndbindThenLoginTask mUnionValLogoinTask = null;
        String mAccount = etUnionPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mAccount)) {
            mActivity.displayToast(R.string.login_hotelbook_info_linker_phone_null_check);
            return;
        }
        if (!TextUtils.isEmpty(verifyCodeSwitchValue)) {
            if ("1".equals(verifyCodeSwitchValue) && !TextUtils.isEmpty(mSliderCode)) {
                mUnionValLogoinTask = new CheckAndbindThenLoginTask(mAccount, "siller", mSliderCode, mCheckCode, mUnionLogonModel, getScene());
            } else if ("0".equals(verifyCodeSwitchValue) && mPicVfyCodeView.checkImgCode()) {
                mUnionValLogoinTask = new CheckAndbindThenLoginTask(mAccount, mPicVfyCodeView.getUuid(), mPicVfyCodeView.getPicCode(), mCheckCode, mUnionLogonModel, getScene());
            } else {
                return;
            }
        } else {
            mUnionValLogoinTask = new CheckAndbindThenLoginTask(mAccount, "", "", mCheckCode, mUnionLogonModel, getScene());
        }

        StatsUtils
                .setPageName(mUnionValLogoinTask,
                        "com.mivaro.fwplus.memberlogin.login.unionLogin.ui.UnionLogonBindPhoneActivity1");
        mUnionValLogoinTask.setId(TASK_VAL_CODE);
        mUnionValLogoinTask.setShouldSetDetectAndDfp(true);
        mUnionValLogoinTask.setOnResultListener(this);
        mUnionValLogoinTask.execute();
    }

    /**
     * Starts the async check that decides the proof mode; onResult treats success as no proof
     * needed and failure as proof needed. No connectivity check precedes it.
     */
    private void checkNeedVerifyCode() {
        CheckNeedVerifyCodeTask checkNeedVerifyCodeTask = new CheckNeedVerifyCodeTask();
        StatsUtils.setPageName(checkNeedVerifyCodeTask,
                "com.mivaro.fwplus.memberlogin.login.unionLogin.ui.UnionLogonBindPhoneActivity1");
        checkNeedVerifyCodeTask.setId(TASK_CHECK_NEED_VERIFY_CODE);
        checkNeedVerifyCodeTask.setOnResultListener(this);
        checkNeedVerifyCodeTask.setShouldSetDetectAndDfp(true);
        checkNeedVerifyCodeTask.execute();
    }

    /**
     * Opens the given address in the app's web view through the base intent.
     */
    private void loadUrl(String url) {
        SuningBaseIntent intent = new SuningBaseIntent(mActivity);
        intent.toWebView(url);
    }

    /**
     * lockedByself处理
     */
    private void displayLockedByselfDialog(final String url) {
        View.OnClickListener rightClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadUrl(url);
            }
        };
        mActivity.displayDialog(
                null,
                mActivity
                        .getText(R.string.login_fail_dialog_content_hint),
                false,
                mActivity.getText(R.string.app_dialog_cancel),
                R.color.cart_color_222222,
                R.color.white,
                null,
                mActivity
                        .getText(R.string.login_fail_dialog_confirmbtn_hint),
                R.color.login_tab_select_line,
                R.color.white, rightClickListener);
    }

    /**
     * Handles bind failures that are not business-code replies by reading "errorCode", compared
     * ignoring case. Risk-related codes open a web page built from a base constant, a path and the
     * "snapshotId" field as ticket; a missing snapshotId leaves the URL ending in "ticket=". A
     * self-locked account gets a dialog instead, and unknown codes are translated by LoginNewUtil.
     */
    private void parseErrorCode(JSONObject response) {
        if (null == response) {
            mActivity.displayToast("网络异常");
            return;
        }
        String errorCode = response.optString("errorCode");
        // 高危帐号，跳转到安全验证页面
        if ("highRiskAccount".equalsIgnoreCase(errorCode) ||
                "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            String snapid = response.optString("snapshotId");
            // Unlike the other branches, this one appends the snapshot id on a separate line; the
            // resulting URL has the same shape.
            String highRiskUrl = SuningUrl.AQ_SUNING_COM
                    + "asc/wap/highrisk/getinfo_1.do?ticket=";
            highRiskUrl = highRiskUrl + snapid;
            loadUrl(highRiskUrl);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            // 恶意注册
            String snapid = response.optString("snapshotId");
            String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM
                    + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapid;
            loadUrl(malicioursRegisterUrl);
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
            // 异常登陆
            String snapid = response.optString("snapshotId");
            String logonProtectUrl = SuningUrl.AQ_SUNING_COM
                    + "asc/wap/loginpro/getinfo.do?ticket=" + snapid;
            loadUrl(logonProtectUrl);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            // 恶意注册
            String snapid = response.optString("snapshotId");
            String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM
                    + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapid;
            loadUrl(malicioursRegisterUrl);
        } else if ("lockedBySelf".equalsIgnoreCase(errorCode)) {
            // 账号自锁
            String snapid = response.optString("snapshotId");
            String secureUrl = SuningUrl.AQ_SUNING_COM
                    + "asc/wap/lockaccount/show_1.do?ticket=" + snapid;
            displayLockedByselfDialog(secureUrl);
        } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
            mActivity.displayToast(R.string.login_act_logon_error_hk);
        } else if ("E4700440".equalsIgnoreCase(errorCode)
                || "E4700456".equalsIgnoreCase(errorCode)
                || "E4700A37".equalsIgnoreCase(errorCode)) {
            mActivity.displayToast(mActivity
                    .getString(R.string.login_act_logon_error_21));
        } else {
            mActivity.displayToast(LoginNewUtil.escapePassportErrorCode(
                    errorCode, mActivity));
        }
    }

    /**
     * Single callback for all three tasks. It drops results once the activity is null or
     * finishing, hides the loading view for every task, logs the call under a per-task description
     * and branches on the task id.
     */
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.hideLoadingView();
        if (task.getId() == TASK_CHECK_NEED_VERIFY_CODE) {
            CustomLogManager.get(mActivity).collect(task, MemberStringUtil.getString(R.string.login_module_name_member),
                    MemberStringUtil.getString(R.string.login_interface_desc_risk));
            if (result.isSuccess()) {
                // Success from the check task means no proof is needed, so both proof views are
                // hidden and the mode is set to "".
                showVerifyCodeLayout(false);
            } else {
                showVerifyCodeLayout(true);
            }
        } else if (task.getId() == TASK_SEND_CODE) {
            CustomLogManager.get(mActivity).collect(task, MemberStringUtil.getString(R.string.login_module_name_member),
                    MemberStringUtil.getString(R.string.login_interface_desc_send_message));
            if (result.isSuccess()) {
                mActivity.displayToast(R.string.login_alreadySendVerificationCode);
                // The countdown starts only after a confirmed send, so a failed send leaves the
                // button ready to tap again.
                tvDownTime.startCount();
                tvDownTime.setFrequency(frequency);
                // Moves focus to the SMS code input so the user can type the code right away.
                mCodeView.requestItemFocus();
            } else {
                dealSendVoiceCode(result);
            }
        } else if (task.getId() == TASK_VAL_CODE) {
            CustomLogManager.get(mActivity).collect(task, MemberStringUtil.getString(R.string.login_module_name_member),
                    MemberStringUtil.getString(R.string.login_interface_desc_check_message_code_new));
            if (result.isSuccess()) {
                if (mIUnionLoginListener != null) {
                    // Reports success with two empty strings; if no listener has been set, a
                    // successful bind produces no visible effect here.
                    mIUnionLoginListener.success("", "");
                }

            } else if (result.getDataType() == 2) {
                JSONObject jsonObject = (JSONObject) result.getData();
                dealSendAndCheckFail(jsonObject);
            } else {
                JSONObject jsonObject = (JSONObject) result.getData();
                parseErrorCode(jsonObject);
            }
        } else {
            // Any other task id is expected to carry a String message, which is toasted only when
            // non-empty.
            String msg = (String) result.getData();
            if (!TextUtils.isEmpty(msg)) {
                mActivity.displayToast(msg);
            }
        }
    }

    /**
     * 设置显示的协议
     */
    private void setLinkRule(String struser) {
        String stryfb = mActivity.getResources().getString(R.string.login_new_unionlogon_txt_phone);
        SpannableString spStruser = new SpannableString(struser);
        SpannableString stryyb = new SpannableString(stryfb);

        ForegroundColorSpan colorSpanUser = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan colorStryfb = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        spStruser.setSpan(colorSpanUser, 0, struser.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stryyb.setSpan(colorStryfb, 0, stryfb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        loginTvPayRemark.setText(mActivity.getString(R.string.login_new_unionlogon_txt_left));
        loginTvPayRemark.append(spStruser);
        loginTvPayRemark.append(mActivity.getString(R.string.login_and2));
        loginTvPayRemark.append(stryyb);
        loginTvPayRemark.append(mActivity.getString(R.string.login_new_unionlogon_txt_right));
        loginTvPayRemark.setMovementMethod(LinkMovementMethod.getInstance());
        // 去掉点击事件的阴影
        loginTvPayRemark.setHighlightColor(mActivity.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Callback the host supplies to learn the bind outcome; onResult calls success with empty
     * strings.
     */
    public interface IUnionLoginListener {
        void success(String tickeId, String shopUrl);

        void fail(String tickeId);
    }

    /**
     * Must be called before a bind reply arrives; otherwise the success branch in onResult has no
     * one to notify.
     */
    public void setIUnionLoginListener(IUnionLoginListener listener) {
        this.mIUnionLoginListener = listener;
    }


    /**
     * After each edit, the resend button's colour reflects whether the raw text is a valid phone
     * number. A clear-button exposure is recorded on every change that leaves the field non-empty.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isLegalPhone(s.toString())) {
                tvDownTime.setTextColor(mActivity.getResources().getColorStateList(R.color.pub_login_color_twenty_one));
            } else {
                tvDownTime.setTextColor(mActivity.getResources().getColorStateList(R.color.Silver));
            }
            if (!TextUtils.isEmpty(s.toString())) {
                mStatistSPMUtil.setCleanBtExposure();
            }
        }
    };

    /**
     * Hides the SMS hint while the code field has input and shows it again once the field is
     * emptied.
     */
    private VertifyCodeView.TextInputing vtListenr = new VertifyCodeView.TextInputing() {
        @Override
        public void inputing() {
            tvUnionLoginHint.setVisibility(View.GONE);
        }

        @Override
        public void emptying() {
            tvUnionLoginHint.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Dismisses the confirmation dialog without sending a code and records the decline.
     */
    View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            mStatistSPMUtil.setNeedNotOclick();
        }

    };

    /**
     * Dismisses the dialog and starts the send, then shows the loading view, which onResult hides
     * once the send-code task answers.
     */
    View.OnClickListener rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            sendRequest();
            mActivity.showLoadingView();
            mStatistSPMUtil.setAnswerPromptlyOclick();
        }
    };

    /**
     * Keeps isProtocolChecked in step with the checkbox; unchecking it also shows the
     * read-the-agreement reminder at once.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                isProtocolChecked = true;
                mStatistSPMUtil.setcheckBoxOnclick();
            } else {
                isProtocolChecked = false;
                mActivity.displayToast(R.string.login_register_please_read_protocol);
            }
        }
    };

    /**
     * When the countdown ends, the button colour is restored using the same validity rule as the
     * text watcher. The twenty-unit callback does nothing.
     */
    private RegetCdButton.CountDownListener countDownListener = new RegetCdButton.CountDownListener() {
        @Override
        public void countDownFinished(int time) {
            if (isLegalPhone(etUnionPhone.getText().toString())) {
                tvDownTime.setTextColor(mActivity.getResources().getColorStateList(R.color.pub_login_color_twenty_one));
            } else {
                tvDownTime.setTextColor(mActivity.getResources().getColorStateList(R.color.Silver));
            }
        }

        @Override
        public void countDownTwentyFinished(int time) {

        }
    };

}
