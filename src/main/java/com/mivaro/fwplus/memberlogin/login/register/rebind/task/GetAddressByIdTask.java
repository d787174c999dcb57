/*
 * Looks up address details for a city id with a GET request whose id is part of the URL path. A
 * non-null JSON response becomes a RebindAddressInfo, and a network error becomes a result
 * carrying a generic error message.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.task;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.register.rebind.model.RebindAddressInfo;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONObject;

/**
 * 根据城市Id获取地址
 */
public class GetAddressByIdTask extends SuningJsonTask {

    /**
     * Inserted into the URL unchanged, with no encoding or empty check.
     */
    private String addressCode;

    public GetAddressByIdTask(String addressId) {
        this.addressCode = addressId;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    /**
     * For example, id "100" gives the base URL + "app/cityMapById-100.html". A null id would
     * produce "cityMapById-null.html".
     */
    @Override
    public String getUrl() {
        return SuningUrl.IPSERVICE_SUNING_COM + "app/cityMapById-" + addressCode + ".html";
    }

    /**
     * Returns null because this GET request carries everything in the URL.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    /**
     * The only failure case here is a null object, which returns an unsuccessful result with no
     * message. Any non-null object is taken as success, whatever it contains.
     */
    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        return jsonObject == null ?
                new BasicNetResult(false) : new BasicNetResult(true, new RebindAddressInfo(jsonObject));
    }

    /**
     * Every network error maps to the same generic message string, whatever the error's cause.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(MemberStringUtil.getString(R.string.login_rebind_verify_code_EI9999));
    }
}
