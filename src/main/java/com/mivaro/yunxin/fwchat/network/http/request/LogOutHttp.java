/*
 * Logs the current user out with a GET request carrying the user, session, company and action
 * flag, plus the fixed values checkDO "1" and deviceType "3". When body.resultCode is "1" and
 * YunTaiChatConfig holds user info, it marks that info with status "4", sends what 1000 carrying
 * the parsed response body, clears the login flag, and posts a TYPE_LOGOUT UserEvent. A different
 * result code sends -1000 and records a failure statistic coded from "EB3". A network failure
 * sends -1000 and records one coded from "EB2". The Context is needed in every case, because both
 * the config and the statistics calls take it.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yuntai.service.eventbus.event.EventBusProvider;
import com.mivaro.yuntai.service.eventbus.event.UserEvent;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.UpdateCustServiceBody;
import com.mivaro.yunxin.fwchat.network.http.bean.UpdateCustServiceResp;
import com.mivaro.yunxin.fwchat.utils.LogStatisticsUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

/**
 * 云信注销接口
 */
public class LogOutHttp extends VolleyManager {

    private static final String TAG = "LogOutHttp";
    private Context context;
    /**
     * Optional; notifyResult skips sending when it is null, as with the Context-only constructor.
     */
    private Handler mHandler;

    public LogOutHttp(Context context) {
        this.context = context;
    }

    public LogOutHttp(Handler handler,Context context) {
        mHandler = handler;
        this.context = context;
    }

    public void get(String userID, String sessionID, String commanyID, String actionFlag) {

        String url = getSessionAuthUrl();

        AjaxParams params = new AjaxParams();
        params.put("userID", userID);
        params.put("sessionID", sessionID);
        params.put("commanyID", commanyID);
        params.put("actionFlag", actionFlag);
        params.put("checkDO", "1");
        params.put("deviceType", "3");

        setIsURLEncoder(false);

        get(url, params, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);

                YunTaiLog.i(TAG, "result= " + result);

                try {
                    JSONObject bodyJsonObject = result.optJSONObject("body");

                    // When the body is absent, none of the branches below run, so no message is
                    // sent.
                    if (bodyJsonObject != null) {
                        String resultCode = bodyJsonObject.optString("resultCode");

                        YunTaiLog.i(TAG, "resultCode= " + resultCode);

                        if ("1".equals(resultCode)) {

                            // When no user info is stored, the success branch sends nothing and
                            // leaves the login flag as it was.
                            YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(context).getUserInfo();

                            if(userInfo != null){
                                // Sets the status on the object returned by getUserInfo before any
                                // listener reacts to the logout.
                                userInfo.userStatus = "4";
                                // The Handler is told first, then the login flag is cleared, then
                                // the logout event is posted. Handlers running later on the
                                // message queue may therefore already see the logged-out state.
                                notifyResult(mHandler,1000,
                                        getUpdateCustServiceResp(result));
                                YunTaiChatConfig.getInstance(context).setLogin(false);
                                EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGOUT));
                            }
                        } else {
                            notifyResult(mHandler,-1000,
                                    null);

                            String errorMsg = bodyJsonObject.optString("errorMsg");

                            //log cloud
                            String code = LogStatisticsUtils.getLogCode("EB3", resultCode);
                            LogStatisticsUtils.doLogStatisticsFail(context,
                                    "云信退出登录", getSessionAuthUrl(), code, errorMsg);
                        }

                    }

                } catch (Exception e) {

                    YunTaiLog.i(TAG, "exception=" + e);
                    notifyResult(mHandler,-1000,
                            null);

                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);

                YunTaiLog.i(TAG, "error= " + error);

                notifyResult(mHandler,-1000,
                        null);
                //log cloud
                String code = LogStatisticsUtils.getLogCode("EB2", error == null ? -1 : error.statusCode);
                LogStatisticsUtils.doLogStatisticsFail(context,
                        "云信退出登录", getSessionAuthUrl(), code, error == null ? "" : error.getMessage());

            }
        });

    }

    private String getSessionAuthUrl() {
        return YunTaiEnvConfig.chatTimelyYunTaiLogOut;
    }

    /**
     * Maps the whole response JSON through Gson into UpdateCustServiceResp and returns only its
     * body. A null input, a Gson exception or a null mapping all yield null, so what 1000 can
     * carry a null obj.
     */
    public UpdateCustServiceBody getUpdateCustServiceResp(JSONObject result) {
        if (result == null) {
            return null;
        }

        UpdateCustServiceBody updateCustServiceBody = null;
        UpdateCustServiceResp updateCustServiceResp = null;
        try {
            Gson gson = new Gson();
            updateCustServiceResp = gson.fromJson(result.toString(), UpdateCustServiceResp.class);

            if (updateCustServiceResp != null) {
                updateCustServiceBody = updateCustServiceResp.getBody();
            }

        } catch (Exception e) {
            YunTaiLog.i(TAG, "getUpdateCustServiceResp occurred exception");
        }

        return updateCustServiceBody;
    }

    /**
     * Unlike the other request classes, this uses obtainMessage and always sends with obj set,
     * even when obj is null.
     */
    private void notifyResult(Handler handler,int what, Object object) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.obj = object;
            handler.sendMessage(msg);
        }
    }

}
