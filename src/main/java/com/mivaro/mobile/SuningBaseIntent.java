package com.mivaro.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.pagerule.PageConstant;
import com.mivaro.mobile.share.ui.ShareActivity;
import com.mivaro.mobile.ucwv.ui.WebViewActivity;

/**
 * Starts the SDK's common pages: the in-app web page, the share sheet and the pages reached
 * through the page router (home, login, message centre ...).
 */
public class SuningBaseIntent {

    /** Extra naming the page to load in the web page activity. */
    public static final String EXTRA_WEBVIEW_URL = "background";
    public static final String EXTRA_WEBVIEW_SOURCE = "webview_source";

    private final Context mContext;
    private final boolean mNewTask;

    public SuningBaseIntent(Context context) {
        this(context, !(context instanceof Activity));
    }

    /**
     * @param newTask start the pages in a new task (needed when the context is no activity)
     */
    public SuningBaseIntent(Context context, boolean newTask) {
        mContext = context;
        mNewTask = newTask || !(context instanceof Activity);
    }

    private void start(Intent intent, int requestCode) {
        if (mNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode >= 0 && mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        } else {
            mContext.startActivity(intent);
        }
    }

    public void toWebView(String url) {
        toWebView(url, null);
    }

    public void toWebView(String url, String statisticsSource) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra(EXTRA_WEBVIEW_URL, url);
        if (!TextUtils.isEmpty(statisticsSource)) {
            intent.putExtra(EXTRA_WEBVIEW_SOURCE, statisticsSource);
        }
        start(intent, -1);
    }

    public void toWebViewForResult(String url, int requestCode) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra(EXTRA_WEBVIEW_URL, url);
        start(intent, requestCode);
    }

    /**
     * Opens the share sheet.
     *
     * @param specialTitle  text for SMS and Weibo
     * @param wxCircleTitle title for WeChat moments
     * @param localUrl      drawable id of a local image, 0 or less for none
     * @param shareWays     comma separated channels, empty for the default set
     * @param shareFrom     where the share comes from (1000: a web page)
     * @param channelType   channel type handed back to the caller
     * @param requestCode   a request code for a result, or -1
     */
    public void toShare(String title, String content, String specialTitle, String wxCircleTitle,
                        String webpageUrl, String imgUrl, String barcodeUrl, int localUrl,
                        String shareWays, String barcodeTitle, int shareFrom, String channelType,
                        int requestCode) {
        Intent intent = new Intent(mContext, ShareActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("specialTitle", specialTitle);
        intent.putExtra("wxCircleTitleForWap", wxCircleTitle);
        intent.putExtra("webpageUrl", webpageUrl);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("barcodeUrl", barcodeUrl);
        if (localUrl > 0) {
            intent.putExtra("localUrl", localUrl);
        }
        intent.putExtra("shareWays", shareWays);
        intent.putExtra("barcodeTitle", barcodeTitle);
        intent.putExtra("shareFrom", shareFrom);
        intent.putExtra("channelType", channelType);
        start(intent, requestCode);
    }

    public void toShare(String title, String content, String webpageUrl, String imgUrl) {
        toShare(title, content, "", "", webpageUrl, imgUrl, "", 0, "", "", 0, "", -1);
    }

    private void route(int pageCode, Bundle bundle) {
        BaseModule.pageRouter(mContext, 0, pageCode, bundle);
    }

    public void toHome() {
        route(PageConstant.EbuyPageCode.PAGE_HOME, null);
    }

    public void toLogin() {
        route(1052, new Bundle());
    }

    public void toMsgCenter() {
        route(PageConstant.YunXinPageCode.PAGE_MSG_CENTER, null);
    }

    public void toSearch() {
        route(PageConstant.SearchPageCode.PAGE_ROUTER_ID_SEARCH, null);
    }

    public void toCategory() {
        route(PageConstant.EbuyPageCode.PAGE_TO_CATEGORY, null);
    }

    public void toShopcart() {
        route(PageConstant.PinBuyPageCode.SHOP_CART_PAGE, null);
    }

    public void toMyEbuy() {
        route(PageConstant.EbuyPageCode.PAGE_HOME_PERSONAL, null);
    }
}
