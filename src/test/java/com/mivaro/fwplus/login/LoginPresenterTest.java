package com.mivaro.fwplus.login;

import android.widget.EditText;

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
        ((EditText) login.findViewById(R.id.custom_login_account_number).findViewById(R.id.account)).setText(FwpTests.WORKER);
        ((EditText) login.findViewById(R.id.login_password_zm).findViewById(R.id.password)).setText("Worker@2024");
        login.findViewById(R.id.btn_logon_first).performClick();

        AppTests.waitFor("next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(FwpTests.WORKER, FWPlusSP.getInstance().getPreferencesVal("logonAccount", null));
        assertNotNull(UserService.getInstance().getUser());
        assertEquals("7000000101", AesEncryptionUtil.decrypt(UserService.getInstance().getUser().getCustNum()));
        assertNotNull(FWPlusSP.getInstance().getPreferencesVal("Cookie", null));
    }
}
