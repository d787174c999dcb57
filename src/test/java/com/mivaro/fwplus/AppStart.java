package com.mivaro.fwplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.fwplus.login.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the stand-in servers, then the app from its manifest's launcher, as a person
 * goes through it: the agreement, the intro pages, the login screen, sign-in with a stand-in account, then
 * each tab of the main screen. Writes a PNG of each screen to target/screens/ and prints the screen's texts.
 * Not part of the test run; started on its own with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int mShot;

    @Test
    public void start() throws Exception {
        File[] old = new File("target/screens").listFiles();
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        System.out.println("Stand-in servers on " + AppTests.server().getBaseUrl());
        // as a device: a screen the manifest does not declare fails to start
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        show("agreement", agreement.getWindow().getDecorView());
        agreement.findViewById(R.id.tv_ok).performClick();
        AppTests.waitFor("intro pages", () -> launch.getSupportFragmentManager().getFragments().size() > 0);
        show("intro", launch.getWindow().getDecorView());
        launch.onPagerFinished(
                (com.mivaro.fwplus.custome.guide.SimplePagerFragment) launch.getSupportFragmentManager().getFragments().get(0));

        Activity login = next(launch);
        show("login", login.getWindow().getDecorView());
        // the screen opens on the phone-code page: switch to the account and password page
        login.findViewById(R.id.tv_swich_login_type).performClick();
        FwpTests.waitFor("password page", () -> true);
        ((EditText) login.findViewById(R.id.custom_login_account_number).findViewById(R.id.account)).setText(FwpTests.WORKER);
        ((EditText) login.findViewById(R.id.password)).setText("Worker@2024");
        show("login-password", login.getWindow().getDecorView());
        // the screen drops a tap that comes within 400 ms (real time) of the last one (CUtils.isFastDoubleClick)
        Thread.sleep(500);
        // the stand-in servers print the requests of the sign-in
        System.setProperty("stub.trace", "true");
        login.findViewById(R.id.btn_logon_first).performClick();
        try {
            FwpTests.waitFor("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            System.out.println("sign-in did not end: toast " + ShadowToast.getTextOfLatestToast() + ", dialog " + FwpTests.dialogText());
            show("login-stopped", login.getWindow().getDecorView());
            throw e;
        }

        Activity main = next(login);
        System.clearProperty("stub.trace");
        for (int tab = 0; tab < 5; tab++) {
            ((MainActivity) main).changeTab(tab);
            for (int i = 0; i < 10; i++) {
                FwpTests.waitFor("tab " + tab, () -> true);
                Thread.sleep(50);
            }
            show("main-tab-" + tab, main.getWindow().getDecorView());
        }
    }

    private Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            FwpTests.waitFor(cls.getSimpleName(), () -> true);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void show(String name, View root) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++mShot, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + file.getPath() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
