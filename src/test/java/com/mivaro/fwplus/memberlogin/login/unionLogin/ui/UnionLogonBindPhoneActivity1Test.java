/*
 * Drives Alipay sign-in from the classic login screen for an Alipay account bound to no member.
 * The login screen is opened the way a push click opens it, and the Alipay entry is tapped and
 * confirmed twice. The bind screen it starts then binds a phone with the SMS code the server
 * recorded, and the test ends on the bind success screen.
 */
package com.mivaro.fwplus.memberlogin.login.unionLogin.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.utils.PushClickUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.stubserver.MemberLoginRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnionLogonBindPhoneActivity1Test {

    /** Alipay sign-in on the classic login screen with an Alipay account bound to no member binds a phone by SMS code. */
    @Test
    public void alipayOnTheClassicScreenBindsAPhoneWithTheSmsCode() {
        MemberLoginRoutes routes = AppTests.server().routes(MemberLoginRoutes.class);
        Application app = RuntimeEnvironment.getApplication();
        SwitchManager.getInstance(app).putSwitchValue("NewAliPayLogin", "1");
        AppTests.install("com.eg.android.AlipayGphone");
        // The listener starts the login screen from the application, so the test takes its intent
        // from the application's shadow.
        new PushClickUtil.PushLoginListener(app).toLogin();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.btn_logon_first).performClick();
        ViewGroup unionLogons = login.findViewById(R.id.ll_union_logon);
        // Entries are found by their tag, which is the string resource id of their label; every
        // matching child is clicked, and if none matches, nothing is clicked.
        for (int i = 0; i < unionLogons.getChildCount(); i++) {
            View item = unionLogons.getChildAt(i);
            if (Integer.valueOf(R.string.login_union_logon_zfb).equals(item.getTag())) {
                item.performClick();
            }
        }
        MemberTests.confirm(login); // the sign from ids/alipayAuthSign
        MemberTests.confirm(login); // the auth code from Alipay

        Intent binding = FwpTests.started(login, UnionLogonBindPhoneActivity1.class);
        UnionLogonBindPhoneActivity1 bind = Robolectric.buildActivity(UnionLogonBindPhoneActivity1.class, binding).setup().get();
        String phone = "13900000066";
        ((EditText) bind.findViewById(R.id.phone)).setText(phone);
        // This asks for the SMS code; the code box is then filled with the server's record for
        // this number.
        bind.findViewById(R.id.get_phone_check_code_again).performClick();
        AppTests.waitFor("SMS code", () -> routes.lastCode(phone) != null);
        ((EditText) bind.findViewById(R.id.check_code_input)).setText(routes.lastCode(phone));
        ((CheckBox) bind.findViewById(R.id.rule_checkbox)).setChecked(true);
        bind.findViewById(R.id.btn_next).performClick();

        // Both the start of the success screen and the server's binding record for the typed phone
        // are checked.
        FwpTests.started(bind, UnionLogonBindSuccessActivity.class);
        assertEquals(phone, routes.boundPhone("139000002430", "alipay-2088000000000001"));
    }
}
