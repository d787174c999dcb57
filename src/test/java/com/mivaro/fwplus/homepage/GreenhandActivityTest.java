/*
 * Opens the hall's two guide entries from the main screen and checks the guide screen each one
 * starts. The first entry's intent builds a guide with five pictures, and the last of them must be
 * shown with a width. The second entry's intent builds a guide with four. Each guide is built from
 * the intent the main screen started, because Robolectric records a started activity but does not
 * run it.
 */
package com.mivaro.fwplus.homepage;

import android.content.Intent;
import android.view.ViewGroup;

import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GreenhandActivityTest {

    @Test
    public void theHallsGuideEntriesShowTheirPictures() {
        MainActivity main = FwpTests.main(FwpTests.WORKER, -1);
        main.findViewById(R.id.ll_greenhand).performClick();
        Intent guide = FwpTests.started(main, GreenhandActivity.class);
        GreenhandActivity newbie = Robolectric.buildActivity(GreenhandActivity.class, guide).setup().get();
        // One frame lays the pictures out, so the last one's width is known.
        FwpTests.frame();
        ViewGroup pictures = newbie.findViewById(R.id.ll);
        assertEquals(5, pictures.getChildCount());
        assertTrue("the last picture shows", pictures.getChildAt(4).isShown() && pictures.getChildAt(4).getWidth() > 0);

        main.findViewById(R.id.ll_task).performClick();
        Intent strategy = FwpTests.started(main, GreenhandActivity.class);
        GreenhandActivity tasks = Robolectric.buildActivity(GreenhandActivity.class, strategy).setup().get();
        assertEquals(4, ((ViewGroup) tasks.findViewById(R.id.ll)).getChildCount());
    }
}
