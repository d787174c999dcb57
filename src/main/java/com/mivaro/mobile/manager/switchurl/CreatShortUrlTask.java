/*
 * Requests a short link for a long URL by putting the URL and a business code into the query
 * string of a request to a host chosen by environment. The request body is empty. A reply with
 * code "1" gives a result that carries the short link, and a network error gives a result holding
 * the error message. The URL is appended exactly as given, so callers encode it first.
 */
package com.mivaro.mobile.manager.switchurl;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class CreatShortUrlTask extends SuningJsonTask {

	private String longUrl = "";

	private String bizCode = "";

	/**
	 * Null or empty arguments leave the field as "", so getUrl never appends the text null.
	 */
	public CreatShortUrlTask(String longUrl, String bizCode) {

		if (!TextUtils.isEmpty(longUrl)) {
			this.longUrl = longUrl;
		}
		if(!TextUtils.isEmpty(bizCode)){
			this.bizCode = bizCode;
		}

	}

	@Override
	public int getMethod() {

		return 0;
	}

	/** pre环境 */
	private static final String T_SUNING_CN_PRE = "http://test-pre.example/";
	/** prexg环境 */
	private static final String T_SUNING_CN_XG_PRE = "http://test-prexg.example/";

	@Override
	public String getUrl() {

		StringBuilder urlBuiler = new StringBuilder();

		// The "pre" and "prexg" environments have their own hosts; any other value of
		// SuningUrl.ENVIRONMENT falls back to SuningUrl.T_SUNING_CN.
		if ("pre".equals(SuningUrl.ENVIRONMENT)) {
			urlBuiler.append(T_SUNING_CN_PRE);
		} else if ("prexg".equals(SuningUrl.ENVIRONMENT)) {
			urlBuiler.append(T_SUNING_CN_XG_PRE);
		} else {
			urlBuiler.append(SuningUrl.T_SUNING_CN);
		}
		urlBuiler.append("build.do").append("?").append("longUrl=").append(longUrl).append("&bizCode=").append(bizCode);

		return urlBuiler.toString();
	}

	@Override
	public List<NameValuePair> getRequestBody() {

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
	
		return nvps;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {

		BasicNetResult result;

		String returnCode = response.optString("code");

		// Only a code of exactly "1" counts as success; a missing code or any other value gives a
		// failed result with no data.
		if (!TextUtils.isEmpty(returnCode) && "1".equals(returnCode)) {

			String shortUrl = response.optString("data");

			result = new BasicNetResult(true, shortUrl);
		} else {
			result = new BasicNetResult(false);
		}

		return result;
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {

		return new BasicNetResult(error.getMessage());
	}

}
