/*
 * Runs a robot practice exam from start to finish for the signed-in worker. The post list for P03
 * leads to its child post P03-1, whose bank list offers a start dialog that opens
 * RobotExamActivity for bank QB0301. The three ANSWERS are typed and sent, one per question, after
 * which the exam starts RobotExamResultActivity. The test checks the grade, score and question
 * count there, opens the analysis pager, and leaves through the back image.
 */
package com.mivaro.fwplus.training.exam.robot;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.fwplus.training.result.robot.RobotExamResultActivity;
import com.mivaro.fwplus.training.result.robot.RobotExamResultAnalysisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RobotExamActivityTest {
    /**
     * One reply per question, sent in order. There are three, matching the 3/3 count on the result
     * page.
     */
    private static final String[] ANSWERS = {
            "一级能效的变频空调睡眠模式下一晚约用电2到3度，具体与房间面积和设定温度有关。",
            "下单后一般24小时内有师傅联系您预约，按预约时间上门安装，安装免费。",
            "30平米的客厅建议选择2匹或3匹的柜机。"};

    @Test
    public void aPracticeExamFromTheSkillTreeIsAnsweredScoredAndAnalysed() {
        TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        Intent intent = new Intent(RuntimeEnvironment.application, RobotExamListActivity.class)
                .putExtra("postSkillId", "P03").putExtra("skillId", "S03").putExtra("showDetailTitle", "机器人陪练");
        RobotExamListActivity posts = Robolectric.buildActivity(RobotExamListActivity.class, intent).setup().get();
        ListView postList = posts.findViewById(R.id.trainingListView);
        AppTests.waitFor("posts", () -> postList.getAdapter() != null && postList.getAdapter().getCount() == 2);
        // getView builds row 0 outside the list, and performClick runs that view's own click
        // handling.
        postList.getAdapter().getView(0, null, postList).performClick();

        Intent bankIntent = shadowOf(posts).getNextStartedActivity();
        assertEquals("P03-1", bankIntent.getStringExtra(RobotExamListActivity.CHILDREN_POST_SKILL_ID));
        // The second list screen is built from the started intent, which carries
        // CHILDREN_POST_SKILL_ID, so it lists the banks of P03-1.
        RobotExamListActivity banks = Robolectric.buildActivity(RobotExamListActivity.class, bankIntent).setup().get();
        ListView bankList = banks.findViewById(R.id.trainingListView);
        AppTests.waitFor("banks", () -> bankList.getAdapter() != null && bankList.getAdapter().getCount() == 1);
        bankList.getAdapter().getView(0, null, bankList).performClick();
        AppTests.waitFor("start dialog", () -> TrainingMyTests.dialogText("开始考试") != null);
        TrainingMyTests.dialogText("开始考试").performClick();

        Intent examIntent = shadowOf(banks).getNextStartedActivity();
        assertEquals("QB0301", examIntent.getStringExtra(RobotExamActivity.QUESTION_BANK_ID));
        RobotExamActivity exam = Robolectric.buildActivity(RobotExamActivity.class, examIntent).setup().get();
        Button send = exam.findViewById(R.id.send_btn);
        EditText input = exam.findViewById(R.id.et_sendmessage);
        ListView rows = exam.findViewById(R.id.xlistview);
        for (String answer : ANSWERS) {
            // Before each answer the loop waits for send to become enabled, then gives a frame so
            // the input row is laid out for the tap.
            AppTests.waitFor("question", send::isEnabled);
            FwpTests.frame();
            input.setText(answer);
            AppTests.tapShown(send);
        }
        // the first answer came back with the list as done: no spinner on its row
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.pbProgress).getVisibility());
        // peekNextStartedActivity waits for the result screen without consuming its intent, which
        // getNextStartedActivity then takes.
        AppTests.waitFor("committed", () -> shadowOf(exam).peekNextStartedActivity() != null);
        Intent resultIntent = shadowOf(exam).getNextStartedActivity();
        assertEquals(RobotExamResultActivity.class.getName(), resultIntent.getComponent().getClassName());

        RobotExamResultActivity result = Robolectric.buildActivity(RobotExamResultActivity.class, resultIntent).setup().get();
        TextView grade = result.findViewById(R.id.gradeText);
        AppTests.waitFor("score", () -> grade.getText().length() > 0);
        assertEquals("合格", grade.getText().toString());
        assertEquals("100", ((TextView) result.findViewById(R.id.scoreText)).getText().toString());
        // The totals count three questions answered out of three, with a score of 100.
        assertEquals("题数：3/3", ((TextView) result.findViewById(R.id.totalQuestionText)).getText().toString());
        // the first-time guide is a ViewStub the generated layout cannot hold
        FWPlusSP.getInstance().putPreferencesVal("robot_exam_analysis_guide", true);
        result.findViewById(R.id.analysisLayout).performClick();
        RobotExamResultAnalysisActivity analysis = Robolectric.buildActivity(RobotExamResultAnalysisActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        // The analysis pager has one page per answered question, three in all.
        assertEquals(3, ((ViewPager) analysis.findViewById(R.id.viewPager)).getAdapter().getCount());
        AppTests.tapShown(result.findViewById(R.id.backImage));
        // Tapping backImage finishes the result screen.
        assertTrue(result.isFinishing());
    }
}
