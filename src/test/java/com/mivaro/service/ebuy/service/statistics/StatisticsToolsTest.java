/*
 * Checks that the login screen's page view and its login button click reach the analytics
 * collector. Login type 1 is stored before LoginNewActivity is built. The button is clicked and
 * the screen sent to the background. The test waits for the click event and at least one page
 * view, then checks their page id and names.
 */
package com.mivaro.service.ebuy.service.statistics;

import com.google.gson.JsonObject;
import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.statistics.StatsTests;
import com.mivaro.stubserver.StatsPushRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticsToolsTest {

    /** MyApplication builds the SA statistics at start; the SDK's base screen and click helper report through them. */
    @Test
    public void loginScreenViewAndLoginClickReachTheCollector() throws Exception {
        StatsPushRoutes collector = AppTests.server().routes(StatsPushRoutes.class);
        LoginNewUtil.saveLoginType(1);
        ActivityController<LoginNewActivity> screen = Robolectric.buildActivity(LoginNewActivity.class).setup();
        screen.get().findViewById(R.id.btn_logon_first).performClick();
        screen.pause().stop();
        // The wait needs both the click among type 2 events and at least one type 1 page view,
        // since the two are read separately below.
        StatsTests.waitFor("analytics batch", () -> click(collector) != null && !collector.getSaEvents(1).isEmpty());
        assertEquals("kkrp1", click(collector).get("pageid").getAsString());
        JsonObject page = collector.getSaEvents(1).get(0);
        assertEquals("新登录去除注册", page.get("pg_nm").getAsString());
        // Only the prefix of new_pg_nm is checked: 10009 followed by the $@$ separator.
        assertTrue(page.get("new_pg_nm").getAsString().startsWith("10009$@$"));
    }

    /** The detail of the login button's click event, if it arrived. */
    private static JsonObject click(StatsPushRoutes collector) {
        // The first event named comclick whose detail's eleid is nzmdl10 is taken as the login
        // click; null means it has not arrived yet.
        for (JsonObject event : collector.getSaEvents(2)) {
            JsonObject detail = event.getAsJsonObject("event_detail");
            if ("comclick".equals(event.get("event_name").getAsString()) && "nzmdl10".equals(detail.get("eleid").getAsString())) {
                return detail;
            }
        }
        return null;
    }
}
