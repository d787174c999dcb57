/*
 * Runs the local-number one-tap login and then closes itself. It reads the "SecretFreeLogin"
 * preference (default "0") and passes it to SecretFreeLoginDispose. On success it finishes the
 * login and returns RESULT_OK with isSuccess true. On failure it opens the regular login page with
 * this activity's extras and closes.
 */
package com.mivaro.fwplus.memberlogin.newlogin.secretFreeLogin.ui;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.fwplus.memberlogin.login.common.iointerface.ISecretFreeListener;
import com.mivaro.fwplus.memberlogin.login.common.ui.SecretFreeLoginDispose;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

/**
 * 本机号码一键登录页（路由 1052 在 SP SecretFreeLogin 为 1/2 且开关打开时进入）。
 * 取号成功即登录；取号失败转到普通登录页，带上原来的参数。
 */
public class SecretFreeLoginActivity extends SuningBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecretFreeLoginDispose dispose = new SecretFreeLoginDispose(this);
        // The listener is attached before the check starts so that whatever outcome the check
        // reports finds it in place.
        dispose.setSecretFreeListener(new ISecretFreeListener() {
            @Override
            public void success() {
                getUserService().afterLogin(false);
                // The caller can read the "isSuccess" extra, set to true only on this path.
                setResult(RESULT_OK, new Intent().putExtra("isSuccess", true));
                finish();
            }

            @Override
            public void fail() {
                Intent intent = new Intent(SecretFreeLoginActivity.this, LoginNewActivity.class);
                // Extras are copied only when present, so the regular login page receives the same
                // arguments this page was opened with.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                // Finishing keeps Back from returning to this page. No result is set on this path,
                // so a caller waiting for one gets the default canceled result.
                finish();
            }
        });
        dispose.getAndCheckPhoneNumb(SuningSP.getInstance().getPreferencesVal("SecretFreeLogin", "0"));
    }

    @Override
    public String getStatisticsTitle() {
        return "一键登录";
    }
}
