package com.mivaro.mobile.service;

import android.os.Bundle;

/**
 * Hears the outcome of a {@link Server#serve} request.
 */
public interface ServeCallback {

    void onServeResult(boolean success, Bundle result);
}
