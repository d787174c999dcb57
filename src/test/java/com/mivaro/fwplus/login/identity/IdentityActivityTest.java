/*
 * Takes an account with an unchecked identity from a cold start, through the identity guide and
 * the web check, to the main screen. It plays the web page's steps against the stub server with
 * the cookies that the trust-login redirect sets. A second test swaps in a web view shadow that
 * records the user agent at each load, to check that the first request carries the app's agent. In
 * both tests, a stored cookie and the stored logon account replay an earlier sign-in.
 */
package com.mivaro.fwplus.login.identity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.dao.sp.FWPlusSP;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdentityActivityTest {

    @Test
    public void theWorkersCheckedIdentityLeadsToTheMainScreen() {
        FwpTests.storeCookie(FwpTests.UNCHECKED);
        FWPlusSP.getInstance().putPreferencesVal("logonAccount", FwpTests.UNCHECKED); // as the sign-in stored it
        Intent first = FwpTests.launch();
        // launch returns the intent the launch screen starts. An unchecked account must get the
        // guide, not the main screen.
        assertEquals(IdentityGuideActivity.class.getName(), first.getComponent().getClassName());
        IdentityGuideActivity guide = Robolectric.buildActivity(IdentityGuideActivity.class, first).setup().get();
        // The tip formats the stored logon account into the identity tips string, so the account
        // put above must show here.
        assertEquals(guide.getString(R.string.identity_tips, FwpTests.UNCHECKED),
                ((TextView) guide.findViewById(R.id.tv_tips)).getText().toString());
        guide.findViewById(R.id.button).performClick();
        IdentityActivity identity = FwpTests.follow(guide, IdentityActivity.class);

        // the page opens through the passport's trust login with the worker's session cookies
        WebView web = FwpTests.find(identity.findViewById(R.id.container), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(NetworkConstants.IDENTITY_H5, shadow.getLastLoadedUrl());
        // The first load carries the session cookie as an extra header. Asking the server with
        // that cookie must answer 302, the trust login's redirect.
        FwpTests.Page trust = FwpTests.web(shadow.getLastLoadedUrl(), shadow.getLastAdditionalHttpHeaders().get("Cookie"));
        assertEquals(trust.body, 302, trust.code);

        // what the page does: its form, then the worker's name and ID number
        FwpTests.Page form = FwpTests.web(trust.location, trust.cookies);
        assertTrue(form.body, form.body.contains("submitIdentity.htm"));
        // The regex replaces the check page's name and everything after it, query included, with
        // the submit page's name. The name and ID number go as form fields.
        FwpTests.Page sent = FwpTests.web(trust.location.replaceFirst("toIdentityVerification\\.htm.*", "submitIdentity.htm"),
                trust.cookies, "realName", "李新", "cardNum", "320102199502023456");
        // The stub's record for the worker must show sfbIdentity set to 1 once the form is posted.
        assertEquals(1, FwpTests.worker(FwpTests.UNCHECKED).sfbIdentity);

        // the page's last step is the success address, which the screen takes over
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, sent.location));
        FwpTests.clickInDialog(identity.getString(R.string.to_home));
        FwpTests.started(identity, MainActivity.class);
    }

    @Test
    @Config(shadows = AgentAtLoad.class)
    public void thePageIsFirstAskedForWithTheAppsAgent() {
        FwpTests.storeCookie(FwpTests.UNCHECKED);
        FWPlusSP.getInstance().putPreferencesVal("logonAccount", FwpTests.UNCHECKED);
        IdentityGuideActivity guide = Robolectric.buildActivity(IdentityGuideActivity.class, FwpTests.launch()).setup().get();
        guide.findViewById(R.id.button).performClick();
        FwpTests.follow(guide, IdentityActivity.class);
        // agent holds the user agent from the latest load with headers. It must end with the
        // suffix the test names.
        assertTrue(AgentAtLoad.agent, AgentAtLoad.agent.endsWith("示例服务"));
    }

    /** The web view, noting the user agent that a page is asked for with. */
    @Implements(WebView.class)
    public static class AgentAtLoad extends ShadowWebView {
        /**
         * The field is static, so the test reads it without a handle on the shadow instance; each
         * load overwrites it.
         */
        static String agent;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            // The agent is read before the load goes on, so it is the agent the request was made
            // with.
            agent = getSettings().getUserAgentString();
            super.loadUrl(url, headers);
        }
    }
}
