/*
 * Shows a drop-down panel over a web page with five shortcut cells plus share, refresh and close
 * buttons. The caller stores a menu list with setTopMenuList, and showTopMenu then rebuilds the
 * row of TopNavItemLayout cells from it or from built-in defaults. Cell taps come back through one
 * shared listener. That listener either opens an app page by item id or runs a script callback in
 * the BusyWebView set by setWebView. Sharing also reads the ShareInfo set by setShareInfo, and
 * every button or cell action ends by hiding the panel.
 */
package com.mivaro.mobile.ucwv.ui.topnav;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.BaseModule;
import com.mivaro.mobile.ucwv.R;
import com.mivaro.mobile.ucwv.SNPluginInterface;
import com.mivaro.mobile.ucwv.WebViewModule;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.ucwv.ui.title.ShareInfo;
import com.mivaro.mobile.ucwv.utils.WebviewUtils;

import java.util.ArrayList;
import java.util.List;

public class TopNavLayout extends LinearLayout {
    /**
     * This is the upper bound on cells and also the exact number of cells showTopMenu creates.
     */
    private static final int MAX_ITEM = 5;
    /**
     * Ids 1 to 5 mark the built-in entries. Items built from JSON keep itemId 0, so a tap on them
     * runs their script callback instead.
     */
    private static final int HOME = 1;
    private static final int SEARCH = 2;
    private static final int MESSAGE = 3;
    private static final int HISTORY = 4;
    private static final int FAVORITE = 5;
    /**
     * Passed as one of the arguments of the share call.
     */
    private static final int SHARE_FROM_WAP = 1000;

    private List<TopNavItemLayout> mTopNavLayoutList;
    private LinearLayout mLayoutNavContainer;
    private List<TopMenuItem> mTopMenuList;
    private ImageView mImgShare;
    private ImageView mImgRefresh;
    private RelativeLayout mLayoutClose;
    private Context mContext;
    /**
     * dealShareInfo fills this object in place, so defaults it writes remain for later shares.
     */
    protected ShareInfo mShareInfo;
    private BusyWebView mWebView;

    public void setWebView(BusyWebView webView) {
        mWebView = webView;
    }

    public void setShareInfo(ShareInfo info) {
        mShareInfo = info;
    }

    public TopNavLayout(Context context) {
        super(context);
        init(context);
    }

