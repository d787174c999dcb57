package com.mivaro.mobile.components.view.tabmenu;

/**
 * Told which tab of a TabMenu the user picked.
 */
public interface OnItemClickListener {
    void selectTab(int index, MenuItemView itemView);
}
