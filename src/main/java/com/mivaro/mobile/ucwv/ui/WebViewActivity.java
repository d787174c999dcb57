/*
 * Hosts a BusyWebView under a thin progress bar and serves as that view's SNPluginInterface, so
 * page-driven calls land here to set the header title, menu buttons, share info and loading
 * progress. onCreate reads the intent and quits with a toast when no url is given. Otherwise it
 * hands the view its source tag, this activity and a listener before the first load. The progress
 * calls run their work on the UI thread. Lifecycle, key, result and permission events are passed
 * on to the web view, which onDestroy detaches, destroys and sets to null; several callbacks check
 * for that null first.
 */
package com.mivaro.mobile.ucwv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.OnPageLoadListener;
import com.mivaro.mobile.ucwv.R;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.ui.title.MenuManager;
import com.mivaro.mobile.ucwv.ui.title.ShareInfo;
import com.mivaro.mobile.ucwv.utils.EncodingUtils;
import com.uc.webview.export.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-app web page: loads the url given as "background" (posting "param" when "isPost"),
 * shows the page title in the header, and lets the page's plugins drive the screen through
 * SNPluginInterface. When the page hands over share info, a share button opens the share sheet.
 */
public class WebViewActivity extends SuningBaseActivity implements SNPluginInterface {

    private static final String TAG = "WebViewActivity";
    private static final int SHARE_FROM_WAP = 1000;

    /**
     * Protected so subclasses can reach the page; it is null after onDestroy.
     */
    protected BusyWebView mBusyWebView;
    private ProgressBar mProgressBar;
    private MenuManager mMenuManager;
    /**
     * The share info the page last handed over; null when none was given or the text was not valid
     * JSON.
     */
    private ShareInfo mShareInfo;
    /**
     * Share button in the header. It is created once, on the first share info with appType "1",
     * and after that is only shown or hidden.
     */
    private View mShareView;
    private String mLoadUrl;
    private String mStatisticsSource;
    /**
     * Title the page sets for statistics; when empty, getStatisticsTitle falls back to the web
     * view's own.
     */
    private String mSATitle;
    /**
     * While false, showTitle ignores page titles; it changes only through enableTitleShow.
     */
    private boolean mShowTitle = true;
    private boolean mSmarket;
    /**
     * Only set and read through the plugin interface; nothing in this class acts on it.
     */
    private boolean mShortCut;

    /**
     * Every hook returns false without doing anything else.
     */
    private final OnPageLoadListener mOnPageLoadListener = new OnPageLoadListener() {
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
            return false;
        }

