/*
 * Sends one merged request to the "myorder" endpoint that bundles several sub-queries, each as a
 * named parameter whose value is its own query string. It then splits the JSON reply into
 * per-section models stored in one HashMap. setStaus decides the isStaus flag, which both the
 * request body and the appointment parsing read, so it should be called before the task runs. Each
 * section is parsed on its own: a missing or malformed one is logged and passed on as null without
 * stopping the others. Each helper then either stores its model under its own key or reports the
 * outcome through BPSUtils or StatsUtils.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MyPinGInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.WaitEvaListInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.WaitEvaOrderItemListItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.WaitEvaOrderListItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2.MyReservationInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2.OrderNewModel;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.BPSUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.TimeUtil;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEbuyOrderTask extends SuningJsonTask {
    private String deviceId, cityId;
    /**
     * Defaults to false and is set only by setStaus; getRequestBody and getjsonMyAppointment both
     * read it, so it must not change between sending the request and parsing the reply.
     */
    private boolean isStaus;

    public MyEbuyOrderTask(String deviceId, String cityId) {
        this.deviceId = deviceId;
        this.cityId = cityId;
    }

    public void setStaus(MyReservationInfo mMyReservationInfo, Activity mActivity) {
        // For example, a null reservation info with the switch on gives true, so the next request
        // asks for appointments.
        isStaus = isNeedMyAppointment(mMyReservationInfo, mActivity);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.APPAPI_SUNING_COM + "myorder";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Each sub-query is keyed by the name of its sub-interface; most reply sections come back
        // under the same names.
        List<NameValuePair> mergeParams = new ArrayList<>();
        //订单数量
        NameValuePair orderCountParam = new BasicNameValuePair(
                "queryOrderCount", "storeId=10052&catalogId=10051"
        );
        mergeParams.add(orderCountParam);
        //待付款
        NameValuePair waitPaySwitchParam = new BasicNameValuePair("orderToPayNewSwitch", "1");
        mergeParams.add(waitPaySwitchParam);
        // Read once and reused in three sub-queries, so they all carry the same version.
        String mCartVersion = MyebuyApplication.getInstance().getTransactionService().getVersion();
        NameValuePair waitPayParam = new BasicNameValuePair(
                "queryOrderList", "status=waitPay&page=1&pageSize=1&clientType=0&version=" + mCartVersion
        );
        mergeParams.add(waitPayParam);
        //待评论
        NameValuePair waitEvaParam = new BasicNameValuePair(
                "myEbuyReviews", "pageSize=1"
        );
        mergeParams.add(waitEvaParam);
        //经常购买
        NameValuePair alwaysBuyLabelParam = new BasicNameValuePair(
                "queryRecommendPriceLabel", "cookieId=" + deviceId + "&cityId=" + cityId
                + "&sceneIds=5-33&count=50&clientType=android&version=" + mCartVersion
        );
        mergeParams.add(alwaysBuyLabelParam);
        //我的预约
        if (isStaus) {
            NameValuePair myAppointments = new BasicNameValuePair(
                    "myAppointmentSwicth", "1"
            );
            mergeParams.add(myAppointments);
        } else {
            NameValuePair myAppointments = new BasicNameValuePair(
                    "myAppointmentSwicth", "0"
            );
            mergeParams.add(myAppointments);
        }

        //我的拼购
        NameValuePair pinGParam = new BasicNameValuePair(
                "pgOrderParam", "clientType=android&version=" + mCartVersion
        );
        mergeParams.add(pinGParam);

        return mergeParams;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i("MyEbuyOrderTask", "merge myebuy order " + response);
        BasicNetResult result;
        // A null reply gives a failed result with no data.
        if (response != null) {
            HashMap<String, Object> parseRes = new HashMap<>();
            JSONObject jsonOrderCount = null;
            JSONObject jsonOrderList = null;
            JSONObject jsonReview = null;
            JSONObject jsonPriceLabel = null;
            JSONObject jsonMyAppointment = null;
            JSONObject jsonMyPgOrder = null;
            try {
                // optString returns an empty string for a missing key, and new JSONObject rejects
                // it with a JSONException, so an absent section ends up here as null.
                jsonOrderCount = new JSONObject(response.optString("queryOrderCount"));
            } catch (JSONException e) {
                SuningLog.e("MyEbuyOrderTask", e);
            }
            try {
                jsonOrderList = new JSONObject(response.optString("queryOrderList"));
            } catch (JSONException e) {
                SuningLog.e("MyEbuyOrderTask", e);
            }
            try {
                jsonReview = new JSONObject(response.optString("myEbuyReviews"));
            } catch (JSONException e) {

                SuningLog.e("MyEbuyOrderTask", e);
            }
            try {
                jsonPriceLabel = new JSONObject(response.optString("queryRecommendPriceLabel"));
            } catch (JSONException e) {
                SuningLog.e("MyEbuyOrderTask", e);
            }
            try {
                // The reply key "myAppointment" differs from the request parameter name
                // "myAppointmentSwicth".
                jsonMyAppointment = new JSONObject(response.optString("myAppointment"));
            } catch (JSONException e) {
                SuningLog.e("MyEbuyOrderTask", e);
            }
            try {
                // The group-buy section is read from "pgOrderInfo" and later stored under
                // "myInvoice".
                jsonMyPgOrder = new JSONObject(response.optString("pgOrderInfo"));
            } catch (JSONException e) {
                SuningLog.e("MyEbuyOrderTask", e);
            }
            // The helpers write distinct keys (nowDate, queryOrderCount, queryOrderListV2,
            // myEbuyReviews, queryRecommendPriceLabel, myAppointment, myInvoice), so their order
            // does not affect the result.
            getnowDate(response, parseRes);
            getJsonOrderCount(jsonOrderCount, parseRes);
            getJsonOrderList(jsonOrderList, parseRes);
            getJsonWaitEva(jsonReview, parseRes);
            getJsonPriceLabel(jsonPriceLabel, parseRes);
            getjsonMyAppointment(jsonMyAppointment, parseRes);
            getjsonMyInvoice(jsonMyPgOrder, parseRes);
            // Reports success whenever the reply is non-null, even if every section failed and the
            // map is empty.
            result = new BasicNetResult(true, parseRes);
        } else {
            result = new BasicNetResult(false);
        }
        return result;
    }

    /**
     * Missing counts default to 0, so a parsed section always yields a map with exactly these
     * three keys. A null section stores nothing and reports a BPS failure.
     */
    private void getJsonOrderCount(JSONObject jsonCount, HashMap<String, Object> parseRes) {
        if (jsonCount != null) {
            int waitPayCounts = jsonCount.optInt("waitPayCount", 0);
            int waitDeliveryCounts = jsonCount.optInt("waitReceiveCount", 0);
            int ordersInReturnCounts = jsonCount.optInt("ordersInReturnCounts", 0);
            HashMap<String, Integer> map = new HashMap<>();
            map.put("waitPayCount", waitPayCounts);
            map.put("waitReceiveCount", waitDeliveryCounts);
            map.put("ordersInReturnCounts", ordersInReturnCounts);
            BPSUtils.success(
                    MemberStringUtil.getString(R.string.myebuy_new_bps_eb_hborder), this, getClassName()
            );
            parseRes.put("queryOrderCount", map);
        } else {
            BPSUtils.fail(
                    MemberStringUtil.getString(R.string.myebuy_new_bps_eb_hborder)
                    , "msi-dingdan-20001", "json为空或者格式异常", this, getClassName()
            );
        }
    }

    /**
     * The order list is stored only when retCode is "0". Any other code, or a null section, leaves
     * the key absent and reports nothing.
     */
    private void getJsonOrderList(JSONObject jsonOrdeeList, HashMap<String, Object> parseRes) {
        if (jsonOrdeeList != null) {
            String retCode = jsonOrdeeList.optString("retCode");
            if ("0".equals(retCode)) {
                parseRes.put("queryOrderListV2"
                        , new OrderNewModel(jsonOrdeeList)
                );
            }
        }
    }

    /**
     * Stores the pending-review info only when returnCode is "0". Otherwise a BPS failure with
     * code msi-dingdan-20002 is reported and the key stays absent.
     */
    private void getJsonWaitEva(JSONObject jsonWaitEva, HashMap<String, Object> parseRes) {
        if (jsonWaitEva != null) {
            String errorCode = jsonWaitEva.optString("returnCode");
            if ("0".equals(errorCode)) {
                WaitEvaListInfo mWaitEvaListInfo = getWaitEvaListItemList(jsonWaitEva);
                BPSUtils.success(
                        MemberStringUtil.getString(R.string.myebuy_new_bps_eb_hbdpj2)
                        , this, getClassName());
                parseRes.put("myEbuyReviews", mWaitEvaListInfo);
            } else {
                BPSUtils.fail(
                        MemberStringUtil.getString(R.string.myebuy_new_bps_eb_hbdpj2),
                        "msi-dingdan-20002",
                        "returnCode字段不为0", this, getClassName()
                );
            }
        } else {
            BPSUtils.fail(
                    MemberStringUtil.getString(R.string.myebuy_new_bps_eb_hbdpj), "msi-dingdan-20002", "json为空或者格式异常", this, getClassName()
            );
        }
    }

    /**
     * Callers see three states. The value is true only when retCode is "0" and priceLabel is "1",
     * false for any other label or code, and the key is absent when the section failed to parse.
     */
    private void getJsonPriceLabel(JSONObject jsonLabel, HashMap<String, Object> parseRes) {
        if (jsonLabel != null) {
            String retCode = jsonLabel.optString("retCode");
            if ("0".equals(retCode)) {
                String priceLabel = jsonLabel.optString("priceLabel");
                parseRes.put("queryRecommendPriceLabel", "1".equals(priceLabel));
            } else {
                parseRes.put("queryRecommendPriceLabel", false);
            }
        }
    }

    /**
     * Stats are reported only when appointments were requested. The model is stored whenever the
     * section parsed, whatever its responseCode.
     */
    private void getjsonMyAppointment(JSONObject jsonMyAppointment, HashMap<String, Object> parseRes) {
        if (isStaus) {
            if (jsonMyAppointment != null && "0".equals(jsonMyAppointment.optString("responseCode"))) {

                StatsUtils.success("会员线-我的易购-查询预定接口", this, getClassName());

            } else {

                StatsUtils.fail("会员线-我的易购-查询预定接口", "msi-yuyue-20001",
                        "查询我的预约接口失败", this, getClassName());

            }
        }

        if (jsonMyAppointment != null) {
            parseRes.put("myAppointment", new MyReservationInfo(jsonMyAppointment));
        }
    }

    /**
     * Stored only when retCode is "0" and productInfo is a non-empty object; the model is built
     * from the whole section, not just productInfo.
     */
    private void getjsonMyInvoice(JSONObject jsonMyInvoice, HashMap<String, Object> parseRes) {
        if (jsonMyInvoice != null && "0".equals(jsonMyInvoice.optString("retCode"))) {
            JSONObject productJson = jsonMyInvoice.optJSONObject("productInfo");
            if (productJson != null && productJson.length() > 0) {
                parseRes.put("myInvoice", new MyPinGInfo(jsonMyInvoice));
            }
        }
        // A failure stat is sent only for a parsed section with a non-"0" code. A null section, or
        // a "0" code with empty productInfo, reports nothing.
        if (jsonMyInvoice != null && !"0".equals(jsonMyInvoice.optString("retCode"))) {

            StatsUtils.fail("会员线-我的易购-查询拼购成团接口", "msi-pingou-20001",
                    "查询拼购成团接口失败", this, getClassName());

        }
    }

    /**
     * An empty or missing nowDate leaves the key absent; otherwise the value is converted by
     * TimeUtil.dateToStamp.
     */
    private void getnowDate(JSONObject response, HashMap<String, Object> parseRes) {
        String nowDate = response.optString("nowDate");
        if (!TextUtils.isEmpty(nowDate)) {
            parseRes.put("nowDate", TimeUtil.dateToStamp(nowDate));
        }
    }

    /**
     * Builds a two-level list of orders, each holding its items. Missing arrays count as length 0.
     * If getJSONObject throws on an element that is not an object, the loop stops and the orders
     * already added are kept, but the failing order is dropped. For example, with orders [A, B]
     * where B's second item is not an object, the result holds only A.
     */
    private WaitEvaListInfo getWaitEvaListItemList(JSONObject response) {

        WaitEvaListInfo mWaitEvaListInfo = new WaitEvaListInfo();

        // optInt yields 0 when pendingOrderCount is missing.
        mWaitEvaListInfo.waitEvaNum = response.optInt("pendingOrderCount");
        List<WaitEvaOrderListItem> list1 = new ArrayList<WaitEvaOrderListItem>();
        JSONArray orderList;
        try {
            orderList = response.optJSONArray("orderList");
            int orderListSize;
            orderListSize = orderList == null ? 0 : orderList.length();
            for (int i = 0; i < orderListSize; i++) {
                JSONObject orderListItem = orderList.getJSONObject(i);
                JSONArray orderItemList = orderListItem.optJSONArray("orderItemList");
                int orderItemListSize;
                orderItemListSize = orderItemList == null ? 0 : orderItemList.length();
                List<WaitEvaOrderItemListItem> list2 = new ArrayList<WaitEvaOrderItemListItem>();
                for (int j = 0; j < orderItemListSize; j++) {
                    JSONObject orderItemListItem = orderItemList.getJSONObject(j);
                    WaitEvaOrderItemListItem mWaitEvaOrderItemListItem =
                            new WaitEvaOrderItemListItem(orderItemListItem);
                    list2.add(mWaitEvaOrderItemListItem);
                }
                WaitEvaOrderListItem mWaitEvaOrderListItem = new WaitEvaOrderListItem();
                mWaitEvaOrderListItem.OrderId = orderListItem.optString("orderId");
                mWaitEvaOrderListItem.orderTime = orderListItem.optString("orderTime");
                mWaitEvaOrderListItem.orderItemList = list2;
                list1.add(mWaitEvaOrderListItem);

            }
        } catch (JSONException e) {
            SuningLog.e(this, e);
        }
        mWaitEvaListInfo.orderList = list1;
        return mWaitEvaListInfo;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.i("MyEbuyOrderTask " + error);
        // Returns a failed result carrying -20 and a localized common error message.
        return new BasicNetResult(-20,
                MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_common_error));
    }

    /**
     * Returns true only when an activity is given, the "msiyuyue" switch (default "1") is not "0",
     * and either there is no cached info or its next refresh time has passed. For example,
     * nextRefreshTime equal to now gives false, and one millisecond earlier gives true.
     */
    private boolean isNeedMyAppointment(MyReservationInfo mMyReservationInfo, Activity mActivity) {
        boolean result = false;
        if (mActivity != null) {
            String switValue = SwitchManager.getInstance(mActivity).getSwitchValue("msiyuyue", "1");
            if (!"0".equals(switValue)) {
                result = false;
                if (mMyReservationInfo == null) {
                    result = true;
                } else {
                    long nowTime = System.currentTimeMillis();
                    long nextRefreshTime = mMyReservationInfo.getNextRefreshTime();
                    if (nextRefreshTime < nowTime) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A fixed string is passed to BPS and stats reporting, so renaming or moving the class does
     * not update it.
     */
    private String getClassName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyEbuyOrderTask";
    }


}
