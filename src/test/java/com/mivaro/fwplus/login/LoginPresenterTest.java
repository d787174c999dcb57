/*
 * Signs in on the login screen by account and password against the stub server and follows the
 * result. The main screen must be started, the account and session cookie stored, and the stored
 * user's customer number must decrypt to the expected value. Before the sign-in, the test walks
 * every text view of the screen, hidden pages included, so that no shown text or hint reads like a
 * view id.
 */
package com.mivaro.fwplus.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.fwplus.utils.AesEncryptionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The login screen hands a passport sign-in to LoginPresenter.loginSuccess, which fetches and stores the worker. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    @Test
    public void aPasswordSignInStoresTheWorkerAndOpensTheMainScreen() {
        AppTests.server();
        LoginNewUtil.saveLoginType(1);   // the account + password tab
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // both pages (the phone page is hidden here) say their words, none made from a view's id
        assertNoIdWords(login.getWindow().getDecorView());
        assertFalse(((TextView) login.findViewById(R.id.tv_phone_login_note)).getText().toString().isEmpty());
        ((EditText) login.findViewById(R.id.custom_login_account_number).findViewById(R.id.account)).setText(FwpTests.WORKER);
        ((EditText) login.findViewById(R.id.login_password_zm).findViewById(R.id.password)).setText("Worker@2024");
        login.findViewById(R.id.btn_logon_first).performClick();

        // Sign-in goes through the stub server, so the test polls until an activity start is
        // recorded instead of checking at once.
        AppTests.waitFor("next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(FwpTests.WORKER, FWPlusSP.getInstance().getPreferencesVal("logonAccount", null));
        assertNotNull(UserService.getInstance().getUser());
        // The customer number is stored encrypted, so it is decrypted before it is compared.
        assertEquals("7000000101", AesEncryptionUtil.decrypt(UserService.getInstance().getUser().getCustNum()));
        assertNotNull(FWPlusSP.getInstance().getPreferencesVal("Cookie", null));
    }

    private static void assertNoIdWords(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty text falls back to the hint, so an input box's placeholder is checked too.
            // A view with neither gives null, which passes.
            CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            // The pattern catches words such as "Tv name" or "Btn ok": one of the three prefixes,
            // a space, then anything.
            assertFalse(String.valueOf(shown), shown != null && shown.toString().matches("(Tv|Txt|Btn) .*"));
        }
        // The condition checks for ViewGroup before the cast, so a leaf view ends the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertNoIdWords(((ViewGroup) view).getChildAt(i));
        }
    }
}
