package com.mivaro.mobile.components.view.tabmenu;

/**
 * One tab of a TabMenu: its title and an optional value for the caller.
 */
public class MenuItem {
    private String title;
    private Object tag;

    public MenuItem() {
    }

    public MenuItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
