package com.mivaro.fwplus.my;

import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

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
    }
}
