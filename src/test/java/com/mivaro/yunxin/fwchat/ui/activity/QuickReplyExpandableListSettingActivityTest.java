/*
 * Drives the quick-reply settings screen against a fresh stub server in three tests: adding a
 * phrase through the editor and group picker and then editing it, deleting a phrase and checking
 * the local reply store, and inserting and querying one reply directly through DBManager. A screen
 * started by another is built by hand from the intent the parent recorded, and its result is
 * passed back with receiveResult. The settings page's controller is kept in a field so tearDown
 * can end its lifecycle.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.ColorUtils;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyListData;
import com.mivaro.yunxin.fwchat.provider.DBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickReplyExpandableListSettingActivityTest {
    private StubServer server;
    /**
     * Stays null in the test that never opens the settings page; JUnit creates a new instance per
     * test, so it never carries over.
     */
    private ActivityController<QuickReplyExpandableListSettingActivity> page;

    @Before
    public void setUp() {
        server = ChatTests.freshServer();
    }

    @After
    public void tearDown() {
        // The null check covers aSingleSavedQuickReplyIsAmongTheStoredReplies, which sets no page.
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    /** The phrases of the agent's personal groups on the server. */
    private static String phrases(List<JsonObject> groups) {
        // Appends each phrase's content followed by '|', group by group. One phrase "A" gives "A|"
        // and none gives "", so the exact comparisons below also catch a phrase that was saved
        // twice.
        StringBuilder all = new StringBuilder();
        for (JsonObject g : groups) {
            g.getAsJsonArray("phraseList").forEach(p -> all.append(p.getAsJsonObject().get("content").getAsString()).append('|'));
        }
        return all.toString();
    }

    @Test
    public void aPhraseAddedToAGroupAndThenEditedIsKeptOnTheServer() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        ChatRoutes chat = server.routes(ChatRoutes.class);
        page = Robolectric.buildActivity(QuickReplyExpandableListSettingActivity.class).setup();
        QuickReplyExpandableListSettingActivity settings = page.get();
        ExpandableListView list = settings.findViewById(R.id.elv_self_list);
        // The agent starts with one personal group, which the picker below also lists as its only
        // row.
        ChatTests.waitFor("the personal groups", () -> list.getExpandableListAdapter().getGroupCount() == 1);

        // add: the header's + opens the editor, the group comes from the group picker
        ChatTests.findIcon(settings.getWindow().getDecorView(), R.drawable.btn_header_add).performClick();
        QuickReplyAddActivity add = Robolectric.buildActivity(QuickReplyAddActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView save = add.findViewById(R.id.tv_save); // no phrase yet: its #999999 word on a light grey (was green, 1.16)
        // Requires a contrast ratio above 2 between the save label's colour and the background's
        // top-left pixel. The background must be a BitmapDrawable, or the cast throws.
        assertTrue(ColorUtils.calculateContrast(save.getCurrentTextColor(),
                ((BitmapDrawable) save.getBackground()).getBitmap().getPixel(0, 0)) > 2);
        add.findViewById(R.id.rl_select_group).performClick();
        // The picker's intent is kept so that its result can be delivered against the same
        // request.
        Intent pick = shadowOf(add).getNextStartedActivity();
        QuickReplyAddGroupActivity picker = Robolectric.buildActivity(QuickReplyAddGroupActivity.class, pick).setup().get();
        ListView groups = picker.findViewById(R.id.lv_list_group);
        ChatTests.waitFor("the groups to pick", () -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        // The single row must be laid out before tapShown taps it.
        ChatTests.waitFor("the group row laid out", () -> groups.getChildCount() == 1 && groups.getChildAt(0).isLaidOut());
        AppTests.tapShown(groups.getChildAt(0).findViewById(R.id.rl_group));
        // The picker's result code and intent are passed to the editor by hand, which is what lets
        // the editor learn the chosen group.
        shadowOf(add).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) add.findViewById(R.id.et_content)).setText("您好，师傅今天下午上门");
        add.findViewById(R.id.tv_save).performClick();
        // Exactly one phrase across all groups, with the typed text.
        ChatTests.waitFor("the phrase on the server", () -> phrases(chat.personalGroups(agent.userID))
                .equals("您好，师傅今天下午上门|"));
        ChatTests.waitFor("the editor closed", add::isFinishing);

        // edit: back on the list, the phrase's edit button opens it in the editor
        page.pause().resume();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        ChatTests.waitFor("the phrase listed", () -> adapter.getGroupCount() == 1 && adapter.getChildrenCount(0) == 1);
        // The child view for group 0, child 0 is built straight from the adapter with no
        // convertView, and its edit button is tapped there.
        adapter.getChildView(0, 0, true, null, list).findViewById(R.id.tv_edit).performClick();
        QuickReplyAddActivity edit = Robolectric.buildActivity(QuickReplyAddActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText content = edit.findViewById(R.id.et_content);
        // The editor opens filled with the stored phrase.
        assertEquals("您好，师傅今天下午上门", content.getText().toString());
        content.setText("您好，师傅明天上午上门");
        edit.findViewById(R.id.tv_save).performClick();
        // The edit must replace the phrase, not add one: the string holds a single entry.
        ChatTests.waitFor("the edited phrase on the server", () -> phrases(chat.personalGroups(agent.userID))
                .equals("您好，师傅明天上午上门|"));
    }

    /** The stored replies (the chat input's suggestions) that hold 师傅. */
    private static String storedReplies() {
        // Lists the contents of stored replies that match "师傅", in the order DBManager returns
        // them. List.toString formats them as "[a, b]".
        List<String> found = new ArrayList<>();
        for (GetQuickReplyListData stored : DBManager.queryReplyList(RuntimeEnvironment.getApplication(), "师傅")) {
            found.add(stored.getContent());
        }
        return found.toString();
    }

    @Test
    public void aDeletedPhraseIsNoLongerAmongTheStoredReplies() {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        // The server's first group is changed in place before the page loads. Each itemId comes
        // from the list's size at the time of that add, so two adds to a list of n phrases give
        // q<n> and q<n+1>.
        JsonArray own = server.routes(ChatRoutes.class).personalGroups(agent.userID).get(0).getAsJsonArray("phraseList");
        for (String content : new String[]{"师傅已出发，请稍候", "师傅今天下午上门"}) {
            JsonObject phrase = new JsonObject();
            phrase.addProperty("itemId", "q" + own.size());
            phrase.addProperty("content", content);
            own.add(phrase);
        }
        page = Robolectric.buildActivity(QuickReplyExpandableListSettingActivity.class).setup();
        ExpandableListView list = page.get().findViewById(R.id.elv_self_list);
        // Loading the page must store both phrases locally, in this order, before anything is
        // deleted.
        ChatTests.waitFor("the phrases stored", () -> storedReplies().equals("[师傅已出发，请稍候, 师傅今天下午上门]"));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Deletes the first phrase, then confirms it in the dialog.
        adapter.getChildView(0, 0, true, null, list).findViewById(R.id.tv_del).performClick();
        FwpTests.clickInDialog("确定");
        ChatTests.waitFor("the phrase gone from the list", () -> adapter.getChildrenCount(0) == 1);
        // Checked once, after the list shrank: only the second phrase is left in the store.
        assertEquals("[师傅今天下午上门]", storedReplies());
    }

    @Test
    public void aSingleSavedQuickReplyIsAmongTheStoredReplies() {
        ChatTests.connect(server);
        GetQuickReplyListData reply = new GetQuickReplyListData();
        reply.setContent("师傅已出发，请稍候");
        reply.setGroupName("常用");
        // Stores the reply directly, with no screen involved.
        DBManager.insertQuickReply(RuntimeEnvironment.getApplication(), reply);
        List<String> found = new ArrayList<>();
        // The query uses a fragment of the content. The group name is appended to each result so
        // the test also checks that the group name was stored.
        for (GetQuickReplyListData stored : DBManager.queryReplyList(RuntimeEnvironment.getApplication(), "已出发")) {
            found.add(stored.getContent() + "/" + stored.getGroupName());
        }
        assertEquals("[师傅已出发，请稍候/常用]", found.toString());
    }
}
