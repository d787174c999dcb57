/*
 * Builds content Uris for the two statistics tables from a shared static authority that
 * getAuthority can replace.
 */
package com.mivaro.statistics.db;

import android.content.Context;
import android.net.Uri;

/**
 * 统计ContentProvider的Uri
 */
public final class StatisticUris {
    private static String authority = "com.mivaro.statistics.provider";

    /**
     * With a Context, the authority becomes the package name plus ".statistics.provider" and stays
     * set. The Uri builders read the static field, so they use the default until this runs.
     */
    public static String getAuthority(Context context) {
        if (context != null) {
            authority = context.getPackageName() + ".statistics.provider";
        }
        return authority;
    }

    public static final class KeyValueUri {
        public static Uri getContentUri() {
            return Uri.parse("content://" + authority + "/key_value");
        }
    }

    public static final class RemainDataUri {
        public static Uri getContentUri() {
            return Uri.parse("content://" + authority + "/remain_data");
        }
    }
}
