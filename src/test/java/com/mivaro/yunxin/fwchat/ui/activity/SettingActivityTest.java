package com.mivaro.yunxin.fwchat.ui.activity;

import android.view.View;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.ChatTests;
import com.mivaro.yunxin.fwchat.utils.SettingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        ChatTests.freshServer();
    }

    @Test
    public void vibrationOffAndAwayByDefaultAreKeptForTheNextVisit() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(SettingUtil.isVibration(activity));
        activity.findViewById(R.id.vibration_switch).performClick();
        activity.findViewById(R.id.busy_root).performClick();
        assertFalse(SettingUtil.isVibration(activity));
        assertEquals("3", SettingUtil.getDefaultStatus(activity));

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.busy_checked).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.online_checked).getVisibility());
    }
}
