/*
 * Fetches the member-code page's user data for one customer and flattens the reply's data object
 * into a map of up to six entries. The constructor fixes the customer number and pay type, and
 * getRequestBody sends them. onNetResponse builds a successful result only when code is "1" and
 * data is an object; otherwise it records a failure statistic and returns the server's msg.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.task;

import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.MemberInfo;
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

import org.json.JSONObject;

/**
 * 会员码页的用户信息：会员资料、超级会员、会员码号、云钻、券、购物卡余额
 */
public class MemberCodeUserLuaTask extends SuningJsonTask {

    private String custNum;
    private String payType;

    public MemberCodeUserLuaTask(String custNum, String payType) {
        this.custNum = custNum;
        this.payType = payType;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.MY_API_SUNING_COM + "api/member/queryMemberCodeInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("custNum", custNum));
        // A null pay type is sent as an empty string, so the parameter is present in every
        // request.
        params.add(new BasicNameValuePair("payType", payType == null ? "" : payType));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (json != null && "1".equals(json.optString("code")) && data != null) {
            Map<String, Object> map = new HashMap<>();
            JSONObject memberInfo = data.optJSONObject("resMemberInfo");
            if (memberInfo != null) {
                // Only an object-valued resMemberInfo is wrapped; a missing or non-object value
                // leaves the key out of the map, so readers must treat absence as no info.
                map.put("resMemberInfo", new MemberInfo(memberInfo));
            }
            if (data.has("resSupperInfo")) {
                // has() gates the key, so an absent flag can be told apart from false.
                map.put("resSupperInfo", data.optBoolean("resSupperInfo"));
            }
            String[] keys = {"resGetCodeNumber", "resGetPoints", "resSearchCouponInfo", "resquerySNCardInfo"};
            for (String key : keys) {
                if (data.has(key)) {
                    // These fields are kept as strings whatever their JSON type; e.g. a numeric
                    // resGetPoints of 120 is stored as "120".
                    map.put(key, data.optString(key));
                }
            }
            return new BasicNetResult(true, map);
        }
        StatsUtils.fail("会员线-我的易购-会员码用户信息接口", "msi-huiyuanma-20004",
                "会员码用户信息查询失败", this, getClassName());
        // A null body gives a null message; a body without msg gives an empty one.
        return new BasicNetResult(false, json == null ? null : json.optString("msg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, suningNetError == null ? null : suningNetError.getMessage());
    }

    private String getClassName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.membercode.task.MemberCodeUserLuaTask";
    }
}
