/*
 * Completes the SMS login by posting the token from the code check to the sync-login endpoint. If
 * the reply's success flag is true, it copies the customer number and level cookies from the
 * shared caller into shared preferences, marks the task successful and returns an
 * SMSSyncLoginModel. Otherwise it records a failure and returns the raw JSON. Unlike the register
 * and send tasks it sends no phone number, and its sign covers only the fixed string, the token
 * and the secret.
 */
package com.mivaro.fwplus.memberlogin.login.floatinglogin.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.floatinglogin.model.SMSSyncLoginModel;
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
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***********************************************
 * 
 * 快捷登录免密 登录
 */
public class SMSSyncLoginTask extends BPSSuningJsonTask {
	private static final String TAG = "SMSSyncLoginTask";
	private final String mSource;
	private final String mToken;

	public SMSSyncLoginTask(String source, String token) {
		this.mSource = source;
		this.mToken = token;
	}

	@Override
	protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
		return new BasicNetResult(false);
	}

	@Override
	protected String getTaskName() {
		return MemberStringUtil
				.getString(R.string.login_b_nb_kjdl_regis);
	}

	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	@Override
	public String getUrl() {
		return SuningUrl.REG_SUNING_COM + "common/sms/login/syncLogin.do";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("channel", "208000201003"));
		nvps.add(new BasicNameValuePair("terminal", "APP"));
		nvps.add(new BasicNameValuePair("sysCode", "EBUY"));
		if (!TextUtils.isEmpty(mSource)) {
			nvps.add(new BasicNameValuePair("source", mSource));
		} else {
			nvps.add(new BasicNameValuePair("source", "257000000440"));
		}
		// A null token becomes an empty string, the same rule the sign uses, so the sent token and
		// the signed token always agree.
		nvps.add(new BasicNameValuePair("token", TextUtils.isEmpty(mToken) ? ""
				: mToken));
		// The sign is the MD5 of the fixed channel-and-system string, the token and the
		// environment secret. With token abc the hashed text begins 208000201003EBUYabc.
		try {
			// sign 签名规则
			if ("prd"
					.equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
				// 正式环境
				nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.
						getMD5Str("208000201003EBUY"
								+(TextUtils.isEmpty(mToken)?"":mToken)+"YOUR_PRD_SIGN_KEY")));
			} else {
				// 测试环境
				nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.
						getMD5Str("208000201003EBUY"
								+(TextUtils.isEmpty(mToken)?"":mToken)+"YOUR_TEST_SIGN_KEY")));
			}
		} catch (Exception e) {
			// The error is logged and the body goes out without a sign.
			SuningLog.e(this, e);
		}
		return nvps;

	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		// Reads the same success field that SMSSyncLoginModel reads, so a missing field counts as
		// failure here.
		boolean success = response.optBoolean("success");
		// The cookies are read from the shared caller's store after this response arrives. Only
		// non-null values overwrite the stored preferences, so a missing cookie keeps whatever
		// value was stored before.
		if (success) {
			// 更新custnum与custlevel cookie
			HttpCookie custno = SuningCaller.getInstance().getCookie(
					"custno");
			HttpCookie cuslevel = SuningCaller.getInstance().getCookie(
					"custLevel");
			SuningLog.i("custno cookie " + custno + " custLevelCookie "
					+ cuslevel);
			if (custno != null && custno.getValue() != null) {
				SuningSP.getInstance().putPreferencesVal(
						"logonCustnum", custno.getValue());
			}
			if (cuslevel != null && cuslevel.getValue() != null) {
				SuningSP.getInstance().putPreferencesVal(
						"logonCustLevel", cuslevel.getValue());
			}
			// success() runs only after both preferences have been written.
			success();
			return new BasicNetResult(true, new SMSSyncLoginModel(
					response));
		} else {
			// The failure path reports a fixed code prefix and a localized detail. The returned
			// result carries the unparsed response instead of a model.
			fail("QuickLogin-zcjk-20002_", "not success",
					MemberStringUtil
							.getString(R.string.login_b_qjdl_register_errdetail1));
			return new BasicNetResult(false, response);
		}

	}

	@Override
	protected String getClassNotName() {
		// Fixed fully qualified name of this class, to be kept in step with any move or rename.
		return "com.mivaro.fwplus.memberlogin.login.floatinglogin.task.SMSSyncLoginTask";
	}

}
