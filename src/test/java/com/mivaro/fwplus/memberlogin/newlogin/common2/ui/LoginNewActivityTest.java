/*
 * Tests the login screen against a test server that is started before each test. The tests cover
 * account-and-password sign-in, a wrong password, switching between the account and SMS tabs, and
 * signing in with an auth code returned by the shopping app. The saved login type decides which
 * tab the screen opens on, so each test saves it before building the activity. A successful
 * sign-in is judged by the next screen started, the login screen finishing, the saved login type,
 * and the stored login history or account.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.login.identity.IdentityGuideActivity;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginHistoryDao;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;

import com.mivaro.stubserver.PassportRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

    @Before
    public void setUp() {
        // Every test's login requests go to this server, so it is brought up before each one.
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
        // The sign-in answer arrives asynchronously. Peeking leaves the started intent in the
        // queue, so the getNextStartedActivity call below still reads it.
        AppTests.waitFor("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        // Either the main screen or the identity guide counts as the next screen, so the test
        // passes whichever one the account's state leads to.
        assertTrue(next.getComponent().getClassName(), Arrays.asList(MainActivity.class.getName(),
                IdentityGuideActivity.class.getName()).contains(next.getComponent().getClassName()));
        assertTrue(activity.isFinishing());
        // The account tab stays the saved login type, so the next launch opens on it.
        assertEquals(1, LoginNewUtil.getLoginType());
        // The newest history entry is the account just used; this is the entry the second screen
        // below offers.
        assertEquals("13800000001", new LoginHistoryDao(LoginApplication.getInstance().getDatabaseHelper())
                .getTop5LoginHistory().get(0).getUsername());

        // the next login offers the account in its history: its row fills the account field
        LoginNewActivity again = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        View account = again.findViewById(R.id.custom_login_account_number);
        // The history button is tapped only after layout, so it has a size to be tapped.
        AppTests.waitFor("the login laid out", account::isLaidOut);
        AppTests.tapShown(account.findViewById(R.id.choose_account));
        ListView rows = AppTests.inPopup(R.id.lv_loginhistory);
        // Exactly one history row is expected, because this test's single sign-in is the only
        // entry.
        AppTests.waitFor("the history laid out", () -> rows.getChildCount() == 1);
        assertTrue("the row shows", rows.getChildAt(0).isShown() && rows.getChildAt(0).getHeight() > 0);
        // The row's click must copy its username into the account field; the assertion below
        // checks this.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("13800000001", ((EditText) account.findViewById(R.id.account)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOnTheScreen() {
        LoginNewActivity activity = passwordLogin("13800000001", "Wrong@2024");
        // A refused password reports only through a toast, so the test waits for one before
        // comparing its text.
        AppTests.waitFor("error", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.login_act_logon_error_4), ShadowToast.getTextOfLatestToast());
        // No screen may have been started, and the login screen must stay open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void eachTabShowsOnlyItsOwnFields() {
        // Login type 1 opens the account tab, so the password field shows and the SMS number field
        // is hidden until the switch is clicked.
        LoginNewUtil.saveLoginType(1);
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.login_password_zm).isShown());
        assertFalse(activity.findViewById(R.id.custom_login_account_dx_number).isShown());

        // After the switch, the SMS field shows and both account-tab fields are hidden, so only
        // one tab's inputs are ever visible.
        activity.findViewById(R.id.tv_swich_login_type).performClick();
        assertTrue(activity.findViewById(R.id.custom_login_account_dx_number).isShown());
        assertFalse(activity.findViewById(R.id.custom_login_account_number).isShown());
        assertFalse(activity.findViewById(R.id.login_password_zm).isShown());
    }

    /** The shopping app's icon opens that app for an auth code; the code it returns signs the member in. */
    @Test
    public void theShoppingAppsAuthCodeSignsIn() throws Exception {
        // Registering the shopping app's launcher activity is what lets the union-login icon find
        // and start it.
        ComponentName ebuy = new ComponentName("com.mivaro.mobile.ebuy", "com.mivaro.mobile.ebuy.SplashActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        AppTests.install(ebuy, launcher);

        LoginNewUtil.saveLoginType(1);
        LoginNewActivity activity = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        activity.findViewById(R.id.unionLoginImage).performClick();
        // The started intent is kept, because the result below must be delivered against this same
        // request.
        Intent toEbuy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ebuy, toEbuy.getComponent());

        // The server issues a code tied to the account. The screen receives it in the result's
        // authCode extra, just as it would from the other app.
        String code = AppTests.server().routes(PassportRoutes.class).issueAuthCode("13800000001");
        shadowOf(activity).receiveResult(toEbuy, Activity.RESULT_OK, new Intent().putExtra("authCode", code));
        AppTests.waitFor("next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), Arrays.asList(MainActivity.class.getName(),
                IdentityGuideActivity.class.getName()).contains(next.getComponent().getClassName()));
        assertTrue(activity.isFinishing());
        assertEquals("13800000001", UserService.getInstance().getAccount()); // the member the code was given for
    }
}
