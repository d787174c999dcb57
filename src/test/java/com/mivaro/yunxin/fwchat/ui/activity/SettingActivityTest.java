/*
 * Tests the chat settings screen. The first test checks that the vibration and default-away
 * choices are saved through SettingUtil and shown by a new instance. The others walk the avatar
 * flow in ModifyHeaderImgActivity: an album picture through AlbumActivity and ClipPictureActivity,
 * a default head from the grid, or a camera photo, then Save. Each started screen is built from
 * its parent's recorded intent, and results are passed back innermost first. The tests then check
 * the stub server's upload, the agent's photo and the stored user info.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.stubserver.ChatRoutes;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.utils.SettingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh server per test keeps one test's uploads and photo changes from reaching the
        // next.
        server = ChatTests.freshServer();
    }

    @Test
    public void vibrationOffAndAwayByDefaultAreKeptForTheNextVisit() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Vibration must be on before the tap, so that the tap turns it off.
        assertTrue(SettingUtil.isVibration(activity));
        // A frame is run first so the views are laid out before tapShown taps them.
        FwpTests.frame();
        AppTests.tapShown(activity.findViewById(R.id.vibration_switch));
        AppTests.tapShown(activity.findViewById(R.id.busy_root));
        assertFalse(SettingUtil.isVibration(activity));
        // The away row stores "3" as the default status.
        assertEquals("3", SettingUtil.getDefaultStatus(activity));

        // A second instance has to read the saved choices; nothing carries over from the first
        // object.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        FwpTests.frame();
        View busy = again.findViewById(R.id.busy_checked);
        // Checks that the away mark is really drawn, both shown and with a height, and not just
        // marked visible.
        assertTrue("the away check mark shows", busy.isShown() && busy.getHeight() > 0);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.online_checked).getVisibility());
    }

    /** The avatar screen as the settings open it. */
    private static ModifyHeaderImgActivity changeAvatar() {
        // Opens the avatar screen the way the settings screen does: tap the row, then build the
        // activity from the intent it started.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_modify_header_img).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(ModifyHeaderImgActivity.class, next).setup().get();
    }

    /** Picks the album's picture as the avatar, through the album and the crop screen. */
    private static void pickFromAlbum(ModifyHeaderImgActivity page) throws IOException {
        // The album is filled before the album screen loads.
        ChatTests.albumWithOnePicture();
        page.findViewById(R.id.tv_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_local).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, pick).setup().get();
        GridView grid = album.findViewById(R.id.myGrid);
        // The first cell is built straight from the grid's adapter, and tapping its toggle picks
        // that picture and starts the crop screen.
        ChatTests.firstToggle(grid.getAdapter().getView(0, null, grid)).performClick();
        Intent crop = shadowOf(album).getNextStartedActivity();
        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, crop).setup().get();
        TrainingMyTests.findText(clip.getWindow().getDecorView(), "使用").performClick();
        // The order matters: the crop result goes to the album first, and only then is the album's
        // result passed to the avatar page against the pick intent.
        shadowOf(album).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        shadowOf(page).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    @Test
    public void anAlbumPictureSavedAsTheAvatarIsUploadedAndShown() throws IOException {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        ModifyHeaderImgActivity page = changeAvatar();
        pickFromAlbum(page);
        TrainingMyTests.findText(page.getWindow().getDecorView(), "保存").performClick();
        ChatTests.waitFor("the page closed", page::isFinishing);
        ChatRoutes chat = server.routes(ChatRoutes.class);
        // The server must hold a non-empty upload under the agent's new userPhoto.
        assertTrue(chat.upload(agent.userPhoto) != null && chat.upload(agent.userPhoto).length > 0);
        String shown = YunTaiChatConfig.getInstance(page).getUserInfo().userPhoto;
        // The stored user info points at a local temp.jpg that is not empty.
        assertTrue(shown.endsWith("temp.jpg") && new File(shown).length() > 0);
    }

    @Test
    public void anAlbumPictureChosenAfterADefaultHeadIsUploaded() throws IOException {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        ModifyHeaderImgActivity page = changeAvatar();
        GridView heads = page.findViewById(R.id.gv_icons);
        FwpTests.frame();
        // A default head, the fifth at index 4, is picked first, so the album picture chosen
        // afterwards has to replace it.
        AppTests.tapShown(heads.getChildAt(4).findViewById(R.id.item_im));
        pickFromAlbum(page);
        TrainingMyTests.findText(page.getWindow().getDecorView(), "保存").performClick();
        ChatTests.waitFor("the page closed", page::isFinishing);
        ChatRoutes chat = server.routes(ChatRoutes.class);
        assertTrue(chat.upload(agent.userPhoto) != null && chat.upload(agent.userPhoto).length > 0);
    }

    @Test
    public void aDefaultHeadChosenAfterACameraPhotoIsSavedOnTheServer() throws IOException {
        ChatRoutes.Agent agent = ChatTests.connect(server);
        ModifyHeaderImgActivity page = changeAvatar();
        // Sets up mounted external storage, one camera and a camera app before the camera option
        // is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        AppTests.installCamera();
        page.findViewById(R.id.tv_upload).performClick();
        FwpTests.frame();
        AppTests.tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_camera));
        Intent capture = shadowOf(page).getNextStartedActivity();
        // Takes an 80×60 photo for the capture intent.
        AppTests.takePhoto(capture, 80, 60);
        // The result carries no data intent; the page is still expected to start the crop screen
        // next.
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);
        // the photo in the crop screen, its cut taken as the avatar
        Intent crop = shadowOf(page).getNextStartedActivity();
        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, crop).setup().get();
        assertFalse("the crop screen read the photo", clip.isFinishing());
        TrainingMyTests.findText(clip.getWindow().getDecorView(), "使用").performClick();
        shadowOf(page).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // The cropped avatar is 300 wide, even though the photo was 80 wide.
        assertEquals(300, ((ImageView) page.findViewById(R.id.image)).getDrawable().getIntrinsicWidth());
        GridView heads = page.findViewById(R.id.gv_icons);
        FwpTests.frame();
        // The first two heads share a top edge, so the grid places them in one row.
        assertEquals("heads side by side", heads.getChildAt(0).getTop(), heads.getChildAt(1).getTop());
        AppTests.tapShown(heads.getChildAt(4).findViewById(R.id.item_im));
        TrainingMyTests.findText(page.getWindow().getDecorView(), "保存").performClick();
        // The head at index 4 is expected to be saved as "head05.png", replacing the camera photo.
        ChatTests.waitFor("the head on the server", () -> "head05.png".equals(agent.userPhoto));
    }
}
