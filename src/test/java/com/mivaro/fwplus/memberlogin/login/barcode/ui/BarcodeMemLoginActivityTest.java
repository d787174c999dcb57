/*
 * Drives a QR-code login approval end to end: a member signs in on the login screen, and a scan
 * result carrying a uuid goes through the module page router. The screen the router starts is
 * built from its intent. Tapping its confirm button sends the approval to the stub server, and the
 * test then checks the state the server recorded for that uuid.
 */
package com.mivaro.fwplus.memberlogin.login.barcode.ui;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeMemLoginActivityTest {

    @Test
    public void aSignedInMemberApprovesTheScannedLogin() {
        StubServer server = AppTests.server();
        AppTests.signInOnLoginScreen("13800000001");
        Bundle scan = new Bundle();
        scan.putString("uuid", "qr-uuid-1");
        scan.putString(BarcodeMemLoginActivity.SCAN_RES_CODE, "0");
        // Clearing the queue drops the activities started during sign-in, so the next started
        // intent read after routing is the router's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Module.pageRouter(RuntimeEnvironment.getApplication(), 0, 280005, scan); // the router's scan-login code
        Intent scanned = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BarcodeMemLoginActivity.class.getName(), scanned.getComponent().getClassName());
        BarcodeMemLoginActivity activity = Robolectric.buildActivity(BarcodeMemLoginActivity.class, scanned).setup().get();

        activity.findViewById(R.id.btn_confirm_login).performClick();
        // The approval goes out asynchronously, and the state stays null until the stub server has
        // received it.
        AppTests.waitFor("approval", () -> server.routes(MemberLoginRoutes.class).qrLoginState("qr-uuid-1") != null);
        assertEquals("authorized:7000000101", server.routes(MemberLoginRoutes.class).qrLoginState("qr-uuid-1"));
    }
}
