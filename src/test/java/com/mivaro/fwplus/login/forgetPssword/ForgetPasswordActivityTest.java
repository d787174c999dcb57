/*
 * Follows the forgot-password link from the login screen's password tab into the web page screen
 * and checks the address it loads. It then plays the page's own steps against the stub server. It
 * fetches the form, posts a reset with the worker's phone, a name and a new password, and checks
 * that the account's password changed. The redirect after the reset is handed to the screen's web
 * client, which must take it over and offer a dialog back to the login screen.
 */
package com.mivaro.fwplus.login.forgetPssword;

import android.webkit.WebView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Test
    public void theLoginsForgotPasswordOpensThisPageAndAResetLeadsBackToLogin() {
        StubServer server = AppTests.server();
        // Login type 1 opens the account and password tab, where the forgot-password link is
        // tapped.
        LoginNewUtil.saveLoginType(1);
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        MemberTests.tapShown(login, R.id.tv_forget);
        ForgetPasswordActivity activity = FwpTests.follow(login, ForgetPasswordActivity.class);
        WebView web = FwpTests.find(activity.findViewById(R.id.container), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(NetworkConstants.AQ_SUNING_COM + "asc/wap/forgetpsw/show_1.do", shadow.getLastLoadedUrl());

        // what the page does: its form, sent with the phone, the account's real name and a new password
        FwpTests.Page form = FwpTests.web(shadow.getLastLoadedUrl(), null);
        assertTrue(form.body, form.body.contains("reset.do"));
        // The reset address is the form's address with its last step swapped for reset.do. The
        // extra arguments are posted as name then value.
        FwpTests.Page sent = FwpTests.web(shadow.getLastLoadedUrl().replace("show_1.do", "reset.do"), null,
                "phone", FwpTests.WORKER, "realName", "王小明", "password", "Fresh@2025");
        // A 302 answer means the reset took effect, and its location is the success address used
        // below.
        assertEquals(sent.body, 302, sent.code);
        assertEquals("Fresh@2025", server.accounts().byPhone(FwpTests.WORKER).password);

        // the page's success address is not loaded: the screen offers the way back to login
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, sent.location));
        FwpTests.clickInDialog(activity.getString(R.string.to_login_now));
        FwpTests.started(activity, LoginNewActivity.class);
        // After starting login, this screen must be finishing.
        assertTrue(activity.isFinishing());
    }
}