        @Override
        public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Horizontal bar from 0 to 100, hidden until a page reports progress; it is 3 dp high,
        // e.g. 9 px at density 3.
        mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(View.GONE);
        root.addView(mProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density)));
        mBusyWebView = new BusyWebView(this);
        // Height 0 with weight 1 gives the web view all the height left under the progress bar.
        root.addView(mBusyWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root, true, null);

        mMenuManager = new MenuManager(this, mBusyWebView);
        // Refresh from the menu reloads the page currently shown, not the url from the intent.
        mMenuManager.setOnRefreshListener(new MenuManager.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mBusyWebView.reload();
            }
        });

        Intent intent = getIntent();
        // The url comes under "background", the statistics source under "webview_source" and the
        // POST body text under "param".
        mLoadUrl = intent.getStringExtra("background");
        mStatisticsSource = intent.getStringExtra("webview_source");
        String param = intent.getStringExtra("param");
        boolean isPost = intent.getBooleanExtra("isPost", false);

        // Without a url there is nothing to show, so the activity toasts and finishes; the return
        // keeps the setup below from running.
        if (TextUtils.isEmpty(mLoadUrl)) {
            displayToast(R.string.ucwv_request_no_data);
            finish();
            return;
        }
        String activityName = intent.getStringExtra("activityName");
        // A given "activityName" sets the header at once; titles sent by the page later replace it
        // through showTitle while mShowTitle is true.
        if (!TextUtils.isEmpty(activityName)) {
            setHeaderTitle(activityName);
        }
        // The view gets its source, plugin interface, listener and first url before loadPage, so
        // the very first load already reports through them.
        mBusyWebView.setPageSource(mStatisticsSource);
        mBusyWebView.setPluginInterface(this);
        mBusyWebView.setOnPageLoadListener(mOnPageLoadListener);
        mBusyWebView.setFirstLoadUrl(mLoadUrl);
        // A missing param becomes "", so a POST then sends an empty body.
        loadPage(isPost, mLoadUrl, param == null ? "" : param);
    }

    protected void loadPage(String url) {
        loadPage(false, url, "");
    }

    protected void loadPage(boolean isPost, String url, String param) {
        SuningLog.d(TAG, "load " + url);
        // A url containing "isSNMobileLogin" needs a logged-in user; without one, login opens
        // instead and the page is not loaded here.
        if (url.contains("isSNMobileLogin") && !isLogin()) {
            gotoLogin();
            return;
        }
        if (isPost) {
            // The POST body is the param text as UTF-8 bytes.
            mBusyWebView.postUrl(url, EncodingUtils.getBytes(param, "utf-8"));
        } else {
            mBusyWebView.loadUrlIns(url);
        }
    }

    public BusyWebView getBusyWebView() {
        return mBusyWebView;
    }

    public ShareInfo getShareInfo() {
        return mShareInfo;
    }

    @Override
    protected boolean onHeaderSatelliteMenuClick(View statelliteMenu) {
        // After onDestroy the web view is null, so the menu falls back to the url from the intent.
        String url = mBusyWebView == null ? mLoadUrl : mBusyWebView.getUrl();
        mMenuManager.showMenu(statelliteMenu, getPageTitle(), url, false, false, "");
        return true;
    }

    /** Opens the share sheet with what the page handed over. */
    public void share() {
        // With no share info, an empty ShareInfo makes each field below take its fallback.
        ShareInfo info = mShareInfo == null ? new ShareInfo() : mShareInfo;
        String title = TextUtils.isEmpty(info.title) ? getPageTitle() : info.title;
        // The url falls back from the shared url to the current page url, then to the url from the
        // intent.
        String url = TextUtils.isEmpty(info.shareurl) ? mBusyWebView.getUrl() : info.shareurl;
        if (TextUtils.isEmpty(url)) {
            url = mLoadUrl;
        }
        String content = TextUtils.isEmpty(info.context) ? getString(R.string.act_webview_shareinfo_default) : info.context;
        // The third text joins title and content with a comma, e.g. "Sale,Low prices".
        new SuningBaseIntent(this).toShare(title, content, title + "," + content, info.wxCircleTitle, url,
                info.shareimg, "", -1, "", "", SHARE_FROM_WAP, "", -1);
    }

    // ---------------------------------------------------------------- SNPluginInterface

    @Override
    public void showTitle(String title) {
        if (mShowTitle) {
            // A null title shows as an empty header.
            setHeaderTitle(title == null ? "" : title);
        }
    }

    @Override
    public void enableTitleShow(boolean enable) {
        mShowTitle = enable;
        // Turning it off also hides the header title and makes later showTitle calls do nothing.
        setHeaderTitleVisible(enable);
    }

    @Override
    public void enablePullRefresh(boolean enable) {
    }

    @Override
    public void showTitleFromJsonStr(JSONObject titleObj) {
        if (titleObj != null) {
            // Uses "title", falls back to "text", and ends up as "" when the object has neither.
            showTitle(titleObj.optString("title", titleObj.optString("text")));
        }
    }

    @Override
    public void setSATitle(String saTitle) {
        mSATitle = saTitle;
    }

    @Override
    public String getStatisticsTitle() {
        // The page's statistics title wins; otherwise the web view's own, or "" when the view is
        // gone.
        return !TextUtils.isEmpty(mSATitle) ? mSATitle
                : (mBusyWebView != null ? mBusyWebView.getStatisticTitle() : "");
    }

    @Override
    public void finishSelf() {
        finish();
    }

    @Override
    public boolean onWebviewBackKeyPressed() {
        // A back request from the page takes the same path as the hardware back key.
        return onBackKeyPressed();
    }

    @Override
    public void setMenuButtonList(JSONArray buttons) {
        // Null clears the menu buttons; entries that are not JSON objects are skipped, e.g.
        // [{...}, 5] gives one button.
        if (buttons == null) {
            mMenuManager.setMenuButtonList(null);
            return;
        }
        List<MenuManager.MenuButton> list = new ArrayList<MenuManager.MenuButton>();
        for (int i = 0; i < buttons.length(); i++) {
            JSONObject json = buttons.optJSONObject(i);
            if (json != null) {
                // MenuButton is an inner class, so it is created through the MenuManager instance.
                list.add(mMenuManager.new MenuButton(json));
            }
        }
        mMenuManager.setMenuButtonList(list);
    }

    @Override
    public void setSmarketFlag(boolean smarket) {
        mSmarket = smarket;
    }

    @Override
    public boolean isNotClose() {
        return false;
    }

    @Override
    public boolean isShortCut() {
        return mShortCut;
    }

    @Override
    public void setIsShotCut(boolean shortCut) {
        mShortCut = shortCut;
    }

    @Override
    public void setShareInfoStr(String shareInfo) {
        // Empty or invalid text clears the share info; the menu manager is told in every case.
        if (TextUtils.isEmpty(shareInfo)) {
            mShareInfo = null;
        } else {
            try {
                mShareInfo = ShareInfo.fromJson(new JSONObject(shareInfo));
            } catch (JSONException e) {
                SuningLog.e(TAG, e);
                mShareInfo = null;
            }
        }
        mMenuManager.setShareInfo(mShareInfo);
        // The button is added only once; later calls only toggle it, e.g. appType "0" or no share
        // info hides it.
        if (mShareInfo != null && "1".equals(mShareInfo.appType) && mShareView == null) {
            mShareView = addActionView(ACTION_VIEW_ICON_TYPE_SHARE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }
        if (mShareView != null) {
            mShareView.setVisibility(mShareInfo != null && "1".equals(mShareInfo.appType) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setLoadingProgress(final int progress) {
        // Each progress value also makes the bar visible, since hideLoadingProgress may have
        // hidden it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
            }
        });
    }

    @Override
    public void hideLoadingProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bar is filled to 100 before hiding, so the next time it is shown it starts
                // from full until a new value arrives.
                mProgressBar.setProgress(100);
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showLoadingProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public String getPageTitle() {
        // Returns "" when the view is gone or has no title.
        return mBusyWebView != null && mBusyWebView.getPageTitle() != null ? mBusyWebView.getPageTitle() : "";
    }

    @Override
    public void callCustomBlock(String protocol) {
        // Custom block calls are only logged.
        SuningLog.d(TAG, "callCustomBlock " + protocol);
    }

    // ---------------------------------------------------------------- life cycle

    @Override
    protected void onResume() {
        super.onResume();
        if (mBusyWebView != null) {
            mBusyWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBusyWebView != null) {
            mBusyWebView.onPause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mBusyWebView != null) {
            mBusyWebView.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // handleDestroy runs first, then the view leaves its parent before destroy; any exception
        // is logged so super.onDestroy still runs, and the null marks the view as gone for later
        // callbacks.
        if (mBusyWebView != null) {
            try {
                mBusyWebView.handleDestroy();
                ViewGroup parent = (ViewGroup) mBusyWebView.getParent();
                if (parent != null) {
                    parent.removeView(mBusyWebView);
                }
                mBusyWebView.destroy();
            } catch (Exception e) {
                SuningLog.e(TAG, e);
            }
            mBusyWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key acts; repeats go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return onBackKeyPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onBackKeyPressed() {
        // Back walks the page history first and closes the screen only when there is none or the
        // view is gone; the key is always consumed.
        if (mBusyWebView != null && mBusyWebView.canGoBack()) {
            mBusyWebView.goBack();
        } else {
            finish();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to SNWebViewFragment's static handler with the web view, which is null after
        // onDestroy.
        SNWebViewFragment.onActivityResult(mBusyWebView, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mBusyWebView != null) {
            // The web view sees the permission result before the base class.
            mBusyWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
