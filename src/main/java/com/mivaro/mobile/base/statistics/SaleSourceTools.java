/*
 * Reads a stored browsing trail from SharedPreferences and reports sale-source statistics. The
 * trail is a single string under key "page". Entries are separated by "#@#", and each entry splits
 * on "|" with the page name at index 1 and a sequence number at index 4. getLastThreePages parses
 * up to the last three entries and keeps only a run whose numbers rise by one towards the newest;
 * getTwoSource returns the newest name from that run. sendSaleSource is separate: it joins order
 * fields with "$@$" and sends them through StatisticsTools.customEvent.
 */
package com.mivaro.mobile.base.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivaro.mobile.R;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * 销售来源计算
 */
@Deprecated
public class SaleSourceTools {
    /**
     * Cached on the first call that passes a non-null Context and shared by all the static
     * methods, so later calls reuse it even when they pass null.
     */
    private static SharedPreferences sp;
    public static final String spName = StatisticsTools.getSASPName();

    private static void getSp(Context context) {
        if (sp == null) {
            if (context != null) {
                sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * 获取所有的浏览页面
     *
     * @param context
     * @return
     */
    public static String getAllPageStr(Context context) {
        if (sp == null) {
            getSp(context);
        }
        // Still null only when no call has yet supplied a Context, so callers get an empty trail
        // instead of an exception.
        if (sp == null) {
            return "";
        }
        return sp.getString("page", "");
    }

    /**
     * 拿倒数三个页面
     *
     * @return
     */
    public static Page[] getLastThreePages(Context context) {
        int count = 3;
        String allPageStr = getAllPageStr(context);
        // An empty stored string splits into one empty element, so length is 1 and getPage returns
        // null for it.
        String[] split = allPageStr.split("#@#");
        int length = split.length;
        // Example: with 5 entries count stays 3 and split[2..4] fill pages[0..2]; with 2 entries
        // both are read.
        if (length < 3) {
            count = length;
        }
        Page[] pages = new Page[count];
        // Walks from newest to oldest. The newest valid page always takes the last slot, and an
        // older page is kept only if its num is exactly one less than the next slot's. Example:
        // nums 4, 6, 7 give [null, page6, page7]. Once a slot is null, every older slot also stays
        // null.
        for (int i = count - 1; i >= 0; i--) {
            Page page = getPage(split[length - count + i]);
            if (page != null && !TextUtils.isEmpty(page.name)) {
                try {
                    if (i == count - 1) {
                        pages[i] = page;
                    } else if (i + 1 < count) {
                        if (pages[i + 1] != null) {
                            if (page.num == pages[i + 1].num - 1) {
                                pages[i] = page;
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    SuningLog.d("SaleSourceTools", "e" + e);
                }
            }
        }
        return pages;
    }

    private static Page getPage(String pageStr) {
        Page page = null;
        if (pageStr != null) {
            // The pipe is escaped because split takes a regular expression.
            String[] split = pageStr.split("\\|");
            // Entries with fewer than five fields give null; a non-numeric field 4 gives num 0.
            if (split.length >= 5) {
                page = new Page();
                page.name = split[1];
                try {
                    page.num = Integer.parseInt(split[4]);
                } catch (NumberFormatException e) {
                    page.num = 0;
                }
            }
        }
        return page;
    }

    /**
     * 返回上二页面，没有的话返回空
     *
     * @param context
     * @return
     */
    public static String getTwoSource(Context context) {
        String source = "";
        // Context must be non-null here because getApplicationContext is called on it directly.
        Page[] lastThreePages = getLastThreePages(context.getApplicationContext());
        if (lastThreePages == null || lastThreePages.length == 0) {
            return source;
        } else {
            // The last slot is null only when all slots are null, so in effect this returns the
            // newest page's name or "".
            for (int i = lastThreePages.length - 1; i >= 0; i--) {
                if (lastThreePages[i] != null) {
                    if (!TextUtils.isEmpty(lastThreePages[i].name)) {
                        return lastThreePages[i].name;
                    }
                }
            }
        }
        return "";
    }

    /**
     * 销售来源传递
     * 如果orderId不为空，则传递
     *
     * @param context
     * @param orderId      订单ID
     * @param source       来源的中文名
     * @param sourceDetail 来源的额外信息
     * @param productCode  商品编码
     * @param productPrice 商品售价
     */
    public static void sendSaleSource(Context context, String orderId, String source, String sourceDetail, String productCode, String productPrice) {
        // Nothing is sent for a null or empty orderId.
        if (!TextUtils.isEmpty(orderId)) {
            StringBuilder sBuilder = new StringBuilder();
            boolean isEmpty = TextUtils.isEmpty(source);
            // An empty source becomes a localized resource string and a null sourceDetail becomes
            // "". productCode and productPrice are appended as they are, so a null one appears as
            // the text "null".
            sBuilder.append(orderId).append("$@$").append(isEmpty ? context.getString(R.string.act_shopping_cart2_other) : source).append("$@$").
                    append(sourceDetail == null ? "" : sourceDetail).append("$@$").append(productCode).append("$@$").append(productPrice);
            // The values are in the same order as the "$@$"-joined key list.
            StatisticsTools.customEvent("salesource", "orderid$@$sourceid$@$sourceinfo$@$productid$@$price", sBuilder.toString());
        }
    }
}
