/*
 * Groups constants into static nested classes: product codes, variant channel strings and mode
 * keys for the client apps, plus integer device-brand codes. The three string classes reuse field
 * names such as SUNING_SNYG with different values, so the enclosing class name decides which
 * string a caller gets. There is no state and no method. Callers read the public static final
 * fields directly, and the compiler inlines each one as a compile-time constant.
 */
package com.mivaro.yunxin.fwchat.config;

/**
 * Has no members of its own besides the nested classes, so it serves only as a namespace.
 */
public class AppConstants {

    /**
     * 运营中心产品编码
     */
    public static class AppCode {
        /**
         * IOS端 苏宁商城
         */
        public static final String SUNING_SNYG = "SNYG";
        /**
         * IOS端 苏宁体育
         */
        public static final String SUNING_SNYT = "SNYT";
        /**
         * IOS端
         */
        public static final String SUNING_SNHL = "SNHL";

        /**
         * PPTV
         */
        public static final String SUNING_PPTV = "PPTV";

        /**
         * 易顾问
         */
        public static final String SUNING_FWP = "FWP";

        /**
         * 商户POS
         */
        public static final String SUNING_ESTM = "ESTM";

        /**
         * 苏宁云店
         */
        public static final String SUNING_SNYFB = "SNYFB";

        /**
         * 小店管家端
         */
        public static final String SUNING_SNXDGK = "SNXDGK";

        /**
         * 小店掌柜端
         */
        public static final String SUNING_SNXDDZ = "SNXDDZ";

    }

    /**
     * 运营中心版本渠道号
     */
    public static class AppVariant {
        /**
         * Android端  苏宁商城
         */
        public static final String SUNING_SNYG = "SNYG";

        /**
         * Android端  小店管家
         */
        public static final String SUNING_SNXDGK = "xshop-gcm";

        /**
         * Android端 小店掌柜
         */
        public static final String SUNING_SNXDDZ = "xshopdz-gcm";

    }

    /**
     * 运营中心版本产品标识key
     */
    public static class AppMode {
        /**
         * Android端  苏宁商城
         */
        public static final String SUNING_SNYG = "client-mobile";

        /**
         * Android端  小店管家
         */
        public static final String SUNING_SNXDGK = "xshop-gcm";

        /**
         * Android端 小店掌柜
         */
        public static final String SUNING_SNXDDZ = "xshopdz-gcm";

    }

    /**
     * Integer codes 0 to 6 for device brands. Zero is OTHER, so an int field left at its default
     * value reads as that brand, and any value outside 0 to 6 matches none of these names.
     */
    public static class DeviceBrands {
        public static final int DEVICE_BRANDS_OTHER = 0;
        public static final int DEVICE_BRANDS_IOS = 1;
        public static final int DEVICE_BRANDS_XIAOMI = 2;
        public static final int DEVICE_BRANDS_HUAWEI = 3;
        public static final int DEVICE_BRANDS_MEIZUI = 4;
        public static final int DEVICE_BRANDS_SANXING = 5;
        public static final int DEVICE_BRANDS_OPPO = 6;
    }

}
