/*
 * Creates a personal quick-reply group on the add-group screen against a fresh stub server, then
 * renames it from its row on the quick-reply settings screen. After each step the test waits until
 * both the server and the list show the result. Every check polls with ChatTests.waitFor instead
 * of asserting once.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuickReplyAddGroupActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Each test gets its own server from ChatTests.freshServer, so a group saved by one test
        // is not seen by the next.
        server = ChatTests.freshServer();
    }

    /**
     * Scans the groups in order and returns true on the first exact groupName match. Every element
     * needs a groupName member; Gson's get returns null for a missing one, and getAsString would
     * then throw.
     */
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
        // The connected agent's userID is the key later used to read that agent's personal groups
        // from the server.
        ChatRoutes.Agent agent = ChatTests.connect(server);
        ChatRoutes chat = server.routes(ChatRoutes.class);
        QuickReplyAddGroupActivity activity = Robolectric.buildActivity(QuickReplyAddGroupActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_list_group);
        // The screen starts with one group, so the new group shows up as a count of 2 below.
        ChatTests.waitFor("the groups", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        ((EditText) activity.findViewById(R.id.et_group_name)).setText("售后问题");
        activity.findViewById(R.id.save_btn).performClick();
        ChatTests.waitFor("the group on the server", () -> hasGroup(chat.personalGroups(agent.userID), "售后问题"));
        ChatTests.waitFor("the group listed", () -> list.getAdapter().getCount() == 2);

        // its row in the quick-reply settings renames it through its edit button
        QuickReplyExpandableListSettingActivity settings = Robolectric.buildActivity(QuickReplyExpandableListSettingActivity.class).setup().get();
        ExpandableListView groups = settings.findViewById(R.id.elv_self_list);
        // Row index 1 assumes the new group is listed after the existing one. The row must be laid
        // out and carry the new name before its edit button is tapped.
        ChatTests.waitFor("the group's row laid out", () -> groups.getChildCount() == 2 && groups.getChildAt(1).isLaidOut()
                && "售后问题".equals(((TextView) groups.getChildAt(1).findViewById(R.id.tv_group_name)).getText().toString()));
        AppTests.tapShown(groups.getChildAt(1).findViewById(R.id.iv_edit));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.chat_alter_message)).setText("售后");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat_dialog_save).performClick();
        // hasGroup compares whole names, so the old name "售后问题" does not match "售后"; only the
        // renamed group does.
        ChatTests.waitFor("the new name on the server", () -> hasGroup(chat.personalGroups(agent.userID), "售后"));
    }
}
