package com.mivaro.fwplus.my.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.my.view.PersonnalInfoActivity;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.stubserver.FwpRoutes;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthorityActivityTest {

    @Test
    public void fromPersonalInfoAStaffMemberIsCertifiedByHisEmployeeNumberAndAWrongOneIsRefused() {
        StubServer server = TrainingMyTests.signedIn("13800000002");
        PersonnalInfoActivity info = Robolectric.buildActivity(PersonnalInfoActivity.class).setup().get();
        TextView state = info.findViewById(R.id.txt_authority);
        AppTests.waitFor("authority state", () -> "未认证".equals(state.getText().toString()));
        info.findViewById(R.id.ll_authority).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        AuthorityActivity activity = Robolectric.buildActivity(AuthorityActivity.class, intent).setup().get();
        AppTests.waitFor("notice", () -> TrainingMyTests.dialogText("确认") != null);
        TrainingMyTests.dialogText("确认").performClick();
        activity.findViewById(R.id.tab_middle).performClick();
        AppTests.waitFor("staff tab", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(SuningStaffFragment.class.getName()) != null);
        View staff = activity.getSupportFragmentManager().findFragmentByTag(SuningStaffFragment.class.getName()).getView();
        assertEquals("李新", ((TextView) staff.findViewById(R.id.txt_name)).getText().toString());

        EditText number = staff.findViewById(R.id.edit_number);
        number.setText("19059999");
        staff.findViewById(R.id.ll_submit).performClick();
        AppTests.waitFor("refusal", () -> "工号不存在".equals(ShadowToast.getTextOfLatestToast()));

        number.setText("19050001");
        staff.findViewById(R.id.ll_submit).performClick();
        AppTests.waitFor("certified", () -> TrainingMyTests.dialogText("恭喜") != null);
        FwpRoutes.Worker profile = server.routes(FwpRoutes.class).worker(server.accounts().byPhone("13800000002"));
        assertEquals(1, profile.innerSnIdentity);
        TrainingMyTests.dialogText("确定").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("suningstaff", shadowOf(activity).getResultIntent().getStringExtra("fragment"));
    }
}
