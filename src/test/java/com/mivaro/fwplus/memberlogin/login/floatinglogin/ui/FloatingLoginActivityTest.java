/*
 * Signs in through the quick floating login panel with an SMS code, on a phone-sized screen drawn
 * with native graphics. After the agreement dialog, the test checks the phone field's hint and
 * clear button, enters the number and waits for the number's checks to settle. It then asks for a
 * code and reads it from the stub server. A wrong code is refused and empties the boxes; the right
 * one, typed digit by digit, must draw without clipping and enable login. Success finishes the
 * panel with result code 1 and stores the phone history and the last login method.
 */
package com.mivaro.fwplus.memberlogin.login.floatinglogin.ui;


import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.common.dao.LoginPhoneHistoryDao;
import com.mivaro.fwplus.memberlogin.login.custom.view.CustomAccountViewB;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.stubserver.MemberLoginRoutes;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a 1080x1920 phone drawing real text, where the agreement dialog's buttons must show with a size
@Config(qualifiers = "+w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingLoginActivityTest {

    @Test
    public void theQuickPanelSignsInWithAnSmsCode() {
        StubServer server = AppTests.server();
        String phone = "13800000002";
        FloatingLoginActivity panel = MemberTests.open(280001, FloatingLoginActivity.class);
        // the agreement dialog comes first: "start login"
        MemberTests.tapInDialog(R.id.button_sure);

        CustomAccountViewB phoneView = panel.findViewById(R.id.floating_login_phone);
        assertEquals("请输入手机号", phoneView.getActvAccount().getHint().toString());
        phoneView.getActvAccount().requestFocus();
        phoneView.getActvAccount().setText("139");
        MemberTests.tapShown(panel, R.id.img_delete_account); // the field's clear button
        assertEquals("", phoneView.getActvAccount().getText().toString());
        phoneView.getActvAccount().setText(phone);
        // each check of the number hands the panel a new token that the next steps carry: let the answers land
        long settled = System.currentTimeMillis() + 1000;
        // No state shows the token, so the wait is a fixed second of wall-clock time.
        AppTests.waitFor("the number's check", () -> System.currentTimeMillis() > settled);
        panel.findViewById(R.id.btn_get_floating_phone_check_code).performClick();
        MemberLoginRoutes routes = server.routes(MemberLoginRoutes.class);
        // This stays null until the code request reaches the stub server.
        AppTests.waitFor("sms code", () -> routes.lastQuickLoginCode() != null);
        String code = routes.lastQuickLoginCode();
        VertifyCodeView boxes = panel.findViewById(R.id.floating_login_phone_verifycode);
        // a wrong try is refused; the panel then asks a new token, and the code sent stays good under it
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
        for (int i = 0; i < wrong.length(); i++) {
            // Each box holds one character and is filled through getItem by its index.
            boxes.getItem(i).setText(wrong.substring(i, i + 1));
        }
        panel.findViewById(R.id.btn_floating_logon).performClick();
        AppTests.waitFor("refusal", () -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        long renewed = System.currentTimeMillis() + 1000;
        AppTests.waitFor("the new token", () -> System.currentTimeMillis() > renewed);
        // After the refused try, the first box is empty again.
        assertEquals("", boxes.getItem(0).getText().toString());
        for (int i = 0; i < code.length(); i++) {
            boxes.getItem(i).setText(code.substring(i, i + 1));
        }
        // the digit is drawn: its box shows with room for a line of its text
        TextView first = boxes.getItem(0);
        assertEquals(code.substring(0, 1), first.getText().toString());
        assertTrue(first.isShown());
        // After padding, the box's inner height and width must hold the text layout's height and
        // the width of its first line, so the digit is not clipped; native graphics give real text
        // metrics for this check.
        assertTrue(first.getHeight() - first.getTotalPaddingTop() - first.getTotalPaddingBottom() >= first.getLayout().getHeight());
        assertTrue(first.getWidth() - first.getTotalPaddingLeft() - first.getTotalPaddingRight() >= first.getLayout().getLineWidth(0));
        assertTrue(panel.findViewById(R.id.btn_floating_logon).isEnabled());
        panel.findViewById(R.id.btn_floating_logon).performClick();

        AppTests.waitFor("sign-in", panel::isFinishing);
        // On a successful sign-in, the panel hands back 1 as its result code.
        assertEquals(1, shadowOf(panel).getResultCode());
        assertTrue(ModuleMember.getUserService().isLogin());
        assertEquals(phone, new LoginPhoneHistoryDao(LoginApplication.getInstance().getDatabaseHelper())
                .getTop5LoginHistory().get(0).getUsername());
        // A sign-in through the SMS panel stores "1" as the last login method.
        assertEquals("1", SuningSP.getInstance().getPreferencesVal("LOGIN_B_LAST_LOGIN_METHOD", ""));
    }
}
