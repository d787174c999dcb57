/*
 * Fetches the user's delivery address list and turns each entry of addressList into an SNReceiver.
 * Statistics go through BPSSuningJsonTask. A reply with status "success" always yields a list,
 * even when addressList is missing or holds no objects. Failures carry the server's msg directly,
 * with no local fallback text.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.task;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询收货地址列表（addressList，每项按 SNReceiver 的字段），结果数据为 List&lt;SNReceiver&gt;，
 * 无地址时为空列表.
 */
public class QueryReceiverNewTask extends BPSSuningJsonTask {

	@Override
	protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
		// On a network error the message is the no-network string, not a query-specific text.
		return new BasicNetResult(4097,
				MemberStringUtil.getString(R.string.myebuy_network_withoutnet));
	}

	@Override
	protected String getTaskName() {
		return "我的易购-地址管理-查询地址";
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
			return SuningUrl.MY_API_SUNING_COM + "msi-web/"
					+ "api/member/queryAddressList.do";
		}
		return SuningUrl.MY_API_SUNING_COM + "api/member/queryAddressList.do";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		// No parameters are sent. An empty list is returned rather than null.
		return new ArrayList<>();
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		if (response != null && "success".equals(response.optString("status"))) {
			List<SNReceiver> receivers = new ArrayList<>();
			JSONArray list = response.optJSONArray("addressList");
			// A missing or non-array addressList leaves the list empty, and the call still counts
			// as a success.
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.optJSONObject(i);
					// Entries that are not JSON objects, such as null or a plain string, are
					// skipped, so the list can be shorter than the array.
					if (item != null) {
						receivers.add(new SNReceiver(item));
					}
				}
			}
			// Reported only after parsing finishes, so the elapsed time includes building the
			// SNReceiver list.
			success();
			return new BasicNetResult(true, receivers);
		}
		if (response == null) {
			fail("msi-dzgl-10001_", "", "json null");
			// The message is empty here. Callers get no text for a null response.
			return new BasicNetResult(4097, "");
		}
		failFormJson2(response, "msi-dzgl-20001_", "code", "msg");
		if ("NOT_LOGIN".equals(response.optString("code"))) {
			// The message comes from msg as is and can be "" when the server sends none.
			return new BasicNetResult(4353, response.optString("msg"));
		}
		return new BasicNetResult(4097, response.optString("msg"));
	}

	@Override
	protected String getClassNotName() {
		return "com.mivaro.fwplus.memberlogin.myebuy.receiver.task.QueryReceiverNewTask";
	}

}
