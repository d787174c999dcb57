/*
 * Holds the display data of one menu entry, and every setter returns the item so calls chain, as
 * in new MenuItem(1).setTitle("Home").setShowCircle(true). Only the id is fixed at construction.
 * WebViewPopupMenu uses the drawable icon when set, else loads iconStr, and shows a count in
 * preference to a dot.
 */
package com.mivaro.mobile.ucwv.ui.title;

import android.graphics.drawable.Drawable;

/**
 * One entry of the web page menu: an icon (drawable or url), a title and an optional message
 * dot or count.
 */
public class MenuItem {
    /**
     * The id the selection listener gets back with the item, used to tell entries apart.
     */
    private final int itemId;
    private String title;
    private Drawable icon;
    private String iconStr;
    private boolean showCircle;
    private boolean showMsgNum;
    private String msgNum;

    public MenuItem(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public MenuItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public Drawable getIcon() {
        return icon;
    }

    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public String getIconStr() {
        return iconStr;
    }

    public MenuItem setIconStr(String iconStr) {
        this.iconStr = iconStr;
        return this;
    }

    public boolean isShowCircle() {
        return showCircle;
    }

    public MenuItem setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
        return this;
    }

    public boolean isShowMsgNum() {
        return showMsgNum;
    }

    public String getMsgNum() {
        return msgNum;
    }

    /**
     * The flag and the count are always set together; with the flag on but an empty count, the
     * popup falls back to the dot or the plain title.
     */
    public MenuItem setShowMsgNum(boolean show, String num) {
        this.showMsgNum = show;
        this.msgNum = num;
        return this;
    }
}
