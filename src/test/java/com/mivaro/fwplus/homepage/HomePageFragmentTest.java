/*
 * Drives the task hall on the main screen's first tab against the stub server. It pages the hall's
 * list with a pull at the end and narrows it with three drop-down filters. It checks the filters'
 * first labels, and that the start-time popup's confirm button fits a shorter screen. It also
 * opens a task, checks that a banned account gets a notice, and checks that a running task binds
 * the chat session to its task's channel. The helpers read the list through the fragment tagged
 * tab0 and count its rows less one header row.
 */
package com.mivaro.fwplus.homepage;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.stubserver.FwpRoutes;
import com.mivaro.yunxin.fwchat.ChatTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    /**
     * If no fragment is tagged tab0 yet, the lookup gives null and this throws.
     */
    private static RecyclerView list(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.listview_distribute);
    }

    /** Rows of the list, less the header row. */
    private static int tasks(RecyclerView list) {
        // With a header at position 0, an adapter of 36 items counts as 35 tasks, and a header
        // alone counts as 0.
        return list.getAdapter().getItemCount() - 1;
    }

    /** Opens the option's drop-down and taps the entry with the text, as shown in the drop-down. */
    private static void pick(MainActivity main, int optionId, String text) {
        AppTests.tapShown(main.findViewById(optionId));
        // The drop-down is the latest popup that the application shadow recorded, so the tap above
        // must be what opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(R.id.gridView);
        // The frame lays the grid out, so its shown options exist as children; before it the loop
        // could find none.
        FwpTests.frame();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView option = grid.getChildAt(i).findViewById(R.id.optionText);
            // contentEquals compares the characters shown, whatever CharSequence type the view
            // holds.
            if (text.contentEquals(option.getText())) {
                AppTests.tapShown(option);
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    @Test
    public void taskHallListsRecruitingTasksByPagesAndFilters() {
        MainActivity main = FwpTests.main(FwpTests.WORKER, -1);
        RecyclerView list = list(main);
        FwpTests.waitFor("first page", () -> tasks(list) == 30);

        // pushing up at the end of the list loads the second page (35 recruiting tasks in all)
        ViewGroup refresh = main.findViewById(R.id.refresh_distribute);
        // With the header at 0, position 30 is the last row of a 30-task page. This puts the list
        // at its end, so the refresh layout can take an upward drag as a pull for more.
        list.scrollToPosition(30);
        FwpTests.frame();
        long t = SystemClock.uptimeMillis();
        // A down at y 400 and a move to y 200 make a 200-pixel upward drag in the refresh layout's
        // own coordinates. No up event is sent.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        FwpTests.waitFor("second page", () -> tasks(list) == 35);

        // Going back to the top lets the filter bar show again before its options are tapped.
        list.scrollToPosition(0);
        FwpTests.frame();
        pick(main, R.id.recruitOption, "预约招募");   // 33 tasks, a page of 30
        FwpTests.waitFor("appointment recruiting", () -> tasks(list) == 30);
        // The filters add up. The skill filter keeps the appointment filter and leaves 1 task.
        // Switching the recruitment type then keeps the skill and leaves 0.
        pick(main, R.id.classifyOption, "家电清洗");
        FwpTests.waitFor("appointment recruiting for one skill", () -> tasks(list) == 1);
        pick(main, R.id.recruitOption, "实时招募");
        FwpTests.waitFor("real-time recruiting, no task for the skill", () -> tasks(list) == 0);
    }

    @Test
    public void theFiltersShowWhatTheyFilterBeforeAnyIsPicked() {
        MainActivity main = FwpTests.main(FwpTests.WORKER, -1);
        // findViewById gives null until the filter bar exists, so the labels are read only after
        // it appears.
        FwpTests.waitFor("the filter bar", () -> main.findViewById(R.id.recruitOption) != null);
        assertEquals("全部招募", label(main, R.id.recruitOption));
        assertEquals("全部类别", label(main, R.id.classifyOption));
        assertEquals("开始时间", label(main, R.id.startTimeOption));
    }

    @Test
    @Config(qualifiers = "+w360dp-h640dp-xxhdpi")   // the 1080x1920 screen
    public void theStartTimePopupsConfirmShowsOnTheScreen() {
        // The 640dp height makes the shorter screen, and the popup's confirm button must end above
        // its bottom.
        MainActivity main = FwpTests.main(FwpTests.WORKER, -1);
        FwpTests.waitFor("the filter bar", () -> main.findViewById(R.id.startTimeOption) != null);
        AppTests.tapShown(main.findViewById(R.id.startTimeOption));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FwpTests.frame();
        View confirm = popup.getContentView().findViewById(R.id.confirmView);
        int[] at = new int[2];
        // The location gives the top, and the top plus the height is the bottom. That bottom must
        // not pass the decor view's height; for example, a top of 1700 with a height of 150 ends
        // at 1850, within 1920.
        confirm.getLocationOnScreen(at);
        assertTrue("确定 on the screen", at[1] + confirm.getHeight() <= main.getWindow().getDecorView().getHeight());
        AppTests.tapShown(confirm);
        assertFalse(popup.isShowing());
    }

    private static String label(MainActivity main, int optionId) {
        return ((TextView) main.findViewById(optionId).findViewById(R.id.optionName)).getText().toString();
    }

    @Test
    public void aTaskOpensItsDetails() {
        // The details screen must be started with a taskId extra that is not null.
        assertNotNull(FwpTests.fromTaskHall(FwpTests.WORKER, 1).getIntent().getStringExtra("taskId"));
    }

    @Test
    public void aBannedAccountIsToldSo() {
        MainActivity main = FwpTests.main(FwpTests.BANNED, -1);
        String notice = main.getString(R.string.home_account_ban);
        // The notice is read from the app's string resource, so the check follows whatever wording
        // it has. contains lets the dialog hold other text around it.
        FwpTests.waitFor("notice", () -> FwpTests.dialogText().contains(notice));
    }

    @Test
    public void aRunningTaskBindsTheChatSessionToItsChannel() {
        ChatTests.freshServer();
        Intent intent = FwpTests.signIn(FwpTests.WORKER);
        ChatTests.connect(FwpTests.server);   // the chat session to bind
        // The main screen is built only after the chat connection, so there is a session id to
        // bind once the dialog about T1004 is dismissed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        FwpTests.clickInDialog(main.getString(R.string.home_task_know));   // T1004 runs now
        String channel = FwpTests.server.routes(FwpRoutes.class).task("T1004").channelCode;
        String session = UserService.getInstance().getSessionId();
        // The session id is read once, before the wait. The wait passes when the stub's record for
        // the worker maps the task's channel code to that same id.
        FwpTests.waitFor("channel bound", () -> session.equals(FwpTests.worker(FwpTests.WORKER).boundChannels.get(channel)));
    }
}
