/*
 * Holds one card entry read from a JSON object, with its id, flag and name as strings, and
 * compares cards by value across all three.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.model;

import org.json.JSONObject;

public class CardBean {
    private String cardId;
    private String cardFlag;
    private String cardName;

    /**
     * optString yields an empty string for a missing key, so each field starts non-null even when
     * the JSON lacks it.
     */
    public CardBean(JSONObject object) {
        cardId = object.optString("cardId");
        cardFlag = object.optString("cardFlag");
        cardName = object.optString("cardName");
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
     * Two cards are equal only when id, flag and name all match exactly; any other type of object
     * gives false.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof CardBean) {
            CardBean checkinfo = (CardBean) object;
            return this.cardId.equals(checkinfo.cardId) && this.cardFlag.equals(checkinfo.cardFlag) && this.cardName.equals(checkinfo.cardName);
        }
        return false;
    }
}
