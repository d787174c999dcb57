/*
 * Holds one card entry read from JSON with the same id, flag and name as CardBean plus default,
 * status, display, icon, image and subtitle strings. Only id, flag and name have setters; the
 * other six are set once by the constructor, and equality checks all nine fields.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.model;

import org.json.JSONObject;

public class CardNewBean {

    private String cardId;
    private String cardFlag;
    private String cardName;
    private String isDefault;
    private String status;
    private String busiOrPersonDisPlay;
    private String iconUrl;
    private String imgUrl;
    private String subTitle;

    /**
     * Each key is read with optString, which gives an empty string when the key is absent, so a
     * sparse object still yields non-null fields that equals can compare.
     */
    public CardNewBean(JSONObject object) {
        cardId = object.optString("cardId");
        cardFlag = object.optString("cardFlag");
        cardName = object.optString("cardName");
        isDefault = object.optString("isDefault");
        status = object.optString("status");
        busiOrPersonDisPlay = object.optString("busiOrPersonDisPlay");
        iconUrl = object.optString("iconUrl");
        imgUrl = object.optString("imgUrl");
        subTitle = object.optString("subTitle");
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardFlag() {
        return cardFlag;
    }

    public void setCardFlag(String cardFlag) {
        this.cardFlag = cardFlag;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }


    /**
     * All nine fields must match for equality; for example two cards alike except for subTitle
     * differ, and a CardBean with the same id is never equal since the type check fails first.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof CardNewBean) {
            CardNewBean checkinfo = (CardNewBean) object;
            return this.cardId.equals(checkinfo.cardId) && this.cardFlag.equals(checkinfo.cardFlag) && this.cardName.equals(checkinfo.cardName)
                    && this.isDefault.equals(checkinfo.isDefault) && this.status.equals(checkinfo.status) && this.busiOrPersonDisPlay.equals(checkinfo.busiOrPersonDisPlay)
                    && this.iconUrl.equals(checkinfo.iconUrl) && this.imgUrl.equals(checkinfo.imgUrl) && this.subTitle.equals(checkinfo.subTitle);
        }
        return false;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getStatus() {
        return status;
    }

    public String getBusiOrPersonDisPlay() {
        return busiOrPersonDisPlay;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
