/*
 * Holds the data of one menu entry: an id, a title, an icon given either as a drawable or as a
 * url, an optional mark text and a visibility flag. It has plain getters and setters and checks
 * nothing.
 */
package com.mivaro.mobile.components.view.header;

import android.graphics.drawable.Drawable;

/**
 * One entry of a header popup menu.
 */
public class MenuItem {
    private int mItemId;
    private String mTitle;
    /**
     * TopPopupMenu shows this drawable when present and loads mIconUrl only when it is null.
     */
    private Drawable mIcon;
    private String mIconUrl;
    private String mMarkText;
    /**
     * Entries start visible; TopPopupMenu leaves hidden ones out when it builds its rows.
     */
    private boolean mVisible = true;

    public int getItemId() {
        return mItemId;
    }

    public void setItemId(int itemId) {
        mItemId = itemId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    /**
     * null: no mark; "": a dot; other text: a number badge.
     */
    public String getMarkText() {
        return mMarkText;
    }

    public void setMarkText(String markText) {
        mMarkText = markText;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }
}
