/*
 * Turns selected string extras from a Bundle into a query-string fragment for the home page, gated
 * by a remote switch. getUrlParamsByHome reads the switch through SwitchManager, then checks a
 * fixed list of keys in a fixed order and appends "key=value" pairs for the ones it finds.
 * Free-text values go through getEncodeResult for UTF-8 URL encoding, while codes, ids and picture
 * URLs are copied as stored. The class keeps no state, so calls are independent and can come in
 * any order.
 */
package com.mivaro.mobile.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.net.URLEncoder;

/**
 * 拼接跳转到首页所需的参数
 */
public class HomeUrlParamUtil {

    /**
     * Name of the switch read through SwitchManager; parameters are built only when its value is
     * exactly "1".
     */
    public static final String KEY_CHANNEL_PRARS_ON = "channelparaswitch";

    /**
     * 获取传递的参数，拼成url继续传递给首页
     * 拼接参数
     *
     * @param extras 传递过来的Bundle实例
     * @return url字符串
     */
    public static String getUrlParamsByHome(Bundle extras, Context content) {
        // Stays empty and is returned as is when extras is null or the switch is off, so callers
        // get "" and never null.
        String urlParams = "";

        //开关开启，则进行url地址拼接
        String switchChannel_pars = SwitchManager.getInstance(content).getSwitchValue(KEY_CHANNEL_PRARS_ON, "0");
        // The switch defaults to "0" when it is unset, so missing configuration means no
        // parameters; any value other than "1" counts as off.
        if (extras != null && "1".equals(switchChannel_pars)) {
            // Worked example: with the switch on and extras productCode="123", shopCode="0001" and
            // productName="a b", the result is "productCode=123&shopCode=0001&productName=a+b".
            // Keys absent from the bundle add nothing.
            String productCode = extras.getString("productCode");
            if (null != productCode) {
                // Only this pair is written without a leading '&'. Every later pair starts with
                // '&', so when productCode is absent the result begins with '&', for example
                // "&shopCode=0001".
                urlParams += "productCode=" + productCode;

            }

            // Bundle.getString returns null both for a missing key and for a key that holds a
            // non-string value, so either case skips the pair. An empty string still appends
            // "&shopCode=".
            String shopCode = extras.getString("shopCode");
            if (null != shopCode) {
                urlParams += "&shopCode=" + shopCode;

            }
            String supplierCode = extras.getString("supplierCode");
            if (null != supplierCode) {
                urlParams += "&supplierCode="
                        + supplierCode;

            }
            String productType = extras.getString("productType");
            if (null != productType) {
                urlParams += "&productType="
                        + productType;
            }
            String vendorId = extras.getString("vendorId");
            if (null != vendorId) {
                urlParams += "&vendorId=" + vendorId;
            }
            // Product names are free text and are URL-encoded. A present but empty name still
            // appends "&productName=", because getEncodeResult returns "" for empty input.
            String productName = extras.getString("productName");
            if (null != productName) {
                urlParams += "&productName="
                        + getEncodeResult(productName) ;
            }
            String promotionInfo = extras.getString("promotionInfo");
            if (null != promotionInfo) {
                urlParams += "&promotionInfo="
                        + getEncodeResult(promotionInfo);
            }
            // Ids and codes such as handwork, contentId and promotionId are inserted exactly as
            // stored, with no encoding.
            String handwork = extras.getString("handwork");
            if (null != handwork) {
                urlParams += "&handwork=" + handwork;
            }
            String contentId = extras.getString("contentId");
            if (null != contentId) {
                urlParams += "&contentId=" + contentId;
            }
            String promotionId = extras.getString("promotionId");
            if (null != promotionId) {
                urlParams += "&promotionId="
                        + promotionId;
            }
            //商品信息2
            String productCode2 = extras.getString("productCode2");
            // The second product block repeats the first with a "2" suffix on each key and the
            // same split between raw and encoded values.
            if (null != productCode2) {
                urlParams += "&productCode2="
                        + productCode2;
            }
            String shopCode2 = extras.getString("shopCode2");
            if (null != shopCode2) {
                urlParams += "&shopCode2=" + shopCode2;
            }
            String supplierCode2 = extras.getString("supplierCode2");
            if (null != supplierCode2) {
                urlParams += "&supplierCode2="
                        + supplierCode2;
            }
            String productType2 = extras.getString("productType2");
            if (null != productType2) {
                urlParams += "&productType2="
                        + productType2;
            }
            String vendorId2 = extras.getString("vendorId2");
            if (null != vendorId2) {
                urlParams += "&vendorId2=" + vendorId2;
            }
            String productName2 = extras.getString("productName2");
            if (null != productName2) {
                urlParams += "&productName2="
                        + getEncodeResult(productName2);
            }
            String promotionInfo2 = extras.getString("promotionInfo2");
            if (null != promotionInfo2) {
                urlParams += "&promotionInfo2="
                        + getEncodeResult(promotionInfo2);
            }
            String handwork2 = extras.getString("handwork2");
            if (null != handwork2) {
                urlParams += "&handwork2=" + handwork2;
            }
            String contentId2 = extras.getString("contentId2");
            if (null != contentId2) {
                urlParams += "&contentId2=" + contentId2;
            }
            String promotionId2 = extras.getString("promotionId2");
            if (null != promotionId2) {
                urlParams += "&promotionId2="
                        + promotionId2;
            }
            //商品信息3
            String productCode3 = extras.getString("productCode3");
            // The third block has no productName3 key, and promotionInfo3 is appended last in the
            // block, after promotionId3. Order only decides where each pair lands in the string.
            if (null != productCode3) {
                urlParams += "&productCode3="
                        + productCode3;
            }
            String shopCode3 = extras.getString("shopCode3");
            if (null != shopCode3) {
                urlParams += "&shopCode3=" + shopCode3;
            }
            String supplierCode3 = extras.getString("supplierCode3");
            if (null != supplierCode3) {
                urlParams += "&supplierCode3="
                        + supplierCode3;
            }
            String productType3 = extras.getString("productType3");
            if (null != productType3) {
                urlParams += "&productType3="
                        + productType3;
            }
            String vendorId3 = extras.getString("vendorId3");
            if (null != vendorId3) {
                urlParams += "&vendorId3=" + vendorId3;
            }
            String handwork3 = extras.getString("handwork3");
            if (null != handwork3) {
                urlParams += "&handwork3=" + handwork3;
            }
            String contentId3 = extras.getString("contentId3");
            if (null != contentId3) {
                urlParams += "&contentId3=" + contentId3;
            }
            String promotionId3 = extras.getString("promotionId3");
            if (null != promotionId3) {
                urlParams += "&promotionId3="
                        + promotionId3;
            }
            String promotionInfo3 = extras.getString("promotionInfo3");
            if (null != promotionInfo3) {
                urlParams += "&promotionInfo3="
                        + getEncodeResult(promotionInfo3);
            }

            //商品信息4
            String productCode4 = extras.getString("productCode4");
            // The fourth block carries only code, shop, supplier, type, vendor and handwork keys;
            // it has no name, promotion or content entries.
            if (null != productCode4) {
                urlParams += "&productCode4="
                        + productCode4;
            }
            String shopCode4 = extras.getString("shopCode4");
            if (null != shopCode4) {
                urlParams += "&shopCode4=" + shopCode4;
            }
            String supplierCode4 = extras.getString("supplierCode4");
            if (null != supplierCode4) {
                urlParams += "&supplierCode4="
                        + supplierCode4;
            }
            String productType4 = extras.getString("productType4");
            if (null != productType4) {
                urlParams += "&productType4="
                        + productType4;
            }
            String vendorId4 = extras.getString("vendorId4");
            if (null != vendorId4) {
                urlParams += "&vendorId4=" + vendorId4;
            }
            String handwork4 = extras.getString("handwork4");
            if (null != handwork4) {
                urlParams += "&handwork4=" + handwork4;
            }
            // The keys from here on belong to no numbered product block and are appended once
            // each.
            String mark = extras.getString("mark");
            if (null != mark) {
                urlParams += "&mark=" + mark;
            }
            String subjectCode = extras.getString("subjectCode");
            if (null != subjectCode) {
                urlParams += "&subjectCode=" + subjectCode;
            }
            String terminal = extras.getString("terminal");
            if (null != terminal) {
                urlParams += "&terminal=" + terminal;
            }
            String title = extras.getString("title");
            if (null != title) {
                // Titles may hold spaces or non-ASCII text, so they are encoded. For example, "a
                // b" becomes "a+b".
                urlParams += "&title=" + getEncodeResult(title);
            }
            String labelCode = extras.getString("labelCode");
            if (null != labelCode) {
                urlParams += "&labelCode=" + labelCode;
            }
            String shopId = extras.getString("shopId");
            if (null != shopId) {
                urlParams += "&shopId=" + shopId;
            }
            String activityId = extras.getString("activityId");
            if (null != activityId) {
                urlParams += "&activityId="
                        + activityId;
            }
            String collectId = extras.getString("collectId");
            if (null != collectId) {
                urlParams += "&collectId="
                        + collectId;
            }
            String grppurId = extras.getString("grppurId");
            if (null != grppurId) {
                urlParams += "&grppurId="
                        + grppurId;
            }
            String collectId2 = extras.getString("collectId2");
            if (null != collectId2) {
                urlParams += "&collectId2="
                        + collectId2;
            }
            String grppurId2 = extras.getString("grppurId2");
            if (null != grppurId2) {
                urlParams += "&grppurId2="
                        + grppurId2;
            }

            // homeTitle and homeNick are encoded like the other display texts.
            String homeTitle = extras.getString("homeTitle");
            if (null != homeTitle) {
                urlParams += "&homeTitle="
                        + getEncodeResult(homeTitle);
            }
            String homeNick = extras.getString("homeNick");
            if (null != homeNick) {
                urlParams += "&homeNick="
                        + getEncodeResult(homeNick);
            }

            String conferenceCode = extras.getString("conferenceCode");
            if (null != conferenceCode) {
                urlParams += "&conferenceCode=" + conferenceCode;
            }

            String categoryName = extras.getString("categoryName");
            if (null != categoryName) {
                // categoryName is encoded, unlike conferenceCode just above.
                urlParams += "&categoryName=" + getEncodeResult(categoryName);
            }

            // picVersion, picVersion2 and position are each read from the bundle twice, once for
            // the null check and once for the value. Both reads give the same string because
            // nothing changes the bundle in between.
            if (null != extras.getString("picVersion")) {
                urlParams += "&picVersion="
                        + extras.getString("picVersion");
            }
            if (null != extras.getString("picVersion2")) {
                urlParams += "&picVersion2="
                        + extras.getString("picVersion2");
            }
            if (null != extras.getString("position")) {
                urlParams += "&position="
                        + extras.getString("position");
            }

            // Inside the null check, TextUtils.isEmpty can only be true for "", so the value stays
            // "" and the pair is written as "&subChnlId=" with no value.
            String subChnlId = extras.getString("subChnlId");
            if (null != subChnlId) {
                if (TextUtils.isEmpty(subChnlId)) {
                    subChnlId = "";
                }
                urlParams += "&subChnlId="
                        + subChnlId;
            }

            String subChnlName = extras.getString("subChnlName");
            if (null != subChnlName) {
                if (TextUtils.isEmpty(subChnlName)) {
                    subChnlName = "";
                }

                // For an empty subChnlName, getEncodeResult skips the encoder and returns "",
                // giving "&subChnlName=".
                urlParams += "&subChnlName="
                        + getEncodeResult(subChnlName);
            }

            String subChnlId2 = extras.getString("subChnlId2");
            if (null != subChnlId2) {
                if (TextUtils.isEmpty(subChnlId2)) {
                    subChnlId2 = "";
                }
                urlParams += "&subChnlId2="
                        + subChnlId2;
            }

            String subChnlName2 = extras.getString("subChnlName2");
            if (null != subChnlName2) {
                if (TextUtils.isEmpty(subChnlName2)) {
                    subChnlName2 = "";
                }

                urlParams += "&subChnlName2="
                        + getEncodeResult(subChnlName2);
            }
            // Same null-check rule as the sub-channel keys: an empty name still appends "&name=".
            String name = extras.getString("name");
            if (null != name) {
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }

                urlParams += "&name="
                        + getEncodeResult(name);
            }

            String chanCode = extras.getString("chanCode");
            if (null != chanCode) {
                if (TextUtils.isEmpty(chanCode)) {
                    chanCode = "";
                }

                // chanCode and sourceFrom are appended raw; sourceName below is encoded.
                urlParams += "&chanCode="
                        + chanCode;
            }
            String sourceFrom = extras.getString("sourceFrom");
            if (null != sourceFrom) {
                if (TextUtils.isEmpty(sourceFrom)) {
                    sourceFrom = "";
                }

                urlParams += "&sourceFrom="
                        + sourceFrom;
            }
            String sourceName = extras.getString("sourceName");
            if (null != sourceName) {
                if (TextUtils.isEmpty(sourceName)) {
                    sourceName = "";
                }

                urlParams += "&sourceName="
                        + getEncodeResult(sourceName);
            }

            // From here down to orign2, the test is TextUtils.isEmpty instead of a null check, so
            // both missing and empty values are left out. For example, bannerTransparentImgUrl=""
            // adds nothing, while subChnlId="" above still adds a pair.
            String bannerTransparentImgUrl = extras.getString("bannerTransparentImgUrl");
            if (!TextUtils.isEmpty(bannerTransparentImgUrl)) {
                urlParams += "&bannerTransparentImgUrl="
                        + getEncodeResult(bannerTransparentImgUrl);
            }
            // Picture URLs are inserted exactly as stored in the bundle, unlike
            // bannerTransparentImgUrl, which is encoded.
            String pictureUrl1 = extras.getString("pictureUrl");
            if (!TextUtils.isEmpty(pictureUrl1)) {
                urlParams += "&pictureUrl="
                        + pictureUrl1;
            }
            String pictureUrl2 = extras.getString("pictureUrl2");
            if (!TextUtils.isEmpty(pictureUrl2)) {
                urlParams += "&pictureUrl2="
                        + pictureUrl2;
            }
            String pictureUrl3 = extras.getString("pictureUrl3");
            if (!TextUtils.isEmpty(pictureUrl3)) {
                urlParams += "&pictureUrl3="
                        + pictureUrl3;
            }
            String pictureUrl4 = extras.getString("pictureUrl4");
            if (!TextUtils.isEmpty(pictureUrl4)) {
                urlParams += "&pictureUrl4="
                        + pictureUrl4;
            }
            // The activity keys (activeId, actType, cateId, amount, pgPrice, memberNum, orign) are
            // all copied raw and skipped when empty.
            String activeId = extras.getString("activeId");
            if (!TextUtils.isEmpty(activeId)) {
                urlParams += "&activeId="
                        + activeId;
            }
            String actType = extras.getString("actType");
            if (!TextUtils.isEmpty(actType)) {
                urlParams += "&actType="
                        + actType;
            }
            String cateId = extras.getString("cateId");
            if (!TextUtils.isEmpty(cateId)) {
                urlParams += "&cateId="
                        + cateId;
            }
            String amount = extras.getString("amount");
            if (!TextUtils.isEmpty(amount)) {
                urlParams += "&amount="
                        + amount;
            }
            String pgPrice = extras.getString("pgPrice");
            if (!TextUtils.isEmpty(pgPrice)) {
                urlParams += "&pgPrice="
                        + pgPrice;
            }
            String memberNum = extras.getString("memberNum");
            if (!TextUtils.isEmpty(memberNum)) {
                urlParams += "&memberNum="
                        + memberNum;
            }
            String orign = extras.getString("orign");
            if (!TextUtils.isEmpty(orign)) {
                urlParams += "&orign="
                        + orign;
            }

            // The second activity block repeats the keys above with a "2" suffix, using the same
            // empty-skip rule.
            String activeId2 = extras.getString("activeId2");
            if (!TextUtils.isEmpty(activeId2)) {
                urlParams += "&activeId2="
                        + activeId2;
            }
            String actType2 = extras.getString("actType2");
            if (!TextUtils.isEmpty(actType2)) {
                urlParams += "&actType2="
                        + actType2;
            }
            String cateId2 = extras.getString("cateId2");
            if (!TextUtils.isEmpty(cateId2)) {
                urlParams += "&cateId2="
                        + cateId2;
            }
            String amount2 = extras.getString("amount2");
            if (!TextUtils.isEmpty(amount2)) {
                urlParams += "&amount2="
                        + amount2;
            }
            String pgPrice2 = extras.getString("pgPrice2");
            if (!TextUtils.isEmpty(pgPrice2)) {
                urlParams += "&pgPrice2="
                        + pgPrice2;
            }
            String memberNum2 = extras.getString("memberNum2");
            if (!TextUtils.isEmpty(memberNum2)) {
                urlParams += "&memberNum2="
                        + memberNum2;
            }
            String orign2 = extras.getString("orign2");
            if (!TextUtils.isEmpty(orign2)) {
                urlParams += "&orign2="
                        + orign2;
            }

            // labelCode2 and the label names go back to the null-check rule, so an empty value
            // still appends its key. The names are encoded, the code is not.
            String labelCode2 = extras.getString("labelCode2");
            if (null != labelCode2) {
                urlParams += "&labelCode2=" + labelCode2;
            }
            String labelName = extras.getString("labelName");
            if (null != labelName) {
                urlParams += "&labelName=" + getEncodeResult(labelName);
            }
            String labelName2 = extras.getString("labelName2");
            if (null != labelName2) {
                urlParams += "&labelName2=" + getEncodeResult(labelName2);
            }

        }
        // The fragment contains no leading '?' and no base URL.
        return urlParams;
    }

    /**
     * url编码
     *
     * @param str 待编码的字符串
     * @return 编码后的字符串，为空或编码失败时返回空串
     */
    private static String getEncodeResult(String str) {
        // Null or empty input returns "" without calling the encoder.
        String result = "";
        if (!TextUtils.isEmpty(str)) {
            try {
                // URLEncoder does form encoding: a space becomes '+', and reserved or non-ASCII
                // characters become UTF-8 %XX escapes. For example, "a b&c" becomes "a+b%26c".
                result = URLEncoder.encode(str, "UTF-8");
            } catch (Exception e) {
                // A failure is logged and "" is returned, so the caller still appends the key with
                // an empty value.
                SuningLog.e("" + e);
            }
        }
        return result;
    }

}
