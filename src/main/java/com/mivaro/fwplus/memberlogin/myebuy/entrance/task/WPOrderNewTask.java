/*
 * Asks the order service for the first page of orders in "waitPay" status, one order per page, and
 * wraps a successful reply in OrderNewModel. A retCode of "0" marks success. Any other retCode
 * gives a failed result that carries the reply's errMsg. Network errors give the fixed code -20
 * with a localized common error message.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.task;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.orderv2.OrderNewModel;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询待付款订单列表（第一页，每页一条）
 */
public class WPOrderNewTask extends SuningJsonTask {
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(SuningUrl.ORDER_SUNING_COM);
        sb.append("mobile/v2/publicService/order/queryOrderList.do");
        return sb.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Page 1 with a page size of 1 requests only the first waiting-payment order.
        nameValuePairs.add(new BasicNameValuePair("status", "waitPay"));
        nameValuePairs.add(new BasicNameValuePair("page", "1"));
        nameValuePairs.add(new BasicNameValuePair("pageSize", "1"));
        nameValuePairs.add(new BasicNameValuePair("clientType", "0"));
        // The client version is taken from the transaction service on every call.
        nameValuePairs.add(new BasicNameValuePair("version", MyebuyApplication.getInstance().getTransactionService().getVersion()));
        return nameValuePairs;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(-20, MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_common_error));
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningNetResult result;
        // optString returns "" for a missing key, so a reply without retCode takes the failure
        // branch.
        String retCode = response.optString("retCode");
        String errMsg = response.optString("errMsg");
        if("0".equals(retCode)) {//成功
            result = new BasicNetResult(true, new OrderNewModel(response));
        } else{
            // The failure carries only errMsg, which is "" when the reply has none.
            result = new BasicNetResult(errMsg);
        }

        return result;
    }
}
