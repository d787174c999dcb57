/*
 * Checks that the exam record screen lists two handed-in exams with the newest first, and that
 * tapping a row opens the exam detail screen with that exam's scheme id and pass flag. Both exams
 * are handed in on the stub server before the activity starts, so its first load already sees
 * them.
 */
package com.mivaro.fwplus.training.record;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.fwplus.training.exam.TrainingExamDetailActivity;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp-xxhdpi")   // the 1080x1920 screen: the list shows whole rows
public class TrainingRecordActivityTest {

    @Test
    public void listsTheExamsNewestFirstAndOpensAResult() {
        StubServer server = TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        // Handed in first, so EX-S02 becomes the older record; EX-S01, handed in next, is the
        // newest and must sit in row 0.
        TrainingMyTests.handInWebExam(server, TrainingMyTests.WORKER_NUM, "EX-S02", "S02", 1, 0, 1);
        TrainingMyTests.handInWebExam(server, TrainingMyTests.WORKER_NUM, "EX-S01", "S01", 1, 0, 0, 1, 1);
        TrainingRecordActivity activity = Robolectric.buildActivity(TrainingRecordActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.exam_record_recycler);
        AppTests.waitFor("records", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 0 is checked by its exam name and row 1 by its score text, which shows the score
        // followed by a slash.
        View newest = TrainingMyTests.row(list, 0);
        View older = TrainingMyTests.row(list, 1);
        assertEquals("空调安装上岗考试", ((TextView) newest.findViewById(R.id.training_exam_record_name_tv)).getText().toString());
        assertEquals("33/", ((TextView) older.findViewById(R.id.training_exam_record_score_tv)).getText().toString());

        // The tap goes to row 1 as it is shown in the list; the screen qualifiers above keep that
        // row fully on screen.
        AppTests.tapShown(TrainingMyTests.shownRow(list, 1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainingExamDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("EX-S02", next.getStringExtra("examSchemeId"));
        // The default is true, so a missing isPass extra would fail this check just as a true
        // value would.
        assertFalse(next.getBooleanExtra("isPass", true));
    }
}
