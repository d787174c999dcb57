/*
 * Checks the in-app web page opened from settings. The privacy entry must start the web activity.
 * Its WebView, found inside the container, loads the intent's url with the stored session cookie
 * as a header, uses an agent string carrying the app's marker, and has wide viewport turned off. A
 * second page, built directly, shows how a received title is cut before it is displayed.
 */
package com.mivaro.fwplus.my.setttings;

import android.content.Intent;
import android.webkit.WebView;

import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.training.TrainingMyTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FwpWebViewActivityTest {

    @Test
    public void thePrivacyStatementOpensWithTheSessionAndTheAppsAgentAndTheTitleFollowsThePage() {
        TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_privacy_policy).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(FwpWebViewActivity.class.getName(), intent.getComponent().getClassName());

        FwpWebViewActivity page = Robolectric.buildActivity(FwpWebViewActivity.class, intent).setup().get();
        WebView web = FwpTests.find(page.findViewById(R.id.container), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(intent.getStringExtra("url"), shadow.getLastLoadedUrl());
        // The header value must equal the Cookie preference written at sign-in, so the page shares
        // the app's session.
        assertEquals(FWPlusSP.getInstance().getPreferencesVal("Cookie", null), shadow.getLastAdditionalHttpHeaders().get("Cookie"));
        assertTrue(web.getSettings().getUserAgentString().contains("SNEBUY-APP"));
        assertFalse(web.getSettings().getUseWideViewPort());

        Intent other = new Intent(settings, FwpWebViewActivity.class).putExtra("url", "file:///android_asset/wap-protocol.html");
        FwpWebViewActivity protocol = Robolectric.buildActivity(FwpWebViewActivity.class, other).setup().get();
        WebView protocolWeb = FwpTests.find(protocol.findViewById(R.id.container), WebView.class);
        // The title is fed straight to the page's chrome client, the same way a loaded page would
        // report it.
        shadowOf(protocolWeb).getWebChromeClient().onReceivedTitle(protocolWeb, "用户协议:星河");
        assertNotNull(TrainingMyTests.findText(protocol.getWindow().getDecorView(), "用户协议"));
        // For a title made of 用户协议, a colon and a suffix, only the part before the colon may
        // appear; the suffix must be found nowhere in the window.
        assertEquals(null, TrainingMyTests.findText(protocol.getWindow().getDecorView(), "星河"));
    }
}
