/*
 * Collects the password in the last step of registration, using the account, token and
 * verification code from the previous page. If the previous page also supplied an image code and
 * its uuid, these are sent as well. After local validation it sends a SetPasswordTask and waits
 * for the result in a listener. On success it hands the account, password and the coupon and epp
 * values back through setResult and then finishes. The back key asks for confirmation, and
 * confirming also returns RESULT_OK, but with no data intent.
 */
package com.mivaro.fwplus.memberlogin.login.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.custom.SwitchButtonView;
import com.mivaro.fwplus.memberlogin.login.register.task.SetPasswordTask;
import com.mivaro.fwplus.memberlogin.login.register.utils.PasswordBUtil;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterB3Activity extends SuningBaseActivity {
    private final static int TASK_SET_PASSWORD = 100;
    private static final int REQUEST_REGISTER_SUCCESS = 2;
    private String verifyCode;        // 验证码
    private String picVerifyCode;        // 图形验证码
    private String uuid;    // 生成图片验证码的uuid，由图片生成接口生成并返回
    private EditText mEtPassword;    // 密码输入框
    private DelImgView mImgDel1;    // 密码输入框清除按钮
    private Button mBtnOK;            // 完成按钮
    private String mAccount;    // 注册之前输入的账号
    private String mToken;    // 上一页面传来的token
    /**
     * Used as the first line of the exit dialog; replaced by a default string when the previous
     * page sent none.
     */
    private String mSrsBack;    // 返回提示文案

    private View view_line;

    /**
     * Kept in a field so the success callback can return the exact password that was submitted.
     */
    private String mPassword;

    private SwitchButtonView mLoginPasswordShowLayout;//密码可见

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register_b3, true);
        setSatelliteMenuVisible(false);//无购物车
        // 设置标题栏
        setHeaderTitle(R.string.login_statistic_bp_register1);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        // Views must be found before initView attaches listeners to them; the intent data is read
        // afterwards, and nothing reads it until the user taps the button.
        findView();
        initView();
        getIntentData();
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.login_b_layer4_register_pwd));
    }

    /**
     * A missing extra leaves its field null; doRegiste refuses to submit while the account, token
     * or verification code is empty.
     */
    private void getIntentData() {
        // 接收上一页面传来的验证码
        verifyCode = getIntent().getStringExtra("code");
        picVerifyCode = getIntent().getStringExtra("picVerifyCode");
        uuid = getIntent().getStringExtra("uuid");
        // 注册之前输入的账号
        mAccount = getIntent().getStringExtra("account");
        mToken = getIntent().getStringExtra("token");
        mSrsBack = getIntent().getStringExtra("srs_back");
    }

    /**
     * 查找相关组件
     */
    private void findView() {
        // 查找输入框
        mLoginPasswordShowLayout = (SwitchButtonView) findViewById(R.id.ll_login_password_show);
        mEtPassword = (EditText) findViewById(R.id.password);
        mImgDel1 = (DelImgView) findViewById(R.id.img_delete);
        view_line = findViewById(R.id.view_line);
        mBtnOK = (Button) findViewById(R.id.btn_ok);
    }

    /**
     * 初始化状态
     */
    private void initView() {
        // 设置清除按钮的操作输入框
        mImgDel1.setOperEditText(mEtPassword);
        // Selecting the left side shows the password as plain text, and the other side masks it
        // again.
        mLoginPasswordShowLayout.setOnSwitchStateChangeListener(new SwitchButtonView.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isSelectLeft) {
                if (isSelectLeft) {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the display mode changes.
                mEtPassword.setSelection(mEtPassword.getText().length());
                StatisticsTools.setClickEvent("1150302");
            }
        });
        // 输入框监听
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 焦点在输入框上，下面的线为按下颜色
                view_line.setEnabled(!hasFocus);
                // The clear button shows only while the field has focus and holds text, so it
                // disappears on blur even if text remains.
                if (hasFocus && !TextUtils.isEmpty(mEtPassword.getText())) {
                    mImgDel1.setVisibility(View.VISIBLE);
                } else {
                    mImgDel1.setVisibility(View.INVISIBLE);
                }
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 当密码框不为空时，“下一步”按钮可以点击
                boolean isEnable = !TextUtils.isEmpty(s.toString());
                // This watcher is the only code that enables the button, so it stays disabled
                // until the first edit and turns off again when the field is cleared.
                mBtnOK.setEnabled(isEnable);
            }
        });

        // 完成按钮
        mBtnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doRegiste();
            }
        });

        // Focus starts in the password field; the focus listener then updates the underline, and
        // the clear button stays hidden while the field is empty.
        mEtPassword.requestFocus();
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.login_b_register_3_statis);
    }

    @Override
    protected boolean onBackKeyPressed() {
        // The keyboard is hidden before the dialog opens, and returning true consumes the back key
        // so the page stays open unless the user confirms.
        CUtils.hideSoftInput(this, mEtPassword);
        showExitDialog();
        return true;
    }

    /**
     * 显示返回键退出dialog
     */
    private void showExitDialog() {
        View.OnClickListener leftOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("9010103");
                StatisticsTools.setSPMClick("bGGeM","1","3",null,null);//埋点
                // Confirming exit reports RESULT_OK with no data intent, while a successful
                // registration reports RESULT_OK with extras, so the caller must tell the two
                // apart by the data.
                setResult(RESULT_OK);
                finish();
            }
        };
        if (TextUtils.isEmpty(mSrsBack)) {
            mSrsBack = getString(R.string.login_b_regis3_back_default);
        }
        // The dialog text is the back prompt, a newline and a fixed line. The right button only
        // logs clicks and does not finish, so the user can stay and set the password.
        displayDialog(null, mSrsBack + "\n" + getString(R.string.login_b_register_back_), true,
                getString(R.string.myebuy_app_menu_exit), R.color.login_text_222222, R.color.white, leftOnclick,
                getString(R.string.login_register_continue_get_red_packet),
                R.color.act_myebuy_text_ff6600,
                R.color.white,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTools.setClickEvent("9010104");
                        StatisticsTools.setSPMClick("bGGeM","1","4",null,null);//埋点
                    }
                });
    }

    @Override
    public void displayToast(int mes) {
        CUtils.showToast(this, mes);
    }

    /**
     * 注册
     */
    private void doRegiste() {
        // Without all three values from the previous page the server call cannot be made, so only
        // a generic error is shown.
        if (TextUtils.isEmpty(mAccount) || TextUtils.isEmpty(mToken) || TextUtils.isEmpty(verifyCode)) {
            displayToast(getString(R.string.login_b_error_));
            return;
        }
        mPassword = mEtPassword.getText().toString();
        // The character class holds <, >, the full-width semicolon, the ASCII semicolon, the left
        // and right single quotation marks, and a space; the escaped space in the pattern matches
        // a literal space.
        final Pattern pattern = Pattern.compile("[<>\uff1b;\u2018\u2019\\ ]");
        Matcher matcherTwo = pattern.matcher(mPassword);
        String mes;
        // Checks run in order: any message from checkPassword is shown as is; otherwise the
        // password must contain none of the characters above and must pass isPwdMatchRule. If
        // either of those fails, the generic invalid-password toast is shown.
        if (!TextUtils.isEmpty((mes = PasswordBUtil.checkPassword(mPassword, this.getClass().getName())))) {
            displayToast(mes);
        } else if (!matcherTwo.find() && PasswordBUtil.isPwdMatchRule(mPassword)) {
            StatisticsTools.setClickEvent("9010101");
            StatisticsTools.setSPMClick("bGGeM","1","1",null,null);//埋点
            SetPasswordTask processor;
            // The image code and its uuid are sent only when both are present; the two
            // constructors differ only in these two arguments, and both versions enable
            // detect/dfp.
            if (!TextUtils.isEmpty(picVerifyCode) && !TextUtils.isEmpty(uuid)) {
                processor = new SetPasswordTask(mAccount, mPassword, verifyCode, "REG_NORMAL", picVerifyCode, uuid, "1");
                processor.setShouldSetDetectAndDfp(true);
            } else {
                processor = new SetPasswordTask(mAccount, mPassword, verifyCode, "REG_NORMAL", "1");
                processor.setShouldSetDetectAndDfp(true);
            }
            // The token from the previous page is set on the task before it runs.
            processor.setToken(mToken);
            StatsUtils.setPageName(processor,"com.mivaro.fwplus.memberlogin.login.register.ui.RegisterB3Activity");
            processor.setOnResultListener(new SuningNetTask.OnResultListener() {
                @SuppressWarnings("unchecked")
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    // The loading view is hidden first, so it is cleared on every outcome,
                    // including failures.
                    hideLoadingView();
                    CustomLogManager.get(RegisterB3Activity.this).collect(task, MemberStringUtil.getString(
                            R.string.login_module_name_member), MemberStringUtil.getString(R.string
                            .login_interface_desc_register));
                    if (result.isSuccess()) {
                        StatisticsTools.register(mAccount);
                        // 注册成功回到登录页
                        HashMap<String, String> map = (HashMap<String, String>) result.getData();
                        String couponTicket = map.get("couponTicket");
                        String eppUrl = map.get("eppUrl");
                        String eppUrlB = map.get("eppNewUrl");
                        String eppToken = map.get("eppToken");

                        Intent data = new Intent();
                        data.putExtra("account", mAccount);
                        data.putExtra("password", mPassword);
                        data.putExtra("couponTicket", couponTicket);
                        data.putExtra("eppUrl", eppUrl);
                        data.putExtra("eppNewUrl", eppUrlB);
                        data.putExtra("eppToken", eppToken);
                        // The account is saved and the register-login flag set before finishing,
                        // so later screens can see that a registration just took place.
                        getUserService().saveRegisterAccount(mAccount);
                        SuningSP.getInstance().putPreferencesVal("is_Register_Login", true);
                        setResult(RESULT_OK, data);
                        finish();
                    } else if (result.getErrorCode() == 2) {
                        displayToast(R.string.login_network_error);
                    } else if (result.getData() instanceof String) {
                        String errMsg = (String) result.getData();
                        displayToast(errMsg);
                    } else if (result.getData() != null && result.getData() instanceof Bundle) {
                        Bundle bundle = (Bundle) result.getData();
                        displayToast(bundle.getString("errMsg"));
                    } else {
                        displayToast(getString(R.string.login_b_error_));
                    }
                }
            });
            processor.execute();
            // The loading view is shown right after the task starts, and the result listener hides
            // it.
            showLoadingView();
        } else {
            // Reached when the password passed checkPassword but contains a forbidden character or
            // fails isPwdMatchRule.
            displayToast(R.string.login_b_show_failer_pwd);
        }
    }
}
