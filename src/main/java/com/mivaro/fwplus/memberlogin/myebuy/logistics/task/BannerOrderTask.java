/*
 * Network task that fetches the user's package list for the order banner, posting the client type
 * and a transaction-service version. On retCode "0" the JSON is turned back into a string and
 * parsed by Gson. The result is a success with the package list only when that list is non-empty.
 * Any other code, a missing retCode or a parse exception leaves the initial failure result, and
 * the server's message is not passed on. A transport error gives a failure carrying code -20 and a
 * shared common error string.
 */
package com.mivaro.fwplus.memberlogin.myebuy.logistics.task;

import com.google.gson.Gson;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MyOrederBannerList;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.transaction.modle.TSSystemProperty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 接口：包裹信息
 *
 */

public class BannerOrderTask extends SuningJsonTask {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.ORDER_SUNING_COM + "mobile/v2/logistic/queryMyPkgList.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("clientType", "android"));
        params.add(new BasicNameValuePair("version", MyebuyApplication.getInstance().getTransactionService().getVersion(TSSystemProperty.OFS)));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // Default outcome; only the success branch below replaces it.
        BasicNetResult basicNetResult = new BasicNetResult(false);
        try {
            if (response.has("retCode")) {
                String retCode = response.optString("retCode");
                if ("0".equals(retCode)) {
                    MyOrederBannerList myOrederBannerList = new Gson().fromJson(String.valueOf(response), MyOrederBannerList.class);
                    if (myOrederBannerList != null && myOrederBannerList.getPkgList() != null && myOrederBannerList.getPkgList().size() > 0) {
                        basicNetResult = new BasicNetResult(true, myOrederBannerList.getPkgList());
                    }
                }
            }
        } catch (Exception e) {
            // Logging only; the method still returns whatever result was set before the exception,
            // normally the failure default.
            SuningLog.e("ebuy banner order crash when interface return");
        }
        return basicNetResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Unlike a bad response, a network failure is given a numeric code and user-facing text
        // from the string resources.
        return new BasicNetResult(-20, MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_common_error));
    }
}
