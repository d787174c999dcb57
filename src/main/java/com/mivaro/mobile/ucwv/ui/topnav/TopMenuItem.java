/*
 * Plain data holder for one top-menu entry: title, icon source, badge flags and text, script
 * callback name and a numeric id that decides what a tap does.
 */
package com.mivaro.mobile.ucwv.ui.topnav;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

public class TopMenuItem {
    public boolean isShowCircle;
    public boolean isShowNumText;
    public String title;
    public String callBack;
    public String params;
    public String numText = "";
    public Drawable icon;
    public int itemId;
    public int drawableId;

    public TopMenuItem() {

    }

    /**
     * Missing keys become empty strings, and itemId stays 0.
     */
    public TopMenuItem(JSONObject object) {
        title = object.optString("title");
        callBack = object.optString("callBack");
        params = object.optString("params");
    }
}
