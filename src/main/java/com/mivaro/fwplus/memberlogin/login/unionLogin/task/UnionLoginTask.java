/*
 * Exchanges a provider's authorization code for a session by posting form fields to the passport
 * ids/login endpoint, then reads the JSON reply. The constructor picks a localized task label from
 * the provider name. getRequestBody builds the fields, and onNetResponse accepts the login if any
 * of three reply signals says so. On success it copies the custno and custLevel cookies into
 * shared preferences. Otherwise it reports a failure code built from the provider and the error
 * code, and returns a UnionLogonModel wrapping the reply.
 */
package com.mivaro.fwplus.memberlogin.login.unionLogin.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.unionLogin.model.UnionLogonModel;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联合登录
 */
public class UnionLoginTask extends BPSSuningJsonTask {

	/**
	 * Authorization code obtained from the provider, sent unchanged as the code form field.
	 */
	private String code;
	/**
	 * Provider name, expected to equal one of the UnionLogonModel from* constants. It selects the
	 * task label, the oauth_provider field and the failure-code prefix.
	 */
	private String fromWhich;

	public UnionLoginTask(String code, String fromWhich) {
		super();
		this.code = code;
		this.fromWhich = fromWhich;
		// fromWhich must be non-null, because a switch on a null String throws
		// NullPointerException. Any name matching none of the first three cases, fromZFB included,
		// takes the default label.
		switch (fromWhich) {
		case UnionLogonModel.fromQQ:
			setTaskName(MemberStringUtil.getString(R.string.login_b_nb_lhdl_qqlogin));
			break;
			
		case UnionLogonModel.fromWX:
			setTaskName(MemberStringUtil.getString(R.string.login_b_nb_lhdl_wxlogin));
			break;
			
		case UnionLogonModel.fromYFB:
			setTaskName(MemberStringUtil.getString(R.string.login_b_nb_lhdl_yfblogin));
			break;
			
		default:
			setTaskName(MemberStringUtil.getString(R.string.login_b_nb_lhdl_zfblogin));
			break;
		}
	}

