/*
 * Runs the first step of phone registration. The user enters a mobile number and, if the server
 * asks for it, a picture code or a slider check; the screen then asks the server to check the
 * number and send an SMS code before opening the second step. On create it loads the prompt text
 * (from intent extras or a network task), asks the server whether a human check is needed, and
 * shows a scheme dialog whose close ends the screen. The fields isNeedVerifyCode and
 * verifyCodeSwitchValue together decide which check widget is shown, when the OK button is
 * enabled, which task arguments are sent and which extras go to the next screen. Every network
 * reply comes back through onNetResult, sorted by task id, and results from later screens return
 * through onActivityResult.
 */
package com.mivaro.fwplus.memberlogin.login.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.model.NewPassPort;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.fwplus.memberlogin.login.custom.PicVerfifyCodeView;
import com.mivaro.fwplus.memberlogin.login.custom.view.RegisterSchemeDialog;
import com.mivaro.fwplus.memberlogin.login.register.rebind.ui.CustomRebindDialog;
import com.mivaro.fwplus.memberlogin.login.register.task.CheckAndSendNewTask;
import com.mivaro.fwplus.memberlogin.login.register.task.CheckNeedVerifyCodeTask;
import com.mivaro.fwplus.memberlogin.login.register.task.NewPassPortTask;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.login.util.TimesUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.components.view.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 注册页面 B方案 第一步
 */
public class RegisterB1Activity extends SuningBaseActivity {
    /**
     * Request code for the second registration step; a RESULT_OK coming back under it is passed on
     * to this screen's caller.
     */
    public static final int REQUEST_MOBILE_LOGON = 1;
    /**
     * Request code for the union-login web view opened from the existing-account dialog; handled
     * the same way as REQUEST_MOBILE_LOGON.
     */
    public static final int REQUEST_YFB_UNION_LOGON = 6;
    /**
     * Task ids are set on each network task and read back in onNetResult to tell the replies
     * apart.
     */
    private static final int TASK_CHECK_NEED_VERIFY_CODE = 101;
    private static final int TASK_CHECK_VERTIFY_CODE = 102;
    private static final int TASK_CMS = 103;

    private SlidingButtonLayout mSliderButton;

    /* 是否需要添加验证码 */
    private Boolean isNeedVerifyCode = false;

    private PicVerfifyCodeView mPicVfyCodeView; // 图片验证码
    private String mAccount;
    private String mPicVerifyCode;

    private Button mBtnOK;
    private View view_line;
    private View view_line2;
    private EditText et_phone;
    private EditText pic_verify_code_et;
    private String uuid;
    /**
     * Set by the phone watcher to whether the field is non-empty; read by updateOkBtnState.
     */
    private boolean isAccoutEdited = false;

    /**
     * Set by the picture-code watcher to whether that field is non-empty; only counts in picture
     * mode.
     */
    private boolean isPicsVerifyEidted = false;
    /**
     * Holds the string collected by the slider after a finished drag; null or empty means the
     * slider has not been done, and it is cleared whenever the slider is reset.
     */
    private String mSliderCode;

    /**
     * Read in onCreate from the "regslideverify" switch with default "0"; "1" selects the slider
     * check and "0" the picture code.
     */
    private String verifyCodeSwitchValue;
    private LinearLayout verification_code_layout;

    private TextView tv_company_regis;
    private DelImgView img_delete; //用户名可编辑标志
    private DelImgView img_delete_check_code;//验证码可编辑标志
    private RegisterSchemeDialog registerSchemeDialog;

    /**
     * When true, a successful send reply does not open the second step; set by the continue button
     * of the grab dialog and cleared by other sends.
     */
    private boolean isGrabRequest;//是否是抢注

    /**
     * Prompt text shown at the top of the page; null or empty falls back to the built-in string.
     */
    private String srs1;
    /**
     * Passed unchanged to the second step as the "srs_back" extra.
     */
    private String srs_back;

