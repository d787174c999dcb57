package com.mivaro.mobile.service;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.service.ebuy.SNApplication;

/**
 * A service that the app registers by name: it hears the application's lifecycle and serves named requests.
 */
public interface Server {

    void onApplicationCreate(SNApplication application);

    void onApplicationExit(SNApplication application);

    void onApplicationDestroy(SNApplication application);

    boolean serve(Context context, String serviceName, Bundle bundle);

    boolean serve(Context context, String serviceName, Bundle bundle, ServeCallback callback);
}
