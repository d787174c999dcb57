/*
 * Queries the member's card list for the custom card page and turns the reply into a
 * CardsInfoNewBean of selected and unselected cards. A caller sets the customer number with
 * setParams before the body is built, because getRequestBody reads mNum at that point.
 * onNetResponse keeps only items whose cardFlag passes hasFlag. It returns a success result only
 * when at least one of the two filtered lists has entries. Other paths give an error result
 * carrying the server's msg or mErrorMessage, and a non-success status or a missing result object
 * is also reported through fail().
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.task;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CardNewBean;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CardsInfoNewBean;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.util.Utils;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StaSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.Module;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryCardNewTask extends StaSuningJsonTask {
    private String mNum;
    /**
     * Read from the application's string resources when the task is constructed. It is the text of
     * every error result except a non-success status, which carries the server's own msg.
     */
    private String mErrorMessage = Module.getApplication().getString(R.string.myebuy_card_new_task_error);

    /**
     * Must run before getRequestBody; otherwise mNum is still null when the custNum pair is added.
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
        StringBuilder url = new StringBuilder();
        // An environment of "sit" (in any case) gets the msi-web prefixed path. Every other value,
        // e.g. "prd" or "pre", gets the bare api/searchCards.do path on the same host constant.
        String SIT = "sit";String searchCards = "msi-web/api/searchCards.do";String searchCardsPrdUrl = "api/searchCards.do";
        if (SIT.equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            url.append(SuningUrl.MY_API_SUNING_COM).append(searchCards);
        } else {
            url.append(SuningUrl.MY_API_SUNING_COM).append(searchCardsPrdUrl);
        }
        return url.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("custNum", mNum));
        String signSecret = "SIGN_SECRET_PLACEHOLDER";
        // If adding a pair or signing throws, the error is logged and the list is returned without
        // a sign pair.
        try {
            nvps.add(new BasicNameValuePair("compatible", "1"));
            nvps.add(new BasicNameValuePair("isNewCard", "1"));
            // The signature is computed over the three pairs already in the list (custNum,
            // compatible, isNewCard) and appended last, so sign never covers itself.
            String sign = Utils.getSign(nvps, signSecret);
            nvps.add(new BasicNameValuePair("sign", sign));
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        String status = response.optString("status");
        BasicNetResult result;
        // A non-success status stops parsing, and the server's msg becomes the error text.
        if (!"success".equals(status)) {
            fail();
            result = new BasicNetResult(response.optString("msg"));
        } else {

            JSONObject object = response.optJSONObject("result");
            if (object == null) {
                fail();
                result = new BasicNetResult(mErrorMessage);
            }else {
                CardsInfoNewBean infoBean = new CardsInfoNewBean();
                // A missing array leaves that bean list unset (null), which the final check treats
                // the same as an empty list.
                JSONArray mySelArrays = object.optJSONArray("mySelectedCardsDto");
                if (mySelArrays != null) {
                    int selLength = mySelArrays.length();
                    CopyOnWriteArrayList<CardNewBean> mySelectedCardsDto = new CopyOnWriteArrayList<>();
                    for (int i = 0; i < selLength; i++) {
                        JSONObject itemJob = mySelArrays.optJSONObject(i);
                        String cardFlag = itemJob.optString("cardFlag");
                        // Items with an unlisted flag are dropped; e.g. entries flagged asset, foo
                        // and invoice give a list of two cards.
                        if (hasFlag(cardFlag)) {
                            CardNewBean cardBean = new CardNewBean(itemJob);
                            mySelectedCardsDto.add(cardBean);
                        }
                    }
                    infoBean.setMySelectedCardsDto(mySelectedCardsDto);
                }
                JSONArray myUnSelArrays = object.optJSONArray("myUnSelectedCardsDto");
                if (myUnSelArrays != null) {
                    int unSelLength = myUnSelArrays.length();
                    CopyOnWriteArrayList<CardNewBean> myUnSelectedCardsDto = new CopyOnWriteArrayList<>();
                    for (int i = 0; i < unSelLength; i++) {
                        JSONObject itemJob = myUnSelArrays.optJSONObject(i);
                        String cardFlag = itemJob.optString("cardFlag");
                        if (hasFlag(cardFlag)) {
                            CardNewBean cardBean = new CardNewBean(itemJob);
                            myUnSelectedCardsDto.add(cardBean);
                        }
                    }
                    infoBean.setMyUnSelectedCardsDto(myUnSelectedCardsDto);
                }
                // At least one non-empty filtered list is needed. If every item on both sides has
                // an unknown flag, a reply the server marked success still becomes an error
                // result, and no fail() is reported on this path.
                if((infoBean.getMySelectedCardsDto()!= null && !infoBean.getMySelectedCardsDto().isEmpty()) ||
                        (infoBean.getMyUnSelectedCardsDto() != null && !infoBean.getMyUnSelectedCardsDto().isEmpty())){
                    result = new BasicNetResult(true, infoBean);
                }else{
                    result = new BasicNetResult(mErrorMessage);
                }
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
        return "会员线-我的易购-二级页卡片信息查询接口";
    }

    @Override
    protected String getPkgName() {
        return QueryCardTask.class.getName();
    }

    private void fail() {
        fail("msi-dzye-20001", "定制页保存状态接口失败");
    }
    /**
     * The nine flags accepted by hasFlag. The comparisons are exact and case-sensitive, so "Asset"
     * or a missing flag (optString gives an empty string) is rejected.
     */
    private String flagAsset="asset",flagAsk="ask",flagMyBaby="myBaby",flagCustomerManager="myCustomerManager",flagMyReading="myReading",flagMyCharity="myCharity",
            flagPointPark="pointPark",flagInvoice="invoice",flagSuperMember="superMember";
    // Only these card types are shown on the custom card page
    private boolean hasFlag(String cardFlag){
        return flagAsset.equals(cardFlag)||flagAsk.equals(cardFlag)||flagMyBaby.equals(cardFlag)||flagCustomerManager.equals(cardFlag)||flagMyReading.equals(cardFlag)||flagMyCharity.equals(cardFlag)||flagPointPark.equals(cardFlag)||flagInvoice.equals(cardFlag)||flagSuperMember.equals(cardFlag);

    }
}
