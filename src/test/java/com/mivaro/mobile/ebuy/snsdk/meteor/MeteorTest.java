/*
 * Tests the Meteor image loader against the stub image server inside Robolectric. A first load
 * fetches the picture over HTTP and shows it as a SuningDrawable, and a repeat load on the same
 * screen is served from memory with no second request. A missing image is reported as a failed
 * ImageInfo to a LoadListener. The second test fills the disk cache past its size and checks that
 * a picture read again from disk survives eviction. Helpers load one picture on a fresh screen,
 * count cache files by byte size, and build noise PNGs big enough to fill the cache.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDrawable;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.stubserver.ImageRoutes;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeteorTest {

    @Test
    public void pictureFromTheImageHostShowsThenComesFromMemoryAndAMissingOneReportsFailure() {
        StubServer server = AppTests.server();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        String path = "/image/uimg/cms/img/meteor_120x80.jpg";
        ImageView first = new ImageView(screen);
        // The path keeps its leading slash because it is also the key for counting server hits, so
        // substring(1) drops that slash when joining it to the base URL; the other loads in this
        // class join "image/..." to the base URL the same way.
        Meteor.with(screen).loadImage(server.getBaseUrl() + path.substring(1), first);
        AppTests.waitFor("picture", () -> first.getDrawable() instanceof SuningDrawable);
        Bitmap bitmap = ((SuningDrawable) first.getDrawable()).getBitmap();
        assertEquals(120, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());

        ImageView second = new ImageView(screen);
        Meteor.with(screen).loadImage(server.getBaseUrl() + path.substring(1), second);
        // There is no wait here on purpose: the drawable must already be set when loadImage
        // returns, and the hit count of 1 shows the server saw only the first request.
        assertTrue(second.getDrawable() instanceof SuningDrawable);
        assertEquals(1, server.routes(ImageRoutes.class).hits(path));

        AtomicReference<ImageInfo> info = new AtomicReference<>();
        // The text file yields no picture, so no drawable is awaited; the outcome arrives only
        // through onLoadCompleted, and the test waits for any ImageInfo and then checks that it
        // reports failure.
        Meteor.with(screen).loadImage(server.getBaseUrl() + "image/nothing.txt", new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                info.set(imageInfo);
            }
        });
        AppTests.waitFor("failure", () -> info.get() != null);
        assertFalse(info.get().isLoadSuccess());
    }

    @Test
    public void aPictureShownAgainFromDiskOutlivesAnOlderOneWhenTheDiskCacheFills() throws Exception {
        StubServer server = AppTests.server();
        ImageRoutes images = server.routes(ImageRoutes.class);
        // photos of 3.6 MB (two) and 4.3 MB: the three pass the 10 MB disk cache, the first and last fit in it
        byte[] photo = photo(1100, 1100);
        // Noise in TYPE_INT_RGB barely compresses, so the PNG is close to 3 bytes per pixel:
        // 1100x1100x3 is about 3.63 MB and 1200x1200x3 about 4.32 MB, which gives 11.5 MB for all
        // three against a 10 MB limit.
        byte[] bigger = photo(1200, 1200);
        String dir = "/image/uimg/cms/img/";
        images.put(dir + "first.png", "image/png", photo);
        images.put(dir + "second.png", "image/png", photo);
        images.put(dir + "third.png", "image/png", bigger);
        // the disk cache is opened once a process, in the folders of the test that first asked for it
        Field opened = SuningDiskCache.class.getDeclaredField("sInstance");
        opened.setAccessible(true);
        opened.set(null, null);
        File cache = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "suning_ebuy");

        // The order matters: first and second are each written once, then first is shown again on
        // a fresh screen with empty memory, so it is read from disk and becomes the more recent
        // entry before third pushes the total over the limit.
        show(server, "first.png");
        AppTests.waitFor("first saved", () -> saved(cache, photo.length) == 1);
        show(server, "second.png");
        AppTests.waitFor("second saved", () -> saved(cache, photo.length) == 2);
        show(server, "first.png");
        show(server, "third.png");
        // Once third is saved, the 3.6 + 4.3 = 7.9 MB that remains fits, so one of the equal-sized
        // photos must have been evicted.
        AppTests.waitFor("third saved", () -> saved(cache, bigger.length) == 1);

        show(server, "first.png");
        // This load also uses a new screen, so a hit count still at 1 means first was read from
        // disk and the evicted entry was second.
        assertEquals(1, images.hits(dir + "first.png"));
    }

    /** Shows the picture on a screen of its own, which has nothing in memory yet. */
    private static void show(StubServer server, String name) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(screen);
        Meteor.with(screen).loadImage(server.getBaseUrl() + "image/uimg/cms/img/" + name, view);
        AppTests.waitFor(name, () -> view.getDrawable() instanceof SuningDrawable);
    }

    /** How many pictures of that many bytes the disk cache holds. */
    private static int saved(File cache, long length) {
        // Files are matched by exact byte length, so first and second, which share one byte array,
        // count together, while third is counted on its own.
        int count = 0;
        for (File file : cache.listFiles()) {
            // Names ending in .tmp are skipped so that a file still being written is not counted
            // as a saved picture.
            if (!file.getName().endsWith(".tmp") && file.length() == length) {
                count++;
            }
        }
        return count;
    }

    /** A PNG of noise, as large as a photo of that size. */
    private static byte[] photo(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeding with the width makes each size produce the same bytes on every run, so the byte
        // lengths the counts compare against are stable.
        Random random = new Random(width);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
