/*
 * Sends a request that adds or edits a receiver address and turns the JSON reply into a
 * BasicNetResult. The request body is the parameter list last given to setParams, or null if it
 * was never called. A reply counts as success only when both its "status" and "code" fields equal
 * "success". The result then carries the address number given to the constructor, which is null if
 * the no-argument constructor was used. Any other reply, and any network error, yields the same
 * fixed error code with a localized failure message.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.List;

import org.json.JSONObject;

/**
 * 新增/修改收货人信息
 * 
 */
public class UpdateReceiverTask extends BPSSuningJsonTask {

	/**
	 * Returned as the data of a successful result; this class never adds it to the request.
	 */
	private String addrNum;

	private List<NameValuePair> params;

	/**
	 * 构造函数
	 */
	public UpdateReceiverTask(String addrNum) {
		this.addrNum = addrNum;
	}

	public UpdateReceiverTask() {
	}

	/**
	 * 设置请求参数集合
	 * 
	 * @param params
	 *            设置请求参数集合
	 */
	public void setParams(List<NameValuePair> params) {
		// Kept as the same list object, so changes the caller makes to the list later still show
		// up in getRequestBody.
		this.params = params;
	}

	@Override
	protected SuningNetResult onNetErrorResponseR(SuningNetError errorResp) {
		// Network errors use the same error code and default text as a rejected reply, so callers
		// get one failure shape.
		return new BasicNetResult(
				4097,
				MemberStringUtil
						.getString(R.string.myebuy_shoppingcart_modify_address_fail));
	}

	@Override
	protected String getTaskName() {
		return "我的易购-地址管理-新增编辑地址";
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		// The environment name is compared ignoring case; only "sit" adds the extra "msi-web/"
		// segment before the shared API path.
		if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
			return SuningUrl.MY_API_SUNING_COM + "msi-web/"
					+ "api/member/addAndModifyAddress.do";
		}
		return SuningUrl.MY_API_SUNING_COM + "api/member/addAndModifyAddress.do";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		return params;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		String defaultErr = MemberStringUtil
				.getString(R.string.myebuy_shoppingcart_modify_address_fail);
		// The has() checks turn a missing field into an empty string, so a reply lacking either
		// field is treated as a failure.
		String status = response.has("status") ? response
				.optString("status") : "";
		String code = response.has("code") ? response.optString("code") : "";

		if ("success".equals(status) && "success".equals(code)) {
			success();
			return new BasicNetResult(true, addrNum);
		} else {
			String datacode = response.has("msg") ? response.optString("msg")
					: "";
			// If "msg" is absent or empty, the default localized failure text is kept.
			if (!TextUtils.isEmpty(datacode)) {
				defaultErr = datacode;
			}
			// Passes the reply, a fixed prefix and the names of its code and message fields to the
			// inherited failure handler.
			failFormJson2(response, "msi-dzgl-20003_", "code", "msg");
			return new BasicNetResult(
					4097,
					defaultErr);
		}
	}

	@Override
	protected String getClassNotName() {
		return "com.mivaro.fwplus.memberlogin.myebuy.receiver.task.UpdateReceiverTask";
	}

}
