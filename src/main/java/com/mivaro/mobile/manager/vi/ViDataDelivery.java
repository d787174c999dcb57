package com.mivaro.mobile.manager.vi;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen figures the visual-design helpers scale by. Designs are drawn 375 units wide, so
 * mWidthScale is the screen width in px per design unit.
 */
public class ViDataDelivery {

    public static final int DESIGN_WIDTH = 375;

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected float mDensity;
    protected float mScaledDensity;
    protected double mWidthScale;

    protected void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        mScreenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        mDensity = dm.density;
        mScaledDensity = dm.scaledDensity;
        mWidthScale = mScreenWidth / (double) DESIGN_WIDTH;
    }
}
