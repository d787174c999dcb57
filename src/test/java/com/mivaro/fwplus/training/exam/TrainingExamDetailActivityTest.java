/*
 * Hands in the S02 web exam through a form post, then reads the exam record this leaves in
 * TrainingMyRoutes. It opens the result screen as a passed result, passing that record's
 * uniqueCode. It checks the loaded URL and the page the server serves for it, then calls the
 * trainingGoMain bridge and expects MainActivity at tab index 0.
 */
package com.mivaro.fwplus.training.exam;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainingExamDetailActivityTest {

    @Test
    public void showsThePassedResultPageAndGoesToWork() {
        StubServer server = TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        // The choices 0, 1 and 1 answer the paper's questions in order; the result page checked
        // below shows a full score for them.
        TrainingMyTests.handInWebExam(server, TrainingMyTests.WORKER_NUM, "EX-S02", "S02", 0, 1, 1);
        // The worker's first exam record supplies the uniqueCode the result screen is opened with.
        JsonObject record = TrainingMyTests.routes(server).worker(TrainingMyTests.WORKER_NUM).exams.get(0);
        Intent intent = new Intent(RuntimeEnvironment.application, TrainingExamDetailActivity.class)
                .putExtra("examSchemeId", "EX-S02").putExtra("isPass", true)
                .putExtra("uniqueCode", record.get("uniqueCode").getAsString()).putExtra("skillId", "S02");
        TrainingExamDetailActivity activity = Robolectric.buildActivity(TrainingExamDetailActivity.class, intent).setup().get();
        WebView web = FwpTests.find(activity.findViewById(R.id.container), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // contains is used rather than endsWith, so the URL may carry more parameters after
        // examCode. userId is expected empty, with examineeId holding WORKER_NUM.
        assertTrue(url, url.contains("exam/getTestResultPass.do?userId=&examineeId=7000000101&examCode=EX-S02"));
        // The result page is fetched without a cookie.
        String page = TrainingMyTests.http(url, null, null);
        assertTrue(page, page.contains("恭喜，考试通过") && page.contains("得分：100/100"));

        ((JSForTrainingGoMain) shadow.getJavascriptInterface("trainingGoMain")).goToWork();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Going to work opens MainActivity at tab index 0.
        assertEquals(0, next.getIntExtra("index", -1));
    }
}
