/*
 * Fetches three order counters (waitPayCount, waitReceiveCount, ordersInReturnCounts) and returns
 * them as a map of integers under those same names. The request carries fixed storeId and
 * catalogId values, and any reply that arrives is treated as a success.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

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

public class OrderNumTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {

        return SuningUrl.ORDER_SUNING_COM+"mobile/v1/onlineOrder/queryOrderCount.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("storeId","10052"));
        nameValuePairs.add(new BasicNameValuePair("catalogId", "10051"));
        return nameValuePairs;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {

        // optInt with 0 as its default reads a missing or non-numeric field as 0, so an empty
        // reply yields three zero counts and still succeeds.
        int waitPayCounts = json.optInt("waitPayCount", 0);
        // The waitReceiveCount field is held in waitDeliveryCounts but stored back under the key
        // "waitReceiveCount".
        int waitDeliveryCounts = json.optInt("waitReceiveCount", 0);
        int ordersInReturnCounts = json.optInt("ordersInReturnCounts", 0);
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("waitPayCount", waitPayCounts);
        map.put("waitReceiveCount", waitDeliveryCounts);
        map.put("ordersInReturnCounts", ordersInReturnCounts);
        return new BasicNetResult(true, 1, map);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // On a network error, the error's errorType is passed through as the result code with an
        // empty message.
        return new BasicNetResult(error.errorType, "");
    }
}
