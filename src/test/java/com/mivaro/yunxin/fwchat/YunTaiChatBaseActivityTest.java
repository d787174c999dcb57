/*
 * Tests the offer of a colleague's chat that pops up over any open chat page. Each test gets a
 * fresh server and a connected agent. It then opens SettingActivity and has the server open a chat
 * that belongs to agent9001 and offer it to the agent. Once the page's lv_pop list shows that one
 * offer, the test accepts it, refuses it, or lets it run out. Results are read from the server's
 * record of the chat and from the list emptying.
 */
package com.mivaro.yunxin.fwchat;

import android.os.Looper;
import android.widget.ListView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YunTaiChatBaseActivityTest {
    private StubServer server;
    private ChatRoutes chat;
    private ChatRoutes.Agent agent;
    private ChatRoutes.Chat theirs;

    @Before
    public void setUp() {
        // freshServer has to run before connect, so the connection, message version and database
        // all belong to this test's server.
        server = ChatTests.freshServer();
        chat = server.routes(ChatRoutes.class);
        agent = ChatTests.connect(server);
    }

    /** A colleague offers the agent a chat while a chat page is open; returns the page's list of offers. */
    private ListView offered() {
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The chat starts with agent9001, so a takeover shows on the server as a change of its
        // agentId.
        theirs = chat.openChat("cust1003", "agent9001", "你好");
        chat.offerTransfer(theirs.chatId, "agent9001", agent.userID, "请帮忙处理售后");
        // Each round of waitFor moves the main looper on 100 ms, which lets the pushed offer
        // arrive. The count must be exactly 1, so a doubled offer fails here.
        ChatTests.waitFor("the transfer offer", () -> {
            ListView offers = page.findViewById(R.id.lv_pop);
            return offers != null && offers.getAdapter() != null && offers.getAdapter().getCount() == 1;
        });
        return page.findViewById(R.id.lv_pop);
    }

    /** The reason the colleague is given for a refused offer of the chat. */
    private String refusal() {
        // Returns null until the server holds a message of type "127" on the chat, so callers poll
        // it through waitFor.
        return chat.messagesOf(theirs.chatId).stream().filter(m -> "127".equals(m.msgType)).findFirst()
                .map(m -> m.content).orElse(null);
    }

    @Test
    public void aColleaguesTransferIsOfferedOnAnyChatPageAndAcceptingTakesTheChatOver() {
        ListView offers = offered();
        AppTests.tapShown(ChatTests.shownRow(offers, 0).findViewById(R.id.tv_agree));
        ChatTests.waitFor("the chat handed over", () -> agent.userID.equals(chat.chat(theirs.chatId).agentId));
        // The same list object is checked, so the accepted offer must be removed from the open
        // page.
        assertEquals(0, offers.getAdapter().getCount());
    }

    @Test
    public void refusingAColleaguesTransferLeavesTheChatWithThem() {
        ListView offers = offered();
        AppTests.tapShown(ChatTests.shownRow(offers, 0).findViewById(R.id.tv_reject));
        ChatTests.waitFor("the refusal on the server", () -> refusal() != null);
        // The owner is unchanged, so refusing only informs the colleague and does not hand the
        // chat over.
        assertEquals("agent9001", chat.chat(theirs.chatId).agentId);
        assertEquals(0, offers.getAdapter().getCount());
    }

    @Test
    public void aTransferLeftUnansweredFor60SecondsIsRefused() {
        ListView offers = offered();
        // After 59 s the offer must still be listed. The next second reaches 60 s and must produce
        // the automatic refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(1, offers.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ChatTests.waitFor("the refusal on the server", () -> refusal() != null);
        assertTrue(refusal().contains("超时未接收"));
        assertEquals(0, offers.getAdapter().getCount());
    }
}
