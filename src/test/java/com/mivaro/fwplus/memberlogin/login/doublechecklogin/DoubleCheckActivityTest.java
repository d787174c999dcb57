package com.mivaro.fwplus.memberlogin.login.doublechecklogin;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.mobile.module.Module;
import com.mivaro.stubserver.MemberLoginRoutes;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoubleCheckActivityTest {

    @Test
    public void anotherAppsTicketSignsInAndOpensTheTargetPage() {
        StubServer server = AppTests.server();
        String ticket = server.routes(MemberLoginRoutes.class).issueThirdTicket("13800000001");
        String target = server.getBaseUrl() + "aq/asc/auth";
        Bundle link = new Bundle();
        link.putString("sysCode", "epp");
        link.putString("adId", target);
        link.putString("ticket", ticket);
        link.putString("providerType", "epp");
        link.putString("sourceApp", "钱包");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Module.pageRouter(RuntimeEnvironment.getApplication(), 0, 280002, link); // the router's trusted-login code
        Intent fromOtherApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoubleCheckActivity.class.getName(), fromOtherApp.getComponent().getClassName());
        DoubleCheckActivity activity = Robolectric.buildActivity(DoubleCheckActivity.class, fromOtherApp).setup().get();

        activity.findViewById(R.id.button_sure).performClick();
        AppTests.waitFor("target page", activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target, next.getStringExtra("adId"));
        assertTrue(activity.getUserService().isLogin());
    }
}
