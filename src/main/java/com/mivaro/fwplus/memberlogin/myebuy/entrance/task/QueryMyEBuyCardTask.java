/*
 * Requests the card floor data for one customer number, signed, and parses the response into a map
 * from card key to model. setParams must run before the request, because getRequestBody reads the
 * number it stores. Cards are parsed independently: one whose block is missing or fails its status
 * check is left out, so the call can succeed with few or no cards.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.util.Utils;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.BabiesInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.CardModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.CharityModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.PointGameModel;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.QuestionsInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.ReadDto;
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

import org.json.JSONObject;

/**
 * 旧版卡片楼层（定制卡片开关为"0"时）：宝宝、阅读、发票、公益、云钻乐园、问答.
 * 结果为以卡片标识为键的map，另有 "select" 为用户选择的卡片顺序.
 */
public class QueryMyEBuyCardTask extends SuningJsonTask {

    private String mNum;

    public void setParams(String num) {
        this.mNum = num;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.APPAPI_SUNING_COM + "yiGouCard";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("custNum", mNum));
        // The signature is computed over its own list holding only custNum. Parameters added to
        // params therefore do not change the sign unless they are also added here.
        List<NameValuePair> signparams = new ArrayList<>();
        signparams.add(new BasicNameValuePair("custNum", mNum));
        params.add(new BasicNameValuePair("sign", Utils.getSign(signparams, "SIGN_SECRET_PLACEHOLDER")));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // A null response gives a null result, and the || below short-circuits into the failure
        // branch without touching response again.
        JSONObject result = response == null ? null : response.optJSONObject("result");
        HashMap<String, Object> parseRes = new HashMap<>();
        if (result == null || !"success".equals(response.optString("status"))) {
            StatsUtils.fail("会员线-我的易购-查询卡片接口", "msi-card-20001", "我的易购首页查询卡片接口失败", this, getClassName());
            return new BasicNetResult(false);
        }
        Gson gson = new Gson();
        JSONObject baby = result.optJSONObject("myBaby");
        // Cards use different success markers. myBaby needs code "success" and a non-empty result
        // string, which is itself JSON text parsed by Gson. myReading, myCharity, pointPark and
        // ask need code "1" and a data object. invoice needs retCode "0".
        if (baby != null && "success".equals(baby.optString("code")) && !TextUtils.isEmpty(baby.optString("result"))) {
            parseRes.put("myBaby", gson.fromJson(baby.optString("result"), BabiesInfoBean.class));
        }
        JSONObject reading = result.optJSONObject("myReading");
        if (reading != null && "1".equals(reading.optString("code")) && reading.optJSONObject("data") != null) {
            parseRes.put("myReading", gson.fromJson(reading.optJSONObject("data").toString(), ReadDto.class));
        }
        JSONObject invoice = result.optJSONObject("invoice");
        if (invoice != null && "0".equals(invoice.optString("retCode"))) {
            CardModel data = new CardModel(invoice);
            // The invoice card is kept only when its parsed data list is non-empty.
            if (data.getData() != null && !data.getData().isEmpty()) {
                parseRes.put("invoice", data);
            }
        }
        JSONObject charity = result.optJSONObject("myCharity");
        if (charity != null && "1".equals(charity.optString("code")) && charity.optJSONObject("data") != null) {
            parseRes.put("myCharity", gson.fromJson(charity.optJSONObject("data").toString(), CharityModel.class));
        }
        JSONObject point = result.optJSONObject("pointPark");
        if (point != null && "1".equals(point.optString("code")) && point.optJSONObject("data") != null) {
            parseRes.put("pointPark", gson.fromJson(point.optJSONObject("data").toString(), PointGameModel.class));
        }
        JSONObject ask = result.optJSONObject("ask");
        if (ask != null && "1".equals(ask.optString("code")) && ask.optJSONObject("data") != null) {
            parseRes.put("ask", gson.fromJson(ask.optJSONObject("data").toString(), QuestionsInfoBean.class));
        }
        String select = result.optString("mySelectedCardFlag");
        // For example, "A-B-C" becomes {"A","B","C"} under the key select. A string made only of
        // dashes, such as "--", splits to an empty array, and no select entry is added.
        if (!TextUtils.isEmpty(select) && select.split("-").length > 0) {
            parseRes.put("select", select.split("-"));
        }
        // Success carries the map even when it holds no cards, so callers must check for each key
        // they need.
        return new BasicNetResult(true, parseRes);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    private String getClassName() {
        return QueryMyEBuyCardTask.class.getName();
    }
}
