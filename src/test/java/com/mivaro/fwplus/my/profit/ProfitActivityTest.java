package com.mivaro.fwplus.my.profit;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.my.profit.profitDetail.DistributeDetailActivity;
import com.mivaro.fwplus.my.profit.profitDetail.TaskProfitDetailActivity;
import com.mivaro.fwplus.my.profit.profitDetail.task.AskOrderDetailActivity;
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
        AppTests.waitFor("income", () -> unpaid.getAdapter().getItemCount() == 2 && paid.getAdapter().getItemCount() == 1);
        assertNotNull(TrainingMyTests.findText(TrainingMyTests.row(unpaid, 0), "640"));

        activity.findViewById(R.id.tv_distribute).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_distribute).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_un_distribute).getVisibility());
        assertFalse(unpaid.isShown());
        assertTrue(paid.isShown());
        View grant = TrainingMyTests.shownRow(paid, 0);
        assertNotNull(TrainingMyTests.findText(grant, "395"));
        AppTests.tapShown(grant.findViewById(R.id.item));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("G001", next.getStringExtra("grantId"));
        DistributeDetailActivity grantDetail = Robolectric.buildActivity(DistributeDetailActivity.class, next).setup().get();
        RecyclerView tasks = grantDetail.findViewById(R.id.listview_distribute);
        assertSame(grantDetail.findViewById(R.id.refresh_distribute), tasks.getParent());
        AppTests.waitFor("grant tasks", () -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() == 2);
        AppTests.tapShown(TrainingMyTests.shownRow(tasks, 0).findViewById(R.id.item));

        Intent taskIntent = shadowOf(grantDetail).getNextStartedActivity();
        assertEquals(TaskProfitDetailActivity.class.getName(), taskIntent.getComponent().getClassName());
        assertEquals("T1006", taskIntent.getStringExtra("taskId"));
        TaskProfitDetailActivity task = Robolectric.buildActivity(TaskProfitDetailActivity.class, taskIntent).setup().get();
        TextView total = task.findViewById(R.id.tv_total);
        AppTests.waitFor("task pay", () -> total.getText().length() > 0);
        assertEquals("￥145", total.getText().toString().replace(".00", "").replace(".0", ""));
        // the page scrolls: 查看详情 at its foot has its height on a small screen and opens the ask orders
        AppTests.tapShown(task.findViewById(R.id.metering_ask_detail));
        assertEquals(AskOrderDetailActivity.class.getName(), shadowOf(task).getNextStartedActivity().getComponent().getClassName());
    }
}
