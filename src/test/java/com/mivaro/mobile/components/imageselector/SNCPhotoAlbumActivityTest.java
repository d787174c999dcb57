/*
 * Tests the image picker: the album grid that lists media-store pictures, picking up to a limit
 * and returning the picks, and the two preview screens across a recreation like a screen turn.
 * openAlbum writes small files, feeds their paths to MediaStoreImages as a cursor, and opens the
 * album with a limit of two. Each test then taps grid rows and checks the result or the started
 * intent. A turn is simulated by saving state from one controller, destroying it, and setting up a
 * new activity from the same intent plus that Bundle.
 */
package com.mivaro.mobile.components.imageselector;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.MediaStoreImages;
import com.mivaro.mobile.components.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SNCPhotoAlbumActivityTest {

    @Test
    public void listsTheImagesAndReturnsTheSelectedOnesUpToTheLimit() throws Exception {
        // three pictures in the device's media store, newest first
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        // Grid positions follow the order the names are given, so c.jpg is position 0 and a.png is
        // position 2.
        SNCPhotoAlbumActivity activity = openAlbum(dir, "c.jpg", "b.jpg", "a.png");
        GridView grid = activity.findViewById(R.id.sn_c_gdv_pre_showpic);

        ListAdapter adapter = grid.getAdapter();
        // Taps the select icon of all three rows; with picnum set to 2, only the first two picks
        // may count.
        for (int i = 0; i < 3; i++) {
            adapter.getView(i, null, grid).findViewById(R.id.img_select).performClick();
        }
        // Confirming must finish the album with result code 4354 and the picked paths in the
        // "selected" list extra.
        activity.findViewById(R.id.sn_c_photo_album_ensure).performClick();
        assertEquals(4354, shadowOf(activity).getResultCode());
        ArrayList<String> selected = shadowOf(activity).getResultIntent().getStringArrayListExtra("selected");
        // the third tap is over the limit of two
        assertEquals(Arrays.asList(new File(dir, "c.jpg").getPath(), new File(dir, "b.jpg").getPath()), selected);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFullPreviewStaysOnItsPictureWhenThePhoneIsTurned() throws Exception {
        SNCPhotoAlbumActivity album = openAlbum(RuntimeEnvironment.getApplication().getFilesDir(), "b.jpg", "a.jpg");
        GridView grid = album.findViewById(R.id.sn_c_gdv_pre_showpic);

        // the user opens the second picture full size, then turns the phone
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // The intent is taken from the album, so the preview is started exactly as the album would
        // start it.
        Intent open = shadowOf(album).getNextStartedActivity();
        Bundle state = new Bundle();
        // This first instance exists only to fill the saved Bundle; it is destroyed before the
        // second instance is set up from the same intent and that state.
        Robolectric.buildActivity(SNCPhotoAlbumPreviewTotalActivity.class, open).setup()
                .saveInstanceState(state).pause().stop().destroy();
        SNCPhotoAlbumPreviewTotalActivity turned = Robolectric.buildActivity(
                SNCPhotoAlbumPreviewTotalActivity.class, open).setup(state).get();
        // The restored preview must not finish itself on start, which it would do with an empty
        // picture list.
        assertFalse(turned.isFinishing());
        ViewPager pager = turned.findViewById(R.id.sn_c_photo_album_preview_view_pager);
        // Position 1 is the picture opened in the grid, so the restored pager must come back on it
        // and not on the first picture.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void thePreviewKeepsAPictureTakenOutWhenThePhoneIsTurned() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        SNCPhotoAlbumActivity album = openAlbum(dir, "b.jpg", "a.jpg");
        GridView grid = album.findViewById(R.id.sn_c_gdv_pre_showpic);

        // the user picks both pictures, previews them, takes the first out, then turns the phone
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_select).performClick();
        }
        // The preview button starts the preview screen on the pictures picked so far.
        album.findViewById(R.id.sn_c_photo_album_preview).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        ActivityController<SNCPhotoAlbumPreviewActivity> preview =
                Robolectric.buildActivity(SNCPhotoAlbumPreviewActivity.class, delivered(open)).setup();
        // Taps img_select on the shown picture, taking it out of the selection before the state is
        // saved.
        preview.get().findViewById(R.id.img_select).performClick();
        Bundle state = new Bundle();
        preview.saveInstanceState(state).pause().stop().destroy();
        SNCPhotoAlbumPreviewActivity turned =
                Robolectric.buildActivity(SNCPhotoAlbumPreviewActivity.class, delivered(open)).setup(state).get();

        ViewPager pager = turned.findViewById(R.id.sn_c_photo_album_preview_view_pager);
        // Only one picture may remain after restoration, so the removal must survive the turn.
        assertEquals(1, pager.getAdapter().getCount());
        // Cancel returns the remaining pictures as the previewData extra of the result intent.
        turned.findViewById(R.id.sn_c_photo_album_cancel).performClick();
        ArrayList<SNCPhotoAlbumGridItemInfo> out = shadowOf(turned).getResultIntent().getParcelableArrayListExtra("previewData");
        assertEquals(new File(dir, "b.jpg").getPath(), out.get(0).getPhotoPath());
    }

    @Test
    public void thePreviewOpenedWithNoPicturesCloses() {
        AppTests.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SNCPhotoAlbumPreviewActivity.class)
                .putParcelableArrayListExtra("previewData", new ArrayList<SNCPhotoAlbumGridItemInfo>());
        // An empty previewData list must make the preview finish during setup.
        assertTrue(Robolectric.buildActivity(SNCPhotoAlbumPreviewActivity.class, intent).setup().get().isFinishing());
    }

    /** The intent as a started screen gets it: a copy through a parcel, not the caller's own lists. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading; otherwise createFromParcel would start
        // reading from the end of what was written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** Puts the pictures in the device's media store in the given order and opens the album on them, two at most to pick. */
    private static SNCPhotoAlbumActivity openAlbum(File dir, String... names) throws Exception {
        AppTests.server();
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, so the album's storage access does not
        // wait on a runtime permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        dir.mkdirs();
        // The cursor has only the DATA column, with one row per file path in the order the names
        // are given.
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String name : names) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file gets three bytes, so it exists on disk with a non-zero length.
                out.write(new byte[]{1, 2, 3});
            }
            images.addRow(new Object[]{file.getPath()});
        }
        MediaStoreImages.hold(images);

        // picnum 2 sets the pick limit of two that the tests rely on.
        Intent intent = new Intent(app, SNCPhotoAlbumActivity.class).putExtra("picnum", 2);
        SNCPhotoAlbumActivity activity = Robolectric.buildActivity(SNCPhotoAlbumActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.sn_c_gdv_pre_showpic);
        // The grid is filled after the screen starts, so the test polls until it holds one entry
        // per name.
        AppTests.waitFor("pictures", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == names.length);
        return activity;
    }
}
