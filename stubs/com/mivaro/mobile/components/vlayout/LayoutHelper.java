// Stand-in for the relocated Alibaba vlayout LayoutHelper (com.mivaro.mobile.components.vlayout,
// not served): how the items of one sub-adapter are laid out - lanes, gaps and margins.
package com.mivaro.mobile.components.vlayout;

public abstract class LayoutHelper {

    private int mItemCount = -1;
    private int mVGap;
    private int mHGap;
    private int mMarginLeft;
    private int mMarginTop;
    private int mMarginRight;
    private int mMarginBottom;

    /** How many columns the items of this helper share a row with. */
    public int getLanes() {
        return 1;
    }

    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public int getItemCount() {
        return mItemCount;
    }

    public void setVGap(int vGap) {
        mVGap = vGap;
    }

    public int getVGap() {
        return mVGap;
    }

    public void setHGap(int hGap) {
        mHGap = hGap;
    }

    public int getHGap() {
        return mHGap;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
    }

    public void setMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
    }

    public void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
    }

    public void setMarginBottom(int marginBottom) {
        mMarginBottom = marginBottom;
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }
}
