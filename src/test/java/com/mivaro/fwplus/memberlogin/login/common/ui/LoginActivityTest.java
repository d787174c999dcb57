/*
 * Walks the classic login screen from a push click. The push listener starts the screen, and its
 * view tree goes through a problem check. A password sign-in then finishes the screen and records
 * the account in the login history database. A second launch from the same intent opens the
 * history popup from the account field and clears it, which the DAO sees at once. The SMS layout
 * must settle before positions are compared, and each asynchronous step is awaited before its
 * result is read.
 */
package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.PhoneWalkTest;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginHistoryDao;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomPasswordViewB;
import com.mivaro.fwplus.utils.PushClickUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void aPushClickOpensTheClassicLoginAndAPasswordSignsIn() {
        AppTests.server();
        Application app = RuntimeEnvironment.application;
        new PushClickUtil.PushLoginListener(app).toLogin();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        PhoneWalkTest.assertProblems("classic login", activity.getWindow().getDecorView());

        activity.findViewById(R.id.btn_logon_first).performClick();
        assertEquals("获取验证码", ((TextView) activity.findViewById(R.id.btn_get_phone_check_code)).getText().toString());
        // with no earlier account the screen opens on SMS code login, 登录 below the phone and code
        View phoneWay = activity.findViewById(R.id.layout_identifying_code_ll);
        View page = activity.findViewById(R.id.rl_login_layout);
        // Positions are read only once the SMS block is shown, no layout is pending and any page
        // animation has ended; otherwise getTop and getBottom could return mid-animation values.
        AppTests.waitFor("the SMS way shown", () -> phoneWay.isShown() && !phoneWay.isLayoutRequested()
                && (page.getAnimation() == null || page.getAnimation().hasEnded()));
        assertTrue(activity.findViewById(R.id.login_bottom_area).getTop() >= phoneWay.getBottom());
        // switch to account + password
        activity.findViewById(R.id.tv_login_msg).performClick();
        ((CustomAccountViewB) activity.findViewById(R.id.login_account)).getActvAccount().setText("13800000001");
        ((CustomPasswordViewB) activity.findViewById(R.id.login_password)).getEtPassword().setText("Worker@2024");
        // This is checked before the tap so that a button left disabled fails here, rather than as
        // a timed-out wait for the screen to finish.
        assertTrue(activity.findViewById(R.id.btn_logon).isEnabled());
        activity.findViewById(R.id.btn_logon).performClick();

        // Sign-in runs in the background, and the screen finishes once it succeeds.
        AppTests.waitFor("sign-in", activity::isFinishing);
        assertTrue(ModuleMember.getUserService().isLogin());
        LoginHistoryDao history = new LoginHistoryDao(LoginApplication.getInstance().getDatabaseHelper());
        // The phone just used is expected as the first of the top-five history entries.
        assertEquals("13800000001", history.getTop5LoginHistory().get(0).getUsername());

        // the next login's other account offers the history, which 清空历史记录 clears
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        View other = next.findViewById(R.id.tv_other_account);
        AppTests.waitFor("the login laid out", other::isLaidOut);
        AppTests.tapShown(other);
        // The chooser is looked up inside the account view rather than in the whole window.
        View choose = next.findViewById(R.id.login_account).findViewById(R.id.choose_account);
        AppTests.waitFor("the account field", choose::isShown);
        AppTests.tapShown(choose);
        TextView clear = AppTests.inPopup(R.id.history_clear);
        assertEquals("清空历史记录", clear.getText().toString());
        AppTests.tapShown(clear);
        // There is no wait here: the cleared history is checked straight after the tap.
        assertTrue(history.getTop5LoginHistory().isEmpty());
    }
}
