/*
 * Queries the member's extended profile from a fixed endpoint, sending no request parameters, and
 * turns the JSON reply into a BasicNetResult. onNetResponse walks status, then result, then
 * individualExtInfo. Only when all three are present does it build a MemberExtendInfo, call
 * success() and return it. Any other reply shape calls fail() with a fixed code and returns a
 * failed result.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.task;

import android.support.annotation.Nullable;

import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MemberExtendInfo;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StaSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONObject;

public class MemberExtendInfoTask extends StaSuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // The "sit" environment, compared ignoring case, puts the "msi-web/" path segment before
        // the same endpoint name.
        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)){
            return SuningUrl.MY_API_SUNING_COM + "msi-web/queryIndividualExtendInfo.do";
        }else {
            return SuningUrl.MY_API_SUNING_COM +  "queryIndividualExtendInfo.do";
        }
    }

    @Nullable
    @Override
    public List<NameValuePair> getRequestBody() {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {

        // A missing status comes back as an empty string, which falls through to fail().
        String status = jsonObject.optString("status");
        if ("success".equals(status)) {
            JSONObject result = jsonObject.optJSONObject("result");
            if (result != null) {
                JSONObject jsByEx = result.optJSONObject("individualExtInfo");
                if (jsByEx != null) {
                    MemberExtendInfo memberExtendInfo = new MemberExtendInfo(jsByEx);
                    success();
                    return new BasicNetResult(true, memberExtendInfo);
                }
            }
        }

        // Reached when status is not exactly "success" (case-sensitive), or when result or
        // individualExtInfo is missing or not an object.
        fail();

        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Unlike onNetResponse, this path calls neither success() nor fail().
        return new BasicNetResult(false);
    }

    @Override
    protected String getModuleName() {
        return "会员线-我的易购-个人设置查询宝宝信息接口";
    }

    @Override
    protected String getPkgName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.setting.task.MemberExtendInfoTask";
    }

    /**
     * Passes a fixed error code and message to the inherited two-argument fail.
     */
    private void fail() {
        fail("msi-zhgl-2041", "账户设置页查询宝宝数量接口失败");
    }
}
