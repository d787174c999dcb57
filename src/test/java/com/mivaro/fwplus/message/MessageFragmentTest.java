package com.mivaro.fwplus.message;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.ui.activity.PointChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private StubServer server;
    private ActivityController<MainActivity> mainPage;

    @After
    public void tearDown() {
        if (mainPage != null) {
            mainPage.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() {
        server = ChatTests.freshServer();
    }

    @Test
    public void aChatTheServerAssignsAppearsInTheListAndOpensTheChatPage() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        mainPage = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainPage.get();
        main.changeTab(MainActivity.TAB_MESSAGE);
        ChatRoutes.Chat chat = server.routes(ChatRoutes.class).openChat("cust1001", agent.userID, "在吗？想问下安装时间");

        ChatTests.waitFor("session row", () -> {
            ListView l = main.findViewById(R.id.news_list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 1;
        });
        ListView list = main.findViewById(R.id.news_list);
        SessionBean row = (SessionBean) list.getAdapter().getItem(0);
        assertEquals("cust1001", row.getContactId());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PointChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(chat.chatId, ((Map<?, ?>) next.getSerializableExtra("map")).get("chatId"));
    }

    @Test
    public void choosingAwayInTheStatusMenuSetsTheAgentAwayOnTheServer() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        mainPage = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainPage.get();
        main.changeTab(MainActivity.TAB_MESSAGE);
        ChatTests.waitFor("the status title", () -> main.findViewById(R.id.title_middle_root) != null);
        main.findViewById(R.id.title_middle_root).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.busy_root).performClick();
        ChatTests.waitFor("away on the server", () -> "3".equals(agent.status));
        assertFalse(menu.isShowing());
    }
}
