/*
 * Checks that ABTestManager asks the stub server for A/B buckets for the running app version,
 * stores them, and serves them back through getABTestValue. One key is expected inverted relative
 * to the server's answer.
 */
package com.mivaro.mobile.manager.abtest;

import android.app.Application;

import com.mivaro.fwplus.AppTests;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.util.ApkUtil;
import com.mivaro.stubserver.SdkScreensRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ABTestManagerTest {

    @Test
    public void bucketsFromTheServerAreStoredForThisVersionAndForcedOnesFlipped() {
        Map<String, String> answered = AppTests.server().routes(SdkScreensRoutes.class).answeredModes;
        Application app = RuntimeEnvironment.getApplication();
        String version = ApkUtil.getVersionName(app);
        ABTestManager.getInstance().updateVersion(app, version);
        // updateVersion finishes asynchronously; the stored version key changing to this version
        // is the signal that the buckets are in place and can be read.
        AppTests.waitFor("a/b answer", () -> version.equals(SuningSP.getInstance().getPreferencesVal("sp_abtestversion", "")));

        // what the login screens read
        assertEquals(answered.get("smbutton"), ABTestManager.getInstance().getABTestValue(app, "smbutton", "none"));
        String forced = answered.get("shareSheetOrder");
        // The expected value is the server's answer flipped: "0" becomes "1", and anything else,
        // for example "1", becomes "0".
        assertEquals("0".equals(forced) ? "1" : "0", ABTestManager.getInstance().getABTestValue(app, "shareSheetOrder", "none"));
    }
}
