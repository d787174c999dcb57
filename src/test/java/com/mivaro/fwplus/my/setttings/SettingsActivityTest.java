/*
 * Exercises the settings screen, and the screens it leads to, for a signed-in worker. It covers
 * the notification switches stored in preferences, deleting the account through two confirmations,
 * logging out, the hidden log switch behind repeated header taps, the privacy page handing off to
 * the system's app details, and clearing the picture cache. Some tests enter through the My tab;
 * others build the activity directly on a signed-in stub server.
 */
package com.mivaro.fwplus.my.setttings;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.config.constants.DataConstants;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.training.TrainingMyTests;
import com.mivaro.stubserver.StubServer;
import com.mivaro.yunxin.fwchat.utils.log.YXLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void switchesAreStoredAndDeletingTheInfoAsksAgainForUnpaidIncome() {
        StubServer server = TrainingMyTests.signedIn(TrainingMyTests.WORKER);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        FwpTests.frame();
        View vibrate = activity.findViewById(R.id.vibrate_switch);
        assertNotNull("the switch's word", TrainingMyTests.findText((View) vibrate.getParent(), "震动提醒"));
        AppTests.tapShown(vibrate);
        // Only vibrate flips. Reading both preferences with a default of true shows that sound was
        // left on and vibrate was written as false.
        assertFalse(FWPlusSP.getInstance().getPreferencesVal("vibrate", true));
        assertTrue(FWPlusSP.getInstance().getPreferencesVal("sound", true));

        activity.findViewById(R.id.delUserInfo_layout).performClick();
        // Deletion asks twice: first a general warning, then a second warning about unpaid income.
        AppTests.waitFor("first confirm", () -> TrainingMyTests.dialogText("注销账号将会删除") != null);
        TrainingMyTests.dialogText("确认").performClick();
        AppTests.waitFor("unpaid income", () -> TrainingMyTests.dialogText("未发放的收益") != null);
        // The worker's 4 tasks are still on the server before the second confirm, so the empty
        // list awaited below is caused by that confirm.
        assertEquals(4, TrainingMyTests.routes(server).worker(TrainingMyTests.WORKER_NUM).tasks.size());
        TrainingMyTests.dialogText("确认").performClick();

        AppTests.waitFor("deleted", () -> TrainingMyTests.routes(server).worker(TrainingMyTests.WORKER_NUM).tasks.isEmpty());
        // Peeking leaves the intent in place, so the next line can take it and check it.
        AppTests.waitFor("signed out", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(FWPlusSP.getInstance().getPreferencesVal("Cookie", null));
    }

    @Test
    public void loggingOutFromTheMyTabsSettingsForgetsTheSignInAndShowsTheLoginScreen() {
        SettingsActivity settings = FwpTests.fromMyTab(FwpTests.WORKER, R.id.rl_my_settings, SettingsActivity.class);
        settings.findViewById(R.id.log_off_btn).performClick();
        FwpTests.started(settings, LoginNewActivity.class);
        assertNull(FWPlusSP.getInstance().getPreferencesVal("Cookie", null));
        assertNull(UserService.getInstance().getUser());
    }

    @Test
    public void quickTapsOnTheHeaderOpenTheLogSwitchWhichSwitchesLocalLogs() {
        SettingsActivity settings = FwpTests.fromMyTab(FwpTests.WORKER, R.id.rl_my_settings, SettingsActivity.class);
        FwpTests.frame();
        // Four taps in a row on the header view open the log switch screen; tapShown taps the
        // shown view the way a finger would.
        for (int i = 0; i < 4; i++) {
            AppTests.tapShown(settings.getHeadView());
        }
        LogSwitchActivity logs = FwpTests.follow(settings, LogSwitchActivity.class);
        FwpTests.frame();
        View write = logs.findViewById(R.id.switch_open_write_log);
        assertNotNull("the switch's word", TrainingMyTests.findText((View) write.getParent(), "写本地日志"));
        boolean was = YXLog.logEnabled;
        AppTests.tapShown(write);
        // The preference is read with the old flag as its default, so a switch that wrote nothing
        // would return was and fail the comparison with !was.
        assertEquals(!was, FWPlusSP.getInstance().getPreferencesVal("log_switch", was));
    }

    @Test
    public void thePrivacySettingsLastRowOpensTheAppsSystemSettings() {
        SettingsActivity settings = FwpTests.fromMyTab(FwpTests.WORKER, R.id.rl_my_settings, SettingsActivity.class);
        settings.findViewById(R.id.setting_privacy).performClick();
        PrivacyActivity privacy = FwpTests.follow(settings, PrivacyActivity.class);
        FwpTests.frame();
        // the phone's settings app
        IntentFilter opens = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        opens.addCategory(Intent.CATEGORY_DEFAULT);
        opens.addDataScheme("package");
        AppTests.install(new ComponentName("com.android.settings", "com.android.settings.InstalledAppDetails"), opens);
        // Child index 3 is the fourth row, and its tap must start the app-details settings action.
        AppTests.tapShown(((ViewGroup) privacy.findViewById(R.id.ll_content)).getChildAt(3));   // 相册
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(privacy).getNextStartedActivity().getAction());
        // The back arrow comes from the components library's layout, which is why its R class is
        // used.
        AppTests.tapShown(privacy.findViewById(com.mivaro.mobile.components.R.id.cpt_iv_back));   // the header's back
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void clearingTheCacheEmptiesThePictureFolder() throws IOException {
        File picture = new File(DataConstants.CAMERA_CACHE_PATH, "cached.jpg");
        picture.getParentFile().mkdirs();
        // A 1536-byte file makes the cache non-empty, so a size text appears before the cache is
        // cleared.
        Files.write(picture.toPath(), new byte[1536]);
        SettingsActivity settings = FwpTests.fromMyTab(FwpTests.WORKER, R.id.rl_my_settings, SettingsActivity.class);
        TextView size = settings.findViewById(R.id.cache_tv);
        FwpTests.waitFor("cache size", () -> size.getText().length() > 0);

        settings.findViewById(R.id.clear_cache_layout).performClick();
        // Clearing asks for confirmation. The button with the my_settings_activity_10 text
        // confirms it, and the toast with my_settings_activity_12 marks that clearing is done.
        FwpTests.clickInDialog(settings.getString(R.string.my_settings_activity_10));
        FwpTests.waitFor("cleared", () -> settings.getString(R.string.my_settings_activity_12).equals(ShadowToast.getTextOfLatestToast()));
        // After clearing, the size text is empty rather than showing a zero size, and the file
        // itself is deleted.
        assertEquals("", size.getText().toString());
        assertFalse(picture.exists());
    }
}
