/*
 * Tests the chat service against the stub server's IM and passport routes. Each test starts from
 * freshServer. Most tests then connect, act through the server's routes, and move the main
 * looper's clock or fire alarms by hand. Results are checked in the app's database, preferences
 * and notifications, or in the server's view of who is online.
 */
package com.mivaro.yunxin.fwchat.im;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.provider.PushDBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        // The session id the chat login received is expected in FWPlusSP under "sessionId".
        assertEquals(agent.sessionID, FWPlusSP.getInstance().getPreferencesVal("sessionId", ""));
        assertTrue(server.routes(ChatRoutes.class).im().isOnline(agent.userID));
    }

    @Test
    public void aConnectionTheServerDropsComesBackAndGetsWhatWasSentMeanwhile() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        ChatRoutes chat = server.routes(ChatRoutes.class);
        ChatRoutes.Chat session = chat.openChat("cust1001", agent.userID, "在吗");
        // the session stored with the customer's name: the app's start-up calls are over
        ChatTests.waitFor("the session stored", () -> stored(agent, session) != null
                && "张先生".equals(stored(agent, session).getContactNickname()));
        // All sockets are dropped before the customer writes, so the message can only reach the
        // app after it reconnects.
        chat.im().dropAll();
        chat.customerSays(session.chatId, "100", "刚才断线了吗");
        // the app sets its reconnect alarm; the system fires it when its time comes
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        // Waiting moves the clock, so the service can notice the drop and set its alarm. The alarm
        // is then fired by hand.
        ChatTests.waitFor("the reconnect alarm", () -> alarms.peekNextScheduledAlarm() != null);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ChatTests.waitFor("the agent back online", () -> chat.im().isOnline(agent.userID));
        // The message is read from the local database, so it must have been fetched and stored for
        // this chat, not just received.
        ChatTests.waitFor("the message sent meanwhile", () -> DBManager.queryMessageByChatId(
                RuntimeEnvironment.getApplication(), session.chatId, "100").stream()
                .anyMatch(m -> "刚才断线了吗".equals(m.getMsgContent())));
    }

    /**
     * Returns the agent's stored session with this chat's id, or null. It stays null until the
     * session list has been written.
     */
    private static SessionBean stored(ChatRoutes.Agent agent, ChatRoutes.Chat session) {
        for (SessionBean item : DBManager.querySessionList(RuntimeEnvironment.getApplication(), agent.userID)) {
            if (session.chatId.equals(item.getChatId())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void theConnectedAppSendsAHeartbeatEvery65Seconds() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        // Heartbeats are counted from after connecting, so any sent during login are not included.
        int before = agent.heartbeats;
        // Sixty-five seconds of looper time run each delayed message due by then. The wait demands
        // exactly one more heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        ChatTests.waitFor("a heartbeat", () -> agent.heartbeats == before + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        ChatTests.waitFor("the next heartbeat", () -> agent.heartbeats >= before + 2);
        // The wait stops at two or more, so this exact check fails if an extra heartbeat was sent.
        assertEquals(before + 2, agent.heartbeats);
    }

    @Test
    public void aPushNoticeFromTheServerIsStoredForThePushInbox() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        server.routes(ChatRoutes.class).push(agent.userID, "系统通知", "今晚十点系统维护");
        // Exactly one notice must be stored. The first entry of page 0, up to 10 rows, is then
        // that notice.
        ChatTests.waitFor("the notice stored", () -> PushDBManager.queryPushMsgNumByLogId(RuntimeEnvironment.getApplication()) == 1);
        PushMsgEntity notice = PushDBManager.queryPushMsgsByLogId(RuntimeEnvironment.getApplication(), 0, 10).get(0);
        assertEquals("系统通知", notice.getMsgTitle());
    }

    @Test
    public void aPushNoticeWithAPictureIsShownThoughThePictureServerNeverAnswers() throws Exception {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        // the picture's server takes the connection and sends nothing
        try (ServerSocket picture = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Port 0 gives a free local port with a backlog of one. The socket accepts the picture
            // request but never answers it.
            server.routes(ChatRoutes.class).notice(agent.userID, "系统通知", "今晚十点系统维护",
                    "http://127.0.0.1:" + picture.getLocalPort() + "/notice.jpg");
            NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification must appear with the notice text while the picture download is
            // still hanging.
            ChatTests.waitFor("the notice shown", () -> shadowOf(notices).getAllNotifications().stream()
                    .anyMatch(n -> "今晚十点系统维护".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
        }
    }

    @Test
    public void anExpiredPassportSessionIsRefusedAndLeavesTheAgentOffline() {
        // The worker signs in without connecting. The passport sessions expire before the service
        // starts, so the chat login uses a dead session.
        ChatTests.signIn(server);
        server.accounts().expireSessions();
        ChatTests.runChatService();
        ChatTests.waitFor("the refusal", () -> ConnectionManager.getInstance().isUserAuthError());
        // After the refusal, the user's status is expected to be "4" and no socket may be
        // established.
        assertEquals("4", YunTaiChatConfig.getInstance(RuntimeEnvironment.getApplication()).getUserInfo().userStatus);
        assertFalse(ChatService.checkSocketIsEstablished());
    }
}
