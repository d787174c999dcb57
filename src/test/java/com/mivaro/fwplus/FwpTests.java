package com.mivaro.fwplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.login.launch.LaunchActivity;
import com.mivaro.fwplus.task.view.TaskDetailsActivity;
import com.mivaro.fwplus.utils.NetworkUtils;
import com.mivaro.stubserver.FwpRoutes;
import com.mivaro.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the app's own screens: a signed-in account reached through the launcher. */
public final class FwpTests {
    public static final String WORKER = "13800000001";
    public static final String UNCHECKED = "13800000002";
    public static final String BANNED = "13800000003";

    public static StubServer server;

    private FwpTests() {
    }

    /** Leaves a live sign-in cookie of the account in FWPlusSP, as a sign-in does, and skips the first-run pages. */
    public static StubServer storeCookie(String phone) {
        server = AppTests.server();
        // the stats SDK's frame monitor re-posts a frame callback every frame: frames come only as the
        // clock moves (frame()), else the looper's idle() would never end
        ShadowChoreographer.setPaused(true);
        StringBuilder cookie = new StringBuilder();
        java.util.Map<String, String> values = new java.util.HashMap<>();
        for (String c : server.accounts().openSession(server.accounts().byPhone(phone))) {
            cookie.append(c, 0, c.indexOf(';')).append(';');
            values.put(c.substring(0, c.indexOf('=')), c.substring(c.indexOf('=') + 1, c.indexOf(';')));
        }
        FWPlusSP.getInstance().putPreferencesVal("Cookie", cookie.toString());
        NetworkUtils.getInstance().setLoginCookie(values.get("ids_r_me"), values.get("TGC"), values.get("authId"));
        FWPlusSP.getInstance().putPreferencesVal(LaunchActivity.KEY_FIRST_LAUNCH_DONE, true);
        return server;
    }

    /** Cold start from the launcher; the intent of the screen it opens. */
    public static Intent launch() {
        // as a device: a screen the manifest does not declare fails to start
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor("first screen", () -> shadowOf(launch).peekNextStartedActivity() != null);
        return shadowOf(launch).getNextStartedActivity();
    }

    /** Cold start with the account's cookie, which must end on the main screen; its intent. */
    public static Intent signIn(String phone) {
        storeCookie(phone);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The main screen of the account after a cold start with its cookie, on tab index (or the default with -1). */
    public static MainActivity main(String phone, int index) {
        Intent next = signIn(phone);
        if (index >= 0) {
            next.putExtra("index", index);
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The screen an entry of the My tab (the view's id) opens, after a cold start with the account's cookie. */
    public static <T extends Activity> T fromMyTab(String phone, int entry, Class<T> type) {
        MainActivity main = main(phone, MainActivity.TAB_MY);
        main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_MY).getView().findViewById(entry).performClick();
        return follow(main, type);
    }

    /** The details the task hall's row at the position (0 the header) opens, after a cold start with the account's cookie. */
    public static TaskDetailsActivity fromTaskHall(String phone, int position) {
        MainActivity main = main(phone, -1);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.listview_distribute);
        waitFor("task hall", () -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        frame();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item).performClick();
        return follow(main, TaskDetailsActivity.class);
    }

    /** The stand-in server's record of the account's worker profile (applied tasks, ...). */
    public static FwpRoutes.Worker worker(String phone) {
        return server.routes(FwpRoutes.class).worker(server.accounts().byPhone(phone));
    }

    /** Opens the activity another screen started, checking it is the expected one. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** As AppTests.waitFor, and the main looper's clock moves on 100 ms a round (frames, delayed posts). */
    public static void waitFor(String what, Callable<Boolean> condition) {
        AppTests.waitFor(what, Duration.ofMillis(100), condition);
    }

    /** Lets the main looper's clock run on, so the screen draws a frame (lays out lists). */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts of the dialog shown last, joined by " | " ("" when none shows). */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** Taps the text (a button) in the dialog shown last. */
    public static void clickInDialog(String text) {
        waitFor("dialog with " + text, () -> dialogText().contains(text));
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + dialogText(), view);
        view.performClick();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity starts a screen of the class (other starts are passed over); its intent. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        final Intent[] found = new Intent[1];
        final StringBuilder seen = new StringBuilder();
        try {
            waitFor(type.getSimpleName(), () -> {
                Intent next;
                while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                    seen.append(next.getComponent()).append(' ');
                    if (type.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; started: " + seen);
        }
        return found[0];
    }

    /** One answer of the stand-in server to a web page's request (redirects are not followed, as a WebView asks its client). */
    public static final class Page {
        public int code;
        /** the redirect's target, made absolute */
        public String location;
        /** the Set-Cookie values as one Cookie header */
        public String cookies = "";
        public String body = "";
    }

    /** What a page's request gets: a GET, or a form POST when form is given (name=value&..., UTF-8 values encoded here). */
    public static Page web(String url, String cookie, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            if (form.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i + 1 < form.length; i += 2) {
                    sb.append(sb.length() > 0 ? "&" : "").append(form[i]).append('=')
                            .append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
                }
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            Page page = new Page();
            page.code = c.getResponseCode();
            if (c.getHeaderField("Location") != null) {
                page.location = new URL(new URL(url), c.getHeaderField("Location")).toString();
            }
            for (java.util.Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                for (String v : "Set-Cookie".equalsIgnoreCase(h.getKey()) ? h.getValue() : new ArrayList<String>()) {
                    page.cookies += v.substring(0, v.indexOf(';') < 0 ? v.length() : v.indexOf(';')) + ";";
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = page.code < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            page.body = body.toString("UTF-8");
            return page;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of the type under root (depth first), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
