/*
 * A web view that keeps a reference to its hosting Activity and routes page titles, loading
 * progress and close requests to the inherited pluginInterface or to that Activity. Named events
 * arriving in onMessage become callbacks: "onPageFinished" fires the pull-to-refresh listener,
 * "onReceivedError" unpacks a JSON payload into onReceivedError, and "close" shuts the host. The
 * isPullToRefresh flag links reload(boolean) to the next "onPageFinished", so the listener only
 * fires for a reload requested with true. destroy drops the Activity reference, after which the
 * loading view and close fall back to pluginInterface alone.
 */
package com.mivaro.mobile.ucwv.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.SNWebChromeClient;
import com.mivaro.mobile.ucwv.SuningWebView;
import com.mivaro.mobile.ucwv.view.ptr.PullToRefreshWebview;

import org.json.JSONException;
import org.json.JSONObject;

public class BusyWebView extends SuningWebView {
    /**
     * Read only by displayLoadView; both setEnableLoadingProgressShow and enableLoading write it.
     */
    private boolean enableLoading = true;
    /**
     * Set by reload(boolean) and reset on every "onPageFinished", so a later ordinary load never
     * fires the refresh listener.
     */
    private boolean isPullToRefresh = false;
    private PullToRefreshWebview.OnRefreshCompleteListener mOnRefreshCompleteListener;
    /**
     * Stays null when the view is built from a non-Activity context; then displayLoadView shows
     * nothing and "close" can only use pluginInterface.
     */
    private Activity mActivity;
    private YunXinCallBack mYunXinCallBack;

    public BusyWebView(Context context) {
        super(context);
        castAndJSAlert(context);
    }

    public BusyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        castAndJSAlert(context);
    }

    public BusyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        castAndJSAlert(context);
    }

    /**
     * Each of the three constructors calls this after super, so JS alerts are enabled for every
     * instance.
     */
    private void castAndJSAlert(Context context) {
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        setJSAlertEnable(true);
    }

    public void setOnRefreshCompleteListener(PullToRefreshWebview.OnRefreshCompleteListener listener) {
        this.mOnRefreshCompleteListener = listener;
    }

    @Override
    public void handleTitle(String pageTitle) {
        // With no title the statistics title falls back to the current URL, and mPageTitle and the
        // plugin's title are left unchanged.
        if (TextUtils.isEmpty(pageTitle)) {
            mStatisticTitle = getCurLoadUrl();
        } else {
            // Only the text before the first colon is kept, e.g. "Cart:Shop" becomes "Cart"; ":x"
            // yields "", which the later empty check turns into the URL for statistics. A title of
            // just ":" splits to an empty array, so the length check keeps ":" as is.
            String[] titles = pageTitle.split(":");
            if (titles.length > 0) {
                pageTitle = titles[0];
            }

            if (pluginInterface != null) {
                pluginInterface.showTitle(pageTitle);
            }

            mPageTitle = pageTitle;

            if (TextUtils.isEmpty(pageTitle)) {
                mStatisticTitle = getCurLoadUrl();
            }else {
                mStatisticTitle = pageTitle;
            }
        }
    }

    /**
     * 是否显示加载进度条
     *
     * @param enable true时，加载过程中显示进度条。否则，不显示
     */
    public void setEnableLoadingProgressShow(boolean enable) {
        enableLoading = enable;
    }

    @Override
    public void displayLoadView() {
        // Showing needs both a host Activity and the enable flag, while hiding below is
        // unconditional, so a hide always reaches the plugin.
        if (mActivity != null && enableLoading) {
            if (null != pluginInterface) {
                pluginInterface.showLoadingProgress();
            }
        }
    }

    @Override
    public void hideLoadView() {
        if (null != pluginInterface) {
            pluginInterface.hideLoadingProgress();
        }
    }

    /***
     * 刷新页面
     *
     * @param pullToRefresh 是否需要回调下拉刷新成功.
     */
    public void reload(boolean pullToRefresh) {
        // The flag must be set before reload() so the resulting "onPageFinished" sees it.
        isPullToRefresh = pullToRefresh;
        reload();
    }

    /**
     * 开启或关闭loading
     *
     * @param enable boolean
     */
    public void enableLoading(boolean enable) {
        this.enableLoading = enable;
    }

    public String getFileName() {
        return getWebChromeClient().getFileName();
    }


    @Override
    public SNWebChromeClient makeWebChromeClient(Context context) {
        return new SNWebChromeClient(context, this);
    }

    @Override
    public Object onMessage(String eventName, Object data) {
        if ("onPageFinished".equals(eventName)) {
            // The flag is cleared even when no listener is set, so it never carries over to a
            // later page.
            if (mOnRefreshCompleteListener != null && isPullToRefresh) {
                mOnRefreshCompleteListener.onRefreshComplete();
            }
            isPullToRefresh = false;
        }else if ("onReceivedError".equals(eventName)){
            // The payload must carry "errorCode", "description" and "url"; if any is missing, the
            // JSONException is logged and onReceivedError is not called.
            JSONObject json = (JSONObject)data;
            try {
                onReceivedError(json.getInt("errorCode"),json.getString("description"),json.getString("url"));
            } catch (JSONException e) {
                SuningLog.e(this, e);
            }
        }else if ("close".equals(eventName)){
            // Close order: the Activity itself when it implements SNPluginInterface, otherwise
            // pluginInterface, otherwise a plain finish().
            if (mActivity instanceof SNPluginInterface){
                ((SNPluginInterface)mActivity).finishSelf();
            }else {
                if(pluginInterface !=null){
                    pluginInterface.finishSelf();
                }else if (mActivity != null){
                    mActivity.finish();
                }

            }
        }
        // Every event, handled or not, returns null.
        return null;
    }

    /**
     * 重写实现，监听加载错误的url
     *
     * @param errorCode 错误码
     * @param description 错误描述
     * @param failingUrl 错误url
     */
    public void onReceivedError(int errorCode,String description,String failingUrl){
    }


    @Override
    public boolean cacheUsable() {
        // Always false for this view.
        return false;
    }

    @Override
    public void destroy() {
        // The parent is torn down first, then the Activity reference is released so the view no
        // longer holds it.
        super.destroy();
        destroyActivity();
    }

    /**
     * 销毁持有的Activity实例
     */
    private void destroyActivity(){
        if (mActivity != null) {
            mActivity = null;
        }
    }

    /**
     * 在云信页面返回云信回调的时候调用
     */
    public void invokeYunXinCallBack(Intent bundleInfo) {
        // Without a registered callback the Intent is silently dropped.
        if (mYunXinCallBack != null) {
            mYunXinCallBack.invokeCallBack(bundleInfo);
        }
    }

    /**
     * 设置云信回调
     */
    public void setOnYunXinCallBack(YunXinCallBack zwzxCallBack) {
        this.mYunXinCallBack = zwzxCallBack;
    }

    public interface YunXinCallBack {
        void invokeCallBack(Intent bundleInfo);
    }
}
