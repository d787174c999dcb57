/*
 * Drives the screen where a user links a third-party login to a phone number, by requesting an SMS
 * or voice code and then sending one request that checks that code and binds the account. onCreate
 * reads the provider model from the intent, sets up the views for that provider, reads the
 * verification switch and starts a task that decides whether a picture or slider code must also be
 * solved. Text watchers, the slider and the protocol checkbox update shared flags, and
 * updateOkBtnState turns those flags into the enabled state of the submit button. The three
 * network tasks all report to onResult, which routes each result by task id. After a successful
 * bind the success screen is opened, and when it returns RESULT_OK the access token and scene are
 * passed back to this screen's caller.
 */
package com.mivaro.fwplus.memberlogin.login.unionLogin.ui;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.custom.PicVerfifyCodeView;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.fwplus.memberlogin.login.register.task.CheckAndSendNewTask;
import com.mivaro.fwplus.memberlogin.login.register.task.CheckNeedVerifyCodeTask;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterVoiceVerifycodeDialog;
import com.mivaro.fwplus.memberlogin.login.register.ui.UnionRegisterRule;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.unionLogin.task.UnionValLogoinTask;
import com.mivaro.fwplus.memberlogin.login.util.CheckPhoneUtil;
import com.mivaro.fwplus.memberlogin.login.util.GifUtil;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.login.util.TimesUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifImageView;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.NetUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 描述：联合登录，绑定已有账号，绑定手机号1
 */
public class UnionLogonBindPhoneActivity1 extends SuningBaseActivity implements SuningNetTask.OnResultListener {

    /**
     * Phone number input. Its text is read again, trimmed, each time a code is requested or a bind
     * is submitted.
     */
    private EditText mEtAccount;
    private EditText mEtCheckCode;
    private EditText mETpicVerifyCode;
    private TextView mTvLink;
    private Button mBtnOK;
    private CheckBox mCheckbox;
    private DelImgView mImgDel1;
    private DelImgView mImgDel2;
    private DelImgView mImgDelVerirycode;

    /**
     * Comes from the "model" entry of the intent's "bundle" extra. Its provider type selects the
     * icons, titles, statistics events and SMS scene.
     */
    private UnionLogonModel mUnionLogonModel;  //联合登录对象
    /**
     * Trimmed phone number captured by getVerifyCode or checkAccountAndBind. It is later passed to
     * the send and bind tasks and to the success screen.
     */
    private String mAccount;
    /**
     * Set only by bindSuccess, before the success screen opens. onActivityResult returns it to the
     * caller, so it stays null until a bind has succeeded.
     */
    private String mAccessToken;
    /**
     * Untrimmed SMS code, captured by checkAccountAndBind just before the bind request is built.
     */
    private String mCheckCode;
    /**
     * Set in init from the provider type: "AppWeixinProvider" gives 0, "AppQQProvider" gives 1,
     * "EppProvider" gives 2 and "AppAlipayProvider" gives 3. It stays 0 when the model is null or
     * the provider type is any other value.
     */
    private int mUnionLogonType = 0;/*1表示是qq*/
    /**
     * Button that requests an SMS code. Its countdown starts only after the send task reports
     * success.
     */
    private RegetCodeButton mBtnGetCheckCode;
    /**
     * The first four flags only record whether each input is non-empty or whether the protocol box
     * is checked. Phone format and code length are checked again when the user submits.
     */
    private boolean isAccoutEdited = false;
    private boolean isPicsVerifyEidted = false;
    private boolean isVerifyEdited = false;
    private boolean isProtocolChecked = false;
    /**
     * Starts false, so only the phone, the SMS code and the checkbox count until the need-verify
     * task answers. showVerifyCodeLayout is the only method that changes it.
     */
    private Boolean isNeedVerifyCode = false; // 是否需要验证码
    private ImageView regetPicVerifyCode;
    private PicVerfifyCodeView mPicVfyCodeView;
    /**
     * Holds the value from the last getScene call. A voice-code request therefore leaves the voice
     * scene in place, and that scene is then sent with the bind request and returned in
     * onActivityResult.
     */
    private String scene;//判断请求短信验证码的scene

    /**
     * Counts taps on the SMS code button and is never reset. The total is handed to the button
     * only after a send succeeds.
     */
    private int frequency;

    /**
     * onResult uses these three ids to tell apart the results of the tasks this screen starts.
     */
    private static final int TASK_CHECK_NEED_VERIFY_CODE = 101;// 校验是否需要验证码
    private static final int TASK_SEND_CODE = 1001; // 预校验+发送短信验证码
    private static final int TASK_VAL_CODE = 1002; //校验短信验证码+绑定第三方用户
    private LinearLayout mPicVerifyCodeView;
    private SlidingButtonLayout mSliderButton;
    private String mSliderCode;
    /**
     * "1" selects the slider and "0" the picture code. showVerifyCodeLayout shows the picture for
     * any value other than "1", but the request and button checks test for "0" and "1" exactly.
     */
    private String verifyCodeSwitchValue; // 图片验证码或滑块验证码的开关
    private GifImageView dialingIcon;
    private TextView voiceVerifyCodeTv;
    private LinearLayout voiceVerifyCodeView;
    private LinearLayout voiceVerifyCodeViewSuccess;

    //点击获取语音验证码以后，更新UI ，恢复获取短信验证码
    private void updateVoiceVerifyCodeViewFinished(int currentTime) {
        // Called when the countdown ends. For example, 5 hides both voice rows, while 4 or less
        // leaves them as they are.
        if (currentTime > 4) {
            voiceVerifyCodeView.setVisibility(View.GONE);
            voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
        }
    }

