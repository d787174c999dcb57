package com.mivaro.mobile.ebuy.snsdk.statistics;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens connections through the app's monitoring when it is installed, else directly.
 */
public class HttpUrlConnectionUtils {

    public static HttpURLConnection openConnection(URL url) throws IOException {
        SNStatistics statistics = SNStatistics.getInstance();
        return statistics.isInstalled() ? statistics.openConnection(url) : (HttpURLConnection) url.openConnection();
    }
}
