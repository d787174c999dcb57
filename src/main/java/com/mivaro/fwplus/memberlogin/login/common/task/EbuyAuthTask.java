/*
 * Asks the passport login endpoint for an OAuth authorization code for the client id given to the
 * constructor. getRequestBody builds a "service" value that nests an authorize URL inside an
 * asc/auth redirect. onNetResponse returns the code in a true result when res_code is "0".
 * Otherwise it reports the failure through the base class's fail method and returns false.
 * Transport errors produce a result built from the error message.
 */
package com.mivaro.fwplus.memberlogin.login.common.task;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 授权登录-获取授权码
 */
public class EbuyAuthTask extends BPSSuningJsonTask {
    /**
     * Inserted as is, without encoding, into the client_id parameter of the authorize URL.
     */
    private String mClientId;

    public EbuyAuthTask(String clientId) {
        this.mClientId = clientId;
    }

    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
        return new BasicNetResult(error.getMessage());
    }

    @Override
    protected String getTaskName() {
        // The task label comes from string resources, so it follows the app's locale.
        return MemberStringUtil.getString(R.string.login_b_nb_sqdl_login);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("jsonViewType", "true"));
        //loginChannel	登录渠道（同登录接口的参数）
        nvps.add(new BasicNameValuePair("loginChannel", "208000202003"));
        //service是指页面登录后需要进入的页面URL，格式为：asc/auth?targetUrl=目标地址URLEncode编码
        StringBuilder service = new StringBuilder();
        service.append(SuningUrl.AQ_SUNING_COM).append("asc/auth?targetUrl=");
        // The redirect_uri is URL-encoded once here before the whole URL is built.
        String targetUrl = SuningUrl.PASSPORT_SUNING_COM+"ids/oauth20/authorize_wap?client_id="+mClientId+"&response_type=code&redirect_uri="
        +URLEncoder.encode(SuningUrl.PASSPORT_SUNING_COM);
        // Encoding the whole target URL keeps its "?" and "&" inside the single targetUrl
        // parameter instead of splitting the outer query. As a result, the redirect_uri inside it
        // ends up encoded twice.
        service.append(URLEncoder.encode(targetUrl));
        nvps.add(new BasicNameValuePair("service", service.toString()));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        if (null != response) {
            String res_code = response.optString("res_code");
            if("0".equals(res_code)){
                String code = response.optString("code");
                // success() is reported before returning. Because the code is read with optString,
                // a reply without one still gives a true result carrying an empty string.
                success();
                return new BasicNetResult(true,code);
            }else {
                fail("Login-sqdl-10001_","res_codenot0",MemberStringUtil.getString(R.string.login_b_nb_accpsw_login_sqdl_errdetail));
            }
        } else {
            // A null body reports only the error prefix. The non-zero res_code branch above also
            // adds a reason tag and a localized detail message.
            fail("Login-sqdl-10001_");
        }
        return new BasicNetResult(false);
    }

    @Override
    protected String getClassNotName() {
        // The class name is a string literal, so moving or renaming the class means updating it by
        // hand.
        return "com.mivaro.fwplus.memberlogin.login.common.task.EbuyAuthTask";
    }

}
