package com.mivaro.mobile.ucwv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.module.ModuleManager;
import com.mivaro.mobile.pageroute.PRer;
import com.mivaro.mobile.ucwv.ui.WebViewActivity;

/**
 * The in-app web page module (page router module 11): routes 110001 and 1002 open a url in
 * WebViewActivity. The url comes in the extras as "background" or "adId".
 */
public class WebViewModule extends BaseModule {

    public static final int PAGE_WEBVIEW = 110001;
    public static final int PAGE_WEBVIEW_OLD = 1002;

    private static WebViewModule sInstance;

    public WebViewModule() {
        sInstance = this;
    }

    public static WebViewModule getInstance() {
        return sInstance;
    }

    @Override
    protected void registerRouter(ModuleManager moduleManager) {
        moduleManager.registerPageRouter(this, new PRer() {
            @Override
            public boolean route(Context context, int source, int adTypeCode, Bundle extras) {
                if (adTypeCode != PAGE_WEBVIEW && adTypeCode != PAGE_WEBVIEW_OLD) {
                    return false;
                }
                String url = extras == null ? null : extras.getString("background");
                if (TextUtils.isEmpty(url) && extras != null) {
                    url = extras.getString(KEY_ADID);
                }
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                Intent intent = new Intent(context, WebViewActivity.class);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                intent.putExtra("background", url);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
        });
    }
}
