/*
 * Fills a horizontal LinearLayout with one equally weighted text per title. The selected text gets
 * the selected color and a black background, and an unselected text gets back the normal color and
 * a white background. setCurrentPager selects a tab by clicking its text, so bindIndicator must
 * have run with titles first.
 */
package com.mivaro.mobile.components.view.tab.indicator;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.view.tab.base.BaseTab;
import com.mivaro.mobile.components.view.tab.base.BaseTabIndicator;
import com.mivaro.mobile.components.view.tab.base.OnPageChangedCallback;

public class TextIndicator extends BaseTabIndicator {

    private TextView mTextViews[];

    public TextIndicator(BaseTab<? extends OnPageChangedCallback> baseTab) {
        super(baseTab);
    }

    // //////////////////////////////////////////////////////
    // 指示器绑定

    public TextIndicator bindIndicator(LinearLayout linearLayout, CharSequence... titles) {
        // With null or empty titles nothing is built and mTextViews stays null.
        if (titles == null || titles.length == 0)
            return this;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int tabCount = titles.length;
        mTextViews = new TextView[tabCount];
        for (int i = 0; i < tabCount; i++) {
            mTextViews[i] = new TextView(linearLayout.getContext());
            // MATCH_PARENT width with equal weights of 1 leaves each text the same share of the
            // row: with three titles, each gets a third.
            mTextViews[i].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            linearLayout.addView(mTextViews[i]);

            mTextViews[i].setGravity(Gravity.CENTER);
            mTextViews[i].setText(titles[i]);
            mTextViews[i].setOnClickListener(new TabClickListener(i));
        }
        return this;
    }

    // //////////////////////////////////////////////////////
    // 选中效果调整

    public void setCurrentPager(int pageIndex) {
        mTextViews[pageIndex].performClick();
    }

    @Override
    public void onTabSelected(int currentIndex) {
        // Both colors come from the resources of each text's own context.
        mTextViews[currentIndex].setTextColor(mTextViews[currentIndex].getContext().getResources().getColor(R.color.search_tap_text_selected));
        mTextViews[currentIndex].setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onTabUnSelected(int preiveIndex) {
        // Texts start with no color or background set here, so until a first selection they keep
        // the TextView default look.
        mTextViews[preiveIndex].setTextColor(mTextViews[preiveIndex].getContext().getResources().getColor(R.color.search_tap_text_normal));
        mTextViews[preiveIndex].setBackgroundColor(Color.WHITE);
    }
}
