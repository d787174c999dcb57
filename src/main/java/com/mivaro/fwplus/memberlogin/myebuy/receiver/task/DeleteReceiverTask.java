/*
 * Deletes one delivery address through the member address API and reports the outcome through
 * BPSSuningJsonTask. The caller sets the address number first. It is sent as addrNum and, on
 * success, handed back as the result data.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 删除收货地址，结果数据为被删除的地址编号
 */
public class DeleteReceiverTask extends BPSSuningJsonTask {

	/**
	 * Must be set through setAddrNo before the request runs, because it is both the request
	 * parameter and the success data.
	 */
	private String addrNo;

	public void setAddrNo(String addrNo) {
		this.addrNo = addrNo;
	}

	@Override
	protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
		return new BasicNetResult(4103,
				MemberStringUtil.getString(R.string.myebuy_delete_address_fail));
	}

	@Override
	protected String getTaskName() {
		return "我的易购-地址管理-删除地址";
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		// In the "sit" environment (compared ignoring case), the path gets an extra "msi-web/"
		// segment. Every other environment uses the shorter path.
		if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
			return SuningUrl.MY_API_SUNING_COM + "msi-web/"
					+ "api/member/deleteAddress.do";
		}
		return SuningUrl.MY_API_SUNING_COM + "api/member/deleteAddress.do";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("addrNum", addrNo));
		return params;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		// Used as the failure message when the server sends no non-empty msg.
		String errMsg = MemberStringUtil.getString(R.string.myebuy_delete_address_fail);
		// Only status matters here. Unlike the insert task, code is not checked.
		if (response != null && "success".equals(response.optString("status"))) {
			success();
			return new BasicNetResult(true, addrNo);
		}
		if (response == null) {
			// A null response is reported under its own prefix with detail "json null" and then
			// falls through to the generic failure result.
			fail("msi-dzgl-10004_", "", "json null");
		} else {
			String msg = response.optString("msg");
			if (!TextUtils.isEmpty(msg)) {
				errMsg = msg;
			}
			// The failure is reported before the NOT_LOGIN check, so a not-logged-in reply is
			// counted as a failure too.
			failFormJson2(response, "msi-dzgl-20004_", "code", "msg");
			// NOT_LOGIN is the only code given a separate result code (4353). Every other failure
			// returns 4103.
			if ("NOT_LOGIN".equals(response.optString("code"))) {
				return new BasicNetResult(4353, errMsg);
			}
		}
		return new BasicNetResult(4103, errMsg);
	}

	@Override
	protected String getClassNotName() {
		return "com.mivaro.fwplus.memberlogin.myebuy.receiver.task.DeleteReceiverTask";
	}

}
