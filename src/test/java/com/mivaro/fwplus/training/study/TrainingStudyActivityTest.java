/*
 * Opens the study page for a worker not yet certified in S01 and waits for four pages and for the
 * exam button to show a countdown while disabled. It then moves to the last page, pauses and stops
 * the activity, and checks two results. The stub server must have received reading progress for
 * the material, and the local LearnTimeDb must hold a learning-time row for it.
 */
package com.mivaro.fwplus.training.study;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.db.LearnTimeDb;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrainingStudyActivityTest {

    @Test
    public void readingToTheLastPageSavesTheProgressAndTheLearningTime() {
        // a worker not yet certified in S01: SkillStudyDetailActivity opens the material with hasFlag false
        StubServer server = TrainingMyTests.signedIn("13800000002");
        // The extras are passed by hand in the form the detail screen sends them, with studyTime
        // given as a string.
        Intent intent = new Intent(RuntimeEnvironment.application, TrainingStudyActivity.class).putExtra("hasFlag", false)
                .putExtra("skillId", "S01").putExtra("skillName", "空调安装")
                .putExtra("studyTime", "1").putExtra("learnMaterialsId", "LM0101");
        ActivityController<TrainingStudyActivity> controller = Robolectric.buildActivity(TrainingStudyActivity.class, intent).setup();
        TrainingStudyActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.training_study_viewpager);
        // With four pages, index 3 is the last one, which setCurrentItem(3) reaches below.
        AppTests.waitFor("pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        Button exam = activity.findViewById(R.id.training_study_to_exam_btn);
        // The countdown text is set after loading, so the test waits for it; the button must stay
        // disabled while the countdown shows.
        AppTests.waitFor("countdown", () -> exam.getText().toString().contains("必须在"));
        assertFalse(exam.isEnabled());

        pager.setCurrentItem(3);
        // The test relies on leaving the screen to send the progress; nothing is sent on the page
        // change alone that the waits below look for.
        controller.pause().stop();
        AppTests.waitFor("progress saved", () ->
                TrainingMyTests.routes(server).worker("7000000102").progress.get("LM0101") != null);
        // The pair stored for LM0101 must be exactly {3, 100}; the 3 matches the last page index
        // selected above.
        assertArrayEquals(new int[]{3, 100}, TrainingMyTests.routes(server).worker("7000000102").progress.get("LM0101"));
        // The learning time is looked up by the signed-in user's cust number and the material id.
        assertNotNull(LearnTimeDb.getInstance().queryCurrentLearnTime(UserService.getInstance().getUser().getCustNum(), "LM0101"));
    }
}
