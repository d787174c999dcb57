/*
 * Network task that fetches one message record for a command string by GET and turns it into a
 * MsgSecretBean. getUrl puts the command into the path "mcsp/mesc/<command>.html" under the
 * configured base URL, and no request body is sent. onNetResponse wraps the filled bean in a
 * successful BasicNetResult. onNetErrorResponse passes the network error on as the payload of a
 * failed result.
 */
package com.mivaro.mobile.base.task;

import android.text.TextUtils;

import com.mivaro.mobile.bean.common.MsgSecretBean;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONObject;

public class MsgSecretTask extends SuningJsonTask {

    /**
     * Path segment inserted into the URL; null or empty yields ".../mcsp/mesc/.html".
     */
    private String mEsComman;

    public MsgSecretTask(String esComman) {
        mEsComman = esComman;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuiler = new StringBuilder();
        // Example: command "abc" gives base + "mcsp/mesc/abc.html".
        urlBuiler.append(SuningUrl.M_SUNING_COM).append("mcsp/mesc").append("/");
        if (!TextUtils.isEmpty(mEsComman)) {
            urlBuiler.append(mEsComman);
        } else {
            urlBuiler.append("");
        }
        urlBuiler.append(".html");
        return urlBuiler.toString();
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        // No parameters are sent; the only input travels in the URL path.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject result) {
        String jsonCode = result.optString("code");
        // Success needs code "1" and a "data" object with "commanInfoDto". Every other response fails with an
        // empty-string payload.
        if ("1".equals(jsonCode)){
            JSONObject dataJsonObject = result.optJSONObject("data");
            if (dataJsonObject != null){
                // Created before the commanInfoDto check and discarded if that object is missing.
                MsgSecretBean msgSecretBean = new MsgSecretBean();
                JSONObject commanInfoDto = dataJsonObject.optJSONObject("commanInfoDto");
                if (commanInfoDto == null) {
                    return new BasicNetResult(false,"");
                }
                // optString returns "" for a missing key, so absent fields reach the bean as empty
                // strings, not null.
                String reqSystem = commanInfoDto.optString("reqSystem");
                String activityNo = commanInfoDto.optString("activityNo");
                String pageType = commanInfoDto.optString("pageType");
                String pageUrl = commanInfoDto.optString("pageUrl");
                String content = commanInfoDto.optString("content");
                String impUrl = commanInfoDto.optString("impUrl");
                String pageRouting = commanInfoDto.optString("pageRouting");
                String loseTime = commanInfoDto.optString("loseTime");

                msgSecretBean.setReqSystem(reqSystem);
                msgSecretBean.setActivityNo(activityNo);
                msgSecretBean.setPageType(pageType);
                msgSecretBean.setPageUrl(pageUrl);
                msgSecretBean.setContent(content);
                msgSecretBean.setImpUrl(impUrl);
                msgSecretBean.setPageRouting(pageRouting);
                msgSecretBean.setLoseTime(loseTime);
                return new BasicNetResult(true,msgSecretBean);
            }
        }
        return new BasicNetResult(false,"");
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error object itself becomes the failure payload, unlike the "" payload of a parsed
        // failure.
        return new BasicNetResult(false, error);
    }
}
