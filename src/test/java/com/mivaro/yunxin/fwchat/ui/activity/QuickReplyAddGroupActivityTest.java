package com.mivaro.yunxin.fwchat.ui.activity;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mivaro.fwplus.R;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickReplyAddGroupActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = ChatTests.freshServer();
    }

    private static boolean hasGroup(Iterable<JsonObject> groups, String name) {
        for (JsonObject g : groups) {
            if (name.equals(g.get("groupName").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewPersonalGroupIsSavedAndListed() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        ChatRoutes chat = server.routes(ChatRoutes.class);
        QuickReplyAddGroupActivity activity = Robolectric.buildActivity(QuickReplyAddGroupActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_list_group);
        ChatTests.waitFor("the groups", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        ((EditText) activity.findViewById(R.id.et_group_name)).setText("售后问题");
        activity.findViewById(R.id.save_btn).performClick();
        ChatTests.waitFor("the group on the server", () -> hasGroup(chat.personalGroups(agent.userID), "售后问题"));
        ChatTests.waitFor("the group listed", () -> list.getAdapter().getCount() == 2);
    }
}
