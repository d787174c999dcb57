/*
 * Data for a charity card that Gson fills by field name: a title, a bottom button, and nested left
 * and right button objects, with isOk deciding whether to show it. Both nested classes also
 * implement Serializable, because serializing the card serializes them too, and a non-serializable
 * member would throw NotSerializableException.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.io.Serializable;

/**
 * 公益卡片（Gson 解析）.
 */
public class CharityModel implements Serializable {

    /**
     * Field names double as JSON keys, so renaming one breaks parsing of that value without any
     * error.
     */
    private String functionNm;
    private String functionUrl;
    private String bottomBtnInfo;
    private String bottomBtnUrl;
    private LeftBtnBean leftBtn;
    private RightBtnBean rightBtn;

    public String getFunctionNm() {
        return functionNm;
    }

    public void setFunctionNm(String functionNm) {
        this.functionNm = functionNm;
    }

    public String getFunctionUrl() {
        return functionUrl;
    }

    public void setFunctionUrl(String functionUrl) {
        this.functionUrl = functionUrl;
    }

    public String getBottomBtnInfo() {
        return bottomBtnInfo;
    }

    public void setBottomBtnInfo(String bottomBtnInfo) {
        this.bottomBtnInfo = bottomBtnInfo;
    }

    public String getBottomBtnUrl() {
        return bottomBtnUrl;
    }

    public void setBottomBtnUrl(String bottomBtnUrl) {
        this.bottomBtnUrl = bottomBtnUrl;
    }

    public LeftBtnBean getLeftBtn() {
        return leftBtn;
    }

    public void setLeftBtn(LeftBtnBean leftBtn) {
        this.leftBtn = leftBtn;
    }

    public RightBtnBean getRightBtn() {
        return rightBtn;
    }

    public void setRightBtn(RightBtnBean rightBtn) {
        this.rightBtn = rightBtn;
    }

    /**
     * 标题和左右两个按钮齐全时才展示.
     */
    public boolean isOk() {
        // Only presence is checked. The title must be non-null and non-empty and both button
        // objects must exist, but their images, texts and URLs may still be null, and the bottom
        // button fields are not checked at all.
        return functionNm != null && functionNm.length() > 0 && leftBtn != null && rightBtn != null;
    }

    /**
     * Has the same three fields as RightBtnBean, but the two are separate types, so code written
     * for one cannot take the other.
     */
    public static class LeftBtnBean implements Serializable {

        private String btnImg;
        private String btnInfo;
        private String btnUrl;

        public String getBtnImg() {
            return btnImg;
        }

        public void setBtnImg(String btnImg) {
            this.btnImg = btnImg;
        }

        public String getBtnInfo() {
            return btnInfo;
        }

        public void setBtnInfo(String btnInfo) {
            this.btnInfo = btnInfo;
        }

        public String getBtnUrl() {
            return btnUrl;
        }

        public void setBtnUrl(String btnUrl) {
            this.btnUrl = btnUrl;
        }
    }

    /**
     * Filled from the btnImg, btnInfo and btnUrl keys inside the rightBtn object.
     */
    public static class RightBtnBean implements Serializable {

        private String btnImg;
        private String btnInfo;
        private String btnUrl;

        public String getBtnImg() {
            return btnImg;
        }

        public void setBtnImg(String btnImg) {
            this.btnImg = btnImg;
        }

        public String getBtnInfo() {
            return btnInfo;
        }

        public void setBtnInfo(String btnInfo) {
            this.btnInfo = btnInfo;
        }

        public String getBtnUrl() {
            return btnUrl;
        }

        public void setBtnUrl(String btnUrl) {
            this.btnUrl = btnUrl;
        }
    }
}
