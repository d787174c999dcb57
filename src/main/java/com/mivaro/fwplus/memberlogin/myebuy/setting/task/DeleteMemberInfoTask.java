/*
 * Asks the server to delete one kind of personal information for a customer, sending the customer
 * number and the modification type with a signature over both. A response whose status is
 * "success" is a success; anything else is reported to StatsUtils and returned as a failure.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.task;

import com.mivaro.fwplus.memberlogin.myebuy.membercode.utils.CUtils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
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

public class DeleteMemberInfoTask extends SuningJsonTask {

    private String cusNum;
    private String info;

    /**
     * modifyType is kept in the info field and sent under the key modifyType.
     */
    public DeleteMemberInfoTask(String cusNum, String modifyType) {
        this.cusNum = cusNum;
        this.info = modifyType;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.MY_API_SUNING_COM + "api/oneKeyDelete.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameter = new ArrayList<>();

        NameValuePair custNum = new BasicNameValuePair("custNum", cusNum);
        parameter.add(custNum);

        NameValuePair modifyType = new BasicNameValuePair("modifyType", info);
        parameter.add(modifyType);

        // The sign is computed after both pairs are added, so it covers custNum and modifyType; a
        // parameter added after this line would be left out of the signature.
        String sign = CUtils.getSign(parameter, "SIGN_SECRET_PLACEHOLDER");
        NameValuePair signEx = new BasicNameValuePair("sign", sign);
        parameter.add(signEx);

        return parameter;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        String status = json.optString("status");
        BasicNetResult result;
        if ("success".equals(status)) {
            result = new BasicNetResult(true);
        } else {
            StatsUtils.fail("会员线-我的易购-删除个人信息", "msi-scgerenxinxi",
                    "删除个人信息接口失败", this, getClassName());

            result = new BasicNetResult(false);
        }
        return result;
    }

    /**
     * Network errors return a failure without a stats report.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    /**
     * Fixed string passed to StatsUtils.fail to tag the failure.
     */
    private String getClassName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.setting.task.AliPaySignTask.DeleteMemberInfoTask";
    }


}
