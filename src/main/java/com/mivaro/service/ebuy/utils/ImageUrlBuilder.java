package com.mivaro.service.ebuy.utils;

import android.text.TextUtils;

import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * Addresses of the images served by the image host (its base follows {@link SuningUrl#IMAGE_SUNING_COM}).
 */
public class ImageUrlBuilder {

    /** Prefix of CMS pictures: the CMS returns paths relative to it. */
    public static String getCMSImgPrefixURI() {
        return SuningUrl.IMAGE_SUNING_COM + "uimg/cms/img/";
    }

    /**
     * A product picture: partNumber padded to 18 digits, picture number and square size, e.g.
     * ".../b2c/catentries/000000000123456789_1_400x400.jpg".
     */
    public static String buildImgURI(String partNumber, int num, int size) {
        return SuningUrl.IMAGE_SUNING_COM + "b2c/catentries/" + pad(partNumber) + "_" + num + "_" + size + "x" + size
                + ".jpg";
    }

    /** A product picture of a given vendor's shop. */
    public static String buildImgMoreURI(String partNumber, String vendorCode, int num, int size) {
        if (TextUtils.isEmpty(vendorCode)) {
            return buildImgURI(partNumber, num, size);
        }
        return SuningUrl.IMAGE_SUNING_COM + "content/catentries/" + vendorCode + "/" + pad(partNumber) + "/"
                + pad(partNumber) + "_" + num + "_" + size + "x" + size + ".jpg";
    }

    /** As {@link #buildImgMoreURI(String, String, int, int)}, with a format suffix such as "" or ".webp". */
    public static String buildImgMoreURI(String partNumber, String vendorCode, int num, int size, String suffix) {
        return buildImgMoreURI(partNumber, vendorCode, num, size) + (suffix == null ? "" : suffix);
    }

    private static String pad(String partNumber) {
        String p = partNumber == null ? "" : partNumber;
        StringBuilder sb = new StringBuilder();
        for (int i = p.length(); i < 18; i++) {
            sb.append('0');
        }
        return sb.append(p).toString();
    }
}
