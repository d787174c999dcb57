package com.mivaro.fwplus.memberlogin.login.register.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.utils.PushClickUtil;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifImageView;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.stubserver.MemberLoginRoutes;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a 1080x1920 phone drawing real text, where the agreement dialog's buttons must show with a size
@Config(qualifiers = "+w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterB1ActivityTest {

    private static Intent next(Activity from, Class<?> expected) {
        AppTests.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The classic login screen's register button: phone, SMS code and password register the number; the login
     * screen then signs the new member in and shows the success page with the new member's gift (logonCustnum).
     */
    @Test
    public void registerANewNumberWithTheSmsCodeAndAPasswordThenSignIn() {
        StubServer server = AppTests.server();
        String phone = "13900000088";
        Application app = RuntimeEnvironment.getApplication();
        new PushClickUtil.PushLoginListener(app).toLogin();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.btn_register_first).performClick();
        Intent toStep1 = next(login, RegisterB1Activity.class);
        RegisterB1Activity step1 = Robolectric.buildActivity(RegisterB1Activity.class, toStep1).setup().get();
        // the register agreement comes first, on a sheet that a finger can answer
        AppTests.waitFor("agreement", () -> MemberTests.dialogShows(R.id.button_sure));
        MemberTests.tapInDialog(R.id.button_sure);
        EditText phoneField = step1.findViewById(R.id.et_phone);
        phoneField.requestFocus();
        phoneField.setText("139");
        MemberTests.tapShown(step1, R.id.img_delete); // the field's clear button
        assertEquals("", phoneField.getText().toString());
        phoneField.setText(phone);
        assertEquals("下一步", ((Button) step1.findViewById(R.id.btn_ok)).getText().toString());
        step1.findViewById(R.id.btn_ok).performClick();
        Intent toStep2 = next(step1, RegisterB2Activity.class);

        RegisterB2Activity step2 = Robolectric.buildActivity(RegisterB2Activity.class, toStep2).setup().get();
        // no SMS came: 20 s on, the voice call is offered; confirmed, its dialing icon shows
        assertFalse(step2.findViewById(R.id.get_voice_verifycode_view).isShown());
        AppTests.waitFor("voice code offer", Duration.ofSeconds(1),
                step2.findViewById(R.id.get_voice_verifycode_view)::isShown);
        MemberTests.tapShown(step2, R.id.get_voice_verifycode_view);
        MemberTests.tapInDialog(R.id.btn_cdialog_right);
        GifImageView dialing = step2.findViewById(R.id.register_dialing_icon);
        AppTests.waitFor("dialing icon", () -> dialing.isAnimating() && dialing.isShown());
        AppTests.waitFor("the dialing icon hidden 20 s on", Duration.ofSeconds(1), () -> !dialing.isShown());
        String code = server.routes(MemberLoginRoutes.class).lastCode(phone);
        VertifyCodeView boxes = step2.findViewById(R.id.vc_code);
        // the box awaiting a digit draws its line apart from the other boxes' line, and it shows on the page
        int line = lineColor(boxes.findFocus());
        assertTrue(line != lineColor(boxes.getItem(3)) && ColorUtils.calculateContrast(line, 0xFFFAFAFA) >= 3);
        for (int i = 0; i < code.length(); i++) {
            boxes.getItem(i).setText(code.substring(i, i + 1));
        }
        Intent toStep3 = next(step2, RegisterB3Activity.class);

        RegisterB3Activity step3 = Robolectric.buildActivity(RegisterB3Activity.class, toStep3).setup().get();
        ((EditText) step3.findViewById(R.id.password)).setText("Newbie@2024");
        step3.findViewById(R.id.btn_ok).performClick();
        AppTests.waitFor("registration", step3::isFinishing);
        assertNotNull(server.accounts().byPhone(phone));
        assertTrue(SuningSP.getInstance().getPreferencesVal("is_Register_Login", false));

        // a second submit is refused (the code's token is spent) and told as such
        ShadowToast.reset();
        MemberTests.tap(step3, R.id.btn_ok);
        AppTests.waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(step3.getString(R.string.login_act_register_error_25), ShadowToast.getTextOfLatestToast());

        // the result goes back through the steps to the login screen, which signs in and shows the success page
        shadowOf(step2).receiveResult(toStep3, Activity.RESULT_OK, shadowOf(step3).getResultIntent());
        shadowOf(step1).receiveResult(toStep2, Activity.RESULT_OK, shadowOf(step2).getResultIntent());
        shadowOf(login).receiveResult(toStep1, Activity.RESULT_OK, shadowOf(step1).getResultIntent());
        RegisterSuccessBActivity success = Robolectric.buildActivity(RegisterSuccessBActivity.class,
                next(login, RegisterSuccessBActivity.class)).setup().get();
        AppTests.waitFor("sign-in", () -> ModuleMember.getUserService().isLogin());
        assertEquals(server.accounts().byPhone(phone).custNum, SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
        // the layout shows tv_msg_below2 from the start: wait for the floors' answer to fill it
        AppTests.waitFor("new member's gift", () -> ((TextView) success.findViewById(R.id.tv_msg_below2)).length() > 0);
        assertEquals(View.VISIBLE, success.findViewById(R.id.tv_msg_below2).getVisibility());
        assertEquals("新人礼包已放入您的账户", ((TextView) success.findViewById(R.id.tv_msg_below)).getText().toString());
        assertEquals("恭喜您获得10元易付宝券，绑卡后即可使用", ((TextView) success.findViewById(R.id.tv_msg_below2)).getText().toString());
    }

    /** The colour of the line a code box draws (its background in its current state). */
    private static int lineColor(View box) {
        return ((ColorDrawable) ((LayerDrawable) box.getBackground().getCurrent()).getDrawable(0)).getColor();
    }
}
