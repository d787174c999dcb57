package com.mivaro.fwplus.memberlogin.myebuy;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.setting.ui.AccountSettingActivity;
import com.mivaro.mobile.components.dialog.CustomDialog;
import com.mivaro.mobile.module.Module;
import com.mivaro.service.ebuy.service.location.view.SelectAreaDialog;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.stubserver.MemberAccountRoutes;
import com.mivaro.stubserver.MemberLoginRoutes;
import com.mivaro.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the member-account screens: a member signed in at the stand-in passport, pages opened by router code. */
public final class MemberTests {
    public static final String CUST_NUM = "7000000101";

    public static StubServer server;

    private MemberTests() {
    }

    /** Signs the first test account in through the app's UserService; answers the member's stand-in profile. */
    public static MemberAccountRoutes.Profile signIn() {
        server = AppTests.server();
        // once the stand-in stats config (anrRatio 1) is loaded, the app's frame monitor re-posts a frame
        // callback every frame; with free-running frames the looper's idle() would never end, so frames
        // come only as the clock moves (waitFor moves it)
        ShadowChoreographer.setPaused(true);
        final AtomicReference<Boolean> ok = new AtomicReference<>();
        ModuleMember.getUserService().login("13800000001", "", "Worker@2024", "", "", "1.0",
                new UserService.LoginCallback() {
                    @Override
                    public void onLoginResult(boolean isSuccess, Bundle bundle) {
                        ok.set(isSuccess);
                    }
                });
        waitFor("login", () -> ok.get() != null);
        assertTrue("login refused", ok.get());
        return profile();
    }

    /** The stand-in server at its start state and no member signed in. */
    public static void signOut() {
        server = AppTests.server();
        ShadowChoreographer.setPaused(true);
        assertFalse(ModuleMember.getUserService().isLogin());
    }

    public static MemberAccountRoutes.Profile profile() {
        return server.routes(MemberAccountRoutes.class).profile(CUST_NUM);
    }

    public static MemberLoginRoutes.Member member() {
        return server.accounts().byCustNum(CUST_NUM);
    }

    /** Routes the code from the application as the app's links do; answers the intent the router started. */
    public static Intent route(int code) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        Module.pageRouter(app, 0, code, null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("code " + code + " opened nothing", next);
        return next;
    }

    /** Opens the screen the code routes to, checking it is the expected one. */
    public static <T extends Activity> T open(int code, Class<T> type) {
        Intent intent = route(code);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, moving its clock a frame at a time, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        AppTests.waitFor(what, condition);
    }

    /** Taps the view once the screens' 800 ms double-tap guard (on System.currentTimeMillis) has passed. */
    public static void tap(Activity activity, int id) {
        afterTapGuard();
        activity.findViewById(id).performClick();
    }

    /** As tap, for a view that must show with a size on the screen (AppTests.tapShown). */
    public static void tapShown(Activity activity, int id) {
        afterTapGuard();
        AppTests.tapShown(activity.findViewById(id));
    }

    /** Taps the page's 客服 entry (ll_login_title_custom) as a finger does, a dialer being installed, and gives the
     * address of the page it opens. */
    public static String tapServiceEntry(Activity activity) {
        IntentFilter dials = new IntentFilter(Intent.ACTION_DIAL);
        dials.addCategory(Intent.CATEGORY_DEFAULT);
        dials.addDataScheme("tel");
        AppTests.install(new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity"), dials);
        tapShown(activity, R.id.ll_login_title_custom);
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static void afterTapGuard() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Taps a view of the dialog shown last (the clock moves a few frames first: a pending layout pass holds the looper's
     * other messages, such as a dialog fragment's commit, until the next frame)  (plain dialogs and the screens' dialog fragments),
     * once laid out, as a finger does: it must show with a size (AppTests.tapShown). */
    public static void tapInDialog(int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View view = inDialog(id);
        assertNotNull("no dialog shows the view (" + ShadowDialog.getShownDialogs().size() + " dialogs shown)", view);
        waitFor("the dialog laid out", view::isLaidOut);
        AppTests.tapShown(view);
    }

    /** Taps "confirm" on the app's confirm dialog (shown outside prd before each Alipay step). */
    public static void confirm(Activity activity) {
        CustomDialog[] shown = new CustomDialog[1];
        waitFor("confirm dialog", () -> {
            for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
                if (f instanceof CustomDialog && f.getView() != null && f.isAdded() && !f.isRemoving()) {
                    shown[0] = (CustomDialog) f;
                    return true;
                }
            }
            return false;
        });
        shown[0].getView().findViewById(R.id.btn_cdialog_right).performClick();
    }

    /** Whether a dialog on screen shows the view. */
    public static boolean dialogShows(int id) {
        return inDialog(id) != null;
    }

    private static View inDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (view != null && view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    /** Opens the activity another screen started. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the account settings (route 1130), taps the row and opens the screen it starts. */
    public static <T extends Activity> T fromSettings(int row, Class<T> type) {
        AccountSettingActivity settings = open(1130, AccountSettingActivity.class);
        tap(settings, row);
        return follow(settings, type);
    }

    /** Fills the address form (first area of each level, the receiver's name, a phone, a street) and saves it. */
    public static void addAddress(Activity add, String name) {
        add.findViewById(R.id.selectDetailAddressTextView).performClick();
        pickFirstAreas(add);
        ((EditText) add.findViewById(R.id.receiver_name)).setText(name);
        ((EditText) add.findViewById(R.id.receiver_phonenumber)).setText("13912345678");
        ((EditText) add.findViewById(R.id.address_edittext_id)).setText("中山路1号");
        add.findViewById(R.id.address_manager_save).performClick();
        waitFor("address added", add::isFinishing);
    }

    /** Picks the first entry of each level (province, city, district) of the area dialog the activity shows. */
    public static void pickFirstAreas(Activity activity) {
        for (int level = 0; level < 3; level++) {
            waitFor("area list", () -> areaList(activity) != null && areaList(activity).getAdapter().getCount() > 0);
            ListView areas = areaList(activity);
            Object first = areas.getAdapter().getItem(0);
            areas.performItemClick(areas.getAdapter().getView(0, null, areas), 0, 0);
            waitFor("next area level", () -> areaList(activity) == null || areaList(activity).getAdapter().getCount() == 0
                    || areaList(activity).getAdapter().getItem(0) != first);
        }
    }

    private static ListView areaList(Activity activity) {
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(SelectAreaDialog.TAG);
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            return null;
        }
        return findList((ViewGroup) dialog.getDialog().findViewById(android.R.id.content));
    }

    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ListView found = child instanceof ListView ? (ListView) child
                    : child instanceof ViewGroup ? findList((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
