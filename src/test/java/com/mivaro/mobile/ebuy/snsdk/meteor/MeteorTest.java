package com.mivaro.mobile.ebuy.snsdk.meteor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDrawable;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.stubserver.ImageRoutes;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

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
        Meteor.with(screen).loadImage(server.getBaseUrl() + path.substring(1), first);
        AppTests.waitFor("picture", () -> first.getDrawable() instanceof SuningDrawable);
        Bitmap bitmap = ((SuningDrawable) first.getDrawable()).getBitmap();
        assertEquals(120, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());

        ImageView second = new ImageView(screen);
        Meteor.with(screen).loadImage(server.getBaseUrl() + path.substring(1), second);
        assertTrue(second.getDrawable() instanceof SuningDrawable);
        assertEquals(1, server.routes(ImageRoutes.class).hits(path));

        AtomicReference<ImageInfo> info = new AtomicReference<>();
        Meteor.with(screen).loadImage(server.getBaseUrl() + "image/nothing.txt", new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                info.set(imageInfo);
            }
        });
        AppTests.waitFor("failure", () -> info.get() != null);
        assertFalse(info.get().isLoadSuccess());
    }
}
