/*
 * Posts the request that fetches a TGC token. The single, eagerly created instance builds form
 * parameters whose bizParams field is a JSON envelope holding an empty sn_request object. It posts
 * them to the router path under the environment's base URL, using a new VolleyManager for each
 * call, and leaves result handling to the supplied callback.
 */
package com.mivaro.service.msop.service.user.controller;

import android.content.Context;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;
import com.mivaro.service.msop.utils.MsopEnvConfig;

/**
 * Token操作控制器
 */
public class TGCController {
    private static final TGCController ourInstance = new TGCController();

    public static TGCController getInstance() {
        return ourInstance;
    }

    private TGCController() {

    }

    /**
     * 获取TGC Token
     * 
     * @param context
     * @param ajaxCallBack
     */
    public void getCookieTGC(Context context, AjaxCallBack ajaxCallBack) {
        AjaxParams params = new AjaxParams();
        params.put("bizParams", "{\"sn_request\":{}}");

        String url = MsopEnvConfig.getInstance().getBaseUrl(context) + "router/suning.custom.sopTGC.get";

        VolleyManager manager = new VolleyManager();
        manager.post(url, params, ajaxCallBack);
    }

}
