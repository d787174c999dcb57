/*
 * Static holder for one DefaultPageRouter set through init. route returns false while init has not
 * been called, and otherwise returns what the router reports.
 */
package com.mivaro.fwplus.base.components.pageroute;

import android.content.Context;
import android.os.Bundle;

import com.mivaro.fwplus.base.components.pageroute.impl.DefaultPageRouter;

/**
 * Holds the app's page router, set once at start.
 */
public class PageRouterUtils {

    private static DefaultPageRouter sPageRouter;

    public static void init(DefaultPageRouter pageRouter) {
        sPageRouter = pageRouter;
    }

    public static DefaultPageRouter getPageRouter() {
        return sPageRouter;
    }

    public static boolean route(Context context, int source, int adTypeCode, Bundle extras) {
        return sPageRouter != null && sPageRouter.route(context, source, adTypeCode, extras);
    }
}
