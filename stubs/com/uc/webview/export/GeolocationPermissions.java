// Stand-in for the UC WebView SDK (com.uc.webview.export), which is not served: hands on to Android's own WebView.
package com.uc.webview.export;

/** Geolocation permission answers. */
public class GeolocationPermissions {

    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
