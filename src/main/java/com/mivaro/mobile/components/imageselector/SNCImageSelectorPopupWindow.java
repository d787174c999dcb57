package com.mivaro.mobile.components.imageselector;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup for the folder list. On Android 7+ a full-height drop-down is sized to the room below
 * its anchor, so it does not cover the anchor.
 */
public class SNCImageSelectorPopupWindow extends PopupWindow {

    public SNCImageSelectorPopupWindow(int width, int height) {
        super(width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24 && anchor != null) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            if (visible.bottom > 0 && visible.bottom < screenHeight) {
                setHeight(screenHeight - visible.bottom);
            }
        }
        super.showAsDropDown(anchor);
    }
}
