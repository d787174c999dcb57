/*
 * Hosts the login screen by handing its view logic to a LoginNewViewDispose bound to this
 * activity. onCreate inflates the layout, builds that helper and fills it from the launch intent's
 * extras (prefilled account id and auth flag), then sets the pager type and shows the keyboard.
 * Back presses, QQ callbacks and activity results are all forwarded to the helper. onResume closes
 * the screen when a user is already logged in, or once when a shared-preference flag is set.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.newlogin.common.assistant.LoginNewViewDispose;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

/**
 * Description: Login main screen
 */
public class LoginNewActivity extends LoginBaseActivity {
    /**
     * Created in onCreate before prepareLogonData runs; every later callback dereferences it.
     */
    private LoginNewViewDispose mViewDispose;
    /**
     * Whether the screen was opened from the auth flow
     */
    public boolean isFromAuth = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new_main_layout);
        mViewDispose = new LoginNewViewDispose(this);
        // Must come after mViewDispose is built, because prepareLogonData writes the intent values
        // into it.
        prepareLogonData();
        mViewDispose.setPagerType(LoginNewUtil.getLoginType());
        mViewDispose.requestFocusAndShowSoft();
        CUtils.clearSp();

        getUserService().setShouldStatistics(true);//Open statistics
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
    }

    private void prepareLogonData() {
        String logonId = null;
        // Without extras, logonId stays null and isFromAuth keeps its false default, so neither
        // setter below is called.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            logonId = bundle.getString("loginId");
            this.isFromAuth = bundle.getBoolean("fromAuth", false);
        }
        if (!TextUtils.isEmpty(logonId)) {
            mViewDispose.setTextToCustomAccountView(logonId);
        }
        if (isFromAuth) {
            mViewDispose.setIsFromAuth(true);
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // The back action is left entirely to backDispose; this method returns true in every case.
        mViewDispose.backDispose();
        return true;
    }

    @Override
    public String getStatisticsTitle() {
        return "登录去除注册";
    }

    @Override
    protected void onResume() {
        if (isLogin()) {
            // finish() only schedules closing, so the token update and super.onResume still run
            // for a user who is already logged in.
            finish();
        }
        DeviceFpManager.updateToken();
        super.onResume();

        // Close the screen once when the forgot-password flow has set the flag
        if(SuningSP.getInstance().getPreferencesVal("is_Forget_Pwd_Login",false)) {
            finish();
            SuningSP.getInstance().putPreferencesVal("is_Forget_Pwd_Login",false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called for every request and result code; the switch below handles only RESULT_OK
        // results.
        mViewDispose.onQQCallBack(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    mViewDispose.naiveEppBack(data);
                    break;
                case 6:
                    mViewDispose.wapEppBack(data);
                    break;
                case 100:// Response after escalation of signature login
                    // A null intent or a missing isSuccess extra counts as failure, so the form is
                    // refreshed and a verification code is requested instead of closing.
                    if (data != null && data.getBooleanExtra("isSuccess", false)) {
                        // Hands result code 1 back to the caller before this screen closes.
                        setResult(1);
                        finish();
                    } else {// Signature login failed
                        mViewDispose.refreshFkLayout();
                        mViewDispose.requestNeedVerifyCode();
                    }
                    break;
                case 3:
                    // Null data or an absent isNeedClose extra leaves the screen open.
                    boolean isNeedClose = data != null && data.getBooleanExtra("isNeedClose", false);
                    if(isNeedClose) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
