/*
 * Drives the training home screen under Robolectric against a stub server. One test signs in,
 * waits for three skill rows and a notice dialog, and confirms the notice. It checks that the stub
 * server cleared that worker's disabled-skill notice, then taps the second row and expects the
 * study screen to start with skill S02. The other test stores an expired session cookie and
 * expects the list hidden, the fallback image shown and the login screen started.
 */
package com.mivaro.fwplus.training.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.fwplus.training.study.SkillStudyActivity;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainingHomeActivityTest {

    @Test
    public void showsTheSkillsAndConfirmsTheDisabledSkillNotice() {
        // signedIn hands back the StubServer so its routes can be inspected later for the worker's
        // notice state.
        StubServer server = TrainingMyTests.signedIn("13800000003");
        TrainingHomeActivity activity = Robolectric.buildActivity(TrainingHomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.training_home_recycler);
        // The adapter is filled only after the stub server answers, so the test polls until all
        // three skills have arrived before it looks for the dialog.
        AppTests.waitFor("skills", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        AppTests.waitFor("notice", () -> TrainingMyTests.dialogText("空调安装") != null);

        TrainingMyTests.dialogText("我知道了").performClick();
        // Confirming must reach the server: the wait is on the worker's disabledNotice in the stub
        // routes becoming empty, not merely on the dialog closing.
        AppTests.waitFor("notice confirmed", () ->
                TrainingMyTests.routes(server).worker("7000000103").disabledNotice.isEmpty());

        // A RecyclerView under Robolectric has no child views until it is measured and laid out;
        // without these two calls getChildAt(1) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkillStudyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("S02", next.getStringExtra("skillId"));
        assertTrue(TrainingMyTests.findText(list.getChildAt(1), "家电清洗") != null);
    }

    @Test
    public void anExpiredSessionHidesTheListAndSendsToTheLoginScreen() {
        AppTests.server();
        // Replaces the stored session cookie with an expired TGC value before the screen is built,
        // so its first load already runs with it.
        FWPlusSP.getInstance().putPreferencesVal("Cookie", "TGC=expired;");
        TrainingHomeActivity activity = Robolectric.buildActivity(TrainingHomeActivity.class).setup().get();
        AppTests.waitFor("list hidden", () -> activity.findViewById(R.id.training_home_recycler).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.training_other_home_image).getVisibility());
        // peek leaves the intent queued, so the assertion on the next line can still take it with
        // getNextStartedActivity.
        AppTests.waitFor("login screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