    public TopNavLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopNavLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_ucwv_top_nav, this);
        mLayoutNavContainer = (LinearLayout) findViewById(R.id.layout_ucwv_top_menu_container);
        mImgShare = (ImageView) findViewById(R.id.img_ucwv_share);
        mImgRefresh = (ImageView) findViewById(R.id.img_ucwv_refresh);
        mLayoutClose = (RelativeLayout) findViewById(R.id.layout_ucwv_nav_close);
        mTopNavLayoutList = new ArrayList<>();
        // Share and refresh act on the page first and then hide the panel.
        mImgShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
                hideSelf();
            }
        });
        mImgRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshWebview();
                hideSelf();
            }
        });

        mLayoutClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSelf();
            }
        });
    }

    public void setTopMenuList(List<TopMenuItem> list) {
        mTopMenuList = list;
    }

    public void showTopMenu(boolean isShowDotOrNum, boolean isShowNum, String numText) {
        // A list of five or more entries is cut to its first five, as a subList view of the
        // caller's list. A null, empty or shorter list is replaced by the five defaults. Either
        // way, the loop below finds five items; a list of three JSON items, for example, is
        // dropped entirely.
        if (mTopMenuList != null && !mTopMenuList.isEmpty() && mTopMenuList.size() >= 5) {
            mTopMenuList = mTopMenuList.subList(0, MAX_ITEM);
        } else {
            mTopMenuList = new ArrayList<>();
            mTopMenuList.add(createDefMenuItem(HOME, WebviewUtils.getString(R.string.act_webview_menu_home),
                    R.drawable.img_ucwv_nav_home));
            mTopMenuList.add(createDefMenuItem(SEARCH, WebviewUtils.getString(R.string.act_webview_menu_search),
                    R.drawable.img_ucwv_nav_search));
            // The badge arguments only reach this default message entry, so a caller-supplied list
            // ignores them.
            mTopMenuList.add(createDefMessageMenuItem(MESSAGE, WebviewUtils.getString(R.string.msg_center_tab),
                    R.drawable.img_ucwv_nav_message, isShowDotOrNum, isShowNum, numText));
            mTopMenuList.add(createDefMenuItem(HISTORY, WebviewUtils.getString(R.string.act_webview_menu_history),
                    R.drawable.img_ucwv_nav_history));
            mTopMenuList.add(createDefMenuItem(FAVORITE, WebviewUtils.getString(R.string.act_webview_menu_favorite),
                    R.drawable.img_ucwv_nav_favorite));
        }
        // Old cells are removed first, so repeated calls rebuild the row instead of appending to
        // it.
        mLayoutNavContainer.removeAllViews();
        TopNavItemLayout navLayout;
        for (int i = 0; i < MAX_ITEM; i++) {
            navLayout = new TopNavItemLayout(mContext);
            navLayout.setTopMenuItem(mTopMenuList.get(i));
            navLayout.setOnTopItemClickListener(onTopItemClickListener);
            this.mLayoutNavContainer.addView(navLayout);
        }
    }

    private TopMenuItem createDefMenuItem(int itemId, String title, int dawableId) {
        TopMenuItem item = new TopMenuItem();
        item.drawableId = dawableId;
        item.title = title;
        item.itemId = itemId;
        return item;
    }

    private TopMenuItem createDefMessageMenuItem(int itemId, String title, int dawableId, boolean isShowDot, boolean isShowNum, String numText) {
        TopMenuItem item = new TopMenuItem();
        item.drawableId = dawableId;
        item.title = title;
        item.itemId = itemId;
        item.isShowCircle = isShowDot;
        item.isShowNumText = isShowNum;
        item.numText = numText;
        return item;
    }

    /**
     * One listener instance serves every cell.
     */
    TopNavItemLayout.OnTopItemClickListener onTopItemClickListener = new TopNavItemLayout.OnTopItemClickListener() {
        @Override
        public void onItemClick(TopMenuItem item) {
            if (item.itemId == HOME) {// 首页
                toHome();
            } else if (item.itemId == SEARCH) {// 搜索
                toSearch();
            } else if (item.itemId == MESSAGE) {// 消息中心
                toMessage();
            } else if (item.itemId == HISTORY) {// 足迹
                toHistory();
            } else if (item.itemId == FAVORITE) {// 收藏
                toFavoite();
            } else if (mWebView != null) {
                mWebView.loadUrl("javascript:" + item.callBack + "()");
            }
            // The panel hides after every tap, even when no action ran.
            hideSelf();
        }
    };

    private void toHome() {
        // The route numbers are passed to the page router as given, with an empty Bundle.
        BaseModule.pageRouter(mContext, 0, 100001, new Bundle());
    }

    private void toSearch() {
        BaseModule.pageRouter(mContext, 0, 340002, new Bundle());
    }
    private void toMessage() {
        WebViewModule.pageRouter(mContext, 0, 1008, new Bundle());
    }

    private void toHistory() {
        WebViewModule.pageRouter(mContext, 0, 1139, new Bundle());
    }

    private void toFavoite() {
        WebViewModule.pageRouter(mContext, 0, 1158, new Bundle());
    }

    private void share() {
        // This runs first, so mShareInfo is non-null and its title, shareurl and context are
        // filled before they are read. The combined text is the title and the context joined by a
        // comma.
        dealShareInfo();

        new SuningBaseIntent(mContext).toShare(mShareInfo.title, mShareInfo.context, mShareInfo.title + "," + mShareInfo.context, mShareInfo.wxCircleTitle, mShareInfo.shareurl, mShareInfo.shareimg, "", -1, "", "", SHARE_FROM_WAP, "", -1);
    }

    private void dealShareInfo() {
        if (mShareInfo == null) {
            mShareInfo = new ShareInfo();
        }
        // Only empty fields are filled, so values set through setShareInfo win. A missing title
        // becomes the page title, or an empty string.
        if (TextUtils.isEmpty(mShareInfo.title)) {
            String s = getWapTitle() == null ? "" : getWapTitle();
            mShareInfo.title = s;
        }
        String s = getLoadUrl() == null ? "" : getLoadUrl();
        if (TextUtils.isEmpty(mShareInfo.shareurl)) {
            // Every "_1." in the current page address becomes "_0.", so ".../item_1.html" gives
            // ".../item_0.html". Other addresses pass through unchanged.
            mShareInfo.shareurl = s.replace("_1.", "_0.");
        }
        if (TextUtils.isEmpty(mShareInfo.context)) {
            mShareInfo.context = WebviewUtils.getString(R.string.act_webview_shareinfo_default);
        }
    }

    /**
     * Without a network the page is not reloaded, and the plugin interface only receives a
     * progress value of 15. Any exception here is logged instead of propagated.
     */
    private void refreshWebview() {
        try {
            if (mWebView != null) {
                if (WebviewUtils.isNetworkAvailable()) {
                    // A pending first-load URL takes priority and is then cleared, so the next
                    // refresh falls back to reload().
                    if (mWebView.getFirstLoadUrl() != null && !TextUtils.isEmpty(mWebView.getFirstLoadUrl().trim())) {
                        mWebView.loadUrl(mWebView.getFirstLoadUrl());
                        mWebView.setFirstLoadUrl("");
                    } else {
                        mWebView.reload();
                    }
                } else {
                    SNPluginInterface ip = mWebView.getPluginInterface();
                    if (ip != null) ip.setLoadingProgress(15);
                }
            }
        } catch (Exception ee) {
            SuningLog.e(ee.getMessage());
        }
    }

    /**
     * Both getters return an empty string when no web view is attached. The web view's own result
     * can still be null, which dealShareInfo replaces with an empty string.
     */
    private String getWapTitle() {
        String t = "";
        if (mWebView != null) {
            t = mWebView.getTitle();
        }
        return t;
    }

    private String getLoadUrl() {
        String t = "";
        if (mWebView != null) {
            t = mWebView.getUrl();
        }
        return t;
    }

    /**
     * Only the visibility changes, so the cells and share data stay as they were for the next
     * showing.
     */
    private void hideSelf() {
        setVisibility(GONE);
    }
}
