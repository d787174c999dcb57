/*
 * Reports a user's service status to the server with a form POST through VolleyManager, to the URL
 * read from YunTaiChatConfig. The call returns at once and the response is only logged, so callers
 * get no result or error back.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.content.Context;
import android.os.Handler;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

public class LastUpdateStatusManager {
    private static final String TAG = "LastUpdateStatusManager";
    private Handler mHandler;
    private Context mContext;
    public LastUpdateStatusManager(Context context) {
        this.mContext = context;
    }

    /**
     * Each call builds new parameters and a new VolleyManager and reads the URL again from config,
     * so a URL changed in config takes effect on the next call.
     */
    public void updateStatus(String userID, String sessionID,
                               String userStatus,String commanyID){
        AjaxParams params = new AjaxParams();
        params.put("userID", userID);
        params.put("sessionID", sessionID);
        // deviceType and checkDO are always sent with these fixed values, whatever the arguments.
        params.put("deviceType", "3");
        params.put("userStatus", userStatus);
        params.put("commanyID", commanyID);
        params.put("checkDO", "1");
        YunTaiLog.d(TAG, "updateStatus:params userID:"+ userID + ",userStatus = "+userStatus);
        VolleyManager http = new VolleyManager();
        String url = YunTaiChatConfig.getInstance(mContext).getUpdateCustServiceStatus();
        YunTaiLog.d(TAG, "updateStatus:url:"+ url);
        http.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                YunTaiLog.d(TAG, "updateStatus:onSuccess:onSuccess=" + t);
            }

            // Failure is passed only to the base callback and is not logged here, unlike success.
            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
            }
        });
    }
}
