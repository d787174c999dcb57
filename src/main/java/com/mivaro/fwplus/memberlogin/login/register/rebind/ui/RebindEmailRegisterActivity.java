/*
 * Registers an account from an email address, an emailed verification code and a password, using
 * two network tasks that the base activity runs and reports back to onNetResult. Text watchers and
 * the protocol checkbox keep four flags, and updateOkBtnState enables the OK button only when all
 * four are true. The get-code button sends CheckAndSendEmailTask, and the OK button re-reads and
 * validates every field before sending SetPasswordTask. Each task carries an id, which is how
 * onNetResult tells the two results apart. On success the account, password and server fields go
 * to LoginActivity and this screen finishes, while the back key asks for confirmation first.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.fwplus.memberlogin.login.custom.SwitchButtonView;
import com.mivaro.fwplus.memberlogin.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.fwplus.memberlogin.login.register.task.CheckAndSendEmailTask;
import com.mivaro.fwplus.memberlogin.login.register.task.SetPasswordTask;
import com.mivaro.fwplus.memberlogin.login.register.ui.RegisterRule;
import com.mivaro.fwplus.memberlogin.login.register.utils.PasswordUtil;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.login.util.TimesUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Function:绑定邮箱注册
 */
public class RebindEmailRegisterActivity extends SuningBaseActivity {

    /**
     * Trimmed email text, refreshed by emailWatcher, getCheckCode and doRegiste; onNetResult reads
     * it again, so it forwards whatever value was stored last before the result arrived.
     */
    private String mAccount;
    /**
     * Set only in doRegiste and forwarded to LoginActivity after a successful registration.
     */
    private String mPassword;
    private AutoCompleteTextView mAccountView;
    private EditText              mEtCheckCode;
    private EditText              mEtPassword;
    private ImageView mImgPasswordDel;
    private CheckBox mCheckbox;
    private TextView              mTvLink;
    private Button                mBtnOK;
    /**
     * Comes from the launching intent's isFromNew extra and is false when that extra is absent.
     */
    private boolean isFromNew;
    private TextView contactCustomer;

    /**
     * Its countdown is set to 90 in init and is started only from the success branch of the
     * send-code result.
     */
    private RegetCodeButton mBtnGetCheckCode;
    private OneKeyDelImgView mImgVerifycodeDel;
    private OneKeyDelImgView mImgEmailDel;
    private SwitchButtonView mLoginPasswordShowLayout;
    private String verifyCode;
    /**
     * Wall-clock milliseconds taken just before the registration task is sent.
     */
    private long startTime;

    /**
     * Ids set on the two network tasks so onNetResult can route each result; they must stay
     * distinct.
     */
    private final int TASK_EMAIL_CHECK_AND_SEND = 101;
    private final int TASK_SET_PASSWORD = 102;
    /**
     * Each of these four flags is one condition for enabling OK; the three text flags mean the
     * field is non-empty, and the protocol flag starts true so OK can enable without the user
     * touching the checkbox.
     */
    private boolean isEmailEdited = false;
    private boolean isVerifyEdited = false;
    private boolean isPassWordEdited = false;
    private boolean isProtocolChecked = true;//默认勾选

    /**
     * 首次点击“获取验证码”，之后的点击均按“重新获取验证码”统计
     */
    private boolean isRegetCodeButtonClickde = true;

