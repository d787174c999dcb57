/*
 * Shows a static rules page for the barcode feature: the screen inflates its layout, sets up a
 * WebView with zoom and password saving turned off, loads HTML text read from the file
 * mybarcode_rule.html, and fills in the page statistics fields.
 */
package com.mivaro.fwplus.memberlogin.myebuy.mybarcode.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.utils.GoodsDetailGetSourceTool;
import com.mivaro.mobile.SuningBaseActivity;

public class MyBarcodeRuleActivity extends SuningBaseActivity {

    /**
     * onCreate also uses this title as the statistics page name, so both report the same title.
     */
    @Override
    public String getStatisticsTitle() {
        return getString(R.string.myebuy_mybarcode_rule_statistic_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myebuy_layout_mybarcode_rule, true);
        setSatelliteMenuVisible(false);
        setHeaderTitle(R.string.myebuy_barcode_rule_new);
        setHeaderBackVisible(true);
        // This lookup only works after setContentView above has inflated the layout that holds
        // rule_webView.
        WebView mWebview = (WebView) findViewById(R.id.rule_webView);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false);
        String data = GoodsDetailGetSourceTool.readTextFile(this, "mybarcode_rule.html");
        // With a null base URL the WebView uses about:blank, so the page is rendered only from the
        // HTML string read above.
        mWebview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebview.removeJavascriptInterface("accessibilityTraversal");
        mWebview.removeJavascriptInterface("accessibility");
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_mybarcode_rule_layer));
    }
}
