/*
 * Handles a WebView's navigation and loading callbacks by passing page start, finish and error
 * events to the owning view wrapper, timing the first load for statistics, handing app-scheme
 * links to installed apps, and filtering http links before redirect handling. Resource requests
 * are intercepted and, when the current page has a local resource record whose force flag is "0",
 * answered from files on disk. Interception keys everything on curLoadUrl, the page URL without
 * its query, which onPageStarted, shouldOverrideUrlLoading or the first html request must set
 * first. The result of each per-page lookup is cached in urlsWithNativeResMap or
 * urlsWithoutNativeRes. HTTP auth requests are answered from a table of tokens keyed by host plus
 * realm.
 */
package com.mivaro.mobile.ucwv;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.statistics.BusyStatistic;
import com.mivaro.mobile.ucwv.config.ConfigManager;
import com.mivaro.mobile.ucwv.utils.WebviewUtils;
import com.mivaro.mobile.vfast.CacheDownloadManager;
import com.mivaro.mobile.vfast.dao.NativeResDao;
import com.mivaro.mobile.vfast.model.NativeResource;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.IPagerStatistics;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.statistics.tools.JSUCWebViewClient;
import com.uc.webview.export.HttpAuthHandler;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class SNWebViewClient extends JSUCWebViewClient {
    private static final String TAG = "SNWebViewClient";
    /**
     * Used without a null check in onPageStarted and onPageFinished, so it must be non-null
     * whenever those callbacks can fire.
     */
    protected SuningWebView mWebview;
    /**
     * Set to true only by onPageFinished when enableFinishWhen80Percent is off, or by the setter;
     * this class never clears it.
     */
    private boolean isLoadedOneFinish = false;
    private Context mContext;
    private NativeResDao resDao;
    /**
     * Pages whose record lookup returned nothing; loadNativeRes skips any page listed here, so the
     * lookup runs at most once per such page and no page is added twice.
     */
    private List<String> urlsWithoutNativeRes = new ArrayList<String>();
    /**
     * Page-to-record cache, filled only when a file is actually served, so checkHasNativeRes can
     * skip the database for later resources of the same page.
     */
    private Map<String, NativeResource> urlsWithNativeResMap = new HashMap<String, NativeResource>();
    private String curLoadUrl;

    /**
     * Hashtable rejects null keys and values, which is why setAuthenticationToken turns null host
     * and realm into "".
     */
    private Map<String, AuthenticationToken> authenticationTokens = new Hashtable<String, AuthenticationToken>();

    public SNWebViewClient(Context mContext, SuningWebView mWebview) {
        this.mContext = mContext;
        this.mWebview = mWebview;
    }

    public boolean isLoadedOneFinish() {
        return isLoadedOneFinish;
    }

    public void setLoadedOneFinish(boolean isLoadedOneFinish) {
        this.isLoadedOneFinish = isLoadedOneFinish;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean n) {
        super.doUpdateVisitedHistory(view, url, n);
        if (mWebview != null && !mWebview.hasDestroyed()) {
            // Runs after super and only while the view is alive, so the script is re-applied on
            // every history update.
            mWebview.loadUrl("javascript:navigator.sakey=2001;");
        }
    }

    /**
     * Tag shared by the start, success and fail calls to BusyStatistic.
     */
    private static final String BUSY_TAG = "com.mivaro.mobile.ucwv.SuningWebView";

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        SuningLog.e("sn_webview", "onPageStarted url==" + url);
        // Records the query-stripped page before anything else so that resource interception
        // during this load looks up the right page.
        varCurLoadUrl(url);
        super.onPageStarted(view, url, favicon);
        // Clearing the flag lets onPageFinished fill in the title unless the page sets one first.
        mWebview.isFreshedTitle = false;
        mWebview.onBeforPageLoad(view, url);
        startTime = System.currentTimeMillis();
        BusyStatistic.start("webview", BUSY_TAG);
    }

    /**
     * Load start in milliseconds; onPageFinished zeroes it, so a finish with no preceding start
     * reports no duration.
     */
    private long startTime;

    private static final String MODULE_TAG = "webview";

    private void varCurLoadUrl(String url) {
        if (url != null && url.contains("?")) {
            curLoadUrl = url.substring(0, url.indexOf("?"));
        } else {
            curLoadUrl = url;
        }
    }

    /**
     * Shared by success and failure reporting and never reset, so only the first finished or
     * failed load of this client is reported.
     */
    private boolean isStatisticed = false;

    @Override
    public void onPageFinished(WebView view, String url) {
        SuningLog.e("sn_webview", "onPageFinished url==" + url);
        // A destroyed view skips super, statistics and the message entirely.
        if (mWebview.hasDestroyed()) {
            return;
        }
        if (!mWebview.enableFinishWhen80Percent) {
            SuningLog.e("sn_webview", "enableFinishWhen80Percent false");
            isLoadedOneFinish = true;
            mWebview.onAfterPageLoad(view, url);
            if (!mWebview.isFreshedTitle) {
                String webTitle = mWebview.getTitle();
                if (webTitle == null || webTitle.toLowerCase().startsWith("http://")
                        || webTitle.toLowerCase().startsWith("https://")) {
                    webTitle = "";
                }
                mWebview.handleTitle(webTitle);
            }
        }
        super.onPageFinished(view, url);
        // Example: start at 1000 ms and finish at 1450 ms gives ecost 450, which goes to
        // BusyStatistic and to statisticDuration.
        if (!isStatisticed && startTime != 0) {
            long ecost = System.currentTimeMillis() - startTime;
            BusyStatistic.success(MODULE_TAG, BUSY_TAG, "", ecost + "", null);
            statisticDuration(url, ecost);
            isStatisticed = true;
        }
        startTime = 0;

        mWebview.postMessage("onPageFinished", url);
    }


    /**
     * ssl 校验处理回调
     */
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Production builds cancel on any certificate error while other environments proceed; the
        // method is final, so subclasses change this only by overriding isVerifySsl.
        if (isVerifySsl()) {
            handler.cancel();
        } else {
            handler.proceed();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        SuningLog.d(this, "shouldOverrideUrlLoading url==" + url);
        boolean urlLoading;
        // App-scheme links are never loaded by the WebView: urlLoading is true even when launching
        // fails or nothing handles the intent.
        if (WebviewUtils.isSchemeUrl(url)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (WebviewUtils.isInstall(mContext, intent)) {
                    mContext.startActivity(intent);
                } else {
                    //提示没有安装
                    showNotInstallTip(url);
                }
            } catch (Exception e) {
                SuningLog.e(e.getMessage());
            }
            urlLoading = true;
        } else {
            //如果是协议相对地址，先添加协议scheme
            if (url.startsWith("//")) {
                url = "http:" + url;
            }
            //按当前环境过滤url
            try {
                // A malformed URL is only logged and then passed on unfiltered.
                URL u = new URL(url);
                SuningHurlStack.UrlFilter urlFilter = SuningCaller.getInstance().getTaskUrlFilter();
                if (urlFilter != null) {
                    u = urlFilter.performFiltering(u);
                    url = u.toString();
                }
            } catch (MalformedURLException e) {
                SuningLog.e(this, e);
            }
            // The filtered URL becomes the current page before redirect handling, so interception
            // uses the host the filter chose.
            varCurLoadUrl(url);
            urlLoading = mWebview.handleRedirect(view, url);
            SuningLog.d(this, "urlLoading url==" + url);
            SuningLog.d("~~~~~~~~~~", "" + WebView.getCoreType());
            // When the view does not handle the URL itself, a plugin activity that must stay open
            // routes it to another page or forwards it home instead of loading it here.
            if (!urlLoading) {
                Activity activity = mWebview.getActivity();
                if (activity instanceof SNPluginInterface) {
                    SNPluginInterface pi = (SNPluginInterface) activity;
                    if (pi.isNotClose()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("background", url);
                        if (mContext instanceof IPagerStatistics) {
                            bundle.putString("webview_source", WebviewUtils.genWapStatisticTitle(((IPagerStatistics) mContext).getPagerStatistics()));
                        }
                        WebViewModule.pageRouter(activity, 0, 110001, bundle);
                        urlLoading = true;
                    }
                } else if (mWebview.getPluginInterface() != null && mWebview.getPluginInterface().isNotClose()) {
                    WebViewModule.homeBtnForward(activity, url);
                    urlLoading = true;
                }
            }
        }
        return urlLoading;
    }

    /**
     * Only these four prefixes show a message; any other uninstalled scheme fails silently.
     */
    private void showNotInstallTip(String url) {
        if (url.startsWith("pptv://")) {
            SuningToaster.showMessage(mContext, R.string.ucwv_webview_pp_video_tip);
        } else if (url.startsWith("com.mivaro.jr://")) {
            SuningToaster.showMessage(mContext, R.string.ucwv_webview_epa_tip);
        } else if (url.startsWith("pptvsports://")) {
            SuningToaster.showMessage(mContext, R.string.ucwv_webview_pp_ty_tip);
        } else if (url.startsWith("ebook://reader.mivaro.com")) {
            SuningToaster.showMessage(mContext, R.string.ucwv_webview_snreader_tip);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        SuningLog.d(this, "onReceivedError errorCode==" + errorCode + ";description==" + description + ";failingUrl==" + failingUrl);
        if (mWebview != null && !mWebview.hasDestroyed()) {
            // The view is told first, then image settings are reset and the loading view hidden,
            // all only while it is alive.
            mWebview.onReceivedError(view, errorCode, description, failingUrl);
            ConfigManager.resetImageSetting(mWebview);
            mWebview.hideLoadView();
        }
        // Failure counts as the one report for this client, so a later successful finish is not
        // timed.
        if (!isStatisticed) {
            BusyStatistic.fail(MODULE_TAG, BUSY_TAG, failingUrl, "basic-webview-20001", "", null);
            isStatisticed = true;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        if (mWebview != null && !mWebview.hasDestroyed()) {
            // Only main-frame HTTP errors reach the view; errors on subresources go to super
            // alone.
            if(webResourceRequest.isForMainFrame()){
                mWebview.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }
        }
    }

    /**
     * 页面加载耗时统计
     *
     * @param url
     * @param duration
     */
    private void statisticDuration(String url, long duration) {
        // Duration is in milliseconds, reported with the full URL including its query.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("url", url);
        map.put("duration", duration);
        //上报耗时统计
        StatisticsTools.customData("IPCC", "durationstatistic", map);
        SuningLog.i("", "----------webview------------- costTime=" + duration);
    }

    /**
     * SSL核验
     *
     * @return true执行 false 不执行
     */
    protected boolean isVerifySsl() {
        // Verification applies only when the environment is exactly "prd".
        return "prd".equals(SuningUrl.ENVIRONMENT);
    }

    /**
     * Answers an HTTP authentication request with a stored token, if one
     * matches the host and realm.
     *
     * @param view    The WebView that initiated the request.
     * @param handler The handler used to answer the request.
     * @param host    The host requiring authentication.
     * @param realm   The realm for which authentication is required.
     */
    @Override
    public final void onReceivedHttpAuthRequest(WebView view,
                                                HttpAuthHandler handler, final String host, final String realm) {
        AuthenticationToken authenticationToken = getAuthenticationToken(host,
                realm);
        // Without a matching token the default handling of super decides.
        if (authenticationToken != null) {
            handler.proceed(authenticationToken.getUserName(),
                    authenticationToken.getPassword());
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    /**
     * Adds an authentication token to the mapping between (host, realm) and
     * (username, password)
     *
     * @param authenticationToken The authentication token.
     * @param host                The host.
     * @param realm               The realm.
     */
    public final void setAuthenticationToken(
            final AuthenticationToken authenticationToken, String host,
            String realm) {
        if (host == null) {
            host = "";
        }
        if (realm == null) {
            realm = "";
        }
        // Keys are plain concatenation: host "h.com" with realm "r" gives "h.comr", so different
        // host and realm pairs with the same joined text share one entry.
        authenticationTokens.put(host.concat(realm), authenticationToken);
    }

    /**
     * Removes the authentication token.
     *
     * @return The removed authentication token.
     */
    public final AuthenticationToken removeAuthenticationToken(
            final String host, final String realm) {
        // No null normalization here, so host must be non-null; a token stored with null parts is
        // removed by passing "" for them.
        return authenticationTokens.remove(host.concat(realm));
    }

    /**
     * Gets the authentication token.
     *
     * @param host  The host.
     * @param realm The realm.
     * @return The authentication token.
     */
    public final AuthenticationToken getAuthenticationToken(final String host,
                                                            final String realm) {
        // Falls back in order: host plus realm, host alone, realm alone, then "". Example: host
        // "h.com" and realm "r" try "h.comr", "h.com", "r" and "". A token stored with both parts
        // null therefore matches every request.
        AuthenticationToken authenticationToken = authenticationTokens.get(host
                .concat(realm));
        if (authenticationToken == null) {
            authenticationToken = authenticationTokens.get(host);
            if (authenticationToken == null) {
                authenticationToken = authenticationTokens.get(realm);
            }
            if (authenticationToken == null) {
                authenticationToken = authenticationTokens.get("");
            }
        }
        return authenticationToken;
    }

    /**
     * Clears any authentication tokens in the map.
     */
    public final void clearAuthenticationTokens() {
        authenticationTokens.clear();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;
        if (!TextUtils.isEmpty(url)) {
            String urlReduceMark = url;
            if (url.contains("?")) {
                urlReduceMark = url.substring(0, url.indexOf("?"));
            }
            // The first html request while no page is known becomes the page, covering loads that
            // passed through neither onPageStarted nor shouldOverrideUrlLoading.
            if ((urlReduceMark.endsWith(".html") || urlReduceMark.endsWith(".htm")) && curLoadUrl == null) {
                varCurLoadUrl(urlReduceMark);
            }
            Uri uri = null;
            String temp;
            if (url.contains("?")) {
                temp = url;
                int indexLastDouble = url.lastIndexOf("??");
                if (indexLastDouble >= 0) {
                    // 截取到第一个单独的"?"之前
                    Pattern pattern = Pattern.compile("[\\?]+");
                    Matcher matcher = pattern.matcher(url);
                    int count = 0;
                    while (matcher.find()) {
                        // count stays 0, so group and start always refer to the whole match of the
                        // current run of question marks.
                        String gp = matcher.group(count);// 获得匹配的字符串。因为正则中没有（）捕获组，所以只有一组，就是完整组
                        if ("?".equals(gp)) {
                            int indexFirstSingle = matcher.start(count);
                            temp = url.substring(0, indexFirstSingle);
                            break;
                        }
                    }
                } else {
                    // Plain URLs are cut at the first "?", so the local file name never includes a
                    // query.
                    temp = url.substring(0, url.indexOf("?"));
                }
                if (temp != null) {
                    uri = Uri.parse(temp);
                }
            } else {
                uri = Uri.parse(url);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                response = loadNativeRes(uri);
            }
        }
        // Anything not served from disk, including requests with an empty URL, falls back to
        // super.
        if (response == null) {
            response = super.shouldInterceptRequest(view, url);
        }
        return response;
    }

    @SuppressLint("NewApi")
    @TargetApi(21)
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = null;
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        // Non-http schemes go straight to loadNativeRes, which serves only http and https and so
        // returns null. Http and https requests reuse the string overload, so both entry points
        // share one path.
        if (uri == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            response = loadNativeRes(uri);
        } else {
            String url = uri.toString();
            response = shouldInterceptRequest(view, url);
        }
        if (response == null) {
            response = super.shouldInterceptRequest(view, request);
        }
        return response;
    }

    public void destroy() {
        // Drops the context reference; later scheme launches and toasts need a new client.
        if (mContext != null) {
            mContext = null;
        }
    }

    private WebResourceResponse loadNativeRes(Uri uri) {
        WebResourceResponse response = null;
        // 只拦截http/https资源，且当前页面未被判定为无本地资源
        if (uri != null && !TextUtils.isEmpty(curLoadUrl)
                && (urlsWithoutNativeRes.isEmpty() || !urlsWithoutNativeRes.contains(curLoadUrl))) {
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme) && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                response = checkHasNativeRes(uri);
            }
        }
        return response;
    }

    private WebResourceResponse checkHasNativeRes(Uri uri) {
        WebResourceResponse response = null;
        String encodedUri = null;
        try {
            encodedUri = URLEncoder.encode(uri.toString(),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            SuningLog.e(this, e);
        }
        // 优先使用已缓存的查询结果，避免重复查库；查不到时记录该页面
        NativeResource nativeRes = null;
        // The database is queried only when the page is not cached, so its record is read again
        // for each request until a file has been served.
        if (!urlsWithNativeResMap.isEmpty() && urlsWithNativeResMap.containsKey(curLoadUrl)) {
            nativeRes = urlsWithNativeResMap.get(curLoadUrl);
        } else {
            nativeRes = getResDao().getNativeResByUrl(curLoadUrl);
        }
        if (nativeRes != null) {
            String forceFlag = nativeRes.getForceFlag();
            // Only records flagged "0" are served; any other flag leaves the request to the
            // network without marking the page.
            if (!TextUtils.isEmpty(forceFlag) && "0".equals(forceFlag)) {
                int resId = nativeRes.getSourceId();
                StringBuilder resPath = new StringBuilder();
                resPath.append(CacheDownloadManager.getVfastNativeResHome())
                        .append(resId).append(File.separator).append(encodedUri);
                File resFile = new File(resPath.toString());
                File pubFile = new File(CacheDownloadManager.getVfastNativeResPublic() + encodedUri);
                // The page's own resource folder, named by source id, takes precedence over the
                // public folder. A record with neither file returns null and is cached nowhere.
                if (resFile.exists()) {
                    response = getWebResResponse(resFile, nativeRes);
                } else if (pubFile.exists()) {
                    response = getWebResResponse(pubFile, nativeRes);
                }
            }
        } else {
            // A page with no record is marked, so loadNativeRes skips all of its later requests.
            urlsWithoutNativeRes.add(curLoadUrl);
        }
        return response;
    }

    private WebResourceResponse getWebResResponse(final File file, final NativeResource nativeResource) {
        // The condition reduces to the map lacking the page, which caches the record the first
        // time a file is served.
        if ((!urlsWithNativeResMap.isEmpty() && !urlsWithNativeResMap.containsKey(curLoadUrl)) || urlsWithNativeResMap.isEmpty()) {
            urlsWithNativeResMap.put(curLoadUrl, nativeResource);
        }
        WebResourceResponse wrr = null;
        FileInputStream outputStream;
        try {
            outputStream = new FileInputStream(file);
            String mimeType = getMimeType(file);
            // The stream goes to the WebView, which reads it, and the charset is always UTF-8. A
            // vanished file leaves wrr null, so the caller falls back to the network.
            wrr = new WebResourceResponse(mimeType, "UTF-8", outputStream);
            SuningLog.i("---native res---", "res found:"+file.getName()+"; mimetype "+mimeType);
        } catch (FileNotFoundException e) {
            SuningLog.e(this, e);
        }
        return wrr;
    }

    private String getMimeType(File file) {
        // Default for any extension other than the three checked below.
        String type = "application/octet-stream";
        String fName = file.getName();
        try {
            if (!TextUtils.isEmpty(fName)) {
                fName = URLDecoder.decode(fName, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            SuningLog.e(this, e);
        }
        if (fName.contains("?")) {
            fName = fName.substring(0, fName.indexOf("?"));
        }
        String end = fName.substring(fName.lastIndexOf('.') + 1, fName.length()).toLowerCase();
        if (end.contains("js")) {
            type = "application/javascript";
        } else if (end.contains("css")) {
            type = "text/css";
        } else if (end.contains("htm")) {
            type = "text/html";
        }
        return type;
    }

    private NativeResDao getResDao() {
        // Created lazily on the first database lookup and reused for the rest of this client's
        // life.
        if (resDao == null) {
            resDao = new NativeResDao();
        }
        return resDao;
    }
}
