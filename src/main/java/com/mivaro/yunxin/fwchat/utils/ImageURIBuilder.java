/*
 * Builds product detail page URLs for the mobile site (getProdectLink) and the PC site
 * (getProdectPCLink), picking the host from the environment string held by YunTaiChatConfig. Both
 * methods put together host, an optional chain code segment and the product code, then add
 * ".html". Both return null when productCode is null or empty.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;

/**
 * 功能描述：获得商品链接地址
 */
public class ImageURIBuilder {
    private static final String TAG = "ImageURIBuilder";

    /**
     * <p>
     * 说 明: 商品详情链接
     * </p>
     */
    public static String getProdectLink(Context context, String chainCode, String productCode,
                                        boolean stateSelf) {
        String uri = null;
        if (!TextUtils.isEmpty(productCode)) {
            StringBuffer sb = new StringBuffer();
            String host = "http://m.mall.example/product/";
            // "sit" is tested before "pre", so an environment string that contains both gets the
            // sit host.
            if (YunTaiChatConfig.getInstance(context).getEnv().toString().contains("sit")) {
                host = "http://msit.mall-test.example/product/";
            } else if (YunTaiChatConfig.getInstance(context).getEnv().toString().contains("pre")) {
                host = "http://mpre.mall-test.example/product/";
            }
            sb.append(host);

            // The chain code segment is added only for stateSelf; otherwise the product code
            // follows the host directly.
            if (stateSelf) {
                sb.append(chainCode).append("/");
            }
            // Nine leading zeros are stripped, for example stateSelf with chainCode "C1" and
            // productCode "000000000123" gives host + "C1/123.html".
            if (productCode.startsWith("000000000")) {
                sb.append(productCode.substring(9));
            } else {
                sb.append(productCode);
            }
            sb.append(".html");
            uri = sb.toString();
        }
        // Stays null when productCode is null or empty, so callers must handle a null link.
        return uri;
    }

    /**
     * <p>
     * 说 明: 商品PC端详情链接
     * </p>
     */
    public static String getProdectPCLink(Context context, String chainCode, String productCode,
                                          boolean stateSelf) {
        String uri = null;
        if (!TextUtils.isEmpty(productCode)) {
            StringBuffer sb = new StringBuffer();

            String host = "http://product.mall.example/";
            if (YunTaiChatConfig.getInstance(context).getEnv().toString().contains("sit")) {
                host = "http://productpre.mall-test.example/";
            } else if (YunTaiChatConfig.getInstance(context).getEnv().toString().contains("pre")) {
                host = "http://productpre.mall-test.example/";
            }
            sb.append(host);

            // Unlike the mobile link, the PC link always has a segment before the product code:
            // the chain code for stateSelf, otherwise the fixed ten-zero segment.
            if (stateSelf) {
                sb.append(chainCode).append("/");
            } else {
                sb.append("0000000000").append("/");
            }
            if (productCode.startsWith("000000000")) {
                sb.append(productCode.substring(9));
            } else {
                sb.append(productCode);
            }
            sb.append(".html");
            uri = sb.toString();
        }
        return uri;
    }
}
