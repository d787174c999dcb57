/*
 * Routes a numeric page code to the page-router handlers registered for its module. The
 * four-argument route stores the source in the extras and derives a module id from the first two
 * digits of a six-digit code, or asks the I4PageRouter fallback for one. It then calls the
 * five-argument route, which applies PRUtils.handleRedirectRouter and tries each registered PRer
 * in registration order until one returns true. Codes with no positive module id go to the
 * fallback's own route. Failures are reported through BPSTools.fail. registerPRer and
 * set4PageRouter must run before route for dispatch to find anything.
 */
package com.mivaro.mobile.pageroute;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.R;
import com.mivaro.mobile.ebuy.snsdk.statistics.BPSTools;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * page router manager
 */
public class PRManager {
    /**
     * ad type code size
     */
    public static final int MODULE_PAGE_ROUTER_ADTYPECODE_SIZE = 6;
    /**
     * registered PRers by module id
     */
    private HashMap<Integer, List<PRer>> mPRers = new HashMap<Integer, List<PRer>>();

    /**
     * Fallback router that resolves module ids for codes that are not six digits, and that handles
     * codes whose module id stays non-positive; may be null.
     */
    private I4PageRouter mI4PageRouter;


    /**
     * @param pageRouterId
     * @param prer
     */
    public void registerPRer(Integer pageRouterId, PRer prer) {
        if (mPRers == null) {
            throw new RuntimeException("mPRers is not init");
        }

        // Registering the same PRer twice adds it twice, so it would be asked twice per request.
        if (mPRers.containsKey(pageRouterId)) {
            List<PRer> prers = mPRers.get(pageRouterId);
            prers.add(prer);
        } else {
            List<PRer> prers = new ArrayList<PRer>();
            prers.add(prer);
            mPRers.put(pageRouterId, prers);
        }

    }

    /**
     * @param i4Router
     */
    public void set4PageRouter(final I4PageRouter i4Router) {
        mI4PageRouter = i4Router;
    }

    /**
     * @param context
     * @param moduleId
     * @param pageRouterId
     * @param extras
     * @return
     */
    public boolean route(Context context, int source, int moduleId, int pageRouterId, Bundle extras) {
        // handleRedirectRouter returns the bundle it was given, possibly with moduleId 11 and
        // adTypeCode 110001 written into it, so the redirect also changes the caller's bundle.
        Bundle handledExtras = PRUtils.handleRedirectRouter(context, extras);
        if (handledExtras != null) {
            int redirectModuleId = handledExtras.getInt("moduleId");
            // Bundle.getInt returns 0 for a missing key, so only a positive redirect value
            // overrides the arguments.
            if (redirectModuleId > 0) {
                moduleId = redirectModuleId;
            }
            int redirectRouterId = handledExtras.getInt("adTypeCode");
            if (redirectRouterId > 0) {
                pageRouterId = redirectRouterId;
            }
        }
        boolean isSuccess;
        if (mPRers.containsKey(moduleId)) {
            List<PRer> prers = mPRers.get(moduleId);
            // registerPRer is the only writer of mPRers and always stores a new list, so a null
            // list here would need outside tampering.
            if (prers != null) {
                isSuccess = false;

                // The size is read once, so handlers registered during this loop are not tried for
                // this request.
                for (int i = 0, len = prers.size();
                     i < len;
                     i++) {
                    PRer pre = prers.get(i);

                    isSuccess = pre.route(context, source, pageRouterId, handledExtras);
                    if (isSuccess) {
                        break;
                    }
                }

                // An empty handler list also ends here with isSuccess false and is reported as
                // "prer handle fail".
                if (!isSuccess) {
                    String eventName = context.getApplicationContext().getString(R.string.emodule_page_route);
                    BPSTools.fail(context, eventName, "", "", "prer handle fail");
                }

            } else {

                String eventName = context.getApplicationContext().getString(R.string.emodule_page_route);
                BPSTools.fail(context, eventName, "", "", "prer is null");
                isSuccess = false;
            }

        } else {
            String eventName = context.getApplicationContext().getString(R.string.emodule_page_route);
            BPSTools.fail(context, eventName, "", "", "not contains prer");
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * route.
     *
     * @param context     the context
     * @param source      the source
     * @param adTypeCode  the ad type code
     * @param extrasFinal the extras final
     * @return true, if successful
     */
    public boolean route(Context context, int source, int adTypeCode, final Bundle extrasFinal) {
        // A null bundle is replaced so KEY_SOURCE can be stored and handlers never receive null; a
        // non-null bundle from the caller is modified in place.
        Bundle extras = extrasFinal;
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt(PRer.KEY_SOURCE, source);

        int moduleId = -1;
        int pageRouterId;

        String adTypeCodeStr = String.valueOf(adTypeCode);

        boolean isRoute = false;
        String adId = "";

        if (TextUtils.isEmpty(adTypeCodeStr)) {
            SuningLog.e("adTypeCode is illegal");
            String eventName = context.getApplicationContext().getString(R.string.emodule_page_route);
            BPSTools.fail(context, eventName, "", "", "adTypeCode is illegal");
            isRoute = false;
        } else {
            adTypeCodeStr = adTypeCodeStr.trim();
            // Example: 252013 becomes "252013", its first two characters "25" give moduleId 25,
            // and pageRouterId stays the full 252013; a seven-digit code goes to the fallback
            // instead.
            if (adTypeCodeStr.length() == MODULE_PAGE_ROUTER_ADTYPECODE_SIZE) {
                pageRouterId = adTypeCode;
                String moduleIdStr = adTypeCodeStr.substring(0, 2);
                moduleId = Integer.valueOf(moduleIdStr);
            } else {
                pageRouterId = adTypeCode;
                if (mI4PageRouter != null) {
                    // With no fallback router, moduleId stays -1 and the code falls through to the
                    // failure branch below.
                    moduleId = mI4PageRouter.obtain4PRModule(adTypeCode);
                }
            }

            if (moduleId > 0) {
                isRoute = route(context, source, moduleId, pageRouterId, extras);
            } else {
                if (extras != null) {
                    // adId stays the empty string when the extras carry no KEY_ADID.
                    if (extras.containsKey(PRer.KEY_ADID)) {
                        adId = extras.getString(PRer.KEY_ADID);
                    }
                }

                if (mI4PageRouter != null) {
                    mI4PageRouter.route(context, source, pageRouterId, adId, extras);
                    // The fallback's route returns nothing, so success is assumed as soon as it is
                    // called.
                    isRoute = true;
                } else {
                    String eventName = context.getApplicationContext().getString(R.string.emodule_page_route);
                    BPSTools.fail(context, eventName, "", "", "I4PageRouter is null");
                    isRoute = false;
                }

            }

        }
        return isRoute;
    }

}
