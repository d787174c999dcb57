package com.mivaro.fwplus.my.auth;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.stubserver.FwpRoutes;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthorityActivityTest {

    @Test
    public void aStaffMemberIsCertifiedByHisEmployeeNumberAndAWrongOneIsRefused() {
        StubServer server = TrainingMyTests.signedIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.application, AuthorityActivity.class)
                .putExtra("clickFlag", "person").putExtra("select", "middle");
        AuthorityActivity activity = Robolectric.buildActivity(AuthorityActivity.class, intent).setup().get();
        AppTests.waitFor("notice", () -> TrainingMyTests.dialogText("确认") != null);
        TrainingMyTests.dialogText("确认").performClick();
        assertEquals("李新", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());

        EditText number = activity.findViewById(R.id.edit_number);
        number.setText("19059999");
        activity.findViewById(R.id.ll_submit).performClick();
        AppTests.waitFor("refusal", () -> "工号不存在".equals(ShadowToast.getTextOfLatestToast()));

        number.setText("19050001");
        activity.findViewById(R.id.ll_submit).performClick();
        AppTests.waitFor("certified", () -> TrainingMyTests.dialogText("恭喜") != null);
        FwpRoutes.Worker profile = server.routes(FwpRoutes.class).worker(server.accounts().byPhone("13800000002"));
        assertEquals(1, profile.innerSnIdentity);
        TrainingMyTests.dialogText("确定").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("suningstaff", shadowOf(activity).getResultIntent().getStringExtra("fragment"));
    }
}
