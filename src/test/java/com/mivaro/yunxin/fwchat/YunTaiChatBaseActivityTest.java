package com.mivaro.yunxin.fwchat;

import android.view.View;
import android.widget.ListView;

import com.mivaro.fwplus.R;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class YunTaiChatBaseActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = ChatTests.freshServer();
    }

    @Test
    public void aColleaguesTransferIsOfferedOnAnyChatPageAndAcceptingTakesTheChatOver() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        ChatRoutes chat = server.routes(ChatRoutes.class);
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ChatRoutes.Chat theirs = chat.openChat("cust1003", "agent9001", "你好");
        chat.offerTransfer(theirs.chatId, "agent9001", agent.userID, "请帮忙处理售后");

        ChatTests.waitFor("the transfer offer", () -> {
            ListView offers = page.findViewById(R.id.lv_pop);
            return offers != null && offers.getAdapter() != null && offers.getAdapter().getCount() == 1;
        });
        ListView offers = page.findViewById(R.id.lv_pop);
        View row = offers.getAdapter().getView(0, null, offers);
        row.findViewById(R.id.tv_agree).performClick();
        ChatTests.waitFor("the chat handed over", () -> agent.userID.equals(chat.chat(theirs.chatId).agentId));
        assertEquals(0, offers.getAdapter().getCount());
    }
}
