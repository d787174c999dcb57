/*
 * Drives the phone-verification step of rebinding an account: it shows the masked number that a
 * code was sent to, lets the user re-request an SMS or voice code, and sends the typed code to the
 * server. A correct code returns a token, and the page then moves to RebindVerifyOldinfoActivity.
 * Requests started with executeNetTask are told apart by id in onNetResult. The SMS-identification
 * task registers this activity as its own listener, and its answer arrives in onResult. After the
 * user comes back from the SMS app, onResume starts polling every three seconds for a code read
 * from that SMS.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.fwplus.memberlogin.login.register.rebind.task.VerifyMobileCodeTask;
import com.mivaro.fwplus.memberlogin.login.register.task.CheckAndSendNewTask;
import com.mivaro.fwplus.memberlogin.login.register.task.GetSmsIdentificationTask;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterVoiceVerifycodeDialog;
import com.mivaro.fwplus.memberlogin.login.util.GifUtil;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.login.util.TimesUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifImageView;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;

public class RebindVerifyPhoneActivity extends SuningBaseActivity implements SuningNetTask.OnResultListener {
    /**
     * Both code-request paths (SMS and voice) use this one id, so onNetResult cannot tell which
     * kind was asked for. Each kind of reply has to be read from the result and its error code.
     */
    private final int TASK_CHECK_AND_SEND = 101;
    private final int TASK_VERIFY_PHONE_CODE = 102;

    /**
     * The onNetResult branch for this id sets isSendMsg before it opens the SMS app. That flag is
     * what lets onResume start the polling.
     */
    private final int TASK_GET_SMSCONTENT = 103;

    private final int TASK_INDENTIFICATION_SMS = 104;

    /**
     * The phone number passed in by the caller. It is masked for display and sent with every task
     * on this page.
     */
    private String mAccount;

    private EditText mEtCheckCode;

    private OneKeyDelImgView mImgDelVerifyCode;

    private Button mBtnOK;

    private RegetCodeButton mBtnGetCheckCode;

    /**
     * Incremented on each tap of the re-send button, before the request goes out. It is handed to
     * the button only when a send succeeds.
     */
    private int frequency;

    /**
     * True while the code field has any text. updateOkBtnState reads it to enable or disable the
     * OK button.
     */
    private boolean isVerifyEdited = false;

    private String verifyCode;

    /**
     * The picture code and uuid from the intent. They are forwarded to CheckAndSendNewTask only
     * when both are non-empty.
     */
    private String picVerifyCode;

    private String uuid;

    //获取语音验证码布局
    private LinearLayout voiceVerifyCodeView;

    //拨打电话布局
    private LinearLayout voiceVerifyCodeViewSuccess;

    //语音验证码文本信息
    private TextView voiceVerifyCodeTv;

    //拨打电话gif图片
    private GifImageView dialingIcon;

    /**
     * Counts the polls for an SMS code. identifySms posts a request only while it is below 5, and
     * onResult stops retrying once it reaches 4.
     */
    private int num;

    private boolean isSendMsg;/*判断是否发了短信*/

    /**
     * Becomes true once polling has ended with a code, a failure or the retry limit. It keeps
     * further polls from showing the loading view and tells onResult to hide it.
     */
    private boolean hasRequestSmsIdentificationTask = false;/*是否请求过短信自动读取验证码接口*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity_rebind_verify_phone, true);
        setSatelliteMenuVisible(false);
        setHeaderTitle(R.string.login_rebind_verify_phone);

        // Must run before init, because init formats mAccount and later reads picVerifyCode and
        // uuid.
        getIntentData();

        init();

        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.login_layer4_rebind_verify_phone));
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.login_page_rebind_statistic_step1);
    }

    private void getIntentData() {
        mAccount = getIntent().getStringExtra("mAccount");
        picVerifyCode = getIntent().getStringExtra("code");
        uuid = getIntent().getStringExtra("uuid");
    }

    private void init() {
        // The regex masks an 11-digit run, keeping its first three and last two digits. For
        // example, 12345678901 becomes 123******01. A shorter number has no match and is shown
        // unchanged.
        String strSource = getString(R.string.login_register_verify_code_sended_notice,
                mAccount.replaceAll("(\\d{3})\\d{6}(\\d{2})", "$1******$2"));
        SpannableString spannableString = new SpannableString(strSource);
        // Colours the text from character index 9 to the end, so the emphasis depends on the
        // string resource's wording and length.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#222530")), 9, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) findViewById(R.id.code_sent_notice_tv)).setText(spannableString);

        mEtCheckCode = (EditText) findViewById(R.id.check_code_input);
        mImgDelVerifyCode = (OneKeyDelImgView) findViewById(R.id.img_delete_verifycode);
        mImgDelVerifyCode.setOperEditText(mEtCheckCode, "899001006");
        mEtCheckCode.addTextChangedListener(verifyWatcher);

        mBtnOK = (Button) findViewById(R.id.btn_ok);
        // Starts disabled, because the field is empty. verifyWatcher enables it once text is
        // typed.
        mBtnOK.setEnabled(false);

        mBtnGetCheckCode = (RegetCodeButton) findViewById(R.id.get_phone_check_code_again_register);
        mBtnGetCheckCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("899001007");
                frequency += 1;
                getCheckCode();
            }
        });

        //90秒倒计时
        mBtnGetCheckCode.setTime(90);
        mBtnGetCheckCode.setGetAgainColor(R.color.login_text_normal);
        mBtnGetCheckCode.startCount();
        mBtnGetCheckCode.setCountDownListener(countDownListener);

        mBtnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("899001008");
                verifyPhoneCode();
            }
        });

        //获取语音验证码控件初始化
        voiceVerifyCodeView = (LinearLayout) findViewById(R.id.get_voice_verifycode_view);
        voiceVerifyCodeViewSuccess = (LinearLayout) findViewById(R.id.get_voice_verifycode_view_success);
        dialingIcon = (GifImageView) findViewById(R.id.register_dialing_icon);
        voiceVerifyCodeTv = (TextView) findViewById(R.id.tv_get_voice_code);
        voiceVerifyCodeTv.setText(R.string.login_register_get_voice_verifycode);
        // This click event is logged once while the page is set up, not when the voice link is
        // tapped.
        StatisticsTools.setClickEvent("899001012");
        voiceVerifyCodeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getVoiceCode();
            }
        });

        mEtCheckCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // A focus gain that TimesUtils.isFastDoubleClick reports as a rapid repeat is not
                // logged.
                if (hasFocus && !TimesUtils.isFastDoubleClick()) {
                    StatisticsTools.setClickEvent("899001005");
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mEtCheckCode != null) {
            InputMethodManager imm = (InputMethodManager) mEtCheckCode.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hides the keyboard when the page pauses, for example when the SMS app opens, so
                // it does not linger over the next screen.
                imm.hideSoftInputFromWindow(mEtCheckCode.getWindowToken(), 0);
            }
        }
    }

    /**
     * Posts one SMS-identification request after a three-second delay, and only while num is below
     * 5. onResult calls this again for each empty reply. Counted out from onResume, which resets
     * num to 0, at most five requests are made, each three seconds after the previous reply.
     */
    private void identifySms() {
        if (num < 5) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetSmsIdentificationTask mGetSmsIdentificationTask = new GetSmsIdentificationTask(mAccount);
                    StatsUtils.setPageName(mGetSmsIdentificationTask,
                            "com.mivaro.fwplus.memberlogin.login.register.rebind.ui.RebindVerifyPhoneActivity");

                    mGetSmsIdentificationTask.setId(TASK_INDENTIFICATION_SMS);
                    mGetSmsIdentificationTask.setOnResultListener(RebindVerifyPhoneActivity.this);
                    mGetSmsIdentificationTask.execute();
                    // Only shows the loading view until polling has finished, so a late poll does
                    // not bring it back.
                    if (!hasRequestSmsIdentificationTask) {
                        showLoadingView();
                    }
                }
            }, 3000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isSendMsg is set only after the SMS app is launched. A normal first resume therefore
        // does no polling, while a return from the SMS app resets the counters and starts it.
        if (isSendMsg) {/*避免在启动此页面的时候就进行自动识别，进行判断*/
            isSendMsg = false;/*标志位置空*/
            num = 0;
            hasRequestSmsIdentificationTask = false;
            identifySms();
        }
    }

    private TextWatcher verifyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int after) {

        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            String vaildate = text.toString();
            // Any non-empty text counts as edited; length is checked later in verifyPhoneCode.
            if (TextUtils.isEmpty(vaildate)) {
                isVerifyEdited = false;
            } else {
                isVerifyEdited = true;
            }

            updateOkBtnState();
        }
    };

    protected void updateOkBtnState() {
        if (isVerifyEdited) {
            mBtnOK.setEnabled(true);
        } else {
            mBtnOK.setEnabled(false);
        }
    }

    /**
     * Bridges the re-send button's countdown callbacks to the voice-code panel. The count value
     * the button reports decides what is shown.
     */
    private RegetCodeButton.CountDownListener countDownListener = new RegetCodeButton.CountDownListener() {

        @Override
        public void countDownFinished(int count) {
            updateVoiceVerifyCodeViewFinished(count);
        }

        @Override
        public void countDownTwentyFinished(int count) {
            updateVoiceVerifyCodeViewTwentyFinished(count);
        }
    };

    /**
     * 获取语音验证码
     */
    private void getVoiceCode() {
        CheckAndSendNewTask getVoiceCodeProcessor = null;
        // If either the picture code or the uuid is empty, the shorter constructor is used and
        // neither value is sent.
        if (TextUtils.isEmpty(picVerifyCode) || TextUtils.isEmpty(uuid)) {
            getVoiceCodeProcessor = new CheckAndSendNewTask(mAccount, "REG_NORMAL_VOICE", true);
        } else {
            getVoiceCodeProcessor = new CheckAndSendNewTask(mAccount, "REG_NORMAL_VOICE", true,
                    picVerifyCode, uuid);
        }

        StatsUtils.setPageName(getVoiceCodeProcessor,
                "com.mivaro.fwplus.memberlogin.login.register.rebind.ui.RebindVerifyPhoneActivity");

        getVoiceCodeProcessor.setId(TASK_CHECK_AND_SEND);
        executeNetTask(getVoiceCodeProcessor);
    }

    private void verifyPhoneCode() {
        verifyCode = mEtCheckCode.getText().toString();

        // Codes shorter than four characters never reach the server. For example, "123" shows a
        // toast and "1234" is sent.
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 4) {
            displayToast(R.string.login_pls_input_correct_code);
        } else {
            VerifyMobileCodeTask processor = new VerifyMobileCodeTask(mAccount, "REG_NORMAL_EPP",
                    verifyCode);
            processor.setId(TASK_VERIFY_PHONE_CODE);
            executeNetTask(processor);
        }
    }

    private void getCheckCode() {
        CheckAndSendNewTask getCodeprocessor = null;
        if (TextUtils.isEmpty(picVerifyCode) || TextUtils.isEmpty(uuid)) {
            getCodeprocessor = new CheckAndSendNewTask(mAccount, "REG_NORMAL_EPP", true);
        } else {
            getCodeprocessor = new CheckAndSendNewTask(mAccount, "REG_NORMAL_EPP", true, picVerifyCode,
                    uuid);
        }

        StatsUtils.setPageName(getCodeprocessor,
                "com.mivaro.fwplus.memberlogin.login.register.rebind.ui.RebindVerifyPhoneActivity");

        getCodeprocessor.setId(TASK_CHECK_AND_SEND);
        executeNetTask(getCodeprocessor);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Results that arrive after the page has begun finishing are dropped, so no toast or
        // navigation follows a closed page.
        if (isFinishing()) {
            return;
        }

        if (task.getId() == TASK_CHECK_AND_SEND) {
            CustomLogManager.get(this).collect(task, MemberStringUtil.getString(R.string.login_module_name_member),MemberStringUtil.getString(R.string.login_interface_desc_send_message));
            // A success restarts the countdown for either kind of request. Every failure,
            // including a voice-code reply, is sorted out by error code in dealSendVoiceCode.
            if (result.isSuccess()) {
                onSendSMSSuccess();
            } else {
                dealSendVoiceCode(result);
            }
        } else if (task.getId() == TASK_VERIFY_PHONE_CODE) {
            if (result.isSuccess()) {
                String token = (String) result.getData();
                // A success without a token does not navigate; the user stays on this page with a
                // toast.
                if (!TextUtils.isEmpty(token)) {
                    goToNextPage(token);
                } else {
                    displayToast(getString(R.string.login_rebind_token_isnull));
                }
            } else {
                dealVerifyPhoneCode(result);
            }
        } else if (task.getId() == TASK_GET_SMSCONTENT) {
            Bundle bundle = (Bundle) result.getData();
            // A missing bundle is reported before isSuccess is checked, so either outcome without
            // data shows the generic error.
            if (bundle == null) {
                displayToast(getString(R.string.login_act_register_error_25));
                return;
            }
            if (result.isSuccess()) {
                isSendMsg = true;/*标志位：发短信是否成功，并返回手机界面*/
                Uri smsToUri = Uri.parse("smsto:" + bundle.getString("receiveNum"));/*对方号码信息*/
                // Opens the system SMS composer, prefilled with the recipient and body taken from
                // the server's bundle. The user still sends the message there.
                Intent intent = new Intent("android.intent.action.SENDTO", smsToUri);/*打开短信界面*/
                intent.putExtra("sms_body", bundle.getString("smsContent"));/*发送内容信息*/
                startActivity(intent);
            } else {
                displayToast(TextUtils.isEmpty(bundle.getString("resultMsg")) ? getString(R.string.login_act_register_error_25) : bundle.getString("resultMsg"));
            }
        }
    }

    private void goToNextPage(String token) {
        Intent intent = new Intent(RebindVerifyPhoneActivity.this, RebindVerifyOldinfoActivity.class);
        intent.putExtra("mAccount", mAccount);
        intent.putExtra("token", token);
        startActivity(intent);
        // Finishing here removes this page from the back stack, so Back from the next step does
        // not return to code entry.
        finish();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Only the identification task is handled here. The loading-view check below runs for any
        // task id.
        if (task.getId() == TASK_INDENTIFICATION_SMS) {
            Bundle bundle = (Bundle) result.getData();
            if (bundle == null) {
                displayToast(getString(R.string.login_act_register_error_25));
                hasRequestSmsIdentificationTask = true;
                hideLoadingView();
                return;
            }
            if (result.isSuccess()) {
                String identification = bundle.getString("identification");
                if (!TextUtils.isEmpty(identification)) {
                    mEtCheckCode.setText(identification);
                    hasRequestSmsIdentificationTask = true;
                } else {
                    // An empty reply means no code has been read yet. For example, with num at 3 a
                    // fifth request is scheduled and num becomes 4. The next empty reply then hits
                    // the else branch, stops polling and shows the error toast.
                    if (num < 4) {
                        // identifySms runs before num++, but its request is posted with a delay,
                        // so the counter is already raised when that request's reply arrives.
                        identifySms();
                        num++;
                    } else {
                        //以防万一，不再自动读取验证码了
                        displayToast(R.string.login_register_sms_identification_error);
                        hasRequestSmsIdentificationTask = true;
                    }
                }
            } else {
                displayToast(TextUtils.isEmpty(bundle.getString("resultMsg")) ? getString(R.string.login_act_register_error_25) : bundle.getString("resultMsg"));
                hasRequestSmsIdentificationTask = true;
            }
        }
        // Polling still in progress keeps the loading view up between the delayed requests.
        if(hasRequestSmsIdentificationTask){
            hideLoadingView();
        }
    }

    private void dealSendVoiceCode(SuningNetResult result) {
        switch (result.getErrorCode()) {
            case 2:
                displayToast(R.string.login_network_error);
                break;
            // A voice-code request reports success through this error code on the failure path.
            // The dialog's click then swaps the voice link for the dialing panel and starts the
            // animation.
            case CheckAndSendNewTask.GET_VOICE_VERIFY_CODE_SUCCESS:
                RegisterVoiceVerifycodeDialog mRegisterVoiceVerifycodeDialog = new RegisterVoiceVerifycodeDialog(this);
                mRegisterVoiceVerifycodeDialog.show();
                mRegisterVoiceVerifycodeDialog.setOnVoiceVerifycodeListener(new RegisterVoiceVerifycodeDialog.OnVoiceVerifycodeListener() {
                    @Override
                    public void voiceVerifycodeClick() {
                        StatisticsTools.setClickEvent("899001013");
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
            case CheckAndSendNewTask.MSG_REGISTER_GET_CODE_FAIL:
                onVerifyCodeFail(result);
                break;
            // A picture-code error closes the page after the toast. The picture code came from the
            // intent, so it cannot be corrected on this screen.
            case CheckAndSendNewTask.MSG_PIC_CODE_ERROR:
                displayToast(R.string.login_get_verify_code_error);
                finish();
                break;
            default:
                // Unknown codes show the server message only when one exists; otherwise nothing is
                // shown.
                if (!TextUtils.isEmpty(result.getErrorMessage())) {
                    displayToast(result.getErrorMessage());
                }
                break;
        }
    }

    private void dealVerifyPhoneCode(SuningNetResult result){
        switch (result.getErrorCode()) {
            case VerifyMobileCodeTask.REBIND_VERIFY_CODE_PHONE_ERROR:
                displayToast(getString(R.string.login_rebind_verify_code_srsapp1001));
                break;
            case VerifyMobileCodeTask.REBIND_SCENE_CODE_NULL:
                displayToast(getString(R.string.login_rebind_verify_code_srsapp1002));
                break;
            case VerifyMobileCodeTask.REBIND_SCENE_CODE_NOT_RANGE:
                displayToast(getString(R.string.login_rebind_verify_code_srsapp1003));
                break;
            case VerifyMobileCodeTask.REBIND_PARAM_SIGN_ERROR:
                displayToast(getString(R.string.login_rebind_verify_code_srsapp1004));
                break;
            case VerifyMobileCodeTask.RENBID_PHONE_VERIFY_CODE_ERROR:
                displayToast(getString(R.string.login_rebind_verify_code_srsapp1005));
                break;
            case VerifyMobileCodeTask.REBIND_CALL_INTERFACE_ERROR:
                displayToast(getString(R.string.login_rebind_verify_code_EI9999));
                break;
            case VerifyMobileCodeTask.REBIND_SYSTEM_BUSY:
                displayToast(getString(R.string.login_rebind_verify_code_R0099));
                break;
            case VerifyMobileCodeTask.REBIND_PARAM_ERROR:
                displayToast(getString(R.string.login_rebind_verify_code_R0001));
                break;
            // This case and the default both fall back to the same generic message. Here the
            // server's own message is preferred when it is present.
            case VerifyMobileCodeTask.REBIND_ERROR_UNKNOW_REASON:
                if (!TextUtils.isEmpty(result.getErrorMessage())) {
                    displayToast(result.getErrorMessage());
                } else {
                    displayToast(getString(R.string.login_rebind_verify_code_EI9999));
                }
                break;
            default:
                displayToast(getString(R.string.login_rebind_verify_code_EI9999));
                break;
        }
    }

    private void showGif() {
        // If the GIF bytes cannot be loaded, nothing is animated and no timer is set. The dialing
        // panel made visible by the caller then stays shown.
        byte[] data = GifUtil.getGif(this, "register_dialing_gray.gif");
        if (data != null) {
            dialingIcon.setBytes(data);
            dialingIcon.startAnimation();
            // After 20 seconds both voice views are hidden, so neither the link nor the dialing
            // panel comes back until the countdown callbacks change them.
            new Handler().postDelayed(new Runnable() {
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
     * 验证码获取失败
     */
    private void onVerifyCodeFail(SuningNetResult result) {
        String msg = result.getErrorMessage();
        if (!TextUtils.isEmpty(msg)) {
            displayToast(msg);
        }
    }

    /**
     * 验证码发送成功后的动作
     */
    private void onSendSMSSuccess() {
        displayToast(R.string.login_alreadySendVerificationCode);
        // The countdown restarts on success only, so a failed request leaves the button in the
        // state it was already in.
        mBtnGetCheckCode.startCount();
        mBtnGetCheckCode.setFrequency(frequency);
        if (!mEtCheckCode.hasFocus()) {
            mEtCheckCode.requestFocus();
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        StatisticsTools.setClickEvent("899001009");
        showExitAlertDialog();
        // Returning true consumes Back. The page closes only through the dialog's confirm-cancel
        // button.
        return true;
    }

    private void showExitAlertDialog() {
        View.OnClickListener negListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("899001010");
                finish();
            }
        };

        // The continue button only logs a click event, so the dialog closes and the user stays on
        // the page.
        View.OnClickListener posListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("899001011");
            }
        };
        displayDialog(null, getText(R.string.login_rebind_email_bind_cancel), false,
                getText(R.string.login_rebind_email_confirm_cancel), R.color.black, R.color.white, negListener,
                getText(R.string.login_rebind_email_continue), R.color.white, R.color.login_tab_select_line, posListener);
    }

    private void updateVoiceVerifyCodeViewFinished(int count) {
        // Only counts above 4 hide the views. A count of 4 leaves whatever
        // updateVoiceVerifyCodeViewTwentyFinished last set.
        if (count > 4) {
            voiceVerifyCodeView.setVisibility(View.GONE);
            voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
        }
    }

    protected void updateVoiceVerifyCodeViewTwentyFinished(int count) {
        // A count below 4 offers the voice-code link. From 4 upward both voice views are hidden.
        // For example, 3 shows the link, while 4 hides both.
        if (count < 4) {
            voiceVerifyCodeView.setVisibility(View.VISIBLE);
            voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
        } else {
            voiceVerifyCodeView.setVisibility(View.GONE);
            voiceVerifyCodeViewSuccess.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialingIcon != null) {
            // Releases the GIF view's data when the page is destroyed.
            dialingIcon.clear();
        }
    }
}
