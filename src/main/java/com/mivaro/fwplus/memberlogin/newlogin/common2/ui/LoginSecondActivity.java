/*
 * Runs the SMS-code step of a phone login. It reads the phone number and any picture or slide
 * check values from the launching intent, starts the resend countdown, and waits for the code view
 * to report a full entry. A complete code goes to CheckCodeAndAccountTask, whose success code
 * either calls doLogin with the returned access token at once or first shows LoginSchemeDialog,
 * whose OK button calls doLogin. All three network tasks report to onResult, which tells them
 * apart by task id. A successful token login stores the phone in the history table, fetches user
 * info and opens either the identity guide or the main screen; failures become inline text, toasts
 * or web pages.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.ui;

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

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.login.LoginPresenter;
import com.mivaro.fwplus.login.identity.IdentityGuideActivity;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.fwplus.memberlogin.login.common.model.LoginPhoneHistory;
import com.mivaro.fwplus.memberlogin.login.common.model.VerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.LoginCustomerWidgetView;
import com.mivaro.fwplus.memberlogin.newlogin.common2.view.LoginSchemeDialog;
import com.mivaro.fwplus.memberlogin.newlogin.task.CheckCodeAndAccountTask;
import com.mivaro.fwplus.memberlogin.newlogin.task.CheckTokenRegAndLoginTask;
import com.mivaro.fwplus.memberlogin.newlogin.task.SendPhoneVerifyCodeNewTask;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.model.UserInfo;
import com.mivaro.fwplus.utils.NetworkUtils;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.manager.abtest.ABTestManager;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * The activity is the result listener for every task it starts, and each task carries its own id
 * so that onResult can route the result.
 */
public class LoginSecondActivity extends LoginBaseActivity implements SuningNetTask.OnResultListener{
    /**
     * Its display type is chosen in initView from an A/B test value.
     */
    private LoginCustomerWidgetView loginCustomerWidgetView;
    /**
     * 获取验证码按钮
     */
    private RegetCodeButton mGetAgain;

    /**
     * 验证码错误提示
     */
    private TextView mWrong;

    /**
     * 提示文本
     */
    private TextView mHint;
    /**
     * 数据库管理类
     */
    private SuningDBHelper databaseHelper ;
    /**
     * 手机号
     */
    private String mPhone;
    /**
     * 是否是滑动验证码
     */
    private boolean isSlideVerifycode;

    /**
     * 是否是图片验证
     */
    private boolean isPicVfyCodeView;

    /**
     * 图片验证码
     */
    private String picVfyCodeView;

    /**
     * 滑动验证码
     */
    private String slideVerifycode;

    /**
     * uuid
     */
    private String uuid;

    /**
     * 验证码
     */
    private VertifyCodeView fourCode;

    /**
     * 是否是新用户,true:快登，false:登录
     */
    private boolean isNewAccount = false;

    /**
     * 登录专用
     */
    private final static int TASK_ID_SENDPHONEVERIFYCODE = 104;
    /**
     * onResult switches on these three ids, so each must stay distinct from the others.
     */
    private final static int TASK_ID_CHECKCODEANDACCOUNT = 105;
    private final static int TASK_ID_TOKENLOGIN = 106;

    private LoginSchemeDialog loginSchemeDialog;
    /**
     * The dialog's OK listener reads this field, not a captured parameter, so each
     * showSchemeDialog call replaces the token it will use.
     */
    private String schemeAcessToken;

