/*
 * Checks that the forced-update offer is absent when the main screen first starts but appears once
 * the activity is paused, stopped, restarted and resumed. It also checks that the update button's
 * text reaches a contrast of at least 4.5 to 1 against white.
 */
package com.mivaro.fwplus.my;

import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.widget.TextView;

import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppServiceTest {

    @Test
    public void comingBackToTheAppOffersTheForcedUpdate() {
        FwpTests.storeCookie(FwpTests.WORKER);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FwpTests.waitFor("main screen", () -> true);
        assertEquals("", FwpTests.dialogText());   // not asked on a cold start

        main.pause().stop();        // the app goes to the background
        main.restart().resume();    // and comes back
        FwpTests.waitFor("update offer", () -> FwpTests.dialogText().contains("最新版本V9.9.9"));
        // its buttons read on the white dialog
        TextView update = (TextView) FwpTests.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
        // 4.5 is the WCAG minimum contrast ratio for normal-size text, and
        // ColorUtils.calculateContrast returns a ratio between 1 and 21.
        assertTrue(ColorUtils.calculateContrast(update.getCurrentTextColor(), Color.WHITE) >= 4.5);
    }
}
