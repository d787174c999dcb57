/*
 * Registers an account by sending the mobile number, verification code, scene, device id, an
 * RSA-encrypted password and an MD5 sign to registernew.do. It also sends an optional image code,
 * plus whatever fields CUtils.setDetectAndDfp adds. The setters for the grab flag, token and
 * detect flag must be called before getRequestBody runs, because that method reads them. On
 * COMPLETE or R0000, the customer number is stored in SuningSP under "logonCustnum" and four data
 * fields are returned in a map. On any other code, the code is mapped to a localized message and
 * reported through fail. That message is returned as a string, or, when a token was set, in a
 * Bundle together with the server's new token.
 */
package com.mivaro.fwplus.memberlogin.login.register.task;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.Jni;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SetPasswordTask extends BPSSuningJsonTask {

	private String mobileNum;
	private String password;
	private String code;
	private String picCode;
	private String uuid;
	// 场景
	private String scene;
	/**
	 * When true, getRequestBody adds grapFlag=1. It defaults to false.
	 */
	private boolean isGrapFlag;

	/**
	 * Handed to CUtils.setDetectAndDfp while the body is built. It defaults to false until
	 * setShouldSetDetectAndDfp is called.
	 */
	private boolean shouldSetDetectAndDfp;

	/**
	 * Read only in onNetResponse, to pick the message for code srsapp1005.
	 */
	private String sourceFlag;

	public void setGrapFlag(boolean isGrapFlag) {
		this.isGrapFlag = isGrapFlag;
	}

	/**
	 * A non-empty token is sent as a request parameter and also switches the failure result from a
	 * string to a Bundle.
	 */
	private String token;

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * The image code and uuid are sent only when both are non-empty. If just one is given, neither
	 * is sent.
	 */
	public SetPasswordTask(String mobileNum, String password, String code, String scene,
			String picCode, String uuid, String sourceFlag) {
		this.mobileNum = mobileNum;
		this.password = password;
		this.code = code;
		this.scene = scene;
		this.picCode = picCode;
		this.uuid = uuid;
		this.sourceFlag = sourceFlag;
	}

	/**
	 * Sets picCode and uuid to "", so this form never adds imgCode or uuid to the request.
	 */
	public SetPasswordTask(String mobileNum, String password, String code, String scene,
			String sourceFlag) {
		this.mobileNum = mobileNum;
		this.password = password;
		this.code = code;
		this.scene = scene;
		picCode = "";
		uuid = "";
		this.sourceFlag= sourceFlag;
	}

	@Override
	protected SuningNetResult onNetErrorResponseR(SuningNetError error) {
		// Builds the result from the network error's errorType, with an empty string as data, so
		// callers can tell error kinds apart.
		return new BasicNetResult(error.errorType, "");
	}

	@Override
	protected String getTaskName() {
		return MemberStringUtil.getString(R.string.login_bps_taskname_regis_registernew2);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public String getUrl() {
		return SuningUrl.REG_SUNING_COM + "app/registernew.do";
	}

	@Override
	public List<NameValuePair> getRequestBody() {
		// The keys are read from Jni every time the body is built. key2 encrypts the password, and
		// key1 or key_test1 goes into the sign.
		Jni jni = new Jni();
		String key1 = jni.getParamsKey();
		String key_test1 = jni.getTestParamsKey();
		String key2 = jni.getPasswordKey();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("aliasName", mobileNum));
		nvps.add(new BasicNameValuePair("channel", "208000202003"));
		nvps.add(new BasicNameValuePair("code", code));
		nvps.add(new BasicNameValuePair("scene", scene));
		nvps.add(new BasicNameValuePair("deviceId",LoginApplication.getInstance().getDeviceId()));
		// Whatever CUtils adds goes into the list before the image code, password and sign.
		CUtils.setDetectAndDfp(shouldSetDetectAndDfp, nvps, false);
		if (!TextUtils.isEmpty(picCode) && !TextUtils.isEmpty(uuid)) {
			nvps.add(new BasicNameValuePair("imgCode", picCode));
			nvps.add(new BasicNameValuePair("uuid", uuid));
		}
		// Only a log entry is written if encryption or hashing throws, and the body is still
		// returned. A failure in encryptRSA leaves out both password and sign. A failure in
		// getMD5Str leaves out only sign.
		try {
			nvps.add(new BasicNameValuePair("password", SNEncryptionUtil.encryptRSA(password, key2)));
			// Only a REG_SUNING_COM containing "reg.mivaro.com" uses key1; any other host signs
			// with key_test1. The parts are joined without separators, e.g. MD5("13800000000" +
			// scene + key1).
			if (SuningUrl.REG_SUNING_COM.contains("reg.mivaro.com")) {
				nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + key1)));
			} else {
				nvps.add(new BasicNameValuePair("sign", SNEncryptionUtil.getMD5Str(mobileNum + scene + key_test1)));
			}
		} catch (Exception e) {
			SuningLog.e(this, e);
		}
		// smsFlag=1 is added to every request, whichever constructor was used.
		nvps.add(new BasicNameValuePair("smsFlag", "1"));
		if (isGrapFlag) {
			nvps.add(new BasicNameValuePair("grapFlag", "1"));
		}
		if (!TextUtils.isEmpty(token)) {
			nvps.add(new BasicNameValuePair("token", token));
		}
		return nvps;
	}

	@Override
	public SuningNetResult onNetResponse(JSONObject jsonObject) {
		JSONObject retObj = jsonObject.optJSONObject("ret");
		if (retObj == null) {
			// The fixed prefix "reg-grzc-10001_" marks a missing "ret" object, as distinct from
			// the "reg-grzc-20001_" used for server error codes.
			fail("reg-grzc-10001_", "ret null", "ret字段为空");
			return new BasicNetResult(false);
		} else {
			String returnCode = retObj.optString("code");
			// Two codes count as success: COMPLETE in any letter case, or exactly "R0000".
			if (!TextUtils.isEmpty(returnCode)
					&& ("COMPLETE".equalsIgnoreCase(returnCode) || "R0000".equals(returnCode))) {
				JSONObject dataJson = jsonObject.optJSONObject("data");
				String custNo = dataJson.optString("custNum");
				// Only a non-empty customer number overwrites the stored value. A missing custNum
				// leaves whatever "logonCustnum" already held.
				if (!TextUtils.isEmpty(custNo)) {
					SuningSP.getInstance().putPreferencesVal(
							"logonCustnum", custNo);
				}
				// The map always gets all four keys, because optString yields "" for any field the
				// data object lacks.
				HashMap<String,String> map = new HashMap<String,String>();
				String couponTicket = dataJson.optString("couponTicket");
				String eppUrl = dataJson.optString("eppUrl");
				String eppBUrl = dataJson.optString("eppNewUrl");
				String eppToken = dataJson.optString("eppToken");
				map.put("couponTicket", couponTicket);
				map.put("eppUrl", eppUrl);
				map.put("eppNewUrl",eppBUrl);
				map.put("eppToken",eppToken);
				success();
				return new BasicNetResult(true, map);
			} else {
				// 根据返回码选择错误提示
				String returnMsg;
				// Several codes share one message. For example, 1104, 1105, 1106 and 1109 all give
				// login_act_register_error_5, and 1107 and 1110 both give the
				// identifying-code-failed string.
				if ("1104".equals(returnCode) || "1105".equals(returnCode)
						|| "1106".equals(returnCode) || "1109".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_5);
				} else if ("E001_commerceExit".equalsIgnoreCase(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_logon_error_5);
				} else if ("05002".equals(returnCode) || "05003".equals(returnCode)
						|| "06002".equals(returnCode) || "06003".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_8);
				} else if ("05001".equals(returnCode) || "06001".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_6);
				} else if ("E4700051".equals(returnCode) || "E006_cardNoNull".equals(returnCode)
						|| "E001001".equals(returnCode) || "E001002".equals(returnCode)
						|| "R0099".equals(returnCode) || "E4700000".equals(returnCode)
						|| "EI9999".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_25);
				} else if ("E4700451".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_29);
				} else if ("E4700443".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_logon_error_14);
				} else if ("E4700A05".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_30);
				} else if ("E4700464".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_31);
				} else if ("E4700N07".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_32);
				} else if ("E4700487".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_33);
				} else if ("srsapp1005".equals(returnCode)) {
					// sourceFlag 为 2 时是邮箱验证码，否则是手机验证码
					if ("2".equals(sourceFlag)){
						returnMsg = MemberStringUtil.getString(R.string.login_email_code_1005);
					}else {
						returnMsg = MemberStringUtil.getString(R.string.login_phone_code_1005);
					}
				} else if ("E4700A26".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_37);
				} else if ("cmf_offline".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_38);
				} else if ("cmf_online".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_39);
				} else if ("srsapp1001".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_rebind_verify_code_srsapp1001);
				} else if ("srsapp1002".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_rebind_verify_code_srsapp1002);
				} else if ("srsapp1003".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_rebind_verify_code_srsapp1003);
				} else if ("srsapp1004".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_rebind_verify_code_srsapp1004);
				} else if ("srsapp1006".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_40);
				} else if ("srsapp1007".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_41);
				} else if ("srsapp1018".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_42);
				} else if ("srsapp1019".equals(returnCode)) {
					returnMsg = MemberStringUtil.getString(R.string.login_act_register_error_43);
				}else if ("1101".equals(returnCode)) {
					returnMsg = MemberStringUtil
							.getString(R.string.login_rebind_validate_identifying_code_error);
				}else if ("1103".equals(returnCode)) {
					returnMsg = MemberStringUtil
							.getString(R.string.login_rebind_validate_identifying_code_abate);
				}else if ("1107".equals(returnCode)) {
					returnMsg = MemberStringUtil
							.getString(R.string.login_rebind_validate_identifying_code_failed);
				}else if ("1110".equals(returnCode)) {
					returnMsg = MemberStringUtil
							.getString(R.string.login_rebind_validate_identifying_code_failed);
				}else if ("1112".equals(returnCode)) {
					returnMsg = MemberStringUtil
							.getString(R.string.login_act_register_error_44);
				}else if ("1113".equals(returnCode)) {
					returnMsg = MemberStringUtil
							.getString(R.string.login_act_register_error_45);
				}else if ("1114".equals(returnCode)) {
					returnMsg = MemberStringUtil
							.getString(R.string.login_act_register_error_46);
				}else {
					// Codes not listed above fall back to the server's msg, and then to the
					// generic myebuy_act_register_error_13 when that msg is empty. For example,
					// code "9999" with no msg yields error_13.
					returnMsg = retObj.optString("msg");
					if (TextUtils.isEmpty(returnMsg)) {
						returnMsg = MemberStringUtil
								.getString(R.string.myebuy_act_register_error_13);
					}

				}
				// fail receives the fixed prefix "reg-grzc-20001_", the raw server code and the
				// chosen message. This happens before the result shape is decided.
				fail("reg-grzc-20001_", returnCode, returnMsg);
				// A caller that set a token gets a Bundle holding "errMsg" and "token". A caller
				// that did not gets the message as a plain string.
				if (!TextUtils.isEmpty(token)) {
					JSONObject dataJson1 = jsonObject.optJSONObject("data");
					// The data object may be absent on failure, in which case the new token is "".
					String tokenNew = dataJson1 == null ? "" : dataJson1.optString("token");
					Bundle bundle = new Bundle();
					bundle.putString("errMsg", returnMsg);
					bundle.putString("token", tokenNew);
					return new BasicNetResult(false, bundle);
				} else {
					return new BasicNetResult(false, returnMsg);
				}
			}
		}
	}

	@Override
	protected String getClassNotName() {
		return "com.mivaro.fwplus.memberlogin.login.register.task.SetPasswordTask";
	}

	/**
	 * Must be called before getRequestBody runs, because the flag is only read while the body is
	 * built.
	 */
	public void setShouldSetDetectAndDfp(boolean shouldSetDetectAndDfp) {
		this.shouldSetDetectAndDfp = shouldSetDetectAndDfp;
	}
}
