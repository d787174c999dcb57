/*
 * Plain bean for the content of an order message: the product, the order number, date, status,
 * image, price and quantity, and the delivery details. Every field is a String that is stored
 * exactly as given, with no parsing, trimming or validation, so callers must convert the price,
 * quantity or date themselves before doing any arithmetic or date handling.
 */
package com.mivaro.yunxin.fwchat.model;

/**
 * 订单消息内容
 */
public class OrderInfoEntity {
    private String commodityName;
    private String orderNo;
    /**
     * The date is held as text in whatever format the sender used; it is not turned into a time
     * value here.
     */
    private String orderDate;
    private String orderStatus;
    private String orderImageUrl;
    /**
     * Price and quantity are Strings, so comparing them sorts as text: "10" comes before "9".
     */
    private String orderPrice;
    private String quantity;
    /**
     * Address, mobile and consignee name together form the delivery block; each one can be null
     * independently of the others.
     */
    private String address;
    private String mobile;
    private String consigneeName;

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderImageUrl() {
        return orderImageUrl;
    }

    public void setOrderImageUrl(String orderImageUrl) {
        this.orderImageUrl = orderImageUrl;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    @Override
    public String toString() {
        // Lists every field, including address, mobile and consignee name, so anything that logs
        // this object writes those values too.
        return "OrderInfoEntity{" +
                "commodityName='" + commodityName + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderDate='" + orderDate + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderImageUrl='" + orderImageUrl + '\'' +
                ", orderPrice='" + orderPrice + '\'' +
                ", quantity='" + quantity + '\'' +
                ", address='" + address + '\'' +
                ", mobile='" + mobile + '\'' +
                ", consigneeName='" + consigneeName + '\'' +
                '}';
    }
}
