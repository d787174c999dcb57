/*
 * Keeps a registry of services keyed by string and passes each application lifecycle event to
 * every registered service. The constructor registers three built-in services, after which more
 * can be added under new keys. serve finds a service by its key and hands it the request and
 * optional callback, returning false when no service is found.
 */
package com.mivaro.mobile.service;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.sale.SaleService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.system.NetConnectService;

import java.util.HashMap;
import java.util.Map;

public class ServerManager {

    private HashMap<String, Server> mServers;

    public ServerManager() {
        mServers = new HashMap<String, Server>();
        registeServer("device_info", new DeviceInfoService());
        registeServer("SALE", new SaleService());
        registeServer("net_connect", new NetConnectService());
    }

    public void registeServer(String key, Server server) {
        if (mServers == null) {
            throw new RuntimeException("ServerManager is not init");
        } else if (mServers.containsKey(key)) {
            throw new RuntimeException(key + " is registed");
        }
        mServers.put(key, server);
    }

    public void onApplicationCreate(SNApplication snApplication) {
        // HashMap iteration order is unspecified, so services cannot rely on being notified before
        // or after one another.
        for (Map.Entry<String, Server> entry : mServers.entrySet()) {
            entry.getValue().onApplicationCreate(snApplication);
        }
    }

    public void onApplicationExit(SNApplication snApplication) {
        for (Map.Entry<String, Server> entry : mServers.entrySet()) {
            entry.getValue().onApplicationExit(snApplication);
        }
    }

    public void onApplicationDestroy(SNApplication snApplication) {
        for (Map.Entry<String, Server> entry : mServers.entrySet()) {
            entry.getValue().onApplicationDestroy(snApplication);
        }
    }

    public Map getServerMap() {
        // This is the live map rather than a copy, so changes made through it alter what the
        // lifecycle methods and serve see.
        return mServers;
    }

    public SuningService getServer(String type) {
        // The cast throws ClassCastException if the registered Server is not a SuningService; an
        // unknown key returns null.
        return (SuningService) mServers.get(type);
    }

    public boolean serve(Context context, String type, String serverName, Bundle params) {
        return serve(context, type, serverName, params, null);
    }

    public boolean serve(Context context, String type, String serverName, Bundle params, ServeCallback callback) {
        boolean result = false;
        // An unknown key, or one registered with a null server, returns false without calling
        // anything.
        if (mServers.containsKey(type)) {
            Server server = mServers.get(type);
            if (server != null)
                result = server.serve(context, serverName, params, callback);
        }
        return result;
    }
}
