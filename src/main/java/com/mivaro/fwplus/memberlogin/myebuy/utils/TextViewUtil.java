/*
 * Builds styled TextView text for goods names and labels by drawing a badge over a one-character
 * "#" placeholder with BetterImageSpan. setPromotTextTag puts a bundled badge, chosen by TAG_TYPE,
 * before the content, and setTextBehindTag puts a caller-supplied drawable after it. getHotTextTag
 * and getRcmdGoodsTag return spans whose badge is a rounded-rectangle ShapeTextDrawable from
 * getDrawable or getDrawableNew. That badge is sized from wordSize, which counts each non-ASCII
 * character as two units. setTextHighLight colours every occurrence of each key character orange.
 */
package com.mivaro.fwplus.memberlogin.myebuy.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.components.view.BetterImageSpan;
import com.mivaro.mobile.components.view.ShapeTextDrawable;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * 商品标签
 */

public class TextViewUtil {

    /**
     * 商品角标
     * @param context
     * @param goodsName
     * @param promotionTag
     * @param type  标签类型 0为次商品默认，1为跨境，2 集物
     */
    public static void setPromotTextTag(Context context, TextView goodsName, String content, String promotionTag, TAG_TYPE type) {
        if (goodsName != null) {
            // An empty or null tag, or a null context, falls through to plain content with no
            // badge, which is how the four-argument overload skips the badge.
            if (!TextUtils.isEmpty(promotionTag) && context!=null) {
                int sizeWidth = (wordSize(promotionTag) + 1) * DimenUtils.dip2px(context, 6);
                int sizeHeight = DimenUtils.dip2px(context, 15);
                goodsName.setText("");
                String defaultFlag = "#";
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                // The "#" is only a placeholder; the image span covering index 0 to 1 draws the
                // badge in its place.
                SpannableString spanString = new SpannableString(defaultFlag);

                Drawable mDrawable;
                // Any type other than OVERSEAR or JIWU_TAG, including COMMON and null, gets the
                // default badge.
                if (TAG_TYPE.OVERSEAR == type) {
                    mDrawable = context.getResources().getDrawable(R.drawable.myebuy_fav_flag_hwg);
                } else if (TAG_TYPE.JIWU_TAG == type) {
                    mDrawable = context.getResources().getDrawable(R.drawable.myebuy_fav_flag_jw);
                } else {
                    mDrawable = context.getResources().getDrawable(R.drawable.myebuy_fav_flag_zy);
                }
                // Bounds must be set to the intrinsic size, otherwise the drawable has empty
                // bounds and the span would draw nothing.
                mDrawable.setBounds(0,0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                spanString.setSpan(new BetterImageSpan(mDrawable, BetterImageSpan.normalizeAlignment(2)), 0, defaultFlag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanBuilder.append(spanString);
                // The space keeps the badge from touching the first character of the content.
                spanBuilder.append(" ");
                spanBuilder.append(content);
                goodsName.setText(spanBuilder);
            } else {
                goodsName.setText(content);
            }
        }
    }

    /**
     * 设置热销词标签
     *
     * @param context 上下文
     * @param hotTag  热销词内容
     * @return 热销词标签
     */
    public static SpannableStringBuilder getHotTextTag(Context context, String hotTag) {

        // Width is one unit more than wordSize, at 6dp per unit; for example "热销" gives wordSize
        // 4, so (4+1)*6dp = 30dp wide by 20dp high.
        int sizeWidth = (wordSize(hotTag) + 1) * DimenUtils.dip2px(context, 6);
        int sizeHeight = DimenUtils.dip2px(context, 20);
        String defaultFlag = "#";
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        SpannableString spanString = new SpannableString(defaultFlag);
        // Passing #ff5500 as borderColor, which is not -1, selects the bordered branch: orange
        // 11sp text and a 2px orange border on a background of 0, which is fully transparent.
        Drawable mDrawable = getDrawable(context, hotTag, sizeWidth, sizeHeight, Color.parseColor("#ff5500"), 0, Color.parseColor("#ff5500"));
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        spanString.setSpan(new BetterImageSpan(mDrawable, BetterImageSpan.normalizeAlignment(2)), 0, defaultFlag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanBuilder.append(spanString);

        return spanBuilder;
    }

    /**
     * 获取推荐商品标签
     * @param context
     * @param rcmd_promotion_labels
     * @return
     */
    public static SpannableString getRcmdGoodsTag(Context context, String  rcmd_promotion_labels) {
        String promotionLabels = rcmd_promotion_labels;
        // Three specific labels are replaced with shorter resource strings, and any other label,
        // including null, is drawn unchanged because equals is called on the resource string.
        if (context.getResources().getString(R.string.myebuy_klq).equals(rcmd_promotion_labels)) {
            promotionLabels = context.getResources().getString(R.string.myebuy_lq);
        } else if (context.getResources().getString(R.string.myebuy_mptm).equals(rcmd_promotion_labels)) {
            promotionLabels = context.getResources().getString(R.string.myebuy_tm);
        } else if (context.getResources().getString(R.string.myebuy_lpg).equals(rcmd_promotion_labels)) {
            promotionLabels = context.getResources().getString(R.string.myebuy_pg);
        }
        // Adds 4dp of padding to the unit width, so a two-character Chinese label gives (4+1)*6dp
        // + 4dp = 34dp wide by 14dp high.
        int sizeWidth = (wordSize(promotionLabels) + 1) * DimenUtils.dip2px(context, 6) + DimenUtils.dip2px(context, 4);
        int sizeHeight = DimenUtils.dip2px(context, 14);
        String defaultFlag = "#";
        SpannableString spanString = new SpannableString(defaultFlag);
        Drawable mDrawable = getDrawableNew(context, promotionLabels, sizeWidth, sizeHeight, Color.parseColor("#ff5500"), 0, Color.parseColor("#ff5500"));
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        spanString.setSpan(new BetterImageSpan(mDrawable, BetterImageSpan.normalizeAlignment(2)), 0, defaultFlag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }
    /**
     * 计算字符串的占据几个英文字符的位置
     *
     * @param str 字符串
     * @return 英文字符数
     */
    private static int wordSize(String str) {
        // Counts display width in half-width units: each ASCII char adds 1 and each other char
        // adds 2, so "a中" gives 3 and null gives 0.
        int valueLength = 0;
        if(str==null){
            return 0;
        }
            char[] chars = str.toCharArray();
            for (char c : chars) {
                valueLength += 1;
                if (!isLetter(c)) {
                    valueLength += 1;
                }
            }
            return valueLength;

    }

    /**
     * 判断是否是英文
     *
     * @param c 单个字符
     * @return true代表是字母
     */
    private static boolean isLetter(char c) {
        int k = 0x80;
        // c / 0x80 is 0 exactly when c is below 128, so digits, spaces and punctuation count as
        // "letters" as well.
        return c / k == 0;
    }

    private static Drawable getDrawable(Context context, String promotionText, int sizeWidth, int sizeHeight, @ColorInt int txtColor, @ColorInt int txtBgColor) {

        return getDrawable(context, promotionText, sizeWidth, sizeHeight, txtColor, txtBgColor, -1);
    }

    /**
     * A borderColor of -1 means no border; since -1 is also the int value of opaque white, white
     * cannot be requested as a border colour.
     */
    private static Drawable getDrawable(Context context, String promotionText, int sizeWidth, int sizeHeight, @ColorInt int txtColor, @ColorInt int txtBgColor, @ColorInt int borderColor) {

        // Borderless badges use 12sp text and corner radius 6, while bordered ones use 11sp text,
        // a 2px border and radius 5; the radii are passed without dp conversion.
        return borderColor == -1 ? ShapeTextDrawable.builder()
                .beginConfig()
                .textColor(txtColor)
                .useFont(Typeface.DEFAULT)
                .textSize(DimenUtils.sp2px(context, 12))
                .width(sizeWidth)
                .height(sizeHeight)
                .endConfig()
                .buildRoundRect(promotionText, txtBgColor, 6) :
                ShapeTextDrawable.builder()
                        .beginConfig()
                        .textColor(txtColor)
                        .useFont(Typeface.DEFAULT)
                        .textSize(DimenUtils.sp2px(context, 11))
                        .width(sizeWidth)
                        .height(sizeHeight)
                        .withBorder(2)
                        .setBorderColor(borderColor)
                        .endConfig()
                        .buildRoundRect(promotionText, txtBgColor, 5);
    }

    /**
     * 专为“推荐商品”拼装的画标签方法
     * @param context
     * @param promotionText
     * @param sizeWidth
     * @param sizeHeight
     * @param txtColor
     * @param txtBgColor
     * @param borderColor
     * @return
     */
    private static Drawable getDrawableNew(Context context, String promotionText, int sizeWidth, int sizeHeight, @ColorInt int txtColor, @ColorInt int txtBgColor, @ColorInt int borderColor) {

        // Same as getDrawable except that the corner radius is 7dp converted to pixels, so it
        // scales with screen density.
        return borderColor == -1 ? ShapeTextDrawable.builder()
                .beginConfig()
                .textColor(txtColor)
                .useFont(Typeface.DEFAULT)
                .textSize(DimenUtils.sp2px(context, 12))
                .width(sizeWidth)
                .height(sizeHeight)
                .endConfig()
                .buildRoundRect(promotionText, txtBgColor, DimenUtils.dip2px(context, 7)) :
                ShapeTextDrawable.builder()
                        .beginConfig()
                        .textColor(txtColor)
                        .useFont(Typeface.DEFAULT)
                        .textSize(DimenUtils.sp2px(context, 11))
                        .width(sizeWidth)
                        .height(sizeHeight)
                        .withBorder(2)
                        .setBorderColor(borderColor)
                        .endConfig()
                        .buildRoundRect(promotionText, txtBgColor, DimenUtils.dip2px(context, 7));
    }

    /**
     * 不带促销标签，直接显示内容
     *
     * @param goodsName
     * @param type
     */
    public static void setPromotTextTag(Context context, TextView goodsName, String content, TAG_TYPE type) {
        // The empty tag makes the main overload take its plain-text branch.
        setPromotTextTag(context, goodsName, content, "", type);
    }

    public static void setTextBehindTag(Context context, TextView goodsName, String content, Drawable mDrawable) {
        if (goodsName != null) {
            if (!TextUtils.isEmpty(content) && context != null) {
                goodsName.setText("");
                // Content "abc" becomes "abc #", and the span covers index 4 to 5, so the badge
                // replaces only the "#" and the space separates it from the text.
                String defaultFlag = " #";
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                SpannableString spanString = new SpannableString(content + defaultFlag);
                // mDrawable is dereferenced whenever the content is non-empty, so callers must
                // pass a non-null drawable.
                mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                spanString.setSpan(new BetterImageSpan(mDrawable, BetterImageSpan.normalizeAlignment(2)), content.length() + 1, content.length() + defaultFlag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanBuilder.append(spanString);
                goodsName.setText(spanBuilder);
            } else {
                goodsName.setText(content);
            }
        }
    }
    public static void setTextHighLight(TextView textView,String sequencekey,String searchtotaltext){
        // Each character of sequencekey is highlighted wherever it occurs; for key "ab" and text
        // "abcab", 'a' marks indices 0 and 3 and 'b' marks 1 and 4, and repeated key characters
        // add overlapping spans.
        SpannableString sp = new SpannableString(searchtotaltext);
        for (int i = 0;i<sequencekey.length();i++) {
            String keyChar = sequencekey.charAt(i) + "";

            if (searchtotaltext.contains(keyChar)) {
                int index = searchtotaltext.indexOf(keyChar);

                while (index != -1) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF5500"));
                    sp.setSpan(colorSpan, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Searching again from index + 1 finds each later occurrence exactly once and
                    // ends the loop when indexOf returns -1.
                    index = searchtotaltext.indexOf(keyChar, index + 1);
                }
            }
        }
        textView.setText(sp);
    }

    public enum TAG_TYPE {
        COMMON, //集团默认角标
        OVERSEAR, //跨境角标
        JIWU_TAG //集物角标
    }


}
