package com.mivaro.fwplus.memberlogin.login.doublechecklogin;

import android.content.Intent;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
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
        Intent fromOtherApp = new Intent(RuntimeEnvironment.getApplication(), DoubleCheckActivity.class)
                .putExtra("sysCode", "epp").putExtra("adId", target).putExtra("ticket", ticket)
                .putExtra("providerType", "epp").putExtra("sourceApp", "钱包");
        DoubleCheckActivity activity = Robolectric.buildActivity(DoubleCheckActivity.class, fromOtherApp).setup().get();

        activity.findViewById(R.id.button_sure).performClick();
        AppTests.waitFor("target page", activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target, next.getStringExtra("adId"));
        assertTrue(activity.getUserService().isLogin());
    }
}
