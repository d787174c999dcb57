/*
 * Builds its screen in code: a vertical layout holding a fixed-height header and a WebView that
 * fills the rest. It then loads the page named by the intent's "url" extra. The WebView reports
 * each page title, and it becomes the header title. Both the header's back action and the system
 * back key step back through the WebView's history before they close the activity, and the WebView
 * is destroyed along with the activity.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;

/**
 * 云信内打开网页（图链卡片、商品链接）：intent 的 url 为地址，缺少协议时补 http://
 */
public class YTWebViewActivity extends YunTaiChatBaseActivity {

    private WebView mWebView;

    private HeaderBuilder mHeader;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeader = new HeaderBuilder(this);
        mHeader.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The header's height comes from a shared dimension resource, so it stays the same on
        // every screen that uses that value.
        root.addView(mHeader.getHeaderView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(com.mivaro.fwplus.R.dimen.public_space_48dp)));
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mHeader.setTitle(title);
            }
        });
        // Height 0 with weight 1 makes the WebView take all the height the header leaves.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before onCreate has built the WebView.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is created and owned here, so this activity is responsible for destroying
        // it.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
