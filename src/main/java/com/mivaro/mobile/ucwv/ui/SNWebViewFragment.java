/*
 * Hosts a pull-to-refresh web view in a fragment, loads the URL passed in the "background"
 * argument, and serves as the view's plugin interface. The page lifecycle follows the fragment:
 * pause and resume are forwarded only while the view is alive, and onDestroy tears the view down
 * and nulls the field. Activity results pass through the static onActivityResult. It answers
 * file-chooser and camera requests by handing a picked or captured image URI to the callback held
 * by the web view's chrome client, then releases or clears that callback. Of the plugin callbacks,
 * only pull-refresh toggling has an effect; the rest are empty or return fixed values.
 */
package com.mivaro.mobile.ucwv.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.mivaro.mobile.SuningBaseFragment;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.R;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.view.ptr.PullRefreshWebview;
import com.mivaro.statistics.tools.SNUcInstrument;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class SNWebViewFragment extends SuningBaseFragment implements SNPluginInterface {

    /**
     * Fragment has no such constant, so this repeats Activity.RESULT_OK (-1) for comparing against
     * resultCode.
     */
    public static final int RESULT_OK = -1;
    public static final int FILECHOOSER_RESULTCODE = 1014;
    public static final int FILECHOOSER_CAMEAR = 1015;
    public static final int FILECHOOSER_NATIVE = 1016;
    public static String TAG = "SNWebViewFragment";
    /**
     * url
     */
    private String mLoadUrl;
    PullRefreshWebview mRefreshWebView;
    private BusyWebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ucwv_layout_webview_fragment, container, false);
        mRefreshWebView = (PullRefreshWebview) view.findViewById(R.id.webview_fragment_pull_refresh);
        // The web view lives inside the pull-refresh container; both fields point into the same
        // inflated layout.
        mWebView = mRefreshWebView.getContentView();
        mWebView.setPluginInterface(this);
        initData();
        return view;
    }

    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing or empty URL loads nothing.
            mLoadUrl = args.getString("background");
            if (!TextUtils.isEmpty(mLoadUrl)) {
                mWebView.loadUrlIns(mLoadUrl);
            }
        }
    }

    @Override
    public void onPause() {
        // The hasDestroyed check keeps pause and resume off a view that is already torn down; once
        // onDestroy has run, the field is null and the null check covers it.
        if (null != mWebView && !mWebView.hasDestroyed()) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (null != mWebView && !mWebView.hasDestroyed()) {
            mWebView.onResume();
            // Reapplied on every resume, so the built-in zoom controls stay off.
            mWebView.getSettings().setBuiltInZoomControls(false);
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Teardown order: stop instrumentation, turn off JavaScript, hide the view, let it run
            // its own cleanup, detach it, then destroy it. Any exception is logged and the
            // remaining steps are skipped, but super.onDestroy still runs.
            try {
                SNUcInstrument.quitWebView(mWebView);
                if (mWebView.getSettings() != null) {
                    mWebView.getSettings().setJavaScriptEnabled(false);
                }
                mWebView.setVisibility(View.GONE);
                mWebView.handleDestroy();
                ViewGroup vg = (ViewGroup) (mWebView.getParent());
                // Removes every child of the parent, not only the web view; a null parent throws,
                // and the exception lands in the catch.
                vg.removeAllViews();
                mWebView.removeAllViews();
                mWebView.destroy();
                // Once the field is null, getWebView and the lifecycle guards see no view.
                mWebView = null;
            } catch (Exception e) {
                SuningLog.e(TAG, e);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes this fragment's view, which may already be null; the static handler checks for
        // that.
        onActivityResult(mWebView, requestCode, resultCode, intent);
    }

    /**
     * A result for the web view, in this fragment and in WebViewActivity. Codes 1014, 1015, 1016 and
     * 241 are answered here. Every other code goes to the web view unchanged.
     */
    static void onActivityResult(BusyWebView webView, int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE && requestCode != FILECHOOSER_CAMEAR && requestCode != 241 &&
                requestCode != FILECHOOSER_NATIVE) {
            if (webView != null)
                webView.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        // Any non-OK result for the four intercepted codes clears the pending file callback. Code
        // 241 has no case in the switch, so an OK result for it does nothing.
        if (resultCode != RESULT_OK) {
            clearValueCallBack(webView);
        } else {
            switch (requestCode) {
                case FILECHOOSER_RESULTCODE:
                case FILECHOOSER_CAMEAR:
                    if (webView != null) {
                        // The array callback is tried first; the single-Uri path handles the case
                        // where no array callback is held.
                        ValueCallback<Uri[]> mValueCallBackHigh = webView.getWebChromeClient().getValueCallbackHigh();
                        if (mValueCallBackHigh != null) {
                            dealActivityResultHigh(webView, mValueCallBackHigh, intent);
                        } else {
                            dealActivityResult(webView, intent);
                        }
                    }
                    break;
                case FILECHOOSER_NATIVE:
                    if (webView != null) {
                        // When the native flow succeeds, the page is told by calling its
                        // sendGuiMiShowSuccess function.
                        webView.loadUrl("javascript:sendGuiMiShowSuccess()");
                    }
                    break;
            }
        }
    }

    @TargetApi(21)
    private static void dealActivityResultHigh(BusyWebView webView, ValueCallback<Uri[]> valueCallbackHigh, Intent intent) {
        try {
            Uri[] results = null;
            // No returned intent means a camera capture: the photo is looked for in the app folder
            // on external storage under webView.getFileName(), and it is sent only if that file
            // exists.
            if (intent == null) {
                String dirPath = Environment.getExternalStorageDirectory() + File.separator + "ExampleApp" + File.separator;
                String imagePath = dirPath + webView.getFileName();
                File file = new File(imagePath);
                if (file.exists()) {
                    Uri uri = getRealURI(webView, file);
                    results = new Uri[]{uri};
                }
            } else {
                Uri data = intent.getData();
                if (data != null) {
                    results = new Uri[]{data};
                }
            }
            // When there is something to deliver, it is sent and the destroy hook is called; when
            // nothing was found, the clear hook is called instead.
            if (results != null) {
                valueCallbackHigh.onReceiveValue(results);
                destoryValueCallBack(webView);
            } else {
                clearValueCallBack(webView);
            }
        } catch (Exception e) {
            // An exception is only logged; the callback is neither answered nor cleared here.
            SuningLog.e(TAG, "h5 upload image android 5.0 exception");
        }
    }

    private static void dealActivityResult(BusyWebView webView, Intent intent) {
        try {
            ValueCallback<Uri> mUploadMessage = webView.getWebChromeClient().getValueCallback();
            // With no pending single callback, there is nothing to answer or clear.
            if (null == mUploadMessage)
                return;
            Uri result = intent == null ? null : intent.getData();
            // The file fallback runs only when the intent itself is null; an intent whose data is
            // null goes straight to clearing.
            if (result == null && intent == null) {
                String dirPath = Environment.getExternalStorageDirectory() + File.separator + "ExampleApp" + File.separator;
                String imagePath = dirPath + webView.getFileName();
                File file = new File(imagePath);
                if (file.exists()) {
                    result = getRealURI(webView, file);
                }
            }
            if (result != null) {
                mUploadMessage.onReceiveValue(result);
                destoryValueCallBack(webView);
            } else {
                clearValueCallBack(webView);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "h5 upload image android 4.0+ exception");
        }
    }

    private static void clearValueCallBack(BusyWebView webView) {
        if (webView != null && webView.getWebChromeClient() != null) {
            webView.getWebChromeClient().clearValueCallBack();
        }
    }

    private static void destoryValueCallBack(BusyWebView webView) {
        if (webView != null && webView.getWebChromeClient() != null) {
            webView.getWebChromeClient().destoryValueCallBack();
        }
    }

    /**
     * The plugin callbacks from here on are empty or return fixed values: this fragment shows no
     * title, menu, share or progress UI of its own, and reports no back handling, shortcut or
     * keep-open state.
     */
    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showTitleFromJsonStr(JSONObject jsonObject) {
    }

    @Override
    public void enableTitleShow(boolean isShow) {
    }

    @Override
    public void finishSelf() {
    }

    @Override
    public boolean onWebviewBackKeyPressed() {
        return false;
    }

    @Override
    public boolean isShortCut() {
        return false;
    }

    @Override
    public void setIsShotCut(boolean isShotCut) {
    }

    @Override
    public void setMenuButtonList(JSONArray jsonArr) {
    }

    @Override
    public void setShareInfoStr(String shareInfo) {
    }

    @Override
    public void enablePullRefresh(boolean isEnable) {
        // Toggles pull-to-refresh when the container exists.
        if (mRefreshWebView != null)
            mRefreshWebView.setPullRefreshEnabled(isEnable);
    }

    @Override
    public boolean isNotClose() {
        return false;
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
    public void setSmarketFlag(boolean isTrue) {
    }

    @Override
    public void setSATitle(String title) {
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public void callCustomBlock(String data) {
    }

    public BusyWebView getWebView() {
        return mWebView;
    }

    /**
     * From API 24 (N), the URI is built through FileProvider with the fixed authority, which must
     * match a provider declared in the app manifest; older versions get a plain file URI.
     */
    private static Uri getRealURI(BusyWebView webView, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(webView.getContext(), "com.mivaro.mobile.ebuy.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
