package com.mivaro.yunxin.fwchat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

/**
 * 代码生成按压/选中/聚焦状态的 Drawable 选择器
 */
public class SelectorUtils {

    public static StateListDrawable newSelector(Context context, int idNormal, int idPressed, int idFocused,
                                                int idSelected, int idUnable) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = idNormal == -1 ? null : ContextCompat.getDrawable(context, idNormal);
        Drawable pressed = idPressed == -1 ? null : ContextCompat.getDrawable(context, idPressed);
        Drawable focused = idFocused == -1 ? null : ContextCompat.getDrawable(context, idFocused);
        Drawable selected = idSelected == -1 ? null : ContextCompat.getDrawable(context, idSelected);
        Drawable unable = idUnable == -1 ? null : ContextCompat.getDrawable(context, idUnable);
        bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focused);
        bg.addState(new int[]{android.R.attr.state_selected}, selected);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        bg.addState(new int[]{-android.R.attr.state_enabled}, unable);
        bg.addState(new int[]{}, normal);
        return bg;
    }
}
