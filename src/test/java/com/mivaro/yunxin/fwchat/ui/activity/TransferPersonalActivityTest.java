package com.mivaro.yunxin.fwchat.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.network.http.bean.TransferPersonalListResp;
import com.mivaro.yunxin.fwchat.ui.adapter.TransferPersonalAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TransferPersonalActivityTest {

    @Test
    public void choosingAColleagueOffersThemTheChat() {
        StubServer server = ChatTests.freshServer();
        ChatRoutes chat = server.routes(ChatRoutes.class);
        ChatRoutes.Agent agent = ChatTests.connect(server);
        ChatRoutes.Chat session = chat.openChat("cust1002", agent.userID, "请问还能改预约时间吗");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferPersonalActivity.class)
                .putExtra("chatId", session.chatId).putExtra("channelId", session.channelId)
                .putExtra("contactId", session.custNo).putExtra("appCode", "SNYG");
        TransferPersonalActivity activity = Robolectric.buildActivity(TransferPersonalActivity.class, intent).setup().get();
        ListView colleagues = activity.findViewById(R.id.contacts_list);
        ChatTests.waitFor("the colleagues", () -> colleagues.getAdapter() != null && indexOf(colleagues, "agent9001") >= 0);

        int row = indexOf(colleagues, "agent9001");
        colleagues.performItemClick(colleagues.getAdapter().getView(row, null, colleagues), row, row);
        ChatTests.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        withText(confirm.getWindow().getDecorView(), "确定").performClick();
        ChatTests.waitFor("the offer on the server", () -> chat.transfer(session.chatId) != null);
        assertEquals("agent9001", chat.transfer(session.chatId).toAgent);
    }

    private static int indexOf(ListView list, String userId) {
        java.util.List<TransferPersonalListResp> rows = ((TransferPersonalAdapter) list.getAdapter()).getData();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (userId.equals(rows.get(i).getUserID())) {
                return i;
            }
        }
        return -1;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
