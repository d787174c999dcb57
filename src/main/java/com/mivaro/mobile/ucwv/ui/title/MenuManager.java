/*
 * Builds and shows the overflow popup menu for a web page and carries out the chosen item. With no
 * page-supplied buttons, the menu is fixed: message center, share (only when appType is "1"), home
 * and refresh. Otherwise each MenuButton becomes an item: HTTP(S) params give remote icons,
 * "100"/"101"/"102" give share/home/refresh, and any other param adds nothing. showMenu resets the
 * share info and builds the menu 100 ms later on the main thread, filling share defaults from the
 * page title and URL. Refresh is delegated to the registered OnRefreshListener.
 */
package com.mivaro.mobile.ucwv.ui.title;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.R;
import com.mivaro.mobile.ucwv.WebViewModule;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuManager {

    /**
     * Passed to the share screen as its source code.
     */
    private static final int SHARE_FROM_WAP = 1000;
    /**
     * Item ids for the fixed menu; they are separate from the list-index ids used when page
     * buttons exist.
     */
    private static final int SHARE = 11;
    private static final int HOME = 10;
    private static final int REFRESH = 12;
    private static final int NEWS = 13;

    private Activity mActivity;
    private BusyWebView mBusyWebView;

    /**
     * web tree 菜单
     */
    private WebViewPopupMenu mWebViewPopupMenu;

    /**
     * 分享内容
     */
    protected ShareInfo mShareInfo;
    /**
     * Buttons supplied by the page; null or empty selects the fixed menu.
     */
    private List<MenuButton> mMenuButtonList;

    private OnRefreshListener mRefreshListener;

    public MenuManager(Activity activity, BusyWebView busyWebView) {
        this.mActivity = activity;
        this.mBusyWebView = busyWebView;
    }

    public void setShareInfo(ShareInfo data) {
        mShareInfo = data;
    }

    /**
     * 展示web tree 菜单
     */
    private void showWebViewPopupMenu(View view) {
        showWebViewPopupMenu(view, false, false, false, "");
    }

    /**
     * Updates the count on the menu shown last; does nothing if no menu has been shown yet.
     */
    public void updateMessageNum(boolean isShowNum, String num) {
        SuningLog.e("---message---", "MenuManager updateMessageNum into");
        SuningLog.e("---message---", "MenuManager mWebViewPopupMenu = " + mWebViewPopupMenu);

        if (mWebViewPopupMenu != null) {
            mWebViewPopupMenu.updateMsgNum(isShowNum, num);
        }
    }

    /**
     * 展示web tree 菜单
     */
    private void showWebViewPopupMenu(View view, boolean isShowDotOrNum, boolean isShowDot, boolean isShowNum,
            String num) {

        // A new menu is built on each call and kept so updateMessageNum can reach it; an empty
        // menu is not shown.
        mWebViewPopupMenu = createWebViewMenu(isShowDotOrNum, isShowDot, isShowNum,num);

        int size = mWebViewPopupMenu.size();
        if (size != 0) {
            mWebViewPopupMenu.show(view);
        }
    }

    /**
     * 生成 webtree 菜单
     * 
     * @return WebViewPopupMenu
     */
    public WebViewPopupMenu createWebViewMenu(boolean isShowDotOrNum, boolean isShowDot, boolean isShowNum, String num) {
        WebViewPopupMenu menu = new WebViewPopupMenu(mActivity);
        int size = mMenuButtonList != null ? mMenuButtonList.size() : 0;
        if (size == 0) {
            if (isShowDotOrNum) {
                menu.add(NEWS, R.string.msg_center_tab, isShowDot).setIcon(
                        mActivity.getResources().getDrawable(R.drawable.ucwv_msg_center_icon));
            } else {
                menu.add(NEWS, R.string.msg_center_tab, isShowNum,num).setIcon(
                        mActivity.getResources().getDrawable(R.drawable.ucwv_msg_center_icon));
            }

            if ("1".equals(mShareInfo.appType)) {
                menu.add(SHARE, R.string.act_webview_menu_share).setIcon(
                        mActivity.getResources().getDrawable(R.drawable.ucwv_navi_share));
            }
            menu.add(HOME, R.string.act_webview_menu_home).setIcon(
                    mActivity.getResources().getDrawable(R.drawable.ucwv_navi_home));
            menu.add(REFRESH, R.string.act_webview_menu_refresh).setIcon(
                    mActivity.getResources().getDrawable(R.drawable.ucwv_navi_refresh));
            menu.setOnItemSelectedListener(new WebViewPopupMenu.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case SHARE:

                            share(mShareInfo);

                            break;

                        case HOME:
                            home();
                            break;
                        case REFRESH:// 刷新
                            refresh();
                            break;
                        case NEWS:
                            WebViewModule.pageRouter(mActivity,0,1008,new Bundle());
                            break;

                        default:
                            break;
                    }
                }
            });

        } else {
            // Item ids are list indices, so the click handler can look the button up again by id.
            for (int i = 0; i < size; i++) {
                MenuButton button = mMenuButtonList.get(i);
                if (!TextUtils.isEmpty(button.param)
                        && (button.param.startsWith("http://") || button.param.startsWith("https://"))) {
                    // The message-center button is found by comparing its title with the localised
                    // message-center string, and only that item gets the dot or count.
                    if (mActivity.getString(R.string.msg_center_tab).equals(button.title)) {

                        if(isShowDotOrNum){
                            MenuItem item = menu.add(i);
                            item.setIconStr(button.param);
                            item.setTitle(button.title);
                            item.setShowCircle(isShowDot);
                        }else{
                            MenuItem item = menu.add(i);
                            item.setIconStr(button.param);
                            item.setTitle(button.title);
                            item.setShowMsgNum(isShowNum,num);
                        }

                    } else {
                        MenuItem item = menu.add(i);

                        item.setIconStr(button.param);
                        item.setTitle(button.title);

                    }

                } else {
                    // Params "100", "101" and "102" select share, home and refresh; a "100" button
                    // is skipped unless appType is "1", and other non-URL params produce no item.
                    if ("100".equals(button.param)) {
                        if ("1".equals(mShareInfo.appType)) {
                            menu.add(i, R.string.act_webview_menu_share).setIcon(
                                    mActivity.getResources().getDrawable(R.drawable.ucwv_navi_share));
                        }
                    } else if ("101".equals(button.param)) {
                        menu.add(i, R.string.act_webview_menu_home).setIcon(
                                mActivity.getResources().getDrawable(R.drawable.ucwv_navi_home));


                    } else if ("102".equals(button.param)) {
                        menu.add(i, R.string.act_webview_menu_refresh).setIcon(
                                mActivity.getResources().getDrawable(R.drawable.ucwv_navi_refresh));

                    }
                }

            }
            menu.setOnItemSelectedListener(new WebViewPopupMenu.OnItemSelectedListener() {
                @Override
                public void onItemSelected(MenuItem item) {
                    int id = item.getItemId();

                    int numMenu = mMenuButtonList.size();

                    // Reduces an id outside the list to a valid index, for example id 5 with 3
                    // buttons gives index 2.
                    if (id >= numMenu)

                        id = id % numMenu;

                    MenuButton button = mMenuButtonList.get(id);

                    if ("100".equals(button.param)) {
                        share(mShareInfo);

                    } else if ("101".equals(button.param)) {
                        home();
                    } else if ("102".equals(button.param)) {// 刷新
                        refresh();

                    } else {
                        // Buttons that are not built-in actions, URL-icon buttons included, call
                        // the page function named by callBack; for callBack "openCart" this loads
                        // "javascript:openCart()".
                        mBusyWebView.loadUrl("javascript:" + button.callBack + "()");
                    }

                }
            });
        }

        return menu;
    }

    /**
     * 分享
     */
    private void share(ShareInfo shareInfo) {

        setClickEvent("1100103");
        String title = shareInfo.title;
        String content = shareInfo.context;
        SuningLog.e("---share from ... ---", "title:" + title + " content:" + content + " wxcircletitle"
                + shareInfo.wxCircleTitle);
         new SuningBaseIntent(mActivity).toShare(shareInfo.title, shareInfo.context, shareInfo.title
         +"," + shareInfo.context, shareInfo.wxCircleTitle, shareInfo.shareurl,
         shareInfo.shareimg, "", -1, "", "",
         SHARE_FROM_WAP,"",-1);
    }

    private void home() {
        setClickEvent("1100110");
        new SuningBaseIntent(mActivity).toHome();
    }

    /**
     * 刷新
     */
    private void refresh() {
        setClickEvent("1100109");
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    public void setMenuButtonList(List<MenuButton> list) {
        mMenuButtonList = list;
    }

    /**
     * mShareInfo is cleared and the menu is built 100 ms later on the main looper. If setShareInfo
     * has supplied data by then, blank fields are filled from the page; otherwise a default with
     * appType "0" is used, which hides share.
     */
    public void showMenu(final View view, final String wapTitle, final String wapUrl, final boolean isShowDotOrNum,final boolean isShowNum,
            final String num) {
        mShareInfo = null;
        new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (mShareInfo == null) {
                    mShareInfo = new ShareInfo();
                    mShareInfo.appType = "0";
                } else {
                    String modelTitle;
                    String modelUrl;
                    if (TextUtils.isEmpty(mShareInfo.title)) {
                        modelTitle = wapTitle;
                        if (wapTitle == null) {
                            modelTitle = "";
                        }
                        mShareInfo.title = modelTitle;
                    }
                    if (TextUtils.isEmpty(mShareInfo.shareurl)) {
                        modelUrl = wapUrl;
                        if (wapUrl == null) {
                            modelUrl = "";
                        }
                        mShareInfo.shareurl = modelUrl.replace("_1.", "_0.");
                    }
                    if (TextUtils.isEmpty(mShareInfo.context)) {
                        mShareInfo.context = mActivity.getString(R.string.act_webview_shareinfo_default);
                    }

                }

                // A non-empty count takes priority; otherwise the dot path is used, with isShowDot
                // set to isShowDotOrNum.
                if(isShowNum && !TextUtils.isEmpty(num)){
                    showWebViewPopupMenu(view, false, false,isShowNum,num);
                }else{
                    if (isShowDotOrNum) {
                        showWebViewPopupMenu(view, true, isShowDotOrNum, false,"");
                    } else {
                        showWebViewPopupMenu(view, true, isShowDotOrNum, false,"");
                    }
                }




            };
        }.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * 统计
     */
    public void setClickEvent(String num) {
        if (!TextUtils.isEmpty(num)) {
            StatisticsTools.setClickEvent(num);
        }
    }

    public void setOnRefreshListener(MenuManager.OnRefreshListener listener) {
        this.mRefreshListener = listener;
    }

    /**
     * 
     * 刷新事件
     * 
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Built from one page-supplied JSON object; a missing key leaves the matching field null.
     */
    public class MenuButton {

        private String title;
        private String callBack;
        private String param;

        public MenuButton(JSONObject jsonObject) {
            title=getString(jsonObject,"title");
            callBack=getString(jsonObject,"callBack");
            // The JSON key is "params", while the field is param.
            param=getString(jsonObject,"params");
        }

        private String getString(JSONObject jsonObject, String key){

            String value=null;
            try {
                value=jsonObject.getString(key);
            }catch (JSONException e){
                SuningLog.e("getString",e);
            }

            return value;
        }
    }
}
