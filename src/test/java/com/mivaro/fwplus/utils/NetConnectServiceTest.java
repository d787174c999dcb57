/*
 * Checks the main screen's offline notice: hidden at start, shown after the active network is
 * cleared and a connectivity broadcast is sent, then hidden again once a network is restored and
 * broadcast. The test only changes the shadow ConnectivityManager, and the app learns of each
 * change from CONNECTIVITY_ACTION.
 */
package com.mivaro.fwplus.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetConnectServiceTest {

    @Test
    public void theTaskHallShowsWhenTheNetworkIsLostAndBack() {
        MainActivity main = FwpTests.main(FwpTests.WORKER, -1);
        View notice = main.findViewById(R.id.rl_to_network_setting);
        assertEquals(View.GONE, notice.getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back later; if there is none, a connected
        // Wi-Fi network is built instead when restoring.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Changing the shadow notifies nobody by itself; this broadcast is what makes the app
        // check the network again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        FwpTests.waitFor("offline notice", () -> notice.getVisibility() == View.VISIBLE);

        shadowOf(cm).setActiveNetworkInfo(wifi != null ? wifi : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        FwpTests.waitFor("online again", () -> notice.getVisibility() == View.GONE);
    }
}
