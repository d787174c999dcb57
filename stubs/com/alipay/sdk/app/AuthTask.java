// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), which is not served. There is no
// Alipay app here: authV2 plays a user who approves the quick-login request and hands back an auth
// code for one local test Alipay account (system property stub.alipay.userId), in the SDK's result
// form (resultStatus / result / memo). The stand-in passport maps that code to the external account.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        if (authInfo == null || !authInfo.contains("target_id=")) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "bad auth info");
            return result;
        }
        String userId = System.getProperty("stub.alipay.userId", "2088000000000001");
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=alipay-" + userId + "&user_id=" + userId);
        result.put("memo", "");
        return result;
    }
}