	@Override
	protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
		return new BasicNetResult(error.getMessage());
	}

	/**
	 * 任务名称
	 */
	@Override
	protected String getTaskName() {
		return "";
	}

	/**
	 * 请求方式
	 */
	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		return SuningUrl.PASSPORT_SUNING_COM + "ids/login";
	}

	@Override
	public List<NameValuePair> getRequestBody() {

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("oauth_provider", fromWhich));
		nvps.add(new BasicNameValuePair("code", code));
		nvps.add(new BasicNameValuePair("viewType", "json"));
		nvps.add(new BasicNameValuePair("rememberMe", "true"));
		nvps.add(new BasicNameValuePair("rememberMeType", "app"));
		nvps.add(new BasicNameValuePair("client", "app"));
		// The location field is added only when a location service exists, formatted as longitude
		// then latitude. For example, longitude 118.78 and latitude 32.04 send
		// lotAndLat2=118.78,32.04.
		if (LoginApplication.getInstance().getLocationService() != null) {
			String lotAndLat = LoginApplication.getInstance().getLocationService().getLongitude() + ","
					+ LoginApplication.getInstance().getLocationService().getLatitude();
			nvps.add(new BasicNameValuePair("lotAndLat2", lotAndLat));
		}

		// The service field is an auth URL whose targetUrl is the member base-info query. In the
		// sit environment (compared case-insensitively) the path gains a msi-web/ prefix; every
		// other environment uses api/member/ directly. The target is appended as is, without
		// URL-encoding.
		StringBuilder appUsermodiyUrl = new StringBuilder();
		appUsermodiyUrl.append(SuningUrl.AQ_SUNING_COM).append("asc/auth?targetUrl=");
		if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
			appUsermodiyUrl.append(SuningUrl.MY_API_SUNING_COM);
			appUsermodiyUrl.append("msi-web/api/member/queryMemberBaseInfo.do");
		} else {
			appUsermodiyUrl.append(SuningUrl.MY_API_SUNING_COM);
			appUsermodiyUrl.append("api/member/queryMemberBaseInfo.do");
		}
		nvps.add(new BasicNameValuePair("service", appUsermodiyUrl.toString()));

		return nvps;

	}

	@Override
	public SuningNetResult onNetResponse(JSONObject json) {
		BasicNetResult rtnResult;

		// Each signal has a default that counts as failure when its key is missing: res_code -1,
		// success false, code "-1".
		int resCode = json.optInt("res_code", -1);
		boolean success = json.optBoolean("success", false);
		String retCode = json.optString("code", "-1");
		String status = "-1";

		// The nested status is read only when code is "1", from the first element of the data
		// array.
		if ("1".equals(retCode)) {
			try {
				// getJSONObject(0) throws JSONException when the array is empty or its first item
				// is not an object. The exception is logged and status stays "-1".
				status = json.optJSONArray("data").getJSONObject(0).optString("status");
			} catch (JSONException e) {
				SuningLog.e(this, e);
			}

		}

		// Any one signal is enough: res_code 0, success true, or status "1". For example,
		// {"code":"1","data":[{"status":"1"}]} succeeds even though res_code defaults to -1.
		if (resCode == 0 || success || "1".equals(status)) {

			HttpCookie custNoCookie = SuningCaller.getInstance().getCookie("custno");
			HttpCookie custLevelCookie = SuningCaller.getInstance().getCookie("custLevel");

			SuningLog.i("custno cookie " + custNoCookie + " custLevelCookie " + custLevelCookie);

			// Each cookie is stored only when it exists with a non-null value. If a cookie is
			// missing, the preference keeps whatever value was saved before.
			if (custNoCookie != null && custNoCookie.getValue() != null)
				SuningSP.getInstance().putPreferencesVal("logonCustnum", custNoCookie.getValue());

			if (custLevelCookie != null && custLevelCookie.getValue() != null)
				SuningSP.getInstance().putPreferencesVal("logonCustLevel", custLevelCookie.getValue());

			success();
			rtnResult = new BasicNetResult(true);

		} else {
			// A reply carrying isBinding calls success() just like the success branch. It still
			// returns a failed result holding the UnionLogonModel, whose profile fields are filled
			// because the key is present.
			if (json.has("isBinding")) {
				success();
			} else {
				String errorCode = json.optString("errorCode");
				// TextUtils.isEmpty covers both a missing key and an empty value, and either one
				// gives failure code Login-lhdl-10001.
				if (TextUtils.isEmpty(errorCode)) {
					if (json == null) {
						normalFail("Login-lhdl-10001", "接口返回的json为空");
					} else {
						normalFail("Login-lhdl-10001", "接口返回的json没有errorCode这个key");
					}
				} else {
					// The failure message is the mapped error text followed by the whole reply
					// JSON, under a per-provider code. For example, errorCode lockedBySelf from
					// the QQ provider gives Login-qqdl-20001 with the hint string and then the
					// JSON.
					String errorKey = json == null ? "null" : json.toString();
					switch (fromWhich) {
					case UnionLogonModel.fromQQ:
						normalFail("Login-qqdl-20001", getErrorDetail(errorCode) + errorKey);
						break;
					case UnionLogonModel.fromWX:
						normalFail("Login-wxdl-20001", getErrorDetail(errorCode) + errorKey);
						break;
					case UnionLogonModel.fromYFB:
						normalFail("Login-yfbdl-20001", getErrorDetail(errorCode) + errorKey);
						break;
					default:
						normalFail("Login-zfbdl-20001", getErrorDetail(errorCode) + errorKey);
						break;
					}
				}

			}
			// Both non-success paths return the same shape: success false, with the reply parsed
			// into a UnionLogonModel.
			rtnResult = new BasicNetResult(false, new UnionLogonModel(json));
		}

		return rtnResult;
	}

	/**
	 * 返回类名
	 */
	@Override
	protected String getClassNotName() {
		return "com.mivaro.fwplus.memberlogin.login.unionLogin.task.UnionLoginTask";
	}

	/**
	 * Matches account-state codes first: lockedBySelf exactly and the others ignoring case.
	 * highRiskAccount and suspectedHighRiskAccount share one text, and any other code goes to
	 * escapePassportErrorCode.
	 */
	private String getErrorDetail(String errorCodestr) {
		if ("lockedBySelf".equals(errorCodestr)) {
			return MemberStringUtil.getString(R.string.login_fail_dialog_content_hint);
		} else if ("highRiskAccount".equalsIgnoreCase(errorCodestr)
				|| "suspectedHighRiskAccount".equalsIgnoreCase(errorCodestr)) {
			return "高危疑似高危账号";
		} else if ("suspiciousLogin".equalsIgnoreCase(errorCodestr)) {
			return "登录保护";
		} else if ("maliciousRegister".equalsIgnoreCase(errorCodestr)) {
			return "恶意注册";
		} else {
			return escapePassportErrorCode(errorCodestr);
		}
	}

	/**
	 * Translates passport error codes into localized strings by case-insensitive comparison, and
	 * several codes share one message. Any unknown code, an empty one included, falls through to
	 * the final generic resource.
	 */
	private String escapePassportErrorCode(String errorCode) {
		String detailError;
		if ("E4700A40".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_register_error_35);

		} else if ("E4700440".equalsIgnoreCase(errorCode)
				|| "E4700456".equalsIgnoreCase(errorCode)
				|| "E4700A37".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_21);

		} else if ("E4700451".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_3);

		} else if ("E4700464".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_5);

		} else if ("E4700480".equalsIgnoreCase(errorCode)
				|| "E4700487".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_6);

		} else if ("E4700000".equalsIgnoreCase(errorCode)
				|| "E4700013".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_7);

		} else if ("E4700450".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_8);

		} else if ("E4700443".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_9);

		} else if ("E4700B02".equalsIgnoreCase(errorCode)
				|| "badPassword.msg1".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_4);

		} else if ("serviceNotAvailable".equalsIgnoreCase(errorCode)
				|| "unsupportedCredentials".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_11);

		} else if ("badPassword.msg2".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_12);

		} else if ("badVerifyCode".equalsIgnoreCase(errorCode)
				|| "needVerifyCode".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_13);

		} else if ("lockedByManual".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_14);

		} else if ("lockedBySystem".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_19_new);

		} else if ("uncategorized".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_15);

		} else if ("badPwdOfNotBindingMemberCard.msg1".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_16);

		} else if ("badPwdOfNotBindingMemberCard.msg2".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_17);

		} else if ("sopSuspiciousLogin".equalsIgnoreCase(errorCode)
				|| "sopSuspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_25);

		} else if ("noAliasName".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_27);

		} else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
			detailError = MemberStringUtil.getString(R.string.login_act_logon_error_hk);
		} else {
			detailError = MemberStringUtil.getString(R.string.login_flight_info_pay_error);
		}
		return detailError;
	}
}
