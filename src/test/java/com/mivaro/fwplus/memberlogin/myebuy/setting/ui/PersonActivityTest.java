/*
 * Tests the member profile page that is opened from settings. Each test starts from a signed-in
 * member whose server-side profile object the test can read or preset. The tests tap rows and
 * follow the screens and dialogs those taps open. They then wait until both the page's text and
 * the profile record held by the test server show the change. One test also walks the camera and
 * crop hand-offs by writing the images those apps would return, and then measures the redrawn
 * avatar through its shader matrix.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.PhoneWalkTest;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.view.wheel.WheelView;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.stubserver.MemberAccountRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {

    @Test
    public void editsNicknameAndSexAndOpensTheRealNameCheck() {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        PersonActivity person = openPerson();
        TextView nick = person.findViewById(R.id.tv_member_nickname);
        // The page fills its fields after its profile request answers, so every check on shown
        // text waits instead of reading once.
        MemberTests.waitFor("nickname", () -> "小王师傅".contentEquals(nick.getText()));
        // the 实名认证 row shows the state and opens the check page of the stand-in's member host
        TextView realName = person.findViewById(R.id.tv_stockholder_state);
        MemberTests.waitFor("real-name state", () -> "未认证".contentEquals(realName.getText()));
        MemberTests.tapShown(person, R.id.ll_stockholder_auth);
        // The real-name row hands its page address to the web view screen in this extra, which is
        // read from the intent the tap started.
        String url = shadowOf(person).getNextStartedActivity().getStringExtra(SuningBaseIntent.EXTRA_WEBVIEW_URL);
        assertTrue(url, url.startsWith(MemberTests.server.getBaseUrl() + "mrs/"));
        // the web view's cookie store holds the member's session for the page's host: the page opens signed in
        String page = FwpTests.web(url, CookieManager.getInstance().getCookie(url)).body;
        assertTrue(page, page.contains("账户 138****0001 未认证。"));

        MemberTests.tapShown(person, R.id.ll_member_info_nickname);
        ModifyNickNameActivity modify = MemberTests.follow(person, ModifyNickNameActivity.class);
        EditText edit = modify.findViewById(R.id.edt_nickname);
        assertEquals("小王师傅", edit.getText().toString());
        edit.setText("老王师傅2");
        MemberTests.tapShown(modify, R.id.btn_save);
        MemberTests.waitFor("nickname saved", modify::isFinishing);
        // The saved nickname is read from the member record after the edit screen finishes, which
        // shows the save reached the server before the screen closed.
        assertEquals("老王师傅2", MemberTests.member().nickName);

        MemberTests.tapShown(person, R.id.rl_member_sex);
        MemberTests.tapInDialog(R.id.btn_female);
        TextView sexText = person.findViewById(R.id.tv_member_sex);
        String female = person.getString(R.string.myebuy_act_myebuy_sex_female);
        MemberTests.waitFor("sex saved", () -> female.contentEquals(sexText.getText()));
        // The profile object returned by signIn is the one the server updates, so the sex
        // request's effect is checked directly on it.
        assertEquals(MemberAccountRoutes.GENDER_FEMALE, profile.gender);
    }

    @Test
    public void setsTheBirthday() {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        PersonActivity person = openPerson();
        TextView birth = person.findViewById(R.id.tv_member_birth);
        String notice = person.getString(R.string.myebuy_act_myebuy_birthday_notice);
        MemberTests.waitFor("no birthday yet", () -> notice.contentEquals(birth.getText()));

        MemberTests.tapShown(person, R.id.rl_member_birth);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel_year)).setCurrentItem(1990 - 1950);
        ((WheelView) dialog.findViewById(R.id.wheel_month)).setCurrentItem(5 - 1);
        ((WheelView) dialog.findViewById(R.id.wheel_day)).setCurrentItem(12 - 1);
        MemberTests.tapInDialog(R.id.time_confirm);
        // The page shows month and day without leading zeros, while the server stores the
        // zero-padded form asserted on the next line.
        MemberTests.waitFor("birthday saved", () -> "1990-5-12".contentEquals(birth.getText()));
        assertEquals("1990-05-12", profile.birthday);
    }

    @Test
    public void oneKeyDeleteClearsTheChosenDetails() {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        // The profile is preset before the page opens, so the page loads these values and the
        // dialog offers them for deletion.
        profile.birthday = "1990-05-12";
        profile.gender = MemberAccountRoutes.GENDER_FEMALE;
        PersonActivity person = openPerson();
        TextView birth = person.findViewById(R.id.tv_member_birth);
        MemberTests.waitFor("birthday", () -> "1990-05-12".contentEquals(birth.getText()));

        MemberTests.tap(person, R.id.delete_userinfo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.info_recycle);
        // The dialog's list fills its rows after layout, so the test waits until all four rows
        // exist before tapping into them.
        MemberTests.waitFor("rows", () -> rows.getChildCount() == 4);
        PhoneWalkTest.assertProblems("delete dialog", dialog.getWindow().getDecorView());
        // rows: head picture, nickname, sex, birthday
        AppTests.tapShown(rows.getChildAt(2).findViewById(R.id.check_delete));
        // Only the sex and birthday rows are checked, so the nickname must survive the deletion.
        // The assertion on the member's nickname below proves that.
        AppTests.tapShown(rows.getChildAt(3).findViewById(R.id.check_delete));
        AppTests.tapShown(dialog.findViewById(R.id.button_sure));
        MemberTests.waitFor("deleted", () -> profile.birthday.isEmpty());
        // A cleared sex is stored as this fixed code rather than as an empty string, unlike the
        // birthday.
        assertEquals("124000000000", profile.gender);
        assertEquals("小王师傅", MemberTests.member().nickName);
        String notice = person.getString(R.string.myebuy_act_myebuy_birthday_notice);
        MemberTests.waitFor("birthday cleared on screen", () -> notice.contentEquals(birth.getText()));
    }

    @Test
    public void takesAPhotoForTheAvatarAndUploadsIt() throws Exception {
        MemberAccountRoutes.Profile profile = MemberTests.signIn();
        // Both permissions are granted and external storage is mounted up front, because the photo
        // path below writes into the external cache.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonActivity person = openPerson();
        MemberTests.tapShown(person, R.id.ll_member_info_header);
        // the app first says why it wants the camera and storage
        MemberTests.waitFor("permission note", () -> MemberTests.dialogShows(R.id.btn_cdialog_right));
        MemberTests.tapInDialog(R.id.btn_cdialog_right);
        MemberTests.waitFor("picture choice", () -> MemberTests.dialogShows(R.id.btn_picture_selectfrom_camera));
        MemberTests.tapInDialog(R.id.btn_picture_selectfrom_camera);

        // the camera app writes its photo where the app asked
        ShadowActivity.IntentForResult camera = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // (the app's FileProvider maps external_bitmap/ to the external cache's bitmap/; the shadow content
        // resolver's streams can't be closed on this JDK, so the file is written directly)
        assertEquals("com.mivaro.fwplus.fileprovider", photo.getAuthority());
        // The content URI's last path segment is the file name. Writing it under the external
        // cache's bitmap directory puts the JPEG where that URI resolves.
        try (OutputStream out = new FileOutputStream(new File(new File(person.getExternalCacheDir(), "bitmap"), photo.getLastPathSegment()))) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera reports success with no data intent, since the photo was written to the
        // requested output instead of being returned.
        shadowOf(person).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // the crop app writes the 200 x 200 cut where the app asked
        ShadowActivity.IntentForResult crop = shadowOf(person).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request asks for a 200-pixel-wide output, matching the 200 x 200 image written
        // next.
        assertEquals(200, crop.intent.getIntExtra("outputX", 0));
        ByteArrayOutputStream cut = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, cut);
        // The crop output is a plain file URI, so its path is opened directly.
        try (OutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(cut.toByteArray());
        }
        shadowOf(person).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        MemberTests.waitFor("uploaded", () -> profile.headPicture != null);
        // The uploaded bytes must equal the crop output byte for byte, so the app sends the cut
        // file without re-encoding it.
        assertArrayEquals(cut.toByteArray(), profile.headPicture);
        // the page opened again shows the 200 x 200 upload, loaded from the image host (which draws any
        // picture it has not been given at the size its name asks, 120 x 120)
        CircleImageView head = openPerson().findViewById(R.id.hiv_member_info_header);
        // A fresh page is opened so the avatar is loaded from the server again. The wait ends when
        // the drawn picture measures 200 wide, not the 120-wide default.
        MemberTests.waitFor("the uploaded picture", () -> pictureWidth(head) == 200);
    }

    /** The width of the picture the circle draws, whose shader scales it to the view's width (0 for none). */
    private static int pictureWidth(CircleImageView view) {
        // This returns 0 before layout and while the view still holds a drawable that is not the
        // shaped picture, so the wait above keeps polling.
        if (!(view.getDrawable() instanceof ShapeDrawable) || view.getWidth() == 0) {
            return 0;
        }
        // The nine values are the 3 x 3 matrix in row order, and MSCALE_X is its horizontal scale.
        float[] m = new float[9];
        Matrix matrix = new Matrix();
        ((ShapeDrawable) view.getDrawable()).getPaint().getShader().getLocalMatrix(matrix);
        matrix.getValues(m);
        // The view width divided by the shader's scale gives the picture's own width. For example,
        // a 120-pixel view drawing a 200-pixel picture has a scale of 0.6, and 120 / 0.6 gives
        // 200.
        return Math.round(view.getWidth() / m[Matrix.MSCALE_X]);
    }

    private static PersonActivity openPerson() {
        // Each call opens a new page from the settings header row, so a second call gives a page
        // that loads the profile again.
        return MemberTests.fromSettings(R.id.ll_member_info_header, PersonActivity.class);
    }
}
