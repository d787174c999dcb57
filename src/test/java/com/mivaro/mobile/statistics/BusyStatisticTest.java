/*
 * Checks that a business failure reported through BusyStatistic is batched and pushed to the
 * statistics collector as a business record. The first launch is marked done so LaunchActivity
 * sets up normally. One failure is reported and the screen is sent to the background, after which
 * the record is expected to go out. The test then polls the collector and searches the decoded
 * business records for the reported busiId.
 */
package com.mivaro.mobile.statistics;

import android.util.Base64;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.login.launch.LaunchActivity;
import com.mivaro.statistics.StatsTests;
import com.mivaro.stubserver.StatsPushRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BusyStatisticTest {

    @Test
    public void aFailedBusinessCallReachesTheBusinessCollector() throws Exception {
        // The routes are taken before anything reports, so the collector sees every push made
        // during the test.
        StatsPushRoutes collector = AppTests.server().routes(StatsPushRoutes.class);
        FWPlusSP.getInstance().putPreferencesVal(LaunchActivity.KEY_FIRST_LAUNCH_DONE, true);
        ActivityController<LaunchActivity> screen = Robolectric.buildActivity(LaunchActivity.class).setup();
        BusyStatistic.fail("member-setting", "com.mivaro.fwplus.memberlogin.myebuy.setting.task.MemberExtendInfoTask",
                "http://example/queryBaby", "msi-zhgl-2041", "账户设置页查询宝宝数量接口失败", null);
        // Pausing and stopping the screen is the step after which the batch is expected at the
        // collector; the wait below polls for it.
        screen.pause().stop();
        StatsTests.waitFor("business record", () -> failure(collector, "msi-zhgl-2041") != null);
        JSONObject failure = failure(collector, "msi-zhgl-2041");
        assertEquals("3", failure.getString("type"));
        assertEquals("账户设置页查询宝宝数量接口失败", failure.getString("businessDetail"));
    }

    /** The business record with this busiId among those the collector received, or null. */
    private static JSONObject failure(StatsPushRoutes collector, String busiId) throws Exception {
        // Each collected record is JSON whose businessDataList field holds Base64 of a UTF-8 JSON
        // array of entries. Records are searched in the order the collector gives them, and the
        // first entry with a matching busiId is returned.
        for (String record : collector.getApmRecords("business")) {
            JSONArray list = new JSONArray(new String(Base64.decode(new JSONObject(record).getString("businessDataList"),
                    Base64.DEFAULT), "UTF-8"));
            for (int i = 0; i < list.length(); i++) {
                if (busiId.equals(list.getJSONObject(i).optString("busiId"))) {
                    return list.getJSONObject(i);
                }
            }
        }
        // Returning null when nothing matches lets waitFor keep polling until the record arrives.
        return null;
    }
}
