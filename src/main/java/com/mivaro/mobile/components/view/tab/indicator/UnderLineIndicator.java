/*
 * Builds a row of equally sized tabs inside a horizontal LinearLayout. Each tab is a centered text
 * over a thin orange bar at its bottom. The selected tab gets 15 sp text and a visible bar, and
 * the tab left behind goes back to 13 sp with its bar hidden. The protected builders fill the
 * protected arrays by index, so a subclass that overrides one must still set mTextViews[i] and
 * mImageViews[i], because the selection callbacks read them.
 */
package com.mivaro.mobile.components.view.tab.indicator;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.view.tab.base.BaseTab;
import com.mivaro.mobile.components.view.tab.base.BaseTabIndicator;
import com.mivaro.mobile.components.view.tab.base.OnPageChangedCallback;

public class UnderLineIndicator extends BaseTabIndicator {

    protected static final int TAB_IMAGE_HEIGHT = 3; // dp
    /**
     * Both arrays are indexed by tab position, sized in bindIndicator, and stay null until titles
     * are bound.
     */
    protected TextView mTextViews[];
    protected ImageView mImageViews[];

    public UnderLineIndicator(BaseTab<? extends OnPageChangedCallback> baseTab) {
        super(baseTab);
    }

    // //////////////////////////////////////////////////////
    // 指示器绑定

    public UnderLineIndicator bindIndicator(LinearLayout linearLayout, CharSequence... titles) {
        // With null or empty titles the method returns without building anything.
        if (titles == null || titles.length == 0)
            return this;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int tabCount = titles.length;

        mTextViews = new TextView[tabCount];
        mImageViews = new ImageView[tabCount];

        DisplayMetrics displayMetrics = linearLayout.getResources().getDisplayMetrics();
        // The 3 dp bar becomes (int)(3 * density) pixels: 9 at density 3, or 4 at density 1.5
        // after truncation.
        int tabImageHeight = (int) (TAB_IMAGE_HEIGHT * displayMetrics.density);
        for (int i = 0; i < tabCount; i++) {
            // MATCH_PARENT width with weight 1 on every item gives each an equal share of the row,
            // unlike the fixed width the scroll indicator passes.
            RelativeLayout relativeLayout = addItemLayout(i, linearLayout, ViewGroup.LayoutParams.MATCH_PARENT);
            addItemText(i, relativeLayout, titles[i]);
            addItemImage(i, relativeLayout, tabImageHeight);
        }
        return this;
    }

    protected RelativeLayout addItemLayout(int i, LinearLayout linearLayout, int tabWidth) {
        RelativeLayout layout = new RelativeLayout(linearLayout.getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        linearLayout.addView(layout);
        return layout;
    }

    protected void addItemText(int i, RelativeLayout layout, CharSequence title) {
        mTextViews[i] = new TextView(layout.getContext());
        // The text fills the whole item, so its white background covers the item, and the bar
        // added after it is drawn on top.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextViews[i].setLayoutParams(rlp);
        mTextViews[i].setGravity(Gravity.CENTER);
        mTextViews[i].setText(title);
        mTextViews[i].setTextColor(Color.parseColor("#353d44"));
        mTextViews[i].setBackgroundColor(Color.WHITE);
        layout.addView(mTextViews[i]);
        // The listener gets index i, the same index the arrays use.
        mTextViews[i].setOnClickListener(new TabClickListener(i));
    }

    protected void addItemImage(int i, RelativeLayout layout, int tabImageHeight) {
        mImageViews[i] = new ImageView(layout.getContext());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabImageHeight);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mImageViews[i].setLayoutParams(rlp);
        mImageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
        mImageViews[i].setImageDrawable(new ColorDrawable(Color.parseColor("#f29400")));
        // Bars start hidden, so no tab looks selected until the first selection callback.
        mImageViews[i].setVisibility(View.GONE);
        layout.addView(mImageViews[i]);
    }

    // //////////////////////////////////////////////////////
    // 选中效果调整

    public void setCurrentPager(int pageIndex) {
        // Selection runs through the tab's click listener. An index outside the bound titles
        // throws ArrayIndexOutOfBoundsException.
        mTextViews[pageIndex].performClick();
    }

    @Override
    public void onTabSelected(int currentIndex) {
        mTextViews[currentIndex].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mImageViews[currentIndex].setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnSelected(int preiveIndex) {
        // Undoes what onTabSelected set for the tab being left.
        mTextViews[preiveIndex].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mImageViews[preiveIndex].setVisibility(View.GONE);
    }
}
