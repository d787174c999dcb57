/*
 * Wraps a header builder of the same simple name from another package and passes every call
 * straight through to it, one to one. Its one addition is showTitleLine, which maps a boolean onto
 * the wrapped header's underline visibility. getHeaderView returns the view to place on screen,
 * and the setters change that same wrapped header.
 */
package com.mivaro.fwplus.custome.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Title bar of the app's screens: the SDK's header (com.mivaro.mobile.components.view.header)
 * with a switch for the line under the title.
 */
public class HeaderBuilder {

    /**
     * Fully qualified because the wrapped class shares this class's simple name.
     */
    private final com.mivaro.mobile.components.view.header.HeaderBuilder mHeader;

    public HeaderBuilder(Context context) {
        mHeader = new com.mivaro.mobile.components.view.header.HeaderBuilder(context);
    }

    public View getHeaderView() {
        return mHeader.getHeaderView();
    }

    public void setBackActionListener(View.OnClickListener listener) {
        mHeader.setBackActionListener(listener);
    }

    public void addActionView(View view) {
        mHeader.addActionView(view);
    }

    public void setHeaderBackgroundColor(int color) {
        mHeader.setHeaderBackgroundColor(color);
    }

    public void setHeaderBackgroundResource(int resId) {
        mHeader.setHeaderBackgroundResource(resId);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        mHeader.setBackgroundBitmap(bitmap);
    }

    public void setBackActionBitmap(Bitmap bitmap) {
        mHeader.setBackActionBitmap(bitmap);
    }

    public void setBackActionDrawable(Drawable drawable) {
        mHeader.setBackActionDrawable(drawable);
    }

    public void setBackActionImageResource(int resId) {
        mHeader.setBackActionImageResource(resId);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setBackActionVisibility(int visibility) {
        mHeader.setBackActionVisibility(visibility);
    }

    public void setTitle(CharSequence title) {
        mHeader.setTitle(title);
    }

    public void setTitleTextStyle(int style) {
        mHeader.setTitleTextStyle(style);
    }

    public void setTitleTextColor(int color) {
        mHeader.setTitleTextColor(color);
    }

    public void setTitleTextSize(int size) {
        mHeader.setTitleTextSize(size);
    }

    /**
     * Takes the same View visibility constants as the back action.
     */
    public void setTitleVisibility(int visibility) {
        mHeader.setTitleVisibility(visibility);
    }

    public void showTitleLine(boolean enable) {
        // false gives GONE rather than INVISIBLE, so the line also gives up its space in the
        // layout.
        mHeader.setUnderlineViewVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
