/*
 * Detects the device's vendor ROM. EMUI and MIUI are found by their marker keys in the system
 * build.prop file, and Flyme by reflecting on Build. The file is loaded once into a static
 * Properties object shared by isEMUI and isMIUI, and an IOException makes a check return false.
 */
package com.mivaro.mobile.util;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomTypeUtil {
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    private static final String KEY_EMUI_VERSION_LEVEL = "ro.build.hw_emui_api_level";

    private static Properties properties;

    /**
     * 读取并缓存系统的build.prop属性。
     */
    private static Properties getSystemProperties() throws IOException {
        if (properties == null) {
            // The field is assigned before load runs, so if reading fails the empty object stays
            // cached, and later calls return false without reading the file again.
            properties = new Properties();
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
        }
        return properties;
    }

    /**
     * 是否为EMUI系统。
     */
    public static boolean isEMUI() {
        boolean result = false;
        try {
            // Either EMUI key being present is enough; the values themselves are not examined.
            if (getSystemProperties().getProperty(KEY_EMUI_VERSION_CODE, null) != null
                    || getSystemProperties().getProperty(KEY_EMUI_VERSION_LEVEL, null) != null) {
                result = true;
            }
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * 是否为MIUI系统。
     */
    public static boolean isMIUI() {
        boolean result = false;
        try {
            // Any one of the three MIUI keys marks the ROM as MIUI.
            if (getSystemProperties().getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || getSystemProperties().getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || getSystemProperties().getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                result = true;
            }
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * 是否为Flyme系统（Build中存在hasSmartBar方法）。
     */
    public static boolean isFlyme() {
        boolean result = false;
        try {
            // getMethod throws NoSuchMethodException when Build has no public hasSmartBar, and the
            // catch turns that into false. When getMethod does return, the method exists.
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
