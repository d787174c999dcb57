/*
 * Drives the feedback screen, and the album it opens for pictures, against a signed-in stub
 * server. The first test takes a feedback from a refused incomplete commit, through choosing a
 * type and typing text, to the request the server records and the closing result dialog. The other
 * three start from albumFromFeedback, which seeds a six-picture gallery before the feedback screen
 * opens. They then read the album's pick count, shown on its finish button, across the pick limit,
 * a folder change and a cancelled opening.
 */
package com.mivaro.fwplus.my.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MediaStoreImages;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.custome.view.activity.AlbumActivity;
import com.mivaro.fwplus.custome.view.activity.ImageFileActivity;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.stubserver.StubServer;
import com.mivaro.stubserver.TrainingMyRoutes;
import com.mivaro.yunxin.fwchat.ChatTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void aTypedFeedbackIsSentAndAnIncompleteOneIsHeldBack() {
        // The returned server is kept so that the sent feedback can be read back from its routes
        // later.
        StubServer server = TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        FwpTests.frame();
        AppTests.tapShown(activity.findViewById(R.id.feedback_img_one));   // a picture is added from the album
        // This only checks that the album was started; the album is never run here, so the commit
        // below still has no type and no text.
        FwpTests.started(activity, AlbumActivity.class);
        activity.findViewById(R.id.feedback_commit_btn).performClick();
        // A picture alone is not enough: the commit must stop at this dialog, which asks for the
        // feedback type and content.
        AppTests.waitFor("incomplete", () -> TrainingMyTests.dialogText("请补全反馈类型和反馈内容信息") != null);
        TrainingMyTests.dialogText(activity.getString(R.string.my_settings_activity_10)).performClick();

        // The tap sits inside the wait, so it is repeated until the latest dialog is the type
        // picker, which is recognised by its loopView wheel.
        AppTests.waitFor("types", () -> {
            AppTests.tapShown(activity.findViewById(R.id.feedback_type_layout));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.loopView) != null;
        });
        Dialog types = ShadowDialog.getLatestDialog();
        // Confirming without turning the wheel takes its current entry, which the next line
        // expects to be 功能建议.
        types.findViewById(R.id.txt_sure).performClick();
        assertEquals("功能建议", ((TextView) activity.findViewById(R.id.feedback_type_selected_tv)).getText().toString());
        ((EditText) activity.findViewById(R.id.feedback_content_tv)).setText("希望增加夜间模式");
        activity.findViewById(R.id.feedback_commit_btn).performClick();

        // The server's routes are read until one feedback is recorded; its fields are then checked
        // against the chosen type, the typed text and the signed-in worker's number.
        AppTests.waitFor("sent", () -> TrainingMyTests.routes(server).feedbacks().size() == 1);
        TrainingMyRoutes.Feedback sent = TrainingMyTests.routes(server).feedbacks().get(0);
        assertEquals("F01", sent.typeCode);
        assertEquals("希望增加夜间模式", sent.opinion);
        assertEquals(TrainingMyTests.WORKER_NUM, sent.custNum);
        // Requiring the activity to still be open means the finish checked below comes from
        // tapping this result dialog's button, not from the send itself.
        AppTests.waitFor("result", () -> TrainingMyTests.dialogText(activity.getString(R.string.my_settings_activity_10)) != null
                && !activity.isFinishing());
        TrainingMyTests.dialogText(activity.getString(R.string.my_settings_activity_10)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureTakenOutAtTheLimitStaysOutWhenAnotherIsPicked() {
        AlbumActivity album = albumFromFeedback();   // three pictures at most
        GridView grid = album.findViewById(R.id.myGrid);
        // three picked, the first taken out again at the limit, then the fourth picked
        for (int position : new int[]{0, 1, 2, 0, 3}) {
            // Each position's view is built fresh from the adapter and its first toggle is
            // clicked. With positions 0, 1, 2, 0, 3 the count goes 1, 2, 3, 2, 3, so finish(3)
            // shows position 0 stayed unpicked after it was taken out at the limit.
            ChatTests.firstToggle(grid.getAdapter().getView(position, null, grid)).performClick();
        }
        assertEquals(album.getString(R.string.finish) + "(3)", ((Button) album.findViewById(R.id.ok_button)).getText().toString());
    }

    @Test
    public void aPicturePickedInOneFolderStaysPickedWhenOneOfAnotherFolderIsPicked() {
        AlbumActivity album = albumFromFeedback();
        GridView grid = album.findViewById(R.id.myGrid);
        ChatTests.firstToggle(grid.getAdapter().getView(0, null, grid)).performClick();   // a picture of Camera
        album.findViewById(R.id.tx_photo).performClick();
        // The folder list is started for a result. Building it from that same intent and handing
        // its result intent back to the album repeats the round trip a user makes.
        Intent pick = FwpTests.started(album, ImageFileActivity.class);
        ImageFileActivity folders = Robolectric.buildActivity(ImageFileActivity.class, pick).setup().get();
        ((GridView) folders.findViewById(R.id.fileGridView)).performItemClick(null, 1, 1);   // Screenshots
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
        // Position 0 now lies in the Screenshots folder, so a count of 2 shows the Camera pick was
        // kept across the folder switch.
        ChatTests.firstToggle(grid.getAdapter().getView(0, null, grid)).performClick();   // a picture of Screenshots
        assertEquals(album.getString(R.string.finish) + "(2)", ((Button) album.findViewById(R.id.ok_button)).getText().toString());
    }

    @Test
    public void aPicturePickedInAnEarlierOpeningIsNotPickedAgain() {
        AlbumActivity album = albumFromFeedback();
        GridView grid = album.findViewById(R.id.myGrid);
        ChatTests.firstToggle(grid.getAdapter().getView(0, null, grid)).performClick();
        album.findViewById(R.id.tx_title_calcel).performClick();   // the pick is cancelled
        album = albumFromFeedback();
        grid = album.findViewById(R.id.myGrid);
        // A different position is picked after reopening. finish(1) rather than finish(2) shows
        // the cancelled pick from the first opening did not carry over.
        ChatTests.firstToggle(grid.getAdapter().getView(1, null, grid)).performClick();
        assertEquals(album.getString(R.string.finish) + "(1)", ((Button) album.findViewById(R.id.ok_button)).getText().toString());
    }

    /** The album that the feedback's add-picture opens, on a gallery of four pictures in Camera and two in Screenshots. */
    private static AlbumActivity albumFromFeedback() {
        TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        // Each row has an id, a file path and a folder name, with paths running from IMG_0001.jpg
        // to IMG_0006.jpg as i goes from 1 to 6.
        MatrixCursor gallery = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        for (int i = 1; i <= 6; i++) {
            gallery.addRow(new Object[]{String.valueOf(i), "/sdcard/DCIM/IMG_000" + i + ".jpg", i <= 4 ? "Camera" : "Screenshots"});
        }
        // The cursor is held before any activity is built, so it is already in place when the
        // album reads the gallery.
        MediaStoreImages.hold(gallery);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        FwpTests.frame();
        AppTests.tapShown(activity.findViewById(R.id.feedback_img_one));
        // The album is built from the very intent the feedback screen started, so it receives the
        // same extras the feedback screen put on it.
        return Robolectric.buildActivity(AlbumActivity.class, FwpTests.started(activity, AlbumActivity.class)).setup().get();
    }
}
