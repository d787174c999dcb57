package com.mivaro.fwplus.memberlogin.login.unionLogin.ui;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.ui.LoginNewUnionActivity;
import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnionLastActivityTest {

    /** A member who last signed in with WeChat is offered WeChat again; with no WeChat app on the device the app says so. */
    @Test
    public void weChatLoginWithoutTheWeChatAppShowsTheNotInstalledMessage() {
        AppTests.server();
        LoginNewUtil.saveLoginType(301);
        SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "微信用户");

        UnionLastActivity activity = MemberTests.open(1052, UnionLastActivity.class);
        assertEquals("微信用户", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        Button login = activity.findViewById(R.id.btn_union_login);
        assertEquals(activity.getString(R.string.login_last_union_login_wx), login.getText().toString());
        login.performClick();

        AppTests.waitFor("message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.login_eb_union_no_wx), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Taps "confirm" on the app's confirm dialog (shown outside prd before each Alipay step). */
    private static void confirm(UnionLastActivity activity) {
        CustomDialog[] shown = new CustomDialog[1];
        AppTests.waitFor("confirm dialog", () -> {
            for (Fragment f : activity.getFragmentManager().getFragments()) {
                if (f instanceof CustomDialog && f.getView() != null && f.isAdded() && !f.isRemoving()) {
                    shown[0] = (CustomDialog) f;
                    return true;
                }
            }
            return false;
        });
        shown[0].getView().findViewById(R.id.btn_cdialog_right).performClick();
    }

    /** A member who last used Alipay signs in with it again; an Alipay account bound to no member leads to phone binding. */
    @Test
    public void alipayLoginOfAnUnboundAccountOpensPhoneBinding() {
        AppTests.server();
        LoginNewUtil.saveLoginType(303);
        SwitchManager.getInstance(RuntimeEnvironment.application).putSwitchValue("NewAliPayLogin", "1");
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.application.getPackageManager()).installPackage(alipay);

        UnionLastActivity activity = MemberTests.open(1052, UnionLastActivity.class);
        activity.findViewById(R.id.btn_union_login).performClick();
        confirm(activity); // the sign from ids/alipayAuthSign
        confirm(activity); // the auth code from Alipay

        AppTests.waitFor("binding", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent binding = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginNewUnionActivity.class.getName(), binding.getComponent().getClassName());
        UnionLogonModel model = (UnionLogonModel) binding.getBundleExtra("bundle").getSerializable("model");
        assertEquals("AppAlipayProvider", model.getProviderType());
        assertEquals("alipay-2088000000000001", model.getUnionId());
    }
}
