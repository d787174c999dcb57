/*
 * Builds and posts the request that asks whether sending a login SMS to a number first needs a
 * slider check, and wraps the reply in SMSNeedVerifyCodeModel. The body carries fixed channel,
 * terminal and system fields, a source with a default, an MD5 sign and the RSA-encrypted number.
 * The configured environment picks the production or test sign secret and key. Unlike the other
 * tasks here it extends the plain JSON task and calls no success or fail hooks.
 */
package com.mivaro.fwplus.memberlogin.login.floatinglogin.task;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.login.floatinglogin.model.SMSNeedVerifyCodeModel;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***********************************************
 * 
 * 悬浮登录免密 校验滑块
 */
public class SMSNeedVerifyCodeTask extends SuningJsonTask {
	private final String mSource;
	private final String mMobile;

	public SMSNeedVerifyCodeTask(String source, String mobile) {
		this.mSource = source;
		this.mMobile = mobile;
	}

	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	@Override
	public String getUrl() {
		return SuningUrl.REG_SUNING_COM + "common/sms/login/needVerifyCode.do";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("channel", "208000201003"));
		nvps.add(new BasicNameValuePair("terminal", "APP"));
		nvps.add(new BasicNameValuePair("sysCode", "EBUY"));
		// An empty or null source falls back to the default value, so the source field is always
		// sent.
		if (!TextUtils.isEmpty(mSource)) {
			nvps.add(new BasicNameValuePair("source", mSource));
		} else {
			nvps.add(new BasicNameValuePair("source",
					"257000000440"));
		}
		try {
			// sign 签名规则
			String md5String;
			// This sign covers only the fixed channel-and-system string and the environment
			// secret, not the number or any token. The environment match ignores case: PRD or prd
			// picks the production values, and anything else picks the test ones.
			if ("prd"
					.equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
				// 正式环境
				md5String = SNEncryptionUtil.getMD5Str("208000201003EBUY"
						+ "YOUR_PRD_SIGN_KEY");
			} else {
				// 测试环境
				md5String = SNEncryptionUtil.getMD5Str("208000201003EBUY"
						+ "YOUR_TEST_SIGN_KEY");
			}

			nvps.add(new BasicNameValuePair("sign", md5String));
			// mobileNo 加密
			if (!TextUtils.isEmpty(mMobile)) {
				if ("prd"
						.equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
					// 正式环境
					nvps.add(new BasicNameValuePair("mobileNo",
							SNEncryptionUtil.encryptRSA(mMobile,
									"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCptPuSkHg4IHp5UoqW4VMMz5iKw7AR0a57fFy3BbUfiwKQaHk8PWdZUumFd7A8SvDkB4FZF6NdZoZN2nafQja3wXEE3XkF1TDB1iK/B2uuLFFZHGdK47RiUD9WBv6jq8HpvVgyJuenmPrh7rTfQ8oP2Y5WGErORgaCH2GR5jVWuwIDAQAB")));
				} else {
					// 测试环境
					nvps.add(new BasicNameValuePair("mobileNo",
							SNEncryptionUtil.encryptRSA(mMobile,
									"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFsOCa6BSV87asJ+8zfe8pZx1jSt53B6DrqS9ocRHYwdaH5VaJWGlFYjMyt2UwFFBQMyQxhyGWzSH4TvOSFAZbotrpGeV7wDW1MBhB2lPmZCYxIBBmZgxHq5dziwx8jQ51Ni4Lj5hqFdNKjhu/IrhQBpYWF9rBinE/muc0lXEQAQIDAQAB")));
				}

			}

		} catch (Exception e) {
			// If hashing or encryption throws, the error is logged and the list built so far is
			// returned, so the request may go out without sign or mobileNo.
			SuningLog.e(this, e);
		}
		return nvps;

	}

	@Override
	public SuningNetResult onNetResponse(JSONObject response) {
		// Every parsed reply counts as a successful result. Whether a slider is needed is read
		// from the model, not from this flag.
		return new BasicNetResult(true, new SMSNeedVerifyCodeModel(response));
	}

	@Override
	public SuningNetResult onNetErrorResponse(SuningNetError error) {
		// Network failures carry only the error message, with no model.
		return new BasicNetResult(error.getMessage());
	}

}
