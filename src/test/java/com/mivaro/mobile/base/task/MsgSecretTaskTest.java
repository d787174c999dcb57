/*
 * Exercises two network tasks behind shared codes against the stub server. The first test
 * registers a secret code whose info holds a title and a page route, runs MsgSecretTask and shows
 * the result in MsgSecretDialog. It checks that the dialog's button opens WebViewActivity with the
 * page URL and closes the dialog, and that an unknown code fails. The second test creates a short
 * URL through SwitchUrlManager and resolves its last path segment with NewMsgTask back to the
 * original link.
 */
package com.mivaro.mobile.base.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.fwplus.AppTests;
import com.mivaro.mobile.R;
import com.mivaro.mobile.bean.common.MsgSecretBean;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.manager.switchurl.SwitchUrlManager;
import com.mivaro.mobile.ucwv.ui.WebViewActivity;
import com.mivaro.mobile.view.MsgSecretDialog;
import com.mivaro.stubserver.SdkScreensRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgSecretTaskTest {

    @Test
    public void aSharedCodeShowsItsPopupWhoseButtonOpensThePage() throws Exception {
        // Built on the stub server's base URL, so the page address points at the local server.
        String page = AppTests.server().getBaseUrl() + "web/activity.html";
        JsonObject info = new JsonObject();
        info.addProperty("activityNo", "A2026001");
        info.addProperty("content", "好友分享给你一个活动");
        // pageRouting joins a route code and the URL-encoded page with '&'; the dialog must turn
        // it back into the exact page string, which is checked as the adId extra.
        info.addProperty("pageRouting", "110001&" + URLEncoder.encode(page, "UTF-8"));
        AppTests.server().routes(SdkScreensRoutes.class).addSecretCode("SN2026", info);

        SuningNetResult result = AppTests.result(new MsgSecretTask("SN2026"));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MsgSecretDialog popup = MsgSecretDialog.createUpgradeDialog(screen);
        // The task's data is cast to MsgSecretBean; the dialog takes its title and route from it.
        popup.setMsgSecretInfo((MsgSecretBean) result.getData());
        popup.show();
        assertEquals("好友分享给你一个活动", ((TextView) popup.findViewById(R.id.secret_title)).getText().toString());

        popup.findViewById(R.id.secret_detail).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra("adId"));
        assertFalse(popup.isShowing());

        // A code that was never registered must come back as an unsuccessful result.
        assertFalse(AppTests.result(new MsgSecretTask("unknown")).isSuccess());
    }

    @Test
    public void aShortCodeResolvesToTheLinkItWasMadeFor() {
        String link = AppTests.server().getBaseUrl() + "web/activity.html?id=7";
        // Holds the URL handed to the callback, so the lambda can set it and the wait below can
        // read it.
        AtomicReference<String> shortUrl = new AtomicReference<>();
        SwitchUrlManager.creatShortUrl(link, "share", (url, ok) -> shortUrl.set(url));
        AppTests.waitFor("short link", () -> shortUrl.get() != null);
        // The code is the text after the last '/'; for example, a short URL ending in "/abc" gives
        // "abc".
        String code = shortUrl.get().substring(shortUrl.get().lastIndexOf('/') + 1);
        assertEquals(link, AppTests.result(new NewMsgTask(code)).getData());
    }
}
