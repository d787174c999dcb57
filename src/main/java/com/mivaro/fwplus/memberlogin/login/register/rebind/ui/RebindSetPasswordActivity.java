/*
 * Runs the last step of the account re-bind flow, where the user sets a new password for the
 * account passed in by the previous screen and is then sent on to login. The password field's text
 * watcher and the agreement checkbox listener each update a flag and then call updateOkBtnState,
 * so the OK button is enabled only while both flags are true. Pressing OK runs local checks in
 * doRegiste and, if they pass, sends a SetPasswordTask. onNetResult handles the reply: on success
 * it opens LoginActivity with the account details, and on failure it shows a message and may
 * replace the token used for the next attempt.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.fwplus.memberlogin.login.custom.SwitchButtonView;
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
 * 类描述 设置新密码
 */

public class RebindSetPasswordActivity extends SuningBaseActivity {
    /******
     * 参数
     *****/
    private String mAccount;
    /**
     * 判断注册流程来自新版 旧版
     **/
    private boolean isFromNew;

    /******
     * 界面相关
     *****/
    private EditText mEtPassword;       //密码
    private SwitchButtonView mLoginPasswordShowLayout;  //密码显示隐藏
    private ImageView mImgDel1;         //密码删除按钮
    private CheckBox mCheckbox;         //协议阅读按钮
    private Button mBtnOK;
    private TextView mTvLink;
    /**
     * Task id given to the SetPasswordTask and matched again in onNetResult to pick out its reply.
     */
    private final int TASK_SET_PASSWORD = 102;

