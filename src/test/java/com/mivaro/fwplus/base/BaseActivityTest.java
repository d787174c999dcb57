/*
 * Signs a worker in to the main screen and then has the stub server expire every session. It then
 * switches tabs. The request this makes must open the login screen, and it must clear both the
 * stored user and the stored cookie.
 */
package com.mivaro.fwplus.base;

import com.mivaro.fwplus.FwpTests;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void anExpiredSessionSendsTheWorkerBackToLogin() {
        MainActivity main = FwpTests.main(FwpTests.WORKER, -1);
        assertNotNull(UserService.getInstance().getUser());
        FwpTests.server.accounts().expireSessions();

        // Switching to the task tab is the step that makes a request, and that request meets the
        // expired session.
        main.changeTab(MainActivity.TAB_TASK);
        FwpTests.started(main, LoginNewActivity.class);
        assertNull(UserService.getInstance().getUser());
        assertNull(FWPlusSP.getInstance().getPreferencesVal("Cookie", null));
    }
}
