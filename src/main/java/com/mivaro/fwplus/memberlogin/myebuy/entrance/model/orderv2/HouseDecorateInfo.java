/*
 * Holds an instalment plan read from a JSON object. It stores the current period, the deadline and
 * the amounts as strings, and builds a HouseDecorateDetailInfo for each object in the periodList
 * array. OrderNewInfoModel creates it when an order has a periodInfo object.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseDecorateInfo {
    private String curPeriod;				//	当前期
    private String endTime;				//	每期截止时间
    private String curPeriodAmount;				//	当前期金额
    private String totalAmount;				//  总金额
    /**
     * Stays null when periodList is missing, isn't an array or is empty, so callers must check for
     * null before they iterate.
     */
    private List<HouseDecorateDetailInfo> periodList;

    public HouseDecorateInfo(JSONObject jo) {
        curPeriod=jo.optString("curPeriod");
        endTime=jo.optString("endTime");
        curPeriodAmount=jo.optString("curPeriodAmount");
        totalAmount=jo.optString("totalAmount");
        JSONArray array =jo.optJSONArray("periodList");
        // The list is only created when there is at least one entry, so an empty array gives null,
        // not an empty list.
        if(array != null && array.length() >0){
            periodList =new ArrayList<HouseDecorateDetailInfo>();
            HouseDecorateDetailInfo proInfo = null;
            JSONObject itemJson = null;
            for(int i=0;i<array.length();i++){
                itemJson =array.optJSONObject(i);
                // Entries that aren't JSON objects are skipped, so the list can be shorter than
                // the array. For example, [{}, 5, {}] gives two items.
                if(itemJson != null){
                    proInfo = new HouseDecorateDetailInfo(itemJson);
                    periodList.add(proInfo);
                }
            }
        }
    }

    public String getCurPeriod() {
        return curPeriod;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCurPeriodAmount() {
        return curPeriodAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public List<HouseDecorateDetailInfo> getPeriodList() {
        return periodList;
    }
}
