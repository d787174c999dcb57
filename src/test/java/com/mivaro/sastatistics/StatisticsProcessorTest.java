/*
 * Checks that the chat settings screen reports a page view and a switch click to the analytics
 * collector. The vibration switch is tapped and the screen sent to the background, which is
 * expected to push a batch. The test waits until type 2 events mention the switch's key and type 1
 * events mention the page name. It then compares the click value with
 * YunTaiCloudTraceConfig.vibrate_close.
 */
package com.mivaro.sastatistics;

import com.google.gson.JsonObject;
import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.statistics.StatsTests;
import com.mivaro.stubserver.StatsPushRoutes;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticsProcessorTest {

    @Test
    public void pageViewAndSwitchClickOfTheChatSettingsReachTheCollector() throws Exception {
        StatsPushRoutes collector = AppTests.server().routes(StatsPushRoutes.class);
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        screen.get().findViewById(R.id.vibration_switch).performClick();
        screen.pause().stop();
        // Events are fetched by number: 2 holds the click events and 1 the page views, as they are
        // read below.
        StatsTests.waitFor("analytics batch", () -> collector.getSaEvents(2).toString().contains("振动关")
                && collector.getSaEvents(1).toString().contains("云信设置"));
        String click = null;
        for (JsonObject event : collector.getSaEvents(2)) {
            // Only events whose event_detail is an object holding this key count, and the last
            // such event wins.
            if (event.get("event_detail") instanceof JsonObject && event.getAsJsonObject("event_detail").has("振动关")) {
                click = event.getAsJsonObject("event_detail").get("振动关").getAsString();
            }
        }
        assertEquals(YunTaiCloudTraceConfig.vibrate_close, click);
        List<String> pages = new ArrayList<>();
        for (JsonObject page : collector.getSaEvents(1)) {
            // String.valueOf of a JSON element keeps its quotes, or gives "null" when pg_nm is
            // missing, so the quotes are stripped before comparing.
            pages.add(String.valueOf(page.get("pg_nm")).replace("\"", ""));
        }
        assertTrue(pages.toString(), pages.contains("云信设置"));
    }
}
