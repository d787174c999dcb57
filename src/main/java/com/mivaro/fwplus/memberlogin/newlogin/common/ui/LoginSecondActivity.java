/*
 * Runs the verification-code step of a phone login. onCreate reads the phone number and any
 * picture or slide verification data from the launching Intent. When the code view is full, a
 * check task sends the code. A registered account then goes straight to a token-login task; an
 * unregistered one first sees a dialog. All three network tasks report back to onResult, which
 * tells them apart by task id. A successful token login records the phone number in local history
 * and finishes with an isSuccess extra.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.VerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.fwplus.memberlogin.login.custom.view.LoginCustomerWidgetView;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.common.view.LoginSchemeDialog;
import com.mivaro.fwplus.memberlogin.newlogin.task.CheckCodeAndAccountTask;
import com.mivaro.fwplus.memberlogin.newlogin.task.CheckTokenRegAndLoginTask;
import com.mivaro.fwplus.memberlogin.newlogin.task.SendPhoneVerifyCodeNewTask;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 免密二次登录
 */
public class LoginSecondActivity extends LoginBaseActivity implements SuningNetTask.OnResultListener {

    /**
     * Resend button with its own countdown; it starts counting on screen creation and again after
     * each successful resend.
     */
    private RegetCodeButton mGetAgain;
    private SuningDBHelper databaseHelper;
    private TextView mWrong;
    private String mPhone;
    /**
     * Only filled when the caller passed picture verification; otherwise it stays null when sent
     * to the tasks.
     */
    private String uuid;
    private VertifyCodeView fourCode;
    private TextView mHint;

