/*
 * Builds one intent from an ad type and an optional link, then starts it from the given context
 * or, if that is null, from the one given at construction.
 */
package com.mivaro.fwplus.base.components.pageroute.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyConstants;
import com.mivaro.fwplus.my.setttings.FwpWebViewActivity;
import com.mivaro.fwplus.my.setttings.PrivacyActivity;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.mobile.pagerule.PageConstant;

/**
 * Opens the page an ad or a push names: a web address goes to the app's web page, the privacy
 * setting 100014 to the privacy page, anything else to the main screen (the messages routes 1008
 * and 240001 to its messages tab).
 */
public class DefaultPageRouter extends BasePageRouter {

    /**
     * The extras key that carries the link, read by the overridden route.
     */
    public static final String KEY_HREF = "adId";

    private final Context mContext;

    public DefaultPageRouter(Context context) {
        mContext = context;
    }

    @Override
    public boolean route(Context context, int source, int adTypeCode, Bundle extras) {
        // The int type is turned into its decimal string so it can be compared with the page codes
        // below.
        String href = extras != null ? extras.getString(KEY_HREF) : null;
        return route(context, source, String.valueOf(adTypeCode), href, extras);
    }

    public boolean route(int module, String adType, String href, Bundle bundle) {
        return route(mContext, module, adType, href, bundle);
    }

    private boolean route(Context context, int module, String adType, String href, Bundle bundle) {
        Context ctx = context != null ? context : mContext;
        Intent intent;
        // Checked first, so an http or https link wins over any ad type. The check is
        // case-sensitive, so an upper-case scheme falls through to the other branches.
        if (!TextUtils.isEmpty(href) && (href.startsWith("http://") || href.startsWith("https://"))) {
            intent = new Intent(ctx, FwpWebViewActivity.class);
            intent.putExtra("url", href);
        } else if (String.valueOf(PageConstant.EbuyPageCode.PAGE_PRIVACY_SETTING).equals(adType)) {
            intent = new Intent(ctx, PrivacyActivity.class);
        } else {
            intent = new Intent(ctx, MainActivity.class);
            // Other types open the main screen on whatever tab its own intent handling picks,
            // which is home when no index is given.
            if (String.valueOf(MyebuyConstants.PAGE_NEWS).equals(adType)
                    || String.valueOf(PageConstant.YunXinPageCode.PAGE_MSG_CENTER).equals(adType)) {
                intent.putExtra("index", MainActivity.TAB_MESSAGE);
            }
        }
        if (bundle != null) {
            // The caller's bundle is copied after the index, so a bundle that carries its own
            // index replaces it.
            intent.putExtras(bundle);
        }
        // Needed because the context may be an application context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        // The result is true on every path; a failure in startActivity is thrown rather than
        // returned as false.
        return true;
    }
}
