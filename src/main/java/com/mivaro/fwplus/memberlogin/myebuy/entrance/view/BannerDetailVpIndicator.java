/*
 * Builds a row of dot images for a ViewPager, one per page, and keeps the dot of the selected page
 * in the highlighted drawable. The constructor clears the container, adds size dots and marks
 * currentPos. onPageSelected then repaints every dot whenever the pager reports a new page.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerDetailVpIndicator implements ViewPager.OnPageChangeListener {

    private List<ImageView> imageViews = new ArrayList<>();
    private int size;

    public BannerDetailVpIndicator(Context context, LinearLayout contents, int size, int currentPos) {

        contents.removeAllViews();
        this.size = size;
        ImageView imageView;
        int width = DimenUtils.dip2px(context, 7.0f);
        int margins = DimenUtils.dip2px(context, 1.5f);

        // One LayoutParams instance is reused for every dot: height 7 dp, width from the image,
        // and 1.5 dp margins on each side, so neighbouring dots sit 3 dp apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, width);
        params.leftMargin = margins;
        params.rightMargin = margins;

        for (int i = 0; i < size; i++) {
            imageView = new ImageView(context);
            imageView.setImageResource(i == currentPos ? R.drawable.myebuy_new_order_orange_circle : R.drawable.myebuy_new_order_grey_circle);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            contents.addView(imageView, params);
            imageViews.add(imageView);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // A position outside 0..size-1 leaves every dot grey; for example, size 3 with position 3
        // highlights none.
        for (int i = 0; i < size; i++) {
            ImageView imageView = imageViews.get(i);
            imageView.setImageResource(i == position ? R.drawable.myebuy_new_order_orange_circle : R.drawable.myebuy_new_order_grey_circle);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
