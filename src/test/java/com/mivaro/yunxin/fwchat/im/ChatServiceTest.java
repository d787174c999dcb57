package com.mivaro.yunxin.fwchat.im;

import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;
import com.mivaro.yunxin.fwchat.provider.PushDBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = ChatTests.freshServer();
    }

    @Test
    public void signedInWorkerLogsIntoChatAndTheSocketIsAuthenticated() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        assertEquals(agent.sessionID, FWPlusSP.getInstance().getPreferencesVal("sessionId", ""));
        assertTrue(server.routes(ChatRoutes.class).im().isOnline(agent.userID));
    }

    @Test
    public void aPushNoticeFromTheServerIsStoredForThePushInbox() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        server.routes(ChatRoutes.class).push(agent.userID, "系统通知", "今晚十点系统维护");
        ChatTests.waitFor("the notice stored", () -> PushDBManager.queryPushMsgNumByLogId(RuntimeEnvironment.getApplication()) == 1);
        PushMsgEntity notice = PushDBManager.queryPushMsgsByLogId(RuntimeEnvironment.getApplication(), 0, 10).get(0);
        assertEquals("系统通知", notice.getMsgTitle());
    }

    @Test
    public void anExpiredPassportSessionIsRefusedAndLeavesTheAgentOffline() {
        ChatTests.signIn(server);
        server.accounts().expireSessions();
        ChatTests.runChatService();
        ChatTests.waitFor("the refusal", () -> ConnectionManager.getInstance().isUserAuthError());
        assertEquals("4", YunTaiChatConfig.getInstance(RuntimeEnvironment.getApplication()).getUserInfo().userStatus);
        assertFalse(ChatService.checkSocketIsEstablished());
    }
}
