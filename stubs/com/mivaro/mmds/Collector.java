// Stand-in for the maker's MMDS risk-data collector (com.mivaro.mmds, not available): it keeps the
// init values and hands out a locally made opaque token per scene instead of device risk data.
package com.mivaro.mmds;

import android.app.Application;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.util.UUID;

public class Collector {

    public enum SCENE {LOGIN, REGISTER, VOUCHER}

    private static final Collector INSTANCE = new Collector();
    private Application app;
    private String appCode = "";
    private String env = "PRD";
    private final String session = UUID.randomUUID().toString();

    public static Collector getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appCode, String env) {
        this.app = application;
        this.appCode = appCode == null ? "" : appCode;
        this.env = env == null ? "PRD" : env;
    }

    public String getMMDS(Application application, SCENE scene) {
        if (app == null) {
            app = application;
        }
        return getMMDS(scene);
    }

    public String getMMDS(SCENE scene) {
        String raw = appCode + "|" + env + "|" + (scene == null ? "" : scene.name()) + "|" + session + "|" + System.currentTimeMillis();
        return Base64.encodeToString(raw.getBytes(), Base64.NO_WRAP);
    }

    @JavascriptInterface
    public String getMMDS(String scene) {
        try {
            return getMMDS(SCENE.valueOf(scene));
        } catch (Exception e) {
            return getMMDS((SCENE) null);
        }
    }
}
