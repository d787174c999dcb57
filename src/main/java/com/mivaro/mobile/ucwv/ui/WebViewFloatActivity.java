/*
 * Shows a web page in a panel that fills the lower two thirds of the screen, with a close button
 * that finishes the activity. onCreate sets a UCCore parameter from a switch value and inflates
 * the layout. initData then reads the URL, optional POST body and redirect flag from the launching
 * intent, wires this activity and the page listener into the BusyWebView, exposes two JavaScript
 * objects and loads the page. Lifecycle, back-key, activity-result and permission callbacks are
 * forwarded to the web view, which is torn down and set to null in onDestroy. Many
 * SNPluginInterface callbacks here have empty bodies or return fixed values.
 */
package com.mivaro.mobile.ucwv.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.OnPageLoadListener;
import com.mivaro.mobile.ucwv.R;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.utils.EncodingUtils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.statistics.tools.SNUcInstrument;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCCore;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewFloatActivity extends SuningBaseActivity implements
        SNPluginInterface {

    private static String TAG = "WebViewFloatActivity";
    /**
     * Intent extra key for the boolean that becomes mHandleRedirect.
     */
    private static final String HANDLE_REDIRECT = "handle_redirect";
    protected BusyWebView mBusyWebView;
    private ImageView mImgClose;
    private LinearLayout mLayoutWeb;
    /**
     * Page address taken from the "background" intent extra; an empty value makes initData finish
     * the activity.
     */
    public String mLoadUrl = "";
    /**
     * Request body for POST loads; a null extra is passed to loadPage as "".
     */
    protected String mLoadParam = "";


    private boolean isPost = false;

    /**
     * When true, redirects are opened in a separate web view page instead of this panel.
     */
    private boolean mHandleRedirect;//是否拦截重定向

    /**
     * Only redirect handling is customised; the other callbacks return false.
     */
    OnPageLoadListener mOnPageLoadListener = new OnPageLoadListener() {
        @Override
        public boolean onBeforePageLoad(WebView view, String url) {
            return false;
        }

        @Override
        public boolean onAfterPageLoad(WebView view, String url) {
            return false;
        }

        @Override
        public boolean handleRedirect(WebView view, String url) {
            // Returning mHandleRedirect tells the web view whether this listener took the
            // redirect, so with the flag off the panel follows it itself.
            if (mHandleRedirect) {
                SuningBaseIntent intent = new SuningBaseIntent(WebViewFloatActivity.this);
                intent.toWebView(url);
            }
            return mHandleRedirect;
        }

        @Override
        public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            return false;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The switch value defaults to "0" when unset, which selects "swv=true"; any other value
        // selects "swv=false". This runs before setContentView, so before the layout's web view is
        // created.
        String openUC = SwitchManager.getInstance(this).getSwitchValue("CIFUSeUCWeb9", "0");
        if("0".equals(openUC)){
            UCCore.setParam("swv=true");
        }else{
            UCCore.setParam("swv=false");
        }
        setContentView(R.layout.activity_ucwv_bottom_float_webview);

        mBusyWebView = (BusyWebView) findViewById(R.id.webview_float_bottom);
        mImgClose = (ImageView) findViewById(R.id.img_ucwv_close_float);
        mLayoutWeb = (LinearLayout) findViewById(R.id.layout_float_webview_container);
        mImgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });

        // initData can call finishSelf when no URL was given, but finish does not stop onCreate,
        // so the layout params below are still applied.
        initData();

        initWebViewLayoutParams();

    }

    /**
     * Sizes the container to full width and two thirds of the screen height; for example a
     * 1920-pixel-high screen gives (1920 * 2) / 3 = 1280 pixels. The cast requires the container's
     * parent in the layout to be a RelativeLayout.
     */
    private void initWebViewLayoutParams() {
        ViewGroup.LayoutParams layoutParams = mLayoutWeb.getLayoutParams();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int screenHeight = getDeviceInfoService().getScreenHeight(this);
        params.height = (screenHeight * 2) / 3;
        mLayoutWeb.setLayoutParams(params);

    }

    private void initData() {
        Intent intent = getIntent();

        mLoadUrl = intent.getStringExtra("background");

        mLoadParam = intent.getStringExtra("param");

        isPost = intent.getBooleanExtra("isPost", false);
        mHandleRedirect = intent.getBooleanExtra(HANDLE_REDIRECT, false);

        // An empty or missing URL shows a toast and closes instead of loading a blank page.
        if (TextUtils.isEmpty(mLoadUrl)) {
            displayToast(R.string.ucwv_request_no_data);
            finishSelf();
        } else {
            // The plugin interface, listener and JavaScript objects are all set before the first
            // load so the page can use them from the start.
            mBusyWebView.setPluginInterface(this);
            mBusyWebView.setOnPageLoadListener(mOnPageLoadListener);
            initNativeProto();
            initmmds();
            // The first-load URL is set only for the duration of this initial loadPage call and
            // cleared straight after, so later loads are not treated as the first one.
            mBusyWebView.setFirstLoadUrl(mLoadUrl);
            loadPage(isPost, mLoadUrl, (mLoadParam == null ? "" : mLoadParam));
            mBusyWebView.setFirstLoadUrl("");
        }
    }

    private void initmmds() {
        // addJavascriptInterface is only used from API 17, where only annotated methods of the
        // object are reachable from JavaScript; hasDestroyed guards against attaching to a
        // torn-down view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mBusyWebView != null && !mBusyWebView.hasDestroyed()) {
            try {
                mBusyWebView.addJavascriptInterface(Collector.getInstance(), "nativeMmds");
            } catch (Exception e) {
                SuningLog.e(TAG, "initmmds exception");
            }
        }
    }

    /**
     * The device object arrives through an asynchronous callback and is exposed to page scripts as
     * "nativeProto" once it is ready; a failure is ignored and the page simply lacks that object.
     */
    private void initNativeProto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DeviceFpManager.getDeviceFpInter(new DeviceFpManager.IDeviceFpCallback() {
                @Override
                public void fpInterSucc(DeviceFpInter deviceFpInter) {
                    // The callback can arrive after onDestroy has set mBusyWebView to null, so
                    // both values are checked.
                    if (mBusyWebView != null && deviceFpInter != null) {
                        try {
                            mBusyWebView.addJavascriptInterface(deviceFpInter, "nativeProto");
                        } catch (Exception e) {
                            SuningLog.e(TAG, "DeviceFp exception");
                        }
                    }
                }

                @Override
                public void fpInterFail(String failStr) {

                }
            });
        }
    }

    /**
     * A URL containing "isSNMobileLogin" while the user is logged out starts the login flow and
     * loads nothing. Otherwise a POST sends param as UTF-8 bytes, and a GET ignores param.
     */
    protected void loadPage(boolean isPost, String url, String param) {
        SuningLog.e("---webview---", "url = " + url);
        UserService userService = getUserService();
        SuningLog.e("---webview---", "isLogin = " + userService.isLogin());

        if (url.contains("isSNMobileLogin") && !userService.isLogin()) {
            gotoLogin();
            return;
        }

        if (isPost) {
            mBusyWebView.postUrl(url, EncodingUtils.getBytes(param, "utf-8"));
        } else {
            mBusyWebView.loadUrlIns(url);
        }

    }

    @Override
    public void showTitle(String titleTxt) {

    }

    @Override
    public void enableTitleShow(boolean enableTitle) {

    }

    @Override
    public void enablePullRefresh(boolean enable) {

    }

    @Override
    public void showTitleFromJsonStr(JSONObject titleObj) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mBusyWebView != null) {
            mBusyWebView.onResume();
            // Zoom controls are switched off on each resume, after the web view itself resumes.
            mBusyWebView.getSettings().setBuiltInZoomControls(false);
            // Calls the page's snclient_viewDidAppear function if it defines one; the try/catch
            // keeps pages without it from raising a script error.
            mBusyWebView.loadUrl("javascript:try{if(snclient_viewDidAppear && typeof(snclient_viewDidAppear) == 'function'){snclient_viewDidAppear()};}catch(e){console.log('exception snclient_viewDidAppear');};");

        }

    }

    @Override
    public void setSATitle(String saTitle) {

    }

    @Override
    public String getStatisticsTitle() {
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mBusyWebView != null) {
            mBusyWebView.onPause();
            mBusyWebView.getSettings().setDisplayZoomControls(false);
        }
    }

    @Override
    protected void onDestroy() {


        // Teardown order: stop instrumentation, disable JavaScript, hide, let BusyWebView clean
        // up, detach it from its parent, then destroy and drop the reference. Any exception is
        // logged, and super.onDestroy still runs afterwards.
        if (mBusyWebView != null) {
            try {
                SNUcInstrument.quitWebView(mBusyWebView);
                if (mBusyWebView.getSettings() != null) {
                    mBusyWebView.getSettings().setJavaScriptEnabled(false);
                }
                mBusyWebView.setVisibility(View.GONE);
                mBusyWebView.handleDestroy();
                ViewGroup vg = (ViewGroup) (mBusyWebView.getParent());
                vg.removeAllViews();
                mBusyWebView.removeAllViews();
                mBusyWebView.destroy();
                mBusyWebView = null;
            } catch (Exception e) {
                SuningLog.e(TAG, e);
            }

        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled, so holding the key does not go back
        // several pages. Other keys return false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return onBackKeyPressed();
        }
        return false;
    }

    @Override
    public boolean onBackKeyPressed() {

        // With history, the page's closeWap function is called (if defined) before going back one
        // page; without history the panel closes. The key is always reported as consumed.
        if (mBusyWebView != null && mBusyWebView.canGoBack()) {
            mBusyWebView.loadUrl("javascript:try{if(closeWap && typeof(closeWap) == 'function'){closeWap()};}catch(e){console.log('exception closeWap');};");
            mBusyWebView.goBack();
        } else {
            finishSelf();
        }

        return true;
    }

    @Override
    public void finishSelf() {
        finish();
    }

    /**
     * The web view's back request takes the same path as the hardware back key.
     */
    @Override
    public boolean onWebviewBackKeyPressed() {
        return onBackKeyPressed();
    }

    @Override
    public void setMenuButtonList(JSONArray titleButtonArry) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded so the web view can finish requests it started, such as file
        // choosers.
        if (mBusyWebView != null) {
            mBusyWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setSmarketFlag(boolean bSmarket) {

    }

    /**
     * Uses mBusyWebView without a null check, so it must only be called between onCreate and
     * onDestroy.
     */
    public void refreshView() {
        mBusyWebView.reload();
    }

    @Override
    public boolean isNotClose() {
        return false;
    }

    @Override
    public boolean isShortCut() {
        return false;
    }

    @Override
    public void setIsShotCut(boolean b) {

    }

    @Override
    public void setShareInfoStr(String shareInfoStr) {

    }

    @Override
    public void setLoadingProgress(int progress) {

    }

    @Override
    public void hideLoadingProgress() {

    }

    @Override
    public void showLoadingProgress() {

    }

    @Override
    public String getPageTitle() {
        // Returns "" once the web view has been destroyed.
        return mBusyWebView != null ? mBusyWebView.getPageTitle() : "";
    }

    @Override
    public void callCustomBlock(String protocolStr){
        SuningLog.e("WebViewActivity","into callCustomBlock\nprotocolStr = "+protocolStr);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The web view sees the permission result before the superclass does.
        if(mBusyWebView!=null){
            mBusyWebView.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
