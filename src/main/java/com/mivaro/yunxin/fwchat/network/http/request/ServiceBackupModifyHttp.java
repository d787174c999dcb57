/*
 * Saves a memo for a chat by posting the session id, chat id and memo text. The save succeeds when
 * body.returnFlag equals "Y", and the Handler then gets GET_SERVICE_BACKUP_MODIFY_SUCCESS with the
 * body JSONObject as obj. A different flag, a parse exception or a network failure sends
 * GET_SERVICE_BACKUP_MODIFY_FAIL with a fixed "add memo failed" text as obj.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class ServiceBackupModifyHttp extends VolleyManager {

	private static final String TAG = "ServiceBackupModifyHttp";
	private Handler mHandler;

	public ServiceBackupModifyHttp(Handler handler) {
		mHandler = handler;
	}

	public void get(String sessionId, String chatId, String content) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("sessionId", sessionId);
		ajaxParams.put("chatId", chatId);
		ajaxParams.put("content", content);

		YunTaiLog.i(TAG, "_fun#get: params chatId = " + chatId);

		String url = getUrl();

		post(url, ajaxParams, new AjaxCallBack<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);

				YunTaiLog.i(TAG, "result= " + result);

				try {
					// A missing body makes the next line throw, which sends the fixed failure
					// text.
					JSONObject bodyJsonObject = result.optJSONObject("body");
					String errorMessage = bodyJsonObject.optString("errorMessage");
					String returnFlag = bodyJsonObject.optString("returnFlag");

					if("Y".equals(returnFlag)){
						notifyResult(MessageConstant.GET_SERVICE_BACKUP_MODIFY_SUCCESS,
								bodyJsonObject,errorMessage);
					}else{
						notifyResult(MessageConstant.GET_SERVICE_BACKUP_MODIFY_FAIL,
								null,"添加备注失败");
					}
				} catch (Exception e) {

					YunTaiLog.i(TAG, "exception=" + e);
					notifyResult(MessageConstant.GET_SERVICE_BACKUP_MODIFY_FAIL,
							null,"添加备注失败");
				}
			}

			@Override
			public void onFailure(VolleyNetError error) {
				super.onFailure(error);

				YunTaiLog.i(TAG, "error= " + error);

				notifyResult(MessageConstant.GET_SERVICE_BACKUP_MODIFY_FAIL,
						null,"添加备注失败");
			}
		});
	}

	private String getUrl() {
		return YunTaiEnvConfig.serviceBackupModify;
	}

	/**
	 * obj is the body when one is given, otherwise the text. Success messages therefore carry a
	 * JSONObject and failures carry a String, and receivers must cast by the what code.
	 */
	private void notifyResult(int what, JSONObject body, String errorMessage) {
		if (mHandler != null) {
			Message message = new Message();
			message.what = what;
			if(body != null){
				message.obj = body;
			}else{
				message.obj = errorMessage;
			}
			mHandler.sendMessage(message);
		}
	}
}
