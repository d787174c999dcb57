/*
 * Queries the member's basic information, choosing the endpoint path by environment and sending
 * queryEppActiveStat as the single parameter. The response becomes a UserInfo built from the
 * result object and the logged-on account, reported through the base class's success and fail
 * helpers.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.task;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemberBasicInfoNewTask extends BPSSuningJsonTask {
    //请求参数 queryEppActiveStat，默认"0"
    private String queryEppActiveStat = "0";

    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError suningNetError) {
        return new BasicNetResult(false);
    }

    /**
     * The task name comes from a string resource rather than the class path.
     */
    @Override
    protected String getTaskName() {
        return MemberStringUtil.getString(R.string.myebuy_myebuy_person_hb0);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {

        String url;

        // Only the "sit" environment, in any letter case, uses the msi-web prefix; every other
        // value uses the shorter path.
        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            url = SuningUrl.MY_API_SUNING_COM + "msi-web/api/member/queryMemberBaseInfo.do";
        } else {

            url = SuningUrl.MY_API_SUNING_COM + "api/member/queryMemberBaseInfo.do";
        }
        return url;
    }

    /**
     * Replaces the default "0" and must be called before getRequestBody to take effect.
     */
    public void setParam(String queryEppActiveStat) {
        this.queryEppActiveStat = queryEppActiveStat;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePair = new ArrayList<>();
        BasicNameValuePair facetype = new BasicNameValuePair("queryEppActiveStat", queryEppActiveStat);
        nameValuePair.add(facetype);
        return nameValuePair;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        // The result starts as a failure and turns into success only when status is success,
        // result is present and both UserService and its user info are non-null.
        BasicNetResult result = new BasicNetResult(false);
        String errorMessage;
        String status = "";
        status = json.optString("status");
        UserInfo mUserInfo = null;
        if ("success".equals(status)) {
            JSONObject resultJson = json.optJSONObject("result");
            if (null == resultJson) {
                errorMessage = "json为空或者格式异常";
                fail("msi-grxx-10005_", "", errorMessage);

            } else {

                UserService service = MyebuyApplication.getInstance().getUserService();
                // With no UserService or no user info, nothing is reported and the failure result
                // is returned.
                if (null != service && null != service.getUserInfo()) {
                    mUserInfo = new UserInfo(resultJson, service.getLogonAccount());
                    //埋点，结束时间
                    success();
                    result = new BasicNetResult(true, mUserInfo);
                }
            }
        } else {
            // A non-success status hands the whole response to failFormJson2 along with the names
            // of its code and message keys.
            failFormJson2(json, "msi-grxx-20005_", "code", "msg");
        }
        return result;
    }

    /**
     * Fixed class-path string returned to the base class.
     */
    @Override
    protected String getClassNotName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.setting.task.MemberBasicInfoNewTask";
    }

}
