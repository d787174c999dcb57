/*
 * Drives the member's last-sign-in page, opened by route code 1052, along its two third-party
 * paths. The WeChat test checks the page's name and button labels, the message shown when WeChat
 * is missing, the service dial and the back tap. The Alipay test follows an account bound to no
 * member into the phone binding screen. There it fails one picture code, then binds the phone with
 * a fresh picture code and the SMS code the server recorded, and ends signed in. Each step waits
 * on the main looper for its effect, because the screens answer through posted work and server
 * replies.
 */
package com.mivaro.fwplus.memberlogin.login.unionLogin.ui;

import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.custom.view.VertifyCodeView;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.newlogin.common.view.CustomNewPicVerifyCodeView;
import com.mivaro.stubserver.MemberLoginRoutes;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.ui.LoginNewUnionActivity;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnionLastActivityTest {

    /** A member who last signed in with WeChat is offered WeChat again; with no WeChat app on the device the app says so. */
    @Test
    public void weChatLoginWithoutTheWeChatAppShowsTheNotInstalledMessage() {
        AppTests.server();
        // The saved login type and nickname are set before the page opens, because the name is
        // asserted straight after setup; the assertions below expect type 301 to give the WeChat
        // button.
        LoginNewUtil.saveLoginType(301);
        SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "微信用户");

        UnionLastActivity activity = MemberTests.open(1052, UnionLastActivity.class);
        assertEquals("微信用户", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        View lion = activity.findViewById(R.id.iv_icon_lion); // the customer-service widget shows its icon
        // A view's height stays zero until a layout pass runs, so the test waits for layout before
        // asking whether the icon shows with a size.
        MemberTests.waitFor("the page laid out", lion::isLaidOut);
        assertTrue(lion.isShown() && lion.getHeight() > 0);
        Button login = activity.findViewById(R.id.btn_union_login);
        assertEquals(activity.getString(R.string.login_last_union_login_wx), login.getText().toString());
        login.performClick();

        // The toast comes from posted work, so the test waits for it instead of reading it
        // straight after the click.
        AppTests.waitFor("message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.login_eb_union_no_wx), ShadowToast.getTextOfLatestToast());
        // With WeChat missing, the click must start nothing, so no next activity is recorded.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 客服 dials the service line
        assertTrue(TrainingMyTests.findText(activity.findViewById(R.id.ll_login_title_custom), "客服").isShown());
        // tapServiceEntry installs a dialer that answers ACTION_DIAL on tel, taps the entry and
        // returns the data string of the intent it started, so the expected value is the tel
        // address the entry dials.
        assertEquals("tel:4000000000", MemberTests.tapServiceEntry(activity));
        // tapShown first waits out the screens' double-tap guard; after that, the back tap must
        // finish the page.
        MemberTests.tapShown(activity, R.id.iv_login_title_back);
        assertTrue(activity.isFinishing());
    }

    /**
     * A member who last used Alipay signs in with it again; an Alipay account bound to no member leads to phone
     * binding, where (risk control asking for a picture code) the number is bound with the picture and SMS codes
     * and the member ends signed in.
     */
    @Test
    public void alipayLoginOfAnUnboundAccountBindsAPhoneAndSignsIn() {
        MemberLoginRoutes routes = AppTests.server().routes(MemberLoginRoutes.class);
        // With a captcha required, the binding screen shows the picture-code view that the test
        // fills below.
        routes.requireCaptcha(true);
        LoginNewUtil.saveLoginType(303);
        SwitchManager.getInstance(RuntimeEnvironment.application).putSwitchValue("NewAliPayLogin", "1");
        // The switch and the installed Alipay package put the page on the Alipay path; both are
        // set before the page opens.
        AppTests.install("com.eg.android.AlipayGphone");

        UnionLastActivity activity = MemberTests.open(1052, UnionLastActivity.class);
        activity.findViewById(R.id.btn_union_login).performClick();
        // Each confirm waits for an attached CustomDialog fragment and taps its right button; the
        // test needs one confirm per Alipay step, in this order.
        MemberTests.confirm(activity); // the sign from ids/alipayAuthSign
        MemberTests.confirm(activity); // the auth code from Alipay

        // peek leaves the intent in place, so getNextStartedActivity on the next line still
        // returns it.
        AppTests.waitFor("binding", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent binding = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginNewUnionActivity.class.getName(), binding.getComponent().getClassName());
        UnionLogonModel model = (UnionLogonModel) binding.getBundleExtra("bundle").getSerializable("model");
        assertEquals("AppAlipayProvider", model.getProviderType());
        assertEquals("alipay-2088000000000001", model.getUnionId());

        // Robolectric records the started intent but runs no activity, so the test builds the
        // binding screen from that intent here.
        LoginNewUnionActivity bind = Robolectric.buildActivity(LoginNewUnionActivity.class, binding).setup().get();
        CustomNewPicVerifyCodeView picture = bind.findViewById(R.id.cpvcv_login_phone_verifycode_zm);
        // All three conditions must hold: the view is visible, the server has issued a code and
        // its image is shown, so the code typed below goes against the picture that is on screen.
        AppTests.waitFor("picture code", () -> picture.getVisibility() == View.VISIBLE && routes.lastCaptchaCode() != null
                && picture.getIvPicCheckCode().getDrawable() != null);
        String phone = "13900000077";
        ((EditText) bind.findViewById(R.id.et_union_phone)).setText(phone);
        // The test types whichever of AAAA and BBBB differs from the issued code, so the entry is
        // always wrong: an issued AAAA gets BBBB, and anything else gets AAAA.
        picture.getEtPicCheckCode().setText("AAAA".equals(routes.lastCaptchaCode()) ? "BBBB" : "AAAA");
        bind.findViewById(R.id.tv_down_time).performClick();
        tapContinue();
        AppTests.waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(bind.getString(R.string.login_get_voice_verify_code_pic_code_error), ShadowToast.getTextOfLatestToast());
        // A refused picture code must not reach the SMS step, so the server holds no code for this
        // number.
        assertNull("a wrong picture code sent an SMS code", routes.lastCode(phone));

        // The old drawable is kept so that the wait below can tell the new picture apart by
        // identity.
        Drawable spent = picture.getIvPicCheckCode().getDrawable();
        picture.getIvPicCheckCode().performClick(); // the refused picture is spent: a new one
        AppTests.waitFor("new picture", () -> routes.lastCaptchaCode() != null && picture.getIvPicCheckCode().getDrawable() != spent);
        // The issued code is typed in lower case, so this step passes only if the check ignores
        // case.
        picture.getEtPicCheckCode().setText(routes.lastCaptchaCode().toLowerCase());
        bind.findViewById(R.id.tv_down_time).performClick();
        tapContinue();
        AppTests.waitFor("SMS code", () -> routes.lastCode(phone) != null);
        VertifyCodeView boxes = bind.findViewById(R.id.member_vcv_ver_code);
        String code = routes.lastCode(phone);
        // Each character goes in its own box; for a code 123456, box 0 gets 1 and box 5 gets 6.
        for (int i = 0; i < code.length(); i++) {
            boxes.getItem(i).setText(code.substring(i, i + 1));
        }
        ((CheckBox) bind.findViewById(R.id.cb_new_rule_checkbox)).setChecked(true);
        bind.findViewById(R.id.union_login_btn).performClick();

        AppTests.waitFor("sign-in", () -> ModuleMember.getUserService().isLogin());
        // The server records the phone bound to the given pair of ids, which must be the number
        // typed above.
        assertEquals(phone, routes.boundPhone("139000002430", "alipay-2088000000000001"));
        // back from the bound page tells the login behind it to close too
        MemberTests.tapShown(bind, R.id.iv_login_title_back);
        // isNeedClose defaults to false in this read, so the assert holds only if the back tap set
        // it.
        assertTrue(shadowOf(bind).getResultIntent().getBooleanExtra("isNeedClose", false));
    }

    /** "Send" on the dialog the binding screen asks before sending the SMS code. */
    private static void tapContinue() {
        // The wait needs the latest dialog both to exist and to be showing, because a dialog that
        // has already closed can still be the latest one.
        AppTests.waitFor("send dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing the toast record lets the next wait for a non-null toast see only toasts made
        // after this tap.
        ShadowToast.reset();
    }
}
