/*
 * Bean for a product projection card holding a name, a link, a popularity value, an image, a
 * price, a quality rating and two tip texts. All of these are Strings stored without conversion.
 * The link field has two getters with different casing, and its setter does not follow the field
 * name.
 */
package com.mivaro.yunxin.fwchat.model;

/**
 * 商品投影卡片
 */
public class ProductEntity {
    private String gName;
    private String gUrl;
    private String hot;
    private String imageUrl;
    private String price;
    private String qualityStar;
    private String topTip;
    private String bottomTip;

    public String getGName() {
        return gName;
    }

    public void setGName(String gName) {
        this.gName = gName;
    }

    /**
     * This getter and getgUrl below both return the same gUrl field, so either one gives the same
     * value.
     */
    public String getGUrl() {
        return gUrl;
    }

    public String getgUrl() {
        return gUrl;
    }

    /**
     * Writes gUrl even though it is named setUrl; no method named setGUrl exists.
     */
    public void setUrl(String url) {
        this.gUrl = url;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQualityStar() {
        return qualityStar;
    }

    public void setQualityStar(String qualityStar) {
        this.qualityStar = qualityStar;
    }

    public String getTopTip() {
        return topTip;
    }

    public void setTopTip(String topTip) {
        this.topTip = topTip;
    }

    public String getBottomTip() {
        return bottomTip;
    }

    public void setBottomTip(String bottomTip) {
        this.bottomTip = bottomTip;
    }

    @Override
    public String toString() {
        // Prints only the name, URL and price; the other five fields are left out of log output.
        return "ProductEntity{" +
                "gName='" + gName + '\'' +
                ", gUrl='" + gUrl + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
