/*
 * Wraps the embedded WebView with a JavaScript plugin bridge, a simulated loading progress bar and
 * hooks for page, key, lifecycle and activity-result events. Every constructor calls init, which
 * builds the web and chrome clients, the plugin manager, the bridge and its message queue,
 * registers plugins and JavaScript interfaces and applies settings, in that order. Loads go
 * through loadUrl, which normalizes and filters the URL, then either loads it at once or resets
 * the plugins and posts the load to the activity's UI thread. Native events reach the page as
 * javascript: URLs, and plugin results return through the bridge's message queue.
 */
package com.mivaro.mobile.ucwv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.SuningHurlStack;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.config.ConfigManager;
import com.mivaro.mobile.ucwv.model.PluginExposeModel;
import com.mivaro.mobile.ucwv.plugin.Plugin;
import com.mivaro.mobile.ucwv.plugin.PluginEntry;
import com.mivaro.mobile.ucwv.plugin.PluginManager;
import com.mivaro.mobile.ucwv.plugin.PluginResult;
import com.mivaro.mobile.ucwv.plugin.Snapp;
import com.mivaro.mobile.ucwv.ui.PluginExposeManager;
import com.mivaro.statistics.tools.SNUcInstrument;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 重新封装UCwebview, 以及javascript插件机制.
 *
 */
public abstract class SuningWebView extends WebView implements WebviewInterface {
    /**
     * Passed by onPause and onResume as the keep-running flag; because it is true, handlePause
     * never calls pauseTimers on that path.
     */
    private static final boolean KEEPRUNNING = true;
    public static final String TAG = "SuningWebView";
    public WebviewBridge bridge;

    /**
     * Set by loadUrlIntoView when a non-javascript, non-blank URL is loaded with plugin
     * recreation.
     */
    String loadedUrl;
    protected String mPageTitle;
    protected String mStatisticTitle;
    private String mPageSource;

    private SNWebViewClient mWebViewClient;
    private SNWebChromeClient mWebChromeClient;

    private WebviewInterface mWebviewInterface;

    private Context mContext;
    private Plugin activityResultCallback = null;
    protected SNPluginInterface pluginInterface;

    private OnPageLoadListener mOnPageLoadListener;
    private OnReceivedErrorListener mOnReceivedErrorListener;
    private OnReceivedHttpErrorListener mHttpErrorListener;
    private OnVideoFullScreenListener mFullScreenListener;
    private WebGLStatusListener mWebGLStatusListener;

    public boolean isFreshedTitle = false; // 是否刷新过网页的标题

    /**
     * Selects the short progress curve in getVirtualProgress, which stops the simulated bar at 80
     * instead of above 90.
     */
    boolean enableFinishWhen80Percent = false;

    /**
     * Cleared at the start of every page load in onBeforPageLoad.
     */
    boolean is80FinishedOnce = false;

    /**
     * Drives the simulated progress; recreated on each page load and cancelled in destroy so no
     * task outlives the view.
     */
    private Timer mTimer;
    /**
     * Milliseconds of simulated loading, advanced by 100 on each timer tick until the progress cap
     * is reached.
     */
    private int curTime = 0;

    private List<PluginEntry> pluginEntries;
    protected PluginManager pluginManager;
    private ResourceApi resourceApi;

    /**
     * Key codes whose events are forwarded to the page; setButtonPlumbedToJs only admits volume
     * down, volume up and back.
     */
    private HashSet<Integer> boundKeyCodes = new HashSet<Integer>();
    // 用于弹出Menu选单的标志,用于解决按一次menu弹不出menu的问题
    private long lastMenuEventTime = 0;

    /**
     * Cached pool handed out through getThreadPool for work done off the UI thread.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Set only in coreDestroy, so it reads true after the core has been torn down and not merely
     * after handleDestroy.
     */
    private boolean destroyed = false;

