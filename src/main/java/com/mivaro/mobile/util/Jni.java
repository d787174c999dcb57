package com.mivaro.mobile.util;

/**
 * Holds the keys the login and register requests sign and encrypt with. The released app keeps
 * them hidden in a native library; here none is built in: each key comes from the runtime
 * setting {@code mivaro.jni.<name>} (the stand-in environment sets the login and password keys to its
 * passport's key) and is empty when it is not set, so callers fall back to their own error paths.
 */
public class Jni {

    private static String key(String name) {
        String value = System.getProperty("mivaro.jni." + name);
        return value == null ? "" : value;
    }

    public String getLPEKey() {
        return key("LPEKey");
    }

    public String getTestLPEKey() {
        return key("testLPEKey");
    }

    public String getParamsKey() {
        return key("paramsKey");
    }

    public String getTestParamsKey() {
        return key("testParamsKey");
    }

    public String getPasswordKey() {
        return key("passwordKey");
    }
}