    /**
     * Lays out the page and wires every listener through init, then tags page statistics with the
     * title from getStatisticsTitle and fixed layer values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_rebind_email_register, true);
        setSatelliteMenuVisible(false);
        setHeaderTitle(R.string.login_email_register);
        isFromNew = getIntent().getBooleanExtra("isFromNew", false);
        init();
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.login_layer4_rebind_email_register));
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.login_page_rebind_statistic_step4);
    }

    /**
     * Binds every view and attaches its listeners; OK starts disabled and changes only through
     * updateOkBtnState. Each clear icon starts hidden, the focus listeners show it only while its
     * field has focus and holds text, and the password icon is also switched by its text watcher.
     */
    private void init() {
        mAccountView = (AutoCompleteTextView) findViewById(R.id.email_account);
        mImgEmailDel = (OneKeyDelImgView)findViewById(R.id.img_email_delete);
        mImgEmailDel.setOperEditText(mAccountView, "899004011");
        mImgEmailDel.setVisibility(View.GONE);
        mAccountView.addTextChangedListener(emailWatcher);

        mEtCheckCode = (EditText) findViewById(R.id.check_code_input);
        mImgVerifycodeDel= (OneKeyDelImgView)findViewById(R.id.img_delete2);
        mImgVerifycodeDel.setOperEditText(mEtCheckCode, "899004010");
        mImgVerifycodeDel.setVisibility(View.GONE);
        mEtCheckCode.addTextChangedListener(verifyWatcher);

        mEtPassword = (EditText) findViewById(R.id.password);
        mEtPassword.addTextChangedListener(passwordWatcher);
        mImgPasswordDel = (ImageView) findViewById(R.id.img_delete);
        mImgPasswordDel.setVisibility(View.GONE);
        mImgPasswordDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtPassword.setText("");
                StatisticsTools.setClickEvent("899004009");
            }
        });

        mCheckbox = (CheckBox) findViewById(R.id.rule_checkbox);
        mTvLink = (TextView) findViewById(R.id.linksuning);
        mBtnOK = (Button) findViewById(R.id.btn_ok);
        mBtnOK.setEnabled(false);
        // 密码可见性
        mLoginPasswordShowLayout = (SwitchButtonView) findViewById(R.id.ll_login_password_show);

        mBtnGetCheckCode = (RegetCodeButton) findViewById(R.id.get_phone_check_code_again_register);
        mBtnGetCheckCode.setGetAgainColor(R.color.login_text_normal);
        mBtnGetCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips on the first tap, so that tap is logged under one event and every
                // later tap under the other, whether or not the earlier request succeeded.
                if (isRegetCodeButtonClickde) {
                    //点击获取验证码
                    StatisticsTools.setClickEvent("899004003");
                    isRegetCodeButtonClickde = false;
                } else {
                    //点击重新获取验证码
                    StatisticsTools.setClickEvent("899004004");
                }
                getCheckCode();
            }
        });
        mBtnGetCheckCode.setTime(90);

        new RegisterRule(this, mTvLink);

        mCheckbox.setOnCheckedChangeListener(checkListener);

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("899004012");
                doRegiste();
            }
        });

        mAccountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the clear icon, even when the field still holds text;
                // the focus event is logged only when isFastDoubleClick returns false.
                if (hasFocus && !TimesUtils.isFastDoubleClick()) {
                    StatisticsTools.setClickEvent("899004001");
                }
                //获得焦点 输入框有字符
                if (hasFocus && !TextUtils.isEmpty(mAccountView.getText().toString())) {
                    mImgEmailDel.setVisibility(View.VISIBLE);
                } else {
                    mImgEmailDel.setVisibility(View.GONE);

                }
            }
        });

        mEtCheckCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TimesUtils.isFastDoubleClick()) {
                    StatisticsTools.setClickEvent("899004002");
                }
                //获得焦点 输入框有字符
                if (hasFocus && !TextUtils.isEmpty(mEtCheckCode.getText().toString())) {
                    mImgVerifycodeDel.setVisibility(View.VISIBLE);
                } else {
                    mImgVerifycodeDel.setVisibility(View.GONE);

                }
            }
        });

        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TimesUtils.isFastDoubleClick()) {
                    StatisticsTools.setClickEvent("899004005");
                }
                //获得焦点 输入框有字符
                if (hasFocus && !TextUtils.isEmpty(mEtPassword.getText().toString())) {
                    mImgPasswordDel.setVisibility(View.VISIBLE);
                } else {
                    mImgPasswordDel.setVisibility(View.GONE);

                }
            }
        });
        mLoginPasswordShowLayout.setOnSwitchStateChangeListener(new SwitchButtonView.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isSelectLeft) {
                // The left position shows the password as plain text, and the right position masks
                // it again.
                if (isSelectLeft) {
                    //显示密码
                    StatisticsTools.setClickEvent("899004007");
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    StatisticsTools.setClickEvent("899004008");
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor after the last character so typing carries on at the end after
                // the display mode changes.
                mEtPassword.setSelection(mEtPassword.getText().length());
            }
        });
        contactCustomer = (TextView) findViewById(R.id.tv_contact_customer_service);
        contactCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("899004006");
                String phoneNum="4000000000";
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNum));
                //判断是否有可处理拨号的应用
                if(intent.resolveActivity(getPackageManager()) != null){
                    startActivity(intent);
                }
            }
        });

        // The Handler is created on the UI thread, so 2000 ms after init this runs there, focusing
        // the email field and forcing the soft keyboard up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAccountView.requestFocus();
                InputMethodManager imm = (InputMethodManager) mAccountView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mAccountView, 0);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        }, 2000);

    }

    /**
     * Hides the keyboard when the screen pauses; the email field's window token belongs to the
     * whole window, so this works whichever field holds focus.
     */
    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager inputMgr = null;
        if (mAccountView != null) {
            inputMgr = (InputMethodManager) mAccountView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMgr != null) {
                inputMgr.hideSoftInputFromWindow(mAccountView.getWindowToken(), 0);
            }
        }
    }

    private RegetCodeButton.CountDownListener countDownListener = new RegetCodeButton.CountDownListener() {

        @Override
        public void countDownTwentyFinished(int leftTime) {

        }

        @Override
        public void countDownFinished(int leftTime) {

        }
    };

    /**
     * Unticking shows a toast asking the user to read the protocol and clears the flag, which
     * disables OK at once; ticking logs an event and may enable it.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                isProtocolChecked = true;
                StatisticsTools.setClickEvent("895005005");
            } else {
                displayToast(R.string.login_register_please_read_protocol);
                isProtocolChecked = false;
            }
            updateOkBtnState();
        }
    };

    /**
     * mAccount keeps the trimmed text, but the flag tests the untrimmed text, so an entry of only
     * spaces still counts as filled; doRegiste trims again and rejects it as empty.
     */
    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mAccount = mAccountView.getText().toString().trim();
            isEmailEdited = !TextUtils.isEmpty(s.toString());
            updateOkBtnState();
        }
    };

    private TextWatcher verifyWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            isVerifyEdited = !TextUtils.isEmpty(input);
            updateOkBtnState();
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Unlike the other two fields, the password clear icon follows the text alone, so typing
        // shows it even before a focus change.
        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            isPassWordEdited = !TextUtils.isEmpty(input);
            updateOkBtnState();
            if (isPassWordEdited) {
                mImgPasswordDel.setVisibility(View.VISIBLE);
            } else {
                mImgPasswordDel.setVisibility(View.GONE);
            }
        }
    };

    // 邮箱列表
    private final static String[] mailArray = new String[]{"qq.com", "163.com", "126.com",
            "sina.com", "sohu.com"};
    private final static String[] allMailArray = new String[]{"qq.com", "163.com", "126.com",
            "sohu.com", "sina.com", "hotmail.com", "foxmail.com", "139.com",
            "189.cn", "tom.com", "hotmail.com.cn", "sina.cn",
            "vip.qq.com", "vip.sina.com", "vip.163.com", "wo.com.cn", "21cn.com", "yeah.net",
            "netease.com"};

    /**
     * Called by all three watchers and the checkbox listener. Example: email, code and password
     * filled but protocol unticked gives false, so OK stays disabled.
     */
    protected void updateOkBtnState() {
        if (isEmailEdited && isVerifyEdited && isPassWordEdited
                && isProtocolChecked) {
            mBtnOK.setEnabled(true);
        } else {
            mBtnOK.setEnabled(false);
        }

    }

    /**
     * Reads all three fields fresh instead of trusting the flags, then checks in order: email
     * non-empty, code at least 4 characters, password non-empty, the PasswordUtil message, then
     * length, banned characters and the MemberStringUtil rule. The first failure shows a toast and
     * returns without sending anything. Example: code "123" has length 3, below 4, so the code
     * length error shows.
     */
    private void doRegiste() {
        mAccount = mAccountView.getText().toString().trim();
        verifyCode = mEtCheckCode.getText().toString();
        mPassword = mEtPassword.getText().toString();

        // Inside the Java string the double backslash becomes one regex backslash, which escapes
        // the space after it, so the class matches angle brackets, half- and full-width
        // semicolons, curly single quotes and the space character. Example: "abc 12345" contains a
        // space, so find() returns true and the password is rejected.
        String reg = "[<>；;‘’\\ ]";
        Pattern pattern = Pattern.compile(reg);
        // 匹配标点符号
        Matcher matcherTwo = pattern.matcher(mPassword);
        if (TextUtils.isEmpty(mAccount)) {
            displayToast(R.string.login_register_empty_email_error);
            return;
        } else if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 4) {
            displayToast(R.string.login_email_code_length_error);
            return;
        }else if (TextUtils.isEmpty(mPassword)) {
            displayToast(R.string.login_sorry_password_cant_null);
            return;
        }
        // A non-empty string from checkPassword is an error message to show, and an empty one
        // means the password passed that check.
        String strStart = PasswordUtil.checkPassword(mPassword, getClass().getName());
        if (!TextUtils.isEmpty(strStart)) {
            displayToast(PasswordUtil.checkPassword(mPassword, getClass().getName()));
            return;
        }
        // Both bounds are inclusive: a 5-character password fails, while 6 and 20 characters pass
        // this length test.
        if ((mPassword.length() < 6) || (mPassword.length() > 20) || matcherTwo.find() || !MemberStringUtil
                .isPwdMatchRule(mPassword)) {
            //显示错误提示
            displayToast(R.string.login_show_failer_pwd);
            return;
        }
        startTime = System.currentTimeMillis();
        // Sends email, password and code along with two fixed arguments; the id set below routes
        // the result to the TASK_SET_PASSWORD branch.
        SetPasswordTask processor = new SetPasswordTask(mAccount, mPassword, verifyCode,
                "REG_NORMAL_EPP", "2");
        processor.setGrapFlag(true);
        StatsUtils.setPageName(processor, "com.mivaro.fwplus.memberlogin.login.register.rebind.ui.RebindEmailRegisterActivity");
        processor.setId(TASK_SET_PASSWORD);
        executeNetTask(processor);
    }

    /**
     * Only emptiness of the trimmed email is checked here before the send request; a blank entry
     * shows a toast and sends nothing.
     */
    private void getCheckCode() {
        mAccount = mAccountView.getText().toString().trim();
        if (TextUtils.isEmpty(mAccount)) {
            displayToast(R.string.login_register_empty_email_error);
            return;
        }
        CheckAndSendEmailTask getCodeprocessor = new CheckAndSendEmailTask(mAccount);
        StatsUtils.setPageName(getCodeprocessor, "com.mivaro.fwplus.memberlogin.login.register.rebind.ui.RebindEmailRegisterActivity");
        getCodeprocessor.setId(TASK_EMAIL_CHECK_AND_SEND);
        executeNetTask(getCodeprocessor);
    }

    /**
     * Returns early while the activity is finishing, so no toast or activity launch comes from a
     * result that arrives as the screen closes.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (isFinishing()) {
            return;
        }
        if (task.getId() == TASK_EMAIL_CHECK_AND_SEND) {

            if (result.isSuccess()) {
                displayToast(R.string.login_register_send_email_verifycode_success);
                // The countdown starts only on this success path.
                mBtnGetCheckCode.startCount();
            } else {
                // On failure the server's message comes from the result data, and nothing is shown
                // when it is empty.
                String msg = (String) result.getData();
                if (!TextUtils.isEmpty(msg)) {
                    displayToast(msg);
                }
            }

        } else if (task.getId() == TASK_SET_PASSWORD) {
            CustomLogManager.get(this).collect(task,
                    MemberStringUtil.getString(R.string.login_module_name_member),
                    MemberStringUtil.getString(R.string.login_interface_desc_register));
            if (result.isSuccess()) {
                StatisticsTools.register(mAccount);
                // The success data is read as a string map; a key that is absent becomes a null
                // extra on the intent.
                HashMap<String, String> map = (HashMap<String, String>) result.getData();
                String couponTicket = map.get("couponTicket");
                String eppUrl = map.get("eppUrl");
                String eppUrlB = map.get("eppNewUrl");
                String eppToken = map.get("eppToken");
                Intent data = new Intent(this, LoginActivity.class);
                data.putExtra("account", mAccount);
                data.putExtra("password", mPassword);
                data.putExtra("couponTicket", couponTicket);
                data.putExtra("eppUrl", eppUrl);
                data.putExtra("eppNewUrl", eppUrlB);
                data.putExtra("eppToken", eppToken);
                // Records the account and sets the is_Register_Login preference before
                // LoginActivity starts, so both are already stored when it opens.
                getUserService().saveRegisterAccount(mAccount);
                SuningSP.getInstance().putPreferencesVal("is_Register_Login", true);
                data.putExtra("sourceFlag", "1003");
                startActivity(data);
                // Finishing here keeps the back key from returning to the filled-in form after
                // registration.
                finish();
            } else {
                // Error code 2 shows the network error toast; otherwise a String data payload
                // takes priority over getErrorMessage, and an empty error message shows nothing.
                if (result.getErrorCode() == 2) {
                    displayToast(R.string.login_network_error);
                    return;
                }
                if (result.getData() instanceof String) {
                    displayToast((String) result.getData());
                    return;
                }
                if (!TextUtils.isEmpty(result.getErrorMessage())) {
                    displayToast(result.getErrorMessage());
                }
            }
        }

    }

    /**
     * Returning true consumes the back key, so leaving happens only through the dialog's cancel
     * button.
     */
    @Override
    protected boolean onBackKeyPressed() {
        StatisticsTools.setClickEvent("899004013");
        showExitAlertDialog();
        return true;
    }

    /**
     * The cancel button logs an event and finishes the activity; the continue button only logs an
     * event and leaves this screen open.
     */
    private void showExitAlertDialog() {
        View.OnClickListener negListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("899004014");
                finish();
            }
        };
        View.OnClickListener posListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //弹窗继续绑定按钮
                StatisticsTools.setClickEvent("899004015");
            }
        };
        displayDialog(null, getText(R.string.login_rebind_email_bind_cancel), false,
                getText(R.string.login_rebind_email_confirm_cancel), R.color.black, R.color.white, negListener,
                getText(R.string.login_rebind_email_continue), R.color.white, R.color.login_tab_select_line, posListener);
    }
}
