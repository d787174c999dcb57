package com.mivaro.fwplus.config;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mivaro.fwplus.config.network.NetworkConstants;

/**
 * Chooses the server environment of NetworkConstants from the manifest meta-data ENV_SERVICE
 * (prd, pre, sit, prexg or local) and ENV_CLIENT. The system property mivaro.env wins over the
 * meta-data (tests), as it does for the SDK's SuningUrl. "local" is the stand-in servers, whose
 * base address comes from the system property mivaro.stub.url, else the meta-data STUB_SERVER.
 * Anything else, or nothing, is production.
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
        envService = System.getProperty("mivaro.env", envService);
        stubServer = System.getProperty("mivaro.stub.url", stubServer);

        if ("pre".equalsIgnoreCase(envService)) {
            NetworkConstants.setServiceEnv(NetworkConstants.PRE_TYPE);
        } else if ("sit".equalsIgnoreCase(envService)) {
            NetworkConstants.setServiceEnv(NetworkConstants.SIT_TYPE);
        } else if ("prexg".equalsIgnoreCase(envService)) {
            NetworkConstants.setServiceEnv(NetworkConstants.PREXG_TYPE);
        } else if ("local".equalsIgnoreCase(envService) && stubServer != null && stubServer.length() > 0) {
            NetworkConstants.setServiceEnv(NetworkConstants.LOCAL_TYPE, stubServer);
        } else {
            NetworkConstants.setServiceEnv(NetworkConstants.PRD_TYPE);
        }
        if (envClient != null) {
            NetworkConstants.setClientEnv(envClient);
        }
    }
}
