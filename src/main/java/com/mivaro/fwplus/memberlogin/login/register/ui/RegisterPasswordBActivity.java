/*
 * Lets a user set a password after a quick phone verification, using the phone number, access
 * token and public key passed in by the previous page. A user-protocol dialog opens as soon as the
 * page is created; closing it cancels the page, and its OK button moves focus to the password
 * field. Submitting applies the same local password checks as the other registration page. It then
 * runs SetPhonePasswordTask through executeNetTask, and the result comes back in onNetResult,
 * matched by task id. On success the phone number and the access token returned by the server go
 * back to the caller.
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
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.custom.SwitchButtonView;
import com.mivaro.fwplus.memberlogin.login.custom.view.RegisterSchemeDialog;
import com.mivaro.fwplus.memberlogin.login.register.task.SetPhonePasswordTask;
import com.mivaro.fwplus.memberlogin.login.register.utils.PasswordBUtil;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机快速验证后的设置密码功能
 */
public class RegisterPasswordBActivity extends SuningBaseActivity {
    /**
     * Hidden in initView and not otherwise used on this page.
     */
    private TextView linksuning;
    private EditText mEtPassword;    // 密码输入框
    private Button mBtnOK;            // 完成按钮

    private DelImgView mImgDel1;    // 密码输入框清除按钮
    private View view_line;

    private String mPassword;        // 密码
    private TextView tv_phone_hide;
    private String mPhone;
    /**
     * Passed unchanged to the password task together with the new password.
     */
    private String publicKey;
    private String acessToken;
    private long startTime;

