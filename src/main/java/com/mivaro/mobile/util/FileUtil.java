package com.mivaro.mobile.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Deletes a folder with everything in it (or a single file); false when something stayed.
     */
    public static boolean delFolder(String folderPath) {
        if (folderPath == null) {
            return false;
        }
        return delete(new File(folderPath));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= delete(child);
            }
        }
        return file.delete() && ok;
    }
}
