package com.mivaro.fwplus.memberlogin.myebuy.setting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.newlogin.common.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common.ui.LoginSecondActivity;
import com.mivaro.fwplus.my.setttings.PrivacyActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.stubserver.MemberLoginRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {

    /** Shows the signed-in member in the account settings, logs out there; answers the login screen it lands on. */
    private static Activity logOut() {
        MemberTests.signIn();
        AccountSettingActivity activity = MemberTests.open(1130, AccountSettingActivity.class);
        TextView name = activity.findViewById(R.id.tv_member_info_header_title);
        MemberTests.waitFor("member name", () -> "小王师傅".contentEquals(name.getText()));
        // the real-name row says 未认证 and opens the pay service's check page through the passport
        MemberTests.waitFor("real-name state", () -> "未认证".contentEquals(((TextView) activity.findViewById(R.id.ll_yfb_auth_type)).getText()));
        MemberTests.tapShown(activity, R.id.ll_yfb_auth);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra(SuningBaseIntent.EXTRA_WEBVIEW_URL);
        assertTrue(url, url.startsWith(MemberTests.server.getBaseUrl() + "passport/ids/trustLogin") && url.contains("epp-m"));

        activity.findViewById(R.id.setting_zhuxiao).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        // its buttons take the theme's accent: readable on the white dialog
        assertTrue(ColorUtils.calculateContrast(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor(), Color.WHITE) >= 4.5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MemberTests.waitFor("logout", activity::isFinishing);
        assertFalse(ModuleMember.getUserService().isLogin());
        // the session went from the web view's cookie store too: a member's page no longer opens signed in
        String page = MemberTests.server.getBaseUrl() + "mrs/mrs-web/approve/wap/showInput_1.htm";
        assertTrue(FwpTests.web(page, CookieManager.getInstance().getCookie(page)).body.contains("请先登录"));
        return MemberTests.follow(activity, LoginNewActivity.class);
    }

    @Test
    public void showsTheMemberAndLogsOut() {
        // the login screen it lands on signs the member in again with the right password
        Activity login = logOut();
        login.findViewById(R.id.tv_swich_login_type).performClick(); // to account + password
        ((EditText) login.findViewById(R.id.custom_login_account_number).findViewById(R.id.account)).setText("13800000001");
        EditText password = login.findViewById(R.id.login_password_zm).findViewById(R.id.password);
        password.setText("Worker@2024");
        // hidden at the start; the eye shows it, a second tap hides it again
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        View eye = ((ViewGroup) login.findViewById(R.id.login_password_zm).findViewById(R.id.sbv_password_show)).getChildAt(0);
        MemberTests.waitFor("password row laid out", () -> !eye.isLayoutRequested());
        AppTests.tapShown(eye);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        AppTests.tapShown(eye);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        MemberTests.tap(login, R.id.btn_logon_first);
        signedInAgain();
    }

    @Test
    public void afterLogoutTheLoginSignsInAgainWithAnSmsCode() {
        Activity login = logOut(); // opens on the SMS way
        EditText phone = login.findViewById(R.id.custom_login_account_dx_number).findViewById(R.id.account);
        phone.setText("13800000001");
        assertEquals("138 0000 0001", phone.getText().toString()); // written as in the users' country (zh-CN)
        MemberTests.tap(login, R.id.btn_logon_first);
        MemberTests.waitFor("code screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        LoginSecondActivity second = MemberTests.follow(login, LoginSecondActivity.class);
        // 客服 dials the service line
        assertEquals("tel:4000000000", MemberTests.tapServiceEntry(second));
        String code = MemberTests.server.routes(MemberLoginRoutes.class).lastCode("13800000001");
        VertifyCodeView boxes = second.findViewById(R.id.vc_code);
        for (int i = 0; i < code.length(); i++) {
            boxes.getItem(i).setText(code.substring(i, i + 1));
        }
        signedInAgain();
    }

    /**
     * Waits for the sign-in and for the member's info that it asks for: an answer still on its way when the test ends
     * comes from the next test's reset server as a lapsed login, and the app (the next test's) would sign out.
     */
    private static void signedInAgain() {
        MemberTests.waitFor("sign-in", () -> ModuleMember.getUserService().isLogin()
                && ModuleMember.getUserService().getUserInfo() != null);
    }

    @Test
    public void privacySettingOpensThePrivacyPage() {
        MemberTests.signIn();
        AccountSettingActivity settings = MemberTests.open(1130, AccountSettingActivity.class);
        MemberTests.tapShown(settings, R.id.ll_ys_setting); // 隐私设置 routes 100014
        MemberTests.follow(settings, PrivacyActivity.class);
    }

    @Test
    public void withoutASignedInMemberTheRouteOpensTheLogin() {
        MemberTests.signOut();
        Intent next = MemberTests.route(1130);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains(".newlogin."));
    }
}
