/*
 * Checks Module.pageRouter in three cases. A numeric route opens its activity and carries the
 * bundle through, and a second route reaches the member login screen. An unknown route given as a
 * string calls the listener's fail callback and starts nothing.
 */
package com.mivaro.mobile.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.fwplus.AppTests;
import com.mivaro.mobile.ucwv.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ModuleTest {

    @Test
    public void routesReachTheirModulesAndAnUnknownRouteIsReported() {
        String url = AppTests.server().getBaseUrl() + "web/help.html";
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        Bundle web = new Bundle();
        web.putString("background", url);
        // The bundle's "background" string must come through as an intent extra of the same name.
        Module.pageRouter(screen, 0, 110001, web);
        // getNextStartedActivity removes the intent it returns, so each later check sees only what
        // the following route started.
        Intent page = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("background"));

        // 1052 is the member module's login page
        Module.pageRouter(screen, 0, 1052, null);
        Intent login = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertNotNull(login);
        assertEquals("com.mivaro.fwplus.memberlogin.newlogin.common.ui.LoginNewActivity", login.getComponent().getClassName());

        final List<Integer> failed = new ArrayList<>();
        // The string form of the route ID is turned into a number: onRoutFail receives 987654 as
        // an int.
        Module.pageRouter(screen, 0, "987654", null, new IRouteListener() {
            @Override
            public void onRoutSuccess(int biSource, int pageRouterId, Bundle bundle) {
            }

            @Override
            public void onRoutFail(int biSource, int pageRouterId, Bundle bundle) {
                failed.add(pageRouterId);
            }
        });
        assertEquals(1, failed.size());
        assertEquals(987654, (int) failed.get(0));
        // Null here shows that the unknown route started no activity, since the two earlier
        // intents were already taken off the queue.
        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
