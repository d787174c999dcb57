/*
 * Fetches a ticket from the passport service after the username has passed smart verification. The
 * username is sent only when it is non-empty. onNetResponse returns the ticket as the payload only
 * when "result" is the string "true" and the ticket is non-empty. Every other reply, and every
 * transport error, gives a false result with no data.
 */
package com.mivaro.fwplus.memberlogin.login.common.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 智能验证用户名后获取ticket接口
 *
 *
 */
public class GetIarVerifyCodeTicketTask extends SuningJsonTask {

    private String username;

    public GetIarVerifyCodeTicketTask(String username) {
        this.username = username;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/iarVerifyCodeTicket";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        // A null or empty username leaves the body empty instead of sending a blank field.
        if (!TextUtils.isEmpty(username)) {
        	nvps.add(new BasicNameValuePair("username", username));
        }
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        //return success
        if (null != response && "true".equals(response.optString("result"))) {
            // A missing ticket comes back from optString as an empty string, not null.
            String ticket = response.optString("ticket");

            //为了数据逻辑统一，加此判断
            if (!TextUtils.isEmpty(ticket)) {
                return new BasicNetResult(true,ticket);
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
