/*
 * Checks sign-in by another app's ticket through the router's trusted-login code. The helper asks
 * the stub server for a ticket for a phone, puts it in a link bundle with the target page and
 * routes it. Each test then builds the screen the router started, confirms, and checks that the
 * finishing screen starts an intent carrying the target. With no session, the first check screen
 * signs in the ticket's member. While another member is signed in, a second check screen appears
 * and switches the account.
 */
package com.mivaro.fwplus.memberlogin.login.doublechecklogin;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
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

    /** Another app's link with a ticket of the phone's member, through the router's trusted-login code. */
    private static void routeTicket(StubServer server, String phone, String target) {
        Bundle link = new Bundle();
        link.putString("sysCode", "epp");
        link.putString("adId", target);
        // The stub server issues the ticket for the given phone, so the test knows which member it
        // signs in.
        link.putString("ticket", server.routes(MemberLoginRoutes.class).issueThirdTicket(phone));
        link.putString("providerType", "epp");
        link.putString("sourceApp", "钱包");
        // The queue is cleared so that the next started activity read after routing is the one the
        // router started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Module.pageRouter(RuntimeEnvironment.getApplication(), 0, 280002, link);
    }

    @Test
    public void anotherAppsTicketSignsInAndOpensTheTargetPage() {
        StubServer server = AppTests.server();
        String target = server.getBaseUrl() + "aq/asc/auth";
        routeTicket(server, "13800000001", target);
        Intent fromOtherApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoubleCheckActivity.class.getName(), fromOtherApp.getComponent().getClassName());
        DoubleCheckActivity activity = Robolectric.buildActivity(DoubleCheckActivity.class, fromOtherApp).setup().get();

        activity.findViewById(R.id.button_sure).performClick();
        AppTests.waitFor("target page", activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next screen receives the target under the same adId key that the link used.
        assertEquals(target, next.getStringExtra("adId"));
        assertTrue(activity.getUserService().isLogin());
    }

    /** Signed in as one member, a ticket of another: the second screen asks, and the other member is signed in. */
    @Test
    public void anotherMembersTicketWhileSignedInSwitchesTheAccount() {
        MemberTests.signIn();
        String target = MemberTests.server.getBaseUrl() + "aq/asc/auth";
        routeTicket(MemberTests.server, "13800000002", target);
        Application app = RuntimeEnvironment.getApplication();
        // Here the second check screen starts asynchronously, so the queue is peeked, which leaves
        // the intent in place for the build below.
        MemberTests.waitFor("second check", () -> shadowOf(app).peekNextStartedActivity() != null);
        DoubleCheck2Activity activity = Robolectric.buildActivity(DoubleCheck2Activity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.button_sure).performClick();
        MemberTests.waitFor("target page", activity::isFinishing);
        assertEquals(target, shadowOf(activity).getNextStartedActivity().getStringExtra("adId"));
        String other = MemberTests.server.accounts().byPhone("13800000002").custNum;
        // The account switch may land after the screen finishes, so the customer number is polled
        // until it matches the second phone's account.
        MemberTests.waitFor("other member", () -> other.equals(activity.getUserService().getCustNum()));
    }
}
