/*
 * Claims the coupon named by a ticket after registration and signs the request with an MD5 digest.
 * getRequestBody collects the ticket, a fixed "register" scene, the device model, the app version
 * and the channel. It then hashes those same values, in that order, with a key from the native Jni
 * helper chosen by whether the environment is "prd". onNetResponse treats only a "ret" object
 * whose code equals "COMPLETE", ignoring case, as success.
 */
package com.mivaro.fwplus.memberlogin.login.common.task;

import android.os.Build;
import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.Jni;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 注册后领取优惠券
 *
 *
 */
public class CouponTask extends SuningJsonTask {

    /**
     * Set once by the constructor. It is both a request field and the first part of the signed
     * string.
     */
    private String couponTicket;

    public CouponTask(String couponTicket) {
        this.couponTicket = couponTicket;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "app/appRegSendCoupon.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        String brand = Build.MODEL;
        DeviceInfoService deviceInfoService = LoginApplication.getInstance().getDeviceInfoService();
        String channel = deviceInfoService.channelID;
        String version = deviceInfoService.versionName;
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("couponTicket",this.couponTicket));
        String couponScene = "register";
        nameValuePairs.add(new BasicNameValuePair("couponScene", couponScene));
        nameValuePairs.add(new BasicNameValuePair("mobileType", brand));
        nameValuePairs.add(new BasicNameValuePair("appVersion", version));
        nameValuePairs.add(new BasicNameValuePair("appSource", channel));
        Jni jni = new Jni();
        try {
        	String paramsKey;
        	// "prd", in any letter case, uses the production key. Every other ENVIRONMENT value
        	// uses the test key.
        	if("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
        		paramsKey = jni.getParamsKey();
            } else  {
            	paramsKey = jni.getTestParamsKey();
            }
        	// The values are joined in field order with no separators, and the key is appended
        	// last. For example, ticket "T1", scene "register", model "M", version "9", channel
        	// "C" and key K hash "T1registerM9C" followed by K. Changing any field value or this
        	// order changes the sign.
        	String nameValue = couponTicket + couponScene + brand + version + channel + paramsKey;
        	String sign = SNEncryptionUtil.getMD5Str(nameValue);
        	nameValuePairs.add(new BasicNameValuePair("sign", sign));
		} catch (Exception e) {
			SuningLog.e(this,e);
		}

        return nameValuePairs;
    }

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		JSONObject ret = jsonObject.optJSONObject("ret");
		if (ret == null) {
			return new BasicNetResult(false);
        }
        String code = ret.optString("code");
        // A missing code becomes an empty string and gives false. "complete" in any letter case
        // passes.
        if (!TextUtils.isEmpty(code) && "COMPLETE".equalsIgnoreCase(code)) {
            return new BasicNetResult(true);
        } else {
        	return new BasicNetResult(false);
        }
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
		return new BasicNetResult(false);
	}

}
