/*
 * Requests the list of the latest resource versions for a given max version and hands back the
 * "data" array. The URL is the environment's base, a fixed path segment, the max version and
 * ".html". A missing array, or a code other than "0", yields null data inside a successful result.
 */
package com.mivaro.mobile.vfast;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.vfast.config.VfastUrl;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLatestCacheListTask extends SuningJsonTask {
	private String mMaxVersion;
	public GetLatestCacheListTask(String maxVersion){
		this.mMaxVersion = maxVersion;
	}
	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		StringBuilder urlBuiler = new StringBuilder();
		if(VfastUrl.ENVIRONMENT.equalsIgnoreCase("prd")){
			urlBuiler.append(VfastUrl.VFAST_SUNING_COM);
		}else{
			urlBuiler.append(VfastUrl.HTTP_VFAST_SUNING_COM);
		}
		urlBuiler.append("staticmanage/queryMaxVersionListByAppidVersion_1_1_");
		// Appended as is; a null max version becomes the text "null". For example, "5" ends the
		// URL with "_1_1_5.html".
		urlBuiler.append(mMaxVersion);
		urlBuiler.append(".html");
		return urlBuiler.toString();
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		JSONArray data = null;
		String code = response.optString("code", "-1");
		// A missing code defaults to "-1", so it also leaves data null, which the manager's null
		// check skips.
		if ("0".equals(code)) {
			data = response.optJSONArray("data");
		}
		return new BasicNetResult(true, data);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		// Failed results carry only the error message, and the manager drops them.
		return new BasicNetResult(false, error.getMessage());
	}
}
