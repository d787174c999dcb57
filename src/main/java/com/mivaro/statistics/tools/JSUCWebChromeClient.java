package com.mivaro.statistics.tools;

import com.uc.webview.export.WebChromeClient;

/**
 * UC内核WebView的采集ChromeClient
 */
public class JSUCWebChromeClient extends WebChromeClient {
}
