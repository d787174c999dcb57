/*
 * Requests the number of orders still waiting for a review, plus a page of those orders, and turns
 * the reply into a WaitEvaListInfo. The base task receives a task name, a class name string and an
 * error hook from this class, and outcomes are reported through the inherited success and
 * normalFail calls. onNetResponse checks returnCode, builds the model with getWaitEvaListItemList,
 * and then decides success from the parsed count.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.WaitEvaListInfo;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.WaitEvaOrderItemListItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.WaitEvaOrderListItem;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyebuyWaitEvaTask extends BPSSuningJsonTask {


    /**
     * Network errors map to code -20 with the shared common-error text from resources. This is
     * distinct from the -1 used below for a non-zero returnCode.
     */
    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
        return new BasicNetResult(-20, MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_common_error));
    }

    @Override
    protected String getTaskName() {
        return "我的易购-订单-查询待评价分接口";
    }


    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REVIEW_SUNING_COM + "mobile/myEbuyReviews.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The page size is fixed at 1. The total shown comes from pendingOrderCount in the reply,
        // not from the length of orderList.
        params.add(new BasicNameValuePair("pageSize", "1"));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        BasicNetResult result;
        String errorCode = json.optString("returnCode");
        if ("0".equals(errorCode)) {
            //待评分订单接口，全部待评介绍
            WaitEvaListInfo mWaitEvaListInfo = getWaitEvaListItemList(json);
            int pendingOrdersSize = mWaitEvaListInfo.orderList.size();
            // A list size cannot be negative, so only a negative pendingOrderCount takes the
            // failure branch. A missing count reads as 0 and still succeeds.
            if (mWaitEvaListInfo.waitEvaNum >= 0 && pendingOrdersSize >= 0) {
                success();
                result = new BasicNetResult(true, mWaitEvaListInfo);
            } else {
                //待评价数量小于0
                normalFail("msi-dingdan-20002", "waitEvaNum数量小于0,或者订单列表数目小于0");
                result = new BasicNetResult(false);
            }
        } else {
            //接口返回的returnCode不是0
            normalFail("msi-dingdan-20002", "接口返回的returnCode不是0");
            // A non-zero returnCode gives code -1 with an empty message, unlike the plain false
            // result used for a negative count.
            result = new BasicNetResult(-1, "");
        }
        return result;
    }

    /**
     * Builds the model from pendingOrderCount and orderList. A missing orderList or orderItemList
     * is treated as empty, so a reply with neither gives waitEvaNum 0 and an empty orderList.
     */
    private WaitEvaListInfo getWaitEvaListItemList(JSONObject json) {
        WaitEvaListInfo mWaitEvaListInfo = new WaitEvaListInfo();
        mWaitEvaListInfo.waitEvaNum = json.optInt("pendingOrderCount");
        List<WaitEvaOrderListItem> list1 = new ArrayList<WaitEvaOrderListItem>();
        WaitEvaOrderListItem mWaitEvaOrderListItem;
        WaitEvaOrderItemListItem mWaitEvaOrderItemListItem;
        JSONArray orderList;
        JSONArray orderItemList;
        JSONObject orderListItem;
        JSONObject orderItemListItem;
        try {
            orderList = json.optJSONArray("orderList");
            int orderListSize = orderList == null ? 0 : orderList.length();
            for (int i = 0; i < orderListSize; i++) {
                // getJSONObject throws when an element is not an object, and the catch below then
                // ends the whole loop, keeping only the orders finished before it. For orderList
                // [A, 5, C], only A's order survives. A bad item inside an order drops that entire
                // order, because the order is added to list1 only after its item loop completes.
                orderListItem = orderList.getJSONObject(i);
                orderItemList = orderListItem.optJSONArray("orderItemList");
                int orderItemListSize = orderItemList == null ? 0 : orderItemList.length();
                List<WaitEvaOrderItemListItem> list2 = new ArrayList<WaitEvaOrderItemListItem>();
                for (int j = 0; j < orderItemListSize; j++) {
                    orderItemListItem = orderItemList.getJSONObject(j);
                    mWaitEvaOrderItemListItem = new WaitEvaOrderItemListItem(orderItemListItem);
                    list2.add(mWaitEvaOrderItemListItem);

                }
                mWaitEvaOrderListItem = new WaitEvaOrderListItem();
                mWaitEvaOrderListItem.OrderId = orderListItem.optString("orderId");
                mWaitEvaOrderListItem.orderTime = orderListItem.optString("orderTime");
                mWaitEvaOrderListItem.orderItemList = list2;
                list1.add(mWaitEvaOrderListItem);
            }
        } catch (JSONException e) {
            SuningLog.e(this, e);
        }
        // Assigned after the catch so that orderList is set even when parsing stopped early.
        mWaitEvaListInfo.orderList = list1;
        return mWaitEvaListInfo;
    }

    @Override
    protected String getClassNotName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.entrance.task.MyebuyWaitEvaTask";
    }
}
