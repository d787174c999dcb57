/*
 * Checks the record side of the task tab for a worker with 22 applied tasks. The list first shows
 * a page of 20 rows. An upward drag at its end makes SuperSwipeRefreshLayout load the next page;
 * its footer shows while that page loads and is gone once it arrives. Tapping the top row then
 * opens TaskDetailsActivity for that record's task.
 */
package com.mivaro.fwplus.task.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.os.SystemClock;

import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.custome.view.pullrefresh.SuperSwipeRefreshLayout;
import com.mivaro.stubserver.FwpRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp-xxhdpi")   // the 1080x1920 screen: the list shows whole rows
public class TaskRecordFragmentTest {

    @Test
    public void recordsComeInPagesAndOpenTheTask() {
        Intent intent = FwpTests.signIn(FwpTests.WORKER);
        FwpRoutes.Worker worker = FwpTests.worker(FwpTests.WORKER);
        // Adds T2001 to T2022: the first page takes 20 of them and the rest are left for the
        // second request.
        for (int i = 1; i <= 22; i++) {
            worker.applied.add(String.format(Locale.ROOT, "T2%03d", i));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                intent.putExtra("index", MainActivity.TAB_TASK).putExtra("select", "right")).setup().get();
        RecyclerView list = main.findViewById(R.id.task_record_recycler);
        FwpTests.waitFor("first page", () -> list.getAdapter().getItemCount() == 20);

        ViewGroup refresh = (ViewGroup) list.getParent();
        // The list has to sit at its last row so the drag counts as a pull past the end, not as a
        // scroll.
        list.scrollToPosition(19);
        FwpTests.frame();
        long t = SystemClock.uptimeMillis();
        // A finger goes down at y 400 and moves to y 200, an upward drag of 200 pixels at the
        // list's end, which starts the load of the next page.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        // while the next page loads, the footer shows at the list's end; it goes when the page has come
        View footer = ((SuperSwipeRefreshLayout) refresh).getFooterView();
        // Measuring and laying out the refresh layout by hand positions the footer, so its height
        // and bottom can be read straight away without waiting for a frame.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(refresh.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(refresh.getHeight(), View.MeasureSpec.EXACTLY));
        refresh.layout(refresh.getLeft(), refresh.getTop(), refresh.getRight(), refresh.getBottom());
        assertTrue("footer shows", footer.isShown() && footer.getHeight() > 0 && footer.getBottom() == refresh.getHeight());
        FwpTests.waitFor("second page", () -> list.getAdapter().getItemCount() == 24);
        assertFalse("footer gone", footer.isShown());

        list.scrollToPosition(0);
        FwpTests.frame();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Row 0 holds T2022, the last id added, so the newest record is expected at the top.
        assertEquals("T2022", next.getStringExtra("taskId"));
    }
}
