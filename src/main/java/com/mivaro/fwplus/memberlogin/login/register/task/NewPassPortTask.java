/*
 * Fetches a JSON document from a fixed path under SuningUrl.LIB_SUNING_COM and turns its "data"
 * array into a map of NewPassPort models, each keyed by its modelFullCode. onNetResponse accepts
 * only a top-level code of "1" and keeps items whose modelFullCode is one of seven known values.
 * Each kept item is deserialized with Gson. The result succeeds and carries the map only when at
 * least one item matched. Every other outcome gives an unsuccessful BasicNetResult with no data,
 * including a network error and any exception thrown while parsing.
 */
package com.mivaro.fwplus.memberlogin.login.register.task;

import com.google.gson.Gson;
import com.mivaro.fwplus.memberlogin.login.common.model.NewPassPort;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewPassPortTask extends SuningJsonTask {

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		return SuningUrl.LIB_SUNING_COM + "app/home/newpassport.json";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		// No parameters are sent with this request.
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				String code = jsonObject.optString("code");
				// The code is compared as text, so a JSON number 1 also passes, because optString
				// turns it into "1".
				if ("1".equals(code)) {
					JSONArray dataArray = jsonObject.optJSONArray("data");
					if (dataArray != null && dataArray.length() > 0) {
						// Keys are the modelFullCode values themselves, so a later item with the
						// same code replaces the earlier one. Items with any other code are
						// dropped silently.
						Map<String, NewPassPort> allData = new HashMap<String, NewPassPort>();
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject itemObj = dataArray.optJSONObject(i);
							if (itemObj != null) {
								if ("passportlogo".equals(itemObj.optString("modelFullCode"))) {
									// Each match creates a new Gson and re-parses the item's JSON
									// text into NewPassPort. JSON fields that NewPassPort does not
									// declare are ignored by Gson.
									NewPassPort passportlogo = new Gson().fromJson(itemObj
											.toString(), NewPassPort.class);
									allData.put("passportlogo", passportlogo);
								} else if ("srs1".equals(itemObj.optString("modelFullCode"))) {
									NewPassPort srs1 = new Gson().fromJson(itemObj.toString(),
											NewPassPort.class);
									allData.put("srs1", srs1);
								} else if ("sus_yfbqian".equals(itemObj.optString("modelFullCode"))) {
									NewPassPort sus_yfbqian = new Gson().fromJson(itemObj
											.toString(), NewPassPort.class);
									allData.put("sus_yfbqian", sus_yfbqian);
								} else if ("sus_newgift".equals(itemObj.optString("modelFullCode"))) {
									NewPassPort sus_newgift = new Gson().fromJson(itemObj
											.toString(), NewPassPort.class);
									allData.put("sus_newgift", sus_newgift);
								} else if ("sus_newbutton".equals(itemObj
										.optString("modelFullCode"))) {
									NewPassPort sus_newbutton = new Gson().fromJson(itemObj
											.toString(), NewPassPort.class);
									allData.put("sus_newbutton", sus_newbutton);
								} else if ("sus_ad".equals(itemObj.optString("modelFullCode"))) {
									NewPassPort sus_ad = new Gson().fromJson(itemObj.toString(),
											NewPassPort.class);
									allData.put("sus_ad", sus_ad);
								} else if ("srs_back".equals(itemObj.optString("modelFullCode"))) {
									NewPassPort srs_back = new Gson().fromJson(
											itemObj.toString(), NewPassPort.class);
									allData.put("srs_back", srs_back);
								}
							}
						}
						// A data array holding only unknown codes leaves the map empty, so the
						// method falls through to the failure result below, just as it does when
						// data is empty or missing.
						if (allData.size() > 0) {
							return new BasicNetResult(true, allData);
						}
					}
				}
			}
		} catch (Exception e) {
			// Only the exception message is logged, for example from a Gson type mismatch. The
			// method then returns the same bare failure as for a bad code.
			SuningLog.e(e.getMessage());
		}
		return new BasicNetResult(false);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		// A network-level error reaches the caller as a plain failure with no detail.
		return new BasicNetResult(false);
	}

}
