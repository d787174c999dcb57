/*
 * Walks the study path for skill S01: the outline screen lists units, a unit opens its materials
 * screen, and a material opens the study page. The first test checks the extras of each started
 * intent and the "new" flag on a material. The second follows to the study page of the second
 * unit, plays its video, toggles full screen and checks the orientation and the exam button state.
 * Both tests start from outline(), which signs in and waits for the two units to load.
 */
package com.mivaro.fwplus.training.study;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.custome.PlusVideoView;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.statistics.StatsTests;
import com.zalnera.videoplayer.PPTVView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkillStudyActivityTest {

    /** The outline of skill S01 for a signed-in worker, once its two units have loaded. */
    private static SkillStudyActivity outline() {
        TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        Intent intent = new Intent(RuntimeEnvironment.application, SkillStudyActivity.class).putExtra("skillId", "S01");
        SkillStudyActivity outline = Robolectric.buildActivity(SkillStudyActivity.class, intent).setup().get();
        ListView units = outline.findViewById(R.id.skillListView);
        // The unit list is filled after the stub server answers, so the count is polled; callers
        // can then build unit rows straight from the adapter.
        AppTests.waitFor("units", () -> units.getAdapter() != null && units.getAdapter().getCount() == 2);
        return outline;
    }

    @Test
    public void theOutlineLeadsToAUnitsMaterialAndOnToTheStudyPage() {
        SkillStudyActivity outline = outline();
        ListView units = outline.findViewById(R.id.skillListView);
        // The row is built fresh from the adapter rather than taken from the laid-out list, so the
        // click below must be handled by the row view itself.
        View unit = units.getAdapter().getView(0, null, units);
        assertNotNull(TrainingMyTests.findText(unit, "岗前知识"));
        unit.performClick();

        Intent next = shadowOf(outline).getNextStartedActivity();
        assertEquals(SkillStudyDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first unit of S01 carries study code M001, which the materials screen loads.
        assertEquals("M001", next.getStringExtra("studyCode"));
        SkillStudyDetailActivity detail = Robolectric.buildActivity(SkillStudyDetailActivity.class, next).setup().get();
        ListView materials = detail.findViewById(R.id.trainingListView);
        AppTests.waitFor("materials", () -> materials.getAdapter() != null && materials.getAdapter().getCount() == 2);
        // Position 1 is the second of the two materials; its id LM0102 is checked on the study
        // intent below.
        View material = materials.getAdapter().getView(1, null, materials);
        assertNotNull(TrainingMyTests.findText(material, "高空作业安全须知"));
        // The material is marked new by newFlagText being visible and reading 新; both conditions
        // are checked.
        assertEquals(View.VISIBLE, material.findViewById(R.id.newFlagText).getVisibility());
        assertEquals("新", ((TextView) material.findViewById(R.id.newFlagText)).getText().toString());
        material.performClick();

        Intent study = shadowOf(detail).getNextStartedActivity();
        assertEquals(TrainingStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("LM0102", study.getStringExtra("learnMaterialsId"));
        assertEquals("S01", study.getStringExtra("skillId"));
        // studyTime travels as the string "1", not as an int extra.
        assertEquals("1", study.getStringExtra("studyTime"));
    }

    @Test
    public void theVideoOfTheSecondUnitPlaysOnTheStudyPage() throws Exception {
        SkillStudyActivity outline = outline();
        ListView units = outline.findViewById(R.id.skillListView);
        // The second unit has a single material, which is why the materials count awaited below is
        // 1.
        units.getAdapter().getView(1, null, units).performClick();
        SkillStudyDetailActivity detail = FwpTests.follow(outline, SkillStudyDetailActivity.class);
        ListView materials = detail.findViewById(R.id.trainingListView);
        AppTests.waitFor("materials", () -> materials.getAdapter() != null && materials.getAdapter().getCount() == 1);
        materials.getAdapter().getView(0, null, materials).performClick();
        TrainingStudyActivity study = FwpTests.follow(detail, TrainingStudyActivity.class);

        PlusVideoView video = study.findViewById(R.id.videoView);
        // Waiting for a non-zero height makes sure the video view is laid out before its
        // controller icon is tapped.
        AppTests.waitFor("the video", () -> video.getVisibility() == View.VISIBLE && video.getHeight() > 0);
        AppTests.tapShown(video.findViewById(R.id.controllerIcon));
        StatsTests.waitFor("playing", () -> video.getStatus() == PPTVView.STATUS_PLAYING);
        assertEquals(View.GONE, video.findViewById(R.id.thumbImage).getVisibility());
        // The total-length text is filled only once the clip's duration is known, so it is polled
        // until it reads 01:35.
        StatsTests.waitFor("the clip's length", () -> "01:35".equals(((TextView) video.findViewById(R.id.totalText)).getText().toString()));
        AppTests.tapShown(video.findViewById(R.id.fullscreen));
        // The first full-screen tap requests landscape; the second tap below must bring back
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, study.getRequestedOrientation());
        // back from full screen, the worker who holds S01 keeps the button to the main screen and no exam hint
        AppTests.tapShown(video.findViewById(R.id.fullscreen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, study.getRequestedOrientation());
        assertEquals(View.VISIBLE, study.findViewById(R.id.training_study_to_exam_btn).getVisibility());
        assertEquals(View.GONE, study.findViewById(R.id.training_study_to_exam_txt).getVisibility());
    }
}
