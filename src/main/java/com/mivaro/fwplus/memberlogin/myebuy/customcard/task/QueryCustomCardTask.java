/*
 * Fetches the data for the new-style custom cards in one call and splits the reply's result object
 * into per-card models, stored in a HashMap under each card's flag name. Each card section is
 * parsed in its own try block by a matching parse method, so a malformed section is skipped
 * without affecting the others. The parse methods report specific failures through
 * StatsUtils.fail, tagged with getClassName(). After the cards, the overall status decides whether
 * the dash-separated selected-card order is added under "select". Once parsing finishes, a
 * successful result carrying the map is returned even when status is not success.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CustomCardModel;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.SuperInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.util.Utils;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.BabiesInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.CardModel;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.transaction.modle.TSSystemProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QueryCustomCardTask extends SuningJsonTask {
    private String mNum;

    /**
     * Must be set before getRequestBody, which reads mNum into both the sent and the signed
     * parameter lists.
     */
    public void setParams(String num) {
        this.mNum = num;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.APPAPI_SUNING_COM + "yiGouNewCard";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("custNum", mNum));


        // The request sends custNum, sign and invoiceParam, while the signature is computed from a
        // separate list of custNum, compatible and isNewCard. invoiceParam is therefore outside
        // the signed set.
        List<NameValuePair> signparams = new ArrayList<>();
        signparams.add(new BasicNameValuePair("custNum", mNum));
        signparams.add(new BasicNameValuePair("compatible", "1"));
        signparams.add(new BasicNameValuePair("isNewCard", "1"));
        params.add(new BasicNameValuePair("sign", Utils.getSign(signparams, "SIGN_SECRET_PLACEHOLDER")));
        // invoiceParam embeds the OFS version from the transaction service, giving a value of the
        // form clientType=android&version= followed by that version.
        String mCartVersion = MyebuyApplication.getInstance().getTransactionService().getVersion(TSSystemProperty.OFS);
        params.add(new BasicNameValuePair("invoiceParam", "clientType=android&version=" + mCartVersion));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // If result is missing, each result.optString below throws inside its own try, so every
        // card section is skipped. Only the ask section's catch reports a failure, and select
        // falls back to an empty string.
        JSONObject result = response.optJSONObject("result");
        HashMap<String, Object> parseRes = new HashMap<>();
        try {
            // A missing key makes optString return an empty string, and constructing a JSONObject
            // from that throws. An absent card is therefore skipped without any failure report.
            JSONObject jsonSuper = new JSONObject(result.optString("superMember"));
            parseSuper(jsonSuper, parseRes);
        } catch (Exception e) {
        }
        try {
            JSONObject jsonBaby = new JSONObject(result.optString("myBaby"));
            getJsonBaby(jsonBaby, parseRes);
        } catch (Exception e) {
        }
        try {
            JSONObject jsonPoint = new JSONObject(result.optString("invoice"));
            parseInvoice(jsonPoint, parseRes);
        } catch (Exception e) {
        }
        try {
            JSONObject jsonCharity = new JSONObject(result.optString("myCharity"));
            parseCharity(jsonCharity, parseRes);
        } catch (Exception e) {
        }
        try {
            JSONObject jsonPoint = new JSONObject(result.optString("pointPark"));
            parsePointGame(jsonPoint, parseRes);
        } catch (Exception e) {
        }
        try {
            JSONObject jsonAsk = new JSONObject(result.optString("ask"));
            getJSONAsk(jsonAsk, parseRes);
        } catch (Exception e) {
            // Only the ask section reports a stats failure when its JSON cannot be parsed at all.
            questionTaskFailed();
        }
        // Status is checked only after the card sections are parsed, so card data is kept even for
        // a non-success reply. Status only controls the select entry and the customTaskFailed
        // report.
        String status = response.optString("status");
        String select = result == null ? "" : result.optString("mySelectedCardFlag");

        if (!"success".equals(status)) {
            customTaskFailed();
        } else {
            // Example: a mySelectedCardFlag of "asset-ask-invoice" becomes the array
            // {"asset","ask","invoice"} under the "select" key.
            if (!TextUtils.isEmpty(select)) {
                String[] split = select.split("-");
                int length = split.length;
                if (length > 0) {
                    parseRes.put("select", select.split("-"));
                }
            }
        }
        return new BasicNetResult(true, parseRes);
    }

    private void parseSuper(JSONObject jsonSuper, HashMap<String, Object> parseRes) {
        // Kept only when code is "1" and the bean's isOk() returns true. A code of "1" with isOk()
        // false drops the card without a failure report.
        if (jsonSuper != null && "1".equals(jsonSuper.optString("code"))) {
            SuperInfoBean data = new SuperInfoBean(jsonSuper);
            if (data.isOk()) {
                parseRes.put("superMember", data);
            }
        } else {
            StatsUtils.fail("会员线-我的易购-查询super会员楼层接口", "msi-super-20003", "查询super会员楼层接口失败", this, getClassName());
        }
    }

    private void parseInvoice(JSONObject jsonInvoice, HashMap<String, Object> parseRes) {
        // Invoice success is signalled by retCode "0", and the card is kept only when its data
        // list is non-empty.
        if (jsonInvoice != null && "0".equals(jsonInvoice.optString("retCode"))) {
            CardModel data = new CardModel(jsonInvoice);
            if (data.getData() != null && !data.getData().isEmpty()) {
                parseRes.put("invoice", data);
            }
        } else {
            StatsUtils.fail("会员线-我的易购-查询发票卡片接口", "msi-fapiao-20001", "查询发票卡片接口失败", this, getClassName());
        }
    }

    /**
     * jsonBaby comes from a JSONObject constructed in onNetResponse, so it is not null-checked. A
     * Gson parse error propagates to the caller's empty catch, so it is not reported through
     * babyTaskFailed.
     */
    private void getJsonBaby(JSONObject jsonBaby, HashMap<String, Object> parseRes) {
        String code = jsonBaby.optString("code");
        String babiesInfo = jsonBaby.optString("result");
        if ("success".equals(code) && !TextUtils.isEmpty(babiesInfo)) {
            Gson gson = new Gson();
            BabiesInfoBean infoBean = gson.fromJson(babiesInfo, BabiesInfoBean.class);
            parseRes.put("myBaby", infoBean);
        } else {
            babyTaskFailed();
        }
    }

    private void parsePointGame(JSONObject jsonPoint, HashMap<String, Object> parseRes) {
        if (jsonPoint != null) {
            // Unlike the other cards, pointPark has no status code check. The whole section object
            // feeds the model, which must report isOk() and have big type cardABB.
            CustomCardModel data = new CustomCardModel(jsonPoint, "pointPark");
            if (data.isOk() && "cardABB".equals(data.getBigType())) {
                parseRes.put("pointPark", data);
            }
        } else {
            StatsUtils.fail("会员线-我的易购-查询云钻新接口", "msi-newyunzuan-20001", "查询云钻新接口失败", this, getClassName());
        }
    }

    private void parseCharity(JSONObject jsonCharity, HashMap<String, Object> parseRes) {
        if (jsonCharity != null && "1".equals(jsonCharity.optString("code"))) {
            // Charity and ask both read their card from a nested data object once code is "1". A
            // missing data object drops the card without a failure report.
            JSONObject dataObject = jsonCharity.optJSONObject("data");
            if (dataObject != null) {
                CustomCardModel data = new CustomCardModel(dataObject, "myCharity");
                if (data.isOk() && "cardABB".equals(data.getBigType())) {
                    parseRes.put("myCharity", data);
                }
            }
        } else {
            charityFailed();
        }
    }

    private void getJSONAsk(JSONObject jsonAsk, HashMap<String, Object> parseRes) {
        if (jsonAsk != null && "1".equals(jsonAsk.optString("code"))) {
            JSONObject dataObject = jsonAsk.optJSONObject("data");
            if (dataObject != null) {
                CustomCardModel data = new CustomCardModel(dataObject, "ask");
                // The ask card is accepted only with big type cardD, whereas charity and pointPark
                // need cardABB.
                if (data.isOk() && "cardD".equals(data.getBigType())) {
                    parseRes.put("ask", data);
                }
            }
        } else {
            questionTaskFailed();
        }
    }


    private void questionTaskFailed() {
        StatsUtils.fail("会员线-我的易购-查询问答新接口", "msi-newwenda-20001", "查询问答新接口失败", this, getClassName());
    }

    private void babyTaskFailed() {
        StatsUtils.fail("会员线-我的易购-查询宝宝信息接口", "msi-baby-20001", "我的易购首页查询宝宝信息接口失败", this, getClassName());
    }

    private void customTaskFailed() {
        StatsUtils.fail("会员线-我的易购-查询定制状态接口", "msi-dz-20001", "我的易购首页查询定制状态接口失败", this, getClassName());
    }

    private void charityFailed() {
        StatsUtils.fail("会员线-我的易购-查询公益新接口", "msi-newgongyi-20001", "查询公益新接口失败", this, getClassName());
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Transport errors produce an unsuccessful result with no message and no stats report.
        return new BasicNetResult(false);
    }

    /**
     * Supplies the class-name argument of every StatsUtils.fail call in this task.
     */
    private String getClassName() {
        return QueryCustomCardTask.class.getName();
    }
}
