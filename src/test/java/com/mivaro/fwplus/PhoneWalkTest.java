package com.mivaro.fwplus;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.fwplus.login.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk from the start on a phone of 360 x 740 dp, by touch: the agreement (不同意 and its tip, then 同意), the
 * intro's 跳过, the login screen's password page and sign-in, then each tab of the main screen. Each screen's controls
 * (what can be tapped or typed into) and texts must have a size and lie on the screen, a button its word, and a tap at
 * a control's centre must reach it; with -Dwalk.print=true each view's place and size is printed and a picture of each
 * screen goes to target/walk/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h740dp-xxhdpi")
public class PhoneWalkTest {

    @Test
    public void everyControlFromTheStartShowsAndTakesATouch() throws Exception {
        AppTests.server();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        touch("agreement", agreement.findViewById(R.id.tv_cancel));
        touch("agreement-tip", FwpTests.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        touch("agreement", agreement.findViewById(R.id.tv_ok));
        FwpTests.waitFor("intro pages", () -> launch.getSupportFragmentManager().getFragments().size() > 0);
        touch("intro", FwpTests.find(launch.getWindow().getDecorView(), "跳过"));

        Activity login = FwpTests.follow(launch, com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity.class);
        FwpTests.frame();
        touch("login", login.findViewById(R.id.tv_swich_login_type));
        FwpTests.frame();
        ((EditText) login.findViewById(R.id.custom_login_account_number).findViewById(R.id.account)).setText(FwpTests.WORKER);
        ((EditText) login.findViewById(R.id.password)).setText("Worker@2024");
        // the screen drops a tap that comes within 400 ms (real time) of the last one (CUtils.isFastDoubleClick)
        Thread.sleep(500);
        touch("login-password", login.findViewById(R.id.btn_logon_first));
        FwpTests.waitFor("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);

        MainActivity main = FwpTests.follow(login, MainActivity.class);
        for (int tab = 0; tab < 5; tab++) {
            String title = main.getString(new int[]{R.string.main_tab_home, R.string.main_tab_task,
                    R.string.main_tab_message, R.string.main_tab_training, R.string.main_tab_my}[tab]);
            for (int i = 0; i < 10; i++) {
                FwpTests.frame();
            }
            View tabView = (View) FwpTests.find(main.getWindow().getDecorView(), title).getParent();
            touch("main-to-tab-" + tab, tabView);
            for (int i = 0; i < 10; i++) {
                FwpTests.frame();
            }
            assertEquals(main.getSupportFragmentManager().findFragmentByTag("tab" + tab).getView().isShown(), true);
        }
        assertProblems("main-last", main.getWindow().getDecorView());
    }

    /** Checks the screen that holds the view, then taps the view at its centre as a finger does. */
    public static void touch(String screen, View view) {
        View root = view.getRootView();
        assertProblems(screen, root);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View hit = target(root, x, y);
        assertTrue(screen + ": a tap at " + describe(view) + "'s centre reaches " + describe(hit), reaches(view, hit));
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        FwpTests.frame();
    }

    /** Fails with each control or text of the screen that has no size, lies off the screen or a tap can't reach. */
    public static void assertProblems(String screen, View root) {
        List<String> problems = problems(screen, root);
        assertTrue(screen + ":\n" + String.join("\n", problems), problems.isEmpty());
    }

    /** The screen's controls and texts that have no size, lie off the screen or a tap at their centre misses. */
    public static List<String> problems(String screen, View root) {
        FwpTests.frame();
        // views that code has just added or filled are judged once the screen has laid them out
        for (int i = 0; i < 20 && root.isLayoutRequested(); i++) {
            FwpTests.frame();
        }
        if (Boolean.getBoolean("walk.print")) {
            picture(screen, root);
        }
        List<String> problems = new ArrayList<>();
        check(root, root, false, problems, "");
        return problems;
    }

    private static void check(View root, View view, boolean scrolled, List<String> problems, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect shown = new Rect();
        boolean visible = view.getGlobalVisibleRect(shown);
        if (Boolean.getBoolean("walk.print")) {
            System.out.println(indent + describe(view) + " " + shown.toShortString() + (visible ? "" : " unseen"));
        }
        boolean control = view.isClickable() || view instanceof EditText;
        boolean text = view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
        if (control || text) {
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                problems.add(describe(view) + " has no size: " + view.getWidth() + "x" + view.getHeight());
            } else if (control && view instanceof TextView && !(view instanceof EditText) && !(view instanceof CompoundButton)
                    && !text && ((TextView) view).getCompoundDrawables()[0] == null && ((TextView) view).getCompoundDrawables()[1] == null) {
                problems.add(describe(view) + " has no word");
            } else if (!scrolled && (!visible || shown.width() < view.getWidth() || shown.height() < view.getHeight())) {
                problems.add(describe(view) + " is off the screen or cut: shows " + shown.toShortString());
            } else if (control && visible && !scrolled) {
                View hit = target(root, shown.exactCenterX(), shown.exactCenterY());
                if (!reaches(view, hit)) {
                    problems.add(describe(view) + " is covered: a tap at its centre reaches " + describe(hit));
                }
            }
        }
        if (view instanceof ViewGroup) {
            boolean scroller = scrolled || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof AbsListView || view instanceof android.support.v7.widget.RecyclerView
                    || view instanceof android.support.v4.widget.NestedScrollView
                    || view instanceof android.support.v4.view.ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(root, ((ViewGroup) view).getChildAt(i), scroller, problems, indent + "  ");
            }
        }
    }

    /** The view a touch at (x, y) of the window goes to: the topmost clickable one there, as touch dispatch goes. */
    static View target(View root, float x, float y) {
        int[] at = new int[2];
        root.getLocationInWindow(at);
        return target(root, x - at[0], y - at[1], root);
    }

    private static View target(View view, float x, float y, View root) {
        if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                View hit = target(child, x + group.getScrollX() - child.getLeft() - child.getTranslationX(),
                        y + group.getScrollY() - child.getTop() - child.getTranslationY(), root);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() || view instanceof EditText ? view : null;
    }

    private static boolean reaches(View view, View hit) {
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) {
                return true;
            }
        }
        return false;
    }

    static String describe(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = "";
        if (view.getId() > 0) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + view.getId();
            }
        }
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + id + text;
    }

    private static void picture(String screen, View root) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/walk");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, screen + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
