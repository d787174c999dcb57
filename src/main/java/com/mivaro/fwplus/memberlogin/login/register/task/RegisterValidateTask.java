/*
 * Sends an alias name, user name, ID number and code to eppRegisterValidate.do on the registration
 * host, always with the fixed scene "REG_NORMAL_EPP". Results are reported through the BPS base
 * class. onNetResponse treats a "ret.code" of COMPLETE, in any letter case, as success and returns
 * the "data.toPage" string. Any other code is passed to fail together with the server's message,
 * and that message becomes the result data. Exactly one of success() or fail(...) runs before each
 * return from onNetResponse.
 */
package com.mivaro.fwplus.memberlogin.login.register.task;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RegisterValidateTask extends BPSSuningJsonTask {

	private String aliasName;
	private String userName;
	private String idNo;
	private String code;

	/**
	 * The four values are stored as given and sent as given by getRequestBody. None of them is
	 * checked for null or empty here.
	 */
	public RegisterValidateTask(String aliasName, String userName, final String idNo, String code) {
		this.aliasName = aliasName;
		this.userName = userName;
		this.idNo = idNo;
		this.code = code;
	}

	@Override
	protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
		return new BasicNetResult(false);
	}

	@Override
	protected String getTaskName() {
		return "会员线-设置密码";
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		return SuningUrl.REG_SUNING_COM + "app/eppRegisterValidate.do";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("aliasName", aliasName));
		nvps.add(new BasicNameValuePair("userName", userName));
		nvps.add(new BasicNameValuePair("idNo", idNo));
		nvps.add(new BasicNameValuePair("code", code));
		// The scene is hard-coded here, whereas SetPasswordTask takes its scene from the caller.
		nvps.add(new BasicNameValuePair("scene", "REG_NORMAL_EPP"));
		return nvps;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		JSONObject retObj = jsonObject.optJSONObject("ret");
		if (retObj == null) {
			// A missing "ret" object is reported with an empty error code and no message, and the
			// failure result carries no data.
			fail("");
			return new BasicNetResult(false);
		} else {
			String returnCode = retObj.optString("code");
			// Only COMPLETE counts as success. For example, "complete" passes, but "R0000", which
			// SetPasswordTask accepts, fails here.
			if (!TextUtils.isEmpty(returnCode) && "COMPLETE".equalsIgnoreCase(returnCode)) {
				JSONObject dataJson = jsonObject.optJSONObject("data");
				// The toPage value becomes the result data. optString yields "" when the key is
				// absent.
				String url = dataJson.optString("toPage");
				success();
				return new BasicNetResult(true, url);
			} else {
				String returnMsg = retObj.optString("msg");
				fail("", returnCode, returnMsg);
				// The result carries the server's msg, which is "" when ret has no msg field.
				return new BasicNetResult(false, returnMsg);
			}
		}
	}

	@Override
	protected String getClassNotName() {
		// The class name is a literal, so it has to be edited by hand if the class is moved or
		// renamed.
		return "com.mivaro.fwplus.memberlogin.login.register.task.RegisterValidateTask";
	}
}
