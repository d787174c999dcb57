/*
 * Builds styled SpannableStrings with colour, bold or absolute-size spans over the range from
 * start inclusive to end exclusive. The String overloads wrap the text in a new SpannableString,
 * while the SpannableString overloads add the span to the given object and return that same
 * instance, so spans can be chained on one string.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpanStringUtil {

    /**
     * 字体颜色
     */
    public static SpannableString foreground(String source, int start, int end, int color) {
        SpannableString str = new SpannableString(source);
        ForegroundColorSpan cs = new ForegroundColorSpan(color);
        str.setSpan(cs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

    public static SpannableString foreground(SpannableString str, int start, int end, int color) {
        ForegroundColorSpan cs = new ForegroundColorSpan(color);
        str.setSpan(cs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }


    /**
     * 字体加粗
     */
    public static SpannableString bold(String source, int start, int end) {
        SpannableString ss = new SpannableString(source);
        StyleSpan ss2 = new StyleSpan(android.graphics.Typeface.BOLD);
        ss.setSpan(ss2, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static SpannableString bold(SpannableString ss, int start, int end) {
        StyleSpan ss2 = new StyleSpan(android.graphics.Typeface.BOLD);
        ss.setSpan(ss2, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 设置大小
     */
    public static SpannableString highText(SpannableString str, int start, int end, int sp) {
        // The one-argument AbsoluteSizeSpan reads the value as pixels, so callers pass pixels
        // despite the parameter name; PaySuccessActivity converts with CUtils.sp2px first.
        // EXCLUSIVE_INCLUSIVE lets text inserted at the end take the size, while the other
        // methods' INCLUSIVE_EXCLUSIVE spans grow only at the start.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(sp);
        str.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return str;
    }
}
