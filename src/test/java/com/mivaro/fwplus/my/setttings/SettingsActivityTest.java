package com.mivaro.fwplus.my.setttings;


import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void switchesAreStoredAndDeletingTheInfoAsksAgainForUnpaidIncome() {
        StubServer server = TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.vibrate_switch).performClick();
        assertFalse(FWPlusSP.getInstance().getPreferencesVal("vibrate", true));
        assertTrue(FWPlusSP.getInstance().getPreferencesVal("sound", true));

        activity.findViewById(R.id.delUserInfo_layout).performClick();
        AppTests.waitFor("first confirm", () -> TrainingMyTests.dialogText("注销账号将会删除") != null);
        TrainingMyTests.dialogText("确认").performClick();
        AppTests.waitFor("unpaid income", () -> TrainingMyTests.dialogText("未发放的收益") != null);
        assertEquals(4, TrainingMyTests.routes(server).worker(TrainingMyTests.WORKER_NUM).tasks.size());
        TrainingMyTests.dialogText("确认").performClick();

        AppTests.waitFor("deleted", () -> TrainingMyTests.routes(server).worker(TrainingMyTests.WORKER_NUM).tasks.isEmpty());
        AppTests.waitFor("signed out", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(FWPlusSP.getInstance().getPreferencesVal("Cookie", null));
    }
}
