/*
 * Posts to the registration host's checkshow.do endpoint and reports a boolean: true only when the
 * reply's "ret" code equals "COMPLETE", ignoring case. Parameters are sent only after
 * setShouldSetDetectAndDfp(true); otherwise getRequestBody returns null and the request carries
 * none. Outcomes are reported through the base task's fail and success calls.
 */
package com.mivaro.fwplus.memberlogin.login.register.task;

import android.text.TextUtils;

import com.mivaro.detect.service.GestureUtils;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.module.Module;
import com.mivaro.mobile.riskm.MMUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 校验是否需要获取图形验证码
 * <1>网络请求状态定义
 */
public class CheckNeedVerifyCodeTask extends BPSSuningJsonTask {

	/**
	 * 为true 发送detect和dfpToken 默认false 不传
	 */
	private boolean shouldSetDetectAndDfp;

	/**
	 * 构造函数
	 */
	public CheckNeedVerifyCodeTask() {
		super();
	}
	
	public void setShouldSetDetectAndDfp(boolean shouldSetDetectAndDfp) {
		this.shouldSetDetectAndDfp = shouldSetDetectAndDfp;
	}

	@Override
	protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
		// Builds the result from the error's message alone; no other task here uses this
		// constructor form.
		return new BasicNetResult(error.getMessage());
	}

	@Override
	protected String getTaskName() {
		return MemberStringUtil.getString(R.string.login_reg_fk);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		return SuningUrl.REG_SUNING_COM + "app/checkshow.do";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		// With the flag false, which is the default, the method returns null, not an empty list.
		if (shouldSetDetectAndDfp) {
			DeviceInfoService dis = LoginApplication.getInstance().getDeviceInfoService();
			String version = dis.versionName;
			List<NameValuePair> nameValuePairs = new ArrayList<>();
			try {
				// If collecting the risk parameter throws NullPointerException, detect falls back
				// to GestureUtils.getParam(); any other exception propagates.
				nameValuePairs.add(new BasicNameValuePair("detect", MMUtils.getMMParam(Module.getApplication(), Collector.SCENE.REGISTER)));
			}catch (NullPointerException e){
				nameValuePairs.add(new BasicNameValuePair("detect", GestureUtils.getParam()));
			}
			nameValuePairs.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
			// appCode and channel are fixed strings sent with every flagged request; appVersion
			// comes from the device info service's version name.
			nameValuePairs.add(new BasicNameValuePair("appCode", "0BDBB2C325525E986D55EF50CA66D056"));
			nameValuePairs.add(new BasicNameValuePair("appVersion", version));
			nameValuePairs.add(new BasicNameValuePair("channel", "208000202003"));
			return nameValuePairs;
		}
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject json) {
		SuningNetResult result;
		JSONObject ret = json.optJSONObject("ret");
		if (ret == null) {
			// A missing "ret" is reported under its own tag and gives a plain false result.
			fail("reg-grzc-10001_", "ret null", "json: null");
			result = new BasicNetResult(false);
		} else {
			String code = ret.optString("code");
			if (TextUtils.isEmpty(code) || !"COMPLETE".equalsIgnoreCase(code)) {
				// An empty code returns false with no report; only a non-empty code other than
				// "COMPLETE" is reported, with the whole reply text attached.
				result = new BasicNetResult(false);
				if (!TextUtils.isEmpty(code)) {
					fail("reg-grzc-20001", "code value not complete", "json:" + json.toString());
				}
			} else {
				success();
				result = new BasicNetResult(true);
			}
		}
		return result;
	}

	@Override
	protected String getClassNotName() {
		return "com.mivaro.fwplus.memberlogin.login.register.task.CheckNeedVerifyCodeTask";
	}

}
