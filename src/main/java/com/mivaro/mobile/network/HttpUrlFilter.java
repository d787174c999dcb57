/*
 * Rewrites request addresses in two steps. performModify gives scheme-relative addresses an http
 * scheme. performFiltering upgrades http URLs to https when the master switch is on and the host
 * is not in the disabled list.
 */
package com.mivaro.mobile.network;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 类描述：图片加载Url过滤器
 */
public class HttpUrlFilter implements SuningHurlStack.UrlFilter, SuningCaller.HttpUrlModifier {

    protected boolean isHttpsEnable;//https总开关
    private List<String> disableHostList;//https关闭的主机

    public HttpUrlFilter() {
        this(false, null);
    }

    public HttpUrlFilter(boolean isHttpsEnable, List<String> disableHosts) {
        this.isHttpsEnable = isHttpsEnable;
        this.disableHostList = disableHosts;
    }

    @Override
    public URL performFiltering(URL url) {
        // With the switch off or a null URL nothing is rewritten; https and any other scheme also
        // pass through unchanged.
        if (url == null || !isHttpsEnable) {
            return url;
        }
        String protocol = url.getProtocol();
        if ("https".equals(protocol)) {
            return url;
        }

        if ("http".equals(protocol)) {
            //不处理空列表
            if (disableHostList == null || disableHostList.isEmpty()) {
                return url;
            }

            //http请求的主机，不在要转换https协议的禁用列表中
            boolean isContain = false;
            String host = url.getHost();
            for (String disHost : disableHostList) {
                // Hosts are matched by exact, case-sensitive equality.
                if (disHost.equals(host)) {
                    isContain = true;
                    break;
                }
            }

            if (!isContain) {//不包含在列表中
                String urlStr = url.toString();
                // substring(4) keeps everything from "://" onward, so only the scheme changes
                // while host, port, path and query stay.
                urlStr = "https" + urlStr.substring(protocol.length());
                SuningLog.e("HttpUrlFilter", "urlStr " + urlStr);
                try {
                    url = new URL(urlStr);
                } catch (MalformedURLException e) {
                    SuningLog.e("HttpUrlFilter", e);
                }
            }
        }

        return url;
    }

    @Override
    public String performModify(String u) {
        // A value starting with two slashes becomes "http:" plus that value, which
        // performFiltering may later upgrade to https.
        if (!TextUtils.isEmpty(u) && u.startsWith("//")) {
            u = "http:" + u;
        }
        return u;
    }
}
