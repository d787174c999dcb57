/*
 * Checks the personal info screen against the stub server's worker profile. One test reads the
 * name, phone and masked ID card shown when the screen is opened from the My tab, checks that the
 * locally stored name is encrypted, and then reopens the screen with a 15-digit card. The other
 * test picks a career from a wheel dialog and saves it, then checks the server, the local user and
 * a reopened screen.
 */
package com.mivaro.fwplus.my.view;

import android.app.Dialog;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.custome.view.wheelview.WheelView;
import com.mivaro.fwplus.dao.db.LoginDb;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.stubserver.FwpRoutes;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonnalInfoActivityTest {

    @Test
    public void fromTheMyTabTheNamePhoneAndCardsShowInPlainTextAndAreStoredEncrypted() {
        PersonnalInfoActivity activity = FwpTests.fromMyTab(FwpTests.WORKER, R.id.rl_my_info, PersonnalInfoActivity.class);
        TextView name = activity.findViewById(R.id.txt_name);
        FwpTests.waitFor("profile", () -> name.getText().length() > 0);
        assertEquals("王小明", name.getText().toString());
        assertEquals(FwpTests.WORKER, ((TextView) activity.findViewById(R.id.txt_mobile)).getText().toString());
        // An 18-digit card keeps only its first two and last two digits visible.
        assertEquals("32**************34", ((TextView) activity.findViewById(R.id.txt_id)).getText().toString());
        assertEquals(FwpTests.WORKER, ((TextView) activity.findViewById(R.id.txt_suning)).getText().toString());
        // The screen shows plain text, while the name stored in LoginDb must test as encrypted.
        assertTrue(AesEncryptionUtil.isEncrypted(LoginDb.getInstance().getUserInfo().getCustName()));

        // reopened with a 15-digit ID card: its first two digits and the stars
        FwpTests.worker(FwpTests.WORKER).cardNum = "320102900101123";
        TextView id = Robolectric.buildActivity(PersonnalInfoActivity.class).setup().get().findViewById(R.id.txt_id);
        FwpTests.waitFor("15-digit card", () -> id.getText().length() > 0);
        assertEquals("32**************", id.getText().toString());
    }

    @Test
    public void aChosenCareerIsSavedOnTheServerAndInTheLocalUser() {
        StubServer server = TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        PersonnalInfoActivity activity = Robolectric.buildActivity(PersonnalInfoActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.txt_name);
        AppTests.waitFor("profile", () -> name.getText().length() > 0);

        activity.findViewById(R.id.ll_career).performClick();
        AppTests.waitFor("careers", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog careers = ShadowDialog.getLatestDialog();
        ((WheelView) careers.findViewById(R.id.loopView)).setCurrentItem(2);
        careers.findViewById(R.id.txt_sure).performClick();
        assertEquals("客服专员", ((TextView) activity.findViewById(R.id.txt_career)).getText().toString());

        // The save is triggered by the 完成 text, found anywhere in the window, not by a view id.
        AppTests.tapShown(TrainingMyTests.findText(activity.getWindow().getDecorView(), "完成"));
        FwpRoutes.Worker profile = server.routes(FwpRoutes.class).worker(server.accounts().byPhone(TrainingMyTests.WORKER));
        AppTests.waitFor("saved", () -> "O03".equals(profile.professionCode));
        // The area code 320102 is checked as well, so saving the career must still send the area.
        assertEquals("320102", profile.areaCode);
        AppTests.waitFor("stored", () -> "O03".equals(LoginDb.getInstance().getUserInfo().getProfessionCode()));

        // reopened, the page shows the saved career from the server's answer
        PersonnalInfoActivity again = Robolectric.buildActivity(PersonnalInfoActivity.class).setup().get();
        TextView career = again.findViewById(R.id.txt_career);
        AppTests.waitFor("career shown", () -> "客服专员".equals(career.getText().toString()));
        // The address is shown as province, city and district joined by hyphens.
        assertEquals("江苏省-南京市-玄武区", ((TextView) again.findViewById(R.id.txt_address)).getText().toString());
    }
}
