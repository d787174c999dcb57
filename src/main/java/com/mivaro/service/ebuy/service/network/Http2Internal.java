package com.mivaro.service.ebuy.service.network;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.network.HttpUrlFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The gateway's HTTPS setting: when on, http requests of the SDK are sent as https (hosts listed in the switch
 * "sp_https_blacklist" stay on http). HTTP/2 itself is negotiated by OkHttp over TLS.
 */
public class Http2Internal {

    private static final Http2Internal INSTANCE = new Http2Internal();

    private boolean mHttpsEnable;

    public static Http2Internal getInstance() {
        return INSTANCE;
    }

    public void setHttpsEnable(boolean enable) {
        mHttpsEnable = enable;
    }

    public boolean isHttpsEnable() {
        return mHttpsEnable;
    }

    /** Installs the http-to-https rewriting on the network caller when the setting is on. */
    public void configHttps2(Context context) {
        if (!mHttpsEnable || context == null) {
            return;
        }
        String blacklist = com.mivaro.service.ebuy.service.switchs.util.SwitchManager.getInstance(context)
                .getSwitchValue("sp_https_blacklist", "");
        List<String> hosts = new ArrayList<String>();
        if (blacklist.length() > 0) {
            hosts.addAll(Arrays.asList(blacklist.split(",")));
        }
        SuningCaller.getInstance().setHttpUrlModifier(new HttpUrlFilter(true, hosts));
    }
}
