/*
 * Checks where the launch screen sends each kind of start. On a first run it shows the agreement
 * dialog and, once that is accepted, the intro pages. Skip, or the last page's start button, ends
 * at login and marks the first run done. Later starts go to login without a stored cookie and to
 * the main screen with one. An unchecked account goes to the identity guide, and an expired
 * session goes back to login. One test checks the role type the stored user holds after a cold
 * start.
 */
package com.mivaro.fwplus.login.launch;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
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
import com.mivaro.fwplus.training.TrainingMyTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void setUp() {
        // Each test begins by setting up the stub server that the launch screen and sign-in talk
        // to.
        AppTests.server();
    }

    /** A first run up to the intro pages, the agreement accepted. */
    private static LaunchActivity introPages() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Acceptance is a plain performClick on the dialog's OK view, so the tap goes through no
        // touch checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The intro fragment is looked up by its tag until it appears, because it is added only
        // after acceptance.
        AppTests.waitFor("intro pages", () -> activity.getSupportFragmentManager()
                .findFragmentByTag(CustomPresentationPagerFragment.TAG) != null);
        return activity;
    }

    @Test
    public void firstRunAsksForTheAgreementThenShowsTheIntroPages() {
        introPages();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The agreement text must hold exactly two tappable spans. The dialog is read after
        // acceptance, when it must no longer be showing.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void skipOrStartNowOnTheLastIntroPageEndsTheFirstRunAtTheLoginScreen() {
        LaunchActivity skipped = introPages();
        TrainingMyTests.findText(skipped.getWindow().getDecorView(), "跳过").performClick();
        FwpTests.started(skipped, LoginNewActivity.class);
        // Skipping must store the first-launch-done flag as true.
        assertTrue(FWPlusSP.getInstance().getPreferencesVal(LaunchActivity.KEY_FIRST_LAUNCH_DONE, false));

        // Clearing the flag makes the next launch a first run, so the second half reaches the
        // intro pages again.
        FWPlusSP.getInstance().putPreferencesVal(LaunchActivity.KEY_FIRST_LAUNCH_DONE, false);
        LaunchActivity started = introPages();
        View pages = started.getWindow().getDecorView();
        String startNow = started.getString(R.string.guide_start_now);
        // Page 4 is the fifth and last intro page, where the start-now text shows. The test waits
        // for it because the pager may not have built that page yet.
        FwpTests.find(pages, ViewPager.class).setCurrentItem(4);
        FwpTests.waitFor("last page", () -> TrainingMyTests.findText(pages, startNow) != null);
        TrainingMyTests.findText(pages, startNow).performClick();
        FwpTests.started(started, LoginNewActivity.class);
    }

    @Test
    public void withoutAStoredCookieTheLoginScreenOpens() {
        // With the first run marked done and no cookie stored, setup alone must start login, with
        // no dialog to answer.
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
        // The cookie sign-in also stores the user, whose decrypted customer number must match the
        // expected value.
        assertEquals("7000000101", AesEncryptionUtil.decrypt(UserService.getInstance().getUser().getCustNum()));
    }

    @Test
    public void aColdStartKeepsTheRoleTypeTheSignInStored() {
        FwpTests.storeCookie(FwpTests.WORKER);
        AppTests.signIn(FwpTests.WORKER);
        FwpTests.launch();
        // After the launch, the stored user's role type must decrypt to the value the test
        // expects.
        assertEquals("7000000101", AesEncryptionUtil.decrypt(UserService.getInstance().getUser().getRoleType()));
    }

    @Test
    public void anAccountWithoutIdentityCheckGoesToTheCheckAndAnExpiredOneToLogin() {
        FwpTests.storeCookie(FwpTests.UNCHECKED);
        assertEquals(IdentityGuideActivity.class.getName(), FwpTests.launch().getComponent().getClassName());

        // storeCookie returns the server, whose sessions are then expired. The stored cookie can
        // no longer sign in, and login must open.
        FwpTests.storeCookie(FwpTests.WORKER).accounts().expireSessions();
        assertEquals(LoginNewActivity.class.getName(), FwpTests.launch().getComponent().getClassName());
    }
}
