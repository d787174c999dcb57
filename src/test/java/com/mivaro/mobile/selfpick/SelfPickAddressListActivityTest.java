/*
 * Drives SelfPickAddressListActivity against stub location and site data. The screen opens at the
 * located district, which has a single pickup site. The first test picks another district through
 * the area picker, waits for its two sites, and taps the second to get its address as a toast. The
 * second test picks a district without sites and checks that the empty panel exactly covers the
 * site list.
 */
package com.mivaro.mobile.selfpick;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.mobile.R;
import com.mivaro.service.ebuy.service.location.model.Area;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelfPickAddressListActivityTest {

    /** Taps the row of the picker's area list that shows the given name. */
    private static void pick(ListView areas, String name) {
        // The area list fills asynchronously, so the search is retried; it succeeds only once the
        // row exists and performItemClick reports that a click listener handled it.
        AppTests.waitFor(name, () -> {
            for (int i = 0; i < areas.getAdapter().getCount(); i++) {
                if (name.equals(((Area) areas.getAdapter().getItem(i)).getName())) {
                    // No row view is passed, and the position is also used as the row ID.
                    return areas.performItemClick(null, i, i);
                }
            }
            return false;
        });
    }

    /** The screen at the app's located address 玄武区, once its one site is listed. */
    private static SelfPickAddressListActivity openAtTheLocatedDistrict() {
        AppTests.server();
        SelfPickAddressListActivity screen = Robolectric.buildActivity(SelfPickAddressListActivity.class).setup().get();
        ListView sites = screen.findViewById(R.id.lv_self_pick_address);
        // A count of exactly one is the sign that the located district's sites have loaded.
        AppTests.waitFor("sites of 玄武区", () -> sites.getAdapter().getCount() == 1);
        return screen;
    }

    @Test
    public void showsTheSitesOfTheLocatedDistrictThenOfThePickedOne() {
        SelfPickAddressListActivity screen = openAtTheLocatedDistrict();
        ListView sites = screen.findViewById(R.id.lv_self_pick_address);
        assertEquals("新街口自提点", ((SNSelfPickSiteModel) sites.getAdapter().getItem(0)).siteName);

        // The province text opens the picker, and the same ListView is then reused for each level
        // of areas.
        screen.findViewById(R.id.tv_fragment_sa_province).performClick();
        ListView areas = screen.findViewById(R.id.lv_fragment_select_area);
        pick(areas, "北京");
        // 北京 has one city, which is taken at once
        pick(areas, "朝阳区");
        // The new district replaces the list, and it has two sites.
        AppTests.waitFor("sites of 朝阳区", () -> sites.getAdapter().getCount() == 2);

        // An adapter count of two is not enough to tap a row: the ListView must also have laid out
        // both child views.
        AppTests.waitFor("rows on the screen", () -> sites.getChildCount() == 2);
        AppTests.tapShown(sites.getChildAt(1).findViewById(R.id.ll_cpt_pick_item));
        // The main looper is run so that the toast posted by the tap is shown before its text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("朝阳区望京街10号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDistrictWithoutSitesCoversTheLastSitesWithTheEmptyPanel() {
        SelfPickAddressListActivity screen = openAtTheLocatedDistrict();
        ListView sites = screen.findViewById(R.id.lv_self_pick_address);

        screen.findViewById(R.id.tv_fragment_sa_province).performClick();
        ListView areas = screen.findViewById(R.id.lv_fragment_select_area);
        pick(areas, "上海");
        pick(areas, "黄浦区"); // the stand-in has no site there
        ViewGroup empty = screen.findViewById(R.id.ll_store_empty);
        // Waiting until the panel is shown and no longer needs layout makes its position and size
        // final before they are compared.
        AppTests.waitFor("empty panel laid out", () -> empty.isShown() && !empty.isLayoutRequested());
        // it lies over the whole list, so 玄武区's row no longer shows
        assertEquals(sites.getTop(), empty.getTop());
        assertEquals(sites.getHeight(), empty.getHeight());
        assertEquals(sites.getWidth(), empty.getWidth());
        // A positive height rules out the case where both views are zero-sized and the equalities
        // above would pass for no reason.
        assertTrue(sites.getHeight() > 0);
        assertEquals("该地区暂无自提门店", ((TextView) empty.getChildAt(0)).getText().toString());
    }
}
