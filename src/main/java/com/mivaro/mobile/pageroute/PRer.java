package com.mivaro.mobile.pageroute;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Abstract of page router handler
 */
public abstract class PRer {
    /**
     * KEY_SOURCE
     */
    public static final String KEY_SOURCE = "source";

    /**
     * KEY_ADID
     */
    public static final String KEY_ADID = "adId";

    /**
     * Splits the param by "_", trimming each part.
     *
     * @param source the source
     * @return the string[]
     */
    protected String[] splitParam(String source) {
        // Empty or null input gives null, not an empty array.
        String[] arr = null;
        if (!TextUtils.isEmpty(source)) {
            String tmpSource = source.replace("--", "- -");
            tmpSource = tmpSource.replace("--", "- -");
            // String.split drops trailing empty parts, and the padded " _" keeps one. "a_" becomes
            // "a_ _", splits to ["a", " "], and is trimmed to ["a", ""].
            if (tmpSource.endsWith("_")) {
                tmpSource += " _";
            }
            arr = tmpSource.split("_");
            for (int k = 0, len = arr.length;
                 k < len;
                 k++) {
                arr[k] = arr[k].trim();
            }
        }
        return arr;
    }

    /**
     * Splits the param by "*", trimming each part.
     *
     * @param source the source
     * @return the string[]
     */
    protected String[] splitParam2(String source) {
        String[] arr = null;
        if (!TextUtils.isEmpty(source)) {
            String tmpSource = source.replace("**", "* *");
            // Same trailing rule as splitParam: "a*" yields ["a", ""].
            if (tmpSource.endsWith("*")) {
                tmpSource += " *";
            }
            // split takes a regex, so the star must be escaped.
            arr = tmpSource.split("\\*");
            for (int k = 0, len = arr.length;
                 k < len;
                 k++) {
                arr[k] = arr[k].trim();
            }
        }
        return arr;
    }

    /**
     * Route.
     *
     * @param context    the context
     * @param source     the source
     * @param adTypeCode the ad type code
     * @param extras     the extras
     * @return true, if successful
     */
    public abstract boolean route(Context context, int source, int adTypeCode, Bundle extras);

}
