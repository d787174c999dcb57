/*
 * Requests the price entries for one part number by POSTing empty parameters to the
 * viewTrackPriceList URL with the part number appended. The reply is read as a top-level JSON
 * array and parsed into ViewTrackPriceListResp objects. The list goes to the Handler as
 * GET_TRACK_PRICE_LIST_SUCCESS, or to the listener, depending on the constructor. Network errors
 * and parse errors both produce GET_TRACK_PRICE_LIST_FAIL or onFailed.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.network.http.bean.ViewTrackPriceListResp;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewTrackPriceListHttp extends VolleyManager {
    private static final String TAG = "ViewTrackPriceListHttp";
    private Handler mHandler;
    /**
     * Each successful parse assigns a new list here, so lists returned earlier keep their
     * contents.
     */
    private List<ViewTrackPriceListResp> priceList = new ArrayList<>();
    private OnGetPersonalListListener listener;

    public ViewTrackPriceListHttp(Handler handler) {
        this.mHandler = handler;
    }

    public ViewTrackPriceListHttp(OnGetPersonalListListener listener) {
        this.listener = listener;
    }

    /**
     * 请求
     */
    public void get(String partNumber) {

        AjaxParams params = new AjaxParams();
        // The part number is appended to the base URL as raw text. For example, "123" is added
        // as-is, and a null argument becomes the characters "null".
        String url = getUrl() + partNumber;

        // 是否对URL封装
        setIsURLEncoder(false);
        // 进行http请求
        post(url, params, new AjaxCallBack<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    priceList = new ArrayList<>();
                    // A null result throws NullPointerException here, and an empty array produces
                    // an empty list that is still reported as success.
                    for (int i = 0; i < result.length(); i++) {
                        // A non-object element makes getJSONObject throw, which discards all
                        // entries parsed so far and takes the failure path.
                        JSONObject jsonTraceRecord = result.getJSONObject(i);
                        ViewTrackPriceListResp chatGroupPersonalResp = new ViewTrackPriceListResp();
                        chatGroupPersonalResp.bizCode = jsonTraceRecord.optString("bizCode");
                        chatGroupPersonalResp.price = jsonTraceRecord.optString("price");
                        chatGroupPersonalResp.cmmdtyCode = jsonTraceRecord.optString("cmmdtyCode");
                        chatGroupPersonalResp.cmmdtyType = jsonTraceRecord.optString("cmmdtyType");
                        chatGroupPersonalResp.priceType = jsonTraceRecord.optString("priceType");
                        chatGroupPersonalResp.snPrice = jsonTraceRecord.optString("snPrice");
                        priceList.add(chatGroupPersonalResp);
                    }
                    // The Handler is notified first, then the listener, with the same list
                    // instance.
                    notifyResult(MessageConstant.GET_TRACK_PRICE_LIST_SUCCESS, priceList);
                    if (null != listener) {
                        listener.onSuccess(priceList);
                    }
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                    notifyResult(MessageConstant.GET_TRACK_PRICE_LIST_FAIL, null);
                    if (null != listener) {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                notifyResult(MessageConstant.GET_TRACK_PRICE_LIST_FAIL, null);
                if (null != listener) {
                    listener.onFailed();
                }
            }
        });
    }


    private String getUrl() {
        return YunTaiEnvConfig.viewTrackPriceList;
    }

    /**
     * 通知结果
     *
     * @param what
     * @param payList
     */
    private void notifyResult(int what, List<ViewTrackPriceListResp> payList) {
        // When built with a listener, mHandler is null and nothing is sent.
        if (mHandler != null) {
            // 发送结果
            Message msg = new Message();
            msg.what = what;
            if (null != payList) {
                msg.obj = payList;
                mHandler.sendMessage(msg);
            } else {
                // Unlike the track-list request, failure carries an empty string and no server
                // error text.
                msg.obj = "";
                mHandler.sendMessage(msg);
            }

        }
    }

    /**
     * 回调接口
     */
    public interface OnGetPersonalListListener {
        /**
         * 成功方法
         *
         * @param list
         */
        void onSuccess(List<ViewTrackPriceListResp> list);

        /**
         * This is called for transport failures and for any exception thrown during parsing or
         * during the success callback.
         */
        void onFailed();
    }
}
