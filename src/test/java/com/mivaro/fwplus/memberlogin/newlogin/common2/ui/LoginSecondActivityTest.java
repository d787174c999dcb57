/*
 * Tests the SMS-code sign-in screen reached from the login screen's phone tab. It runs on a fixed
 * 1080x1920 screen with native graphics, so laid-out sizes are real. A helper types a number and
 * follows the started intent into the code screen. It then pastes either the code the test server
 * last sent or a different one through the code boxes' long-press paste popup. The tests check
 * that a registered number signs in, that a wrong code shows the error text, and that a new number
 * signs in after the agreement dialog is accepted, which creates an account on the server.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.login.identity.IdentityGuideActivity;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.stubserver.MemberLoginRoutes;
import com.mivaro.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a 1080x1920 phone drawing real text, where the agreement dialog's buttons must show with a size
@Config(qualifiers = "+w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginSecondActivityTest {
    private StubServer mServer;

    @Before
    public void setUp() {
        // The server is kept in a field because the tests read the last sent code and the created
        // accounts from it.
        mServer = AppTests.server();
    }

    /** On the login screen's phone tab: the number, "get code", then the code screen with the code sent (or another) pasted in. */
    private LoginSecondActivity typeTheSmsCode(String phone, boolean sent) {
        // Login type 0 opens the phone tab; assertSignedIn later expects the type to still be 0.
        LoginNewUtil.saveLoginType(0);
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.custom_login_account_dx_number).findViewById(R.id.account)).setText(phone);
        login.findViewById(R.id.btn_logon_first).performClick();
        // The wait's label carries the latest toast text, so a failure to reach the code screen
        // reports the message the login screen gave.
        AppTests.waitFor("code screen " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginSecondActivity.class.getName(), intent.getComponent().getClassName());

        // The code screen is built from the exact intent the login screen started, so it gets the
        // phone number that screen put in.
        LoginSecondActivity second = Robolectric.buildActivity(LoginSecondActivity.class, intent).setup().get();
        String code = mServer.routes(MemberLoginRoutes.class).lastCode(phone);
        // A wrong code is the sent code plus one, wrapped to four digits. For example, 0427
        // becomes 0428, and 9999 becomes 10000 % 10000 = 0, shown as 0000.
        code = sent ? code : String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        // copied from the SMS: a long press on the boxes offers 粘贴
        ((ClipboardManager) second.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("sms", code));
        // The long press opens the paste popup, which reads the clipboard set just above.
        second.findViewById(R.id.vc_code).performLongClick();
        AppTests.tapShown(AppTests.inPopup(R.id.tv_parse));
        return second;
    }

    private static void assertSignedIn(Activity second) {
        // the sign-in's answer may come on a worker thread, which starts the next screen, then finishes the page
        AppTests.waitFor("next screen", () -> shadowOf(second).peekNextStartedActivity() != null && second.isFinishing());
        String next = shadowOf(second).getNextStartedActivity().getComponent().getClassName();
        assertTrue(next, Arrays.asList(MainActivity.class.getName(), IdentityGuideActivity.class.getName()).contains(next));
        assertTrue(second.isFinishing());
        // A successful SMS sign-in keeps the phone tab as the saved login type.
        assertEquals(0, LoginNewUtil.getLoginType());
    }

    @Test
    public void smsCodeSignsInARegisteredNumber() {
        LoginSecondActivity second = typeTheSmsCode("13800000002", true);
        assertSignedIn(second);
        // The phone history, not the account history, records the number.
        assertEquals("13800000002", new LoginPhoneHistoryDao(LoginApplication.getInstance().getDatabaseHelper())
                .getTop5LoginHistory().get(0).getUsername());
    }

    @Test
    public void aWrongCodeIsToldAsAWrongCode() {
        LoginSecondActivity second = typeTheSmsCode("13800000002", false);
        TextView wrong = second.findViewById(R.id.tv_wrong);
        // A wrong code is reported in the screen's own error line rather than a toast, and the
        // screen stays open.
        AppTests.waitFor("error", () -> wrong.getVisibility() == View.VISIBLE);
        assertEquals("短信验证码错误或已失效，请重新输入", wrong.getText().toString());
        assertFalse(second.isFinishing());
    }

    @Test
    public void aNewNumberIsRegisteredAfterTheUserAgrees() {
        LoginSecondActivity second = typeTheSmsCode("13900000077", true);
        // the loading dialog of the code screen may come first: wait for the one that asks to agree
        AppTests.waitFor("scheme dialog", () -> MemberTests.dialogShows(R.id.button_sure));
        MemberTests.tapInDialog(R.id.button_sure);
        assertSignedIn(second);
        // The server holds an account for the new number only after the agreement is accepted.
        assertNotNull(mServer.accounts().byPhone("13900000077"));
    }
}
