/*
 * Models the parsed logistics detail of an order as a three-level tree: a list of packages, each
 * holding its goods and its tracking events. Every value, including quantities, dates and times,
 * is kept as a string exactly as received, and any list may be null when its key is absent. The
 * types hold data only and nothing here sorts, validates or converts values, so callers must
 * null-check each list before iterating.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单包裹的物流详情（Gson 解析），每个包裹有商品列表和物流轨迹.
 */
public class MyOrederBannerDetailList implements Serializable {

    /**
     * Null, not empty, when the response has no pkgList. A zero-length list means the key was
     * present with an empty array.
     */
    private List<PkgListBean> pkgList;

    public List<PkgListBean> getPkgList() {
        return pkgList;
    }

    public void setPkgList(List<PkgListBean> pkgList) {
        this.pkgList = pkgList;
    }

    /**
     * One shipped package. pkgStatus and sendTime are opaque strings that are never compared or
     * parsed here, so display code decides what they mean.
     */
    public static class PkgListBean implements Serializable {

        private String orderId;
        private String omsOrderId;
        private String vendorCode;
        private String pkgStatus;
        private String expCompName;
        private String expNo;
        private String sendTime;
        private String riskTip;
        private String receiverAddr;
        /**
         * Goods in this package, in the order the JSON gave them.
         */
        private List<ItemListBean> itemList;
        /**
         * Tracking events in response order. No sorting by date or time is applied here, so what
         * is shown follows the server's order.
         */
        private List<LogisticListBean> logisticList;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOmsOrderId() {
            return omsOrderId;
        }

        public void setOmsOrderId(String omsOrderId) {
            this.omsOrderId = omsOrderId;
        }

        public String getVendorCode() {
            return vendorCode;
        }

        public void setVendorCode(String vendorCode) {
            this.vendorCode = vendorCode;
        }

        public String getPkgStatus() {
            return pkgStatus;
        }

        public void setPkgStatus(String pkgStatus) {
            this.pkgStatus = pkgStatus;
        }

        public String getExpCompName() {
            return expCompName;
        }

        public void setExpCompName(String expCompName) {
            this.expCompName = expCompName;
        }

        public String getExpNo() {
            return expNo;
        }

        public void setExpNo(String expNo) {
            this.expNo = expNo;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getRiskTip() {
            return riskTip;
        }

        public void setRiskTip(String riskTip) {
            this.riskTip = riskTip;
        }

        public String getReceiverAddr() {
            return receiverAddr;
        }

        public void setReceiverAddr(String receiverAddr) {
            this.receiverAddr = receiverAddr;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        public List<LogisticListBean> getLogisticList() {
            return logisticList;
        }

        public void setLogisticList(List<LogisticListBean> logisticList) {
            this.logisticList = logisticList;
        }

        /**
         * One product line in a package. With Gson's default field mapping, each field reads the
         * JSON key of the same name, so renaming a field silently drops its value.
         */
        public static class ItemListBean implements Serializable {

            private String productName;
            private String productImgUrl;
            private String partNumber;
            private String vendorId;
            /**
             * Quantity as a string, for example "2". Callers that need a number must parse it and
             * handle null or non-numeric text themselves.
             */
            private String qty;

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductImgUrl() {
                return productImgUrl;
            }

            public void setProductImgUrl(String productImgUrl) {
                this.productImgUrl = productImgUrl;
            }

            public String getPartNumber() {
                return partNumber;
            }

            public void setPartNumber(String partNumber) {
                this.partNumber = partNumber;
            }

            public String getVendorId() {
                return vendorId;
            }

            public void setVendorId(String vendorId) {
                this.vendorId = vendorId;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }
        }

        /**
         * One tracking event. Date and time arrive as two separate strings and are never combined
         * or parsed here.
         */
        public static class LogisticListBean implements Serializable {

            private String content;
            private String date;
            private String time;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