    private TextView tv_regis_1_cms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before getData, because getData may set the prompt text right away.
        setContentView(R.layout.login_activity_register_b1, true);
        setSatelliteMenuVisible(false);
        setHeaderTitle(R.string.login_statistic_bp_register1);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        findView();
        getData();
        initView();
        // Set before checkNeedVerifyCode and before onResume, because both the reply handler and
        // showVerifyCodeLayout branch on it.
        verifyCodeSwitchValue = SwitchManager.getInstance(this).getSwitchValue("regslideverify", "0");
        checkNeedVerifyCode();
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.login_b_layer4_register_phone));
        registerSchemeDialog = new RegisterSchemeDialog(this);
        // Closing the scheme dialog also finishes the activity, so backing out of it leaves
        // registration.
        registerSchemeDialog.setCloseListener(new RegisterSchemeDialog.OnCloseListener() {
            /**
             * 关闭
             */
            @Override
            public void close() {
                if (registerSchemeDialog != null && registerSchemeDialog.isShowing() && !isFinishing()) {
                    registerSchemeDialog.dismiss();
                }
                finish();
            }
        });
        // Showing a dialog on a finishing activity is skipped, since onCreate may run while the
        // activity is already closing.
        if (!isFinishing()) {
            registerSchemeDialog.show();
        }
    }

    private void getData() {
        // If the caller already loaded the prompt texts, or there is no network to fetch them, the
        // extras are used and may be null, in which case upDataTextCms shows the default.
        // Otherwise the texts are fetched, and the prompt is set when TASK_CMS returns.
        boolean isCmsSuccess = getIntent().getBooleanExtra("isCmsSuccess", false);
        if (isCmsSuccess || !isNetworkAvailable()) {
            srs1 = getIntent().getStringExtra("srs1");
            srs_back = getIntent().getStringExtra("srs_back");
            upDataTextCms();
        } else {
            requestNewPassPort();
        }
    }

    private void requestNewPassPort() {
        NewPassPortTask task = new NewPassPortTask();
        StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB1Activity");
        task.setId(TASK_CMS);
        executeNetTask(task);
    }

    private void upDataTextCms() {
        // The fallback string must be at least 10 characters long, because characters 7 to 9 are
        // colored orange; the flag 33 equals Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        if (TextUtils.isEmpty(srs1)) {
            String cms = getString(R.string.login_b_register1_cms);
            SpannableString spannableString = new SpannableString(cms);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_b_regis1_orange_cms)), 7, 10, 33);
            tv_regis_1_cms.setText(spannableString);
        } else {
            tv_regis_1_cms.setText(srs1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A user who is already logged in, for example after logging in from a dialog here, leaves
        // the page. The lines below still run on the finishing activity.
        if (isLogin()) {
            finish();
        }
        if (mBtnOK != null) {
            updateOkBtnState();
        }
        // Reapplying the layout on each resume also resets the slider or clears the picture code
        // and loads a new image, so the user repeats the check after returning.
        showVerifyCodeLayout(isNeedVerifyCode);

    }

    /**
     * Only looks up views; listeners and rules are attached in initView.
     */
    private void findView() {
        tv_regis_1_cms = (TextView) findViewById(R.id.tv_regis_1_cms);
        et_phone = (EditText) findViewById(R.id.et_phone);
        pic_verify_code_et = (EditText) findViewById(R.id.pic_verify_code_et);
        img_delete = (DelImgView) findViewById(R.id.img_delete);
        img_delete_check_code = (DelImgView) findViewById(R.id.img_delete_check_code);
        view_line = findViewById(R.id.view_line);
        verification_code_layout = (LinearLayout) findViewById(R.id.verification_code_layout);
        view_line2 = findViewById(R.id.view_line2);
        mSliderButton = (SlidingButtonLayout) findViewById(R.id.register_sliding_layout);
        mPicVfyCodeView = new PicVerfifyCodeView(this, (ImageView) findViewById(R.id.img_verified), pic_verify_code_et, "1030234");
        mBtnOK = (Button) findViewById(R.id.btn_ok);
        tv_company_regis = (TextView) findViewById(R.id.tv_company_regis);
    }

    private void initView() {
        img_delete.setOperEditText(et_phone);
        img_delete_check_code.setOperEditText(pic_verify_code_et);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit, the clear icon follows focus and content, and the OK button is
                // re-evaluated from the new flag.
                changePhoneLineStatu(et_phone.hasFocus());
                isAccoutEdited = !TextUtils.isEmpty(s.toString());
                updateOkBtnState();
            }
        });

        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // isFastDoubleClick throttles the focus statistics event; the visual change below
                // runs regardless.
                if (hasFocus && (!TimesUtils.isFastDoubleClick())) {
                    StatisticsTools.setClickEvent("1150201");
                }
                changePhoneLineStatu(hasFocus);
                // The underline is disabled while the field has focus.
                view_line.setEnabled(!hasFocus);
            }
        });

        pic_verify_code_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeVertifyLineStatu(pic_verify_code_et.hasFocus());
                // Clearing this field in code, as showVerifyCodeLayout and dealGetCodeFail do,
                // also fires this watcher, which resets the flag and the button.
                isPicsVerifyEidted = !TextUtils.isEmpty(s.toString());
                updateOkBtnState();
            }
        });

        et_phone.requestFocus();

        pic_verify_code_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && (!TimesUtils.isFastDoubleClick())) {
                    StatisticsTools.setClickEvent("1030243");
                    StatisticsTools.setSPMClick("103", "2", "1030243", null, null);
                }
                changeVertifyLineStatu(hasFocus);
                view_line2.setEnabled(!hasFocus);
            }
        });

        mSliderButton.setOnFinshDragListener(new SlidingButtonLayout.OnFinshDragListener() {
            @Override
            public void onFinshDragDone(String collectParamsStr) {
                StatisticsTools.setClickEvent("8990106");
                StatisticsTools.setSPMClick("Ovjv", "2", "6", null, null);
                mSliderCode = collectParamsStr;
                updateOkBtnState();
            }
        });

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("8990101");
                StatisticsTools.setSPMClick("Ovjv", "2", "1", null, null);
                next();
            }
        });

        // The company-registration link is hidden while the "CIFCompMeber" switch is "0", which is
        // also its default; any other value shows it.
        String crSwitchValue = SwitchManager.getInstance(LoginApplication.getInstance().getAppInstance())
                .getSwitchValue("CIFCompMeber", "0");
        if ("0".equals(crSwitchValue)) {
            tv_company_regis.setVisibility(View.GONE);
        } else {
            tv_company_regis.setVisibility(View.VISIBLE);
            tv_company_regis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsTools.setClickEvent("8990102");
                    StatisticsTools.setSPMClick("Ovjv", "2", "2", null, null);
                    // Company registration is handled in a web view built from the registration
                    // host.
                    String url = SuningUrl.REG_SUNING_COM + "wap/companystep1_show1.do";
                    SuningBaseIntent intent = new SuningBaseIntent(RegisterB1Activity.this);
                    intent.toWebView(url);
                }
            });
        }
    }

    private void next() {
        // Checks run in this order: empty number, then format, then the human check. The pattern
        // accepts exactly 11 digits starting with 1: "13800000000" passes, while "1380000000" (10
        // digits) and "23800000000" fail.
        mAccount = et_phone.getText().toString();
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        if (TextUtils.isEmpty(mAccount)) {
            displayToast(R.string.login_hotelbook_info_linker_phone_null_check);
        } else if (!pattern.matcher(mAccount).matches()) {
            displayToast(R.string.login_b_hotelbook_info_linker_phone_check);
        } else {
            // In picture mode, checkImgCode decides whether to go on; returning early sends
            // nothing.
            if (isNeedVerifyCode && "0".equals(verifyCodeSwitchValue)) {
                if (!mPicVfyCodeView.checkImgCode()) {
                    return;
                }
            }

            // In slider mode, an unfinished slider only produces a toast. In all other cases a
            // normal send starts, so isGrabRequest is cleared first.
            if (isNeedVerifyCode && "1".equals(verifyCodeSwitchValue) && TextUtils.isEmpty(mSliderCode)) {
                displayToast(R.string.login_act_login_slide_to_right);
            } else {
                isGrabRequest = false;
                sendRequest(true);
            }
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.login_b_register_1_statis);
    }

    private void hasPhoneInput() {
        img_delete.setVisibility(View.VISIBLE);
    }

    private void noPhoneInput() {
        img_delete.setVisibility(View.GONE);
    }

    private void hasVertifyInput() {
        img_delete_check_code.setVisibility(View.VISIBLE);
    }

    private void noVertifyInput() {
        img_delete_check_code.setVisibility(View.GONE);
    }

    /**
     * The clear icon shows only while the field is focused and holds text; empty or unfocused
     * hides it.
     */
    private void changePhoneLineStatu(boolean hasfocus) {
        if (hasfocus && !TextUtils.isEmpty(et_phone.getText())) {
            hasPhoneInput();
        } else {
            noPhoneInput();
        }
    }

    /**
     * Same rule as changePhoneLineStatu, applied to the picture-code field.
     */
    private void changeVertifyLineStatu(boolean hasfocus) {
        if (hasfocus && !TextUtils.isEmpty(pic_verify_code_et.getText())) {
            hasVertifyInput();
        } else {
            noVertifyInput();
        }
    }

    private void showImageVertifyCode() {
        verification_code_layout.setVisibility(View.VISIBLE);
        view_line2.setVisibility(View.VISIBLE);
    }

    private void hideImageVertifyCode() {
        verification_code_layout.setVisibility(View.GONE);
        view_line2.setVisibility(View.GONE);
    }

    /**
     * Records whether a check is needed and shows one widget. "1" shows a reset slider and clears
     * mSliderCode; any other value shows a fresh picture code with empty input. Clearing
     * mSliderCode does not re-evaluate the OK button, so callers that need it call
     * updateOkBtnState.
     */
    private void showVerifyCodeLayout(boolean isNeedVerifyCode) {
        this.isNeedVerifyCode = isNeedVerifyCode;
        if (isNeedVerifyCode) {
            if ("1".equals(verifyCodeSwitchValue)) {
                hideImageVertifyCode();
                mSliderButton.setVisibility(View.VISIBLE);
                mSliderButton.refreshToInitStatus();
                mSliderCode = "";
            } else {
                showImageVertifyCode();
                mSliderButton.setVisibility(View.GONE);
                mPicVfyCodeView.refreshCheckImg();
                pic_verify_code_et.setText("");
            }
        } else {
            mSliderButton.setVisibility(View.GONE);
            hideImageVertifyCode();
        }
    }

    /**
     * Without a check, any non-empty number enables OK. With a check, the switch value decides.
     * Example: in mode "1" with a number typed but no drag done, OK stays disabled until
     * onFinshDragDone stores a code. A switch value other than "0" or "1" never enables it while a
     * check is needed.
     */
    protected void updateOkBtnState() {
        if (isNeedVerifyCode) {
            if (("0".equals(verifyCodeSwitchValue) && isAccoutEdited && isPicsVerifyEidted)
                    || ("1".equals(verifyCodeSwitchValue) && isAccoutEdited && !TextUtils.isEmpty(mSliderCode))) {
                mBtnOK.setEnabled(true);
            } else {
                mBtnOK.setEnabled(false);
            }
        } else {
            if (isAccoutEdited) {
                mBtnOK.setEnabled(true);
            } else {
                mBtnOK.setEnabled(false);
            }
        }
    }

    /**
     * A successful reply means no human check is needed and a failure means one is; onNetResult
     * maps this onto showVerifyCodeLayout.
     */
    private void checkNeedVerifyCode() {
        CheckNeedVerifyCodeTask task = new CheckNeedVerifyCodeTask();
        task.setShouldSetDetectAndDfp(true);
        StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB1Activity");
        task.setId(TASK_CHECK_NEED_VERIFY_CODE);
        executeNetTask(task);
        // The device fingerprint token is refreshed after the risk check has been queued.
        DeviceFpManager.updateToken();
    }

    /**
     * All variants use the scene "REG_NORMAL_EPP" and set detect and device-fingerprint data. In
     * slider mode the slider string goes in the code slot and the literal "siller" in the uuid
     * slot. In picture mode the typed code and the picture uuid are sent and kept in fields for
     * go2Register2.
     */
    private void sendRequest(boolean isSend) {
        CheckAndSendNewTask task;
        if (isNeedVerifyCode) {
            if ("1".equals(verifyCodeSwitchValue) && !TextUtils.isEmpty(mSliderCode)) {
                task = new CheckAndSendNewTask(mAccount, "REG_NORMAL_EPP", isSend, mSliderCode, "siller");
                task.setShouldSetDetectAndDfp(true);
            } else if ("0".equals(verifyCodeSwitchValue) && mPicVfyCodeView.checkImgCode()) {
                mPicVerifyCode = pic_verify_code_et.getText().toString();
                uuid = mPicVfyCodeView.getUuid();
                task = new CheckAndSendNewTask(mAccount, "REG_NORMAL_EPP", isSend, mPicVerifyCode, uuid);
                task.setShouldSetDetectAndDfp(true);
            } else {
                // If a check is needed but neither mode's condition holds, for example a failed
                // picture check, no request is sent.
                return;
            }
        } else {
            task = new CheckAndSendNewTask(mAccount, "REG_NORMAL_EPP", isSend);
            task.setShouldSetDetectAndDfp(true);
        }
        StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB1Activity");
        task.setId(TASK_CHECK_VERTIFY_CODE);
        executeNetTask(task);
    }

    /**
     * 处理获取验证码接口返回失败的情况
     */
    private void dealGetCodeFail(String errorMsg) {
        // The server message is shown only when present. The active check is then reset, because
        // the old code or slider result is not reused after a failed send.
        if (!TextUtils.isEmpty(errorMsg)) {
            displayToast(errorMsg);
        }
        if (isNeedVerifyCode && "0".equals(verifyCodeSwitchValue)) {
            mPicVfyCodeView.refreshCheckImg();
            pic_verify_code_et.setText("");
        } else if (isNeedVerifyCode && "1".equals(verifyCodeSwitchValue)) {
            mSliderButton.refreshToInitStatus();
            mSliderCode = "";
        }
    }

    private void go2Register2() {
        // The toast says the code was sent, because this runs only after a successful non-grab
        // send reply.
        displayToast(R.string.login_alreadySendVerificationCode);
        Intent intent = new Intent(this, RegisterB2Activity.class);
        intent.putExtra("mAccount", mAccount);
        // The check-related extras are added only when a check was required; the account and
        // srs_back are always passed.
        if (isNeedVerifyCode && "0".equals(verifyCodeSwitchValue)) {
            intent.putExtra("uuid", uuid);
            intent.putExtra("code", mPicVerifyCode);
            intent.putExtra("verifycodetype", "0");
            intent.putExtra("isNeedVerifyCode", isNeedVerifyCode);
        } else if (isNeedVerifyCode && "1".equals(verifyCodeSwitchValue)) {
            intent.putExtra("uuid", "siller");
            intent.putExtra("code", mSliderCode);
            intent.putExtra("verifycodetype", "1");
            intent.putExtra("isNeedVerifyCode", isNeedVerifyCode);
        }
        intent.putExtra("srs_back", srs_back);
        startActivityForResult(intent, REQUEST_MOBILE_LOGON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code with RESULT_OK passes the returned data to this screen's caller and
        // closes the page, so a finished registration or union login unwinds to the caller. Other
        // results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_MOBILE_LOGON:
                case REQUEST_YFB_UNION_LOGON:
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示错误提示对话框
     */
    private void showErrorDialog(final boolean isOnlineExist, String content, String posTxt) {
        // The cancel button only records statistics; which event is recorded depends on whether
        // the number is already registered online.
        View.OnClickListener negativeListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOnlineExist) {
                    StatisticsTools.setClickEvent("1150211");
                } else {
                    StatisticsTools.setClickEvent("1150209");
                }
            }

        };
        View.OnClickListener positiveListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a number registered online, this screen returns result code 2 with the
                // account so the caller can send the user to log in. For an offline record, the
                // send is repeated as a normal, non-grab request.
                if (isOnlineExist) {
                    StatisticsTools.setClickEvent("1150210");
                    Intent data = new Intent();
                    data.putExtra("account", mAccount);
                    setResult(2, data);
                    finish();
                } else {
                    isGrabRequest = false;
                    sendRequest(true);
                    StatisticsTools.setClickEvent("1150208");
                }
            }

        };
        displayDialog(null, content, false, getText(R.string.app_dialog_cancel),
                R.color.black, R.color.white, negativeListener, posTxt, R.color.white, R.color.login_tab_select_line,
                positiveListener);
    }

    /**
     * Used when the number already has a payment account; the confirm button starts the union
     * login.
     */
    private void showEppErrorDialog(String content, String posTxt) {
        View.OnClickListener negativeListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("1030233");
                StatisticsTools.setSPMClick("103", "2", "1030233", null, null);
            }

        };
        View.OnClickListener positiveListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("1030232");
                StatisticsTools.setSPMClick("103", "2", "1030232", null, null);
                yfbLoginClicked();
            }

        };
        displayDialog(null, content, false, getText(R.string.app_dialog_cancel),
                R.color.black, R.color.white, negativeListener, posTxt, R.color.white, R.color.login_tab_select_line,
                positiveListener);
    }

    private void yfbLoginClicked() {
        String PAYPASSPORT_SUNING_COM = SuningUrl.PAYPASSPORT_SUNING_COM;
        String PASSPORT_SUNING_COM = SuningUrl.PASSPORT_SUNING_COM;
        // The redirect target is percent-encoded inside the authorize URL so that its own query
        // survives as one parameter.
        String url = PAYPASSPORT_SUNING_COM + "ids/oauth20/authorize?client_id=YOUR_CLIENT_ID&response_type=code&redirect_uri="
                + PASSPORT_SUNING_COM + "ids%2Flogin%3Foauth_provider%3DEppProvider" + "%26rememberMe%3Dtrue%26agentType%3Dwap&state=state&theme=wap";
        // Nothing opens unless the hosting app has registered a web view class; its result returns
        // under REQUEST_YFB_UNION_LOGON.
        if (LoginApplication.getInstance().getWebViewClass() != null) {
            Intent intent = new Intent();
            intent.setClassName(this,
                    LoginApplication.getInstance().getWebViewClass());
            intent.putExtra("background", url);
            startActivityForResult(intent, REQUEST_YFB_UNION_LOGON);
        }
    }

    private void showCanGrabDialog() {
        // Shown only when an account has been entered, because both buttons use mAccount.
        if (!TextUtils.isEmpty(mAccount)) {
            View.OnClickListener positiveListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "go login" button opens the login screen prefilled with this number and
                    // leaves registration.
                    StatisticsTools.setClickEvent("899001002");
                    Intent intent = new Intent(RegisterB1Activity.this, LoginActivity.class);
                    intent.putExtra("sourceFlag", "1006");
                    intent.putExtra("account", mAccount);
                    startActivity(intent);
                    finish();
                }
            };
            View.OnClickListener negativeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsTools.setClickEvent("899001001");
                    // Continuing sets isGrabRequest before the send, so a successful reply stays
                    // on this page instead of opening step two.
                    isGrabRequest = true;
                    sendRequest(true);
                }
            };
            CustomRebindDialog.Builder builder = new CustomRebindDialog.Builder();
            SuningDialogFragment dialog = builder.setTitle(null)
                    .setMessage(getString(R.string.login_register_rebind_dialog_title))
                    .setLeftButton(getString(R.string.login_continue_register), R.color.login_text_222222, R.drawable.login_bg_continue_rebind, negativeListener)
                    .setRightButton(getString(R.string.login_go_login), R.color.white, R.drawable.login_bg_go_login, positiveListener)
                    .setCancelable(false)
                    .create();
            showDialog(dialog);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Each reply is logged under the member module before it is handled.
        if (task.getId() == TASK_CHECK_NEED_VERIFY_CODE) {
            CustomLogManager.get(this).collect(task, MemberStringUtil.getString(R.string.login_module_name_member),
                    MemberStringUtil.getString(R.string.login_interface_desc_risk));
            // Success of the risk check means no human check; anything else shows one.
            if (result.isSuccess()) {
                showVerifyCodeLayout(false);
            } else {
                showVerifyCodeLayout(true);
            }
        } else if (task.getId() == TASK_CHECK_VERTIFY_CODE) {
            CustomLogManager.get(this).collect(task, MemberStringUtil.getString(R.string.login_module_name_member),
                    MemberStringUtil.getString(R.string.login_interface_desc_send_message));
            if (result.isSuccess()) {
                // A grab request ends here on success without moving on.
                if (!isGrabRequest) {
                    go2Register2();
                }
            } else {
                switch (result.getErrorCode()) {
                    case CheckAndSendNewTask.REGISTER_CHECK_PHONE_EXSIT_ONLINE://手机号已注册
                        showErrorDialog(true, getResources().getString(R.string.login_register_phone_registered),
                                getResources().getString(R.string.login_register_jump2logon));
                        break;

                    case CheckAndSendNewTask.MSG_REGISTER_EPP_EXIST:
                        showEppErrorDialog(getResources().getString(R.string.login_act_register_epp_exist),
                                getResources().getString(R.string.login_union_login));
                        break;
                    case CheckAndSendNewTask.REGISTER_CHECK_PHONE_EXSIT_OFFLINE://手机号已在线下存在
                        showErrorDialog(false, getResources().getString(R.string.login_register_phone_exist_offline),
                                getResources().getString(R.string.login_register_continue_more));
                        break;
                    case CheckAndSendNewTask.REGISTER_CHECK_PHONE_CAN_GRAP:
                        // 如果未注册、已经在线下过但是能抢注
                        showCanGrabDialog();
                        break;
                    case CheckAndSendNewTask.MSG_PIC_CODE_ERROR:
                        // A wrong code resets the current check through showVerifyCodeLayout,
                        // shows the message that fits the mode, then re-evaluates the button
                        // because resetting the slider does not trigger a watcher.
                        showVerifyCodeLayout(true);
                        if (isNeedVerifyCode && "0".equals(verifyCodeSwitchValue)) {
                            displayToast(R.string.login_get_voice_verify_code_pic_code_error);
                        } else if (isNeedVerifyCode && "1".equals(verifyCodeSwitchValue)) {
                            displayToast(R.string.login_get_voice_verify_code_siller_code_error);
                        }
                        updateOkBtnState();
                        break;
                    case CheckAndSendNewTask.MSG_REGISTER_GET_CODE_FAIL:
                        String errorMsg = result.getErrorMessage();
                        dealGetCodeFail(errorMsg);
                        break;
                    default:
                        // Any other error code is reported as a network error.
                        displayToast(R.string.login_network_error);
                        break;
                }
            }
        } else if (task.getId() == TASK_CMS) {
            // A missing map entry, an empty tag list or an unexpected data type throws, and the
            // exception is only logged. srs1 may then be set while srs_back keeps its old value.
            if (result != null && result.getData() != null) {
                try {
                    HashMap<String, NewPassPort> hashMap = (HashMap<String, NewPassPort>) result.getData();
                    NewPassPort cmsSrs1 = hashMap.get("srs1");
                    srs1 = cmsSrs1.getTag().get(0).getElementName();
                    NewPassPort cmsToBackMember = hashMap.get("srs_back");
                    srs_back = cmsToBackMember.getTag().get(0).getElementName();
                } catch (NullPointerException e) {
                    SuningLog.e(TAG, e);
                } catch (ClassCastException e) {
                    SuningLog.e(TAG, e);
                } catch (Exception e) {
                    SuningLog.e(TAG, e);
                }
            }
            // Runs on every CMS reply, so the prompt falls back to the built-in text when nothing
            // was loaded.
            upDataTextCms();
        }
    }

    @Override
    public void displayToast(int mes) {
        // Resource toasts from this screen all go through CUtils.showToast.
        CUtils.showToast(this, mes);
    }
}
