/*
 * Posts a phone number and an operator tag to the registration host's getSmsContent.do endpoint
 * and packs the reply into a Bundle inside a BasicNetResult. It extends SuningJsonTask directly,
 * so unlike the checking tasks it makes no fail or success report. The reply's "success" boolean
 * decides the result, and a network error gives a plain failure with no bundle.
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

public class GetSmsConentTask extends SuningJsonTask {
	
	private String phoneNum;

	private String operatorTag;

	public GetSmsConentTask(String phoneNum, String operatorTag) {
		super();
		this.phoneNum = phoneNum;
		this.operatorTag = operatorTag;
	}

	/**
	 * <p>
	 * 描述用于向网络发送数据的方法类型
	 * </p>
	 */
	@Override
	public int getMethod() {
		return 1;
	}

	/**
	 * <p>
	 * 描述网络请求的地址
	 * </p>
	 */
	@Override
	public String getUrl() {
		return SuningUrl.REG_SUNING_COM + "app/getSmsContent.do";
	}

	/**
	 * <p>
	 * 描述网络请求时的请求参数
	 * </p>
	 */
	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		// 手机号
		nameValuePairs.add(new BasicNameValuePair("phoneNum", phoneNum));
		// 运营商标识
		nameValuePairs.add(new BasicNameValuePair("operatorTag", operatorTag));

		return nameValuePairs;
	}

	/**
	 * <p>
	 * 处理网络请求后返回结果
	 * </p>
	 */
	@Override
	public SuningNetResult onNetResponse(JSONObject json) {
		SuningNetResult result;

		boolean success = json.optBoolean("success");
		Bundle bundle = new Bundle();
		JSONArray dataArray = json.optJSONArray("data");
		if (success) {
			if (dataArray != null && dataArray.length() > 0) {
				// Each non-null entry overwrites the same two keys, so only the last object's
				// values remain; for example, two entries leave the second one's receiveNum and
				// smsContent.
				for (int i = 0; i < dataArray.length(); i++) {
					if (dataArray.optJSONObject(i) != null) {
						bundle.putString("receiveNum", dataArray.optJSONObject(i).optString("receiveNum"));
						bundle.putString("smsContent", dataArray.optJSONObject(i).optString("smsContent"));
					}
				}
			}
			// Success is returned even when "data" is missing or empty, with an empty bundle.
			result = new BasicNetResult(true, bundle);
		} else {
			// On failure only the server's resultMsg is kept.
			bundle.putString("resultMsg", json.optString("resultMsg"));
			result = new BasicNetResult(false, bundle);
		}
		return result;
	}

	/**
	 * <p>
	 * 错误回调
	 * </p>
	 */
	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		return new BasicNetResult(false);
	}

}
