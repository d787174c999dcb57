/*
 * Registers a new number through SMS code login on the classic screen, with the code taken over
 * the voice-call path. After the code is entered and login is tapped, the screen starts the
 * password step for a result. The test confirms the agreement and sets a password. It then hands
 * the password screen's result back to the login screen by hand, which signs the new member in.
 * The stub server's account for the phone must hold the password that was set.
 */
package com.mivaro.fwplus.memberlogin.login.register.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.utils.PushClickUtil;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifImageView;
import com.mivaro.stubserver.MemberLoginRoutes;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a 1080x1920 phone drawing real text, where the agreement dialog's buttons must show with a size
@Config(qualifiers = "+w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterPasswordBActivityTest {

    /** SMS code login on the classic screen with a new number (its code by a voice call) asks for a password, then signs the new member in. */
    @Test
    public void aNewNumberSetsItsPasswordAfterTheSmsCodeAndSignsIn() {
        StubServer server = AppTests.server();
        MemberLoginRoutes routes = server.routes(MemberLoginRoutes.class);
        String phone = "13900000055";
        Application app = RuntimeEnvironment.application;
        new PushClickUtil.PushLoginListener(app).toLogin();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.btn_logon_first).performClick(); // first visit: the SMS code tab

        ((CustomAccountViewB) login.findViewById(R.id.login_phone)).getActvAccount().setText(phone);
        login.findViewById(R.id.btn_get_phone_check_code).performClick();
        // This stays null until the code request for this phone reaches the stub server.
        AppTests.waitFor("SMS code", () -> routes.lastCode(phone) != null);
        // no SMS came: 20 s on, "收不到短信？" asks for a voice call, whose dialing icon shows for 20 s
        View voice = login.findViewById(R.id.login_phone_verifycode_view);
        // The offer appears only after the delay noted above, so the view is polled rather than
        // checked once.
        AppTests.waitFor("voice code offer", Duration.ofSeconds(1), voice::isShown);
        MemberTests.tapShown(login, R.id.get_voice_verifycode_view_again);
        // The right button of the confirm dialog starts the voice call.
        MemberTests.tapInDialog(R.id.btn_cdialog_right);
        GifImageView dialing = login.findViewById(R.id.register_dialing_icon);
        // A height above zero means the icon was laid out while animating, which gives the isShown
        // check that follows its meaning.
        AppTests.waitFor("dialing icon", () -> dialing.isAnimating() && dialing.getHeight() > 0);
        assertTrue(dialing.isShown());
        // Once the dialing period ends, both the offer view and the icon's animation reset.
        AppTests.waitFor("voice view reset", Duration.ofSeconds(1), () -> !voice.isShown() && !dialing.isAnimating());
        // The code is read after the voice request, so the boxes get the latest one the stub
        // server recorded.
        String code = routes.lastCode(phone);
        VertifyCodeView boxes = login.findViewById(R.id.login_phone_verifycode);
        for (int i = 0; i < code.length(); i++) {
            boxes.getItem(i).setText(code.substring(i, i + 1));
        }
        login.findViewById(R.id.btn_logon).performClick();

        // The password step is started for a result, so the result queue is the one polled.
        AppTests.waitFor("password step", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toPassword = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegisterPasswordBActivity.class.getName(), toPassword.intent.getComponent().getClassName());
        RegisterPasswordBActivity password = Robolectric.buildActivity(RegisterPasswordBActivity.class, toPassword.intent).setup().get();
        // The agreement dialog shows on the password screen and is confirmed before the password
        // is typed.
        AppTests.waitFor("agreement", () -> MemberTests.dialogShows(R.id.button_sure));
        MemberTests.tapInDialog(R.id.button_sure);
        ((EditText) password.findViewById(R.id.password)).setText("Fresh@2025");
        password.findViewById(R.id.btn_ok).performClick();
        AppTests.waitFor("password set", password::isFinishing);
        // The screen finishes with RESULT_OK, which is the result code delivered to the login
        // screen below.
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());

        // Robolectric does not pass results between activities by itself, so the password screen's
        // result intent is delivered to the login screen's onActivityResult here.
        shadowOf(login).receiveResult(toPassword.intent, Activity.RESULT_OK, shadowOf(password).getResultIntent());
        AppTests.waitFor("sign-in", () -> ModuleMember.getUserService().isLogin());
        // The phone serves as the login name of the new account.
        assertEquals("Fresh@2025", server.accounts().byLoginName(phone).password);
    }
}
