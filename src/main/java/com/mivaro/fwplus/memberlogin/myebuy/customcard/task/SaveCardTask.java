/*
 * Saves a customer's card selection. setParams stores the customer number and the dash-joined
 * selected and unselected card ids. getRequestBody turns them into form pairs plus a signature,
 * and getUrl picks the endpoint path by environment. onNetResponse maps the reply's status field
 * to a success or failure result and reports the outcome through the inherited success and fail
 * hooks.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.task;

import com.mivaro.fwplus.memberlogin.myebuy.customcard.util.Utils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StaSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SaveCardTask extends StaSuningJsonTask {
    /**
     * Generic error text, returned both when the response body is null and on a network error.
     */
    String mErrorMessage = "啊喔，好像出错了，您稍后再试一下吧！";

    private String mNum;

    private String mSelectCardIds;

    private String mUnSelectCardIds;

    /**
     * Must be called before execute, because getRequestBody reads these three fields.
     */
    public void setParams(String num, String selectCardIds, String unSelectCardIds) {
        mNum = num;
        mSelectCardIds = selectCardIds;
        mUnSelectCardIds = unSelectCardIds;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        final StringBuilder url = new StringBuilder();
        // The environment name is matched case-insensitively. Every other environment uses the
        // msi-web prefix on the same host.
        if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            // 生产环境
            url.append(SuningUrl.MY_API_SUNING_COM).append("api/saveCards.do");
        } else {
            url.append(SuningUrl.MY_API_SUNING_COM).append("msi-web/api/saveCards.do");
        }
        return url.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        final List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("custNum", mNum));
        nvps.add(new BasicNameValuePair("selectedCardIds", mSelectCardIds));
        nvps.add(new BasicNameValuePair("unSelectedCardIds", mUnSelectCardIds));
        try {
            // The sign is computed over the three pairs already in the list, so it has to be added
            // last. If signing throws, the error is only logged and the body goes out without a
            // sign pair.
            nvps.add(new BasicNameValuePair("sign", Utils.getSign(nvps, "YOUR_SIGN_SECRET")));
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        BasicNetResult result = null;
        if (response == null) {
            fail();
            result = new BasicNetResult(mErrorMessage);
        } else {
            String status = response.optString("status");
            if ("success".equals(status)) {
                success();
                result = new BasicNetResult(true);
            } else {
                fail();
                // optString yields an empty string when msg is absent, which lets
                // CustomCardActivity.onResult fall back to its own save-failure text.
                result = new BasicNetResult(response.optString("msg"));
            }
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(mErrorMessage);
    }

    @Override
    protected String getModuleName() {
        return "会员线-我的易购-二级页卡片信息保存接口";
    }

    @Override
    protected String getPkgName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.customcard.task.SaveCardTask";
    }

    /**
     * Reports failure through the inherited two-argument fail with a fixed code and message,
     * shared by the null-body and non-success branches.
     */
    private void fail() {
        fail("msi-dzye-20002", "定制页查询定制状态失败");
    }
}
