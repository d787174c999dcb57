/*
 * Serializable promotion block holding a title, a link, a list of tag items and an optional
 * background URL. The constructor fills the title, link and list; bgUrl stays null until setBgUrl
 * is called. Only linkUrl and bgUrl can change afterwards.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;

import java.io.Serializable;
import java.util.List;

public class NewPromotion implements Serializable{
    private static final long serialVersionUID =3613213465L;

    private String promationTitle;
    private List<TagItem> list;
    private String linkUrl;
    private String bgUrl;

    /**
     * Keeps the given list reference as is, so later changes to that list show through getList.
     */
    public NewPromotion(String promationTitle , String linkUrl,List<TagItem> list){
        this.promationTitle=promationTitle;
        this.linkUrl=linkUrl;
        this.list=list;
    }

    public String getPromationTitle() {
        return promationTitle;
    }

    public List<TagItem> getList() {
        return list;
    }

    public String getLinkUrl(){
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }
}
