/*
 * Describes one product by its code, name, price, picture and link, each kept as a string. Every
 * field starts as "", so a product that was never filled in reads as empty strings, not nulls.
 * Nothing here checks or formats the values.
 */
package com.mivaro.service.msop.model.product;

import java.io.Serializable;

/**
 * A product picked in the open-platform product list, sent on into the chat.
 */
public class ProductArr implements Serializable {

    private String productCode = "";
    private String productName = "";
    /**
     * The price is kept as text, so a value such as "19.90" passes through unchanged and is never
     * checked as a number.
     */
    private String price = "";
    private String picUrl = "";
    private String linkUrl = "";

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