    /**
     * Tri-state WebGL flag: -1 means not yet known, 1 means supported and any other value means
     * unsupported.
     */
    private int isSurportWebGL = -1;

    private String firstLoadUrl;
    private String curLoadUrl;

    public SuningWebView(Context context) {
        super(context);
        init(context);
    }

    public SuningWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuningWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setPageTitle(String title) {
        this.mPageTitle = title;
    }

    /**
     * Order matters here: the clients must exist before they are handed to the statistics
     * listener, the plugin manager needs this view as its interface, the bridge and resource API
     * both need the plugin manager, and exposeJsInterface needs the bridge. Because constructors
     * call this, subclass overrides of makeWebViewClient, makeWebChromeClient or listPluginEntrys
     * run before the subclass's own field initializers.
     */
    public void init(Context context) {
        mContext = context;

        mWebViewClient = makeWebViewClient(context);
        mWebChromeClient = makeWebChromeClient(context);
        //sn自己的统计代码
        SNUcInstrument.setWebViewListener(this, null, mWebViewClient, mWebChromeClient);

        // Clears any page-load listener, so a repeated init through initIfNecessary also drops a
        // previously set listener.
        setOnPageLoadListener(null);
        mWebviewInterface = this.makeWebviewInterface();
        pluginEntries = this.listPluginEntrys();
        pluginManager = new PluginManager(this, mWebviewInterface, pluginEntries);
        bridge = new WebviewBridge(this.pluginManager, new NativeToJsMessageQueue(this, mWebviewInterface));
        resourceApi = new ResourceApi(this.getContext(), pluginManager);
        // The App plugin is added before the plugins supplied by the expose manager.
        addPlugin("App", Snapp.class.getName());
        exposePlugin();

        int code = getVersionCode(context);
        ConfigManager.initWebViewSettings(this, code);
        exposeJsInterface();
    }

