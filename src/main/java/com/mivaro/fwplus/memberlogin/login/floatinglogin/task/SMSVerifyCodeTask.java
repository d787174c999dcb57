/*
 * Requests an SMS login code for a phone number, optionally carrying an image or slider challenge
 * answer. The reply is wrapped in SMSVerifyCodeModel, whose code, remaining-tries count and token
 * drive the next step. Three constructors fill uuid and imgCode differently, and getRequestBody
 * sends them unchanged alongside the shared channel fields, a defaulted source, the token, an MD5
 * sign and the RSA-encrypted number. The sign and key follow the configured environment, as in
 * SMSRegisterTask.
 */
package com.mivaro.fwplus.memberlogin.login.floatinglogin.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.floatinglogin.model.SMSVerifyCodeModel;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***********************************************
 * 
 * 悬浮登录免密 发送验证码至手机
 */
public class SMSVerifyCodeTask extends BPSSuningJsonTask {
	private static final String TAG = "SMSVerifyCodeTask";
	private final String phoneNumber;
	private final String uuid;
	private final String imgCode;
	private final String mSource;
	private final String mToken;

	//此处没有验证码和滑块验证码一说，使用默认值代替
	public SMSVerifyCodeTask(String phoneNumber, String source, String token) {
		// uuid and imgCode become empty strings, so the request carries empty challenge fields
		// instead of omitting them.
		this.phoneNumber = phoneNumber;
		this.uuid = "";
		this.imgCode = "";
		this.mSource = source;
		this.mToken = token;
	}
	/**
	 * uuid and imgCode are passed through as given, with no null check.
	 */
	public SMSVerifyCodeTask(String phoneNumber, String uuid, String imgCode,
							 String source, String token) {
		this.phoneNumber = phoneNumber;
		this.uuid = uuid;
		this.imgCode = imgCode;
		this.mSource = source;
		this.mToken = token;
	}

	/**
	 * uuid is the literal siller marker and the slider result goes into imgCode, so the same two
	 * fields carry either kind of answer, told apart by the uuid value. This overload and the
	 * plain one differ only by argument count, so the count picks the path.
	 */
	public SMSVerifyCodeTask(String phoneNumber, String sillerCode, String source, String token) {
		this.phoneNumber = phoneNumber;
		this.uuid = "siller";
		this.imgCode = sillerCode;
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
				.getString(R.string.login_b_nb_kjdl_varcode);
	}

	@Override
	public int getMethod() {
		// POST
		return 1;
	}

	@Override
	public String getUrl() {
		return SuningUrl.REG_SUNING_COM + "common/sms/login/sendSms.do";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("channel", "208000201003"));
		nvps.add(new BasicNameValuePair("terminal", "APP"));
		nvps.add(new BasicNameValuePair("sysCode", "EBUY"));
		// A null or empty source falls back to the default value.
		nvps.add(new BasicNameValuePair("source",  !TextUtils.isEmpty(mSource)?mSource:"257000000440"));
		nvps.add(new BasicNameValuePair("token", TextUtils.isEmpty(mToken) ? ""
				: mToken));
		nvps.add(new BasicNameValuePair("uuid", uuid));
		nvps.add(new BasicNameValuePair("imgCode", imgCode));
		nvps.add(new BasicNameValuePair("sceneId","logonImg"));
		// The sign is the MD5 of phone, fixed channel-and-system string, token and environment
		// secret. For phone 13800000000 with no token, the hashed text begins
		// 13800000000208000201003EBUY and the secret follows directly.
		try {
			// sign 签名规则
			if ("prd"
					.equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
				// 正式环境
				nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.
						getMD5Str((TextUtils.isEmpty(phoneNumber)?"":phoneNumber)
								+"208000201003EBUY"
								+(TextUtils.isEmpty(mToken)?"":mToken)+"YOUR_PRD_SIGN_KEY")));
			} else {
				// 测试环境
				nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.
						getMD5Str((TextUtils.isEmpty(phoneNumber)?"":phoneNumber)
								+"208000201003EBUY"
								+(TextUtils.isEmpty(mToken)?"":mToken)+"YOUR_TEST_SIGN_KEY")));
			}
			// mobileNo 加密
			if ("prd"
					.equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
				// 正式环境
				nvps.add(new BasicNameValuePair("mobileNo", SNEncryptionUtil
						.encryptRSA(phoneNumber,
								"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCptPuSkHg4IHp5UoqW4VMMz5iKw7AR0a57fFy3BbUfiwKQaHk8PWdZUumFd7A8SvDkB4FZF6NdZoZN2nafQja3wXEE3XkF1TDB1iK/B2uuLFFZHGdK47RiUD9WBv6jq8HpvVgyJuenmPrh7rTfQ8oP2Y5WGErORgaCH2GR5jVWuwIDAQAB")));
			} else {
				// 测试环境
				nvps.add(new BasicNameValuePair("mobileNo", SNEncryptionUtil
						.encryptRSA(phoneNumber,
								"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFsOCa6BSV87asJ+8zfe8pZx1jSt53B6DrqS9ocRHYwdaH5VaJWGlFYjMyt2UwFFBQMyQxhyGWzSH4TvOSFAZbotrpGeV7wDW1MBhB2lPmZCYxIBBmZgxHq5dziwx8jQ51Ni4Lj5hqFdNKjhu/IrhQBpYWF9rBinE/muc0lXEQAQIDAQAB")));
			}
		} catch (Exception e) {
			// A failure is logged and the partial body is returned, possibly without sign or
			// mobileNo.
			SuningLog.e(this, e);
		}
		return nvps;

	}


	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		// success() is reported for any parsed reply. Whether the SMS was sent is decided by the
		// model's SL0000 check.
		success();
		return new BasicNetResult(true, new SMSVerifyCodeModel(jsonObject));

	}

	@Override
	protected String getClassNotName() {
		// Fixed fully qualified name of this class, to be kept in step with any move or rename.
		return "com.mivaro.fwplus.memberlogin.login.floatinglogin.task.SMSVerifyCodeTask";
	}

}