    private SwitchButtonView mLoginPasswordShowLayout;//密码可见
    /**
     * Identifies the password request in onNetResult, which ignores results from tasks with any
     * other id.
     */
    private final int TASK_PHONE_SET_PASSWORD = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity_register_password_b, true);

        setSatelliteMenuVisible(false);//无购物车
        setHeaderTitle(getString(R.string.login_register_password));
        setHeaderBackgroundColor(getResources().getColor(R.color.white));

        // The intent is read before initView, because initView writes mPhone into the phone label.
        getIntentData();
        findView();
        initView();
        // The protocol dialog is shown on every onCreate, before the user can type a password.
        showUserProtocol();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mPhone = intent.getStringExtra("phone");
        acessToken = intent.getStringExtra("acessToken");
        publicKey = intent.getStringExtra("publicKey");
    }

    private void findView() {
        linksuning = (TextView) findViewById(R.id.linksuning);
        mEtPassword = (EditText) findViewById(R.id.password);
        mImgDel1 = (DelImgView) findViewById(R.id.img_delete);
        view_line = findViewById(R.id.view_line);
        mBtnOK = (Button) findViewById(R.id.btn_ok);
        tv_phone_hide = (TextView) findViewById(R.id.tv_phone_hide);
        mLoginPasswordShowLayout = (SwitchButtonView) findViewById(R.id.ll_login_password_show);
    }

    private void initView() {
        // Focus is cleared here and given back only when the user taps OK in the protocol dialog.
        mEtPassword.clearFocus();
        if (!TextUtils.isEmpty(mPhone)) {
            // With no phone number the label keeps its layout text instead of the formatted
            // message.
            tv_phone_hide.setText(getString(R.string.login_b_register_vertify_phonemes, mPhone));
        }
        linksuning.setVisibility(View.INVISIBLE);
        // 设置清除按钮的操作输入框
        mImgDel1.setOperEditText(mEtPassword);
        // 输入框监听
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 焦点在输入框上，下面的线为按下颜色
                view_line.setEnabled(!hasFocus);
                // As on the other registration page, the clear button shows only when the field
                // has focus and contains text.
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
                // The button is enabled only once the field holds at least one character.
                mBtnOK.setEnabled(isEnable);
            }
        });

        mLoginPasswordShowLayout.setOnSwitchStateChangeListener(new SwitchButtonView.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isSelectLeft) {
                if (isSelectLeft) {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end after switching between plain and masked
                // display.
                mEtPassword.setSelection(mEtPassword.getText().length());
                StatisticsTools.setClickEvent("1150302");
            }
        });

        // 完成按钮
        mBtnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("9030101");
                StatisticsTools.setSPMClick("wUPR","1","1",null,null);//埋点
                doRegiste();
            }
        });
    }

    private void showUserProtocol() {
        final RegisterSchemeDialog registerSchemeDialog = new RegisterSchemeDialog(this);
        registerSchemeDialog.setCloseListener(new RegisterSchemeDialog.OnCloseListener() {
            @Override
            public void close() {
                // Closing the protocol dialog counts as declining: the page returns
                // RESULT_CANCELED with result "cancle" and finishes.
                if (registerSchemeDialog.isShowing()) {
                    registerSchemeDialog.dismiss();
                }
                Intent data = new Intent();
                data.putExtra("result", "cancle");
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });
        registerSchemeDialog.setOkBtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtPassword.requestFocus();
            }
        });
        registerSchemeDialog.show();
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.login_b_register_password_statis);
    }

    private void doRegiste() {
        mPassword = mEtPassword.getText().toString();
        // Same forbidden set as on the other registration page: <, >, the full-width and ASCII
        // semicolons, the curly single quotes and a space.
        final Pattern pattern = Pattern.compile("[<>\uff1b;\u2018\u2019\\ ]");
        Matcher matcherTwo = pattern.matcher(mPassword);
        String mes;
        // A message from checkPassword takes priority; only if it is empty are the forbidden
        // characters and isPwdMatchRule checked.
        if (!TextUtils.isEmpty((mes = PasswordBUtil.checkPassword(mPassword, this.getClass().getName())))) {
            displayToast(mes);
        } else if (!matcherTwo.find() && PasswordBUtil.isPwdMatchRule(mPassword)) {
            startTime = System.currentTimeMillis();
            SetPhonePasswordTask processor = new SetPhonePasswordTask(acessToken, mPassword, publicKey);
            StatsUtils.setPageName(processor,"com.mivaro.fwplus.memberlogin.login.register.ui.RegisterPasswordBActivity");
            processor.setId(TASK_PHONE_SET_PASSWORD);
            // The shared task runner delivers the outcome to onNetResult, where the id set above
            // selects the handling.
            executeNetTask(processor);
        } else {
            displayToast(R.string.login_b_show_failer_pwd);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (task.getId() == TASK_PHONE_SET_PASSWORD) {
            if (result.isSuccess()) {
                // This local variable hides the field of the same name, so the new token from the
                // server goes only into the result intent.
                String acessToken = (String) result.getData();
                Intent data = new Intent();
                data.putExtra("phone", mPhone);
                data.putExtra("acessToken", acessToken);
                setResult(RESULT_OK, data);
                finish();
            } else if (result.getErrorCode() == 2) {
                displayToast(R.string.login_network_error);
            } else {
                // The failure data is cast to String, so any other non-null type here would throw
                // a ClassCastException.
                String msg = (String) result.getData();
                if (!TextUtils.isEmpty(msg)) {
                    displayToast(msg);
                }
            }
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Returning true consumes the back key; the page closes only through the dialog's exit
        // button.
        showExitAlertDialog();
        return true;
    }

    /**
     * 显示返回键退出dialog
     */
    private void showExitAlertDialog() {
        View.OnClickListener negListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("9030103");
                StatisticsTools.setSPMClick("wUPR","1","3",null,null);//埋点
                // Sends the same cancel result as closing the protocol dialog, so the caller
                // handles both the same way.
                Intent data = new Intent();
                data.putExtra("result", "cancle");
                setResult(RESULT_CANCELED, data);
                finish();
            }
        };

        View.OnClickListener posListener = new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                // 继续领取
                StatisticsTools.setClickEvent("9030104");
                // The continue button only logs clicks and does not finish, so the page stays open
                // for the user to set a password.
                StatisticsTools.setSPMClick("wUPR","1","4",null,null);//埋点
            }
        };
        displayDialog(null, getText(R.string.login_b_rebind_email_bind_cancel), false,
                getText(R.string.myebuy_app_menu_exit), R.color.black,
                R.color.white, negListener, getText(R.string.login_register_continue_get_red_packet), R.color.login_tab_select_line,
                R.color.white, posListener);
    }
}
