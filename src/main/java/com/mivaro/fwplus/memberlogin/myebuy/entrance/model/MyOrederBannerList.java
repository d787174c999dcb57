/*
 * Holds a parsed order-package response: a list of packages, each with its latest logistics entry,
 * an id, a status code and display text, and the items inside it. Every type here is a plain
 * holder with no parsing or checks of its own. Values arrive only through the setters and stay
 * null, or 0 for pkgId, until set. The nesting runs from MyOrederBannerList to PkgListBean, and
 * from PkgListBean to LogisticInfoBean and ItemListBean.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.util.List;

public class MyOrederBannerList {

    /**
     * Null until setPkgList is called, so callers must check for null before iterating. The getter
     * returns this same list reference, so changes made through it change this object.
     */
    private List<PkgListBean> pkgList;

    public List<PkgListBean> getPkgList() {
        return pkgList;
    }

    public void setPkgList(List<PkgListBean> pkgList) {
        this.pkgList = pkgList;
    }

    /**
     * Builds the text by string concatenation, so a null pkgList prints as "null" and each package
     * is rendered through PkgListBean.toString.
     */
    @Override
    public String toString() {
        return "MyOrederBannerList{" +
                "pkgList=" + pkgList +
                '}';
    }

    /**
     * One package of an order; its getters and setters pass values through unchanged.
     */
    public static class PkgListBean {

        private LogisticInfoBean logisticInfo;
        /**
         * Primitive int, so a package whose id was never set reads as 0 rather than null.
         */
        private int pkgId;
        private String pkgStatusCode;
        private String pkgStatusContent;
        private List<ItemListBean> itemList;

        public LogisticInfoBean getLogisticInfo() {
            return logisticInfo;
        }

        public void setLogisticInfo(LogisticInfoBean logisticInfo) {
            this.logisticInfo = logisticInfo;
        }

        public int getPkgId() {
            return pkgId;
        }

        public void setPkgId(int pkgId) {
            this.pkgId = pkgId;
        }

        public String getPkgStatusCode() {
            return pkgStatusCode;
        }

        public void setPkgStatusCode(String pkgStatusCode) {
            this.pkgStatusCode = pkgStatusCode;
        }

        public String getPkgStatusContent() {
            return pkgStatusContent;
        }

        public void setPkgStatusContent(String pkgStatusContent) {
            this.pkgStatusContent = pkgStatusContent;
        }

        /**
         * The text covers only logisticInfo, pkgId and pkgStatusCode; pkgStatusContent and
         * itemList do not appear. LogisticInfoBean has no toString of its own, so its part shows
         * the default Object form.
         */
        @Override
        public String toString() {
            return "PkgListBean{" +
                    "logisticInfo=" + logisticInfo +
                    ", pkgId=" + pkgId +
                    ", pkgStatusCode='" + pkgStatusCode + '\'' +
                    '}';
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        /**
         * Latest tracking entry of a package; time is kept as a String with no parsing, so its
         * format is whatever the source supplied.
         */
        public static class LogisticInfoBean {

            private String content;
            private String time;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * One product line in a package; every field, qty included, is a String, so any numeric
         * use needs parsing by the caller.
         */
        public static class ItemListBean {
            private String productImgUrl;
            private String itemId;
            private String omsItemId;
            private String partNumber;
            private String qty;
            private String vendorCode;

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public String getOmsItemId() {
                return omsItemId;
            }

            public void setOmsItemId(String omsItemId) {
                this.omsItemId = omsItemId;
            }

            public String getPartNumber() {
                return partNumber;
            }

            public void setPartNumber(String partNumber) {
                this.partNumber = partNumber;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            public String getVendorCode() {
                return vendorCode;
            }

            public void setVendorCode(String vendorCode) {
                this.vendorCode = vendorCode;
            }

            public String getProductImgUrl() {
                return productImgUrl;
            }

            public void setProductImgUrl(String productImgUrl) {
                this.productImgUrl = productImgUrl;
            }
        }
    }
}
