/*
 * Process-wide holder for the Context the network layer uses. initContext stores it, initialize
 * passes it to VolleyCaller, and VolleyManager reads it when building headers, so initContext must
 * run first.
 */
package com.mivaro.openplatform.sdk.net;

import android.content.Context;

import com.mivaro.openplatform.sdk.net.volley.VolleyCaller;

public class VolleyInitialize {

    private static VolleyInitialize sInstance;
    private Context                 mContext;

    public VolleyInitialize() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized VolleyInitialize getInstance() {
        if (sInstance == null) {
            sInstance = new VolleyInitialize();
        }
        return sInstance;
    }

    public Context getmContext() {
        return mContext;
    }

    public void initContext(Context context) {
        mContext = context;
    }

    public void initialize() {
        VolleyCaller.getInstance().init(mContext);
    }
}