    private long startTime;
    /**
     * Stored by doRegiste so the same value can be passed to LoginActivity once the request
     * succeeds.
     */
    private String password;//密码
    /**
     * True while the password field is non-empty; kept by passwordWatcher and read by
     * updateOkBtnState.
     */
    private boolean isPassWordEdited = false;
    /**
     * Starts true, so until the checkbox is unchecked the OK button depends only on the password
     * text.
     */
    private boolean isProtocolChecked = true;
    /**
     * Starts empty, is replaced from the intent extra, and is replaced again by the token in a
     * failed reply's Bundle, so each retry sends the newest token.
     */
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_rebind_set_password, true);
        setSatelliteMenuVisible(false);
        setHeaderTitle(R.string.login_register_set_password);
        getIntentData();
        init();

        // Page statistics are set after init, using the same title that getStatisticsTitle
        // returns.
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.login_layer4_rebind_set_password));
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.login_page_rebind_statistic_step5);
    }

    private void getIntentData() {
        mAccount = getIntent().getStringExtra("mAccount");
        token = getIntent().getStringExtra("token");
        isFromNew = getIntent().getBooleanExtra("isFromNew", false);
    }

    private void init() {
        // 密码输入框
        mEtPassword = (EditText) findViewById(R.id.password);
        // Each edit runs afterTextChanged, which shows or hides the delete icon and recalculates
        // the OK button state.
        mEtPassword.addTextChangedListener(passwordWatcher);
        // 删除按钮
        mImgDel1 = (ImageView) findViewById(R.id.img_delete);
        mImgDel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this icon and disables OK; no
                // separate state update is needed here.
                mEtPassword.setText("");
                StatisticsTools.setClickEvent("899005005");
            }
        });

        mCheckbox = (CheckBox) findViewById(R.id.rule_checkbox);
        mTvLink = (TextView) findViewById(R.id.linksuning);
        mCheckbox.setOnCheckedChangeListener(checkListener);
        new RegisterRule(this, mTvLink);
        mBtnOK = (Button) findViewById(R.id.btn_ok);
        // Disabled until the watcher reports text; the checkbox listener alone cannot enable it.
        mBtnOK.setEnabled(false);
        mLoginPasswordShowLayout = (SwitchButtonView) findViewById(R.id.ll_login_password_show);
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("899005004");
                doRegiste();
            }
        });

        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Focus events that follow each other too quickly are not logged, so a quick
                    // refocus counts only once.
                    if (!TimesUtils.isFastDoubleClick()) {
                        StatisticsTools.setClickEvent("899005001");
                    }
                }
            }
        });

        mLoginPasswordShowLayout.setOnSwitchStateChangeListener(new SwitchButtonView.OnStateChangeListener() {

            @Override
            public void onStateChanged(boolean isSelectLeft) {
                // The left state shows the password as plain text, and the right state masks it.
                if (isSelectLeft) {
                    StatisticsTools.setClickEvent("899005002");
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    StatisticsTools.setClickEvent("899005003");
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                mEtPassword.setSelection(mEtPassword.getText().length());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 协议的勾选/取消事件
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only unchecking shows the read-the-agreement toast; both branches then recalculate
            // the button.
            if (isChecked) {
                isProtocolChecked = true;
                StatisticsTools.setClickEvent("896005002");
            } else {
                displayToast(R.string.login_register_please_read_protocol);
                isProtocolChecked = false;
            }
            updateOkBtnState();
        }
    };

    /**
     * 输入框的监听事件
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // Any non-empty text counts as edited, even one character; length and content are
            // checked only when OK is pressed.
            isPassWordEdited = !TextUtils.isEmpty(str);
            if (isPassWordEdited) {
                mImgDel1.setVisibility(View.VISIBLE);
            } else {
                mImgDel1.setVisibility(View.GONE);
            }
            updateOkBtnState();
        }
    };

    /**
     * 设置确定按钮的状态，协议被勾选、密码不为空这两个条件都达成后，才能点击
     */
    protected void updateOkBtnState() {
        // Both flags must be true; for example, text entered with the box unchecked leaves the
        // button disabled.
        if (isProtocolChecked && isPassWordEdited) {
            mBtnOK.setEnabled(true);
        } else {
            mBtnOK.setEnabled(false);
        }
    }

    /**
     * 密码注册 /设置密码
     */
    private void doRegiste() {
        // Checks run in a fixed order and only the first failure is shown: empty, then the
        // PasswordUtil message, then length and characters; the request is sent only when all
        // pass.
        password = mEtPassword.getText().toString();
        // Matches <, >, ASCII or full-width semicolons, curly single quotes and a space, so "abc
        // 123" is rejected.
        Pattern p = Pattern.compile("[<>；;‘’\\ ]");
        Matcher mTwo = p.matcher(password);
        if (TextUtils.isEmpty(password)) {
            displayToast(R.string.login_sorry_password_cant_null);
        } else if (!TextUtils.isEmpty(PasswordUtil.checkPassword(password, this.getClass().getName()))) {
            displayToast(PasswordUtil.checkPassword(password, this.getClass().getName()));
        } else if (password.length() < 6 || password.length() > 20 || mTwo.find() || !MemberStringUtil.isPwdMatchRule(password)) {
            displayToast(R.string.login_show_failer_pwd);
        } else {
            startTime = System.currentTimeMillis();
            // With no account from the intent, no request is sent and no message is shown.
            if (!TextUtils.isEmpty(mAccount)) {
                SetPasswordTask processor = new SetPasswordTask(mAccount, password, "", "REG_NORMAL_EPP", "1");
                processor.setGrapFlag(true);
                StatsUtils.setPageName(processor,
                        "com.mivaro.fwplus.memberlogin.login.register.rebind.ui.RebindSetPasswordActivity");
                // Sends the current token, which an earlier failed reply may have replaced.
                processor.setToken(token);
                processor.setId(TASK_SET_PASSWORD);
                executeNetTask(processor);
            }
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // A reply that arrives after the activity has started finishing is ignored, so no toast or
        // navigation follows.
        if (isFinishing()) {
            return;
        }
        switch (task.getId()) {
            case TASK_SET_PASSWORD:
                // Every reply for this task is logged, whether or not it succeeded.
                CustomLogManager.get(this).collect(task, MemberStringUtil.getString(R.string.login_module_name_member),MemberStringUtil.getString(R.string.login_interface_desc_register));
                if (result.isSuccess()) {
                    StatisticsTools.register(mAccount);
                    // A successful reply's data is read as a string map; keys it lacks come back
                    // as null extras.
                    HashMap<String, String> loginInfo = (HashMap<String, String>) result.getData();
                    String cauponTicket = loginInfo.get("couponTicket");
                    String eppUrl = loginInfo.get("eppUrl");
                    String eppUrlB = loginInfo.get("eppNewUrl");
                    String eppToken = loginInfo.get("eppToken");
                    Intent data = new Intent(this, LoginActivity.class);
                    data.putExtra("account", mAccount);
                    // The password entered here is passed on with the account so the login screen
                    // receives both.
                    data.putExtra("password", password);
                    data.putExtra("couponTicket", cauponTicket);
                    data.putExtra("eppUrl", eppUrl);
                    data.putExtra("eppNewUrl", eppUrlB);
                    data.putExtra("eppToken", eppToken);
                    getUserService().saveRegisterAccount(mAccount);
                    // Stores the account and sets the shared-preference flag before LoginActivity
                    // starts, so it can find both; this screen then finishes.
                    SuningSP.getInstance().putPreferencesVal("is_Register_Login", true);
                    data.putExtra("sourceFlag", "1002");
                    startActivity(data);
                    finish();
                } else if (result.getErrorCode() == 2) {
                    displayToast(R.string.login_network_error);
                } else {
                    // A Bundle reply carries a new token that replaces the field, so the next OK
                    // press sends it; its errMsg is shown only if non-empty.
                    if (result.getData() instanceof Bundle){
                        Bundle bundle = (Bundle)result.getData();
                        token = bundle.getString("token");
                        String errMsg = bundle.getString("errMsg");
                        if (!TextUtils.isEmpty(errMsg)){
                            displayToast(errMsg);
                        }
                    }else{
                        if (!TextUtils.isEmpty(result.getErrorMessage())) {
                            displayToast(result.getErrorMessage());
                        }
                    }

                }
                break;
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        StatisticsTools.setClickEvent("899005006");
        // The back key never leaves directly; only the dialog's cancel button finishes this
        // screen.
        showExitAlertDialog();
        return true;
    }

    private void showExitAlertDialog() {
        View.OnClickListener negListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                StatisticsTools.setClickEvent("899005007");
                // The confirm-cancel button leaves the flow by finishing this activity.
                finish();
            }
        };

        View.OnClickListener posListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The continue button only logs a click and keeps the user on this screen.
                StatisticsTools.setClickEvent("899005008");
            }
        };

        displayDialog(null, getText(R.string.login_rebind_email_bind_cancel), false, getText(R.string.login_rebind_email_confirm_cancel), R.color.black,
                R.color.white, negListener, getText(R.string.login_rebind_email_continue), R.color.white, R.color.login_tab_select_line, posListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
