/*
 * Queries the customer's member-code signing state and returns a map built from the top-level
 * reply. The customer number and query type are fixed at construction. On retCode "0" the two
 * contract relations, the default pay type and the branch card list are copied into the map, each
 * only when present, and the result is successful even if none are. Any other reply records a
 * failure statistic and carries the server's errMsg.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询会员码支付签约状态：易付宝/支付宝签约关系、默认支付方式、易付宝可选的付款卡
 */
public class QuerySignStateTask extends SuningJsonTask {

    private String custNum;
    private String queryType;

    public QuerySignStateTask(String custNum, String queryType) {
        this.custNum = custNum;
        this.queryType = queryType;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.ORDER_SUNING_COM + "mobile/v2/pay/queryOfflinePaySignState.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("custNum", custNum));
        // queryType is sent as given, with no null substitution; PayManageActivity passes "1".
        params.add(new BasicNameValuePair("queryType", queryType));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json != null && "0".equals(json.optString("retCode"))) {
            Map<String, Object> map = new HashMap<>();
            // A key missing from the reply is left out of the map rather than stored as an empty
            // string, so a reader comparing get() against a value sees null and a mismatch.
            if (json.has("eppContractRelation")) {
                map.put("eppContractRelation", json.optString("eppContractRelation"));
            }
            if (json.has("aliPayContractRelation")) {
                map.put("aliPayContractRelation", json.optString("aliPayContractRelation"));
            }
            if (json.has("resPayType")) {
                map.put("resPayType", json.optString("resPayType"));
            }
            // A branchPayFormInfo that is not an array is treated like an absent one and adds no
            // key.
            JSONArray cards = json.optJSONArray("branchPayFormInfo");
            if (cards != null) {
                List<BankCardInfo> cardList = new ArrayList<>();
                for (int i = 0; i < cards.length(); i++) {
                    JSONObject card = cards.optJSONObject(i);
                    // Non-object elements are skipped, so the card list can be shorter than the
                    // array; e.g. [card, 5, card] yields two BankCardInfo entries.
                    if (card != null) {
                        cardList.add(new BankCardInfo(card));
                    }
                }
                // An empty array still stores an empty list under this key.
                map.put("branchPayFormInfo", cardList);
            }
            return new BasicNetResult(true, map);
        }
        StatsUtils.fail("会员线-我的易购-会员码签约状态接口", "msi-huiyuanma-20003",
                "签约状态查询失败", this, getClassName());
        return new BasicNetResult(false, json == null ? null : json.optString("errMsg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, suningNetError == null ? null : suningNetError.getMessage());
    }

    private String getClassName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.membercode.task.QuerySignStateTask";
    }
}
