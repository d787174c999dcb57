/*
 * Requests the download address and metadata for one resource and parses the reply into a
 * NativeResource. The URL joins sourceId, version and preview flag with fixed type and app
 * segments. For example, srcId 12, version 3, not preview gives base +
 * "staticmanage/getStaticResShowByAppid_12_3_1_0_1.html". Any parsed response yields a successful
 * result; only a network error yields a failed one.
 */
package com.mivaro.mobile.vfast;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.vfast.config.VfastUrl;
import com.mivaro.mobile.vfast.model.NativeResource;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCacheAddressTask extends SuningJsonTask {
	/**预览标志位：否*/
	public final static int FLAG_NOT_PREVIEW = 0;
	/**预览标志位：是*/
	public final static int FLAG_PREVIEW = 1;
	
	private int srcId;
	/**
	 * This is the locally stored version, or 0 when there is no record or a preview reset it.
	 */
	private int version;
	private int typePreView;
	
public GetCacheAddressTask(int srcId,int version,int typePreView) {
		super();
		this.srcId = srcId;
		this.version = version;
		this.typePreView = typePreView;
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		StringBuilder urlBuiler = new StringBuilder();
		// "prd" in any letter case picks the first base URL; every other value picks the second.
		if(VfastUrl.ENVIRONMENT.equalsIgnoreCase("prd")){
			urlBuiler.append(VfastUrl.VFAST_SUNING_COM);
		}else{
			urlBuiler.append(VfastUrl.HTTP_VFAST_SUNING_COM);
		}
		urlBuiler.append("staticmanage/getStaticResShowByAppid_");
		//sourceId
		urlBuiler.append(this.srcId);
		//版本号
		urlBuiler.append("_");
		urlBuiler.append(this.version);
		//typeId,默认1
		urlBuiler.append("_1");
		//预览标志位
		urlBuiler.append("_");
		urlBuiler.append(this.typePreView);
		//appid，默认1
		urlBuiler.append("_1");
		urlBuiler.append(".html");
		return urlBuiler.toString();
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return null;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		NativeResource resModel = new NativeResource();
		 String code = response.optString("code","-1");
				// Only code "0" fills the model; otherwise an almost empty model is still returned
				// as a success and gets written by the manager.
				if("0".equals(code)){
				JSONObject data = response.optJSONObject("data");
				int sourceId = data.optInt("sourceId");
				String resAddress = data.optString("resourceAddress");
				String pacType = data.optString("packageType");
				String forceFlag = data.optString("sourceForceFlag");
				String md5Key = data.optString("md5Key");
				// The version is read from the lowercase key "maxversion" and becomes the target
				// version of the download.
				int maxVersion = data.optInt("maxversion");
				String downLimit = data.optString("downLimit");
				
				 StringBuilder urls = new StringBuilder();
				// Non-empty URLs are joined, each followed by ";", so two entries "a" and "b" give
				// "a;b;".
				JSONArray urlList = data.optJSONArray("urlList");
				if(urlList != null){		
					for(int i=0 ;i<urlList.length();i++){
						JSONObject urlData = urlList.optJSONObject(i);
						String url = urlData.optString("resourceUrl");
						if(!TextUtils.isEmpty(url)){
							urls.append(url).append(";");
						}
					}
				}
				resModel.setSourceId(sourceId);
				resModel.setChannelName(resAddress);
				resModel.setVersion(maxVersion);
				resModel.setUrls(urls.toString());
				resModel.setDownLimit(downLimit);
				resModel.setForceFlag(forceFlag);
				resModel.setPackageType(pacType);
				resModel.setMd5(md5Key);
			}
			// The preview flag comes from the request rather than the response, so the manager can
			// pick the preview broadcast action.
			resModel.setTypePreview(typePreView);
			return new BasicNetResult(true, resModel);
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		// Carries no data, and the manager's onResult ignores failed results.
		return new BasicNetResult(false);
	}

	
}
