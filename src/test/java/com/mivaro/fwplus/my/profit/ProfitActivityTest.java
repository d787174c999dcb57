/*
 * Checks the income screens of a signed-in worker against the stub server's data. The first test
 * reads the two unpaid rows and the one paid row, switches to the paid list, opens a grant's
 * detail and then one task's pay. The second test opens two unpaid tasks with different pay types
 * and checks which captioned rows each detail shows and where their detail links lead. openUnpaid
 * finds a row by its title text and follows the tap to the task detail.
 */
package com.mivaro.fwplus.my.profit;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.my.profit.profitDetail.DistributeDetailActivity;
import com.mivaro.fwplus.my.profit.profitDetail.TaskProfitDetailActivity;
import com.mivaro.fwplus.my.profit.profitDetail.task.AskOrderDetailActivity;
import com.mivaro.fwplus.my.profit.profitDetail.task.TaskProblemDetailActivity;
import com.mivaro.fwplus.training.TrainingMyTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfitActivityTest {

    @Test
    public void listsUnpaidAndPaidIncomeDownToATasksPay() {
        TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        ProfitActivity activity = Robolectric.buildActivity(ProfitActivity.class).setup().get();
        RecyclerView unpaid = activity.findViewById(R.id.listview_un_distribute);
        RecyclerView paid = activity.findViewById(R.id.listview_distribute);
        // Both lists fill after the income arrives, so the counts of 2 unpaid and 1 paid are
        // awaited before any row is read.
        AppTests.waitFor("income", () -> unpaid.getAdapter().getItemCount() == 2 && paid.getAdapter().getItemCount() == 1);
        assertNotNull(TrainingMyTests.findText(TrainingMyTests.row(unpaid, 0), "640"));
        assertEquals("本月收益", TrainingMyTests.caption(activity.findViewById(R.id.tv_current_profit)));

        // The paid tab is shown by swapping which refresh layout is visible; the list inside the
        // hidden layout then reports that it is not shown.
        activity.findViewById(R.id.tv_distribute).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_distribute).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_un_distribute).getVisibility());
        assertFalse(unpaid.isShown());
        assertTrue(paid.isShown());
        View grant = TrainingMyTests.shownRow(paid, 0);
        assertNotNull(TrainingMyTests.findText(grant, "395"));
        // The row's item view is tapped, and the started intent must carry grantId G001, the grant
        // whose row shows 395.
        AppTests.tapShown(grant.findViewById(R.id.item));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("G001", next.getStringExtra("grantId"));
        DistributeDetailActivity grantDetail = Robolectric.buildActivity(DistributeDetailActivity.class, next).setup().get();
        RecyclerView tasks = grantDetail.findViewById(R.id.listview_distribute);
        // The task list must sit directly inside the refresh layout, so pulling that layout acts
        // on this list.
        assertSame(grantDetail.findViewById(R.id.refresh_distribute), tasks.getParent());
        // The adapter may not be set yet when the detail opens, hence the null check before
        // counting its 2 tasks.
        AppTests.waitFor("grant tasks", () -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 2);
        assertEquals("任务收入", TrainingMyTests.caption(grantDetail.findViewById(R.id.tv_profit_sum)));
        assertEquals("税后合计", TrainingMyTests.caption(grantDetail.findViewById(R.id.tv_profit_total)));
        assertEquals("税率", TrainingMyTests.caption(grantDetail.findViewById(R.id.tv_taxRate)));
        AppTests.tapShown(TrainingMyTests.shownRow(tasks, 0).findViewById(R.id.item));

        Intent taskIntent = shadowOf(grantDetail).getNextStartedActivity();
        assertEquals(TaskProfitDetailActivity.class.getName(), taskIntent.getComponent().getClassName());
        assertEquals("T1006", taskIntent.getStringExtra("taskId"));
        TaskProfitDetailActivity task = Robolectric.buildActivity(TaskProfitDetailActivity.class, taskIntent).setup().get();
        TextView total = task.findViewById(R.id.tv_total);
        AppTests.waitFor("task pay", () -> total.getText().length() > 0);
        // Either decimal tail is stripped, so a total drawn as ￥145.00 or as ￥145.0 both compare
        // equal to ￥145.
        assertEquals("￥145", total.getText().toString().replace(".00", "").replace(".0", ""));
    }

    @Test
    public void aTasksProfitDetailShowsTheCaptionedRowsOfItsPayTypeOnly() {
        // The screen is reached through the My tab, as a user would reach it, rather than by
        // building the activity directly.
        ProfitActivity profit = FwpTests.fromMyTab(FwpTests.WORKER, R.id.ll_my_profit, ProfitActivity.class);
        RecyclerView unpaid = profit.findViewById(R.id.listview_un_distribute);
        AppTests.waitFor("income", () -> unpaid.getAdapter().getItemCount() == 2);

        // T1004 is paid by time: its rows only, one 查看详情 (its pass rate's), each value named
        TaskProfitDetailActivity byTime = openUnpaid(profit, unpaid, "（计时）");
        TextView passRate = byTime.findViewById(R.id.tv_qualified_time);
        AppTests.waitFor("pay by time", () -> passRate.getText().length() > 0);
        assertEquals("合格率", TrainingMyTests.caption(passRate));
        assertEquals("在线时长", TrainingMyTests.caption(byTime.findViewById(R.id.tv_ask_time)));
        assertEquals("投诉扣款", TrainingMyTests.caption(byTime.findViewById(R.id.tv_complaintDeductItem)));
        assertEquals("收益", TrainingMyTests.caption(byTime.findViewById(R.id.tv_meter_profit_time)));
        // Every view of the count and share blocks, and the high-price row, must be hidden for a
        // task paid by time. The resource name is used as the failure message, so a failing view
        // is named.
        for (int other : new int[] {R.id.tv_ask, R.id.qualified_detail, R.id.tv_metering_ask,
                R.id.metering_qualified_detail, R.id.metering_ask_detail, R.id.tv_high_price}) {
            assertFalse(byTime.getResources().getResourceEntryName(other), byTime.findViewById(other).isShown());
        }
        // The pass-rate link of the time block must open the problem detail.
        AppTests.tapShown(byTime.findViewById(R.id.qualified_detail_time));
        assertEquals(TaskProblemDetailActivity.class.getName(), shadowOf(byTime).getNextStartedActivity().getComponent().getClassName());

        // T0902 pays the higher of count and share: both those blocks, no time rows; the page scrolls to the ask orders
        TaskProfitDetailActivity byShare = openUnpaid(profit, unpaid, "（提成）");
        TextView askShare = byShare.findViewById(R.id.tv_metering_ask);
        AppTests.waitFor("pay by share", () -> askShare.getText().length() > 0);
        assertEquals("询单量", TrainingMyTests.caption(byShare.findViewById(R.id.tv_ask)));
        assertEquals("询单提成", TrainingMyTests.caption(askShare));
        // Here the time block must be hidden, the reverse of the first task.
        assertFalse(byShare.findViewById(R.id.tv_ask_time).isShown());
        // The ask-order link of the share block must open the ask-order detail.
        AppTests.tapShown(byShare.findViewById(R.id.metering_ask_detail));
        assertEquals(AskOrderDetailActivity.class.getName(), shadowOf(byShare).getNextStartedActivity().getComponent().getClassName());
    }

    /** The task profit detail the unpaid row whose title holds the text opens, tapped as a finger does. */
    private static TaskProfitDetailActivity openUnpaid(ProfitActivity profit, RecyclerView unpaid, String text) {
        // Rows are scanned from the top with no upper bound. At the first row holding the text, it
        // taps that row's item view and follows the started detail.
        for (int i = 0; ; i++) {
            View row = TrainingMyTests.shownRow(unpaid, i);
            if (TrainingMyTests.findText(row, text) != null) {
                AppTests.tapShown(row.findViewById(R.id.item));
                return FwpTests.follow(profit, TaskProfitDetailActivity.class);
            }
        }
    }
}
