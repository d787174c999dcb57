/*
 * Reads the media video switch flag from the server and saves it to preferences. get sends an
 * empty parameter set to a URL from the env config. The callback takes body.operateFlag as a
 * string and passes it, with the given Context, to YunxinPreferenceUtil.setVedioSwitch. Callers
 * see the result only through the stored preference, not through a return value.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.network.http.bean.TransferPersonalListResp;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.YunxinPreferenceUtil;

import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class GetMediaVedioSwitchHttp extends VolleyManager {

    private static final String TAG = "GetMediaVedioSwitchHttp";

    private OnGetPersonalListListener listener;

    private Handler mHandler;

    public GetMediaVedioSwitchHttp(Handler handler) {
        this.mHandler = handler;
    }

    public GetMediaVedioSwitchHttp(OnGetPersonalListListener listener) {
        this.listener = listener;
    }

    /**
     * The parameter named Context is the instance used for the preference write. It is final so
     * that the anonymous callback can capture it.
     */
    public void get(final Context Context) {
        AjaxParams ajaxParams = new AjaxParams();
        YunTaiLog.i(TAG, "_fun#get: params = " + ajaxParams);
        String url = getUrl();
        setIsURLEncoder(false);
        get(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    // A missing body causes a NullPointerException, and a missing operateFlag
                    // makes getString throw. Both are caught and leave the stored switch
                    // unchanged.
                    String vedio_switch = result.optJSONObject("body").getString("operateFlag");
                    YunxinPreferenceUtil.setVedioSwitch(Context, vedio_switch);
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                // Network errors only log, so the previously stored switch value stays in effect.
                YunTaiLog.i(TAG, "error= " + error);
            }
        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.mediaVedioSwitch;
    }

    private void notifyResult(int what, List<TransferPersonalListResp> personalList) {
        if (mHandler != null) {
            if (personalList != null) {
                Message message = new Message();
                message.what = what;
                message.obj = personalList;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(what);
            }
        }
    }

    public interface OnGetPersonalListListener {
        public void onSuccess(List<TransferPersonalListResp> personalList);

        public void onFailed();
    }
}
