/*
 * Tests the certification screen reached from personal info's authority row for an account that
 * starts uncertified. A shared path opens the screen and confirms its notice. Each test then uses
 * either the student form shown without a tab tap, the staff form on the middle tab or the social
 * form on the right tab. The student and social forms are filled by one helper that drives the
 * school or company picker, the education and date dialogs and two camera photos. After that the
 * test reads what the stub server received. The staff form is checked with a refused and an
 * accepted employee number, and the staff and social forms are both checked for how they mask a
 * fifteen-digit identity number.
 */
package com.mivaro.fwplus.my.auth;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.my.view.GetSocietyCompanyActivity;
import com.mivaro.fwplus.my.view.InstitutionsActivity;
import com.mivaro.fwplus.my.view.PersonnalInfoActivity;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.stubserver.FwpRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.stubserver.TrainingMyRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthorityActivityTest {
    /**
     * Phone number of the stub account each test signs in as; the server's worker record is looked
     * up by this number.
     */
    private static final String UNCERTIFIED = "13800000002";

    /** The authorisation screen as personal info's authority row opens it for the uncertified account, its notice confirmed. */
    private static AuthorityActivity fromPersonalInfo() {
        // The info screen's authority state must read the uncertified text before the row is
        // tapped, so the click acts on loaded data.
        PersonnalInfoActivity info = Robolectric.buildActivity(PersonnalInfoActivity.class).setup().get();
        TextView state = info.findViewById(R.id.txt_authority);
        AppTests.waitFor("authority state", () -> "未认证".equals(state.getText().toString()));
        info.findViewById(R.id.ll_authority).performClick();
        AuthorityActivity activity = FwpTests.follow(info, AuthorityActivity.class);
        AppTests.waitFor("notice", () -> TrainingMyTests.dialogText("确认") != null);
        TrainingMyTests.dialogText("确认").performClick();
        return activity;
    }

    /** The view of the tab's fragment once it shows. */
    private static View tab(AuthorityActivity activity, Class<?> fragment) {
        // Fragments are tagged with their class's full name, so that name both waits for and finds
        // the tab's fragment; the simple name only labels the wait.
        AppTests.waitFor(fragment.getSimpleName(), () -> activity.getSupportFragmentManager().findFragmentByTag(fragment.getName()) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    /**
     * Fills the student or social form (their views are the same) and submits it: the picker's match for the typed
     * name, a major, the first education, the picker's date, both photos from the camera.
     */
    private static void fillAndSubmit(AuthorityActivity activity, View form, Class<? extends Activity> pickerType, String typed)
            throws IOException {
        form.findViewById(R.id.ll_college).performClick();
        // The picker is started for a result, and its intent is kept so that the picker's answer
        // can be delivered back against the same request.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(pickerType, pick.intent).setup().get();
        RecyclerView matches = picker.findViewById(R.id.rcy_college);
        InputMethodManager keyboard = (InputMethodManager) picker.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The name is typed again on every poll, and the wait ends only when the match list is
        // visible and the soft keyboard is showing, so a search that starts late still gets its
        // input.
        AppTests.waitFor("matches", () -> {
            ((EditText) picker.findViewById(R.id.edit_college)).setText(typed);
            return matches.getVisibility() == View.VISIBLE && shadowOf(keyboard).isSoftInputVisible();
        });
        AppTests.tapShown(TrainingMyTests.shownRow(matches, 0).findViewById(R.id.rel_name));
        // The picker's result code and intent are handed to the form's activity by hand through
        // the shadow, as if the picker had returned.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // This first submit is made with the major still empty and must be refused with the toast
        // asking for the major before the major is typed.
        form.findViewById(R.id.ll_submit).performClick();
        AppTests.waitFor("major's placeholder refused", () -> "请填写专业！".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.edit_major)).setText("电气工程");
        form.findViewById(R.id.ll_education).performClick();
        // txt_sure confirms the education dialog at its initial choice, which the student test
        // later expects to be sent as the educational value.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
        AppTests.tapShown(form.findViewById(R.id.ll_day));
        FwpTests.clickInDialog("确定");
        // the content page's photo is taken, taken away with its delete button, and taken again
        AppTests.installCamera();
        // The ids are tapped in this order: card photo, content photo, the content photo's delete
        // button, content photo again. The delete tap skips the camera steps below because it
        // opens no source dialog.
        for (int upload : new int[] {R.id.img_upload, R.id.img_upload_content, R.id.img_delete_content, R.id.img_upload_content}) {
            FwpTests.frame();
            AppTests.tapShown(form.findViewById(upload));
            if (upload == R.id.img_delete_content) {
                continue;
            }
            FwpTests.frame();
            AppTests.tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_camera));
            ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
            // Each camera photo is 80 by 50 pixels, a ratio of 8 to 5.
            AppTests.takePhoto(camera.intent, 80, 50);
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
            // img_upload's photo is expected in img_student_card, and both content-photo taps are
            // expected in img_student_card_content.
            ImageView shown = form.findViewById(upload == R.id.img_upload ? R.id.img_student_card : R.id.img_student_card_content);
            // The check |width*5 - height*8| <= 8 accepts any scaled copy close to 8:5: the
            // half-size 40 by 25 gives 200 - 200 = 0.
            AppTests.waitFor("the photo on the form", () -> shown.getDrawable() != null
                    && Math.abs(shown.getDrawable().getIntrinsicWidth() * 5 - shown.getDrawable().getIntrinsicHeight() * 8) <= 8);
        }
        // This second submit, with every field filled, is the request the tests then read from the
        // stub server.
        form.findViewById(R.id.ll_submit).performClick();
    }

    @Test
    public void fromPersonalInfoAStaffMemberIsCertifiedByHisEmployeeNumberAndAWrongOneIsRefused() {
        StubServer server = TrainingMyTests.signedIn(UNCERTIFIED);
        AuthorityActivity activity = fromPersonalInfo();
        activity.findViewById(R.id.tab_middle).performClick();
        View staff = tab(activity, SuningStaffFragment.class);
        // The staff form shows the account holder's name from the stub profile before anything is
        // typed.
        assertEquals("李新", ((TextView) staff.findViewById(R.id.txt_name)).getText().toString());

        EditText number = staff.findViewById(R.id.edit_number);
        number.setText("19059999");
        staff.findViewById(R.id.ll_submit).performClick();
        AppTests.waitFor("refusal", () -> "工号不存在".equals(ShadowToast.getTextOfLatestToast()));

        number.setText("19050001");
        staff.findViewById(R.id.ll_submit).performClick();
        AppTests.waitFor("certified", () -> TrainingMyTests.dialogText("恭喜") != null);
        // The stub's worker record is read directly to confirm that certification set
        // innerSnIdentity to 1 on the server side.
        FwpRoutes.Worker profile = server.routes(FwpRoutes.class).worker(server.accounts().byPhone(UNCERTIFIED));
        assertEquals(1, profile.innerSnIdentity);
        TrainingMyTests.dialogText("确定").performClick();
        // Confirming the success dialog sets RESULT_OK and names the staff form in the fragment
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("suningstaff", shadowOf(activity).getResultIntent().getStringExtra("fragment"));
    }

    @Test
    public void anOldFifteenDigitIdentityNumberShowsMaskedOnEachForm() {
        StubServer server = TrainingMyTests.signedIn(UNCERTIFIED);
        // The stub's stored identity number is replaced before the screen opens, so both forms
        // load the fifteen-digit value.
        server.routes(FwpRoutes.class).worker(server.accounts().byPhone(UNCERTIFIED)).cardNum = "320102950202345";
        AuthorityActivity activity = fromPersonalInfo();
        activity.findViewById(R.id.tab_middle).performClick();
        // The expected mask keeps only the first two digits, and the social form below must show
        // the same string.
        assertEquals("32**************", ((TextView) tab(activity, SuningStaffFragment.class).findViewById(R.id.txt_id)).getText().toString());
        activity.findViewById(R.id.tab_right).performClick();
        assertEquals("32**************", ((TextView) tab(activity, SocietyAuthFragment.class).findViewById(R.id.txt_id)).getText().toString());
    }

    @Test
    public void fromPersonalInfoAStudentPicksHisSchoolAndSendsHisCardsPhotosForReview() throws IOException {
        StubServer server = TrainingMyTests.signedIn(UNCERTIFIED);
        AuthorityActivity activity = fromPersonalInfo();
        View form = tab(activity, UndergraduateAuthorityFragment.class);
        ((EditText) form.findViewById(R.id.edit_number)).setText("2021001");
        fillAndSubmit(activity, form, InstitutionsActivity.class, "东南");

        // Waiting for isFinishing marks that the final submit went through and the screen closed
        // itself.
        AppTests.waitFor("sent", activity::isFinishing);
        // The stub's training routes keep the received request under the worker id, in the college
        // slot for the student form.
        TrainingMyRoutes.Auth sent = TrainingMyTests.routes(server).worker("7000000102").college;
        assertEquals("C1002", sent.collegeCode);
        assertEquals("2021001", sent.studentId);
        assertEquals("高中", sent.educational);
        assertEquals(1, sent.flag);
        // the camera's 80 x 50 photo, read at half its size
        BitmapFactory.Options photo = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size of the uploaded front image. The camera's 80 by
        // 50 photo must arrive at half size, 40 by 25.
        photo.inJustDecodeBounds = true;
        try (InputStream in = new URL(sent.frontImage).openStream()) {
            BitmapFactory.decodeStream(in, null, photo);
        }
        assertEquals("40x25", photo.outWidth + "x" + photo.outHeight);
        assertEquals("undergraduate", shadowOf(activity).getResultIntent().getStringExtra("fragment"));
    }

    @Test
    public void fromPersonalInfoAWorkerPicksHisCompanyAndSendsHisProofsPhotosForReview() throws IOException {
        StubServer server = TrainingMyTests.signedIn(UNCERTIFIED);
        AuthorityActivity activity = fromPersonalInfo();
        activity.findViewById(R.id.tab_right).performClick();
        fillAndSubmit(activity, tab(activity, SocietyAuthFragment.class), GetSocietyCompanyActivity.class, "安居");

        AppTests.waitFor("sent", activity::isFinishing);
        // The social form's request lands in the social slot, yet its company code is still read
        // from the collegeCode field.
        TrainingMyRoutes.Auth sent = TrainingMyTests.routes(server).worker("7000000102").social;
        assertEquals("E2001", sent.collegeCode);
        assertEquals(1, sent.flag);
        assertEquals("company", shadowOf(activity).getResultIntent().getStringExtra("fragment"));
    }
}
