/*
 * Tests the main screen's message tab against a fresh chat server for each test, with an agent
 * connected before the tab opens. The server side is driven through its chat routes: opening
 * chats, customer and colleague messages, product and order-status changes, and closing chats.
 * Each test waits until the tab's rows, the sessions or messages stored in the database, or the
 * agent's status on the server show the change. Screens are held in fields so teardown can destroy
 * the chat page before the main page. Helpers open the status menu, find rows by contact, read
 * stored sessions and wait until a new chat stops reloading.
 */
package com.mivaro.fwplus.message;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.listener.MessageEventListener;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.activity.CustomerServiceDetailActivity;
import com.mivaro.yunxin.fwchat.ui.activity.PointChatActivity;
import com.mivaro.yunxin.fwchat.ui.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private StubServer server;
    /**
     * This is set only by messageTab, so teardown skips it in any test that never opened the tab.
     */
    private ActivityController<MainActivity> mainPage;
    private ActivityController<PointChatActivity> chatPage;

    @After
    public void tearDown() {
        // The chat page is destroyed first because the main page started it.
        if (chatPage != null) {
            chatPage.pause().stop().destroy();
        }
        if (mainPage != null) {
            mainPage.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() {
        // A new server for each test keeps one test's chats and agent state from reaching the
        // next.
        server = ChatTests.freshServer();
    }

    @Test
    public void aChatTheServerAssignsAppearsInTheListAndOpensWithItsFirstMessageOnce() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        MainActivity main = messageTab();
        ChatRoutes.Chat chat = server.routes(ChatRoutes.class).openChat("cust1001", agent.userID, "在吗？想问下安装时间");

        ListView list = ChatTests.sessionList(main, 1);
        SessionBean row = (SessionBean) list.getAdapter().getItem(0);
        assertEquals("cust1001", row.getContactId());
        // the avatar, the name with its time, and the last message each have their own place
        View rowView = list.getAdapter().getView(0, null, list);
        // The row is measured 1080 wide with an unbounded height and then laid out at that size,
        // so the positions of its parts can be compared.
        rowView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rowView.layout(0, 0, 1080, rowView.getMeasuredHeight());
        View name = rowView.findViewById(R.id.name);
        // The avatar ends before the name starts, the name ends before the time starts, and the
        // name sits above the last message: none of them overlap.
        assertTrue(rowView.findViewById(R.id.image).getRight() <= name.getLeft());
        assertTrue(name.getRight() <= rowView.findViewById(R.id.time).getLeft());
        assertTrue(name.getBottom() <= rowView.findViewById(R.id.msg).getTop());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PointChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat page receives the chat's id inside a serializable map extra, under the key
        // chatId.
        assertEquals(chat.chatId, ((Map<?, ?>) next.getSerializableExtra("map")).get("chatId"));
        chatPage = Robolectric.buildActivity(PointChatActivity.class, next).setup();
        ListView messages = chatPage.get().findViewById(R.id.xlistview);
        // the customer's next message comes after the chat's offline messages were fetched
        server.routes(ChatRoutes.class).customerSays(chat.chatId, "100", "下午可以吗");
        ChatTests.waitFor("the next message", () -> ChatTests.rowsOf(messages, "下午可以吗").size() == 1);
        // The opening message must still appear exactly once, so fetching the offline messages
        // does not add a second copy.
        assertEquals(1, ChatTests.rowsOf(messages, "在吗？想问下安装时间").size());
    }

    /** Chooses a status in the Message tab's status menu; returns the menu. */
    private static PopupWindow chooseStatus(MainActivity main, int status) {
        PopupWindow menu = statusMenu(main);
        AppTests.tapShown(menu.getContentView().findViewById(status));
        return menu;
    }

    /** Opens the Message tab's status menu. */
    private static PopupWindow statusMenu(MainActivity main) {
        // The title can be tapped only once the tab has built and shown it, which happens after
        // the tab loads.
        ChatTests.waitFor("the status title", () -> main.findViewById(R.id.title_middle_root) != null
                && main.findViewById(R.id.title_middle_root).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.title_middle_root).performClick();
        // The status menu is a popup rather than part of the activity's views, so it is found
        // through the application's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ChatTests.waitFor("the status menu laid out", () -> menu.getContentView().isLaidOut());
        return menu;
    }

    @Test
    public void aChatsRowShowsItsNewestMessageWhenTheTabLoadsTheListAgain() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        ChatRoutes chat = server.routes(ChatRoutes.class);
        ChatRoutes.Chat session = chat.openChat("cust1001", agent.userID, "在吗？想问下安装时间");
        // Both waits query the same chat and argument that the customer message uses, counting one
        // stored message and then two.
        ChatTests.waitFor("the first message stored", () -> DBManager.queryMessageByChatId(
                RuntimeEnvironment.getApplication(), session.chatId, "100").size() == 1);
        chat.customerSays(session.chatId, "100", "下午可以吗");
        ChatTests.waitFor("both messages stored", () -> DBManager.queryMessageByChatId(
                RuntimeEnvironment.getApplication(), session.chatId, "100").size() == 2);

        // the tab opened afterwards loads its rows from the stored chats and messages
        ListView list = ChatTests.sessionList(messageTab(), 1);
        assertEquals("下午可以吗", ((TextView) ChatTests.shownRow(list, 0).findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void choosingAwayOnlineAndOfflineInTheStatusMenuSetsTheAgentsStatusOnTheServer() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        MainActivity main = messageTab();
        PopupWindow menu = chooseStatus(main, R.id.busy_root);
        // Each choice must end with the agent's status on the server equal to the code given for
        // it, and the menu must close after the first choice.
        ChatTests.waitFor("away on the server", () -> "3".equals(agent.status));
        assertFalse(menu.isShowing());
        chooseStatus(main, R.id.online_root);
        ChatTests.waitFor("online on the server", () -> "1".equals(agent.status));
        // offline asks first
        chooseStatus(main, R.id.offline_root);
        // Offline asks first. The confirm view is tapped only once the dialog has laid it out.
        ChatTests.waitFor("the question", () -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).isLaidOut());
        AppTests.tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure));
        ChatTests.waitFor("offline on the server", () -> "4".equals(agent.status));
        ChatTests.waitFor("the status title", () -> main.findViewById(R.id.title_middle_root).isShown());
        // Reopening the menu must show the offline check mark with a real height, which proves the
        // chosen status is remembered on screen.
        View mark = statusMenu(main).getContentView().findViewById(R.id.offline_checked);
        assertTrue(mark.isShown() && mark.getHeight() > 0);
    }

    @Test
    public void theTabHoldsNeitherTheStatusMenuNorTheRowMenuAndHidesTheDeleteBar() {
        ChatTests.connect(server);
        MainActivity main = messageTab();
        ChatTests.waitFor("the status title", () -> main.findViewById(R.id.title_middle_root) != null);
        // The status and row menu items live only in popups, so the main screen's own views must
        // not contain them.
        assertNull(main.findViewById(R.id.online_root));
        assertNull(main.findViewById(R.id.del_root));
        assertFalse(main.findViewById(R.id.rl_buttom).isShown());
        assertFalse(main.findViewById(R.id.yt_tv_cancel).isShown());
        // the top bar's settings button opens the chat settings
        ChatTests.waitFor("the top bar", () -> main.findViewById(R.id.yuntai_setting).isLaidOut());
        AppTests.tapShown(main.findViewById(R.id.yuntai_setting));
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private MainActivity messageTab() {
        mainPage = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainPage.get();
        main.changeTab(MainActivity.TAB_MESSAGE);
        return main;
    }

    /** Opens a chat from cust1001 and waits until its row is settled: the row is reloaded from the database on
     * each chat info, and the product is sent once none is under way. */
    private static ChatRoutes.Chat settledChat(MainActivity main, ChatRoutes chat, String agentId) {
        // The clock starts at registration, so the one-second quiet period counts even if no
        // chat-info event ever arrives.
        AtomicLong lastChatInfo = new AtomicLong(System.currentTimeMillis());
        MessageEventListener chatInfo = event -> lastChatInfo.set(System.currentTimeMillis());
        EventNotifier.getInstance().registerMessageEventListener(MsgAction.ACTION_IN_LOCAL_CHAT_INFO, chatInfo);
        ChatRoutes.Chat session = chat.openChat("cust1001", agentId, "这个空调能装吗？");
        // The chat is settled when there is one row, its last message is the opening text, and
        // more than 1000 ms have passed since the last chat-info event. For example, an event at
        // 5000 ms allows a pass no earlier than 6001 ms.
        ChatTests.waitFor("the settled session row", () -> {
            ListView l = main.findViewById(R.id.news_list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 1
                    && "这个空调能装吗？".equals(((SessionBean) l.getAdapter().getItem(0)).getLastMsg())
                    && System.currentTimeMillis() - lastChatInfo.get() > 1000;
        });
        // The listener is removed before returning so later events in the test no longer touch
        // this timestamp.
        EventNotifier.getInstance().unregisterMessageEventListener(chatInfo);
        return session;
    }

    private static int rowOf(ListView list, String custNo) {
        // Scans the adapter in order and returns the first position whose contact matches, or -1
        // when no row has it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (custNo.equals(((SessionBean) list.getAdapter().getItem(i)).getContactId())) {
                return i;
            }
        }
        return -1;
    }

    /** The server puts a product on the chat; waits until the stored session and the list's row carry it. */
    private static void productOnChat(ChatRoutes chat, ChatRoutes.Chat session, String agentId, ListView list) {
        chat.productChanged(session.chatId, "000000000690105206");
        // Both the stored session and the first row must carry the product id, because the later
        // status change is matched against the row's product.
        ChatTests.waitFor("the product on the session", () -> "000000000690105206"
                .equals(storedSession(agentId, "cust1001").getProductId())
                && "000000000690105206".equals(((SessionBean) list.getAdapter().getItem(0)).getProductId()));
    }

    private static SessionBean storedSession(String agentId, String custNo) {
        // Reads the agent's sessions from the database and returns the first one for the contact,
        // or null if none is stored.
        for (SessionBean item : DBManager.querySessionList(RuntimeEnvironment.application, agentId)) {
            if (custNo.equals(item.getContactId())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void aChatPinnedFromTheRowMenuGoesToTheTopAndADeletedOneLeavesTheList() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        MainActivity main = messageTab();
        ChatRoutes chat = server.routes(ChatRoutes.class);
        chat.openChat("cust1001", agent.userID, "在吗？想问下安装时间");
        // Waiting for the first stored session before opening the second makes cust1003 the newer
        // chat, which the wait below expects in row 0.
        ChatTests.waitFor("first row", () -> storedSession(agent.userID, "cust1001") != null);
        chat.openChat("cust1003", agent.userID, "师傅几点到？");
        ListView list = main.findViewById(R.id.news_list);
        ChatTests.waitFor("two rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && rowOf(list, "cust1003") == 0);

        int row = rowOf(list, "cust1001");
        // The long-click listener is called directly with no view, passing the row as both
        // position and id, which opens the row menu popup.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.top_root).performClick();
        ChatTests.waitFor("the pinned chat on top", () -> rowOf(list, "cust1001") == 0);
        // Pinning is checked both on screen, with the row in first place, and in storage, where
        // the session is marked top.
        assertTrue(storedSession(agent.userID, "cust1001").isTop());

        row = rowOf(list, "cust1003");
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.del_root).performClick();
        // Deleting must remove both the row and the stored session, so the list holds only the
        // pinned chat.
        ChatTests.waitFor("one row left", () -> list.getAdapter().getCount() == 1);
        assertEquals(-1, rowOf(list, "cust1003"));
        assertNull(storedSession(agent.userID, "cust1003"));
    }

    @Test
    public void theProductAChatIsAboutAndItsOrderStatusFollowTheServer() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        MainActivity main = messageTab();
        ChatRoutes chat = server.routes(ChatRoutes.class);
        ChatRoutes.Chat session = settledChat(main, chat, agent.userID);
        ListView list = main.findViewById(R.id.news_list);

        // stored, and on the list's row, whose product the status change is matched against
        productOnChat(chat, session, agent.userID, list);
        // A newly attached product starts with the status asserted here before any change arrives.
        assertEquals("0", storedSession(agent.userID, "cust1001").getProductStatus());

        chat.productStatusChanged(session.chatId, "10");
        ChatTests.waitFor("the order status", () -> "10".equals(storedSession(agent.userID, "cust1001").getProductStatus()));
        // The list row's copy updates along with the stored session, not only the database.
        assertEquals("10", ((SessionBean) list.getAdapter().getItem(0)).getProductStatus());
    }

    @Test
    public void aChatTheServerClosesNoLongerCarriesItsProduct() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        MainActivity main = messageTab();
        ChatRoutes chat = server.routes(ChatRoutes.class);
        ChatRoutes.Chat session = settledChat(main, chat, agent.userID);
        ListView list = main.findViewById(R.id.news_list);
        productOnChat(chat, session, agent.userID, list);

        // the chat is live (not offline): its close still names it, and the row and the database drop the product
        chat.closeChat(session.chatId, true);
        // A closed chat's product id becomes an empty string both in storage and on the row,
        // rather than null.
        ChatTests.waitFor("the product gone", () -> "".equals(storedSession(agent.userID, "cust1001").getProductId()));
        assertEquals("", ((SessionBean) list.getAdapter().getItem(0)).getProductId());
    }

    @Test
    public void aColleaguesAvatarInTheirChatShowsTheServersProfileOfThem() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        MainActivity main = messageTab();
        server.routes(ChatRoutes.class).colleagueSays("agent9001", agent.userID, "这个客户我来跟进");
        // The colleague's row is waited for through null checks on the list and its adapter,
        // because both can still be missing while the tab loads.
        ChatTests.waitFor("the colleague's row", () -> main.findViewById(R.id.news_list) != null
                && ((ListView) main.findViewById(R.id.news_list)).getAdapter() != null
                && rowOf(main.findViewById(R.id.news_list), "agent9001") >= 0);
        ListView list = main.findViewById(R.id.news_list);
        int row = rowOf(list, "agent9001");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        chatPage = Robolectric.buildActivity(PointChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ListView messages = chatPage.get().findViewById(R.id.xlistview);
        ChatTests.waitFor("the colleague's message", () -> ChatTests.rowsOf(messages, "这个客户我来跟进").size() == 1);
        // Leading adapter items that are not messages are skipped, so the avatar is taken from the
        // first real message row. The wait above ensures such a row exists.
        int at = 0;
        while (!(messages.getAdapter().getItem(at) instanceof MsgEntity)) {
            at++;
        }
        AppTests.tapShown(ChatTests.shownRow(messages, at).findViewById(R.id.iv_userhead));
        Intent next = shadowOf(chatPage.get()).getNextStartedActivity();
        CustomerServiceDetailActivity profile = Robolectric.buildActivity(CustomerServiceDetailActivity.class, next)
                .setup().get();
        // The profile screen fills its fields from the server's answer, so the account line is
        // waited for before the department line is read once.
        ChatTests.waitFor("the colleague's account", () -> "用  户  名: agent9001"
                .equals(((TextView) profile.findViewById(R.id.user_id)).getText().toString()));
        assertEquals("部门名称: 在线客服部", ((TextView) profile.findViewById(R.id.deparment)).getText().toString());
    }
}
