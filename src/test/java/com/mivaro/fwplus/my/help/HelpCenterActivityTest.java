/*
 * Follows the help center from a category to its question list and on to the feedback screen.
 * Tapping the task category must start the detail screen with problemType 3. Built from that same
 * intent, the detail shows the task-problem title and four question groups, the second of which
 * pairs q10 with the answer a10. Its complete button then starts the feedback screen.
 */
package com.mivaro.fwplus.my.help;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.my.feedback.FeedbackActivity;
import com.mivaro.fwplus.training.TrainingMyTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    @Test
    public void aCategoryOpensItsQuestionsWithTheirAnswers() {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        help.findViewById(R.id.rl_task).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        // The default of 0 keeps a missing extra from passing as 3.
        assertEquals(3, next.getIntExtra("problemType", 0));

        HelperDeailActivity detail = Robolectric.buildActivity(HelperDeailActivity.class, next).setup().get();
        assertEquals(detail.getString(R.string.task_problem), ((TextView) detail.findViewById(R.id.tv_help_detail_title)).getText().toString());
        ExpandableListView list = detail.findViewById(R.id.list);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        // Group index 1 is the second question, and its child 0 is the answer shown when that
        // group is expanded.
        assertNotNull(TrainingMyTests.findText(list.getExpandableListAdapter().getGroupView(1, false, null, list), detail.getString(R.string.q10)));
        assertNotNull(TrainingMyTests.findText(list.getExpandableListAdapter().getChildView(1, 0, true, null, list), detail.getString(R.string.a10)));

        detail.findViewById(R.id.tv_complete).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
