/*
 * Checks that a JSON request to a stub endpoint that demands sign-in comes back as a failed result
 * with error code 3. It also checks that the app's user service is signed out afterwards. UserTask
 * is a minimal GET task whose two callbacks wrap either the parsed response or the network error
 * in a BasicNetResult, and the test reads that result back.
 */
package com.mivaro.mobile.ebuy.snsdk.net;

import com.mivaro.fwplus.AppTests;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.module.Module;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SuningCallerTest {

    /** A JSON task of the app's kind to a path that needs a sign-in. */
    static class UserTask extends SuningJsonTask {
        final String url;

        UserTask(String url) {
            this.url = url;
        }

        @Override
        public int getMethod() {
            return METHOD_GET;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public List<NameValuePair> getRequestBody() {
            return Collections.<NameValuePair>singletonList(new BasicNameValuePair("a", "1"));
        }

        @Override
        public SuningNetResult onNetResponse(JSONObject response) {
            return new BasicNetResult(true, response);
        }

        @Override
        public SuningNetResult onNetErrorResponse(SuningNetError error) {
            // The assertion on error code 3 depends on errorType being handed to the result here.
            return new BasicNetResult(error.errorType, error.getMessage());
        }
    }

    @Test
    public void anAnswerAskingForSignInIsErrorType3AndSignsTheAppOut() {
        String url = AppTests.server().getBaseUrl() + "fwp-web/api/user/get.do";
        // Sign-in is set to true first, so the final isLogin check shows that the error changed
        // the state rather than that it started out signed out.
        Module.getUserService().setLoginState(true);
        SuningNetResult result = AppTests.result(new UserTask(url));
        assertFalse(result.isSuccess());
        assertEquals(3, result.getErrorCode());
        // the app's task error listener (MyApplication) ends the stale sign-in
        assertFalse(Module.getUserService().isLogin());
    }
}
