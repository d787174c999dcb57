/*
 * Checks the to-do list of the task tab. A task that has not started offers a give-up button,
 * which removes the task after a confirm dialog. A running task offers a start button that reopens
 * MainActivity on its message tab. The button helper finds rows by task name, scrolling through
 * the list because a RecyclerView only binds rows near the screen.
 */
package com.mivaro.fwplus.task.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.ChatTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskToBeDoneFragmentTest {

    /**
     * Returns the txt_view button of the first row whose txt_name contains taskName. Each position
     * is scrolled to and given a frame before its holder is read, because unbound positions have
     * no holder. If nothing matches, the error lists each row's name, or null for an unbound row,
     * to show what the list held.
     */
    private static TextView button(RecyclerView list, String taskName) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            FwpTests.frame();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && ((TextView) row.itemView.findViewById(R.id.txt_name)).getText().toString().contains(taskName)) {
                return row.itemView.findViewById(R.id.txt_view);
            }
        }
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            rows.append(row == null ? "null" : ((TextView) row.itemView.findViewById(R.id.txt_name)).getText()).append(" | ");
        }
        throw new AssertionError("no row " + taskName + " in " + rows);
    }

    @Test
    public void aTaskNotYetStartedCanBeGivenUp() {
        Intent intent = FwpTests.signIn(FwpTests.WORKER);
        // With T1001 added, the list holds T1001 plus the running task, which is why two rows are
        // awaited below.
        FwpTests.worker(FwpTests.WORKER).applied.add("T1001");   // starts tomorrow
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent.putExtra("index", MainActivity.TAB_TASK)).setup().get();
        FwpTests.waitFor("to-do list", () -> main.findViewById(R.id.task_tobedone_recycler) != null
                && ((RecyclerView) main.findViewById(R.id.task_tobedone_recycler)).getAdapter().getItemCount() == 2);
        RecyclerView list = main.findViewById(R.id.task_tobedone_recycler);

        TextView later = button(list, "空调安装师傅");
        assertEquals("放弃任务", later.getText().toString());
        AppTests.tapShown(later);
        // After the dialog's give-up choice, the row count falling to 1 and T1001 appearing in the
        // deleted list show that the request reached the routes.
        FwpTests.clickInDialog("放弃");
        FwpTests.waitFor("given up", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(FwpTests.worker(FwpTests.WORKER).deleted.contains("T1001"));
    }

    @Test
    public void startingARunningTaskOpensTheChat() {
        // The chat server is reset and connected before MainActivity is built, so the chat session
        // exists by the time the start button is tapped.
        ChatTests.freshServer();
        Intent intent = FwpTests.signIn(FwpTests.WORKER);
        ChatTests.connect(FwpTests.server);   // the chat session the task's channel is bound to
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent.putExtra("index", MainActivity.TAB_TASK)).setup().get();
        FwpTests.waitFor("to-do list", () -> main.findViewById(R.id.task_tobedone_recycler) != null
                && ((RecyclerView) main.findViewById(R.id.task_tobedone_recycler)).getAdapter().getItemCount() == 1);
        RecyclerView list = main.findViewById(R.id.task_tobedone_recycler);

        TextView running = button(list, "门店空调促销");
        assertEquals("去做任务", running.getText().toString());
        running.performClick();
        Intent next = FwpTests.started(main, MainActivity.class);
        // The start button reopens MainActivity on TAB_MESSAGE.
        assertEquals(MainActivity.TAB_MESSAGE, next.getIntExtra("index", -1));
    }
}
