/*
 * Fetches the current member's base information and wraps it in a UserInfo tagged with the logon
 * id given at construction; the request sends no body parameters.
 */
package com.mivaro.fwplus.memberlogin.memberservice.task;

import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryUserInfoTask extends SuningJsonTask {
    /**
     * Not sent with the request; it is only passed into the UserInfo built from a successful
     * reply.
     */
    private String logonId;

    public QueryUserInfoTask(String logonId){
        this.logonId = logonId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The sit environment adds a "msi-web/" path segment. Both variants ask for
        // queryEppActiveStat=1 in the query string.
        String url;
        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            url = SuningUrl.MY_API_SUNING_COM+"msi-web/api/member/queryMemberBaseInfo.do?queryEppActiveStat=1";
        } else {
            url = SuningUrl.MY_API_SUNING_COM+"api/member/queryMemberBaseInfo.do?queryEppActiveStat=1";
        }
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return new ArrayList<>();
    }

    /**
     * Success needs status "success" and a non-null result object. Anything else, including a
     * missing result, gives a failed result with no payload.
     */
    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i("QueryUserInfoTask response "+response);
        String status = response.optString("status");
        if ("success".equals(status)) {
            JSONObject jsonStr =  response.optJSONObject("result");
            if(jsonStr!=null){
                UserInfo utBean = new UserInfo(jsonStr,logonId);
                return new BasicNetResult(true,utBean);
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // An error yields a result built from the error message alone.
        return new BasicNetResult(error.getMessage());
    }

}
