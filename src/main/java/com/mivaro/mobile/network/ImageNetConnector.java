/*
 * Loads images through the base connector after passing each address through the optional
 * HttpUrlFilter, and opens its HTTP connections via the instrumentation helper.
 */
package com.mivaro.mobile.network;

import com.mivaro.mobile.ebuy.snsdk.cache.net.BaseNetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片加载网络连接器，支持https
 * 
 */

public class ImageNetConnector extends BaseNetConnector {
    private HttpUrlFilter httpUrlFilter;//httpsUrl转换器

    public ImageNetConnector(HttpUrlFilter httpUrlFilter) {
        this.httpUrlFilter = httpUrlFilter;
    }

    @Override
    public NetResult connect(String url) {
        if (httpUrlFilter != null) {
            url = httpUrlFilter.performModify(url);
            // With https off, only the scheme-relative fix is applied before connecting.
            if (!httpUrlFilter.isHttpsEnable) {//完全禁止https
                return super.connect(url);
            }

            // If the address cannot be parsed as a URL, the catch falls through to connecting with
            // the modified but unfiltered string.
            try {
                URL netUrl = new URL(url);
                URL filterUrl = httpUrlFilter.performFiltering(netUrl);
                return super.connect(filterUrl.toString());
            } catch (MalformedURLException e) {
                SuningLog.e("ImageNetConnector", e);
            }
        }

        return super.connect(url);
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        // The cast relies on the helper returning an HTTP connection for the http or https URL it
        // is given.
        HttpURLConnection connection = (HttpURLConnection) SNInstrumentation.openConnection(url);

        return connection;
    }
}
