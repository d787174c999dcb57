/*
 * Holds one order read from its JSON object, with its vendor list passed in as a separate array.
 * It copies the order's scalar fields, reads four flags from the nested orderFlag object, and
 * builds the nested certificate, reservation, vendor and instalment models. Each nested model
 * stays null when its JSON object is absent, but the vendor list is always created. OrderNewModel
 * builds this only for the first order in a response, and only when that order has a non-empty
 * vendor array.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderNewInfoModel {
    private String orderId;                //	订单id
    private String omsOrderId;                //	OMS订单id
    private String orderType;                //	订单类型
    private String onTimePayDeadline;                //	按时支付截止时间
    private String payCountDownTime;                //	支付倒计时
    private String lockCountDownTime;
    private String storePayTip;
    private int mergePayType;                //合并支付方式
    private String checkStandFlag;                //根据checkStandFlag展示出不同的收银台界面 1：新版            其他：旧版
    private String showOrderIdFlag;                //	0：展示多订单分享  1：单订单分享   控制分享功能
    private String leaseFlag;   //租赁 1
    private String relationFlag;     //是否展示新的智赊购的标识  1：展示
    private String orderAmt;                //	订单金额 就是总价
    private String shipChargeAmt;                //	运费
    private OrderHwgCerInfo hwgCertInfo;                //	资质信息
    private OrderYudingInfoModel yudingInfo;                //	预订信息
    private List<VendorModel> vendorList;                //	订单详细列表
    private String telePayTip;                //电话付款文字提醒 ，比如公积金购买
    private HouseDecorateInfo periodInfo;                //家装分期支付信息	加装分期支付信息

    /**
     * vendorArray must not be null, because its length is read without a check. OrderNewModel
     * passes the vendorList array taken from this same order JSON.
     */
    public OrderNewInfoModel(JSONObject jo, JSONArray vendorArray) {
        orderId = jo.optString("orderId");
        omsOrderId = jo.optString("omsOrderId");
        orderType = jo.optString("orderType");
        onTimePayDeadline = jo.optString("onTimePayDeadline");

        payCountDownTime = jo.optString("payCountDownTime");
        lockCountDownTime = jo.optString("lockCountDownTime");
        storePayTip = jo.optString("storePayTip");
        // optInt gives 0 when mergePayType is missing or isn't a number.
        mergePayType = jo.optInt("mergePayType");
        JSONObject orderFlagJson =jo.optJSONObject("orderFlag");
        // Without an orderFlag object, all four flags stay null, not "". So null-safe comparisons
        // such as "1".equals(flag) are needed.
        if (orderFlagJson != null) {
            checkStandFlag = orderFlagJson.optString("checkStandFlag");
            showOrderIdFlag = orderFlagJson.optString("showOrderIdFlag");
            leaseFlag = orderFlagJson.optString("leaseFlag");
            relationFlag = orderFlagJson.optString("relationFlag");
        }
        orderAmt = jo.optString("orderAmt");
        shipChargeAmt = jo.optString("shipChargeAmt");
        JSONObject hwgCerObj = jo.optJSONObject("hwgCertInfo");
        // hwgCertInfo, yudingInfo and periodInfo each stay null when their JSON object is absent.
        // OrderNewModel checks for a null yudingInfo before it reads a reservation status.
        if (hwgCerObj != null ){
            hwgCertInfo = new OrderHwgCerInfo(hwgCerObj);
        }
        JSONObject yudingInfoObj = jo.optJSONObject("yudingInfo");
        if (yudingInfoObj != null){
            yudingInfo = new OrderYudingInfoModel(yudingInfoObj);
        }
        // The list is always non-null. Entries that aren't JSON objects are skipped, so it can be
        // shorter than vendorArray, and OrderNewModel's use of the last vendor depends on this
        // final size.
        vendorList = new ArrayList<VendorModel>();
        for (int j=0 ; j<vendorArray.length();j++){
            JSONObject vendorModelObj = vendorArray.optJSONObject(j);
            if (vendorModelObj != null){
                VendorModel vendorModel = new VendorModel(vendorModelObj);
                vendorList.add(vendorModel);
            }
        }
        telePayTip = jo.optString("telePayTip");
        JSONObject periodInfoObj =jo.optJSONObject("periodInfo");
        if (periodInfoObj != null) {

            periodInfo = new HouseDecorateInfo(periodInfoObj);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOmsOrderId() {
        return omsOrderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOnTimePayDeadline() {
        return onTimePayDeadline;
    }

    public String getPayCountDownTime() {
        return payCountDownTime;
    }

    public String getLockCountDownTime() {
        return lockCountDownTime;
    }

    public String getStorePayTip() {
        return storePayTip;
    }

    public int getMergePayType() {
        return mergePayType;
    }

    public String getCheckStandFlag() {
        return checkStandFlag;
    }

    public String getShowOrderIdFlag() {
        return showOrderIdFlag;
    }

    public String getLeaseFlag() {
        return leaseFlag;
    }

    public String getShipChargeAmt() {
        return shipChargeAmt;
    }

    public OrderHwgCerInfo getHwgCertInfo() {
        return hwgCertInfo;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public OrderYudingInfoModel getYudingInfo() {
        return yudingInfo;
    }

    public List<VendorModel> getVendorList() {
        return vendorList;
    }

    public String getTelePayTip() {
        return telePayTip;
    }

    public HouseDecorateInfo getPeriodInfo() {
        return periodInfo;
    }

    public String getRelationFlag() {
        return relationFlag;
    }
    /**
     * relationFlag is the only field that can be changed after construction.
     */
    public void setRelationFlag(String relationFlag) {
        this.relationFlag = relationFlag;
    }
}
