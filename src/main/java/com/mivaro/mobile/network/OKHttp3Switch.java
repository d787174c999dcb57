/*
 * Decides whether OkHttp3 should be used, from a JSON switch value cached in the switch
 * configuration store. queryOK3Enabled fetches that value from the server only when none is
 * cached, then saves it. queryOK3EnabledLocal reads only the cache, so a fetched value changes its
 * answer only on a later call.
 */
package com.mivaro.mobile.network;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.switchs.task.SwitchConfigTask;
import com.mivaro.service.ebuy.service.switchs.util.SwitchConfigManager;
import com.mivaro.service.ebuy.utils.FunctionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OKHttp3Switch {
	private static final String TAG = OKHttp3Switch.class.getSimpleName();
	private static final String OKHTTP3_SWITCH_VALUE = "okhttp3_switch_value";

	/**
	 * 从服务端查询OK3是否开启
	 */
	public static void queryOK3Enabled(Context parent) {
		SuningLog.d(TAG, "queryOK3Enable begin");
		final SwitchConfigManager scm = SwitchConfigManager.getInstance(parent);
		String result = scm.getSwitchValue(OKHTTP3_SWITCH_VALUE, "");
		// Once a value is cached, this method never refreshes it.
		if (TextUtils.isEmpty(result)) {// 本地没有值，查网络
			SwitchConfigTask task = new SwitchConfigTask("android_okhttp3");
			task.setLoadingType(0);
			task.setOnResultListener(new SuningNetTask.OnResultListener() {
				@Override
				public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
					if (result.isSuccess()) {
						Object data = result.getData();
						// Only a JSONObject is stored; a failed request or other data leaves the
						// cache empty, so the next call queries again.
						if (data != null && data instanceof JSONObject) {
							scm.putString(OKHTTP3_SWITCH_VALUE, data.toString());
							scm.saveSwitchConfigPreference();
							SuningLog.d(TAG, "queryOK3 [Network] : " + data.toString());
						}
					}
				}
			});
			task.execute();
		}
	}
	
	public static boolean queryOK3EnabledLocal(Context parent) {
		final SwitchConfigManager scm = SwitchConfigManager.getInstance(parent);
		String result = scm.getSwitchValue(OKHTTP3_SWITCH_VALUE, "");
		boolean isEnableOK3 = true;//默认为true
		
		// No cached value means enabled, while an unparseable value returns false.
		if (TextUtils.isEmpty(result)) {
			isEnableOK3 = true;
		} else {
			JSONObject json = null;
			try {
				json = new JSONObject(result);
				SuningLog.d(TAG, "queryOK3 [Local] : " + json);
			} catch (JSONException e) {
				SuningLog.e(TAG, e);
				return false;
			}
			
			// A missing enable field counts as 0, meaning disabled.
			isEnableOK3 = json.optInt("enable", 0) == 1;
			String channelArray = json.optString("appChannelID", "");
			// A non-empty appChannelID also requires this app's channel in the comma-separated
			// list: enable 1 with "a,b" gives true for channel b and false for c. Entries are not
			// trimmed, so " b" does not match b.
			if (!TextUtils.isEmpty(channelArray)) {
				String[] split = channelArray.split(",");
				String channelID = FunctionUtils.getChannelId(parent);
				SuningLog.d(TAG, "queryOK3 [channelID] : " + channelID);
				boolean isContain = false;
				for (int i = 0; i < split.length; i++) {
					if (split[i].equals(channelID)) {
						isContain = true;
						break;
					}
				}
				isEnableOK3 = isEnableOK3 && isContain;
				SuningLog.d(TAG, "setOK3EnableWithChnnel : " + isEnableOK3);
			} else {
				SuningLog.d(TAG, "setOK3Enable : " + isEnableOK3);
			}
		}
		return isEnableOK3;
	}
}
