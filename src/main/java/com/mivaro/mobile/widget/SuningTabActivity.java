/*
 * Runs a bottom tab bar made of three aligned rows: the tab host's own widget with the small
 * icons, a raised row drawn 1.2 times as tall, and a status row. onCreate adds one hidden,
 * disabled view per tab to both extra rows. Clicking one of these views selects the tab with the
 * same index, and each tab change copies the selected index onto both rows. Showing a raised or
 * status icon hides the small icon at that index, and clearing it shows the small icon again. Tab
 * switches requested after onSaveInstanceState are held in mPreIndex until onResume applies them.
 * onPause and onResume forward hide and show to the current fragment.
 */
package com.mivaro.mobile.widget;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.mivaro.mobile.R;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.cache.SuningDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SuningTabActivity extends SuningBaseActivity {

    /**
     * 主界面Tab
     */
    private SuningTabHost mTabHost;

    /**
     * 凸起的TabWidget
     */
    private TabWidget mTWLarger;

    /**
     * 状态的TabWidget
     */
    private TabWidget mTWStatus;

    /**
     * Looked up in onCreate and exposed as-is so subclasses can attach layout listeners to it.
     */
    public View mViewAddTabLayoutListener;

    /**
     * Tab 状态
     */
    private SparseArray<List<SuningTabStatus>> mStatusMap;

    /**
     * Per-tab status candidates keyed by tab index, created on the first addTabStatus.
     * setTabStatus picks one entry by id, and deleteStatusTab stores null for its index.
     */
    private View mTabUpLine;

    private RelativeLayout mLayoutTabLarger;

    /**
     * Set in onPause and cleared in onResume, so the fragment's onShow runs only on a resume that
     * follows a pause.
     */
    private boolean hasPaused;
    /**
     * True from onSaveInstanceState until the next onResume; while it is set, setCurrentTab only
     * records the index in mPreIndex.
     */
    private boolean isAfterOnSaveInstanceState;
    /**
     * -1 means no deferred tab switch is waiting.
     */
    private int mPreIndex = -1;

    //radio 栏默认显示模式：normal（普通）、lottie（lottie）
    protected int mCurrentTabMode = R.id.main_tab_lottie_tag;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every later findViewById depends on this layout, including the android.R.id.tabhost view
        // and the two extra TabWidgets.
        setContentView(getLayoutResId());
        mTabUpLine = findViewById(R.id.tab_up_line);
        mLayoutTabLarger = (RelativeLayout) findViewById(R.id.rl_layout_base_tab_larger);

        mViewAddTabLayoutListener = findViewById(R.id.view_add_tab_layout_listener);

        mTabHost = (SuningTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getFragmentManager(), R.id.realtabcontent);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The subclass callback runs before the extra rows are synchronized, so during the
                // callback they still show the previous selection.
                onBottomTabChanged(tabId);
                int index = mTabHost.getTabIndex(tabId);
                synchronizeSpecialTab(mTWLarger, index);
                synchronizeSpecialTab(mTWStatus, index);
            }
        });
        // The extra rows are looked up after the listener is registered. They are filled only
        // after the tab host has its tabs, and each gets a child at every index i as the loop
        // below adds tab i.
        mTabHost.getTabWidget().setDividerDrawable(null);

        mTWLarger = (TabWidget) findViewById(R.id.tw_main_larger);
        mTWLarger.setDividerDrawable(null);
        mTWLarger.setStripEnabled(false);
        mTWStatus = (TabWidget) findViewById(R.id.tw_main_status);
        mTWStatus.setDividerDrawable(null);
        mTWStatus.setStripEnabled(false);

        final List<SuningTab> tabList = getTabList();
        if (tabList != null && !tabList.isEmpty()) {
            final int SIZE = tabList.size();
            for (int i = 0; i < SIZE; i++) {
                SuningTab tab = tabList.get(i);
                mTabHost.addTab(tab.getTabSpec(), tab.getTabClass(), tab.getArgments());
                // Adding a child to both extra rows for every tab keeps index i in all three rows
                // pointing at the same tab.
                addSpecialTabView(mTWLarger, i);
                addSpecialTabView(mTWStatus, i);
            }
        }
    }

    /**
     * 更换底导按钮
     *
     * @param commonType 类型   即不需要2状态(为单状态类型)  lottie类型需要2状态
     */
    public void changeDefaultTab(int commonType) {
        // The mode is stored before the loop, so an onDefaultTabChange override already sees the
        // new value.
        mCurrentTabMode = commonType;
        int count = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < count; i++) {
            View view = mTabHost.getTabWidget().getChildTabViewAt(i);
            if (view instanceof SuningTabView) {
                changeTab((SuningTabView) view, commonType);
            } else {
                onDefaultTabChange(i, commonType);
            }
        }
    }

    /**
     * 子类重载
     *
     * @param position
     * @param commonType
     */
    protected void onDefaultTabChange(int position, int commonType) {

    }

    /**
     * 需要重新设置普通或者lottie状态
     *
     * @param tabView
     * @param commonType
     */
    protected void changeTab(SuningTabView tabView, int commonType) {
        // The mode id doubles as the tag key, matching initDefaultTabView. A tab that has no
        // Integer under the normal key, or no String under the lottie key (for example, null
        // jsonPath), keeps its current look.
        if (R.id.main_tab_normal_tag == commonType
                && (tabView.getTag(commonType) instanceof Integer)) {

            tabView.setMode("normal");
            int resID = (Integer) tabView.getTag(commonType);
            tabView.setImageResource(resID);

        } else if (isSupportSDK() && R.id.main_tab_lottie_tag == commonType
                && (tabView.getTag(commonType) instanceof String)) {

            tabView.setMode("lottie");
            String jsonPath = (String) tabView.getTag(commonType);
            tabView.setAnimation(jsonPath, null);
            // Setting the view's own selection state again makes the newly loaded animation match
            // whether the tab is selected.
            tabView.setSelected(tabView.isSelected());
        }
    }

    private void addSpecialTabView(TabWidget tab, final int index) {
        View icon = createLargeTabView(index);
        tab.addView(icon);
        // New raised and status views start invisible and disabled until setLargerTab or
        // setTabStatus enables them. INVISIBLE keeps their space, so positions stay aligned.
        disabledTab(icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through setCurrentTab so a click after onSaveInstanceState is deferred
                // like any other switch.
                setCurrentTab(index);
            }
        });
    }

    protected View createLargeTabView(int index) {
        ImageView icon = new SuningTabView(this);
        icon.setPadding(0, 0, 0, 0);
        icon.setBackgroundColor(Color.TRANSPARENT);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return icon;
    }


    /**
     * 初始化Tab
     */
    protected void initDefaultTabView(SuningTabView icon, int resId, String jsonPath, boolean isFirstNotPlay) {

        // Both the image id and the animation path are stored under the mode keys, so changeTab
        // can later switch either way without the caller passing them again.
        icon.setTag(R.id.main_tab_normal_tag, resId);
        icon.setTag(R.id.main_tab_lottie_tag, jsonPath);

        // The animation is used only on API 21 or later and with a non-empty path; otherwise the
        // static image and normal mode are used.
        if (isSupportSDK() && !TextUtils.isEmpty(jsonPath)) {

            icon.setAnimation(jsonPath, null);
            icon.setMode("lottie");
            icon.setFirstNotPlay(isFirstNotPlay);

        } else {

            icon.setImageResource(resId);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setMode("normal");

        }
    }

    /**
     * 是否支持Lottie动画
     *
     * @return
     */
    protected boolean isSupportSDK() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A switch deferred by setCurrentTab is applied here. If it actually changes the tab, the
        // method returns at once, so this resume skips the onShow call below. If the deferred
        // index is already current it is simply dropped.
        if (isAfterOnSaveInstanceState) {
            isAfterOnSaveInstanceState = false;
            if (mPreIndex >= 0) {
                if (mTabHost.getCurrentTab() != mPreIndex) {
                    setCurrentTab(mPreIndex);
                    mPreIndex = -1;
                    hasPaused = false;
                    return;
                } else {
                    mPreIndex = -1;
                }
            }
        }
        if (hasPaused) {
            hasPaused = false;
            Fragment f = mTabHost.getCurrentTabFragment();
            if (f != null && f instanceof SuningTabFragment) {
                ((SuningTabFragment) f).onShow();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hasPaused = true;
        // The fragment is read from the host at pause time, so onHide goes to whichever fragment
        // is current then.
        Fragment f = mTabHost.getCurrentTabFragment();
        if (f != null && f instanceof SuningTabFragment) {
            ((SuningTabFragment) f).onHide();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isAfterOnSaveInstanceState = true;
    }

    public abstract int getLayoutResId();

    public final void setTabUpLineColor(int color) {
        if (mTabUpLine != null) {
            mTabUpLine.setBackgroundColor(color);
        }
    }

    public final void setTabBackgroundColor(int color) {
        if (mTabHost != null) {
            mTabHost.setBackgroundColor(color);
        }
    }

    public final void setTabBackgroundDrawable(Drawable mDrawable) {
        if (mTabHost != null) {
            mTabHost.setBackgroundDrawable(mDrawable);
        }
    }

    protected final void setTabHeight(int height) {
        if (mTabHost != null) {
            mTabHost.getTabWidget().getLayoutParams().height = height;

            // The extra rows are 1.2 times the tab height, truncated. For example, 100 gives 120
            // and 53 gives 63 (63.6 truncated).
            mTWLarger.getLayoutParams().height = (int) (height * 1.2);//突出显示，高度为原来的1.2倍
            mTWStatus.getLayoutParams().height = (int) (height * 1.2);
        }
    }

    public final int getTabHeight() {
        return mTabHost == null ? 0 : mTabHost.getTabWidget().getLayoutParams().height;
    }

    protected abstract List<SuningTab> getTabList();

    public final void setCurrentTab(int index) {
        // After state has been saved the index is only remembered, and onResume applies it.
        // Repeated calls keep only the last index.
        if (isAfterOnSaveInstanceState) {
            mPreIndex = index;
        } else if (mTabHost != null) {
            mTabHost.setCurrentTab(index);
        }
    }

    protected void onBottomTabChanged(String tabId) {

    }

    /**
     * 根据tabid，返回tab的索引号
     */
    protected int getTabIndex(String tabId) {
        return mTabHost == null ? -1 : mTabHost.getTabIndex(tabId);
    }

    /**
     * 根据当前index，同步特殊Tab(凸起和状态TabWidget)
     *
     * @param sourceTabWidget
     * @param index
     */
    private void synchronizeSpecialTab(TabWidget sourceTabWidget, int index) {
        int count = sourceTabWidget.getChildCount();
        View tab;
        for (int i = 0; i < count; i++) {
            tab = sourceTabWidget.getChildAt(i);
            if (tab != null) {
                // Only views whose state differs are touched, so an already correct selection
                // triggers no redundant setSelected call.
                if (i == index && !tab.isSelected()) {
                    tab.setSelected(true);
                } else if (i != index && tab.isSelected()) {
                    tab.setSelected(false);
                }
            }
        }
    }

    /**
     * tab 大图标队列
     *
     * @param index      Tab索引
     * @param resourceId 图片资源id
     */
    public void setLargerTab(int index, int resourceId) {
        if (mTabHost == null) {
            return;
        }
        // An out-of-range index is ignored silently, so raised icons can be set only for tabs that
        // already exist.
        if (index >= 0 && index < mTWLarger.getChildCount()) {
            ImageView tab = (ImageView) mTWLarger.getChildTabViewAt(index);
            enabledTab(tab);
            tab.setImageResource(resourceId);

            // Marking the raised view selected when its tab is current makes it show the right
            // state straight away.
            if (index == mTabHost.getCurrentTab()) {
                mTWLarger.setCurrentTab(index);
            }
            //同时禁用对应的小图标
            View smallTab = mTabHost.getTabWidget().getChildTabViewAt(index);
            disabledTab(smallTab);
        }
    }

    /**
     * tab 大图标队列
     *
     * @param index    Tab索引
     * @param bmpress  切换的状态 (选中或者按压)
     * @param bmnomral 切换的状态 (默认)
     */
    public void setLargerTab(int index, Bitmap bmpress, Bitmap bmnomral) {
        if (mTabHost == null) {
            return;
        }

        if (index >= 0 && index < mTWLarger.getChildCount()) {
            ImageView tab = (ImageView) mTWLarger.getChildTabViewAt(index);
            enabledTab(tab);

            // Both bitmaps become the selected/pressed and default layers of one state-list
            // drawable.
            Drawable bmpressDraw = new SuningDrawable(this.getResources(),bmpress);
            Drawable bmnomralDraw = new SuningDrawable(this.getResources(),bmnomral);

            tab.setImageDrawable(getStateListDrawable(bmpressDraw, bmnomralDraw));

            if (index == mTabHost.getCurrentTab()) {
                mTWLarger.setCurrentTab(index);
            }
            //同时禁用对应的小图标
            View smallTab = mTabHost.getTabWidget().getChildTabViewAt(index);
            disabledTab(smallTab);
        }
    }

    /**
     * Tab添加状态
     *
     * @param index      Tab索引
     * @param suningTabStatus 需要切换的状态
     */
    public void addTabStatus(int index, SuningTabStatus suningTabStatus) {
        // A null status is ignored. The index must fall within the status row, which has one child
        // per tab.
        if (suningTabStatus == null) {
            return;
        }
        if (index >= 0 && index < mTWStatus.getChildCount()) {
            if (mStatusMap == null) {
                mStatusMap = new SparseArray<>();
            }
            List<SuningTabStatus> statusList = mStatusMap.get(index);
            if (statusList == null) {
                statusList = new ArrayList<>();
            }
            // A status that is already present (by equals) is moved to the end instead of being
            // added twice. This also decides which entry setTabStatus finds first when two share
            // an id.
            if (statusList.contains(suningTabStatus)) {
                statusList.remove(statusList.indexOf(suningTabStatus));
            }
            statusList.add(suningTabStatus);
            mStatusMap.put(index, statusList);

            View statusView = mTWStatus.getChildTabViewAt(index);
            // Adding a status only switches the view's mode and, for lottie, loads the animation.
            // The view stays hidden until setTabStatus enables it.
            if (statusView instanceof SuningTabView) {
                if (isSupportSDK() && !TextUtils.isEmpty(suningTabStatus.getLottieJson())) {
                    ((SuningTabView) statusView).setMode("lottie");
                    ((SuningTabView) statusView).setAnimation(suningTabStatus.getLottieJson(), null);
                } else {
                    ((SuningTabView) statusView).setMode("normal");
                }
            }
        }
    }

    /**
     * 用于设置Tab的状态切换
     *
     * @param index
     * @param statusId 状态id
     */
    public void setTabStatus(int index, int statusId, boolean isFirst) {

        if (mTabHost == null) {
            return;
        }
        if (mStatusMap == null) {
            return;
        }
        if (mTWStatus == null) {
            return;
        }
        if (index >= 0 && index < mTWStatus.getChildCount()) {
            List<SuningTabStatus> tabStatusList = mStatusMap.get(index);
            // Nothing happens until addTabStatus has registered a status for this index, or after
            // deleteStatusTab removed them.
            if (tabStatusList == null)
                return;

            for (SuningTabStatus status : tabStatusList) {
                // The first entry in the list whose id matches is shown, and the method returns
                // right after it.
                if (status != null && status.getStatusId() == statusId) {
                    SuningTabView statusTab = (SuningTabView) mTWStatus.getChildTabViewAt(index);
                    enabledTab(statusTab);

                    //同时禁用对应的小图标
                    View smallTab = mTabHost.getTabWidget().getChildTabViewAt(index);
                    disabledTab(smallTab);

                    // isLottie reflects the mode last set on this view, normally by the latest
                    // addTabStatus for the index, not necessarily by this status.
                    if (statusTab.isLottie()) {
                        statusTab.setAnimation(status.getLottieJson(), null);
                        if (isFirst){
                            // On the first showing, the animation jumps to its final frame instead
                            // of playing.
                            statusTab.setProgress(1f);
                        } else {
                            statusTab.playAnimation();
                        }

                    } else {
                        statusTab.setImageDrawable(new SuningDrawable(this.getResources(), status.getStatusImage()));
                    }

                    View.OnClickListener statusClickListener = status.getStatusListener();

                    // This replaces the setCurrentTab listener installed in addSpecialTabView.
                    // clearStatusTab and deleteStatusTab later set it to null, not back to the tab
                    // switch.
                    statusTab.setOnClickListener(statusClickListener);
                    return;
                }
            }
        }
    }

    public void setTabStatus(int index, int statusId) {
        setTabStatus(index, statusId, false);
    }

    protected final View getLargeTabContentView(int index) {
        return index >= 0 && index < mTWLarger.getChildCount() ? mTWLarger.getChildTabViewAt(index)
                : null;
    }

    public final View getStatusTabContentView(int index) {
        return index >= 0 && index < mTWStatus.getChildCount() ? mTWStatus.getChildTabViewAt(index) : null;
    }

    protected void setTab(int index, Drawable bitmap) {
        if (mTabHost == null) {
            return;
        }
        View tab = getTabContentView(index);
        enabledTab(tab);
        if (tab != null && tab instanceof ImageView) {
            ((ImageView) tab).setImageDrawable(bitmap);
            // Selecting the current tab again applies the new image's selected state; other tabs
            // are left unselected.
            if (index == mTabHost.getCurrentTab()) {
                mTabHost.setCurrentTab(index);
            }
            // A new small icon hides any raised icon at the same index. The status row is left as
            // it is.
            setLargerTabEnabled(index, false);
        }
    }

    protected void setTab(int index, Bitmap bitmap1, Bitmap bitmap2) {
        if (mTabHost == null) {
            return;
        }

        View tab = getTabContentView(index);
        enabledTab(tab);
        if (tab != null && tab instanceof ImageView) {

            Drawable bitmap1Draw = new SuningDrawable(this.getResources(),bitmap1);
            Drawable bitmap2Draw = new SuningDrawable(this.getResources(),bitmap2);

            ((ImageView) tab).setImageDrawable(getStateListDrawable(bitmap1Draw, bitmap2Draw));

            if (index == mTabHost.getCurrentTab()) {
                mTabHost.setCurrentTab(index);
            }
            setLargerTabEnabled(index, false);
        }
    }

    public void setTab(int index, int resourceID) {
        if (mTabHost == null) {
            return;
        }
        View tab = getTabContentView(index);
        enabledTab(tab);
        if (tab != null && tab instanceof ImageView) {
            ((ImageView) tab).setImageResource(resourceID);

            if (index == mTabHost.getCurrentTab()) {
                mTabHost.setCurrentTab(index);
            }
            setLargerTabEnabled(index, false);
        }
    }

    protected void setLargerTabEnabled(int index, boolean enable) {
        if (index >= 0 && index < mTWLarger.getChildCount()) {
            View tabIcon = mTWLarger.getChildTabViewAt(index);
            if (enable) {
                enabledTab(tabIcon);
            } else {
                disabledTab(tabIcon);
            }
        }
    }

    protected void setStatusTabEnabled(int index, boolean enable) {
        if (index >= 0 && index < mTWStatus.getChildCount()) {
            View statusIcon = mTWStatus.getChildTabViewAt(index);
            if (enable) {
                enabledTab(statusIcon);
            } else {
                disabledTab(statusIcon);
            }
        }
    }

    protected void setTabEnabled(int index, boolean enable) {
        if (mTabHost == null) {
            return;
        }
        TabWidget mTabWidget = mTabHost.getTabWidget();
        if (index >= 0 && index < mTabWidget.getChildCount()) {
            View tabIcon = mTabWidget.getChildTabViewAt(index);
            if (enable) {
                enabledTab(tabIcon);
            } else {
                disabledTab(tabIcon);
            }
        }
    }

    /**
     * The StateListDrawable uses the first entry that matches, and the empty state set matches
     * everything, so it must be added last. The first drawable shows when the tab is selected or
     * pressed, and the second otherwise.
     */
    protected static Drawable getStateListDrawable(Drawable bitmap1, Drawable bitmap2) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, bitmap1);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, bitmap1);
        stateListDrawable.addState(new int[]{}, bitmap2);
        return stateListDrawable;
    }

    /**
     * 清掉大图标并显示小图标
     *
     * @param index
     */
    public final void clearLargerTab(int index) {
        if (mTabHost == null) {
            return;
        }
        if (index >= 0 && index < mTWLarger.getChildCount()) {
            View tab = mTWLarger.getChildTabViewAt(index);
            disabledTab(tab);

            // Hiding the raised icon shows the small icon at the same index again.
            View smallTab = mTabHost.getTabWidget().getChildTabViewAt(index);
            enabledTab(smallTab);
        }
    }

    /**
     * 1.清掉状态图标；2.移除状态图标监听事件；3.小图标恢复正常；
     *
     * @param index
     */
    public final void clearStatusTab(int index) {
        if (mTabHost == null) {
            return;
        }

        if (index >= 0 && index < mTWStatus.getChildCount()) {
            View tab = mTWStatus.getChildTabViewAt(index);
            disabledTab(tab);
            // The status data stays in mStatusMap, so setTabStatus can show this index again
            // later; deleteStatusTab also removes the data.
            tab.setOnClickListener(null);

            View smallTab = mTabHost.getTabWidget().getChildTabViewAt(index);
            enabledTab(smallTab);
        }
    }

    /**
     * 随着Tab切换改变，删除onClickListener和删除状态
     *
     * @param index
     */
    public final void deleteStatusTab(int index) {
        if (mTabHost == null) {
            return;
        }
        if (index >= 0 && index < mTWStatus.getChildCount()) {
            if (mStatusMap != null) {
                // Storing null makes setTabStatus return early for this index until addTabStatus
                // is called again.
                mStatusMap.put(index, null);
            }

            View tab = mTWStatus.getChildTabViewAt(index);
            disabledTab(tab);
            tab.setOnClickListener(null);

            View smallTab = mTabHost.getTabWidget().getChildTabViewAt(index);
            enabledTab(smallTab);
        }
    }

    /**
     * 随着Tab切换改变，清除全部状态
     *
     */
    public final void clearAllTabStatus() {
        // Only the stored statuses are dropped; any status view still showing stays visible with
        // its listener.
        if (mStatusMap != null) {
            mStatusMap.clear();
        }
    }

    private void enabledTab(View tabView) {
        // VISIBLE and INVISIBLE both keep the view's space, which keeps the three rows aligned by
        // index.
        tabView.setVisibility(View.VISIBLE);
        tabView.setEnabled(true);
    }

    private void disabledTab(View tabView) {
        tabView.setVisibility(View.INVISIBLE);
        tabView.setEnabled(false);
    }

    public SuningTabView getTabView(int index) {
        View childView = getTabContentView(index);
        // Returns null for an out-of-range index, or when the small tab view is not a
        // SuningTabView.
        return childView instanceof SuningTabView ? (SuningTabView) childView : null;
    }

    protected final View getTabContentView(int index) {
        View view = null;
        if (mTabHost != null) {
            final TabWidget tabWidget = mTabHost.getTabWidget();
            if (index >= 0 && index < tabWidget.getChildCount()) {
                view = tabWidget.getChildTabViewAt(index);
            }
        }
        return view;
    }

    public void updateTab(int index, int resId, Class<?> tabClass, Bundle args) {
        // A finishing activity and a missing host are both ignored.
        if (isFinishing() || mTabHost == null) {
            return;
        }
        SuningTabView tabView = getTabView(index);
        if (tabView != null) {
            // The view is forced into normal mode with the given image before the host replaces
            // the tab's fragment class and arguments.
            tabView.setMode("normal");
            tabView.setImageResource(resId);
            mTabHost.updateTab(index, tabClass, args);
        }
    }

    protected final void setCurrentTabByTag(String tag) {
        if (mTabHost != null) {
            mTabHost.setCurrentTabByTag(tag);
        }
    }

    public final int getCurrentTab() {
        return mTabHost == null ? -1 : mTabHost.getCurrentTab();
    }

    public String getCurrentTabTag() {
        return mTabHost == null ? "" : mTabHost.getCurrentTabTag();
    }

    protected final Fragment getCurrentFragment() {
        return mTabHost == null ? null : mTabHost.getCurrentTabFragment();
    }

    protected TabHost.TabSpec createTabSpec(final String tag) {
        return mTabHost == null ? null : mTabHost.newTabSpec(tag);
    }

    protected void setOnPreTabChangedListener(final SuningTabHost.OnPreTabChangeListener l) {
        if (mTabHost != null) {
            mTabHost.setOnPreTabChangedListener(l);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the host as well, so it can forward them on.
        mTabHost.performActivityResult(requestCode, resultCode, data);
    }

    public SuningTabHost getSuningTabHost() {
        return mTabHost;
    }

    public RelativeLayout getTabLarger() {
        return mLayoutTabLarger;
    }
}
