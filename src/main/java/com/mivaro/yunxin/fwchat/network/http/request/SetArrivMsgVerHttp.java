/*
 * Sends a session's message version to the server, then reconciles the locally stored arrival
 * version for one user with the value the server returns, and tells the listener. The constructor
 * fixes which user's database row is touched; post() builds the query and issues the request
 * through VolleyManager.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class SetArrivMsgVerHttp extends VolleyManager {
    private static final String TAG = "SetArrivMsgVerHttp";
    /**
     * May be null; every callback is guarded.
     */
    private OnSetArrivMsgVerResultListener listener;
    private Context context;
    /**
     * Selects the row read and written by the DBManager version calls.
     */
    private String userId;

    public SetArrivMsgVerHttp(Context context,OnSetArrivMsgVerResultListener listener,String userId){
        this.listener = listener;
        this.context = context;
        this.userId = userId;
    }

    /**
     * Despite the method name, the request is sent with get(); the two values go out as query
     * parameters named sessionId and msgVersion.
     */
    public void post(String sessionId, String msgVersion) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("sessionId", sessionId);
        ajaxParams.put("msgVersion", msgVersion);

        YunTaiLog.i(TAG, "_fun#get: msgVersion = "+msgVersion);

        String url = getUrl();
        setIsURLEncoder(false);
        get(url,ajaxParams, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                // A null result calls neither listener method, so a caller waiting for a callback
                // gets none.
                if(result!=null){
                    try {
                        String setArrivMsgVer = result.optString("setArrivMsgVer");
                        long serverMsgVer = StringUtils.parseLongValue(setArrivMsgVer);
                        // A server version of zero clears the stored version to an empty string.
                        if(serverMsgVer==0){
                            DBManager.updateUserMsgVersion(context,userId,"");
                        }else{
                            String localArrivMsgVer = DBManager.queryUserMsgVersion(context,userId);
                            // When no local version is stored nothing is written, so an empty
                            // local value is never filled from the server.
                            if(!TextUtils.isEmpty(localArrivMsgVer)){
                                long localMsgVer = StringUtils.parseLongValue(localArrivMsgVer);
                                // The stored version only moves down: server 5 with local 8 stores
                                // "5"; server 9 with local 8 leaves 8. The raw server string is
                                // stored, not the parsed number.
                                if(serverMsgVer<localMsgVer){
                                    DBManager.updateUserMsgVersion(context,userId,setArrivMsgVer);
                                }
                            }
                        }
                        // Reached after every branch above, including those that wrote nothing.
                        if(listener!=null){
                            listener.onSuccess();
                        }
                    }catch (Exception e){
                        // Only exceptions report failure to the listener here. A missing or unparseable value
                        // does not report failure.
                        YunTaiLog.i(TAG, "exception=" + e);
                        if(listener!=null){
                            listener.onFailed();
                        }
                    }
                }

            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                if(listener!=null){
                    listener.onFailed();
                }
            }
        });
    }

    private String getUrl(){
        return YunTaiEnvConfig.chatTimelyYunTaiSetArrivMsgVer;
    }


    public interface OnSetArrivMsgVerResultListener {
        void onSuccess();
        void onFailed();
    }
}