    /**
     * Created on the first successful token login and reused on later ones.
     */
    LoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_second2);
        // The helper is kept so saveLoginPhoneHistory can write to the phone history table after a
        // login.
        databaseHelper = LoginApplication.getInstance().getDatabaseHelper();
        // Intent extras are read before any task can be built, because getCheckCode and
        // checkCodeAndAccount use these fields.
        getDate();
        initView();
        exposure();
        // The page name comes from getStatisticsTitle, so the page statistics and the title
        // returned there stay the same.
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
    }

    /**
     * Records exposure for ids 1, 2, 3 and 9, which match the click events sent by the back
     * button, the customer widget, the resend button and a completed code entry.
     */
    private void exposure(){
        //曝光统计
        StatistUtil.exposureClick("kkrp1", "ndxdlsc", "ndxdlsc1");
        StatistUtil.exposureClick("kkrp1", "ndxdlsc", "ndxdlsc2");
        StatistUtil.exposureClick("kkrp1", "ndxdlsc", "ndxdlsc3");
        StatistUtil.exposureClick("kkrp1", "ndxdlsc", "ndxdlsc9");
    }


    private void getDate() {
        // If the extra is missing, mPhone stays null. saveLoginPhoneHistory then skips saving, but
        // the tasks still receive the null value.
        mPhone = getIntent().getStringExtra("phone");
        isSlideVerifycode = getIntent().getBooleanExtra("isSlideVerifycode", false);
        isPicVfyCodeView = getIntent().getBooleanExtra("isPicVfyCodeView", false);
        // uuid and the picture value are read only in picture mode, and the slide value only in
        // slide mode; the unread fields stay null and are still passed to the tasks.
        if (isPicVfyCodeView) {
            uuid = getIntent().getStringExtra("uuid");
            picVfyCodeView = getIntent().getStringExtra("PicVfyCodeView");
        }
        if (isSlideVerifycode) {
            slideVerifycode = getIntent().getStringExtra("SlideVerifycode");
        }
    }

    private void initView() {
        mGetAgain = (RegetCodeButton) this.findViewById(R.id.v_again);
        mWrong = (TextView) this.findViewById(R.id.tv_wrong);

        loginCustomerWidgetView= (LoginCustomerWidgetView) this.findViewById(R.id.ll_login_title_custom);
        String smbutton = ABTestManager.getInstance().getABTestValue(this,"smbutton","0");
        // Only the exact value "1" selects type 1. Any other value, including the default "0",
        // selects type 2.
        boolean ifNewNew = "1".equals(smbutton)  ? true :false;
        loginCustomerWidgetView.setType(ifNewNew  ? 1 : 2);
        // The resend countdown starts as soon as the page opens, before any resend is made from
        // this page.
        initGetAgain();

        ImageView iv_back = (ImageView)findViewById(R.id.iv_login_title_back);
        iv_back.setImageResource(R.drawable.login_quickunion_back);

        TextView tvTop = findViewById(R.id.tv_show);
        // The spans color the character ranges 4–6, 7–9 and 23–26 of the string resource, with
        // each end excluded. These offsets depend on the string's wording, and a string shorter
        // than 26 characters makes setSpan throw IndexOutOfBoundsException.
        SpannableString spanString = new SpannableString(
                getString(R.string.login_new_login_second));
        spanString.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#ff101010")), 4, 6,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#ff101010")), 7, 9,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#ff101010")), 23, 26,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvTop.setText(spanString);

        mHint = (TextView) this.findViewById(R.id.tv_hint);
        initFourCode();

        // The title back arrow and the system back key both end in close(), which sets RESULT_OK
        // without the isSuccess extra.
        findViewById(R.id.iv_login_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatistUtil.setSPMClick("kkrp1", "ndxdlsc", "ndxdlsc1");
                onBackPressed();
            }
        });
        // This listener only records a click statistic. Anything else the widget does on a tap is
        // up to the widget.
        loginCustomerWidgetView.setCustomerOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatistUtil.setSPMClick("kkrp1", "ndxdlsc", "ndxdlsc2");
            }
        });
    }

    private void initFourCode() {
        fourCode = (VertifyCodeView) this.findViewById(R.id.vc_code);
        // When input finishes, the keyboard is hidden and the code is checked at once. The click
        // statistic is sent after the task has started.
        fourCode.setOnInputFinishedListener(new VertifyCodeView.OnInputFinishedListener() {
            @Override
            public void onInputFinish(String code) {
                CUtils.hideSoftKey(LoginSecondActivity.this);
                checkCodeAndAccount(code);
                StatistUtil.setSPMClick("kkrp1", "ndxdlsc", "ndxdlsc9");
            }

            @Override
            public void onNotInputFinish() {
            }
        });

        // Typing hides both the error and the hint. Emptying the field brings back only the hint;
        // the error stays hidden until a new failure shows it.
        fourCode.addTextInputingListener(new VertifyCodeView.TextInputing() {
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
     * The dialog and its listeners are built only on the first call. OK logs in with the token of
     * the latest call, and later calls re-show the dialog.
     */
    private void showSchemeDialog(final String acessToken){
        schemeAcessToken = acessToken;
        if(loginSchemeDialog==null){
            loginSchemeDialog = new LoginSchemeDialog(this);
            loginSchemeDialog.setOkBtListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doLogin(schemeAcessToken);
                }
            });
            loginSchemeDialog.setCloseListener(new LoginSchemeDialog.OnCloseListener() {
                @Override
                public void close() {
                    // Closing the dialog also ends this page with RESULT_OK, so the user cannot
                    // stay on it after dismissing the dialog.
                    loginSchemeDialog.dismiss();
                    LoginSecondActivity.this.setResult(RESULT_OK);
                    LoginSecondActivity.this.finish();
                }
            });
        }
        // The isShowing check keeps a repeated call from calling show on a dialog that is already
        // visible.
        if(!loginSchemeDialog.isShowing()) {
            loginSchemeDialog.show();
        }
    }

    /**
     * 检测账号和验证码是否可用
     *
     * @param DynCode 短信验证码
     */
    private void checkCodeAndAccount(String DynCode) {
        CheckCodeAndAccountTask checkCodeAndAccountTask = null;
        // In slide mode the fixed string "sillerVerifyCode" goes in the slot where uuid is used
        // otherwise. In the other case uuid is null unless picture mode is set.
        if (isSlideVerifycode) {//滑动验证码
            checkCodeAndAccountTask = new CheckCodeAndAccountTask(mPhone, "sillerVerifyCode", picVfyCodeView,
                    slideVerifycode, DynCode);
        } else {
            checkCodeAndAccountTask = new CheckCodeAndAccountTask(mPhone, uuid, picVfyCodeView,
                    slideVerifycode, DynCode);
        }
        checkCodeAndAccountTask.setId(TASK_ID_CHECKCODEANDACCOUNT);
        checkCodeAndAccountTask.setOnResultListener(this);
        checkCodeAndAccountTask.execute();
        // The loading view is shown after execute. Each branch of onResult hides it again for this
        // task id.
        this.showLoadingView();
    }

    /**
     * 初始化重新获取验证码
     */
    private void initGetAgain() {
        // The length is set before startCount so that the first run uses 90. Later runs restart
        // only after a resend succeeds in onResult.
        mGetAgain.setTime(90);
        mGetAgain.startCount();
        mGetAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWrong.setVisibility(View.GONE);
                getCheckCode();
                StatistUtil.setSPMClick("kkrp1", "ndxdlsc", "ndxdlsc3");
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCheckCode() {
        // There are three constructor forms: phone only, phone plus slide value, and phone plus
        // uuid and picture value. If both flags are true, the slide form wins.
        boolean isNeedVerifyCode = isPicVfyCodeView || isSlideVerifycode;
        SendPhoneVerifyCodeNewTask mSendPhoneVerifyCodeNewTask = null;
        if (!isNeedVerifyCode) {
            mSendPhoneVerifyCodeNewTask = new SendPhoneVerifyCodeNewTask(mPhone);//不需要验证码
        } else {//需要验证码
            if (isSlideVerifycode) {//滑动验证码

                mSendPhoneVerifyCodeNewTask = new SendPhoneVerifyCodeNewTask(mPhone, slideVerifycode);
            } else {

                mSendPhoneVerifyCodeNewTask = new SendPhoneVerifyCodeNewTask(mPhone, uuid, picVfyCodeView);

            }
        }
        mSendPhoneVerifyCodeNewTask.setId(TASK_ID_SENDPHONEVERIFYCODE);
        // For statistics, the task is tagged with the LoginActivity class name from another
        // package, not with this class.
        StatsUtils.setPageName(mSendPhoneVerifyCodeNewTask,
                "com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity");
        mSendPhoneVerifyCodeNewTask.setOnResultListener(this);
        mSendPhoneVerifyCodeNewTask.execute();
        this.showLoadingView();
    }

    @Override
    public String getStatisticsTitle() {
        return "新登录注册-短信登录短信";
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Results that arrive after finish() has been called, or for cancelled tasks, are dropped
        // so that no view of a closing page is touched.
        if (this.isFinishing() || task.isCanceled()) {
            return;
        }
        switch (task.getId()) {
            case TASK_ID_SENDPHONEVERIFYCODE:
                this.hideLoadingView();
                if (result.isSuccess()) {
                    mGetAgain.startCount();
                    displayToast(R.string.login_alreadySendVerificationCode2);
                } else {
                    // The failure data is cast to VerifyCodeModel. A null model becomes "", which
                    // dealPhoneVerifyCodeLoginFail shows as a network error toast.
                    VerifyCodeModel model = (VerifyCodeModel) result.getData();
                    this.dealPhoneVerifyCodeLoginFail((model == null) ? "" : model.getCode());
                }
                break;
            case TASK_ID_CHECKCODEANDACCOUNT:
                this.hideLoadingView();
                processTaskCheckAndAccount(result);
                break;
            case TASK_ID_TOKENLOGIN:
                this.hideLoadingView();
                if(result.isSuccess()){
                    // Before any navigation, the login service is told of the login, login type 0
                    // is saved, the phone history is written and the success result is set.
                    getUserService().afterLogin(false);
                    LoginNewUtil.saveLoginType(0);
                    saveLoginPhoneHistory();
                    setResult(RESULT_OK, new Intent().putExtra("isSuccess", true));
                    // isNewAccount is true only when the check task answered SLR_ERR_0006, so
                    // register statistics are sent just for that path.
                    if(isNewAccount){
                        StatisticsTools.register(mPhone);
                    }

                    if (null == mLoginPresenter) {
                        mLoginPresenter = new LoginPresenter();
                    }
                    // The login cookie is set before the presenter call so that the user-info
                    // request runs with it.
                    NetworkUtils.getInstance().setLoginCookie();
                    // onError only defers to the base model, so the page stays open on failure.
                    // onNext saves the info and opens IdentityGuideActivity when getSfbIdentity()
                    // is 0, otherwise MainActivity, then finishes.
                    mLoginPresenter.loginSuccess(mPhone).subscribe(new BaseModel<UserInfo>(){

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                        @Override
                        public void onNext(UserInfo userInfo) {
                            super.onNext(userInfo);
                            mLoginPresenter.saveUserInfo(userInfo, mPhone);
                            if (userInfo.getData().getSfbIdentity() == 0){
                                startActivity(new Intent(LoginSecondActivity.this,IdentityGuideActivity.class));
                            }else {
                                Intent intent = new Intent(LoginSecondActivity.this,MainActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        }
                    });
                }else{
                    // The failure data is handled by type: null gives a network toast, a String is
                    // treated as a result code, and any other value is cast to JSONObject for
                    // parseErrorCode.
                    Object object = result.getData();
                    if(object==null){
                        displayToast(R.string.login_network_error);
                        return;
                    }
                    if(object instanceof String){
                        this.dealPhoneVerifyCodeLoginFail((String)result.getData());
                    }else{
                        this.parseErrorCode((JSONObject) result.getData());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理检测帐号和验证码的任务
     */
    private void processTaskCheckAndAccount(SuningNetResult result) {
        // Null data gives the same network toast whether the task succeeded or failed.
        if (null == result.getData()) {
            displayToast(getString(R.string.login_network_error));
        } else {
            VerifyCodeModel jsonObject = (VerifyCodeModel) result.getData();
            if (result.isSuccess()) {
                String acessToken = jsonObject.getAcessToken();
                // SLR_ERR_0005 logs in at once as an existing account, and SLR_ERR_0006 asks
                // through the dialog first. A success with any other code takes no action.
                if ("SLR_ERR_0005".equals(jsonObject.getCode())) {
                    isNewAccount = false;
                    //登录接口
                    doLogin(acessToken);

                } else if ("SLR_ERR_0006".equals(jsonObject.getCode())) {
                    isNewAccount = true;
                    showSchemeDialog(acessToken);
                }
            } else {
                this.dealPhoneVerifyCodeLoginFail((jsonObject == null) ? "" : jsonObject.getCode());
            }
        }
    }

    /**
     * 短信登录
     * @param acessToken
     */
    private void doLogin(String acessToken) {
        // This is called both straight from processTaskCheckAndAccount and from the dialog's OK
        // button. Its result returns under TASK_ID_TOKENLOGIN.
        CheckTokenRegAndLoginTask mCheckTokenRegAndLoginTask = new CheckTokenRegAndLoginTask(acessToken, mPhone);
        mCheckTokenRegAndLoginTask.setId(TASK_ID_TOKENLOGIN);
        mCheckTokenRegAndLoginTask.setOnResultListener(this);
        mCheckTokenRegAndLoginTask.execute();
        this.showLoadingView();
    }

    /**
     * 处理验证码登录失败
     */
    private void dealPhoneVerifyCodeLoginFail(String resultCode) {
        // The code boxes are cleared first, so every failure, including an empty code, resets the
        // input.
        fourCode.clearInput();
        if (TextUtils.isEmpty(resultCode)) {
            displayToast(R.string.login_network_error);
            return;
        }
        String errMsg = "";
        boolean isNeedVerifyCode = this.isPicVfyCodeView || this.isSlideVerifycode;
        // SLR_ERR_0002 acts only when a picture or slide check was used: it toasts and closes the
        // page with RESULT_OK. Without a check, errMsg stays empty and nothing is shown.
        if ("SLR_ERR_0002".equals(resultCode)) {
            if (isNeedVerifyCode) {
                if (!this.isSlideVerifycode) {
                    errMsg = this.getString(R.string.login_act_phone_get_verify_code_error2);
                } else {
                    errMsg = this.getString(R.string.login_act_phone_get_verify_code_error3);
                }
                displayToast(R.string.login_get_voice_verify_code_siller_code_error3);
                setResult(RESULT_OK);
                finish();
            }
        } else if ("SLR_ERR_0003".equals(resultCode)) {
            //短信源错误--请退出页面重新获取
            if (isNeedVerifyCode) {
                if (!this.isSlideVerifycode) {
                    errMsg = this.getString(R.string.login_get_voice_verify_code_pic_code_error);
                } else {
                    errMsg = this.getString(R.string.login_get_voice_verify_code_siller_code_error);
                }
            }
            // Unlike SLR_ERR_0002, this code toasts and closes the page whether or not a check was
            // used.
            displayToast(R.string.login_get_voice_verify_code_siller_code_error2);
            setResult(RESULT_OK);
            finish();
        } else if ("SLR_ERR_0004".equals(resultCode) || "SLR_ERR_0007".equals(resultCode)) {
            errMsg = "短信验证码错误或已失效，请重新输入";
        } else if ("SLR_ERR_0010".equals(resultCode)) {
            errMsg = this.getString(R.string.login_get_voice_verify_code_time_used_up);
        } else if ("SLR_ERR_0011".equals(resultCode)) {
            SuningLog.i("操作过于频繁，请您稍后再试");
            errMsg = "操作过于频繁，请您稍后再试";
        } else if ("SLR_ERR_0012".equals(resultCode)) {
            errMsg = "您当日累计获取短信验证码已达上限，请您次日再试";
        } else if ("SLR_ERR_0013".equals(resultCode)) {
            errMsg = this.getString(R.string.login_get_voice_verify_code_not_in_right_time);
        } else if ("SLR_ERR_9999".equals(resultCode)) {
            errMsg = this.getString(R.string.login_get_voice_verify_code_failed);
        } else {
            // Any code not listed, for example "SLR_ERR_0001", falls here and shows the network
            // error text inline.
            errMsg = this.getString(R.string.login_network_error);
        }
        // Only a non-empty message is shown. For example, SLR_ERR_0002 with no check leaves errMsg
        // as "" and mWrong unchanged.
        if (!TextUtils.isEmpty(errMsg)) {
            mWrong.setText(errMsg);
            mWrong.setVisibility(View.VISIBLE);
        }
    }


    private void parseErrorCode(JSONObject result) {
        if (result == null) {
            this.displayToast("网络异常");
            return;
        }
        // optString returns "" for a missing key, which matches no branch and ends in
        // escapePassportErrorCode. Every comparison below ignores case.
        String errorCode = result.optString("errorCode");
        if ("needVerifyCode".equalsIgnoreCase(errorCode)) {
            // A missing key reads as false. The jigsaw prompt wins over the slider prompt, and
            // when both are false the picture prompt is shown.
            boolean isSliderCode = result.optBoolean("isUseSlideVerifycode");
            boolean isIarVerifyCode = result.optBoolean("isIarVerifyCode");
            if (isIarVerifyCode) {
                this.displayToast("请输入拼图验证码");
            } else if (isSliderCode) {
                this.displayToast("请滑动滑动验证码");
            } else {
                this.displayToast("请输入图片验证码");
            }

        } else if ("CARD_PASSWORD_VERIFY_SUCCESS".equalsIgnoreCase(errorCode)
                || "CARD_PASSWORD_VERIFY_FAILED".equalsIgnoreCase(errorCode)
                || "CARD_PASSWORD_INITIAL".equalsIgnoreCase(errorCode)) {
            //会员卡号登录
            this.memberCardLogin();
        } else if ("highRiskAccount".equalsIgnoreCase(errorCode) || "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            // The snapshot id is appended as the ticket. If it is missing, optString gives "" and
            // the URL ends in "ticket=".
            String snapid = result.optString("snapshotId");
            String highRiskUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
            highRiskUrl = highRiskUrl + snapid;
            this.loadUrl(highRiskUrl);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            //恶意注册
            String snapid = result.optString("snapshotId");
            String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapid;
            this.loadUrl(malicioursRegisterUrl);
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
            //可疑登录
            String snapid = result.optString("snapshotId");
            String logonProtectUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=" + snapid;
            this.loadUrl(logonProtectUrl);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            //恶意注册
            String snapid = result.optString("snapshotId");
            String malicioursRegisterUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=" + snapid;
            this.loadUrl(malicioursRegisterUrl);
        } else if ("lockedBySelf".equalsIgnoreCase(errorCode)) {
            // Here a dialog is shown first, and the lock page loads only if its confirm button is
            // pressed.
            String snapid = result.optString("snapshotId");
            String secureUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=" + snapid;
            this.displayLockedByselfDialog(secureUrl);
        } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
            this.displayToast(R.string.login_act_logon_error_hk);
        } else if ("E4700440".equalsIgnoreCase(errorCode) || "E4700456".equalsIgnoreCase(errorCode) || "E4700A37".equalsIgnoreCase(errorCode)) {
            this.displayToast(getString(R.string.login_act_logon_error_21));
        } else {
            this.displayToast(LoginNewUtil.escapePassportErrorCode(errorCode, this));
        }
    }

    /**
     * 会员登录
     */
    private void memberCardLogin() {
        // The web view opens on top, and this page is not finished.
        new SuningBaseIntent(this).toWebView(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }


    private void loadUrl(String url) {
        new SuningBaseIntent(this).toWebView(url);
    }

    /**
     * The cancel text is passed with a null listener, and only the confirm text is paired with
     * rightClickListener, which opens url.
     */
    private void displayLockedByselfDialog(final String url) {
        View.OnClickListener rightClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadUrl(url);
            }
        };
        // A null title is passed to displayDialog.
        String title = null;

        displayDialog(title, this.getText(R.string.login_fail_dialog_content_hint), false, this
                .getText(R.string.app_dialog_cancel), R.color.cart_color_222222, R.color.white, null, this.getText(
                R.string.login_fail_dialog_confirmbtn_hint), R.color.login_tab_select_line, R.color.white,
                rightClickListener);
    }

    /**
     * 保存登录历史
     */
    private void saveLoginPhoneHistory() {
        // The history is saved only for a non-empty phone. The date is local time in the form
        // yyyy-MM-dd HH:mm:ss, formatted by a new SimpleDateFormat each call.
        if (!TextUtils.isEmpty(mPhone)) {
            LoginPhoneHistoryDao loginPhoneDao = new LoginPhoneHistoryDao(databaseHelper);
            LoginPhoneHistory loginPhoneHistory = new LoginPhoneHistory();
            loginPhoneHistory.setUsername(mPhone);
            loginPhoneHistory.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            loginPhoneDao.createOrUpdateLoginHistory(loginPhoneHistory);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always goes through close(). The caller gets RESULT_OK
        // without isSuccess and can tell it apart from a real login that way.
        close();
    }

    private void close() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the stored flag is true, the page finishes with the success result and the flag is
        // reset to false, so it fires only once per setting.
        if(SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login", false)){
            setResult(RESULT_OK, new Intent().putExtra("isSuccess", true));
            finish();
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login", false);
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before the base class tears the activity down.
        CUtils.hideSoftKey(this);
        super.onDestroy();
    }

}
