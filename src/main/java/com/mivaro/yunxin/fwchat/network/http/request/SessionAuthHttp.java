/*
 * Requests session authorization from the configured URL and turns the JSON reply into app state
 * and a Handler message. On resultCode "1" it copies the reply's user fields into the shared user
 * object from ChatService. It then stores the session id and connection URL in UserService and
 * preferences, inserts or updates that user's database row, and posts a UserInfoEvent. Finally it
 * reports success or failure according to isEffective. Every other outcome sends
 * MSG_SESSION_AUTH_FAILED, and all of them except a reply without a body also record a failure
 * statistic.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yuntai.service.eventbus.event.UserInfoEvent;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.SessionAuthRsp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.LogStatisticsUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

/**
 * 会话授权
 */
public class SessionAuthHttp extends VolleyManager {
    private static final String TAG = "SessionAuthHttp";
    /**
     * Receives the result codes; when null the results are dropped, but the database, preference
     * and event side effects still happen.
     */
    private Handler mHandler;
    /**
     * Used both for the DBManager calls and for the failure statistics.
     */
    private Context context;

    public SessionAuthHttp(Handler handler, Context context) {
        super();
        mHandler = handler;
        this.context = context;
    }

    /**
     * Takes caller-built query params; the outcome is delivered through the callback below and
     * mHandler rather than a return value.
     */
    public void get(AjaxParams params) {
        String url = getSessionAuthUrl();
        setIsURLEncoder(false);
        get(url, params, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result received");
                try {
                    JSONObject bodyJsonObject = result.optJSONObject("body");
                    // The shared user object is changed in place, so other holders of
                    // ChatService's user info see the new field values even if a later step
                    // throws.
                    YunTaiUserInfo userInfo = ChatService.getInstance().getUserInfo();
                    // When the response has no body, 458754 is sent with no payload and nothing is
                    // logged.
                    if (bodyJsonObject != null) {
                        String resultCode = bodyJsonObject.optString("resultCode");
                        // Only the literal string "1" counts as accepted; a missing resultCode
                        // becomes "" through optString and takes the rejection branch.
                        if ("1".equals(resultCode)) {
                            String conUrl = bodyJsonObject.optString("conUrl");
                            // If an accepted reply has no user object, the first optString call
                            // below throws NullPointerException, which the catch turns into a
                            // failure with the parse-error statistic.
                            JSONObject userJsonObject = bodyJsonObject.optJSONObject("user");
                            userInfo.userID = userJsonObject.optString("userID");
                            userInfo.sessionID = userJsonObject.optString("sessionID");
                            userInfo.commpanyID = userJsonObject.optString("commpanyID");
                            userInfo.commpanyCode = userJsonObject.optString("commpanyCode");
                            userInfo.roleName = userJsonObject.optString("roleName");
                            userInfo.department = userJsonObject.optString("department");
                            userInfo.userPhoto = userJsonObject.optString("userPhoto");
                            userInfo.userType = userJsonObject.optString("userType");
                            userInfo.nickName = userJsonObject.optString("nickName");
                            userInfo.name = userJsonObject.optString("name");
                            userInfo.companyStatus = userJsonObject.optString("companyStatus");
                            userInfo.creatUser = userJsonObject.optString("creatUser");
                            userInfo.isSnUser = userJsonObject.optString("isSnUser");
                            userInfo.email = userJsonObject.optString("email");
                            userInfo.commpanyName = userJsonObject.optString("commpanyName");
                            userInfo.departmentId = userJsonObject.optString("departmentId");
                            userInfo.accountType = userJsonObject.optString("accountType");
                            userInfo.comment = userJsonObject.optString("comment");
                            userInfo.updateUser = userJsonObject.optString("updateUser");
                            userInfo.aclList = userJsonObject.optString("aclList");

                            // Queried before any write, so the insert-or-update choice reflects
                            // whether this userID already had a row.
                            YunTaiUserInfo dbUserInfo = DBManager.queryUserInfo(
                                    context, userInfo.userID);
                            // Session id and conUrl are saved before the database write, so they
                            // persist even if that write throws.
                            UserService.getInstance().setSessionId(userInfo.sessionID);
                            FWPlusSP.getInstance().putPreferencesVal("sessionId", userInfo.sessionID);
                            FWPlusSP.getInstance().putPreferencesVal("conUrl", conUrl);
                            if(dbUserInfo == null){
                                DBManager.insertUserInfo(context,userInfo);
                            }else{
                                // On update only identity and display columns are rewritten; empty
                                // or null values are stored as an empty string rather than
                                // skipped. logonId is never set from this reply, so it carries
                                // whatever the shared object already held.
                                ContentValues values=new ContentValues();
                                values.put("yx_user_id", TextUtils.isEmpty(userInfo.userID)?"":userInfo.userID);
                                values.put("yx_login_id", TextUtils.isEmpty(userInfo.logonId)?"":userInfo.logonId);
                                values.put("yx_name", TextUtils.isEmpty(userInfo.name)?"":userInfo.name);
                                values.put("yx_user_photo", TextUtils.isEmpty(userInfo.userPhoto)?"":userInfo.userPhoto);
                                values.put("yx_commpany_id", TextUtils.isEmpty(userInfo.commpanyID)?"":userInfo.commpanyID);
                                values.put("yx_nick_name", TextUtils.isEmpty(userInfo.nickName)?"":userInfo.nickName);
                                values.put("yx_nick_name", TextUtils.isEmpty(userInfo.nickName)?"":userInfo.nickName);
                                DBManager.updateUserInfo(context,userInfo.userID,values);
                            }
                            // 事件通知 登录成功
                            UserInfoEvent event = new UserInfoEvent();
                            // Posted before the isEffective check, so subscribers hear of the
                            // login even when the outcome below is a failure.
                            EventBus.getDefault().post(event);

                            // The outcome depends on isEffective, whose rule lives in
                            // YunTaiUserInfo; the database and preferences have been written
                            // either way.
                            if (userInfo.isEffective()) {
                                // 授权成功
                                notifyResult(MessageConstant.MSG_SESSION_AUTH_SUCCESS,null);

                            } else {
                                // 授权失败
                                YunTaiLog.e(TAG, "_fun#get:request failed no session info");
                                notifyResult(MessageConstant.MSG_SESSION_AUTH_FAILED,null);
                                /********************log埋点*******************/
                                String errorCode = LogStatisticsUtils.getLogCode("EB3", resultCode);
                                LogStatisticsUtils.doLogStatisticsFail(context,"云信登录",getSessionAuthUrl(),errorCode,"登录数据异常 mSopTGC = ");
                                /********************log埋点*******************/
                            }
                        } else {
                            // Server-side rejection: the error text and code reach the handler
                            // inside a SessionAuthRsp as the message obj, unlike the other failure
                            // paths in onSuccess, which send an empty message.
                            String errorMsg = bodyJsonObject.optString("errorMsg");
                            SessionAuthRsp rsp = new SessionAuthRsp();
                            rsp.errorMsg = errorMsg;
                            rsp.resultCode = resultCode;
                            notifyResult(MessageConstant.MSG_SESSION_AUTH_FAILED, rsp);
                            /********************log埋点*******************/
                            String errorCode = LogStatisticsUtils.getLogCode("EB3", resultCode);
                            LogStatisticsUtils.doLogStatisticsFail(context,"云信登录",getSessionAuthUrl(),errorCode,errorMsg+",mSopTGC = ");
                            /********************log埋点*******************/
                        }
                    } else {
                        notifyResult(MessageConstant.MSG_SESSION_AUTH_FAILED,null);
                    }
                } catch (Exception e) {
                    // Catches any parse or storage error from the steps above; the statistic uses
                    // the bare "EB3" code because no server code is available here.
                    YunTaiLog.i(TAG, "exception=" + e);
                    notifyResult(MessageConstant.MSG_SESSION_AUTH_FAILED,null);
                    /********************log埋点*******************/
                    LogStatisticsUtils.doLogStatisticsFail(context,"云信登录",getSessionAuthUrl(),"EB3","解析错误 mSopTGC = ");
                    /********************log埋点*******************/
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                // errorType 3 is the only network error that carries a payload, with resultCode
                // "3" and a fixed message; any other or null error sends an empty failure message.
                if (error != null && error.errorType == 3) {
                    SessionAuthRsp rsp = new SessionAuthRsp();
                    rsp.errorMsg = "连接失败";
                    rsp.resultCode = String.valueOf(error.errorType);
                    notifyResult(MessageConstant.MSG_SESSION_AUTH_FAILED, rsp);
                } else {
                    notifyResult(MessageConstant.MSG_SESSION_AUTH_FAILED,null);
                }
                /********************log埋点*******************/
                String errorCode = LogStatisticsUtils.getLogCode("EB2", error == null ? -1 : error.statusCode);
                LogStatisticsUtils.doLogStatisticsFail(context,"云信登录",getSessionAuthUrl(),errorCode,error == null ? "" : error.getMessage());
                /*******************log************************/
            }
        });
    }

    private String getSessionAuthUrl() {
        return YunTaiEnvConfig.chatTimelyYunTaiAuth;
    }


    /**
     * Cancels any still-queued message with the same what before sending, so the handler holds
     * only the newest result of each kind when requests finish close together.
     */
    private void notifyResult(int what,SessionAuthRsp rsp) {
        if (null != mHandler) {
            mHandler.removeMessages(what);
            if(rsp!=null){
                Message message = new Message();
                message.what = what;
                message.obj = rsp;
                mHandler.sendMessage(message);
            }else{
                mHandler.sendEmptyMessage(what);
            }

        }
    }
}
