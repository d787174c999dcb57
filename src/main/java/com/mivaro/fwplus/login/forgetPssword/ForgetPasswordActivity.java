/*
 * Shows the forgot-password web page in an embedded WebView and, when the flow reaches its success
 * page, offers a route back to login. The window is marked secure, and received page titles are
 * ignored, so the header keeps the fixed forgot-password text.
 */
package com.mivaro.fwplus.login.forgetPssword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.custome.webview.AgentWeb;
import com.mivaro.fwplus.custome.webview.ChromeClientCallbackManager;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.StringUtils;

public class ForgetPasswordActivity extends BaseActivity {
    private final String FORGET_PWD = "asc/wap/forgetpsw/show_1.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and hides the content in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_forget_password, true);
        setHeaderTitle(getString(R.string.act_logon_forget_pwd));
        showTitleLine(true);
        setSatelliteMenuVisible(false);  //设置浮动按钮可见性

        // The -1 sizes are MATCH_PARENT, so the web view fills the container; the URL is the host
        // constant followed by FORGET_PWD.
        AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) findViewById(R.id.container), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setReceivedTitleCallback(mCallback)
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setSecutityType(AgentWeb.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(NetworkConstants.AQ_SUNING_COM + FORGET_PWD);
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL containing successview_1.do is caught before loading; returning true stops the
            // WebView from navigating, and the dialog button opens LoginNewActivity and closes
            // this screen.
            if (!StringUtils.isEmpty(url) && url.contains("successview_1.do")) {
                displayAlertMessag(getString(R.string.forgetpwd_success), getString(R.string.to_login_now), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(ForgetPasswordActivity.this, LoginNewActivity.class));
                        finish();
                    }
                });
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is only logged; the default indicator set above draws the bar.
            FWPlusLog.i("Info", "progress:" + newProgress);
        }
    };


    /**
     * Left empty, so page titles never replace the header title.
     */
    private ChromeClientCallbackManager.ReceivedTitleCallback mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }
    };
}
