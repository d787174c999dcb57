/*
 * Adds or modifies a delivery address by sending the form fields the caller supplies, and reports
 * the outcome through BPSSuningJsonTask. On success the result data is the addrNum string from the
 * reply. Failures carry the server's msg or a local fallback text. A NOT_LOGIN code gets its own
 * result code.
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
 * 新增收货人信息，结果数据为新地址编号
 */
public class InsertReceiverTask extends BPSSuningJsonTask {

	/**
	 * Sent to the server exactly as given. The caller builds the whole form, and nothing here adds
	 * or checks fields.
	 */
	private List<NameValuePair> params;

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	@Override
	protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
		return new BasicNetResult(4097,
				MemberStringUtil.getString(R.string.myebuy_shoppingcart_add_address_fail));
	}

	@Override
	protected String getTaskName() {
		return "我的易购-地址管理-新增地址";
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		// The "sit" environment adds the "msi-web/" segment. Every other environment uses the
		// plain path.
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
		String errMsg = MemberStringUtil
				.getString(R.string.myebuy_shoppingcart_add_address_fail);
		// Success needs both status and code to equal "success". A reply with status "success" and
		// any other code is treated as a failure.
		if (response != null && "success".equals(response.optString("status"))
				&& "success".equals(response.optString("code"))) {
			success();
			// optString gives "" when addrNum is missing, so a success can carry an empty address
			// number.
			return new BasicNetResult(true, response.optString("addrNum"));
		}
		if (response == null) {
			// The null case has its own prefix and detail "json null", and then returns the
			// generic 4097 result below.
			fail("msi-dzgl-10002_", "", "json null");
		} else {
			String msg = response.optString("msg");
			if (!TextUtils.isEmpty(msg)) {
				errMsg = msg;
			}
			// Reported before the NOT_LOGIN branch, so that case is counted as a failure as well.
			failFormJson2(response, "msi-dzgl-20002_", "code", "msg");
			if ("NOT_LOGIN".equals(response.optString("code"))) {
				return new BasicNetResult(4353, errMsg);
			}
		}
		return new BasicNetResult(4097, errMsg);
	}

	@Override
	protected String getClassNotName() {
		return "com.mivaro.fwplus.memberlogin.myebuy.receiver.task.InsertReceiverTask";
	}

}
