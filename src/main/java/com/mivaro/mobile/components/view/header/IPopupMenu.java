/*
 * Package-private contract behind PopupMenu: each public menu operation of PopupMenu forwards to
 * one of these calls. The implementations that PopupMenu constructs, PopupMenuImp and
 * PopupMenuImp2, are held through this type.
 */
package com.mivaro.mobile.components.view.header;

import android.graphics.drawable.Drawable;
import android.view.View;

interface IPopupMenu {
    void setContentView(View menuContainer);

    MenuItem add(int itemId, String title, String icon);

    MenuItem add(int itemId, String title, Drawable icon);

    MenuItem add(int itemId, int titleId, int iconId);

    MenuItem add(int itemId, String title);

    MenuItem add(int itemId, int titleId);

    void removeAllMenuItems();

    void updateMessageItem(int itemId, String newTitle);

    void setMenuItemVisible(int itemId,boolean visible);

    void show(View anchor);

    /**
     * 背景透明度
     *
     * @param bgAlpha 背景alpha值
     */
    public void backgroundAlpha(float bgAlpha);

    void dismiss();

    /**
     * 设置菜单宽度，单位：dp
     *
     * @param width
     */
    void setWidth(int width);

    /**
     * 设置菜单位置
     */
    void setDropDownOff(int xoff, int yoff);

    /**
     * Takes PopupMenu's listener type, so callers register the same listener type whichever
     * implementation is active.
     */
    void setOnItemSelectedListener(PopupMenu.OnItemSelectedListener listener);
}
