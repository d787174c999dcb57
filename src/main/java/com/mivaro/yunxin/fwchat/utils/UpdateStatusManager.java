/*
 * Sends a customer-service status change to the server and reports the outcome to a Handler as a
 * Message. updateStatus posts form parameters through VolleyManager, and the callback parses the
 * JSON reply with Gson. When the body status is 1 and cached user info exists, it records the new
 * status, sends a success message, posts a StatusEvent, and for STATUS_OFFLINE clears the stored
 * user. Parse errors, a missing body, another status and network errors send
 * UPDATE_STATUS_FAIL_WHAT.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.event.EventBus;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yuntai.service.eventbus.event.StatusEvent;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.UpdateCustServiceBody;
import com.mivaro.yunxin.fwchat.network.http.bean.UpdateCustServiceResp;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

public class UpdateStatusManager {


    private static final String TAG = "UpdateStatusManager";
    /**
     * Values for Message.what. The obj is the response body, "" or null, depending on which path
     * sent the message.
     */
    public static final int UPDATE_STATUS_SUCCESS_WHAT = 1000;
    public static final int UPDATE_STATUS_FAIL_WHAT = -1000;


    /**
     * Sent as userStatus; only STATUS_OFFLINE gets extra handling after a successful update.
     */
    public static final String STATUS_ONLINE = "1";
    public static final String STATUS_BUSY = "3";
    public static final String STATUS_OFFLINE = "4";

    private Context mContext;
    /**
     * May be null, in which case sendMsg drops every result.
     */
    private Handler mHandler;

    public UpdateStatusManager(Context context,Handler handler){
        mContext=context;
        mHandler=handler;
    }



    /**
     * 修改状态
     */
    public void updateStatus(String userID,String sessionID,final String userStatus,String commanyID) {

        AjaxParams params = new AjaxParams();
        params.put("userID", userID);
        params.put("sessionID", sessionID);
        params.put("deviceType", "3");
        params.put("userStatus", userStatus);
        params.put("commanyID", commanyID);
        params.put("checkDO", "1");

        YunTaiLog.d(TAG, "updateStatus:params userID:" + userID+",userStatus = "+userStatus);

        VolleyManager fh = new VolleyManager();

        String url = YunTaiChatConfig.getInstance(mContext).getUpdateCustServiceStatus();
        YunTaiLog.d(TAG, "updateStatus:url:" + url);

        // The post is asynchronous: updateStatus returns at once, and outcomes arrive only through
        // mHandler and EventBus.
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String onSuccess) {

                super.onSuccess(onSuccess);
                YunTaiLog.d(TAG, "updateStatus:onSuccess:onSuccess=" + onSuccess);

                UpdateCustServiceResp resp = null;

                try {
                    // A malformed reply is only logged and leaves resp null, so it is reported the
                    // same way as an empty reply.
                    resp = new Gson().fromJson(onSuccess, UpdateCustServiceResp.class);

                } catch (Exception e) {

                    YunTaiLog.e(TAG, "updateStatus:e=" + e);
                }

                if (resp == null) {
                    sendMsg(mHandler, UPDATE_STATUS_FAIL_WHAT, "");

                } else {
                    UpdateCustServiceBody body = resp.getBody();
                    if(body==null){
                        sendMsg(mHandler, UPDATE_STATUS_FAIL_WHAT, "");
                    }else {
                        if(body.getStatus()==1){
                            //成功

                            YunTaiUserInfo userInfo=YunTaiChatConfig.getInstance(mContext).getUserInfo();

                            // With status 1 but no cached user info, nothing is sent or posted.
                            if(userInfo!=null){
                                userInfo.userStatus=userStatus;

                                // The success message is queued and the StatusEvent posted before
                                // an offline status clears the stored user with setUserInfo(null,
                                // false).
                                sendMsg(mHandler, UPDATE_STATUS_SUCCESS_WHAT, body);
                                EventBus.getDefault().post(new StatusEvent(userStatus));

                                if(STATUS_OFFLINE.equals(userStatus)){
                                    YunTaiChatConfig.getInstance(mContext).setUserInfo(null,false);
                                }

                            }


                        }else{
                            // A rejected update still carries the parsed body as obj.
                            sendMsg(mHandler, UPDATE_STATUS_FAIL_WHAT, body);
                        }

                    }

                }


            }


            @Override
            public void onFailure(VolleyNetError volleyError) {
                super.onFailure(volleyError);
                YunTaiLog.e(TAG, "updateStatus:onFailure:error=" + volleyError);
                // Network errors send a null obj, unlike the "" sent for an unparsable reply or
                // missing body.
                sendMsg(mHandler, UPDATE_STATUS_FAIL_WHAT, null);
            }
        });
    }

    /**
     * Fills a Message from obtainMessage and queues it for the handler's thread; a null handler
     * makes this do nothing.
     */
    private void sendMsg(Handler handler, int what, Object object) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = object;
            handler.sendMessage(message);

        }
    }
}
