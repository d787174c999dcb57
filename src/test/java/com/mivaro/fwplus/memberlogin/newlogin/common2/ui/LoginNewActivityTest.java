package com.mivaro.fwplus.memberlogin.newlogin.common2.ui;

import android.content.Intent;
import android.widget.EditText;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.login.identity.IdentityGuideActivity;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginHistoryDao;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    /** Opens the screen on its account tab (the last one used) and clicks login with the account and password. */
    private static LoginNewActivity passwordLogin(String account, String password) {
        LoginNewUtil.saveLoginType(1);
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.custom_login_account_number).findViewById(R.id.account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password_zm).findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.btn_logon_first).performClick();
        return activity;
    }

    @Test
    public void accountAndPasswordSignInOpensTheNextScreen() {
        LoginNewActivity activity = passwordLogin("13800000001", "Worker@2024");
        AppTests.waitFor("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), Arrays.asList(MainActivity.class.getName(),
                IdentityGuideActivity.class.getName()).contains(next.getComponent().getClassName()));
        assertTrue(activity.isFinishing());
        assertEquals(1, LoginNewUtil.getLoginType());
        assertEquals("13800000001", new LoginHistoryDao(LoginApplication.getInstance().getDatabaseHelper())
                .getTop5LoginHistory().get(0).getUsername());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOnTheScreen() {
        LoginNewActivity activity = passwordLogin("13800000001", "Wrong@2024");
        AppTests.waitFor("error", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.login_act_logon_error_4), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }
}
