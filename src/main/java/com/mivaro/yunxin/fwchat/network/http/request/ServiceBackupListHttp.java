/*
 * Loads the memo list for a chat by posting the session and chat id, then turns each entry of
 * body.memberMemoList into a ServiceBackupListResp. The result goes to a Handler or to
 * OnGetPersonalListListener, depending on which constructor was used. The errorMessage field is
 * shared: the success callback stores the server's message in it, and notifyResult later puts it
 * in failure messages.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.network.http.bean.ServiceBackupListResp;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceBackupListHttp extends VolleyManager {

	private static final String TAG = "ServiceBackupListHttp";
	private Handler mHandler;
	/**
	 * Replaced by a new list on each successful parse, so a list handed out earlier is not
	 * refilled later.
	 */
	private List<ServiceBackupListResp> backupList = new ArrayList<ServiceBackupListResp>();
	/**
	 * Failure messages carry the last value stored here. Example: a network failure before any
	 * response was parsed sends "", while a later failure after a response sends that response's
	 * errorMessage.
	 */
	private String errorMessage = "";

	private OnGetPersonalListListener listener;

	public interface OnGetPersonalListListener{
		void onSuccess(List<ServiceBackupListResp> backupList);

		void onFailed();
	}

	public ServiceBackupListHttp(Handler handler) {
		mHandler = handler;
	}

	public ServiceBackupListHttp(OnGetPersonalListListener listener) {
		this.listener = listener;
	}

	public void get(String sessionId, String chatId) {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("sessionId", sessionId);
		ajaxParams.put("chatId", chatId);

		YunTaiLog.i(TAG, "_fun#get: params chatId = " + chatId);

		String url = getUrl();

		setIsURLEncoder(false);

		post(url, ajaxParams, new AjaxCallBack<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				super.onSuccess(result);

				YunTaiLog.i(TAG, "result= " + result);

				try {
					JSONObject bodyJsonObject = result.optJSONObject("body");
					// Stored before the list is parsed, so a parse failure further down still
					// reports the server's message.
					errorMessage = bodyJsonObject.optString("errorMessage");
					// A missing array leaves list null, and list.length() throws into the failure
					// path. An empty array succeeds with an empty list.
					JSONArray list = bodyJsonObject.optJSONArray("memberMemoList");
					backupList = new ArrayList<ServiceBackupListResp>();
					for(int i=0;i<list.length();i++){
						JSONObject item = list.getJSONObject(i);

						ServiceBackupListResp personalResp = new ServiceBackupListResp();
						personalResp.memberRemarkId = item.optString("memberRemarkId");
						personalResp.memberId = item.optString("memberId");
						personalResp.remarkContent = item.optString("remarkContent");
						personalResp.companyId = item.optString("companyId");
						personalResp.addUser = item.optString("addUser");
						personalResp.addTime = item.optString("addTime");
						personalResp.userName = item.optString("userName");
						personalResp.userAccount = item.optString("userAccount");
						personalResp.userType = item.optString("userType");

						backupList.add(personalResp);
					}

					// The Handler message and the listener receive the same list instance.
					notifyResult(MessageConstant.GET_SERVICE_BACKUP_LIST_SUCCESS,
							backupList);

					if(listener != null){
						listener.onSuccess(backupList);
					}
				} catch (Exception e) {

					YunTaiLog.i(TAG, "exception=" + e);
					notifyResult(MessageConstant.GET_SERVICE_BACKUP_LIST_FAIL,
							null);

					if(listener != null){
						listener.onFailed();
					}
				}
			}

			@Override
			public void onFailure(VolleyNetError error) {
				super.onFailure(error);

				YunTaiLog.i(TAG, "error= " + error);

				notifyResult(MessageConstant.GET_SERVICE_BACKUP_LIST_FAIL,
						null);

				if(listener != null){
					listener.onFailed();
				}
			}
		});
	}

	private String getUrl() {
		return YunTaiEnvConfig.serviceBackupList;
	}

	/**
	 * A failure message is never empty: obj holds the errorMessage string, so receivers must tell
	 * the outcomes apart by the what code.
	 */
	private void notifyResult(int what, List<ServiceBackupListResp> personalList) {
		if (mHandler != null) {
			Message message = new Message();
			message.what = what;
			if(personalList != null){
				message.obj = personalList;
				mHandler.sendMessage(message);
			}else{
				message.obj = errorMessage;
				mHandler.sendMessage(message);
			}
		}
	}
}
