package com.mivaro.fwplus.login.launch;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.fwplus.login.identity.IdentityGuideActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.login.guide.CustomPresentationPagerFragment;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void setUp() {
        AppTests.server();
    }

    @Test
    public void firstRunAsksForTheAgreementThenShowsTheIntroPages() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);

        dialog.findViewById(R.id.tv_ok).performClick();
        AppTests.waitFor("intro pages", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(CustomPresentationPagerFragment.TAG) != null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAStoredCookieTheLoginScreenOpens() {
        FWPlusSP.getInstance().putPreferencesVal(LaunchActivity.KEY_FIRST_LAUNCH_DONE, true);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStoredCookieSignsInAgainAndOpensTheMainScreen() {
        FwpTests.storeCookie(FwpTests.WORKER);
        Intent next = FwpTests.launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7000000101", AesEncryptionUtil.decrypt(UserService.getInstance().getUser().getCustNum()));
    }

    @Test
    public void anAccountWithoutIdentityCheckGoesToTheCheckAndAnExpiredOneToLogin() {
        FwpTests.storeCookie(FwpTests.UNCHECKED);
        assertEquals(IdentityGuideActivity.class.getName(), FwpTests.launch().getComponent().getClassName());

        FwpTests.storeCookie(FwpTests.WORKER).accounts().expireSessions();
        assertEquals(LoginNewActivity.class.getName(), FwpTests.launch().getComponent().getClassName());
    }
}
