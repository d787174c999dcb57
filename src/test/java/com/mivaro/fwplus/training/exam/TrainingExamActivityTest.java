/*
 * Opens the web exam for skill S02 as the signed-in worker. It checks the paper URL, the Cookie
 * header copied from FWPlusSP, and the page the server returns for that URL. Back is then
 * intercepted to ask for hand-in, and confirming loads the page's submit script. Finally the
 * trainingBackStudy bridge ends the activity with result 100.
 */
package com.mivaro.fwplus.training.exam;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.training.TrainingMyTests;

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
public class TrainingExamActivityTest {

    @Test
    public void opensTheSkillsPaperForTheWorkerAndBackHandsItIn() {
        TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        Intent intent = new Intent(RuntimeEnvironment.application, TrainingExamActivity.class)
                .putExtra("schemaCode", "EX-S02").putExtra("skillId", "S02");
        TrainingExamActivity activity = Robolectric.buildActivity(TrainingExamActivity.class, intent).setup().get();
        WebView web = FwpTests.find(activity.findViewById(R.id.container), WebView.class);
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // Both userId and examineeId carry WORKER_NUM of TrainingMyTests, the signed-in worker's
        // number.
        assertTrue(url, url.endsWith("exam/getTestPaper.do?userId=7000000101&examineeId=7000000101&schemaCode=EX-S02&skillId=S02"));
        String cookie = FWPlusSP.getInstance().getPreferencesVal("Cookie", null);
        assertEquals(cookie, shadow.getLastAdditionalHttpHeaders().get("Cookie"));
        // Robolectric's WebView does not fetch pages, so the URL is requested directly, sending
        // the same cookie.
        String page = TrainingMyTests.http(url, cookie, null);
        assertTrue(page, page.contains("清洗油烟机前首先要做什么") && page.contains("paper.SubmitExam()"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back does not close the exam; it only raises the hand-in dialog.
        assertTrue(!activity.isFinishing());
        String confirm = activity.getString(R.string.app_dialog_confirm);
        AppTests.waitFor("hand-in dialog", () -> TrainingMyTests.dialogText(confirm) != null);
        TrainingMyTests.dialogText(confirm).performClick();
        // Confirming runs paper.SubmitExam through a javascript: URL; the fetched page was checked
        // above to contain that call.
        assertEquals("javascript:paper.SubmitExam()", shadow.getLastLoadedUrl());

        ((JSForBackTrainingStudy) shadow.getJavascriptInterface("trainingBackStudy")).goBackTrainingStudy();
        // The bridge call sets result code 100 and finishes the activity.
        assertEquals(100, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
