/*
 * Builds each intro page in code: a FrameLayout holding a picture that fills it and is cropped to
 * fit, chosen by index from PAGES, plus, on the last page, a button centred at the bottom that
 * calls finishPager.
 */
package com.mivaro.fwplus.login.guide;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.custome.guide.PageFragment;

/**
 * An intro page: one full-screen picture; the last page has the button that ends the intro.
 */
public class GuidePageFragment extends PageFragment {

    /**
     * Indices 0 to 4 map to the five pages; any other index makes createPage throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2,
            R.drawable.guide_page_3, R.drawable.guide_page_4, R.drawable.guide_page_5};

    protected View createPage(LayoutInflater inflater, int index, boolean isLast) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(PAGES[index]);
        root.addView(image, new FrameLayout.LayoutParams(-1, -1));
        if (isLast) {
            Button start = new Button(inflater.getContext());
            start.setText(R.string.guide_start_now);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishPager();
                }
            });
            // -2 is WRAP_CONTENT, and the margin of 120 is in raw pixels, so the gap from the
            // bottom changes with screen density.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = 120;
            root.addView(start, lp);
        }
        return root;
    }
}
