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

@RunWith(RobolectricTestRunner.class)
public class GreenhandActivityTest {

    @Test
    public void theHallsGuideEntriesShowTheirPictures() {
        MainActivity main = FwpTests.main(FwpTests.WORKER, -1);
        main.findViewById(R.id.ll_greenhand).performClick();
        Intent guide = FwpTests.started(main, GreenhandActivity.class);
        GreenhandActivity newbie = Robolectric.buildActivity(GreenhandActivity.class, guide).setup().get();
        assertEquals(5, ((ViewGroup) newbie.findViewById(R.id.ll)).getChildCount());

        main.findViewById(R.id.ll_task).performClick();
        Intent strategy = FwpTests.started(main, GreenhandActivity.class);
        GreenhandActivity tasks = Robolectric.buildActivity(GreenhandActivity.class, strategy).setup().get();
        assertEquals(4, ((ViewGroup) tasks.findViewById(R.id.ll)).getChildCount());
    }
}
