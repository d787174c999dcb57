/*
 * Draws the theme's listDivider drawable after each visible child of a RecyclerView and reserves
 * room for it. In the vertical mode, getItemOffsets adds the divider's intrinsic height below each
 * item; in the horizontal one it adds the intrinsic width to the right. onDraw paints the divider
 * at the child's bottom or right edge past its margin. If the theme has no divider, both steps do
 * nothing.
 */
package com.mivaro.fwplus.custome.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The system list divider between the rows of a vertical (or the columns of a horizontal) list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // Read once from the context's theme. recycle must come after the read, because it returns
        // the TypedArray.
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Any orientation other than VERTICAL_LIST is drawn as horizontal.
            if (mOrientation == VERTICAL_LIST) {
                // For a child bottom of 200, a bottom margin of 8 and a 2-pixel divider, the
                // divider spans y 208 to 210 across the list's padded width.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            } else {
                // The same sum along x: a right edge of 300 with margin 0 and a 2-pixel divider
                // gives x 300 to 302 over the padded height.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
