package com.mivaro.mobile.pageroute;

import android.content.Context;
import android.os.Bundle;

/**
 * Routes the old four-digit page codes: tells which module serves a code, and opens the pages
 * no module serves.
 */
public interface I4PageRouter {

    /**
     * @return the module id for the code, or a value of 0 or less when no module serves it
     */
    int obtain4PRModule(int adTypeCode);

    void route(Context context, int source, int adTypeCode, String adId, Bundle extras);
}
