/*
 * Checks that the customer-service figures screen shows, in each of its four grid cells, the title
 * and value that the stub server's front-panel endpoint lists under sevenDaysList. It then checks
 * that switching to the right tab shows the thirty-day list and sets an OK result carrying that
 * list as JSON. The test fetches the same endpoint itself with the stored Cookie preference, so
 * the expected values come from the server rather than from fixed strings.
 */
package com.mivaro.fwplus.my;

import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.stubserver.StubServer;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.my.model.CustomerServerBean;
import com.mivaro.fwplus.training.TrainingMyTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerServerDataActivityTest {

    @Test
    public void showsSevenAndThirtyDayFiguresAndHandsThemBack() {
        StubServer server = TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        CustomerServerDataActivity activity = Robolectric.buildActivity(CustomerServerDataActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        // The adapter is filled asynchronously, so the test waits until it exists and holds
        // exactly four cells; the loop below reads positions 0 to 3 on that count.
        AppTests.waitFor("figures", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // The endpoint is queried again with the session cookie saved in preferences, so the
        // asserted figures are whatever the stub serves.
        JsonObject panel = new JsonParser().parse(TrainingMyTests.http(server.baseUrl() + "fwp-web/api/user/queryFrontpanel.do",
                FWPlusSP.getInstance().getPreferencesVal("Cookie", null), null)).getAsJsonObject().getAsJsonObject("data");
        for (int i = 0; i < 4; i++) {
            JsonObject item = panel.getAsJsonArray("sevenDaysList").get(i).getAsJsonObject();
            // getView with a null convert view builds a fresh cell for each position, so every
            // cell can be checked even though nothing is laid out.
            View shown = grid.getAdapter().getView(i, null, grid);
            assertNotNull(TrainingMyTests.findText(shown, item.get("title").getAsString()));
            assertNotNull(TrainingMyTests.findText(shown, item.get("value").getAsString()));
        }

        AppTests.tapShown(activity.findViewById(R.id.tab_right));
        // Only index 2 of the thirty-day list is compared after the switch, and the grid's adapter
        // is read again so the swapped data is what gets inspected.
        JsonObject online = panel.getAsJsonArray("thirtyDaysList").get(2).getAsJsonObject();
        assertNotNull(TrainingMyTests.findText(grid.getAdapter().getView(2, null, grid), online.get("value").getAsString()));
        // The result is read without finishing the activity: the tab switch alone is expected to
        // have set RESULT_OK and the SERVER_DATA extra.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra is a Gson-serialised CustomerServerBean, and its thirty-day list must come
        // back with all four entries.
        CustomerServerBean back = new Gson().fromJson(shadowOf(activity).getResultIntent()
                .getStringExtra(CustomerServerDataActivity.SERVER_DATA), CustomerServerBean.class);
        assertEquals(4, back.getThirtyDaysList().size());
    }
}
