package com.mivaro.mobile.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class SuningPaths {

    /**
     * Folder for downloaded packages; made when missing.
     */
    public static String getSoftwareFilePath(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "software");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
