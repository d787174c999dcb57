/*
 * Builds on the tab activity to define what a main screen must provide. onCreate stores a start
 * timestamp once the parent has built the tab host. Abstract hooks cover menus, the launcher icon,
 * pop views, animation data and plugins, and a concrete main screen implements them. Several
 * inherited tab setters and the mode switch are wrapped so a subclass "Pre" hook runs alongside
 * the parent's work. For the setters the hook runs first, so it sees the tab before the parent
 * replaces its image and hides the raised icon at that index.
 */
package com.mivaro.mobile.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.R;

import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public abstract class SuningMainActivity extends SuningTabActivity {

    public static final String MAIN_TAB_INDEX = "main_tab_index";

    public static final String HOME_TAB_ID = "Home";
    public static final String CATEGORY_TAB_ID = "Category";
    public static final String SHOW_TAB_ID = "Show";
    public static final String CART_TAB_ID = "Shopcart";
    public static final String MYEBUY_TAB_ID = "MyEbuy";

    public static final int TAB_INDEX_HOME = 0;
    public static final int TAB_INDEX_CATEGORY = 1;
    public static final int TAB_INDEX_SHOW = 2;
    public static final int TAB_INDEX_SHOPCART = 3;
    public static final int TAB_INDEX_MYEBUY = 4;

    public boolean isExit;
    public boolean isFirst;

    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already inflated the layout and added every tab, so the timestamp
        // below is taken after tab setup, not before it.
        super.onCreate(savedInstanceState);
        //统计启动时间
        mBPSStartTime = System.currentTimeMillis();
    }

    public abstract void preloadPlugins();

    public static boolean mIsHome = true;

    public static int mRealScreenHeight = 0;//真实的分辨率

    public abstract void sendActivityIntent();

    public abstract void statisticLauncherTime();

    public abstract void hideHomeLeftMenu();

    public abstract void startShakeFlipListen();

    public abstract void stopShakeFlipListen();

    public abstract void showHomeLeftMenu(String type);

    public abstract void showHomeLeftMenu(Object currentTabName, Object currentViewTag);

    public abstract void clearList();

    public abstract void setDataList(Map<String, List<Bitmap>> newAnim, Map<String, Drawable> staticAnim);

    public abstract void setBuryMap(Map<String, Object> results);

    public abstract void hideHomeH5PopView();

    public abstract void showHomeH5PopView(String imageUrl, String url);

    public abstract void resetLeftDragBgParam();

    public abstract void resetLauncherIcon(boolean isShouldRerun);

    public abstract void showLeftDragBg(String backgroundPicUrl);

    public abstract void updateLeftDragBgParam(int mainPanelLeftMargin);

    /**
     * The field initializer runs before onCreate, so this reads 0 until onCreate stores the
     * current time in milliseconds.
     */
    public long mBPSStartTime = 0;

    public void buildStateTab() {
        buildStateTabPre();
    }

    public abstract void buildStateTabPre();

    @Override
    public void changeDefaultTab(int commonType) {
        // The switch is skipped only when the requested mode is already current and is the lottie
        // mode. Current lottie with a lottie request skips. Current normal with a normal request
        // still reapplies every icon, because the second test is true.
        if (commonType != mCurrentTabMode || commonType != R.id.main_tab_lottie_tag) {
            super.changeDefaultTab(commonType);
            // The parent has already stored commonType in mCurrentTabMode and switched the icons,
            // so the hook observes the new mode.
            changeDefaultTabPre(commonType);
        }
    }

    public abstract void changeDefaultTabPre(int commonType);

    @Override
    public void setLargerTab(int index, Bitmap bmPress, Bitmap bmNormal) {
        // The hook runs before the parent swaps in the state-list image, enables the raised icon
        // and hides the small icon at the same index.
        setLargerTabPre(index, bmPress, bmNormal);
        super.setLargerTab(index, bmPress, bmNormal);
    }

    @Override
    public void setTab(int index, Drawable tabDrawable) {
        setTabPre(index, tabDrawable);
        super.setTab(index, tabDrawable);
    }

    @Override
    public void setTab(int index, Bitmap bmPress, Bitmap bmNormal) {
        setTabPre(index, bmPress, bmNormal);
        super.setTab(index, bmPress, bmNormal);
    }

    @Override
    public void setTab(int index, int tabId) {
        setTabPre(index, tabId);
        super.setTab(index, tabId);
    }

    public abstract void setTabPre(int index, int tabId);

    public abstract void setTabPre(int index, Drawable tabDrawable);

    public abstract void setTabPre(int index, Bitmap bmPress, Bitmap bmNormal);

    public abstract void setLargerTabPre(int index, Bitmap bmPress, Bitmap bmNormal);

    /**
     * 标签与当前显示模式一致时删除对应的状态图标
     *
     * @param index   Tab索引
     * @param tabType 标签
     */
    public void deleteStatusTab(int index, int tabType) {
        // Only a status registered for the mode now in effect is removed. A call tagged with the
        // normal mode does nothing while lottie is showing.
        if (tabType == mCurrentTabMode) {
            deleteStatusTab(index);
        }
    }

    public String getViewTag() {
        // Reads the tag of the first status overlay view. A missing view, a null tag or an empty
        // string all yield "". A tag that is not a String makes the cast below throw
        // ClassCastException.
        View view = getStatusTabContentView(0);
        String result = "";
        if (null == view || null == view.getTag()) {
            return result;
        }
        result = (String) view.getTag();
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    public boolean isExit() {
        return isExit;
    }

    public void setExit(boolean isExit) {
        this.isExit = isExit;
    }

}
