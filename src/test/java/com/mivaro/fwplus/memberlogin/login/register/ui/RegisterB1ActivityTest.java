package com.mivaro.fwplus.memberlogin.login.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.stubserver.MemberLoginRoutes;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterB1ActivityTest {

    private static Intent next(Activity from, Class<?> expected) {
        AppTests.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void registerANewNumberWithTheSmsCodeAndAPassword() {
        StubServer server = AppTests.server();
        String phone = "13900000088";

        LoginActivity login = MemberTests.open(1053, LoginActivity.class); // the router's "register" code
        RegisterB1Activity step1 = Robolectric.buildActivity(RegisterB1Activity.class, next(login, RegisterB1Activity.class)).setup().get();
        ((EditText) step1.findViewById(R.id.et_phone)).setText(phone);
        step1.findViewById(R.id.btn_ok).performClick();
        Intent toStep2 = next(step1, RegisterB2Activity.class);

        RegisterB2Activity step2 = Robolectric.buildActivity(RegisterB2Activity.class, toStep2).setup().get();
        String code = server.routes(MemberLoginRoutes.class).lastCode(phone);
        VertifyCodeView boxes = step2.findViewById(R.id.vc_code);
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
    }
}
