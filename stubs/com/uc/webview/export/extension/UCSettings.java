// Stand-in for the UC WebView SDK (com.uc.webview.export), which is not served: hands on to Android's own WebView.
package com.uc.webview.export.extension;

/** Global switches of the UC engine; kept, but Android's WebView has no proxy or dispatcher. */
public class UCSettings {

    private static boolean sEnableUCProxy;
    private static boolean sEnableDispatcher;

    public static void setGlobalEnableUCProxy(boolean enable) {
        sEnableUCProxy = enable;
    }

    public static void setEnableDispatcher(boolean enable) {
        sEnableDispatcher = enable;
    }

    public static boolean isGlobalEnableUCProxy() {
        return sEnableUCProxy;
    }

    public static boolean isEnableDispatcher() {
        return sEnableDispatcher;
    }
}
