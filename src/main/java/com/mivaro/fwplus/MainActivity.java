/*
 * Hosts the five tab fragments in one container between a title bar and a tab bar, all built in
 * code. A fragment is created on first selection and afterwards only hidden and shown, so it keeps
 * its state. mFragments and mCurrentTab track the tabs, and the tag "tab" plus the index ties each
 * one to the fragment manager. Intents arriving in onCreate and onNewIntent both go through
 * handleIntent. The training tab's red dot follows a TrainingStateApi request made at creation.
 */
package com.mivaro.fwplus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.homepage.HomePageFragment;
import com.mivaro.fwplus.message.MessageFragment;
import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.model.TrainingState;
import com.mivaro.fwplus.network.api.TrainingStateApi;
import com.mivaro.fwplus.task.TaskFragment;
import com.mivaro.fwplus.training.TrainingFragment;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.StatusBarUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main screen: five tabs (0 task hall, 1 my tasks, 2 messages, 3 training, 4 my page) over a
 * bottom bar. Extra "index" picks the tab, extra "select" (left/right) the page of the task tab;
 * both also apply when the screen is started again (onNewIntent).
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    public static final int TAB_HOME = 0;
    public static final int TAB_TASK = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_TRAINING = 3;
    public static final int TAB_MY = 4;

    /** The My tab view (MyPageContract.MyHomeView) is written in the my package under this name. */
    private static final String MY_TAB_CLASS = "com.mivaro.fwplus.my.MyHomeFragment";

    /**
     * Indexes in this array match the TAB_ constants, and its length sizes both arrays below.
     */
    private static final int[] TAB_TITLES = {R.string.main_tab_home, R.string.main_tab_task,
            R.string.main_tab_message, R.string.main_tab_training, R.string.main_tab_my};

    /**
     * Null until that tab is first shown; filled lazily by changeTab.
     */
    private final Fragment[] mFragments = new Fragment[TAB_TITLES.length];
    private final TextView[] mTabViews = new TextView[TAB_TITLES.length];
    /**
     * -1 means no tab shown yet; onCreate uses it to fall back to the home tab.
     */
    private int mCurrentTab = -1;
    private FrameLayout mContainer;
    private TextView mTitleView;
    private View mTrainingDot;
    private TrainingStateApi mTrainingStateApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        StatusBarUtil.setColor(this, Color.WHITE);
        // After recreation the manager brings back the tagged fragments, but mFragments starts
        // empty. Removing them stops a later changeTab from adding a second, overlapping copy of
        // each tab.
        if (savedInstanceState != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < mFragments.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (restored != null) {
                    ft.remove(restored);
                }
            }
            ft.commit();
        }
        handleIntent(getIntent());
        // Reached when the intent had no index extra, or an out-of-range one.
        if (mCurrentTab < 0) {
            changeTab(TAB_HOME);
        }
        getTrainingStatus();
    }

    private View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        mTitleView = new TextView(this);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(0xff333333);
        mTitleView.setBackgroundColor(Color.WHITE);
        mTitleView.setText(R.string.app_name);
        // Fixed-height title bar, hidden by refreshTitleView on every tab except home.
        root.addView(mTitleView, new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.ios_public_space_96px)));

        mContainer = new FrameLayout(this);
        // A generated id is needed because fragment transactions add into a container by id.
        mContainer.setId(View.generateViewId());
        // Height 0 with weight 1 lets the container fill the space between the title and the tab
        // bar.
        root.addView(mContainer, new LinearLayout.LayoutParams(-1, 0, 1));

        LinearLayout tabBar = new LinearLayout(this);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            final int index = i;
            FrameLayout tab = new FrameLayout(this);
            TextView text = new TextView(this);
            text.setText(TAB_TITLES[i]);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 24, 0, 24);
            tab.addView(text, new FrameLayout.LayoutParams(-1, -1));
            // Only the training tab carries the 16 by 16 px dot, hidden until getTrainingStatus
            // shows it.
            if (i == TAB_TRAINING) {
                mTrainingDot = new View(this);
                mTrainingDot.setBackgroundColor(Color.RED);
                mTrainingDot.setVisibility(View.GONE);
                tab.addView(mTrainingDot, new FrameLayout.LayoutParams(16, 16, Gravity.TOP | Gravity.END));
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTab(index);
                }
            });
            mTabViews[i] = text;
            // Equal weights split the bar width evenly across the tabs.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(tabBar, new LinearLayout.LayoutParams(-1, -2));
        return root;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this newest one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The page choice is passed to setmSelect before any tab switch happens.
        String select = intent.getStringExtra("select");
        if (!TextUtils.isEmpty(select)) {
            setmSelect(select);
        }
        if (intent.hasExtra("index")) {
            // If the index extra is present but not an int, it reads as TAB_HOME; values outside 0
            // to 4 are dropped by changeTab.
            changeTab(intent.getIntExtra("index", TAB_HOME));
        }
    }

    private Fragment createTab(int index) {
        switch (index) {
            case TAB_TASK:
                return TaskFragment.newInstance(this);
            case TAB_MESSAGE:
                return MessageFragment.newInstance();
            case TAB_TRAINING:
                return TrainingFragment.newInstance();
            case TAB_MY:
                return createMyTab();
            default:
                return HomePageFragment.newInstance();
        }
    }

    /** Placeholder slot for the My tab: an empty page until the my package supplies its view. */
    private Fragment createMyTab() {
        try {
            // Loaded by name through reflection. Any failure, such as a missing class or a failed
            // cast, is caught and gives a blank fragment instead of a crash.
            return (Fragment) Class.forName(MY_TAB_CLASS).newInstance();
        } catch (Exception e) {
            FWPlusLog.w(TAG, "no My tab view: " + e);
            return new Fragment();
        }
    }

    /** Shows tab index (0-4); other values are ignored. */
    public void changeTab(int index) {
        if (index < 0 || index >= mFragments.length) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Reselecting the current tab skips the hide and just shows it again.
        if (mCurrentTab >= 0 && mFragments[mCurrentTab] != null && mCurrentTab != index) {
            ft.hide(mFragments[mCurrentTab]);
        }
        if (mFragments[index] == null) {
            mFragments[index] = createTab(index);
            // The tag must match the one that onCreate searches for when removing restored
            // fragments.
            ft.add(mContainer.getId(), mFragments[index], "tab" + index);
        } else {
            ft.show(mFragments[index]);
        }
        // Allows a switch after state is saved, for example from onNewIntent, at the cost of
        // losing this switch if the activity is then recreated.
        ft.commitAllowingStateLoss();
        mCurrentTab = index;
        for (int i = 0; i < mTabViews.length; i++) {
            // The selected tab's text turns orange and all others grey.
            mTabViews[i].setTextColor(i == index ? 0xffc65100 : 0xff757575);
        }
        refreshTitleView();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /** The title bar shows only over the task hall. */
    public void refreshTitleView() {
        setTitleVisiable(mCurrentTab == TAB_HOME);
    }

    public void setTitleVisiable(boolean visible) {
        if (mTitleView != null) {
            // Showing also needs the home tab to be current, so callers can hide the title
            // anywhere but show it only on home.
            mTitleView.setVisibility(visible && mCurrentTab == TAB_HOME ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The task hall's header scrolled: at the top the title bar is plain, scrolled away it gets a
     * shadow (shadowType > 0).
     */
    public void refreshStatusView(boolean isTop, int shadowType) {
        if (mTitleView != null) {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                // Example: isTop false with shadowType 1 gives elevation 6 px; at the top or with
                // shadowType 0, it gives 0. Below API 21 nothing changes.
                mTitleView.setElevation(isTop || shadowType <= 0 ? 0 : 6);
            }
        }
    }

    /** Asks whether training has news and shows the red dot on the training tab. */
    public void getTrainingStatus() {
        if (mTrainingStateApi == null) {
            mTrainingStateApi = new TrainingStateApi();
        }
        // The request runs on the io scheduler, and the result comes back on the main thread
        // because it touches a view.
        mTrainingStateApi.getTrainingStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<TrainingState>() {
                    @Override
                    public void onNext(TrainingState state) {
                        // The dot shows only when code is 1, data is present and isRedRemind is
                        // true; any other reply hides it.
                        boolean red = state != null && state.getCode() == 1 && state.getData() != null
                                && state.getData().isRedRemind();
                        if (mTrainingDot != null) {
                            mTrainingDot.setVisibility(red ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }
}
