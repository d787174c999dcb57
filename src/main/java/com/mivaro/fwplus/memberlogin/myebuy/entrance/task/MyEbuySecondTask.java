/*
 * Fetches one combined reply for a customer's account page and unpacks four nested sub-replies
 * into a single map. The outer JSON holds each sub-reply as a string field. onNetResponse hands
 * each string to its own parser, which writes at most one key into the shared map and reports
 * success or failure through StatsUtils. The parsers write distinct keys and do not depend on each
 * other, so their call order does not matter. The task succeeds whenever the outer code is "0",
 * even if no parser adds anything.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.SuperInfoModel;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.MyebuySystemUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyEbuySecondTask extends SuningJsonTask {

    /**
     * Customer number given at construction and read only when the request body is built.
     */
    private String cusNum;

    public MyEbuySecondTask(String cusNum) {
        this.cusNum = cusNum;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.APPAPI_SUNING_COM + "myYiGouSecond";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Each value string repeats its own name, so for cusNum "12345" the custNum pair carries
        // "custNum=12345" and the count pair carries "count=4"; a null cusNum becomes
        // "custNum=null" through string concatenation.
        List<NameValuePair> mergeParams = new ArrayList<NameValuePair>();
        mergeParams.add(new BasicNameValuePair("count", "count=4"));
        mergeParams.add(new BasicNameValuePair("custNum", "custNum=" + cusNum));
        return mergeParams;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        SuningNetResult result = null;
        if (json != null) {

            // Shared result map filled by the parsers. The possible keys are "queryMemChannels"
            // (list of strings), "queryFirstIconTitle", "querySuperDocLetters" (SuperInfoModel)
            // and "isNewPerson" (Boolean). Each key is present only when its sub-reply parsed
            // successfully, so callers must check for absence.
            HashMap<String, Object> mapRtn = new HashMap<String, Object>();


            // optString returns an empty string for a missing code, and that takes the failure
            // branch like any value other than "0".
            String code = json.optString("code");
            if("0".equals(code)){


                //千人千面接口
                String queryMemChannels = json.optString("queryMemChannels");
                processQueryMemChannelsObj(queryMemChannels, mapRtn);

                //客户服务描述接口
                String queryFirstIconTitle = json.optString("queryFirstIconTitle");
                prosseQueryFirstIconTitleObj(queryFirstIconTitle, mapRtn);



                //付费会员文案接口
                String querySuperDocLetters = json.optString("querySuperDocLetters");
                prosseQuerySuperDocLettersObj(querySuperDocLetters, mapRtn);

                //是否是新人
                String newPerson = json.optString("queryIsNewMemberInfo");
                prosseNewPersion(newPerson, mapRtn);

                // Success is reported with the map even when no parser added a key.
                result = new BasicNetResult(true, mapRtn);

            }else{

                result = new BasicNetResult(false);
            }

        }else{

            result = new BasicNetResult(false);
        }
        return result;
    }

    /**
     * Adds "isNewPerson" only when the sub-reply has code "1" and a data object. Inside that,
     * status "1" gives true and any other status, including a missing one, gives false. An absent
     * field reaches here as an empty string, which fails to parse, so the key is left out and no
     * stats are recorded.
     */
    private void prosseNewPersion(String newPerson, HashMap<String, Object> mapRtn) {
        JSONObject personJoj = null;
        try {
            personJoj = new JSONObject(newPerson);
        } catch (JSONException e) {

        }
        if (personJoj != null){
            String code = personJoj.optString("code");
            if ("1".equals(code)){

                JSONObject jsonData = personJoj.optJSONObject("data");
                if (jsonData != null){

                    String status = jsonData.optString("status");
                    if ("1".equals(status)){
                        mapRtn.put("isNewPerson", true);
                    }else{
                        mapRtn.put("isNewPerson", false);
                    }

                }

            }

        }


    }

    /**
     * Records a success stat when code is "Y" and a failure stat for any other code. When the
     * string cannot be parsed at all, for example an absent field passed in as an empty string,
     * neither stat is recorded and no key is added.
     */
    private void prosseQueryFirstIconTitleObj(String queryFirstIconTitle, HashMap<String, Object> mapRtn) {

        JSONObject queryFirstIconTitleObj = null;
        try {
            queryFirstIconTitleObj = new JSONObject(queryFirstIconTitle);
            String ifQueryFirstIconTitle = queryFirstIconTitleObj.optString("code");
            if("Y".equals(ifQueryFirstIconTitle)){
                queryFirstIconTitleSuccess();

                String name = queryFirstIconTitleObj.optString("name");
                // A "Y" reply with an empty name still counts as a success but adds no key.
                if (!TextUtils.isEmpty(name)){
                    // The stored value is the result of MyebuySystemUtils.split applied to the
                    // name with 8, not the raw name.
                    mapRtn.put("queryFirstIconTitle", MyebuySystemUtils.split(name, 8));
                }

            }else{
                queryFirstIconTitleFailed();
            }
        } catch (JSONException e) {
        }
    }

    private void queryMemChannelsFailed() {
        StatsUtils.fail("会员线-我的易购-千人千面接口", "msi-qianmianjiexi-20001", "查询千人千面解析接口失败", this, "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyEbuySecondTask");
    }

    private void queryMemChannelsSuccess() {
        StatsUtils.success("会员线-我的易购-千人千面接口", this, "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyEbuySecondTask");
    }

    private void queryFirstIconTitleFailed() {
        StatsUtils.fail("会员线-我的易购-客户服务描述接口", "msi-kehufuwu-20001", "查询客户服务描述接口失败", this, "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyEbuySecondTask");
    }

    private void queryFirstIconTitleSuccess() {
        StatsUtils.success("会员线-我的易购-客户服务描述接口", this, "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyEbuySecondTask");

    }

    /**
     * When status is "success", converts result.channelPages, a comma-separated string, into a
     * list stored under "queryMemChannels". Any other status records a failure stat. A parse
     * failure records nothing.
     */
    private void processQueryMemChannelsObj(String queryMemChannels, HashMap<String, Object> mapRtn) {
        try {
            JSONObject queryMemChannelsObj = new JSONObject(queryMemChannels);
            String status = queryMemChannelsObj.optString("status");
            if("success".equals(status)){

                queryMemChannelsSuccess();
                JSONObject json = queryMemChannelsObj.optJSONObject("result");
                if(null != json){
                    String result = json.optString("channelPages");
                    if(!TextUtils.isEmpty(result)){
                        // String.split drops trailing empty strings, so "a,b," gives ["a","b"] and
                        // "," gives an empty array; the length check below keeps that empty case
                        // out of the map.
                        String[] array = result.split(",");
                        if(array.length>0){
                            ArrayList<String> keys = new ArrayList<String>();
                            for(String key : array){
                                keys.add(key);
                            }
                            mapRtn.put("queryMemChannels", keys);
                        }

                    }

                }

            }else{
                queryMemChannelsFailed();
            }
        } catch (JSONException e) {
        }
    }


    /**
     * Unlike the other parsers, this one records a failure stat on each failed path: an empty
     * string, a code other than "1", and unparsable JSON.
     */
    private void prosseQuerySuperDocLettersObj(String querySuperDocLetter, HashMap<String, Object> mapRtn) {
        if (TextUtils.isEmpty(querySuperDocLetter)){

            querySuperFailed();
        } else{

            try {
                JSONObject querySuperDocLetters = new JSONObject(querySuperDocLetter);
                String code = querySuperDocLetters.optString("code");
                if("1".equals(code)){

                    // The model is built from the whole sub-reply object. If isNull reports true,
                    // the key is left out and no stat is recorded.
                    SuperInfoModel superInfoModel = new SuperInfoModel(querySuperDocLetters);
                    if(!superInfoModel.isNull()){
                        mapRtn.put("querySuperDocLetters", superInfoModel);
                    }
                }else{
                    querySuperFailed();
                }
            } catch (JSONException e) {
                querySuperFailed();
            }

        }

    }

    private void querySuperFailed() {
        StatsUtils.fail("会员线-我的易购-查询付费会员文案", "msi-super-20002", "查询付费会员文案接口失败", this, "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyEbuySecondTask");
    }

    /**
     * Network errors give a bare failure result, so callers get no map at all.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

}
