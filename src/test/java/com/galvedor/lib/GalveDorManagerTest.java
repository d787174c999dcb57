/*
 * Robolectric tests for push handling. The first test checks that the device token reaches
 * ChatService with source "umeng" and that taps from the Xiaomi, Meizu and Umeng channels each
 * open a screen. The others check that an Umeng message without YXInfo starts nothing, and that a
 * Xiaomi tap opens the message tab or the identity guide depending on the stored cookie. Every
 * channel carries the same YX_INFO payload.
 */
package com.galvedor.lib;

import android.app.Application;
import android.content.Intent;

import com.galvedor.lib.meizu.GalveDorMZReceiver;
import com.galvedor.lib.xiaomi.GalveDorMiReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.login.identity.IdentityGuideActivity;
import com.mivaro.fwplus.memberlogin.login.common.ui.LoginActivity;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalveDorManagerTest {

    /**
     * Shared push payload, placed under the "YXInfo" key in each channel's own message format.
     */
    private static final String YX_INFO = "{\"message\":{\"title\":\"新订单\",\"alert\":\"a\",\"customized\":"
            + "{\"action\":\"1001\",\"actionType\":\"1\",\"msg-id\":\"m1\"}}}";

    private static Intent assertOpened(Application app, Class<?> screen) {
        // Waits until an activity has been started, then consumes it, so successive calls check
        // successive starts.
        AppTests.waitFor(screen.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void assertLoginOpened(Application app) {
        assertOpened(app, LoginActivity.class);
    }

    /** Taps a notification of the Xiaomi channel. */
    private static void tapXiaomiNotification(Application app) {
        MiPushMessage mi = new MiPushMessage();
        Map<String, String> extra = new HashMap<>();
        extra.put("YXInfo", YX_INFO);
        mi.setExtra(extra);
        // Calls the receiver's click callback directly, with the payload in the message extras.
        new GalveDorMiReceiver().onNotificationMessageClicked(app, mi);
    }

    @Test
    public void theDeviceTokenGoesToTheChatServiceAndEachChannelsClickReachesTheApp() throws Exception {
        AppTests.server();
        Application app = RuntimeEnvironment.getApplication();
        // The token arrives asynchronously, so the test waits for the service start.
        AppTests.waitFor("push token", () -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
        assertEquals("umeng", service.getStringExtra("from"));
        assertNotNull(service.getStringExtra("token"));
        assertEquals(GalveDorManager.getDeviceToken(), service.getStringExtra("token"));

        tapXiaomiNotification(app);
        // No cookie is stored in this test, so each tap is expected to open the login screen.
        assertLoginOpened(app);

        MzPushMessage mz = new MzPushMessage();
        // The Meizu message carries the payload as a JSON string with a "YXInfo" field.
        mz.setSelfDefineContentString(new JSONObject().put("YXInfo", YX_INFO).toString());
        new GalveDorMZReceiver().onNotificationClicked(app, mz);
        assertLoginOpened(app);

        // JSONObject.quote embeds the payload as a string value, so extra.YXInfo is a string and
        // not an object.
        GalveDorManager.handleUmengNotificationClick(app, new UMessage(new JSONObject(
                "{\"msg_id\":\"u1\",\"body\":{\"title\":\"t\",\"text\":\"x\"},\"extra\":{\"YXInfo\":" + JSONObject.quote(YX_INFO) + "}}")));
        assertLoginOpened(app);
    }

    @Test
    public void aUmengNotificationWithoutUserDataIsDroppedWithoutACrash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a 1.0 message (custom, no YXInfo) that carries no userData
        GalveDorManager.handleUmengNotificationClick(app, new UMessage(new JSONObject().put("msg_id", "u2")
                .put("body", new JSONObject().put("title", "t").put("text", "x").put("custom", "{\"badge\":\"1\"}"))));
        // getNextStartedActivity returns null when no activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aXiaomiNotificationTappedWhileSignedInOpensTheMessageTab() {
        FwpTests.storeCookie(FwpTests.WORKER);
        Application app = RuntimeEnvironment.getApplication();
        tapXiaomiNotification(app);
        // The -1 default makes a missing index extra fail the assertion.
        assertEquals(MainActivity.TAB_MESSAGE, assertOpened(app, MainActivity.class).getIntExtra("index", -1));
    }

    @Test
    public void aXiaomiNotificationTappedBeforeTheIdentityCheckOpensTheIdentityGuide() {
        // With an unchecked identity cookie, the tap goes to the identity guide instead.
        FwpTests.storeCookie(FwpTests.UNCHECKED);
        Application app = RuntimeEnvironment.getApplication();
        tapXiaomiNotification(app);
        assertOpened(app, IdentityGuideActivity.class);
    }
}
