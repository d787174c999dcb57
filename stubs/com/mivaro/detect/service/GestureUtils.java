// Stand-in for the maker's gesture risk-detection service (com.mivaro.detect.service, not
// available): reports a small summary of this process instead of collected touch data.
package com.mivaro.detect.service;

public class GestureUtils {
    private static final long START = System.currentTimeMillis();

    public static String getParam() {
        return "t=" + (System.currentTimeMillis() - START);
    }
}
