/*
 * Guide screen shown before identity verification. It puts the current account into a tips text
 * and opens IdentityActivity when the button is pressed. Pressing back instead logs the user out
 * locally, clearing the login cookie, the chat user info and the stored user data, and returns to
 * the login screen.
 */
package com.mivaro.fwplus.login.identity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.utils.NetworkUtils;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;

/**
 * 身份认证引导页
 */

public class IdentityGuideActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_guide, true);
        setHeaderTitle(getString(R.string.identity_guide_title));
        setSatelliteMenuVisible(false);
        TextView tips = (TextView) findViewById(R.id.tv_tips);
        // identity_tips is a format pattern, and the account from UserService fills its
        // placeholder.
        tips.setText(String.format(getString(R.string.identity_tips), UserService.getInstance().getAccount()));
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IdentityGuideActivity.this, IdentityActivity.class));
            }
        });
    }

    @Override
    protected boolean onBackKeyPressed() {
        // The login screen is started before the local session data is wiped. finish() then
        // removes this guide, so back from login does not lead here again.
        NetworkUtils.getInstance().clearLoginCookie();
        startActivity(new Intent(this, LoginNewActivity.class));
        YunTaiChatConfig.getInstance(this).setUserInfo(null, false);
        UserService.getInstance().deleteLocalUserInfo();
        finish();
        return super.onBackKeyPressed();
    }
}
