/*
 * Tests the push-message inbox against messages written straight into the push database. The first
 * test checks newest-first ordering, checks that a long-press delete removes a row from both the
 * list and the database, and checks that pausing the screen marks the remaining pushes read. The
 * second test checks that a destroyed inbox screen no longer reacts when a new push is stored and
 * announced through EventNotifier, while an open screen shows it.
 */
package com.mivaro.fwplus.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;
import com.mivaro.yunxin.fwchat.provider.PushDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PushMessageActivityTest {

    /**
     * Builds an unread push (read state 0) with the given id, title and time. The content is the
     * title with a fixed suffix, and the template is fixed at "1"; the time is what the tests
     * expect the list to be ordered by.
     */
    private static PushMsgEntity push(String id, String title, long time) {
        PushMsgEntity msg = new PushMsgEntity();
        msg.setMsgId(id);
        msg.setMsgTitle(title);
        msg.setMsgContent(title + "，请及时查看");
        msg.setMsgTemplet("1");
        msg.setMsgTime(time);
        msg.setReadState(0);
        return msg;
    }

    @Test
    public void storedPushesAreListedNewestFirstMarkedReadAndDeleted() {
        TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        // P1 carries the earlier time, 1000, and P2 the later one, 2000, so row 0 is expected to
        // show P2's title.
        PushDBManager.insertPushMsg(RuntimeEnvironment.application, push("P1", "技能认证通过", 1000L), true);
        PushDBManager.insertPushMsg(RuntimeEnvironment.application, push("P2", "新任务上线", 2000L), true);
        ActivityController<PushMessageActivity> controller = Robolectric.buildActivity(PushMessageActivity.class).setup();
        PushMessageActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.messageListView);
        AppTests.waitFor("pushes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertNotNull(TrainingMyTests.findText(TrainingMyTests.row(list, 0), "新任务上线"));
        // assertSame compares identity, so the RecyclerView must be the direct child of the
        // swipe-refresh layout.
        assertSame("the list is the refresh layout's own", activity.findViewById(R.id.swipeRefreshLayout), list.getParent());

        // The list is measured and laid out at exactly 1000 by 2000 pixels so that it has child
        // views; without this there would be no row to long-press.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals("both rows fit on the screen", 2, list.getChildCount());
        // A long press on the first laid-out child, the newer push P2, opens the dialog whose
        // delete option is found by the chat_dialog_del string.
        list.getChildAt(0).performLongClick();
        AppTests.waitFor("delete dialog", () -> TrainingMyTests.dialogText(activity.getString(R.string.chat_dialog_del)) != null);
        TrainingMyTests.dialogText(activity.getString(R.string.chat_dialog_del)).performClick();
        // After the delete, both the adapter count and the database count drop from 2 to 1.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, PushDBManager.queryPushMsgNumByLogId(activity));

        // The remaining push is still unread until the screen pauses; the pause is expected to
        // mark it read, taking the unread count from 1 to 0.
        assertEquals(1, PushDBManager.queryPushMsgUnReadNumByLogId(activity));
        controller.pause();
        assertEquals(0, PushDBManager.queryPushMsgUnReadNumByLogId(activity));
    }

    @Test
    public void aClosedInboxTakesNoMorePushes() {
        ChatTests.freshServer();   // the push database of this test's application
        TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        PushDBManager.insertPushMsg(RuntimeEnvironment.application, push("P1", "技能认证通过", 1000L), true);
        ActivityController<PushMessageActivity> closed = Robolectric.buildActivity(PushMessageActivity.class).setup();
        RecyclerView closedList = closed.get().findViewById(R.id.messageListView);
        AppTests.waitFor("the stored push", () -> closedList.getAdapter() != null && closedList.getAdapter().getItemCount() == 1);
        // The first screen goes through pause, stop and destroy, so it is fully closed before the
        // second one opens.
        closed.pause().stop().destroy();

        // A second screen is opened with its own list, while closedList still refers to the
        // destroyed screen's list.
        RecyclerView list = Robolectric.buildActivity(PushMessageActivity.class).setup().get().findViewById(R.id.messageListView);
        AppTests.waitFor("the stored push again", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // a new push, stored and announced as the chat connection does when one comes in
        PushMsgEntity next = push("P2", "新任务上线", 2000L);
        PushDBManager.insertPushMsg(RuntimeEnvironment.application, next, true);
        // The event carries the new-push action and the message id, and the stored entity is
        // attached to it before it is sent.
        ReceiveMsgEvent event = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_PUSH_MSG, "P2");
        event.setMsgEntity(next);
        EventNotifier.getInstance().notifyEvent(event);
        AppTests.waitFor("the new push", () -> list.getAdapter().getItemCount() == 2);
        // The destroyed screen's adapter stays at 1 while the open one reaches 2, so only the open
        // screen reacted to the event.
        assertEquals("the closed screen's list", 1, closedList.getAdapter().getItemCount());
    }
}
