package com.mivaro.fwplus.config;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mivaro.fwplus.config.network.NetworkConstants;

/**
 * Chooses the server environment of NetworkConstants from the manifest meta-data ENV_SERVICE
 * (prd, pre, sit, prexg or stub) and ENV_CLIENT. A system property of the same name wins over the
 * meta-data (tests). "stub" takes its base address from STUB_SERVER (system property, else
 * meta-data). Anything else, or nothing, is production.
 */
public class EnvConfig {

    public void init(Application app) {
        String envService = null;
        String envClient = null;
        String stubServer = null;
        ApplicationInfo info = null;
        try {
            info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (info != null && info.metaData != null) {
            envService = info.metaData.getString("ENV_SERVICE");
            envClient = info.metaData.getString("ENV_CLIENT");
            stubServer = info.metaData.getString("STUB_SERVER");
        }
        envService = System.getProperty("ENV_SERVICE", envService);
        stubServer = System.getProperty("STUB_SERVER", stubServer);

        if ("pre".equalsIgnoreCase(envService)) {
            NetworkConstants.setServiceEnv(NetworkConstants.PRE_TYPE);
        } else if ("sit".equalsIgnoreCase(envService)) {
            NetworkConstants.setServiceEnv(NetworkConstants.SIT_TYPE);
        } else if ("prexg".equalsIgnoreCase(envService)) {
            NetworkConstants.setServiceEnv(NetworkConstants.PREXG_TYPE);
        } else if ("stub".equalsIgnoreCase(envService) && stubServer != null && stubServer.length() > 0) {
            NetworkConstants.setServiceEnv(NetworkConstants.STUB_TYPE, stubServer);
        } else {
            NetworkConstants.setServiceEnv(NetworkConstants.PRD_TYPE);
        }
        if (envClient != null) {
            NetworkConstants.setClientEnv(envClient);
        }
    }
}