    //发送短信倒计时20s以内，获取语音验证码不显示
    protected void updateVoiceVerifyCodeViewTwentyFinished(int currentTime) {
        // Below 4 the voice-code link is shown, and at 4 or more both voice rows are hidden. The
        // success row is hidden in both cases.
        if (currentTime < 4) {
            voiceVerifyCodeView.setVisibility(View.VISIBLE);
            voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
        } else {
            voiceVerifyCodeView.setVisibility(View.GONE);
            voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.login_activity_unionlogon_bindphone1, true);
        setSatelliteMenuVisible(false);

        init();
        // The switch has to be read before the need-verify result arrives, because
        // showVerifyCodeLayout picks picture or slider from it.
        getSwitchValue();
        // Runs asynchronously. Until onResult receives the answer, isNeedVerifyCode stays false
        // and both verification widgets stay in their layout state.
        checkNeedVerifyCode();
    }

    /**
     * 获取图片验证码或滑块验证码的switch开关
     */
    private void getSwitchValue() {
        // With a default of "0", the picture code is used when the switch is missing.
        verifyCodeSwitchValue = SwitchManager.getInstance(this).getSwitchValue("regslideverify", "0");
    }

    private void init() {
        voiceVerifyCodeView = (LinearLayout) findViewById(R.id.get_voice_verifycode_view);
        voiceVerifyCodeViewSuccess = (LinearLayout) findViewById(R.id.get_voice_verifycode_view_success);
        dialingIcon = (GifImageView) findViewById(R.id.register_dialing_icon);
        voiceVerifyCodeTv = (TextView) findViewById(R.id.tv_get_voice_code);
        voiceVerifyCodeTv.setText(R.string.login_register_get_voice_verifycode);
        voiceVerifyCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 点击统计
                if (mUnionLogonType == 0) {
                    // Each listener below sends a different statistics event code depending on
                    // mUnionLogonType. No event is sent for any type outside 0 to 3.
                    StatisticsTools.setClickEvent("1160222");
                } else if (mUnionLogonType == 1) {
                    StatisticsTools.setClickEvent("1170222");
                }else if (mUnionLogonType == 3) {
                    StatisticsTools.setClickEvent("1040222");
                }else if (mUnionLogonType == 2) {
                    StatisticsTools.setClickEvent("1170322");
                }

                // false asks for a voice code, so getScene picks the "_VOICE" scene variant. The
                // SMS button passes true.
                getVerifyCode(false);
            }
        });

        mBtnOK = (Button) findViewById(R.id.btn_next);
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 点击统计
                if (mUnionLogonType == 0) {
                    StatisticsTools.setClickEvent("1160228");
                } else if (mUnionLogonType == 1) {
                    StatisticsTools.setClickEvent("1170228");
                }else if (mUnionLogonType == 3) {
                    StatisticsTools.setClickEvent("1040228");
                }else if (mUnionLogonType == 2) {
                    StatisticsTools.setClickEvent("1170328");
                }
                // The button is only a gate. checkAccountAndBind checks the phone format and the
                // code length again before anything is sent.
                checkAccountAndBind();
            }
        });
        // Starts disabled. updateOkBtnState enables it once the required inputs are filled.
        mBtnOK.setEnabled(false);

        // 图片验证码
        mPicVerifyCodeView = (LinearLayout) findViewById(R.id.verification_code_layout);
        // 滑块验证码
        mSliderButton = (SlidingButtonLayout) findViewById(R.id.register_sliding_layout);
        // The code reported at the end of a drag becomes the slider answer. Both the send and bind
        // requests need it when the slider is active.
        mSliderButton.setOnFinshDragListener(new SlidingButtonLayout.OnFinshDragListener() {
            @Override
            public void onFinshDragDone(String code) {

                // 点击统计
                if (mUnionLogonType == 0) {
                    StatisticsTools.setClickEvent("1160230");
                } else if (mUnionLogonType == 1) {
                    StatisticsTools.setClickEvent("1170230");
                }else if (mUnionLogonType == 3) {
                    StatisticsTools.setClickEvent("1040230");
                }else if (mUnionLogonType == 2) {
                    StatisticsTools.setClickEvent("1170330");
                }
                mSliderCode = code;
                updateOkBtnState();
            }
        });


        mCheckbox = (CheckBox) findViewById(R.id.rule_checkbox);
        // Submitting requires the protocol box to be checked, and only this listener sets
        // isProtocolChecked.
        mCheckbox.setOnCheckedChangeListener(checkListener);

        // getBundleExtra returning null here would throw. The model may be null, and the provider
        // checks below allow for that.
        mUnionLogonModel = (UnionLogonModel) getIntent().getBundleExtra("bundle").getSerializable("model");
        ImageView ivUnionlogon = (ImageView) findViewById(R.id.unionlogon_icon);
        ImageView ivUnionlogonBind= (ImageView) findViewById(R.id.unionlogon_bind_icon);


        // The first matching provider sets the type, the provider icon, the header title and the
        // layer4 statistics label.
        if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppWeixinProvider")) {
            mUnionLogonType = 0;
            ivUnionlogon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_wechat));
            setHeaderTitle(R.string.login_unionlogon_pagetitle_wechat);
            getPageStatisticsData().setLayer4(getString(R.string.login_layer4_wx_bind));
        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppQQProvider")) {
            mUnionLogonType = 1;
            ivUnionlogon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_qq));
            setHeaderTitle(R.string.login_unionlogon_pagetitle_qq);
            getPageStatisticsData().setLayer4(getString(R.string.login_layer4_qq_bind));
        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("EppProvider")) {
            mUnionLogonType = 2;
            ivUnionlogon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_yfb));
            // For the EppProvider and AppAlipayProvider types, a login type of 2 also changes the
            // icon on the bound-account side.
            if(LoginApplication.getInstance().getLoginType() == 2) {
                ivUnionlogonBind.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_redbaby));
            }
            setHeaderTitle(R.string.login_unionlogon_pagetitle_yfb);
            getPageStatisticsData().setLayer4(getString(R.string.login_layer4_yfb_bind));
        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppAlipayProvider")) {
            mUnionLogonType = 3;
            ivUnionlogon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_zfb));
            setHeaderTitle(R.string.login_unionlogon_pagetitle_zfb);
            if (LoginApplication.getInstance().getLoginType() == 2) {
                ivUnionlogonBind.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_redbaby));
            }
            getPageStatisticsData().setLayer4(getString(R.string.login_layer4_zfb_bind));
        }


        // Fills in the SMS scene up front, so the bind task and onActivityResult have a scene even
        // if no code was requested on this screen.
        getScene(true);
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        mTvLink = (TextView) findViewById(R.id.linksuning);
        // The object is not kept. Its constructor is given the link view and the provider type.
        new UnionRegisterRule(this, mTvLink, mUnionLogonType);
        mEtAccount = (EditText) findViewById(R.id.phone);
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 账号
                isAccoutEdited = !TextUtils.isEmpty(s.toString());
                // Only an 11-character phone number accepted by CheckPhoneUtil enables the button
                // here. updateOkBtnState, called right after, then sets the final state from the
                // flags.
                if (TextUtils.isEmpty(s.toString()) || s.toString().length() != 11 || !CheckPhoneUtil.isPhoneNum(s.toString())) {
                    mBtnOK.setEnabled(false);
                } else {
                    mBtnOK.setEnabled(true);
                }

                // The flags alone decide the final state, so a malformed number can still leave
                // the button enabled. checkAccountAndBind rejects it on submit.
                updateOkBtnState();
            }
        });
        mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus event is sent only on gaining focus, and not when TimesUtils reports a
                // fast double click.
                if (hasFocus && !TimesUtils.isFastDoubleClick()) {
                    if (mUnionLogonType == 0) {
                        StatisticsTools.setClickEvent("1160231");
                    } else if (mUnionLogonType == 1) {
                        StatisticsTools.setClickEvent("1170231");
                    }else if (mUnionLogonType == 3) {
                        StatisticsTools.setClickEvent("1040231");
                    }else if (mUnionLogonType == 2) {
                        StatisticsTools.setClickEvent("1170331");
                    }
                }
            }
        });

        mImgDel1 = (DelImgView) findViewById(R.id.img_delete);
        mImgDel1.setOperEditText(mEtAccount);
        mImgDel2 = (DelImgView) findViewById(R.id.img_delete_check_code);

        // 图片验证码
        mETpicVerifyCode = (EditText) findViewById(R.id.pic_verify_code_et);
        mImgDel2.setOperEditText(mETpicVerifyCode);
        mETpicVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set by showVerifyCodeLayout or onResume also passes through here. Clearing
                // the field therefore clears this flag and updates the button.
                isPicsVerifyEidted = !TextUtils.isEmpty(s.toString());
                updateOkBtnState();
            }
        });
        mETpicVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TimesUtils.isFastDoubleClick()) {
                    if (mUnionLogonType == 0) {
                        StatisticsTools.setClickEvent("1160225");
                    } else if (mUnionLogonType == 1) {
                        StatisticsTools.setClickEvent("1170225");
                    }else if (mUnionLogonType == 3) {
                        StatisticsTools.setClickEvent("1040225");
                    }else if (mUnionLogonType == 2) {
                    }
                }
            }
        });
        regetPicVerifyCode = (ImageView) findViewById(R.id.get_img_check_again);

        // Wraps the picture code image and its input. The code and uuid sent to the server come
        // from this object.
        mPicVfyCodeView = new PicVerfifyCodeView(this, (ImageView) findViewById(R.id.img_verified), mETpicVerifyCode);
        // Only the EppProvider type gets its own click event for the picture code.
        if (mUnionLogonType == 2) {
            mPicVfyCodeView.setClickEventString("1170325");
        }

        mEtCheckCode = (EditText) findViewById(R.id.check_code_input);
        mEtCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty code is enough for the button. The minimum length of 4 is checked on
                // submit.
                isVerifyEdited = !TextUtils.isEmpty(s.toString());
                updateOkBtnState();
            }
        });
        mEtCheckCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TimesUtils.isFastDoubleClick()) {
                    if (mUnionLogonType == 0) {
                        StatisticsTools.setClickEvent("1160232");
                    } else if (mUnionLogonType == 1) {
                        StatisticsTools.setClickEvent("1170232");
                    }else if (mUnionLogonType == 3) {
                        StatisticsTools.setClickEvent("1040232");
                    }else if (mUnionLogonType == 2) {
                        StatisticsTools.setClickEvent("1170332");
                    }
                }
            }
        });

        mBtnGetCheckCode = (RegetCodeButton) findViewById(R.id.get_phone_check_code_again);
        mBtnGetCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 点击统计
                if (mUnionLogonType == 0) {
                    StatisticsTools.setClickEvent("1160221");
                } else if (mUnionLogonType == 1) {
                    StatisticsTools.setClickEvent("1170221");
                }else if (mUnionLogonType == 3) {
                    StatisticsTools.setClickEvent("1040221");
                }else if (mUnionLogonType == 2) {
                    StatisticsTools.setClickEvent("1170321");
                }
                //获取验证码次数加1
                frequency += 1;

                // true requests a normal SMS code, so getScene picks the non-voice scene.
                getVerifyCode(true);
            }
        });
        // Countdown length for the resend button. The countdown starts in onResult after a
        // successful send.
        mBtnGetCheckCode.setTime(60);
        // The listener sends countdown callbacks to the two voice-row update methods.
        mBtnGetCheckCode.setCountDownListener(countDownListener);

        mImgDelVerirycode = (DelImgView) findViewById(R.id.img_delete_verifycode);
        mImgDelVerirycode.setOperEditText(mEtCheckCode);
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(boolean isNormalVoice) {
        // Refreshes mAccount from the input, so the send task always uses the number as it is now.
        mAccount = mEtAccount.getText().toString().trim();
        if (TextUtils.isEmpty(mAccount)) {
            displayToast(R.string.login_hotelbook_info_linker_phone_null_check);
        } else if (!isLegalPhone(mAccount)) {
            displayToast(R.string.login_register_right_phone_number);
        } else {
            // 图片验证码验证
            if (isNeedVerifyCode && "0".equals(verifyCodeSwitchValue) && !mPicVfyCodeView.checkImgCode()) {
                // An unsolved picture code stops the request here without a toast from this
                // method. The slider case below shows its own toast.
                return;
            }
            // 滑块验证码验证
            if (isNeedVerifyCode && "1".equals(verifyCodeSwitchValue) && TextUtils.isEmpty(mSliderCode)) {
                // The slider must have reported a code before a request is allowed.
                displayToast(R.string.login_act_login_slide_to_right);
            } else {
                // The loading view is shown after the task is started. onResult hides it for every
                // result.
                sendRequest(isNormalVoice);
                showLoadingView();
            }
        }

    }

    /**
     * 发送验证码请求
     */
    private void sendRequest(boolean isNormalVoice) {
        // Picks one of three constructor forms. When verification is needed, the solved picture or
        // slider answer is sent with the phone number and scene.
        CheckAndSendNewTask suningNetTask = null;
        // The switch and the answer are checked again here, even though getVerifyCode already
        // gated on them.
        if(isNeedVerifyCode){
            if ("1".equals(verifyCodeSwitchValue) && !TextUtils.isEmpty(mSliderCode)) { // 滑块
                //预校验+发送短信验证码
                suningNetTask = new CheckAndSendNewTask(mAccount,getScene(isNormalVoice), true, mSliderCode,"siller");
            } else if ("0".equals(verifyCodeSwitchValue) && mPicVfyCodeView.checkImgCode()) { // 老的图片验证码
                //预校验+发送短信验证码
                suningNetTask = new CheckAndSendNewTask(mAccount,getScene(isNormalVoice), true, mPicVfyCodeView.getPicCode(), mPicVfyCodeView.getUuid());
            } else {
                // No task is started and no message is shown when verification is needed but
                // neither branch above matches.
                return;
            }
        }else {
            // Verification is not needed, so only the phone number and scene are sent.
            suningNetTask = new CheckAndSendNewTask(mAccount, getScene(isNormalVoice),true);
        }

        // Tags the task with this screen's class name for statistics.
        StatsUtils.setPageName(suningNetTask, UnionLogonBindPhoneActivity1.class.getName());
        // The id is set before execute so that onResult can route the result to the send handling.
        suningNetTask.setId(TASK_SEND_CODE);
        suningNetTask.setOnResultListener(this);
        suningNetTask.execute();
    }

    /**
     * 判断手机合法性
     */
    private boolean isLegalPhone(String phoneNumber) {
        // Requires exactly 11 digits starting with 1. For example, "12345678901" passes, while
        // "2345678901" (10 digits) and "22345678901" (wrong first digit) fail.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        return !TextUtils.isEmpty(phoneNumber) && pattern.matcher(phoneNumber).matches();
    }

    /**
     * Stores the chosen scene in the scene field as well as returning it, so later calls pick up
     * the most recent choice.
     */
    private String getScene(boolean isNormalVoice) {
        // Each provider type has an SMS scene and a voice scene. For example, "AppQQProvider" with
        // isNormalVoice false gives "REG_QQ_VOICE".
        switch (mUnionLogonModel.getProviderType()) {
            case "AppWeixinProvider":
                if(isNormalVoice) {
                    scene = "REG_WEBCHAT";
                }else {
                    scene = "REG_WEBCHAT_VOICE";
                }
                break;
            case "AppQQProvider":
                if(isNormalVoice) {
                    scene = "REG_QQ";
                }else {
                    scene = "REG_QQ_VOICE";
                }
                break;
            case "AppAlipayProvider":
                if(isNormalVoice) {
                    scene = "REG_ALIPAY";
                }else {
                    scene = "REG_ALIPAY_VOICE";
                }
                break;
            case "EppProvider":
                if(isNormalVoice) {
                    scene = "REG_UNION_EPP";
                }else {
                    scene = "REG_UNION_EPP_VOICE";
                }
                break;
            // For an unmatched provider type, scene keeps whatever value it had, which may be
            // null.
            default:
                break;
        }
        return scene;
    }

    /**
     * 获取是否需要验证码
     */
    private void checkNeedVerifyCode() {
        // A successful result means no extra verification is needed, and a failed one turns it on.
        // See onResult.
        CheckNeedVerifyCodeTask mCheckNeedVerifyCodeTask = new CheckNeedVerifyCodeTask();
        StatsUtils.setPageName(mCheckNeedVerifyCodeTask, UnionLogonBindPhoneActivity1.class.getName());
        mCheckNeedVerifyCodeTask.setId(TASK_CHECK_NEED_VERIFY_CODE);
        mCheckNeedVerifyCodeTask.setOnResultListener(this);
        mCheckNeedVerifyCodeTask.execute();
    }

    protected void updateOkBtnState() {
        // Each branch requires the phone, the SMS code and the protocol box. When verification is
        // needed, the picture input or the slider answer is also required.
        if (isNeedVerifyCode) { // 需要输入图片/滑块验证码
            // With a switch value other than "0" or "1", neither branch can match while
            // verification is needed, so the button stays disabled.
            if ("0".equals(verifyCodeSwitchValue) && isAccoutEdited && isPicsVerifyEidted && isProtocolChecked && isVerifyEdited) { // 需要图片验证码
                mBtnOK.setEnabled(true);
            } else if ("1".equals(verifyCodeSwitchValue) && isAccoutEdited && !TextUtils.isEmpty(mSliderCode) && isProtocolChecked && isVerifyEdited) {
                // 需要滑块验证码
                mBtnOK.setEnabled(true);
            } else {
                mBtnOK.setEnabled(false);
            }
        } else { // 不需要输入图片/滑块验证码
            // Without extra verification, three flags are enough. For example, phone typed, SMS
            // code typed and box checked enables the button.
            if (isAccoutEdited && isVerifyEdited && isProtocolChecked) {
                mBtnOK.setEnabled(true);
            } else {
                mBtnOK.setEnabled(false);
            }
        }
    }

    /**
     * 是否显示 图片验证码或者滑块验证码
     */
    private void showVerifyCodeLayout(boolean isNeedVerifyCode) {
        // Stores the flag first, so later checks in the send, bind and button code see the new
        // state.
        this.isNeedVerifyCode = isNeedVerifyCode;
        if (isNeedVerifyCode) {
            if ("1".equals(verifyCodeSwitchValue)) { // 滑块
                mPicVerifyCodeView.setVisibility(View.GONE);
                mSliderButton.setVisibility(View.VISIBLE);
                // Resets the slider and clears its answer, so a new drag is required after each
                // refresh.
                mSliderButton.refreshToInitStatus();
                mSliderCode = "";
            } else { // 图片
                mPicVerifyCodeView.setVisibility(View.VISIBLE);
                mSliderButton.setVisibility(View.GONE);
                mPicVfyCodeView.refreshCheckImg();
                // Clearing the input triggers its TextWatcher, which clears isPicsVerifyEidted and
                // recomputes the button.
                mETpicVerifyCode.setText("");
            }
        } else {
            // Both widgets are hidden, and any earlier slider answer or picture input is left in
            // the fields.
            mPicVerifyCodeView.setVisibility(View.GONE);
            mSliderButton.setVisibility(View.GONE);
        }
    }


    /**
     * 校验账号与验证码，发起绑定
     */
    private void checkAccountAndBind() {
        // Re-reads the phone number, because the bind request uses mAccount and not the number
        // from an earlier send.
        mAccount = mEtAccount.getText().toString().trim();
        if (TextUtils.isEmpty(mAccount)) {
            displayToast(R.string.login_please_enter_email_or_tel);
        } else if (!isLegalPhone(mAccount)) {
            displayToast(R.string.login_register_right_phone_number);
        } else {
            // 图片验证码验证
            if (isNeedVerifyCode && "0".equals(verifyCodeSwitchValue) && !mPicVfyCodeView.checkImgCode()) {
                return;
            }
            // 滑块验证码验证
            if (isNeedVerifyCode && "1".equals(verifyCodeSwitchValue) && TextUtils.isEmpty(mSliderCode)) {
                displayToast(R.string.login_act_login_slide_to_right);
            } else {
                // The code is taken as typed, without trimming.
                mCheckCode = mEtCheckCode.getText().toString();
                // The SMS code is not trimmed and must have at least 4 characters; longer input is
                // passed through as typed.
                if (TextUtils.isEmpty(mCheckCode) || mCheckCode.length() < 4) {
                    // For example, "123" is rejected here and "1234" is sent.
                    displayToast(R.string.login_pls_input_correct_code);
                } else {
                    // Requests are only sent once phone, verification answer and code length have
                    // all passed.
                    requestValCode();
                }
            }
        }
    }

    /**
     * 校验短信验证码
     */
    private void requestValCode() {
        // With no active connected network, no task is started and a toast is shown.
        NetworkInfo networkInfo = NetUtils.getActiveNetwork(this);
        if (networkInfo != null && networkInfo.isConnected()) {
            showLoadingView();
            requestValCodeTask();
            // Type 0 sends its own event, and every other type shares one event.
            if (mUnionLogonType == 0) {
                StatisticsTools.setClickEvent("1160505");
            } else {
                StatisticsTools.setClickEvent("1170905");
            }
        } else {
            displayToast(R.string.myebuy_network_withoutnet);
        }
    }

    /**
     * 校验短信验证码并绑定第三方用户
     */
    private void requestValCodeTask() {
        UnionValLogoinTask mUnionValLogoinTask = null;
        // Builds the bind task in the same way sendRequest builds the send task. Here the id or
        // "siller" marker comes before the code, which is the reverse of the CheckAndSendNewTask
        // arguments.
        if(isNeedVerifyCode){
            if ("1".equals(verifyCodeSwitchValue) && !TextUtils.isEmpty(mSliderCode)) { // 滑块
                //校验短信验证码+绑定第三方用户
                mUnionValLogoinTask = new UnionValLogoinTask(mAccount,"siller", mSliderCode, mCheckCode, mUnionLogonModel, scene);
            } else if ("0".equals(verifyCodeSwitchValue) && mPicVfyCodeView.checkImgCode()) { // 老的图片验证码
                //校验短信验证码+绑定第三方用户
                mUnionValLogoinTask = new UnionValLogoinTask(mAccount,mPicVfyCodeView.getUuid(), mPicVfyCodeView.getPicCode(), mCheckCode, mUnionLogonModel, scene);
            } else {
                // If no branch matches, nothing is sent, and the loading view shown by
                // requestValCode remains until another task result hides it.
                return;
            }
        }else {
            // The scene passed here is the one last set by getScene. After a voice-code request it
            // is the voice scene.
            mUnionValLogoinTask = new UnionValLogoinTask(mAccount,mCheckCode, mUnionLogonModel, scene);
        }

        StatsUtils.setPageName(mUnionValLogoinTask, UnionLogonBindPhoneActivity1.class.getName());
        mUnionValLogoinTask.setId(TASK_VAL_CODE);
        mUnionValLogoinTask.setOnResultListener(this);
        mUnionValLogoinTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The request code is not checked, so any child screen returning
        // OK finishes this one.
        if (-1 == resultCode) {
            Intent intent = new Intent();
            intent.putExtra("accessToken", mAccessToken);
            // Returns the token saved by bindSuccess and the scene used for the last code request.
            intent.putExtra("scene", scene);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public String getStatisticsTitle() {
        String mTitle = null;
        // Each provider type maps to its own step-1 statistics title. The default case covers type
        // 0 and any unexpected value.
        switch (mUnionLogonType) {
            case 1:
                mTitle = getString(R.string.login_unionlogon_pagetitle_statistic_step1_qq);
                break;
            case 2:
                mTitle = getString(R.string.login_unionlogon_pagetitle_statistic_step1_yfb);
                break;
            case 3:
                mTitle = getString(R.string.login_unionlogon_pagetitle_statistic_step1_wx);
                break;
            default://微信
                mTitle = getString(R.string.login_unionlogon_pagetitle_statistic_step1_wx);
                break;
        }
        return mTitle;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts with the button disabled, even if all fields are still filled. The
        // next change to any input recomputes it.
        if (mBtnOK != null) {
            mBtnOK.setEnabled(false);
        }
        // Rebuilds the verification widget from the current flag, so a slider answer or picture
        // code from before a pause must be solved again.
        if (isNeedVerifyCode) {
            if ("1".equals(verifyCodeSwitchValue) && mPicVerifyCodeView != null && mSliderButton != null) { // 滑块
                mPicVerifyCodeView.setVisibility(View.GONE);
                mSliderButton.setVisibility(View.VISIBLE);
                mSliderButton.refreshToInitStatus();
                mSliderCode = "";
            } else if ("0".equals(verifyCodeSwitchValue) && mPicVerifyCodeView != null && mSliderButton != null) { // 图片
                mPicVerifyCodeView.setVisibility(View.VISIBLE);
                mSliderButton.setVisibility(View.GONE);
                mPicVfyCodeView.refreshCheckImg();
                mETpicVerifyCode.setText("");
            }
        } else {
            // On the first resume after onCreate, the need-verify task has not answered yet, so
            // this branch hides both widgets.
            mPicVerifyCodeView.setVisibility(View.GONE);
            mSliderButton.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {

        // Runs for every task, including the need-verify check, which never showed a loading view.
        hideLoadingView();
        if (suningNetTask.getId() == TASK_CHECK_NEED_VERIFY_CODE) { // 是否需要验证码
            CustomLogManager.get(this).collect(suningNetTask, MemberStringUtil.getString(R.string.login_module_name_member), MemberStringUtil.getString(R.string.login_interface_desc_risk));
            // Success means no picture or slider code is needed. Any failure shows one.
            if (suningNetResult.isSuccess()) {
                showVerifyCodeLayout(false);
            } else {
                showVerifyCodeLayout(true);
            }
        } else if (suningNetTask.getId() == TASK_SEND_CODE) { // 预校验+发送短信验证码
            CustomLogManager.get(this).collect(suningNetTask, MemberStringUtil.getString(R.string.login_module_name_member), MemberStringUtil.getString(R.string.login_interface_desc_send_message));
            // The resend countdown starts only after a successful send, followed by the tap count.
            if (suningNetResult.isSuccess()) {
                displayToast(R.string.login_alreadySendVerificationCode);
                mBtnGetCheckCode.startCount();
                mBtnGetCheckCode.setFrequency(frequency);
            } else {
                // Failures are routed by error code, which may open the voice-code dialog or show
                // the verification widget again.
                dealSendVoiceCode(suningNetResult);
            }
        } else if (suningNetTask.getId() == TASK_VAL_CODE) { // 校验短信验证码+绑定第三方用户
            CustomLogManager.get(this).collect(suningNetTask, MemberStringUtil.getString(R.string.login_module_name_member), MemberStringUtil.getString(R.string.login_interface_desc_check_message_code_new));
            if (suningNetResult.isSuccess()) {
                // On success the data is expected to be a Bundle with "code", "accessToken" and
                // "custNum".
                Bundle bundle = (Bundle) suningNetResult.getData();
                String returnCode = bundle.getString("code");
                // Only these two codes lead on to the success screen. Any other success code ends
                // here, after the loading view is hidden.
                if ("COMPLETE_SRS".equals(returnCode) || "COMPLETE_ONLINE".equals(returnCode)) {
                    bindSuccess(bundle.getString("accessToken"),bundle.getString("custNum"));
                }
            } else {
                // On failure the data is expected to be a JSONObject carrying the server's error
                // code and message.
                JSONObject jsonObject = (JSONObject) suningNetResult.getData();
                dealSendAndCheckFail(jsonObject);
            }
        } else {
            // Any task with another id is expected to carry a String message, which is shown if it
            // is not empty.
            String msg = (String) suningNetResult.getData();
            if (!TextUtils.isEmpty(msg)) {
                displayToast(msg);
            }
        }
    }

    /**
     * 绑定成功，进入绑定成功界面
     */
    private void bindSuccess(String accessToken,String CustNum) {
        // Both values must be non-empty. Otherwise nothing happens and mAccessToken keeps its
        // earlier value.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(CustNum)) {
            Intent data = new Intent(UnionLogonBindPhoneActivity1.this, UnionLogonBindSuccessActivity.class);
            // Saved here so onActivityResult can return it once the success screen reports
            // RESULT_OK.
            mAccessToken = accessToken;
            data.putExtra("account", mAccount);
            data.putExtra("model", mUnionLogonModel);
            data.putExtra("custNum", CustNum);
            // Request code 3 is passed, but onActivityResult reacts only to the result code.
            startActivityForResult(data, 3);
        }
    }

    /**
     * Relays the button's countdown events to the methods that update the voice-code rows.
     */
    private RegetCodeButton.CountDownListener countDownListener = new RegetCodeButton.CountDownListener() {
        @Override
        public void countDownFinished(int currentTime) {
            updateVoiceVerifyCodeViewFinished(currentTime);
        }

        @Override
        public void countDownTwentyFinished(int currentTime) {
            updateVoiceVerifyCodeViewTwentyFinished(currentTime);
        }
    };

    /**
     * Handles a failed send result by its error code, ending in a toast, a dialog or a refresh of
     * the verification widget.
     */
    private void dealSendVoiceCode(SuningNetResult result) {
        switch (result.getErrorCode()) {
            //发送短信验证码失败，796时弹出获取语音验证码对话框
            case CheckAndSendNewTask.GET_VOICE_VERIFY_CODE_SUCCESS:
                // This error code means a voice code can be offered, so a dialog asks the user
                // whether to get one.
                RegisterVoiceVerifycodeDialog mRegisterVoiceVerifycodeDialog = new RegisterVoiceVerifycodeDialog(UnionLogonBindPhoneActivity1.this);
                if (!isFinishing()) {
                    mRegisterVoiceVerifycodeDialog.show();
                }
                // The listener is attached after show, and it only changes views and plays the
                // animation.
                mRegisterVoiceVerifycodeDialog.setOnVoiceVerifycodeListener(new RegisterVoiceVerifycodeDialog.OnVoiceVerifycodeListener() {
                    @Override
                    public void voiceVerifycodeClick() {

                        if (mUnionLogonType == 0) {
                            StatisticsTools.setClickEvent("1160224");
                        } else if (mUnionLogonType == 1) {
                            StatisticsTools.setClickEvent("1170224");
                        }else if (mUnionLogonType == 3) {
                            StatisticsTools.setClickEvent("1040224");
                        }else if (mUnionLogonType == 2) {
                            StatisticsTools.setClickEvent("1170324");
                        }

                        // Hides the voice link and shows the success row. showGif hides both again
                        // after 20000 ms.
                        voiceVerifyCodeView.setVisibility(View.GONE);
                        voiceVerifyCodeViewSuccess.setVisibility(View.VISIBLE);
                        showGif();
                    }
                });
                break;
            case CheckAndSendNewTask.GET_VOICE_VERIFY_CODE_FAIL:
                displayToast(R.string.login_get_voice_verify_code_failed);
                break;

            case CheckAndSendNewTask.GET_VOICE_VERIFY_CODE_TIME_USED_UP:
                displayToast(R.string.login_get_voice_verify_code_time_used_up);
                break;

            case CheckAndSendNewTask.GET_VOICE_VERIFY_CODE_NOT_IN_RIGHT_TIME:
                displayToast(R.string.login_get_voice_verify_code_not_in_right_time);
                break;

            case CheckAndSendNewTask.MSG_PIC_CODE_ERROR:
                // Refreshing the layout clears any slider answer or picture input, so the user has
                // to solve it again.
                showVerifyCodeLayout(true);
                // The toast matches the active widget. With a switch value other than "0" or "1",
                // no toast is shown.
                if (isNeedVerifyCode && "0".equals(verifyCodeSwitchValue)) {
                    displayToast(R.string.login_get_voice_verify_code_pic_code_error);
                } else if (isNeedVerifyCode && "1".equals(verifyCodeSwitchValue)) {
                    displayToast(R.string.login_get_voice_verify_code_siller_code_error);
                }
                // Runs again because showVerifyCodeLayout may have turned on extra verification
                // and cleared the answer.
                updateOkBtnState();
                break;

            case CheckAndSendNewTask.MSG_REGISTER_GET_CODE_FAIL:
                onVerifyCodeFail(result);
                break;

            // Error code 2 shows the same network error message as the default case.
            case 2:
                displayToast(R.string.login_network_error);
                break;

            //其他情况默认弹出网络错误提示
            default:
                // Any error code not listed above is reported as a network error.
                displayToast(R.string.login_network_error);
                break;
        }
    }

    /**
     * 播放gif
     */
    private void showGif() {
        // If the bytes cannot be loaded, nothing is animated and no timer is scheduled, so the
        // voice rows stay as the caller set them.
        byte[] gif = GifUtil.getGif(UnionLogonBindPhoneActivity1.this, "register_dialing_gray.gif");
        if (gif != null) {
            dialingIcon.setBytes(gif);
            dialingIcon.startAnimation();

            //点击获取语音验证码20秒后，界面恢复获取短信验证码
            Handler handler = new Handler();
            // The Handler is created on the UI thread, so the reset after 20000 ms (20 s) runs
            // there and can change views.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialingIcon.clearAnimation();
                    voiceVerifyCodeView.setVisibility(View.GONE);
                    voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
                }
            }, 20000);
        }
    }

    /**
     * 发送短信验证码失败
     */
    private void onVerifyCodeFail(SuningNetResult result) {
        // The server's message is shown as is, and an empty message produces no toast.
        String msg = result.getErrorMessage();
        if (!TextUtils.isEmpty(msg)) {
            displayToast(msg);
        }
    }

    /**
     * 发送短信验证码和校验短信验证码失败处理
     */
    private void dealSendAndCheckFail(JSONObject jsonObject) {
        // A null object produces no toast at all.
        if (jsonObject != null) {
            String returnCode = jsonObject.optString("code");
            String returnMsg = null;
            // These two codes mean the picture or slider answer was rejected. The widget is
            // refreshed and the matching message is chosen.
            if ("srsapp1018".equalsIgnoreCase(returnCode) || "srsapp1019".equalsIgnoreCase(returnCode)) {
                showVerifyCodeLayout(true);
                if (isNeedVerifyCode && "0".equals(verifyCodeSwitchValue)) {   // 老的图片验证码
                    returnMsg = getString(R.string.login_get_voice_verify_code_pic_code_error);
                } else if (isNeedVerifyCode && "1".equals(verifyCodeSwitchValue)) {  // 新的滑块
                    returnMsg = getString(R.string.login_get_voice_verify_code_siller_code_error);
                }
            } else if ("1101".equals(returnCode) || "1104".equals(returnCode) || "1105".equals(returnCode)
                    || "1106".equals(returnCode) || "1107".equals(returnCode) || "1108".equals(returnCode)
                    || "1109".equals(returnCode) || "1110".equals(returnCode)) {
                //校验短信验证码失败
                returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_26);
                // Clearing the input also clears isVerifyEdited through its TextWatcher, which
                // disables the button.
                mEtCheckCode.setText("");   // 动态码
            } else if ("1103".equals(returnCode)) {
                returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_27);
            } else if ("E001_commerceExit".equalsIgnoreCase(returnCode) || "E4700464".equals(returnCode)) {
                returnMsg = getString(R.string.login_act_logon_error_5);
            } else if ("E4700051".equals(returnCode) || "E006_cardNoNull".equals(returnCode) || "E001001".equals(returnCode)
                    || "E001002".equals(returnCode) || "R0099".equals(returnCode) || "EI9999".equals(returnCode)) {
                returnMsg = getString(R.string.login_act_register_error_25);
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
            } else if ("E4700A42".equals(returnCode) || "E4700N39".equals(returnCode) || "E4700N40".equals(returnCode) || "E4700N41".equals(returnCode)) {
                returnMsg = MemberStringUtil.getString(R.string.login_act_logon_error_24);
            }else if ("E4700051".equals(returnCode) || "E006_cardNoNull".equals(returnCode)
                    || "E001001".equals(returnCode) || "E001002".equals(returnCode)
                    || "R0099".equals(returnCode)) {
                returnMsg = MemberStringUtil.getString(R.string.myebuy_act_register_error_13);
            } else {
                // Unlisted codes show the server's "msg", or a generic message when that is empty.
                returnMsg = jsonObject.optString("msg");
                if (TextUtils.isEmpty(returnMsg)) {
                    returnMsg = getString(R.string.myebuy_act_register_error_13);
                }
            }
            // returnMsg can still be null here, for example after an srsapp code when the switch
            // is neither "0" nor "1".
            if (!TextUtils.isEmpty(returnMsg)) {
                displayToast(returnMsg);
            }
        }
    }

    /**
     * 选中协议条款
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking the box sets the flag and sends the provider's click event.
            if (isChecked) {
                isProtocolChecked = true;
                if (mUnionLogonType == 0) {
                    StatisticsTools.setClickEvent("1160220");
                } else if (mUnionLogonType == 1) {
                    StatisticsTools.setClickEvent("1170220");
                } else if (mUnionLogonType == 3) {
                    StatisticsTools.setClickEvent("1040220");
                } else if (mUnionLogonType == 2) {
                    StatisticsTools.setClickEvent("1170320");
                }
            } else {
                // Unchecking shows a reminder to read the protocol and disables submitting through
                // the flag.
                displayToast(R.string.login_register_please_read_protocol);
                isProtocolChecked = false;
            }

            // Both checking and unchecking recompute the button from all flags.
            updateOkBtnState();
        }

    };

     @Override
     protected void onDestroy() {
          super.onDestroy();
          // Clears the animation view's content when the screen is destroyed.
          if (dialingIcon != null) {
                dialingIcon.clear();
            }
        }
}
