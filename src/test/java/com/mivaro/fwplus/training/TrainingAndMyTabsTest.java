/*
 * Walks MainActivity's bottom bar through the training tab and the My tab for a signed-in worker.
 * tabButton finds a tab by its label, tab waits until the fragment tagged with that index is
 * visible, and assertOpens taps an entry and reads the next started activity. On the training tab
 * the test checks label contrast, the update mark on the first skill tile, a pull starting the
 * refresh, and a tile opening SkillStudyActivity. On the My tab it checks that each entry opens
 * its screen and that the training fragment is hidden rather than removed.
 */
package com.mivaro.fwplus.training;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.my.CustomerServerDataActivity;
import com.mivaro.fwplus.my.PushMessageActivity;
import com.mivaro.fwplus.my.help.HelpCenterActivity;
import com.mivaro.fwplus.my.profit.ProfitActivity;
import com.mivaro.fwplus.my.setttings.SettingsActivity;
import com.mivaro.fwplus.my.view.PersonnalInfoActivity;
import com.mivaro.fwplus.training.record.TrainingRecordActivity;
import com.mivaro.fwplus.training.study.SkillStudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainingAndMyTabsTest {

    @Test
    public void theTrainingAndMyTabsShowAndOpenTheirScreens() {
        TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        tabButton(main.getWindow().getDecorView(), main.getString(R.string.main_tab_training)).performClick();
        View training = tab(main, MainActivity.TAB_TRAINING);
        // the chosen tab's label and the others' read on the white bar
        ViewGroup screen = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) screen.getChildAt(screen.getChildCount() - 1);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView label = (TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(0);
            // A ratio of 4.5 is the WCAG AA minimum contrast for normal text. Every label on the
            // bar, chosen or not, must reach it against white.
            assertTrue(ColorUtils.calculateContrast(label.getCurrentTextColor(), Color.WHITE) >= 4.5);
        }
        RecyclerView skills = training.findViewById(R.id.training_task_recycler);
        // The adapter may still be unset before the list loads, hence the null check before
        // counting the three tiles.
        AppTests.waitFor("skills", () -> skills.getAdapter() != null && skills.getAdapter().getItemCount() == 3);
        // S01's new material marks its tile; a pull on the grid starts the list's refresh
        View mark = TrainingMyTests.shownRow(skills, 0).findViewById(R.id.update_status_icon);
        assertTrue(mark.isShown() && mark.getHeight() > 0);
        SwipeRefreshLayout refresh = training.findViewById(R.id.refresh_training_item);
        pull(refresh);
        // isRefreshing is read right after the gesture, because SwipeRefreshLayout starts
        // refreshing when the finger lifts past its trigger distance.
        assertTrue(refresh.isRefreshing());
        View tile = TrainingMyTests.shownRow(skills, 1);
        assertNotNull(TrainingMyTests.findText(tile, "家电清洗"));
        AppTests.tapShown(tile);
        Intent study = shadowOf(main).getNextStartedActivity();
        assertEquals(SkillStudyActivity.class.getName(), study.getComponent().getClassName());
        // Tile 1 is the second skill, so the study screen receives skillId S02.
        assertEquals("S02", study.getStringExtra("skillId"));
        // On the training page, the title entry tx_title_calcel is the one that opens
        // TrainingRecordActivity.
        assertOpens(main, training.findViewById(R.id.tx_title_calcel), TrainingRecordActivity.class);

        tabButton(main.getWindow().getDecorView(), main.getString(R.string.main_tab_my)).performClick();
        View my = tab(main, MainActivity.TAB_MY);
        TextView name = my.findViewById(R.id.tv_my_nick_name);
        AppTests.waitFor("my page", () -> name.getText().length() > 0);
        // After the switch, the training fragment is still found by its tag but is hidden.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_TRAINING).isHidden());
        assertOpens(main, my.findViewById(R.id.ll_my_profit), ProfitActivity.class);
        assertOpens(main, my.findViewById(R.id.ll_my_server_data), CustomerServerDataActivity.class);
        assertOpens(main, my.findViewById(R.id.rl_my_info), PersonnalInfoActivity.class);
        assertOpens(main, my.findViewById(R.id.rl_my_push_message), PushMessageActivity.class);
        assertOpens(main, my.findViewById(R.id.rl_my_help), HelpCenterActivity.class);
        assertOpens(main, my.findViewById(R.id.rl_my_settings), SettingsActivity.class);
    }

    /** A finger pulling down from the top of the view. */
    private static void pull(View refresh) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // The moves run from y 120 to 920 in steps of 200 (120, 320, 520, 720, 920), 900 pixels
        // below the down at y 20. Each event is timed y/10 ms after the start, and the up comes
        // 100 ms in.
        for (int y = 120; y <= 920; y += 200) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 920, 0));
    }

    /** The bottom bar's tab whose title is exactly the given text (the home page has "培训中心" too). */
    private static View tabButton(View root, String title) {
        if (root instanceof TextView && title.equals(((TextView) root).getText().toString())) {
            return (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tabButton(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls until the fragment tagged "tab" plus the index is attached and visible, then returns
     * its root view for lookups.
     */
    private static View tab(MainActivity main, int index) {
        AppTests.waitFor("tab " + index, () -> {
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab" + index);
            return tab != null && tab.isVisible();
        });
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index).getView();
    }

    /**
     * Only the component's class name is compared. Each call consumes the next started intent, so
     * the entries must be checked one at a time, in order.
     */
    private static void assertOpens(MainActivity main, View entry, Class<?> screen) {
        entry.performClick();
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
