package com.mivaro.fwplus.message;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.model.MsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageForwordActivityTest {

    @Test
    public void aForwardedMessageGoesToTheChosenChat() {
        StubServer server = ChatTests.freshServer();
        ChatRoutes.Agent agent = ChatTests.connect(server);
        ChatRoutes chats = server.routes(ChatRoutes.class);
        MainActivity main = ChatTests.messageTab();
        ChatRoutes.Chat chat = chats.openChat("cust1001", agent.userID, "在吗？想问下安装时间");
        ChatTests.sessionList(main, 1);

        // a chat page's "forward" on a message opens the picker with the message, as ChatMsgViewAdapter does
        MsgEntity msg = new MsgEntity();
        msg.setMsgType("100");
        msg.setMsgContent("周六上午九点上门安装");
        Intent intent = new Intent(RuntimeEnvironment.application, MessageForwordActivity.class)
                .putExtra("comeFrompage", "forward").putExtra("value", msg).putExtra("index", 2);
        MessageForwordActivity picker = Robolectric.buildActivity(MessageForwordActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.news_list);
        ChatTests.waitFor("sessions to forward to", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ChatTests.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat_dialog_del).isLaidOut());
        TextView sure = ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat_dialog_del);
        assertEquals("确定", sure.getText().toString());
        AppTests.tapShown(sure);

        ChatTests.waitFor("sent", picker::isFinishing);
        assertEquals("已发送", ShadowToast.getTextOfLatestToast());
        ChatTests.waitFor("the customer gets it", () -> chats.customerInbox(chat.chatId).stream()
                .anyMatch(m -> "周六上午九点上门安装".equals(m.content)));
        assertTrue(chats.customerInbox(chat.chatId).stream().anyMatch(m -> agent.userID.equals(m.from)));
    }
}
