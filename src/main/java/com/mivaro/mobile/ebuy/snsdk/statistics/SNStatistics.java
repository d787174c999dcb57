/*
 * A lazily created singleton that forwards connection opening, WebView URL loading and custom data
 * reporting to an SNStatisticsInterface set through setSNStatistics. None of the forwarding
 * methods check that field, so setSNStatistics must run before them; isInstalled lets package
 * callers test this first.
 */
package com.mivaro.mobile.ebuy.snsdk.statistics;

import android.support.annotation.NonNull;
import android.webkit.WebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class SNStatistics {
    private static SNStatistics sInstance;
    private SNStatisticsInterface snStatisticsInterface;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static SNStatistics getInstance(){
        if (sInstance == null) {
            sInstance = new SNStatistics();
        }
        return sInstance;
    }

    public void setSNStatistics(@NonNull SNStatisticsInterface snStatisticsInterface) {
        this.snStatisticsInterface = snStatisticsInterface;
    }

    boolean isInstalled() {
        return snStatisticsInterface != null;
    }

    HttpURLConnection openConnection(URL url) throws IOException {
        return snStatisticsInterface.openConnection(url);
    }

    void loadUrl(WebView webView, String url) {
        snStatisticsInterface.loadUrl(webView, url);
    }

    void setCustomData(String type, String key, Object object, boolean isSample) {
        snStatisticsInterface.setCustomData(type, key, object, isSample);
    }
}