    /**
     * Returns -1 when the package name is empty or the package lookup fails, otherwise the
     * installed version code, which is passed to the settings setup.
     */
    private int getVersionCode(Context context) {
        int code = -1;
        String packName = context.getPackageName();
        if (!TextUtils.isEmpty(packName)) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                SuningLog.e(TAG, e);
            }
            if (packageInfo != null) {
                code = packageInfo.versionCode;
            }
        }
        return code;
    }

    /**
     * 停止加载时捕获异常
     */
    @Override
    public void stopLoading() {
        try {
            super.stopLoading();
        } catch (Exception e) {
            SuningLog.e(TAG + " stopLoading", e);
        }
    }

    public void setEnableFinishWhen80Percent(boolean enableFinishWhen80Percent) {
        this.enableFinishWhen80Percent = enableFinishWhen80Percent;
    }

    public SNWebViewClient getSNWebViewClient() {
        return mWebViewClient;
    }

    public SNWebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public void loadNewUrl(String url) {
        this.pluginManager.onOverrideUrlLoading(url);
    }

    /**
     * 设置加载动画监听
     *
     * @param onPageLoadListener
     */
    public void setOnPageLoadListener(OnPageLoadListener onPageLoadListener) {
        mOnPageLoadListener = onPageLoadListener;
    }

    /**
     * Records the URL, clears the menu buttons and the 80-percent flag, then asks the listener
     * first. Only when there is no listener, or it returns false, are the default loading view and
     * the simulated progress started, so a listener returning true takes over both.
     */
    protected void onBeforPageLoad(WebView view, String url) {
        curLoadUrl = url;
        if (pluginInterface != null) {
            pluginInterface.setMenuButtonList(null);
        }
        is80FinishedOnce = false;
        if (mOnPageLoadListener == null || !mOnPageLoadListener.onBeforePageLoad(view, url)) {
            displayLoadView();
            startVirtualProgress();
            return;
        }
    }

    /**
     * Resets the clock and replaces any previous timer, then ticks every 100 ms on the timer's own
     * thread. Each tick either reports progress to the plugin interface and advances curTime, or
     * cancels the timer once progress passes 90 (or reaches 80 when enableFinishWhen80Percent is
     * set).
     */
    private void startVirtualProgress() {
        curTime = 0;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                int pro = getVirtualProgress(curTime);
                SuningLog.i("---webview---", "virtual progress: " + pro);
                if ((!enableFinishWhen80Percent && pro > 90) || (enableFinishWhen80Percent && pro >= 80)) {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                } else {
                    if (pluginInterface != null) {
                        pluginInterface.setLoadingProgress(pro);
                    }
                    curTime += 100;
                }
            }
        };
        mTimer.schedule(task, 0, 100);
    }

    /**
     * Piecewise linear curve of elapsed milliseconds. Default mode climbs at 20 per second to 60
     * by 3 s, 10 per second to 80 by 5 s, then 2.5 per second; for example 1500 gives 30, 4000
     * gives 70 and 7000 gives 85, and from 9000 it returns 91, which stops the timer. In
     * 80-percent mode 2000 gives 30 and 7900 gives 79, and from 8000 it returns 81.
     */
    private int getVirtualProgress(int curTime) {
        int pro;
        if (enableFinishWhen80Percent) {
            if (curTime >= 0 && curTime < 4000) {
                pro = curTime * 15 / 1000;
            } else if (curTime >= 4000 && curTime < 8000) {
                pro = (curTime - 4000) * 5 / 1000 + 60;
            } else {
                pro = 81;
            }
        } else {
            if (curTime >= 0 && curTime < 3000) {
                pro = curTime * 20 / 1000;
            } else if (curTime >= 3000 && curTime < 5000) {
                pro = (curTime - 3000) * 10 / 1000 + 60;
            } else if (curTime >= 5000 && curTime < 9000) {
                pro = (curTime - 5000) * 5 / 2000 + 80;
            } else {
                pro = 91;
            }
        }
        return pro;
    }

    /**
     * Always restores image loading first; the listener may then suppress hiding the loading view
     * by returning true.
     */
    protected void onAfterPageLoad(WebView view, String url) {
        resetImageSetting();
        if (mOnPageLoadListener == null || !mOnPageLoadListener.onAfterPageLoad(view, url)) {
            hideLoadView();
            return;
        }
    }

    /**
     * 将图片加载设置恢复为正常设置.
     */
    public void resetImageSetting() {
        WebSettings webSettings = getSettings();
        if (!webSettings.getLoadsImagesAutomatically()) {
            webSettings.setLoadsImagesAutomatically(true);
        }
        if (webSettings.getBlockNetworkImage()) {
            webSettings.setBlockNetworkImage(false);
        }
    }

    /**
     * 设置统计code
     */
    public void setPageSource(String pageSource) {
        if (!TextUtils.isEmpty(pageSource) && pageSource.contains("-")) { // 只保留前两段来源
            String[] sources = pageSource.split("-");
            if (sources != null && sources.length > 2) {
                pageSource = sources[0] + "-" + sources[1] + "-";
            }
        }
        mPageSource = pageSource;
        if (TextUtils.isEmpty(mPageSource)) {
            mPageSource = getContext().getString(R.string.act_statictics_wap_default);
        }
    }

    /**
     * 将JS Alert输出到console日志。
     *
     * @param enable true 则输出，false则不输出
     */
    public void setJSAlertEnable(boolean enable) {
        mWebChromeClient.setJSAlertEnable(enable);
    }

    public void loadUrlIns(String url) {
        loadUrl(url);
    }

    @Override
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("//")) {
            url = "http:" + url;
        }
        try {
            URL _url = new URL(url);
            SuningHurlStack.UrlFilter filter = SuningCaller.getInstance().getTaskUrlFilter();
            if (filter != null) {
                URL resultUrl = filter.performFiltering(_url);
                loadTmpUrl(resultUrl.toString());
            } else {
                loadTmpUrl(url);
            }
        } catch (MalformedURLException e) {
            loadTmpUrl(url);
        }
    }

    /**
     * 用于控制返回webview是否应该显示标题
     *
     */
    public void handleTitle(String title) {

    }

    /**
     * 用于控制url是否想被plugin拦截
     *
     */
    public boolean handleRedirect(WebView view, String redirectUrl) {
        boolean isHandle = false;
        if (mOnPageLoadListener != null) {
            isHandle = mOnPageLoadListener.handleRedirect(view, redirectUrl);
            if (isHandle == true) {
                return isHandle;
            }
        }
        isHandle = this.pluginManager.onOverrideUrlLoading(redirectUrl);
        return isHandle;
    }

    protected void displayLoadView() {

    }

    protected void hideLoadView() {

    }

    @Override
    @Deprecated
    public void setWebViewClient(WebViewClient client) {
        // The client must be an SNWebViewClient, or the cast throws ClassCastException before the
        // base class sees it.
        this.mWebViewClient = (SNWebViewClient) client;
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Same rule as the web client: only SNWebChromeClient instances are accepted, and the
        // stored field is what getWebChromeClient and the permission forwarding use.
        mWebChromeClient = (SNWebChromeClient) client;
        super.setWebChromeClient(client);
    }

    public SNWebViewClient makeWebViewClient(Context context) {
        return new SNWebViewClient(context, this);
    }

    public SNWebChromeClient makeWebChromeClient(Context context) {
        return new SNWebChromeClient(context, this);
    }

    public ResourceApi getResourceApi() {
        return this.resourceApi;
    }

    /**
     * Falls back to running init when the plugin manager is missing, so a load never proceeds
     * without the plugin machinery.
     */
    private void initIfNecessary() {
        if (pluginManager == null) {
            SuningLog.w(TAG, "CordovaWebView.init() was not called. This will soon be required.");
            this.init(getContext());
        }
    }

    /**
     * Override this to return false if you don't want the plugin to transfer
     * focus to the webview when the HTML is loaded.
     *
     */
    public boolean shouldRequestFocusOnInit() {
        return true;
    }


    /**
     * 逐个addService
     *
     * @param serviceName the name of the service.
     * @param className   the plugin class name implementing the service.
     */
    protected void addPlugin(String serviceName, String className) {
        this.pluginManager.addService(serviceName, className);
    }

    /**
     * Registers every plugin name and class supplied by the expose manager, in list order, through
     * addPlugin.
     */
    protected void exposePlugin() {
        PluginExposeManager pem = PluginExposeManager.newInstance();
        List<PluginExposeModel> clazzes = pem.getPluginClazzes();
        for (int i = 0; i < clazzes.size(); i++) {
            PluginExposeModel model = clazzes.get(i);
            this.addPlugin(model.getPluginName(), model.getPluginClassName());
        }
    }

    /**
     * 移除searchBoxJavaBridge_, 并在 Android 4.2 及以上注册JS桥接口
     */
    private void exposeJsInterface() {
        // On API 11 and above the searchBoxJavaBridge_ interface is removed. On API 17 and above
        // the same bridge is exposed under two names, each through its own ExposedJsApi; below 17
        // no native bridge is registered at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterface("searchBoxJavaBridge_");
        }
        if (Build.VERSION.SDK_INT < 17) {
            SuningLog.i(TAG, "Disabled addJavascriptInterface() bridge since Android version is old.");
        } else {
            addJavascriptInterface(new ExposedJsApi(this.bridge), "_snappNative");
            addJavascriptInterface(new ExposedJsApi(this.bridge), "_snegappNative");
        }
    }

    private void loadTmpUrl(String url) {

        // about:blank and javascript: URLs load directly on the calling thread without resetting
        // plugins; this is the path the key, pause, resume and destroy events use to call into the
        // page.
        if (url.equals("about:blank") || url.startsWith("javascript:")) {
            this.loadUrlNow(url);
        } else {
            this.loadUrlIntoView(url);
        }
    }

    private void loadUrlIntoView(String url) {
        this.loadUrlIntoView(url, true);
    }

    /**
     * With recreatePlugins set, the URL is remembered and the plugin manager is reinitialized
     * before the page changes. The actual load is posted to the activity's UI thread, which relies
     * on the view's context being an Activity, because getActivity returns null otherwise.
     */
    private void loadUrlIntoView(final String url, boolean recreatePlugins) {
        SuningLog.d(TAG, ">>> loadUrl(" + url + ")");

        initIfNecessary();

        if (recreatePlugins) {
            this.loadedUrl = url;
            this.pluginManager.init();
        }

        final SuningWebView sWebView = this;

        this.mWebviewInterface.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sWebView.loadUrlNow(url);
            }
        });
    }

    void loadUrlNow(String url) {
        try {
            // Exceptions from the base load are logged and swallowed, so callers never see a
            // failed load as an exception.
            super.loadUrl(url);
        } catch (Exception e) {
            SuningLog.e(TAG, e);
        }
    }

    public void sendPluginResult(PluginResult pluginResult, String callbackId) {
        // Queues the result on the bridge's native-to-JS queue; the callback id ties it to the
        // page-side request.
        this.bridge.getMessageQueue().addPluginResult(pluginResult, callbackId);
    }

    /**
     * Send a message to the plugins.
     * <p>
     * (This is a convenience method)
     */
    public void postMessage(String id, Object data) {
        if (this.pluginManager != null) {
            this.pluginManager.postMessage(id, data);
        }
    }

    /**
     * go to the previous page in the history.
     */
    public boolean backHistory() {
        // Returns true only when there was history and goBack was called; false means the caller
        // should handle back itself.
        boolean ret = false;

        if (super.canGoBack()) {
            super.goBack();
            ret = true;
        }
        return ret;
    }

    public void showWebPage(String url, boolean openExternal, boolean clearHistory, HashMap<String, Object> params) {
        SuningLog.d(TAG, String.format("showWebPage(%s, %b, %b, HashMap", url, openExternal, clearHistory));

        // If clearing history
        if (clearHistory) {
            this.clearHistory();
        }

        // If loading into our webview
        if (!openExternal) {

            // Only file:// urls are loaded into the webview
            if (url.startsWith("file://")) {
                // Load new URL
                this.loadUrl(url);
            }

            // Load in default viewer if not
            else {
                SuningLog.w(TAG, "showWebPage: Cannot load URL into webview since it is not in white list.  Loading into browser instead. (URL="
                        + url + ")");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    if ("file".equals(uri.getScheme())) {
                        intent.setDataAndType(uri, this.resourceApi.getMimeType(uri));
                    } else {
                        intent.setData(uri);
                    }
                    mWebviewInterface.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    SuningLog.e(TAG, e);
                }

            }
        }

        // Load in default view intent
        else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                if ("file".equals(uri.getScheme())) {
                    intent.setDataAndType(uri, this.resourceApi.getMimeType(uri));
                } else {
                    intent.setData(uri);
                }
                mWebviewInterface.getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                SuningLog.e(TAG, e);
            }
        }
    }

    /**
     * Get string property for activity.
     *
     * @param name         the name of the property
     * @param defaultValue the default value of the property
     * @return the String value for the property
     */
    public String getProperty(String name, String defaultValue) {
        // Reads extras from the hosting activity's launch intent; with no extras, or no value for
        // the name, the default is returned.
        Bundle bundle = mWebviewInterface.getActivity().getIntent().getExtras();
        if (bundle == null) {
            return defaultValue;
        }
        // The lookup uses the lowercased name in the default locale, so extras must be stored
        // under lowercase keys to be found; non-string values are returned through toString.
        name = name.toLowerCase(Locale.getDefault());
        Object p = bundle.get(name);
        if (p == null) {
            return defaultValue;
        }
        return p.toString();
    }

    /**
     * Fires JS events for bound volume keys and opens the options menu on the menu key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Bound volume keys fire a document event and consume the press; a bound back key falls
        // through to the base handler. An unbound menu key hides the soft keyboard and opens the
        // options menu only while a child view has focus.
        boolean ret = true;//
        // If a bound key is being used, then tell JS
        if (boundKeyCodes.contains(keyCode)) {
            // Construct the proper snapp event call
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                this.loadUrl("javascript:snapp.fireDocumentEvent('volumedown');");
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                this.loadUrl("javascript:snapp.fireDocumentEvent('volumeup');");
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        }
        // If menu key
        else if (keyCode == KeyEvent.KEYCODE_MENU) {
            View childView = this.getFocusedChild();
            if (childView != null) {
                InputMethodManager imm = (InputMethodManager) this.mWebviewInterface.getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(childView.getWindowToken(), 0);
                }
                this.mWebviewInterface.getActivity().openOptionsMenu();
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        }

        // Legacy
        else {
            ret = super.onKeyDown(keyCode, event);

        }
        return ret;
    }

    /**
     * Fires JS events for the menu and search keys.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;//
        // If menu key
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The event may be fired repeatedly;
            // lastMenuEventTime is a flag to prevent firing it more than once
            if (this.lastMenuEventTime < event.getEventTime()) {
                this.loadUrl("javascript:snapp.fireDocumentEvent('menubutton');");
            }
            this.lastMenuEventTime = event.getEventTime();
            ret = super.onKeyUp(keyCode, event);
        }
        // If search key
        else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // The search key always fires searchbutton and is consumed without reaching the base
            // handler.
            this.loadUrl("javascript:snapp.fireDocumentEvent('searchbutton');");
            ret = true;
        }

        // Legacy
        else {
            ret = super.onKeyUp(keyCode, event);

        }

        return ret;
    }

    /**
     * Binds or unbinds a key so that its key events are passed to JavaScript.
     * Only the volume keys and the back key are supported.
     *
     * @param keyCode
     * @param override
     */
    public void setButtonPlumbedToJs(int keyCode, boolean override) {
        // Any other key code throws IllegalArgumentException; binding an already bound key or
        // unbinding an unbound one has no effect.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_BACK:
                if (override) {
                    boundKeyCodes.add(keyCode);
                } else {
                    boundKeyCodes.remove(keyCode);
                }
                return;
            default:
                throw new IllegalArgumentException("Unsupported keycode: " + keyCode);
        }
    }

    /**
     * Returns if this keyCode is bound to JavaScript.
     *
     */
    public boolean isButtonPlumbedToJs(int keyCode) {
        return boundKeyCodes.contains(keyCode);
    }

    /**
     * Called when the webview is paused.
     *
     * @param keepRunning Flag indicates if the app should continue running in background
     */
    private void handlePause(boolean keepRunning) {
        // Sends the pause event to the page, then to the plugins; JavaScript timers are paused,
        // for every WebView in the process, only when keepRunning is false.
        SuningLog.d(TAG, "Handle the pause");
        // Send pause event to JavaScript
        this.loadUrl("javascript:try{snapp.fireDocumentEvent('pause');}catch(e){" + "console.log('exception firing pause event from native');};");

        // Forward to plugins
        if (this.pluginManager != null) {
            this.pluginManager.onPause(keepRunning);
        }

        // If app doesn't want to run in background
        if (!keepRunning) {
            // Pause JavaScript timers. This affects all webviews within the webview's process.
            this.pauseTimers();
        }
    }

    /**
     * Called when the webview is resumed.
     *
     * @param keepRunning Flag indicates if the app should continue running in background
     */
    private void handleResume(boolean keepRunning) {
        // Always resumes process-wide JavaScript timers, undoing any pause made by handlePause.
        this.loadUrl("javascript:try{snapp.fireDocumentEvent('resume');}catch(e){" + "console.log('exception firing resume event from native');};");

        if (this.pluginManager != null) {
            this.pluginManager.onResume(keepRunning);
        }

        // Resume JavaScript timers. This affects all webviews within the webview's process.
        this.resumeTimers();
    }

    /**
     * Clean up the webview on destroy
     */
    public void handleDestroy() {
        // The destroy event is sent to the page before about:blank is loaded, so page scripts get
        // it and then their unload handlers run; plugins and both clients are torn down
        // afterwards. This does not set the destroyed flag, which only coreDestroy sets.
        ConfigManager.resetImageSetting(this);
        // This causes the Snapp.require() stuff to clean up if you
        // were using it.
        this.loadUrl("javascript:try{" + "snapp.require('snapp/channel').onDestroy.fire();" + "}catch(e){" + "console.log('exception firing destroy event from native');" + "};");
        // Load blank page so that JavaScript onunload is called
        this.loadUrl("about:blank");

        if (this.pluginManager != null) {
            this.pluginManager.onDestroy();
        }
        if (this.mWebViewClient != null) {
            mWebViewClient.destroy();
        }
        if (this.mWebChromeClient != null) {
            mWebChromeClient.destroy();
        }
    }

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (mFullScreenListener != null) {
            mFullScreenListener.onShowCustomView(view, callback);
        }
    }

    public void hideCustomView() {
        if (mFullScreenListener != null) {
            mFullScreenListener.onHideCustomView();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        handleResume(KEEPRUNNING);
    }

    @Override
    public final void onPause() {
        super.onPause();
        handlePause(KEEPRUNNING);
    }

    public void onNewIntent(Intent intent) {
        if (this.pluginManager != null) {
            this.pluginManager.onNewIntent(intent);
        }
    }

    @Override
    public WebBackForwardList restoreState(Bundle inState) {
        // Plugins are reinitialized after the base class restores history, so a restored page
        // starts with fresh plugin state.
        WebBackForwardList myList = super.restoreState(inState);
        SuningLog.d(TAG, "WebView restoration crew now restoring!");
        this.pluginManager.init();
        return myList;
    }

    public void setPluginInterface(SNPluginInterface pluginInterface) {
        // The interface is shared three ways: the plugin manager, this view (for loading progress
        // and the menu-button list) and the chrome client.
        this.pluginManager.setPluginInterface(pluginInterface);
        this.pluginInterface = pluginInterface;
        this.getWebChromeClient().setSNpluginInterface(pluginInterface);
    }

    public SNPluginInterface getPluginInterface() {
        return pluginInterface;
    }

    /**
     * 获取当前web标题
     *
     */
    public String getPageTitle() {
        return mPageTitle;
    }

    /**
     * 获取统计标题
     *
     */
    public String getStatisticTitle() {
        // Falls back to the current load URL and caches it, so later calls keep that URL even
        // after navigation; the result is the page-source prefix followed by the title.
        if (TextUtils.isEmpty(mStatisticTitle)) {
            mStatisticTitle = getCurLoadUrl();
        }
        return mPageSource + mStatisticTitle;
    }

    protected List<PluginEntry> listPluginEntrys() {//
        return new ArrayList<PluginEntry>();
    }

    protected final WebviewInterface makeWebviewInterface() {
        return this;
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional data from it.
     *
     * @param requestCode The request code originally supplied to startActivityForResult(),
     * @param resultCode  The integer result code returned by the child activity through its setResult().
     * @param intent      An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only one plugin slot exists: the plugin that most recently started an activity,
        // requested permissions or was set here receives the result.
        Plugin callback = this.activityResultCallback;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * If a Snapp app wants to get the result from a call to startActivityForResult,
     * it should pass the Plugin instance and the request code into this function.
     * The onActivityResult method within the Plugin will then be called when the
     * activity result is ready.
     * <p>
     * only call startActivityForResult from this method.
     */
    @Override
    public void startActivityForResult(Plugin command, Intent intent,
                                       int requestCode) {
        // Records the plugin before launching so the result can be routed back; this overwrites
        // any earlier pending callback.
        this.activityResultCallback = command;
        this.getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Sets the plugin that receives activity and permission results.
     */
    @Override
    public void setActivityResultCallback(Plugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    public void requestPermissions(Plugin plugin, @NonNull Activity activity,
                                   @NonNull String[] permissions, int requestCode) {
        // The callback is recorded even when there is no hosting activity, in which case no
        // request is made. The request goes to the view's own activity rather than the activity
        // argument.
        this.activityResultCallback = plugin;
        if (null != getActivity()) {
            ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results go to the recorded plugin first and then to the chrome client, so both see every
        // permission result.
        Plugin plugin = activityResultCallback;
        if (null != plugin) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        SNWebChromeClient chromeClient = this.mWebChromeClient;
        if (null != chromeClient) {
            chromeClient.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * 用于控制是否继续使用缓存
     *
     */
    public boolean cacheUsable() {
        return false;
    }

    @Override
    public Activity getActivity() {
        // Returns null whenever the view was built with a context that is not an Activity.
        return mContext != null && (mContext instanceof Activity) ? (Activity) mContext : null;
    }

    public interface OnVideoFullScreenListener {
        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();
    }

    public String getCurLoadUrl() {
        return curLoadUrl;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (mOnReceivedErrorListener != null) {
            mOnReceivedErrorListener.onReceivedError(view, errorCode, description, failingUrl);
        }
        if (mOnPageLoadListener != null) {
            mOnPageLoadListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest,
                                    WebResourceResponse webResourceResponse) {
        // Without a registered HTTP error listener the error is dropped.
        if (mHttpErrorListener != null)
            mHttpErrorListener.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    public OnReceivedErrorListener getOnReceivedErrorListener() {
        return mOnReceivedErrorListener;
    }

    public void setOnReceivedErrorListener(OnReceivedErrorListener onReceivedErrorListener) {
        this.mOnReceivedErrorListener = onReceivedErrorListener;
    }

    public void setOnReceivedHttpErrorListener(OnReceivedHttpErrorListener httpErrorListener) {
        this.mHttpErrorListener = httpErrorListener;
    }

    public boolean hasDestroyed() {
        return destroyed;
    }

    @Override
    public void coreDestroy() {
        super.coreDestroy();
        destroyed = true;
    }

    @Override
    public void destroy() {
        SNUcInstrument.quitWebView(this);
        // Stops the progress timer before the base destroy so no tick reports progress for a
        // destroyed view.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.destroy();
    }

    public interface WebGLStatusListener {
        void surportWebGL(boolean surport);
    }

    public void setSurportWebGL(int surportWebGL) {
        this.isSurportWebGL = surportWebGL;
    }

    public WebGLStatusListener getWebGLStatusListener() {
        return mWebGLStatusListener;
    }

    /**
     * If WebGL support is already known, the new listener is told at once, so a listener set after
     * detection still gets the result.
     */
    public void setWebGLStatusListener(WebGLStatusListener mWebGLStatusListener) {
        this.mWebGLStatusListener = mWebGLStatusListener;
        if (isSurportWebGL != -1) {
            this.mWebGLStatusListener.surportWebGL(isSurportWebGL == 1 ? true : false);
        }
    }

    public String getFirstLoadUrl() {
        return firstLoadUrl;
    }

    public void setFirstLoadUrl(String firstLoadUrl) {
        this.firstLoadUrl = firstLoadUrl;
    }

    public void setOnVideoFullScreenListener(OnVideoFullScreenListener onVideoFullScreenListener) {
        this.mFullScreenListener = onVideoFullScreenListener;
    }

}
