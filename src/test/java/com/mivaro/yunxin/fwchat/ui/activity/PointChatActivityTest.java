package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.provider.DBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointChatActivityTest {
    private StubServer server;
    private ChatRoutes chat;
    private ChatRoutes.Chat session;
    private ActivityController<PointChatActivity> page;

    @Before
    public void setUp() {
        server = ChatTests.freshServer();
        chat = server.routes(ChatRoutes.class);
        ChatRoutes.Agent agent = ChatTests.connect(server);
        session = chat.openChat("cust1002", agent.userID, "请问还能改预约时间吗");
        // the list row has the customer's name once their profile has come back from the server
        ChatTests.waitFor("the session stored", () -> {
            SessionBean item = stored();
            return item != null && "李女士".equals(item.getContactNickname());
        });
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    /** This test's session in the list (the chat database may still hold an earlier test's). */
    private SessionBean stored() {
        for (SessionBean item : DBManager.querySessionList(RuntimeEnvironment.application, session.agentId)) {
            if (session.chatId.equals(item.getChatId())) {
                return item;
            }
        }
        return null;
    }

    /** The chat page as the session list opens it. */
    private PointChatActivity open() {
        SessionBean item = stored();
        HashMap<String, String> map = new HashMap<>();
        map.put("gId", item.getChannelId());
        map.put("contactName", item.getContactName());
        map.put("contactUrl", item.getContactPortraitUrl());
        map.put("contactNikeName", item.getContactNickname());
        map.put("contactRemarkName", item.getContactRemarksName());
        map.put("chartType", String.valueOf(item.getChatType()));
        map.put("chatId", item.getChatId());
        map.put("contactId", item.getContactId());
        map.put("draft", item.getDraftContent());
        map.put("appcode", item.getAppCode());
        map.put("top", String.valueOf(item.isTop()));
        Intent intent = new Intent(RuntimeEnvironment.application, PointChatActivity.class)
                .putExtra("map", map).putExtra("comeFrompage", "newsList");
        page = Robolectric.buildActivity(PointChatActivity.class, intent).setup();
        PointChatActivity activity = page.get();
        ListView list = activity.findViewById(R.id.xlistview);
        ChatTests.waitFor("the customer's first message", () -> shows(list, "请问还能改预约时间吗"));
        return activity;
    }

    private static boolean shows(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MsgEntity && text.equals(((MsgEntity) item).getMsgContent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theCustomersMessagesArePulledAndShown() {
        PointChatActivity activity = open();
        ListView list = activity.findViewById(R.id.xlistview);
        chat.customerSays(session.chatId, "100", "改到周六上午");
        ChatTests.waitFor("the reply", () -> shows(list, "改到周六上午"));
    }

    @Test
    public void typedTextIsSentToTheCustomerAndShown() {
        PointChatActivity activity = open();
        ListView list = activity.findViewById(R.id.xlistview);
        EditText input = activity.findViewById(R.id.et_sendmessage);
        input.setText("可以，改到周六上午十点");
        shadowOf(Looper.getMainLooper()).idle();
        View send = activity.findViewById(R.id.send_btn);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        ChatTests.waitFor("the customer gets the message", () -> chat.customerInbox(session.chatId).stream()
                .anyMatch(m -> "可以，改到周六上午十点".equals(m.content)));
        ChatTests.waitFor("the message in the list", () -> shows(list, "可以，改到周六上午十点"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aServiceRemarkSavedFromTheMenuReachesTheServerAndIsListed() {
        PointChatActivity activity = open();
        findIcon(activity.getWindow().getDecorView(), R.drawable.yt_chat_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_remark).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        ServiceBackupActivity remarks = Robolectric.buildActivity(ServiceBackupActivity.class, next).setup().get();
        ListView list = remarks.findViewById(R.id.lv_products);
        ((EditText) remarks.findViewById(R.id.et_content)).setText("客户想改周六上午");
        shadowOf(Looper.getMainLooper()).idle();
        remarks.findViewById(R.id.btn_submit).performClick();
        ChatTests.waitFor("the remark on the server", () -> chat.memos("cust1002").size() == 1);
        assertEquals("客户想改周六上午", chat.memos("cust1002").get(0).get("remarkContent").getAsString());
        ChatTests.waitFor("the remark in the list", () -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
    }

    @Test
    public void finishingTheChatFromTheMenuClosesItOnTheServer() {
        PointChatActivity activity = open();
        findIcon(activity.getWindow().getDecorView(), R.drawable.yt_chat_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_finish_chat).performClick();
        ChatTests.waitFor("chat closed", () -> !chat.chat(session.chatId).open);
        assertFalse(menu.isShowing());
    }

    @Test
    public void theCustomerProfileFromTheMenuShowsTheServersCustomerInfo() {
        PointChatActivity activity = open();
        findIcon(activity.getWindow().getDecorView(), R.drawable.yt_chat_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.viewDetail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        CustomerDetailActivity profile = Robolectric.buildActivity(CustomerDetailActivity.class, next).setup().get();
        ChatTests.waitFor("the customer's area", () ->
                "上海".equals(((TextView) profile.findViewById(R.id.tv_area)).getText().toString()));
        assertEquals("李女士", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void addingTheCustomerAsAContactFromTheMenuStoresThemOnTheServer() {
        PointChatActivity activity = open();
        findIcon(activity.getWindow().getDecorView(), R.drawable.yt_chat_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.chatRecords).performClick();
        ChatTests.waitFor("the contact on the server", () -> chat.contactsOf(session.agentId).size() == 1);
        assertEquals("cust1002", chat.contactsOf(session.agentId).get(0).get("contactId").getAsString());
    }

    @Test
    public void theChatHistoryFromTheMenuShowsTheServersRecordOfTheChat() {
        PointChatActivity activity = open();
        findIcon(activity.getWindow().getDecorView(), R.drawable.yt_chat_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.chat_history).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SessionRecordDetailActivity history = Robolectric.buildActivity(SessionRecordDetailActivity.class, next).setup().get();
        ListView records = history.findViewById(R.id.session_record_detail);
        ChatTests.waitFor("the recorded message", () -> shows(records, "请问还能改预约时间吗"));
    }

    @Test
    public void theCustomersBrowsingFootprintFromTheMenuListsTheirProducts() {
        PointChatActivity activity = open();
        findIcon(activity.getWindow().getDecorView(), R.drawable.yt_chat_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_track).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        ViewTrackActivity track = Robolectric.buildActivity(ViewTrackActivity.class, next).setup().get();
        ListView products = track.findViewById(R.id.lv_products);
        ChatTests.waitFor("the two products", () -> products.getAdapter() != null
                && ((HeaderViewListAdapter) products.getAdapter()).getWrappedAdapter().getCount() == 2);
    }

    private static View findIcon(View view, int drawable) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findIcon(((ViewGroup) view).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
