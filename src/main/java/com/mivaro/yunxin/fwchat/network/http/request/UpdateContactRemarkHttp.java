/*
 * Posts a contact remark change as JSON and reports the outcome to a Handler. The reply's
 * result.resultType picks the path. On "success" the remark and contact id from result.body are
 * packed into a ContactBean and sent as the message obj. Parse exceptions and network errors send
 * MSG_UPDATE_CONTACT_REMARKS_FAILED with no payload, and notifyResult first drops any still-queued
 * message with the same code.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class UpdateContactRemarkHttp extends VolleyManager {
	private static final String TAG = "UpdateContactRemarkHttp";
	private Handler mHandler;
	private Context mContext;
	
	public UpdateContactRemarkHttp(Handler handler,Context mContext) {
		super();
		this.mHandler = handler;
		this.mContext = mContext;
	}

	/**
	 * The JSON content type is set on this same instance just before post(), so the params go out
	 * as a JSON body.
	 */
	public void post(AjaxParams params) {
		String url = getUpdateContactRemarkUrl();
		//postJson
        setContentType("application/json; charset=utf-8");
        setIsURLEncoder(false);
        post(url, params, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                	// A reply without a result object, or a success reply without a body, throws
                	// NullPointerException here or below and ends in the catch as a failure.
                	JSONObject resultObject = result.optJSONObject("result");
                	String resultCode = resultObject.optString("resultType");
                    if ("success".equals(resultCode)) {
                    	JSONObject retMsg = resultObject.optJSONObject("body");
                        String contactRemark  = retMsg.optString("contactRemark");
                        String contactId = retMsg.optString("contactId");
                        YunTaiLog.i(TAG, "_fun#onNetResponse:contactRemark = " + contactRemark);
                        ContactBean contactInfo = new ContactBean();
                        contactInfo.setRemarksName(contactRemark);
                        contactInfo.setContactId(contactId);
                        notifyResult(MessageConstant.MSG_UPDATE_CONTACT_REMARKS_SUCCESS, contactInfo);
                    }else{
                    	 notifyResult(MessageConstant.MSG_UPDATE_CONTACT_REMARKS_SUCCESS, null);
                    }
                } catch (Exception e) {
                	YunTaiLog.i(TAG, "exception=" + e);
                	notifyResult(MessageConstant.MSG_UPDATE_CONTACT_REMARKS_FAILED, null);
                }
                
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                notifyResult(MessageConstant.MSG_UPDATE_CONTACT_REMARKS_FAILED, null);
            	
            }
        });
	}

	/**
	 * Unlike the other requests in this package, which read a static YunTaiEnvConfig field, this
	 * URL comes from the YunTaiChatConfig instance obtained with mContext.
	 */
	private String getUpdateContactRemarkUrl() {
		YunTaiChatConfig config = YunTaiChatConfig.getInstance(mContext);
        return config.getChatTimelyYunTaiUpdateContactRemarkUrl();
	}
	/**
	 * Removing pending messages of the same what first leaves at most one queued result of each
	 * kind from this class.
	 */
	private void notifyResult(int what, ContactBean msg) {
		if (null != mHandler) {
			mHandler.removeMessages(what);
			if(msg!=null){
				Message message = new Message();
				message.what = what;
				message.obj = msg;
				mHandler.sendMessage(message);
			}else{
				mHandler.sendEmptyMessage(what);
			}
			
		}
	}
	
}
