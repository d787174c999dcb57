package com.galvedor.lib;

import android.app.Application;
import android.content.Intent;

import com.galvedor.lib.meizu.GalveDorMZReceiver;
import com.galvedor.lib.xiaomi.GalveDorMiReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.mivaro.fwplus.AppTests;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalveDorManagerTest {

    private static final String YX_INFO = "{\"message\":{\"title\":\"新订单\",\"alert\":\"a\",\"customized\":"
            + "{\"action\":\"1001\",\"actionType\":\"1\",\"msg-id\":\"m1\"}}}";

    private static void assertLoginOpened(Application app) {
        AppTests.waitFor("login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theDeviceTokenGoesToTheChatServiceAndEachChannelsClickReachesTheApp() throws Exception {
        AppTests.server();
        Application app = RuntimeEnvironment.getApplication();
        AppTests.waitFor("push token", () -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
        assertEquals("umeng", service.getStringExtra("from"));
        assertNotNull(service.getStringExtra("token"));
        assertEquals(GalveDorManager.getDeviceToken(), service.getStringExtra("token"));

        MiPushMessage mi = new MiPushMessage();
        Map<String, String> extra = new HashMap<>();
        extra.put("YXInfo", YX_INFO);
        mi.setExtra(extra);
        new GalveDorMiReceiver().onNotificationMessageClicked(app, mi);
        assertLoginOpened(app);

        MzPushMessage mz = new MzPushMessage();
        mz.setSelfDefineContentString(new JSONObject().put("YXInfo", YX_INFO).toString());
        new GalveDorMZReceiver().onNotificationClicked(app, mz);
        assertLoginOpened(app);

        GalveDorManager.handleUmengNotificationClick(app, new UMessage(new JSONObject(
                "{\"msg_id\":\"u1\",\"body\":{\"title\":\"t\",\"text\":\"x\"},\"extra\":{\"YXInfo\":" + JSONObject.quote(YX_INFO) + "}}")));
        assertLoginOpened(app);
    }
}
