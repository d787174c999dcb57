package com.mivaro.mobile.components.view.header;

/**
 * Describes a satellite menu entry: id, text and icon (as resources or as text and url) and what
 * a click does.
 */
public class SatelliteMenuActor {

    public interface MenuClickListener {
        void onMenuClick(MenuItem item);
    }

    public int menuId;
    public int menuTextResId;
    public int menuIconResId;
    public String menuText;
    public String menuIconUrl;
    public MenuClickListener menuClickListener;

    public SatelliteMenuActor(int menuId, int menuTextResId, int menuIconResId,
                              MenuClickListener menuClickListener) {
        this.menuId = menuId;
        this.menuTextResId = menuTextResId;
        this.menuIconResId = menuIconResId;
        this.menuClickListener = menuClickListener;
    }

    public SatelliteMenuActor(int menuId, String menuText, String menuIconUrl,
                              MenuClickListener menuClickListener) {
        this.menuId = menuId;
        this.menuText = menuText;
        this.menuIconUrl = menuIconUrl;
        this.menuClickListener = menuClickListener;
    }
}
