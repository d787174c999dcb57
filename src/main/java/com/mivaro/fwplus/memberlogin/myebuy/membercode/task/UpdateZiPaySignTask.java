/*
 * Switches the card used for member-code payment to the given BankCardInfo. setParams stores the
 * card, and getRequestBody turns its token, channel code and type code into three parameters. A
 * reply with retCode "0" yields a success with no data; any other reply records a failure
 * statistic and returns errMsg.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.task;

import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.BankCardInfo;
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

/**
 * 修改易付宝会员码的付款卡
 */
public class UpdateZiPaySignTask extends SuningJsonTask {

    /**
     * Unlike the other tasks, no customer number is sent; the body holds only the card fields.
     */
    private BankCardInfo bankCardInfo;

    public void setParams(BankCardInfo bankCardInfo) {
        this.bankCardInfo = bankCardInfo;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.ORDER_SUNING_COM + "mobile/v2/pay/updateOfflinePayCard.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // With no card set, the task builds an empty body rather than failing.
        if (bankCardInfo != null) {
            params.add(new BasicNameValuePair("cardToken", bankCardInfo.getCardToken()));
            params.add(new BasicNameValuePair("payChannelCode", bankCardInfo.getPayChannelCode()));
            params.add(new BasicNameValuePair("payTypeCode", bankCardInfo.getPayTypeCode()));
        }
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json != null && "0".equals(json.optString("retCode"))) {
            // Success carries no data, so a caller that needs to show the chosen card must keep
            // its own reference to it.
            return new BasicNetResult(true);
        }
        StatsUtils.fail("会员线-我的易购-会员码修改付款卡接口", "msi-huiyuanma-20007",
                "修改付款卡失败", this, getClassName());
        return new BasicNetResult(false, json == null ? null : json.optString("errMsg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, suningNetError == null ? null : suningNetError.getMessage());
    }

    private String getClassName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.membercode.task.UpdateZiPaySignTask";
    }
}
