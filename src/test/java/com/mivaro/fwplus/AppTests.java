package com.mivaro.fwplus;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.login.LoginPresenter;
import com.mivaro.fwplus.model.Login;
import com.mivaro.fwplus.model.UserInfo;
import com.mivaro.fwplus.network.api.LoginApi;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server that the surefire setting mivaro.stub.url points the app at. */
public final class AppTests {
    private static StubServer sServer;

    private AppTests() {
    }

    /** The stand-in server, started once on the port of mivaro.stub.url, its data back at the start state. */
    public static synchronized StubServer server() {
        // the app's frame monitor re-posts itself every frame: frames come only as waitFor moves the clock
        ShadowChoreographer.setPaused(true);
        resetTapGuards();
        try {
            if (sServer == null) {
                sServer = StubServer.start(URI.create(System.getProperty("mivaro.stub.url")).getPort());
            } else {
                sServer.reset();
            }
            return sServer;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The app's guards against fast taps keep the last tap's time in static fields, which outlive a test in the
     * same JVM while Robolectric's clock starts afresh: each test starts with them at their start state.
     */
    private static void resetTapGuards() {
        try {
            for (Class<?> guard : new Class<?>[] {com.mivaro.fwplus.memberlogin.login.util.CUtils.class,
                    com.mivaro.fwplus.memberlogin.myebuy.membercode.utils.CUtils.class,
                    com.mivaro.fwplus.memberlogin.myebuy.base.utils.FastDoubleClick.class}) {
                Field last = guard.getDeclaredField("lastClickTime");
                last.setAccessible(true);
                last.setLong(null, 0L);
            }
            Field times = com.mivaro.fwplus.utils.TimesUtils.class.getDeclaredField("mUtil");
            times.setAccessible(true);
            times.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, 20 ms at a time, until the condition holds (the app's calls run on background threads). */
    public static void waitFor(String what, Callable<Boolean> condition) {
        waitFor(what, Duration.ofMillis(20), condition);
    }

    /** As waitFor, with the main looper's clock moving on by the given step a round. */
    public static void waitFor(String what, Duration step, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(step);
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for " + what);
    }

    /** Taps the view as a finger does: it shows on the screen with a size (a 0-px target can't be tapped). */
    public static void tapShown(View view) {
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size on the screen", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    /** The view of the popup window shown last, once that popup shows and is laid out. */
    public static <T extends View> T inPopup(int id) {
        waitFor("a popup laid out", () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && popup.getContentView().isLaidOut();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Installs an app of the given package on the device. */
    public static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** Installs another app's activity that answers the given intents. */
    public static void install(ComponentName activity, IntentFilter answers) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(activity);
        pm.addIntentFilterForActivity(activity, answers);
    }

    /** Installs the phone's camera app, which answers the capture intent. */
    public static void installCamera() {
        IntentFilter takes = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        takes.addCategory(Intent.CATEGORY_DEFAULT);
        install(new ComponentName("com.android.camera", "com.android.camera.Capture"), takes);
    }

    /** The camera app writes a width x height photo where the capture intent's output points, as the app let it. */
    public static void takePhoto(Intent capture, int width, int height) throws IOException {
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue("the camera may write", (capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Runs an SDK net task and waits for its result. */
    public static SuningNetResult result(SuningNetTask<?> task) {
        AtomicReference<SuningNetResult> result = new AtomicReference<>();
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult r) {
                result.set(r);
            }
        });
        task.execute();
        waitFor("answer", () -> result.get() != null);
        return result.get();
    }

    /** Signs in as LoginPresenter does: passport login (stores FWPlusSP "Cookie"), role type, user info into LoginDb. */
    public static UserInfo signIn(String phone) {
        LoginPresenter presenter = new LoginPresenter();
        Login login = LoginApi.getInstance().login(phone, "Worker@2024", null, null, null, null, null).toBlocking().first();
        UserService.getInstance().setRoleType(login.getRoleType());
        UserService.getInstance().setAccount(phone);
        UserInfo info = LoginApi.getInstance().getUserInfo().toBlocking().first();
        presenter.saveUserInfo(info, phone);
        return info;
    }

    /** Signs in on the app's login screen (account tab, password Worker@2024): the SDK's own calls then carry the session. */
    public static void signInOnLoginScreen(String phone) {
        com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil.saveLoginType(1);
        android.app.Activity login = org.robolectric.Robolectric.buildActivity(
                com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.custom_login_account_number).findViewById(R.id.account)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.password)).setText("Worker@2024");
        login.findViewById(R.id.btn_logon_first).performClick();
        waitFor("sign-in", login::isFinishing);
    }
}
