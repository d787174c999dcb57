package com.mivaro.mobile.module;

import android.os.Bundle;

/**
 * Told whether a page route found its page.
 */
public interface IRouteListener {

    void onRoutSuccess(int biSource, int pageRouterId, Bundle bundle);

    void onRoutFail(int biSource, int pageRouterId, Bundle bundle);
}
