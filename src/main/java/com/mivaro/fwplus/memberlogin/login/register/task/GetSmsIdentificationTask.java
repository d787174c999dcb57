/*
 * Posts a phone number to the registration host's getSmsIdentification.do endpoint and returns the
 * reply's "success" flag as a BasicNetResult carrying a Bundle: "identification" on success,
 * "resultMsg" on failure. It makes no fail or success report, and a network error gives a plain
 * failure with no bundle.
 */
package com.mivaro.fwplus.memberlogin.login.register.task;

import android.os.Bundle;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSmsIdentificationTask extends SuningJsonTask {
	
	private String phoneNum;

	public GetSmsIdentificationTask(String phoneNum) {
		super();
		this.phoneNum = phoneNum;
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		return SuningUrl.REG_SUNING_COM + "app/getSmsIdentification.do";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		// 手机号
		nameValuePairs.add(new BasicNameValuePair("phoneNum", phoneNum));

		return nameValuePairs;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject json) {
		SuningNetResult result;

		// A missing "success" field reads as false, so the reply is treated as a failure.
		boolean success = json.optBoolean("success");
		Bundle bundle = new Bundle();
		JSONArray dataArray = json.optJSONArray("data");
		if (success) {
			if (dataArray != null && dataArray.length() > 0) {
				// Later non-null entries overwrite earlier ones, so the bundle holds the last
				// entry's identification; an absent or empty array still gives success with an
				// empty bundle.
				for (int i = 0; i < dataArray.length(); i++) {
					if (dataArray.optJSONObject(i) != null) {
						bundle.putString("identification", dataArray.optJSONObject(i).optString("identification"));
					}
				}
			}
			result = new BasicNetResult(true, bundle);
		} else {
			bundle.putString("resultMsg", json.optString("resultMsg"));
			result = new BasicNetResult(false, bundle);
		}

		return result;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		return new BasicNetResult(false);
	}

}
