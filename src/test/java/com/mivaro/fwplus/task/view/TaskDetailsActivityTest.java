/*
 * Drives the task details screen against the FwpTests.server routes for a signed-in worker. It
 * covers applying to an open task, a time clash with an applied task, a running task the worker
 * already signed up for, and a banned account. Each test opens the details screen, either directly
 * by task id through open or by tapping a row in MainActivity. It then waits for the task name to
 * load, taps the ll_result_tip button and checks the dialog or toast that follows. It also checks
 * the worker's applied list kept by the routes.
 */
package com.mivaro.fwplus.task.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.PhoneWalkTest;
import com.mivaro.fwplus.R;
import com.mivaro.stubserver.FwpRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp-xxhdpi")   // the 1080x1920 screen: this page has no scroll, a smaller one squeezes its button away
public class TaskDetailsActivityTest {

    /**
     * The task loads asynchronously, so txt_taskname stays empty until the answer arrives. Waiting
     * for non-empty text keeps the checks that follow from reading blank views.
     */
    private static TaskDetailsActivity open(String taskId) {
        TaskDetailsActivity details = Robolectric.buildActivity(TaskDetailsActivity.class,
                new Intent().putExtra("taskId", taskId)).setup().get();
        TextView name = details.findViewById(R.id.txt_taskname);
        FwpTests.waitFor("details", () -> name.getText().length() > 0);
        return details;
    }

    @Test
    public void applyingSignsTheWorkerUpAndLeadsToMyTasks() {
        FwpTests.signIn(FwpTests.WORKER);
        TaskDetailsActivity details = open("T1001");
        assertTrue(((TextView) details.findViewById(R.id.txt_taskname)).getText().toString().contains("空调安装师傅"));
        assertEquals("立即报名", ((TextView) details.findViewById(R.id.txt_result_tip)).getText().toString());
        PhoneWalkTest.assertProblems("details", details.getWindow().getDecorView());

        AppTests.tapShown(details.findViewById(R.id.ll_result_tip));
        // Success is judged only once a dialog is up and showing. The applied list is read after
        // that, so it reflects the finished request.
        FwpTests.waitFor("sign-up confirmed", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(FwpTests.worker(FwpTests.WORKER).applied.contains("T1001"));

        Dialog done = ShadowDialog.getLatestDialog();
        // One frame lays out the dialog so that ll_success is on screen before it is tapped.
        FwpTests.frame();
        AppTests.tapShown(done.findViewById(R.id.ll_success));   // the task starts tomorrow: to my tasks
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is expected to open at tab index 1, the my-tasks tab named in the comment
        // on the tap.
        assertEquals(1, next.getIntExtra("index", -1));
    }

    @Test
    public void aTaskAtTheSameTimeAsAnAppliedOneIsRefused() {
        FwpTests.signIn(FwpTests.WORKER);
        TaskDetailsActivity details = open("T1003");
        AppTests.tapShown(details.findViewById(R.id.ll_result_tip));
        // The refusal is a dialog whose text contains 同时段. The applied list must still lack T1003
        // afterwards.
        FwpTests.waitFor("refusal", () -> FwpTests.dialogText().contains("同时段"));
        assertFalse(FwpTests.worker(FwpTests.WORKER).applied.contains("T1003"));
    }

    @Test
    public void aRunningTaskTheWorkerSignedUpForOffersToEarnThoughHisLevelIsNotTheTasks() {
        Intent intent = FwpTests.signIn(FwpTests.WORKER);
        // The route's levelTag is raised above the worker's level. The expected button text then
        // shows the level check is not applied to a task the worker already signed up for.
        FwpTests.server.routes(FwpRoutes.class).task("T1004").levelTag = "L3";   // the worker holds L2
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent.putExtra("index", MainActivity.TAB_TASK)).setup().get();
        // The to-do list must hold exactly one row, the running task. The frame after it lays that
        // row out so position 0 has a view holder to tap.
        FwpTests.waitFor("to-do list", () -> main.findViewById(R.id.task_tobedone_recycler) != null
                && ((RecyclerView) main.findViewById(R.id.task_tobedone_recycler)).getAdapter().getItemCount() == 1);
        FwpTests.frame();
        RecyclerView list = main.findViewById(R.id.task_tobedone_recycler);
        AppTests.tapShown(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item));

        // FwpTests.follow hands back the TaskDetailsActivity started by the row tap, so the same
        // checks run on it.
        TaskDetailsActivity details = FwpTests.follow(main, TaskDetailsActivity.class);
        TextView name = details.findViewById(R.id.txt_taskname);
        FwpTests.waitFor("details", () -> name.getText().toString().contains("门店空调促销"));
        assertEquals("已报名，去赚钱", ((TextView) details.findViewById(R.id.txt_result_tip)).getText().toString());
    }

    @Test
    public void aBannedWorkerWhoMeetsTheTasksNeedsIsToldHisAccountIsDisabled() {
        // fromTaskHall reaches the details screen through the task hall for the BANNED account.
        // The name wait below confirms which task came up.
        TaskDetailsActivity details = FwpTests.fromTaskHall(FwpTests.BANNED, 3);
        TextView name = details.findViewById(R.id.txt_taskname);
        FwpTests.waitFor("details", () -> name.getText().toString().contains("在线客服夜班"));
        AppTests.tapShown(details.findViewById(R.id.ll_result_tip));
        // This refusal arrives as a toast rather than a dialog, and the whole text must match
        // exactly.
        FwpTests.waitFor("refusal", () -> "您的账户已被禁用，如有疑议，请联系平台在线客服".equals(ShadowToast.getTextOfLatestToast()));
        // The BANNED worker's applied list must not gain T1003.
        assertFalse(FwpTests.worker(FwpTests.BANNED).applied.contains("T1003"));
    }
}
