/*
 * Hosts a full-screen AgentWeb page for the URL passed in the "url" extra, sending the stored
 * "Cookie" preference as an extra HTTP header. After the page is set up, onCreate adds app markers
 * and the package version code (from getVersionCode) to the WebView user agent, and for one fixed
 * URL turns off wide viewport and turns on zoom controls. mCallback copies each received page
 * title into the header.
 */
package com.mivaro.fwplus.my.setttings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.custome.webview.AgentWeb;
import com.mivaro.fwplus.custome.webview.ChromeClientCallbackManager;
import com.mivaro.fwplus.dao.sp.FWPlusSP;

public class FwpWebViewActivity extends BaseActivity {

    private AgentWeb mAgentWeb;

    /**
     * Sets the header from the page title. It skips the fixed URL and empty titles, and keeps only
     * the text before the first colon.
     */
    private ChromeClientCallbackManager.ReceivedTitleCallback mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Because && binds tighter than ||, this returns when the view is non-null and showing
            // the fixed URL, or when the title is empty, whatever the view.
            if(view != null && "https://sale.shop.example/all/regProtocol/yssm.html".equals(view.getUrl()) || TextUtils.isEmpty(title)){
                return;
            }
            // For example, "Help: FAQ" becomes "Help". For ":" split returns an empty array, so
            // the length check leaves the title as ":".
            String[] titles = title.split(":");
            if(titles != null && titles.length > 0){
                title = titles[0];
            }
            setHeaderTitle(title);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_exam, true);
        setSatelliteMenuVisible(false);
        showTitleLine(true);
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.container);

        String testUrl = getIntent().getStringExtra("url");

        // The -1 values are MATCH_PARENT, so the web view fills the container in both directions.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(linearLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setReceivedTitleCallback(mCallback)
                .additionalHttpHeader("Cookie", FWPlusSP.getInstance().getPreferencesVal("Cookie", null))
                .createAgentWeb()
                .ready()
                .go(testUrl);


        WebSettings settings = mAgentWeb.getWebCreator().get().getSettings();
        String useragent = settings.getUserAgentString();
        if (useragent != null) {
            String value = ";SNEBUY-APP;SNEBUY-APP "
                    + getVersionCode(this) + ";SNCLIENT-WAP;";
            // Only the first semicolon is replaced. "Mozilla/5.0 (Linux; Android" gets the markers
            // and version inserted after "(Linux". A user agent with no semicolon stays unchanged.
            useragent = useragent.replaceFirst(";", value);
            settings.setUserAgentString(useragent);
        }

        if("https://sale.shop.example/all/regProtocol/yssm.html".equals(testUrl)){
            settings.setUseWideViewPort(false);
            settings.setBuiltInZoomControls(true);
        }

    }

    /**
     * Returns -1 when the package name is empty or the package lookup fails.
     */
    private int getVersionCode(Context context){
        String pkgName = context.getPackageName();
        int versionCode = -1;
        if(!TextUtils.isEmpty(pkgName)){
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {

            }
            if(pkgInfo != null){
                versionCode = pkgInfo.versionCode;
            }
        }
        return versionCode;
    }
}
