/*
 * Exercises the user service from Module against the test server: sign-in, member query, sign-out
 * and a refused sign-in. Each asynchronous call reports through a callback that fills an
 * AtomicReference, and the test polls until it is set before asserting. The Events subscriber on
 * the event bus collects user event types, so login and logout can be checked afterwards. setUp
 * calls AppTests.server() before the service is fetched.
 */
package com.mivaro.service.ebuy.service.user;

import android.os.Bundle;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.module.Module;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {
    /**
     * Fetched again in setUp before each test.
     */
    private UserService mUserService;

    /**
     * Records the type of each UserEvent in the order they arrive; exit-app events are ignored.
     */
    public static class Events implements EventBusSubscriber {
        final List<Integer> types = new ArrayList<>();

        @Override
        public void onSuningEvent(UserEvent event) {
            types.add(event.getEventType());
        }

        @Override
        public void onSuningEvent(ExitAppEvent event) {
        }
    }

    @Before
    public void setUp() {
        // AppTests.server() is called for its effect before the service is looked up.
        AppTests.server();
        mUserService = Module.getUserService();
    }

    @Test
    public void signInKeepsTheMemberAndSignOutDropsTheSession() {
        Events events = new Events();
        EventBusProvider.register(events);
        AtomicReference<Boolean> ok = new AtomicReference<>();
        // The callback stores isSuccess, so null means no answer yet, and the wait below polls on
        // that.
        mUserService.login("13800000001", "", "Worker@2024", "", "", "1.0", (isSuccess, bundle) -> ok.set(isSuccess));
        AppTests.waitFor("sign-in", () -> ok.get() != null);
        assertTrue(ok.get());
        assertTrue(mUserService.isLogin());
        // The customer number comes from the server's sign-in answer and is checked again through
        // the member query below.
        assertEquals("7000000101", mUserService.getLoginCustNum());

        AtomicReference<String> custNum = new AtomicReference<>();
        mUserService.queryUserInfo(true, callback(custNum));
        AppTests.waitFor("member info", () -> custNum.get() != null);
        assertEquals("7000000101", custNum.get());

        AtomicReference<Boolean> out = new AtomicReference<>();
        mUserService.logout(isSuccess -> out.set(isSuccess));
        AppTests.waitFor("sign-out", () -> out.get() != null);
        assertFalse(mUserService.isLogin());
        // After sign-out, the caller must hold no TGC cookie, which shows the session itself was
        // dropped and not only the login flag.
        assertNull(SuningCaller.getInstance().getCookie("TGC"));
        assertTrue(events.types.contains(UserEvent.TYPE_LOGIN));
        assertTrue(events.types.contains(UserEvent.TYPE_LOGOUT));
    }

    @Test
    public void aWrongPasswordAndAQueryWithoutSessionFail() {
        AtomicReference<Bundle> failure = new AtomicReference<>();
        // A failure stores the bundle and a success stores null, so the wait ends only on a
        // refusal.
        mUserService.login("13800000001", "", "nope", "", "", "1.0", (isSuccess, bundle) -> failure.set(isSuccess ? null : bundle));
        AppTests.waitFor("refusal", () -> failure.get() != null);
        assertFalse(mUserService.isLogin());

        AtomicReference<String> answer = new AtomicReference<>();
        // This query comes right after the refusal, with no session, so the fail branch is
        // expected and turns the error code into "fail <code>".
        mUserService.queryUserInfo(true, callback(answer));
        AppTests.waitFor("query answer", () -> answer.get() != null);
        assertTrue(answer.get(), answer.get().startsWith("fail"));
    }

    /**
     * Both branches write into the same reference, the customer number on success or "fail " plus
     * the code on failure, so one wait serves either outcome.
     */
    private static UserService.QueryUserInfoCallback callback(AtomicReference<String> answer) {
        return new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                answer.set(userInfo.custNum);
            }

            @Override
            public void onQueryFail(int errorCode, String errorMsg) {
                answer.set("fail " + errorCode);
            }
        };
    }
}
