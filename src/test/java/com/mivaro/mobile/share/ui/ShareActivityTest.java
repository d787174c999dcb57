package com.mivaro.mobile.share.ui;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.mivaro.fwplus.AppTests;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.share.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void sheetShowsTheDefaultTargetsAndCopyLinkCopiesTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        String url = AppTests.server().getBaseUrl() + "web/sale.html";
        new SuningBaseIntent(app).toShare("Sale", "Shoes", "Sale,Shoes", "", url, "", "", -1, "", "", 1000, "", -1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        LinearLayout one = activity.findViewById(R.id.share_layout_one_ll);
        LinearLayout two = activity.findViewById(R.id.share_layout_two_ll);
        assertEquals(5, one.getChildCount());
        assertEquals(1, ((ShareItemView) one.getChildAt(0)).getData().getShareWay());
        assertEquals(1, two.getChildCount());
        ShareItemView copy = (ShareItemView) two.getChildAt(0);
        assertEquals(8, copy.getData().getShareWay());

        // WeChat is not installed here: the sheet says so and stays open
        one.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.app_share_no_weixin), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Sale,Shoes\t\t" + url + "?snshare=8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.isFinishing());
    }
}
