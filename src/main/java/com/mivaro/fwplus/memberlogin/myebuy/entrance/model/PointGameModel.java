/*
 * Parsed card with a header (title, icon, link, a "more" label and its link) and a list of
 * entries, each with an icon, a link and two title lines. isOk is the only logic, and it gates
 * display on the title and the entries alone, so a card whose links or icons are missing still
 * passes.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.io.Serializable;
import java.util.List;

/**
 * 云钻乐园卡片（Gson 解析）.
 */
public class PointGameModel implements Serializable {

    private String title;
    private String titleIcon;
    private String titleLink;
    private String moreLabel;
    private String moreLink;
    private List<ModelsBean> models;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getTitleLink() {
        return titleLink;
    }

    public void setTitleLink(String titleLink) {
        this.titleLink = titleLink;
    }

    public String getMoreLabel() {
        return moreLabel;
    }

    public void setMoreLabel(String moreLabel) {
        this.moreLabel = moreLabel;
    }

    public String getMoreLink() {
        return moreLink;
    }

    public void setMoreLink(String moreLink) {
        this.moreLink = moreLink;
    }

    public List<ModelsBean> getModels() {
        return models;
    }

    public void setModels(List<ModelsBean> models) {
        this.models = models;
    }

    /**
     * 有标题且至少有一个游戏时才展示.
     */
    public boolean isOk() {
        // Whitespace counts: a title of " " has length 1 and passes. A null or "" title, or a null
        // or empty models list, yields false. For example, title "x" with one entry returns true.
        return title != null && title.length() > 0 && models != null && !models.isEmpty();
    }

    /**
     * One entry on the card. isOk checks none of its fields, so any of them may be null in a card
     * that passes.
     */
    public static class ModelsBean implements Serializable {

        private String icon;
        private String link;
        private String mainTitle;
        private String subTitle;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }
}
