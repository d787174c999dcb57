/*
 * Drives the identity web page. The constructor builds three handlers: a WebViewClient that
 * watches for the verification URL, a chrome client that only logs load progress, and a title
 * callback that forwards page titles to the view. It then links itself to the view. loadUrl sends
 * stored session values as a Cookie header, extends the user agent and opens the identity H5
 * address. Once a navigation URL contains the verification path, the view is told to go home.
 */
package com.mivaro.fwplus.login.identity;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.custome.webview.AgentWeb;
import com.mivaro.fwplus.custome.webview.ChromeClientCallbackManager;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.login.LoginContact;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.StringUtils;

public class IdentityPresenter implements LoginContact.IdentityPresenter {

    /**
     * Substring checked against every URL the page navigates to. A match means verification has
     * finished.
     */
    private static final String CHECK_REQUEST_SUCCESS_KEY = "epwm/identity/identityVerification.htm";
    private LoginContact.IdentityView mView;
    private WebViewClient mWebViewClient;
    private WebChromeClient mWebChromeClient;
    private ChromeClientCallbackManager.ReceivedTitleCallback mCallback;

    /**
     * Appended directly to the web view's existing user agent string in loadUrl.
     */
    private final String CHECK_UA = "示例服务";

    public IdentityPresenter(LoginContact.IdentityView view) {
        // The handlers are built before mView is assigned, but they read mView only when the web
        // view calls them back, not during construction.
        mWebViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean rtn = false;
                // A matching URL is consumed by returning true, so the web view does not load it
                // and the view shows its success dialog instead. Every other URL gets the default
                // handling.
                if (!StringUtils.isEmpty(url) && url.contains(CHECK_REQUEST_SUCCESS_KEY)){
                    mView.toHome();
                    rtn = true;
                }else {
                    rtn = super.shouldOverrideUrlLoading(view, url);
                }
                return rtn;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                FWPlusLog.i("Info", " onPageStarted");
            }

        };

        mWebChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                FWPlusLog.i("Info", "progress:" + newProgress);
            }
        };

        mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mView.showTitle(title);
            }
        };

        mView = view;
        // Registers with the view last, once every handler exists.
        view.setPresenter(this);
    }

    @Override
    public void loadUrl(LinearLayout view) {
        // Builds the header from three shared-preference entries. For example, stored values a, b
        // and c give "authId=a;ids_r_me=b;TGC=c".
        StringBuilder service = new StringBuilder();
        service.append("authId").append("=").append(FWPlusSP.getInstance().getPreferencesVal("authId", null)).append(";")
                .append("ids_r_me").append("=").append(FWPlusSP.getInstance().getPreferencesVal("ids_r_me", null)).append(";")
                .append("TGC").append("=").append(FWPlusSP.getInstance().getPreferencesVal("TGC", null));


        // mView is cast to IdentityActivity, so the view given to the constructor must be that
        // activity. The layout passed in already carries the id container, and View.findViewById
        // also matches the view itself, so the web view fills that same layout at MATCH_PARENT
        // (-1) both ways.
        AgentWeb mAgetWeb =
                AgentWeb.with((IdentityActivity) mView)
                .setAgentWebParent((LinearLayout) view.findViewById(R.id.container), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor() // 使用默认进度条颜色
                .setReceivedTitleCallback(mCallback)
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .additionalHttpHeader("Cookie", service.toString())
                .createAgentWeb()
                .ready();

        // Read from the web view that createAgentWeb() has just made; the suffix is added on top
        // of whatever agent it reports, before the first page is asked for.
        String ua = mAgetWeb.getWebCreator().get().getSettings().getUserAgentString();
        mAgetWeb.getWebCreator().get().getSettings().setUserAgentString(ua + CHECK_UA);
        mAgetWeb.go(NetworkConstants.IDENTITY_H5);
    }
}
