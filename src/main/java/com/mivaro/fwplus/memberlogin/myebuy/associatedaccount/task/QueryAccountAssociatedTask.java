/*
 * Asks the member API which external accounts a member has bound. A GET carrying only custNum goes
 * to the bind-info endpoint, whose path gains the msi-web/ prefix in the SIT environment.
 * setRequest must supply the member number before the task runs. A reply with status "success"
 * becomes an AccountAssociatedInfo holding four flags read from weChatBind, qqBind, aliPayBind and
 * eppBind, returned inside a successful BasicNetResult. Any other outcome yields a failure result
 * with no message.
 */
package com.mivaro.fwplus.memberlogin.myebuy.associatedaccount.task;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.AccountAssociatedInfo;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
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

/**<br>
 * 查询是否绑定第三方账号<br>
 */
public class QueryAccountAssociatedTask extends SuningJsonTask {

    private static final String REQUEST_EBUY_NUM = "custNum";
    private static final String SIT = "sit";
    private static final String PRE_PRD_URL = "api/member/getExtSysAcntBindInfo.do";
    private static final String SIT_URL = "msi-web/"+"api/member/getExtSysAcntBindInfo.do";

    // 查询是否成功标识
    private static final String RESPONSE_STATUS = "status";
    private static final String RESPONSE_STATUS_SUCCESS = "success";


    private static final String RESPONSE_RESULT = "result";
    private static final String RESPONSE_WECHATBIND = "weChatBind";
    private static final String RESPONSE_QQBIND = "qqBind";
    private static final String RESPONSE_ALIPAYBIND = "aliPayBind";
    private static final String RESPONSE_EPPBIND = "eppBind";
    /**
     * Each bind flag is true only when its field is exactly the string "1". "0", any other text or
     * a missing key reads as not bound.
     */
    private static final String RESPONSE_ASSOCIATED = "1";

    private String ebuyNum;

    private Context context;

    public QueryAccountAssociatedTask(Context context) {
        this.context = context;
    }

    /**
     * 设置请求参数，用户id
     * @param ebuyNum
     */
    public void setRequest(String ebuyNum) {
        this.ebuyNum = ebuyNum;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        // The comparison is case-insensitive, so "SIT" and "sit" both pick the msi-web/ path.
        if(SIT.equalsIgnoreCase(SuningUrl.ENVIRONMENT)){
            url.append(SuningUrl.MY_API_SUNING_COM);
            url.append(SIT_URL);
        }else{
            url.append(SuningUrl.MY_API_SUNING_COM);
            url.append(PRE_PRD_URL);
        }
        return url.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> paramList = new ArrayList<>();
        // This is the only request parameter. It is sent under the name custNum, even though the
        // field is ebuyNum.
        paramList.add(new BasicNameValuePair(REQUEST_EBUY_NUM, ebuyNum));
        return paramList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        BasicNetResult result;
        // Failures here carry no description, unlike the bind task, so callers get no message text
        // to show.
        if (response == null) {
            SuningLog.d(this, "response is null");
            result = new BasicNetResult(false);
        } else {
            String status = response.optString(RESPONSE_STATUS);
            if (TextUtils.equals(status, RESPONSE_STATUS_SUCCESS)) {
                result = new BasicNetResult(true, querySuccess(response));
            } else {
                result = new BasicNetResult(false);
            }
        }
        return result;
    }

    private AccountAssociatedInfo querySuccess(JSONObject jsonObject) {
        // optJSONObject returns null when result is absent or not an object. The task still
        // reports success, with a default-constructed AccountAssociatedInfo.
        JSONObject result = jsonObject.optJSONObject(RESPONSE_RESULT);
        AccountAssociatedInfo info;
        if (result == null) {
            info = new AccountAssociatedInfo();
        } else {
            String wxAssociated = result.optString(RESPONSE_WECHATBIND);
            String qqAssociated = result.optString(RESPONSE_QQBIND);
            String alipayAssociated = result.optString(RESPONSE_ALIPAYBIND);
            String eppAssociated = result.optString(RESPONSE_EPPBIND);

            info = new AccountAssociatedInfo();
            // Example: result {"weChatBind":"1","qqBind":"0"} sets WEIXIN to true and QQ to false.
            // The Alipay and epp flags are false, because optString gives "" for their missing
            // keys.
            info.setWeixinAssociated(TextUtils.equals(wxAssociated, RESPONSE_ASSOCIATED));
            info.setQQAssociated(TextUtils.equals(qqAssociated, RESPONSE_ASSOCIATED));
            info.setAlipayAssociated(TextUtils.equals(alipayAssociated, RESPONSE_ASSOCIATED));
            info.setEppAssociated(TextUtils.equals(eppAssociated, RESPONSE_ASSOCIATED));
        }
        return info;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error){
        // Any network error becomes a plain failure result with neither info nor message.
        return new BasicNetResult(false);
    }
}
