/*
 * Base for SDK services: it stores the SNApplication passed to onApplicationCreate for
 * getSNApplication, and its exit and destroy hooks do nothing. The three-argument serve forwards
 * with a null callback, so a subclass that handles requests overrides only the four-argument one.
 */
package com.mivaro.service.ebuy.service.base;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.mobile.service.ServeCallback;
import com.mivaro.service.ebuy.SNApplication;

/**
 * A service that keeps its application and serves no named requests; services override what they need.
 */
public abstract class BaseSuningService implements SuningService {

    /**
     * Null until onApplicationCreate runs.
     */
    private SNApplication mApplication;

    public SNApplication getSNApplication() {
        return mApplication;
    }

    @Override
    public void onApplicationCreate(SNApplication application) {
        mApplication = application;
    }

    @Override
    public void onApplicationExit(SNApplication application) {
    }

    @Override
    public void onApplicationDestroy(SNApplication application) {
    }

    @Override
    public boolean serve(Context context, String serviceName, Bundle bundle) {
        return serve(context, serviceName, bundle, null);
    }

    @Override
    public boolean serve(Context context, String serviceName, Bundle bundle, ServeCallback callback) {
        // False means the request was not handled.
        return false;
    }
}
