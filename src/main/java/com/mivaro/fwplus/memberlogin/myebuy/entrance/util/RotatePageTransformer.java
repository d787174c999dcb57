/*
 * Rotates and vertically shrinks ViewPager pages according to their position; for example,
 * position 0.5 gives 5 degrees of rotation and scaleY 0.95. The centered page stays upright at
 * full height.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页时两侧的页面绕底边中点轻微旋转并缩小.
 */
public class RotatePageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATE = 10f;

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one page away get no rotation and the edge scale, which is what position
        // ±1 produces.
        if (position < -1 || position > 1) {
            page.setRotation(0);
            page.setScaleY(MIN_SCALE);
            return;
        }
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(MAX_ROTATE * position);
        page.setScaleY(MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position)));
    }
}
