/*
 * Forwards one chat message from end to end. An agent connected to a fresh chat server sees a
 * customer's chat on the main screen's message tab. The agent opens it, long-presses the
 * customer's message, chooses forward, picks the one listed session and confirms. Each screen is
 * built from the intent the previous one started and kept in a list, so teardown can destroy them
 * newest first. The test ends when the picker finishes with a sent toast and the server's customer
 * inbox holds the message, sent by the agent.
 */
package com.mivaro.fwplus.message;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.ui.activity.PointChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageForwordActivityTest {
    /**
     * The list owns every activity controller built here. Index 0 is always the main screen,
     * because the test adds it first.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @After
    public void tearDown() {
        // Screens are destroyed in reverse order, so each one goes before the screen that started
        // it.
        for (int i = pages.size() - 1; i >= 0; i--) {
            pages.get(i).pause().stop().destroy();
        }
    }

    /** The screen another one started, as the system opens it (kept, to be destroyed after the test). */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // The screen is built from the intent the given screen started for that class, then set up
        // and recorded for teardown.
        pages.add(Robolectric.buildActivity(type, FwpTests.started(from, type)).setup());
        return type.cast(pages.get(pages.size() - 1).get());
    }

    @Test
    public void aMessageForwardedFromTheChatGoesToTheChosenChat() {
        StubServer server = ChatTests.freshServer();
        ChatRoutes.Agent agent = ChatTests.connect(server);
        ChatRoutes chats = server.routes(ChatRoutes.class);
        pages.add(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity main = (MainActivity) pages.get(0).get();
        main.changeTab(MainActivity.TAB_MESSAGE);
        ChatRoutes.Chat chat = chats.openChat("cust1001", agent.userID, "在吗？想问下安装时间");
        ListView sessions = ChatTests.sessionList(main, 1);
        sessions.performItemClick(ChatTests.shownRow(sessions, 0), 0, 0);
        PointChatActivity page = follow(main, PointChatActivity.class);

        // a long press on the customer's message offers 转发 in the chat's message menu
        ListView messages = page.findViewById(R.id.xlistview);
        ChatTests.waitFor("the customer's message", () -> !ChatTests.rowsOf(messages, "在吗？想问下安装时间").isEmpty());
        ChatTests.shownRow(messages, ChatTests.rowsOf(messages, "在吗？想问下安装时间").get(0))
                .findViewById(R.id.tv_chatcontent).performLongClick();
        ChatTests.touchShown(AppTests.inPopup(R.id.pop_forward_tv));

        MessageForwordActivity picker = follow(page, MessageForwordActivity.class);
        ListView list = picker.findViewById(R.id.news_list);
        // Only the one open chat can be a forward target, so the list must hold exactly one
        // session.
        ChatTests.waitFor("sessions to forward to", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(ChatTests.shownRow(list, 0), 0, 0);
        // The wait needs both a dialog and a laid-out confirm button, because a tap only works on
        // a view with a size.
        ChatTests.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat_dialog_del).isLaidOut());
        TextView sure = ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat_dialog_del);
        assertEquals("确定", sure.getText().toString());
        AppTests.tapShown(sure);

        ChatTests.waitFor("sent", picker::isFinishing);
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        ChatTests.waitFor("the customer gets it", () -> chats.customerInbox(chat.chatId).stream()
                .anyMatch(m -> "在吗？想问下安装时间".equals(m.content)));
        // The inbox entry must name the agent as sender, which shows the forward went out under
        // the agent's identity.
        assertTrue(chats.customerInbox(chat.chatId).stream().anyMatch(m -> agent.userID.equals(m.from)));
    }
}
