/*
 * Recognises goods detail page URLs that appear in chat and decides how to open them.
 * pcOrWapDetailUrl strips the scheme and matches the rest against product, mp and wap host
 * prefixes, the last two chosen by NetworkConstants.envTYPE. It returns a list whose first element
 * is a type marker, "1" or "2", followed by one or two codes. openUrl turns a three-element result
 * into a deep link built from TargetUrlHead. Any other result is opened with a plain ACTION_VIEW
 * intent. openUrlInnerApp instead hands the URL to the in-app web view.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.yunxin.fwchat.ui.activity.YTWebViewActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class GoodsUrlUtil {

    private static final String TAG = "GoodsUrlUtil";

    /**
     * Deep-link prefix; openUrl appends the goods code, an underscore and the shop code.
     */
    private static String TargetUrlHead = "suning://m.mivaro.com/index?adTypeCode=1013&adId=";
    private static String urlInnerApp = "m.mivaro.com/product/";
    private static String productUrl = "product.mivaro.com/";

    /**
     * Empty input becomes the bare mobile host. A URL carrying the product host path without the
     * in-app product path has that part rewritten to the in-app product path. Anything else is
     * returned unchanged.
     */
    private static String handleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "m.mivaro.com";
        } else {
            if (!url.contains(urlInnerApp)) {
                if (url.contains(productUrl)) {
                    url = url.replace(productUrl, urlInnerApp);
                }
            }
        }
        return url;
    }

    public static void openUrlInnerApp(Context context, String url) {
        Intent intent = new Intent(context, YTWebViewActivity.class);
        // The web view receives the rewritten URL under the extra key "url".
        intent.putExtra("url", handleUrl(url));
        context.startActivity(intent);
    }

    /**
     * 判断url 是否为pc或wap商详地址，并解析出商品数据
     * 
     * @param url
     * @return
     */
    public static ArrayList<String> pcOrWapDetailUrl(String url) {

        // Always returns a list, never null; it stays empty when the URL has no ".html" or no
        // prefix matches.
        ArrayList<String> goodsData = new ArrayList<>();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(".html")) {
                // Only one occurrence of each scheme is stripped in effect, and the prefix checks
                // below need the host at the very start of the string.
                String s = url.replace("https://", "").replace("http://", "");
                String UrlStr = "product.mivaro.com/";
                // This branch always uses the production product host, whatever envTYPE is, and
                // excludes its mp subpath, which getMpUrl handles. The text after the host up to
                // ".html" is split on "/": "A/B.html" gives ["1", "A", "B"], "A.html" gives ["1",
                // "A"], and deeper paths leave the list empty.
                if (s.startsWith(UrlStr) && !s.startsWith(UrlStr + "mp/")) {
                    s = s.substring(UrlStr.length(), s.indexOf(".html") + ".html".length());
                    String[] urlStr = s.split("/");
                    if (urlStr.length == 1) {
                        urlStr[0] = urlStr[0].substring(0, urlStr[0].indexOf(".html"));
                        goodsData.add("1");
                        goodsData.add(urlStr[0]);
                    } else if (urlStr.length == 2) {
                        urlStr[1] = urlStr[1].substring(0, urlStr[1].indexOf(".html"));
                        goodsData.add("1");
                        goodsData.add(urlStr[0]);
                        goodsData.add(urlStr[1]);
                    }
                } else if (!TextUtils.isEmpty(getMpUrl(s))) {
                    // Under getMpUrl's first prefix the returned text may still contain slashes.
                    // When it splits into more than two segments, only the first two are kept.
                    String[] urlStr = getMpUrl(s).split("/");
                    if (urlStr.length == 1) {
                        goodsData.add("2");
                        goodsData.add(urlStr[0]);
                    } else {
                        goodsData.add("2");
                        goodsData.add(urlStr[0]);
                        goodsData.add(urlStr[1]);
                    }
                } else {
                    // Reached for wap and test-environment product hosts; results with more than
                    // two segments add nothing.
                    String urls = getFitUrl(s);
                    if (!TextUtils.isEmpty(urls)) {
                        String[] urlStr = urls.split("/");
                        if (urlStr.length == 2) {
                            goodsData.add("1");
                            goodsData.add(urlStr[0]);
                            goodsData.add(urlStr[1]);
                        } else if (urlStr.length == 1) {
                            goodsData.add("1");
                            goodsData.add(urlStr[0]);
                        }
                    }
                }
            }
        }
        // URL地址是pc或者wap商详 goodsData不为空
        return goodsData;
    }

    /**
     * 获取商详url地址拼接后的url
     * 
     * @param urls
     * @return
     */
    private static String getFitUrl(String urls) {
        // Prefixes follow NetworkConstants.envTYPE: "pre" and "sit" swap in test hosts, and any
        // other value keeps production. The first matching prefix wins. The result is the text
        // between it and ".html", so "m.mivaro.com/product/A/B.html" gives "A/B". No match gives
        // "".
        String url = "";
        // PC地址
        // 线上
        String[] UrlStr = {"product.mivaro.com/", "m.mivaro.com/product/", "product.m.mivaro.com/product/"};
        // PRE
        if ("pre".equals(NetworkConstants.envTYPE)) {
            UrlStr[0] = "productpre.cnsuning.com/";
            UrlStr[1] = "mpre.cnsuning.com/product/";
            UrlStr[2] = "product.mpre.cnsuning.com/product/";
        } else if ("sit".equals(NetworkConstants.envTYPE)) { // SIT
            UrlStr[0] = "productsit.cnsuning.com/";
            UrlStr[1] = "msit.cnsuning.com/product/";
            UrlStr[2] = "product.msit.cnsuning.com/product/";
        }

        for (String aUrlStr : UrlStr) {
            if (urls.startsWith(aUrlStr)) {
                url = urls.substring(aUrlStr.length(), urls.indexOf(".html"));
                break;
            }
        }
        return url;

    }

    /**
     * M&P shop 地址是（m.mivaro.com/mp/xx.html 和 product.mivaro.com/mp/xx/xx.html） 获取商详url
     * 
     * @param urls
     * @return
     */
    private static String getMpUrl(String urls) {
        String url = "";

        // 线上
        String[] UrlStr = {"m.mivaro.com/mp/", "product.mivaro.com/mp/"};
        // PRE
        if ("pre".equals(NetworkConstants.envTYPE)) {
            UrlStr[0] = "mpre.cnsuning.com/mp/";
            UrlStr[1] = "productpre.cnsuning.com/mp/";
        } else if ("sit".equals(NetworkConstants.envTYPE)) { // SIT
            UrlStr[0] = "msit.cnsuning.com/mp/";
            UrlStr[1] = "productsit.cnsuning.com/mp/";
        }
        // "m.mivaro.com/mp/A.html" gives "A". Under the second prefix, the last of at most two
        // segments is kept. Three or more segments give "".
        if (urls.startsWith(UrlStr[0])) {
            // Everything between the prefix and ".html" is returned whole, so "X/Y" comes back
            // with its slash and the caller splits it into two codes.
            url = urls.substring(UrlStr[0].length(), urls.indexOf(".html"));
        } else if (urls.startsWith(UrlStr[1])) {
            String[] mpUrl = urls.substring(UrlStr[1].length(), urls.indexOf(".html")).split("/");
            if (mpUrl.length == 1) {
                url = mpUrl[0];
            } else if (mpUrl.length == 2) {
                url = mpUrl[1];
            }
        }
        return url;
    }

    /**
     * 商详跳转
     * 
     * @param context
     * @param url
     */
    public static void openUrl(Context context, String url) {
        // Only results carrying both a shop code and a goods code navigate. A two-element result
        // opens the url directly.
        ArrayList<String> goodsData = pcOrWapDetailUrl(url);
        // The marker in element 0 is not read; only the count of codes after it decides the route.
        if (goodsData != null && goodsData.size() > 1) {
            String shopCode = null;
            String goodsCode = "";
            if (goodsData.size() == 2) {
                goodsCode = goodsData.get(1);
            }
            if (goodsData.size() == 3) {
                shopCode = goodsData.get(1);
                goodsCode = goodsData.get(2);
            }

            if (shopCode != null) {
                String s = TargetUrlHead + goodsCode + "_" + shopCode;

                try {
                    // The string is parsed as an intent URI. The component is then cleared so the
                    // system resolves the target from the intent's action and data, not from a
                    // component named in the URI. A parse failure is only printed and nothing is
                    // launched.
                    Intent intent = Intent.parseUri(s, Intent.URI_INTENT_SCHEME);
                    intent.setComponent(null);
                    context.startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
    }

    /**
     * 易购url跳转
     * 
     * @param context
     * @param url
     */
    public static void openEBuyOrUrl(Context context, String url) {
        // Goes through the goods-page parsing only when CommonUtil.isAppInstalled reports the
        // shopping package as present; otherwise the URL is opened as is.
        if (CommonUtil.isAppInstalled(context, "com.mivaro.mobile.ebuy")) {
            openUrl(context, url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
    }
}
