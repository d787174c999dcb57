/*
 * Queries the member's card list for the custom card page and parses it into a CardsInfoBean
 * holding selected and unselected CardBean lists. setParams must supply the customer number before
 * getRequestBody signs custNum and compatible into the request. onNetResponse checks the reply in
 * stages: null response, non-success status, missing result object, then per-item filtering
 * against eight fixed card flags. Each failed stage is reported through fail() and returns an
 * error result, while a fully parsed reply calls success() and returns the bean.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.task;

import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CardBean;
import com.mivaro.fwplus.memberlogin.myebuy.customcard.model.CardsInfoBean;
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
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryCardTask extends StaSuningJsonTask {
    private String mNum;
    /**
     * Fixed error text for every error result except a non-success status, which carries the
     * server's msg instead.
     */
    String mErrorMessage = "啊喔，好像出错了，您稍后再试一下吧！";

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
        // The path is keyed on "prd" (in any case). Production uses the bare api/searchCards.do
        // path, and every other environment, including "sit", gets the msi-web prefix.
        String PRD = "prd";String searchCardsPrdUrl = "api/searchCards.do";String searchCards = "msi-web/api/searchCards.do";
        if (PRD.equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            url.append(SuningUrl.MY_API_SUNING_COM).append(searchCardsPrdUrl);
        } else {
            url.append(SuningUrl.MY_API_SUNING_COM).append(searchCards);
        }
        return url.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("custNum", mNum));
        String signSecret = "SIGN_SECRET_PLACEHOLDER";
        // The signature covers only custNum and compatible, since this request has no isNewCard
        // pair. If signing throws, the error is logged and the body is returned without a sign
        // pair.
        try {
            nvps.add(new BasicNameValuePair("compatible", "1"));
            String sign = Utils.getSign(nvps, signSecret);
            nvps.add(new BasicNameValuePair("sign", sign));
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        BasicNetResult result;
        // A null response is handled before any field is read, and it is reported as a failure.
        if (response == null) {
            fail();
            result = new BasicNetResult(mErrorMessage);
        } else {
            String status = response.optString("status");
            if (!"success".equals(status)) {
                fail();
                result = new BasicNetResult(response.optString("msg"));
            } else {

                JSONObject object = response.optJSONObject("result");
                if (object == null) {
                    fail();
                    result = new BasicNetResult(mErrorMessage);
                } else {
                    try {
                        CardsInfoBean infoBean = new CardsInfoBean();
                        JSONArray mySelArrays = object.optJSONArray("mySelectedCardsDto");
                        if (mySelArrays != null) {
                            int selLength = mySelArrays.length();
                            CopyOnWriteArrayList<CardBean> mySelectedCardsDto = new CopyOnWriteArrayList<>();
                            for (int i = 0; i < selLength; i++) {
                                JSONObject itemJob = mySelArrays.optJSONObject(i);
                                String cardFlag = itemJob.optString("cardFlag");
                                boolean isShownCard = false;
                                // Eight accepted flags. Unlike the hasFlag list in
                                // QueryCardNewTask, superMember is not among them, so such cards
                                // are dropped here.
                                if ("asset".equals(cardFlag) || "ask".equals(cardFlag) || "myBaby".equals(cardFlag) || "myCustomerManager".equals(cardFlag) || "myReading".equals(cardFlag) || "myCharity".equals(cardFlag) || "pointPark".equals(cardFlag) || "invoice".equals(cardFlag)) {
                                    isShownCard = true;
                                }
                                if (isShownCard) {
                                    CardBean cardBean = new CardBean(itemJob);
                                    mySelectedCardsDto.add(cardBean);
                                }
                            }
                            infoBean.setMySelectedCardsDto(mySelectedCardsDto);
                        }
                        JSONArray myUnSelArrays = object.optJSONArray("myUnSelectedCardsDto");
                        if (myUnSelArrays != null) {
                            int unSelLength = myUnSelArrays.length();
                            CopyOnWriteArrayList<CardBean> myUnSelectedCardsDto = new CopyOnWriteArrayList<>();
                            for (int i = 0; i < unSelLength; i++) {
                                JSONObject itemJob = myUnSelArrays.optJSONObject(i);
                                String cardFlag = itemJob.optString("cardFlag");
                                boolean isShownCard = false;
                                if ("asset".equals(cardFlag) || "ask".equals(cardFlag) || "myBaby".equals(cardFlag) || "myCustomerManager".equals(cardFlag) || "myReading".equals(cardFlag) || "myCharity".equals(cardFlag) || "pointPark".equals(cardFlag) || "invoice".equals(cardFlag)) {
                                    isShownCard = true;
                                }
                                if (isShownCard) {
                                    CardBean cardBean = new CardBean(itemJob);
                                    myUnSelectedCardsDto.add(cardBean);
                                }
                            }
                            infoBean.setMyUnSelectedCardsDto(myUnSelectedCardsDto);
                        }
                        // Both arrays must be present in the reply, but either may be empty. A
                        // reply whose selected items all have unknown flags and whose unselected
                        // array is empty still succeeds with two empty lists. A missing
                        // myUnSelectedCardsDto makes the query fail.
                        if(infoBean.getMySelectedCardsDto()!=null&&infoBean.getMyUnSelectedCardsDto()!=null){
                            success();
                            result = new BasicNetResult(true, infoBean);
                        }else{
                            fail();
                            result = new BasicNetResult(mErrorMessage);
                        }
                    } catch (Exception e) {
                        // Reached when anything in the parsing block throws. For example, an array
                        // entry that is not a JSON object makes optJSONObject yield null, and the
                        // next optString call then throws.
                        fail();
                        SuningLog.e(e.getMessage());
                        fail();
                        result = new BasicNetResult(mErrorMessage);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Transport errors return the same fixed text without calling fail().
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

    /**
     * Routes through the inherited two-argument fail with one fixed error code, so every failing
     * stage of this task is reported under the same code.
     */
    private void fail() {
        fail("msi-dzye-20001", "定制页保存状态接口失败");
    }
}
