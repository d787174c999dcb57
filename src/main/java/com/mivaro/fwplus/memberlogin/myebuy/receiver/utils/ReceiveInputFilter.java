/*
 * Input filter that leaves typed text untouched unless it holds a full-width character or a
 * character outside the allowed set. In that case the whole inserted range is converted to
 * half-width and stripped of disallowed characters. Spans from a styled source are copied onto the
 * replacement when they fit.
 */
package com.mivaro.fwplus.memberlogin.myebuy.receiver.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.regex.Pattern;

/**
 *  过滤特殊字符
 */
public class ReceiveInputFilter implements InputFilter {
        /**
         * Negated class, so it matches any single character that is not a letter, digit,
         * whitespace, CJK ideograph or one of the listed punctuation marks; it is used both to
         * detect and to delete.
         */
        private static final String REGULAR_EXPRESSION = "[^-_'a-z0-9A-Z\\s\u4E00-\u9FA5(),.。·《》#、]";

        // 全角字符起始
        private static final char SBC_CHAR_START = 65281;
        // 全角字符终止
        private static final char SBC_CHAR_END = 65374;
        // 半角空格
        private static final char DBC_SPACE = 32;
        // 全角空格
        private static final char SBC_SPACE = 12288;
        // 半全角距离
        private static final int CONVERT_STEP = 65248;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Returning null accepts the source as typed, while the first offending character
            // rewrites the full start..end range; for example full-width A (65313) followed by
            // full-width ! becomes "A!" and then "A", since ASCII ! is outside the allowed set.
            for (int i = start; i < end; i++) {
                if (isFullWidth(source.charAt(i))
                        || Pattern.matches(REGULAR_EXPRESSION, String.valueOf(source.charAt(i)))) {

                    char[] v = new char[end - start];
                    TextUtils.getChars(source, start, end, v, 0);

                    // 将全角转半角，去除非法字符
                    String results = toHalfWidth(new String(v)).replaceAll(REGULAR_EXPRESSION, "");
                    if (source instanceof Spanned) {
                        SpannableString sp = new SpannableString(results);
                        try {
                            // The cleaned text can be shorter than the source range, so copying
                            // spans may go out of bounds; the text is then returned without spans.
                            TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                        } catch (IndexOutOfBoundsException e) {
                            SuningLog.v("Cart2InputFilter", e.toString());
                        }
                        return sp;
                    } else {
                        return results;
                    }
                }
            }
            return null;
        }

        private String toHalfWidth(String src) {
            StringBuilder buf = new StringBuilder(src.length());
            char[] ca = src.toCharArray();
            for (int i = 0; i < src.length(); i++) {
                if (ca[i] >= SBC_CHAR_START && ca[i] <= SBC_CHAR_END) { // 如果位于全角!到全角~区间内
                    // Subtracting 65248 maps 65281..65374 onto ASCII 33..126.
                    buf.append((char) (ca[i] - CONVERT_STEP));
                } else if (ca[i] == SBC_SPACE) { // 如果是全角空格
                    buf.append(DBC_SPACE);
                } else { // 不处理
                    buf.append(ca[i]);
                }
            }
            return buf.toString();
        }

        private boolean isFullWidth(char ca) {
            return (ca >= SBC_CHAR_START && ca <= SBC_CHAR_END) || ca == SBC_SPACE;
        }
    }
