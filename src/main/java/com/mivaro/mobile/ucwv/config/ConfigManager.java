package com.mivaro.mobile.ucwv.config;

import com.mivaro.mobile.ucwv.SuningWebView;
import com.uc.webview.export.WebSettings;

/**
 * Settings every in-app web page starts with.
 */
public class ConfigManager {

    /**
     * Turns on javascript and storage, and marks the user agent as the app's
     * (";SNEBUY-APP;SNEBUY-APP {versionCode};SNCLIENT-WAP;" after its first ';'). Images load after
     * the page (resetImageSetting turns them back on).
     */
    public static void initWebViewSettings(SuningWebView webView, int versionCode) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setSavePassword(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBlockNetworkImage(true);
        String ua = settings.getUserAgentString();
        if (ua != null && !ua.contains("SNEBUY-APP")) {
            String mark = ";SNEBUY-APP;SNEBUY-APP " + versionCode + ";SNCLIENT-WAP;";
            ua = ua.contains(";") ? ua.replaceFirst(";", mark) : ua + mark;
            settings.setUserAgentString(ua);
        }
    }

    public static void resetImageSetting(SuningWebView webView) {
        if (webView != null && !webView.hasDestroyed()) {
            webView.resetImageSetting();
        }
    }
}
