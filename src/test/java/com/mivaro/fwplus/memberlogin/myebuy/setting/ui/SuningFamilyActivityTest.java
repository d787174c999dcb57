/*
 * Checks both branches of the sister-app page for a signed-in member. An app installed with a
 * launcher activity is started by its icon. An app that is not installed brings up a dialog
 * offering its download, identified by its message text.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.ui;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.MemberTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuningFamilyActivityTest {

    @Test
    public void opensAnInstalledSisterAppAndOffersTheOthersForDownload() {
        MemberTests.signIn();
        // The package is registered first, and then its launcher activity with a MAIN/LAUNCHER
        // filter. That lets the page's lookup of a launch intent find the component.
        AppTests.install("com.zalnera.androidphone");
        ComponentName main = new ComponentName("com.zalnera.androidphone", "com.zalnera.androidphone.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        AppTests.install(main, filter);

        // The page is opened through the shared helper under this code, and the helper returns the
        // built activity.
        SuningFamilyActivity activity = MemberTests.open(1112, SuningFamilyActivity.class);
        activity.findViewById(R.id.suning_app_pptv).performClick();
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertNotNull(launched);
        // The launched intent must name exactly the registered launcher component, not just the
        // package.
        assertEquals(main, launched.getComponent());

        // The reading app's package was never installed, so its tap must take the download branch.
        activity.findViewById(R.id.suning_app_read).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.myebuy_version_download_update_snyd),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
