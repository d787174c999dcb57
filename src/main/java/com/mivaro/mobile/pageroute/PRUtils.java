package com.mivaro.mobile.pageroute;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.util.ApkUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

/**
 * PageRouter utils.
 */
@SuppressWarnings("unused")
public class PRUtils {

    /**
     * Handle redirect router.
     *
     * @param context the context
     * @param extras  the extras
     * @return the bundle
     */
    public static Bundle handleRedirectRouter(Context context, Bundle extras) {
        // Returns the same bundle, changed in place when redirected; null in gives null out.
        Bundle extrasPR = extras;
        if (context != null) {
            // The switch defaults to "1", so the redirect is on unless configured off.
            String CIFAdTypeSwitch = SwitchManager.getInstance(context).getSwitchValue("CIFAdtypeSwitch", "1");
            if ("1".equals(CIFAdTypeSwitch)) {
                if (extrasPR != null) {
                    if (extrasPR.containsKey("adAV")) {
                        String adAV = extrasPR.getString("adAV");
                        String adUrl = extrasPR.getString("adUrl");
                        String cuVersion = ApkUtil.getVersionName(context);
                        if (!TextUtils.isEmpty(adAV) && !TextUtils.isEmpty(adUrl) && !TextUtils.isEmpty(cuVersion)) {
                            // Only ads whose URL contains this host, compared in lower case.
                            if (adUrl.toLowerCase().contains("shop.example")) {
                                // current version is older than the one the ad requires: open the url in a web page
                                if (ApkUtil.compareVersion(cuVersion, adAV) == -1) {
                                    // Rewrites the target to the web view page (110001, module 11)
                                    // with the URL as adId. PRManager.route reads these keys.
                                    extrasPR.putInt("adTypeCode", 110001);
                                    extrasPR.putString(PRer.KEY_ADID, adUrl);
                                    extrasPR.putInt("moduleId", 11);
                                }
                            }
                        }
                    }
                }
            }

        }//if
        return extrasPR;
    }

}