    private static final int TASK_ID_SENDPHONEVERIFYCODE = 104;
    private static final int TASK_ID_CHECKCODEANDACCOUNT = 105;
    private static final int TASK_ID_TOKENLOGIN = 106;
    /**
     * Which extra verification was used before this screen; decides the constructor used for each
     * task and the wording of error messages.
     */
    private boolean isSlideVerifycode;
    private String slideVerifycode;
    private String picVfyCodeView;
    private boolean isPicVfyCodeView;
    /**
     * Set when the code check answers, and read after a successful token login to decide whether
     * to report a registration.
     */
    private boolean isNewAccount;
    private LoginCustomerWidgetView loginCustomerWidgetView;
    private LoginSchemeDialog loginSchemeDialog;
    /**
     * Kept in a field because the dialog's OK listener is created only once and must use the token
     * from the latest check, not the first.
     */
    private String schemeAcessToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_second);
        databaseHelper = LoginApplication.getInstance().getDatabaseHelper();
        // Must run before initView so the phone and verification extras are set before any task
        // can be created.
        getDate();
        initView();
        exposure();
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
    }

    private void exposure() {
        // Reports exposure of the three click ids later used by the back button, the customer
        // widget and the resend button.
        StatistUtil.exposureClick("1Jej", "dxdlsc","dxdlsc1");
        StatistUtil.exposureClick("1Jej", "dxdlsc","dxdlsc2");
        StatistUtil.exposureClick("1Jej", "dxdlsc","dxdlsc3");
    }

    private void getDate() {
        mPhone = getIntent().getStringExtra("phone");
        isSlideVerifycode = getIntent().getBooleanExtra("isSlideVerifycode", false);
        isPicVfyCodeView = getIntent().getBooleanExtra("isPicVfyCodeView", false);
        // The uuid and picture code are read only when the flag is set, so without it both stay
        // null.
        if (isPicVfyCodeView) {
            uuid = getIntent().getStringExtra("uuid");
            picVfyCodeView = getIntent().getStringExtra("PicVfyCodeView");
        }
        if (isSlideVerifycode) {
            slideVerifycode = getIntent().getStringExtra("SlideVerifycode");
        }
    }

    private void initView() {
        mGetAgain = (RegetCodeButton) findViewById(R.id.v_again);
        mWrong = (TextView) findViewById(R.id.tv_wrong);
        loginCustomerWidgetView = findViewById(R.id.ll_login_title_custom);
        initGetAgain();
        // 初始化标题
        ImageView ivBack = (ImageView) findViewById(R.id.iv_login_title_back);
        ivBack.setImageResource(R.drawable.login_quickunion_back);
        // 初始化提示语
        TextView tvTop = (TextView) findViewById(R.id.tv_show);
        SpannableString sp = new SpannableString(getString(R.string.login_new_login_second));
        // Span ends are exclusive, so (4, 6) colors the characters at positions 4 and 5; the
        // string resource must be at least 26 characters long or the last setSpan throws an
        // IndexOutOfBoundsException.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff101010")), 4, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff101010")), 7, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff101010")), 23, 26, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvTop.setText(sp);

        mHint = (TextView) findViewById(R.id.tv_hint);

        initFourCode();
        findViewById(R.id.iv_login_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatistUtil.setSPMClick("1Jej", "dxdlsc","dxdlsc1");
                onBackPressed();
            }
        });
        loginCustomerWidgetView.setCustomerOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                StatistUtil.setSPMClick("1Jej", "dxdlsc","dxdlsc2");
            }
        });
    }

    private void initFourCode() {
        fourCode = (VertifyCodeView) findViewById(R.id.vc_code);
        // A complete code triggers the check immediately; there is no separate submit button.
        fourCode.setOnInputFinishedListener(new VertifyCodeView.OnInputFinishedListener() {
            @Override
            public void onNotInputFinish() {

            }

            @Override
            public void onInputFinish(String text) {
                //隐藏键盘
                CUtils.hideSoftKey(LoginSecondActivity.this);
                checkCodeAndAccount(text);
            }
        });

        fourCode.addTextInputingListener(new VertifyCodeView.TextInputing() {
            // Typing hides both the error and the hint; clearing the field shows the hint again
            // but leaves the error hidden.
            @Override
            public void inputing() {
                mWrong.setVisibility(View.GONE);
                mHint.setVisibility(View.GONE);
            }

            @Override
            public void emptying() {
                mHint.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The dialog is created lazily on first use and then reused, and show is skipped if it is
     * already visible, so repeated check results don't stack dialogs.
     */
    private void showSchemeDialog(final String acessToken) {
        schemeAcessToken = acessToken;
        if(loginSchemeDialog == null){
            loginSchemeDialog = new LoginSchemeDialog(this);
            loginSchemeDialog.setOkBtListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doLogin(schemeAcessToken);
                }
            });
            // Closing the dialog ends the screen with RESULT_OK and no login, so the caller gets
            // no isSuccess extra.
            loginSchemeDialog.setCloseListener(new LoginSchemeDialog.OnCloseListener() {
                @Override
                public void close() {
                    loginSchemeDialog.dismiss();
                    LoginSecondActivity.this.setResult(RESULT_OK);
                    LoginSecondActivity.this.finish();
                }
            });
        }
        if(!loginSchemeDialog.isShowing()){
            loginSchemeDialog.show();
        }
    }

    private void checkCodeAndAccount(String code) {
        SuningNetTask task;
        // With slide verification the uuid slot gets a fixed literal instead of the uuid field; in
        // every other case the stored uuid, which may be null, is passed.
        if(isSlideVerifycode){
            task = new CheckCodeAndAccountTask(mPhone, "sillerVerifyCode", picVfyCodeView,
                    slideVerifycode, code);
        }else {
            task = new CheckCodeAndAccountTask(mPhone, uuid, picVfyCodeView, slideVerifycode, code);
        }
        task.setId(TASK_ID_CHECKCODEANDACCOUNT);
        task.setOnResultListener(this);
        task.execute();
        // The loading view stays up until onResult hides it for the matching task id.
        showLoadingView();
    }

    @Override
    public String getStatisticsTitle() {
        return "登录注册-短信登录短信";
    }

    // 再次获取按钮
    private void initGetAgain() {
        // The button is given 90 and starts counting at once, so a resend is not possible right
        // after the screen opens.
        mGetAgain.setTime(90);
        mGetAgain.startCount();
        mGetAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWrong.setVisibility(View.GONE);
                getCheckCode();
                StatistUtil.setSPMClick("1Jej", "dxdlsc","dxdlsc3");
            }
        });
    }

    private void getCheckCode() {
        SendPhoneVerifyCodeNewTask task;
        // Chooses among three constructors: phone only when no extra verification was used, phone
        // plus slide value, or phone plus uuid and picture code.
        boolean isNeedVerifyCode = isPicVfyCodeView || isSlideVerifycode;

        if (!isNeedVerifyCode) {
            task = new SendPhoneVerifyCodeNewTask(mPhone);
        } else if (isSlideVerifycode) {
            task = new SendPhoneVerifyCodeNewTask(mPhone, slideVerifycode);
        } else {
            task = new SendPhoneVerifyCodeNewTask(mPhone, uuid, picVfyCodeView);
        }
        task.setId(TASK_ID_SENDPHONEVERIFYCODE);
        // The statistics page name is set to the first login screen's class name rather than this
        // one.
        StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        task.setOnResultListener(this);
        task.execute();
        showLoadingView();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Results that arrive after the screen starts finishing, or for a cancelled task, are
        // dropped so no views or results are touched afterwards.
        if (isFinishing() || task.isCanceled()) {
            return;
        }

        switch (task.getId()) {
            case TASK_ID_SENDPHONEVERIFYCODE:
                hideLoadingView();
                if (result.isSuccess()) {
                    // Only a successful resend restarts the countdown; on failure the button keeps
                    // its current state.
                    mGetAgain.startCount();
                    displayToast(R.string.login_alreadySendVerificationCode2);
                } else {
                    VerifyCodeModel data = (VerifyCodeModel) result.getData();
                    // Null data becomes an empty code, which dealPhoneVerifyCodeLoginFail turns
                    // into a network-error toast.
                    dealPhoneVerifyCodeLoginFail(data == null ? "" : data.getCode());
                }
                break;
            case TASK_ID_CHECKCODEANDACCOUNT:
                hideLoadingView();
                processTaskCheckAndAccount(result);
                break;
            case TASK_ID_TOKENLOGIN:
                hideLoadingView();
                if (result.isSuccess()) {
                    getUserService().afterLogin(false);
                    // After success, the login type is saved and the phone is written to history
                    // before the result is set and the screen finishes.
                    LoginNewUtil.saveLoginType(0);
                    saveLoginPhoneHistory();
                    setResult(RESULT_OK, (new Intent().putExtra("isSuccess", true)));
                    if (isNewAccount){
                        StatisticsTools.register(mPhone);
                    }
                    finish();
                } else {
                    // Failure data may be null (network toast), a String code (mapped like check
                    // failures), or anything else, which is cast to a JSONObject and read as a
                    // passport error.
                    Object obj = result.getData();
                    if (obj == null) {
                        displayToast(R.string.login_network_error);
                    } else if (obj instanceof String) {
                        dealPhoneVerifyCodeLoginFail((String) result.getData());
                    } else {
                        parseErrorCode((JSONObject) result.getData());
                    }
                }
                break;
        }
    }

    /**
     * Without data only a network toast appears; with data the model's code decides the next step.
     */
    private void processTaskCheckAndAccount(SuningNetResult result) {
        if (result.getData() == null) {
            displayToast(getString(R.string.login_network_error));
        } else {
            VerifyCodeModel jsonObject = (VerifyCodeModel) result.getData();
            // A success whose code is neither of the two checked values leaves the screen
            // unchanged apart from the loading view, which onResult has already hidden.
            if (result.isSuccess()) {
                String acessToken = jsonObject.getAcessToken();
                if ("SLR_ERR_0005".equals(jsonObject.getCode())) {//已注册
                    isNewAccount = false;
                    doLogin(acessToken);
                } else if ("SLR_ERR_0006".equals(jsonObject.getCode())) {//未注册
                    isNewAccount = true;
                    showSchemeDialog(acessToken);
                }
            } else {//登录失败
                dealPhoneVerifyCodeLoginFail(jsonObject == null ? "" : jsonObject.getCode());
            }
        }
    }
    /**
     * Uses the access token from the code check together with the stored phone; its result comes
     * back under TASK_ID_TOKENLOGIN.
     */
    private void doLogin(String acessToken) {
        CheckTokenRegAndLoginTask mCheckTokenRegAndLoginTask = new CheckTokenRegAndLoginTask(acessToken, mPhone);
        mCheckTokenRegAndLoginTask.setId(TASK_ID_TOKENLOGIN);
        mCheckTokenRegAndLoginTask.setOnResultListener(this);
        mCheckTokenRegAndLoginTask.execute();
        showLoadingView();
    }

    private void dealPhoneVerifyCodeLoginFail(String code) {
        // Input is always cleared first, so every failure path makes the user type the full code
        // again.
        fourCode.clearInput();
        // An empty or null code means no usable server answer, so a toast is shown instead of the
        // inline error.
        if (TextUtils.isEmpty(code)) {
            displayToast(R.string.login_network_error);
            return;
        }
        String s = "";
        boolean isNeedVerifyCode = isPicVfyCodeView || isSlideVerifycode;
        if ("SLR_ERR_0002".equals(code)) {
            // Without extra verification s stays empty here and nothing is shown beyond the
            // cleared input; with it, a toast is shown and the screen closes, so the s text is
            // never displayed.
            if (isNeedVerifyCode) {
                if (!isSlideVerifycode) {
                    s = getString(R.string.login_act_phone_get_verify_code_error2);
                } else {
                    s = getString(R.string.login_act_phone_get_verify_code_error3);
                }
                displayToast(R.string.login_get_voice_verify_code_siller_code_error3);
                setResult(RESULT_OK);
                finish();
            }
        } else if ("SLR_ERR_0003".equals(code)) {
            if (isNeedVerifyCode) {
                if (!isSlideVerifycode) {
                    s = getString(R.string.login_get_voice_verify_code_pic_code_error);
                } else {
                    s = getString(R.string.login_get_voice_verify_code_siller_code_error);
                }
            }
            // Unlike the previous code, this one always toasts and closes, whether or not extra
            // verification was used.
            displayToast(R.string.login_get_voice_verify_code_siller_code_error2);
            setResult(RESULT_OK);
            finish();
        } else if ("SLR_ERR_0004".equals(code) || "SLR_ERR_0007".equals(code)) {
            // Both codes share the same inline text.
            s = "短信验证码错误或已失效，请重新输入";
        } else if ("SLR_ERR_0010".equals(code)) {
            s = getString(R.string.login_get_voice_verify_code_time_used_up);
        } else if ("SLR_ERR_0011".equals(code)) {
            SuningLog.i("操作过于频繁，请您稍后再试");
            s="操作过于频繁，请您稍后再试";
        } else if ("SLR_ERR_0012".equals(code)) {
            s="您当日累计获取短信验证码已达上限，请您次日再试";
        } else if ("SLR_ERR_0013".equals(code)) {
            s = getString(R.string.login_get_voice_verify_code_not_in_right_time);
        } else if ("SLR_ERR_9999".equals(code)) {
            s = getString(R.string.login_get_voice_verify_code_failed);
        } else  {
            s = getString(R.string.login_network_error);
        }

        // The inline error appears only for codes that set s and did not finish the screen.
        if (!TextUtils.isEmpty(s)) {
            mWrong.setText(s);
            mWrong.setVisibility(View.VISIBLE);
        }
    }

    private void parseErrorCode(JSONObject response) {
        // optString returns an empty string for a missing key, so a response without errorCode
        // reaches the final branch and goes through LoginNewUtil.escapePassportErrorCode.
        if (response == null) {
            displayToast("网络异常");
            return;
        }
        String errorCode = response.optString("errorCode");
        if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
            boolean isSliderCode = response.optBoolean("isUseSlideVerifycode");
            boolean isIarVerifyCode = response.optBoolean("isIarVerifyCode");
            // The puzzle flag is checked first, so it wins over the slider flag when both are
            // true.
            if (isIarVerifyCode) {
                displayToast("请输入拼图验证码");
            }
            else {
                if (isSliderCode) {
                    displayToast("请滑动滑动验证码");
                } else {
                    displayToast("请输入图片验证码");
                }
            }
        } else if ("CARD_PASSWORD_VERIFY_SUCCESS".equalsIgnoreCase(errorCode) ||
                "CARD_PASSWORD_VERIFY_FAILED".equalsIgnoreCase(errorCode) ||
                "CARD_PASSWORD_INITIAL".equalsIgnoreCase(errorCode)) {
            memberCardLogin();
        } else if ("highRiskAccount".equalsIgnoreCase(errorCode) ||
                "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            // The snapshotId is appended as the ticket query value; when missing it is an empty
            // string, leaving the URL ending in "ticket=".
            String snapid = response.optString("snapshotId");
            String highRiskUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
            highRiskUrl += snapid;
            loadUrl(highRiskUrl);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            String snapid = response.optString("snapshotId");
            String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapid;
            loadUrl(malicioursRegisterUrl);
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
            String snapid = response.optString("snapshotId");
            String logonProtectUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=" + snapid;
            loadUrl(logonProtectUrl);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            String snapid = response.optString("snapshotId");
            String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapid;
            loadUrl(malicioursRegisterUrl);
        } else if ("lockedBySelf".equalsIgnoreCase(errorCode)) {
            final String snapid = response.optString("snapshotId");
            final String secureUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" + snapid;
            // Locked accounts get a dialog first; the security page opens only from the confirm
            // button.
            displayLockedByselfDialog(secureUrl);
        } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
            displayToast(R.string.login_act_logon_error_hk);
        } else if ("E4700440".equalsIgnoreCase(errorCode) || "E4700456".equalsIgnoreCase(errorCode) || "E4700A37".equalsIgnoreCase(errorCode)) {
            displayToast(getString(R.string.login_act_logon_error_21));
        } else{
            displayToast(LoginNewUtil.escapePassportErrorCode(errorCode, this));
        }
    }

    private void memberCardLogin() {
        SuningBaseIntent intent = new SuningBaseIntent(this);
        intent.toWebView(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }

    private void loadUrl(String url) {
        SuningBaseIntent intent = new SuningBaseIntent(this);
        intent.toWebView(url);
    }

    /**
     * 显示账号被锁定的弹出框
     */
    private void displayLockedByselfDialog(final String url) {
        View.OnClickListener rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(url);
            }
        };
        // The left button gets no listener and the right one opens the unlock URL; false is passed
        // for the dialog's boolean option.
        displayDialog(null, getText(R.string.login_fail_dialog_content_hint), false, getText(R.string.app_dialog_cancel),
                R.color.cart_color_222222, R.color.white, null, getText(R.string.login_fail_dialog_confirmbtn_hint),
                R.color.login_tab_select_line, R.color.white, rightClickListener);
    }

    private void saveLoginPhoneHistory() {
        // Nothing is written when the phone is empty; otherwise the entry is created or updated,
        // so the same number is not stored twice by this code.
        if (!TextUtils.isEmpty(mPhone)) {
            LoginPhoneHistoryDao loginPhoneDao = new LoginPhoneHistoryDao(databaseHelper);
            LoginPhoneHistory loginPhoneHistory = new LoginPhoneHistory();
            loginPhoneHistory.setUsername(mPhone);
            // Timestamp uses a 24-hour pattern in the device's default locale and time zone.
            loginPhoneHistory.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            loginPhoneDao.createOrUpdateLoginHistory(loginPhoneHistory);
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        setResult(RESULT_OK);
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // If another screen set this flag, this screen finishes at once as a successful login; the
        // flag is then reset so it only fires once.
        boolean isForgetPwd = SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login", false);
        if (isForgetPwd) {
            setResult(RESULT_OK, (new Intent().putExtra("isSuccess", true)));
            finish();
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        }
    }

}
