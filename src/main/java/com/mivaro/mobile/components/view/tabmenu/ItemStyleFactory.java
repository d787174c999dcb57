package com.mivaro.mobile.components.view.tabmenu;

import android.content.Context;
import android.graphics.Color;

/**
 * Makes the tab views of a TabMenu for a style: 0 dark text with orange selection, 1 light text
 * (for dark backgrounds) with white selection.
 */
public class ItemStyleFactory {

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_LIGHT = 1;

    public MenuItemView buildMenuView(Context context, int style) {
        MenuItemView view = new MenuItemView(context);
        if (style == STYLE_LIGHT) {
            view.setColors(0xccffffff, Color.WHITE);
        }
        return view;
    }
}
