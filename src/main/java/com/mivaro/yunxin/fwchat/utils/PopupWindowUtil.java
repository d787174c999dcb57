/*
 * Creates a full-width, content-height PopupWindow around a given view. The window takes focus,
 * closes on outside touches, animates with the bottom popup style and uses an empty PaintDrawable
 * background.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivaro.fwplus.R;

public  class PopupWindowUtil <T> {

    public static PopupWindow initPopup(View view) {

        PopupWindow popView = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.setFocusable(true);
        PaintDrawable dw = new PaintDrawable();
        popView.setBackgroundDrawable(dw);
        popView.setAnimationStyle(R.style.bottomPopupAnimation);
        popView.setOutsideTouchable(true);
        return popView;
    }
}
