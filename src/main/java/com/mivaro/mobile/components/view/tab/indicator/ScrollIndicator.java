/*
 * Builds a horizontally scrolling row of fixed-width tabs inside a HorizontalScrollView. Each tab
 * is a centered text with a thin orange bar along its bottom, and the bar stays hidden until that
 * tab is selected. Selecting a tab enlarges its text to 15 sp, shows its bar and scrolls the row
 * so the tab sits near the left edge. setCurrentPager and setStartPager select a tab by clicking
 * its text, so bindIndicator must run with titles before they are called.
 */
package com.mivaro.mobile.components.view.tab.indicator;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.view.tab.base.BaseTab;
import com.mivaro.mobile.components.view.tab.base.BaseTabIndicator;
import com.mivaro.mobile.components.view.tab.base.OnPageChangedCallback;

public class ScrollIndicator extends BaseTabIndicator {

    // 每屏大约有几个tab
    private static final double TAB_COUNT_IN_ONE_SCREEN_WIDTH = 4.5;

    private static final int TAB_IMAGE_HEIGHT = 3; // dp
    private static final double TAB_SCROLL_RETAIN_DX_PERCENT = 0.5; // 左边多保留上一个tab宽度的0.5
    /**
     * Set by bindIndicator and used by onTabSelected to scroll. It stays null if bindIndicator got
     * no titles.
     */
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Each array holds one entry per title, in title order. onTabSelected reads the layouts for
     * their widths and left edges when it scrolls.
     */
    private RelativeLayout mLayouts[];
    private TextView mTextViews[];
    private ImageView mImageViews[];

    public ScrollIndicator(BaseTab<? extends OnPageChangedCallback> baseTab) {
        super(baseTab);
    }

    // //////////////////////////////////////////////////////
    // 指示器绑定

    public ScrollIndicator bindIndicator(HorizontalScrollView horizontalScrollView, CharSequence... titles) {
        // With null or empty titles nothing is built and the arrays stay null, so a later
        // selection needs a bind that had titles.
        if (titles == null || titles.length == 0)
            return this;

        mHorizontalScrollView = horizontalScrollView;

        // Turns off the fading edges, scroll bar and overscroll glow. Fill viewport stretches the
        // row to the full view width when the tabs together are narrower.
        horizontalScrollView.setFadingEdgeLength(0);
        horizontalScrollView.setFillViewport(true);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        LinearLayout linearLayout = addIndicatorLayout();
        int tabCount = titles.length;

        mLayouts = new RelativeLayout[tabCount];
        mTextViews = new TextView[tabCount];
        mImageViews = new ImageView[tabCount];

        DisplayMetrics displayMetrics = horizontalScrollView.getResources().getDisplayMetrics();
        // On a 1080-pixel-wide screen each tab is (int)(1080 / 4.5) = 240 pixels. At density 3 the
        // bar is (int)(3 * 3) = 9 pixels tall.
        int tabWidth = (int) (displayMetrics.widthPixels / TAB_COUNT_IN_ONE_SCREEN_WIDTH);
        int tabImageHeight = (int) (TAB_IMAGE_HEIGHT * displayMetrics.density);
        for (int i = 0; i < tabCount; i++) {
            // The text is added before the bar, so the bar is drawn over the bottom of the white
            // text background.
            mLayouts[i] = addItemLayout(i, linearLayout, tabWidth);
            addItemText(i, mLayouts[i], titles[i]);
            addItemImage(i, mLayouts[i], tabImageHeight);
        }

        return this;
    }

    private LinearLayout addIndicatorLayout() {
        LinearLayout linearLayout = new LinearLayout(mHorizontalScrollView.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mHorizontalScrollView.addView(linearLayout, layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    private RelativeLayout addItemLayout(int i, LinearLayout mGallery, int tabWidth) {
        RelativeLayout layout = new RelativeLayout(mGallery.getContext());
        // Weight 1 spreads any spare width evenly across the tabs when fill viewport stretches the
        // row.
        layout.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mGallery.addView(layout);
        return layout;
    }

    private void addItemText(int i, RelativeLayout layout, CharSequence title) {
        mTextViews[i] = new TextView(layout.getContext());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextViews[i].setLayoutParams(rlp);
        mTextViews[i].setGravity(Gravity.CENTER);
        mTextViews[i].setText(title);
        mTextViews[i].setTextColor(Color.parseColor("#353d44"));
        mTextViews[i].setBackgroundColor(Color.WHITE);
        layout.addView(mTextViews[i]);
        // The listener gets the tab index i. setCurrentPager and setStartPager reuse this path
        // through performClick.
        mTextViews[i].setOnClickListener(new TabClickListener(i));
    }

    private void addItemImage(int i, RelativeLayout layout, int tabImageHeight) {
        mImageViews[i] = new ImageView(layout.getContext());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabImageHeight);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mImageViews[i].setLayoutParams(rlp);
        mImageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
        mImageViews[i].setImageDrawable(new ColorDrawable(Color.parseColor("#f29400")));
        // The bar starts hidden, so no tab looks selected until onTabSelected shows one.
        mImageViews[i].setVisibility(View.GONE);
        layout.addView(mImageViews[i]);
    }

    // //////////////////////////////////////////////////////
    // 选中效果调整

    public void setCurrentPager(int pageIndex) {
        // Selection goes through the same click path as a user tap. pageIndex must be within the
        // bound titles.
        mTextViews[pageIndex].performClick();
    }

    /**
     * Does exactly what setCurrentPager does.
     */
    public void setStartPager(int pageIndex) {
        mTextViews[pageIndex].performClick();
    }

    @Override
    public void onTabSelected(int currentIndex) {
        mTextViews[currentIndex].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mImageViews[currentIndex].setVisibility(View.VISIBLE);

        double preiveOffset = 0;
        if (currentIndex > 0) {
            // With 240-pixel tabs and currentIndex 3, the tab's left edge is 720 and the offset is
            // 120, so the row scrolls to 600 and half of tab 2 stays visible. Widths and left
            // edges are 0 before layout, so a selection made before the first layout pass scrolls
            // to 0.
            preiveOffset = mLayouts[currentIndex - 1].getWidth() * TAB_SCROLL_RETAIN_DX_PERCENT;
        }
        mHorizontalScrollView.smoothScrollTo((int) (mLayouts[currentIndex].getLeft() - preiveOffset), 0);
    }

    @Override
    public void onTabUnSelected(int preiveIndex) {
        // Returns the text to 13 sp and hides the bar; the scroll position is left as it is.
        mTextViews[preiveIndex].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mImageViews[preiveIndex].setVisibility(View.GONE);
    }
}
