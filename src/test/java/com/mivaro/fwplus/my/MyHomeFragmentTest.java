/*
 * Opens the main activity on its My tab for a signed-in worker and checks the header of that tab's
 * fragment against the stub server's income statistics. The current and last month profits must
 * match the server, and the cumulative profit must be saved to preferences under totalProfit. The
 * nickname and id line must come from the account, and the to-complete hint must be hidden. The
 * test ends by tapping the profit row and checking that ProfitActivity is the next activity
 * started.
 */
package com.mivaro.fwplus.my;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.my.profit.ProfitActivity;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyHomeFragmentTest {

    @Test
    public void theHeaderShowsTheWorkerHisProfitAndServiceFigures() {
        StubServer server = TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        // The index extra picks the tab MainActivity shows on launch, and the fragment is then
        // looked up by the tag "tab" followed by that same index.
        Intent intent = new Intent(RuntimeEnvironment.application, MainActivity.class).putExtra("index", MainActivity.TAB_MY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_MY);
        View root = tab.getView();
        TextView profit = root.findViewById(R.id.tv_my_current_profit);
        LinearLayout figures = root.findViewById(R.id.ll_my_server_items);
        // Both the profit text and the four service-figure children arrive after network calls, so
        // the test waits for both before any assertion.
        AppTests.waitFor("header", () -> profit.getText().length() > 0 && figures.getChildCount() == 4);

        // The statistics are fetched directly with the stored cookie, so the expected strings are
        // the server's own values.
        JsonObject stats = new JsonParser().parse(TrainingMyTests.http(server.baseUrl() + "fwp-web/api/income/statistics.do",
                FWPlusSP.getInstance().getPreferencesVal("Cookie", null), null)).getAsJsonObject().getAsJsonObject("data");
        assertEquals(stats.get("currentMonthProfit").getAsString(), profit.getText().toString());
        assertEquals(stats.get("lastMonthProfit").getAsString(), ((TextView) root.findViewById(R.id.tv_my_last_month_profit)).getText().toString());
        assertEquals("本月收益", TrainingMyTests.caption(profit));
        assertEquals("上月收益", TrainingMyTests.caption(root.findViewById(R.id.tv_my_last_month_profit)));
        // The cumulative profit is checked not on screen but in preferences, where the fragment is
        // expected to store it as a string.
        assertEquals(stats.get("cumulativeProfit").getAsString(), FWPlusSP.getInstance().getPreferencesVal("totalProfit", null));
        assertEquals("小王师傅", ((TextView) root.findViewById(R.id.tv_my_nick_name)).getText().toString());
        // Only the suffix is checked, so any prefix the layout puts before the id still passes.
        assertTrue(((TextView) root.findViewById(R.id.tv_my_talk_id)).getText().toString().endsWith("7000000101"));
        assertEquals(View.GONE, root.findViewById(R.id.tv_my_to_complete).getVisibility());

        root.findViewById(R.id.ll_my_profit).performClick();
        // getNextStartedActivity takes the next intent from Robolectric's queue of started
        // activities, so this checks the launch caused by the click.
        assertEquals(ProfitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
