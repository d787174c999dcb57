/*
 * Checks where a tapped push notification leads. With a live stored session it starts the main
 * screen on the message tab; with an expired session it starts login and removes the stored
 * cookie.
 */
package com.mivaro.fwplus.push;

import android.content.Intent;

import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPushNotifyActivityTest {

    @Test
    public void aTappedNotificationOpensTheMessagesOfASignedInWorker() {
        FwpTests.storeCookie(FwpTests.WORKER);
        HuaweiPushNotifyActivity push = Robolectric.buildActivity(HuaweiPushNotifyActivity.class).setup().get();
        Intent next = FwpTests.started(push, MainActivity.class);
        // The default of -1 keeps a missing index extra from matching the message tab.
        assertEquals(MainActivity.TAB_MESSAGE, next.getIntExtra("index", -1));
    }

    @Test
    public void aTappedNotificationAfterTheSessionEndedOpensLogin() {
        // The cookie is stored first and the sessions are then expired on the server, so the
        // stored cookie no longer works.
        FwpTests.storeCookie(FwpTests.WORKER).accounts().expireSessions();
        HuaweiPushNotifyActivity push = Robolectric.buildActivity(HuaweiPushNotifyActivity.class).setup().get();
        FwpTests.started(push, LoginActivity.class);
        assertNull(FWPlusSP.getInstance().getPreferencesVal("Cookie", null));
    }
}
