/*
 * Turns a chat message into styled text by attaching spans to a caller-supplied
 * SpannableStringBuilder. The builder's characters must line up with content, because every span
 * offset comes from matching content. Each public entry point first links URLs and phone numbers
 * with ChatUrlClickSpan objects. It then replaces emoji tokens found in gifresMap with image
 * spans, animated through GifDrawable when the entry has a GIF resource and static otherwise. When
 * a message holds more than MAX_GIF_NUM animated emoji, every span on the builder is cleared and
 * handlerMsgPhoto redraws all emoji as downsampled still images, relinking URLs only. The returned
 * list holds the link spans created, or null for empty content.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.widget.TextView;

import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.callback.ChatUrlClickSpan;
import com.mivaro.yunxin.fwchat.model.GifResouseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 表情符号转换
 */
public class ExpressionUtil {
    private static final String TAG = "ExpressionUtil";

    /**
     * Limit on animated emoji per message: the tenth GIF still animates, but finding an eleventh
     * abandons the whole animated rendering and falls back to still images.
     */
    private static final int MAX_GIF_NUM = 10;

    /**
     * 对spanableString进行正则判断，如果符合要求，则以表情图片代替
     */
    public static List<ChatUrlClickSpan> handlerMsgGifPhoto(YunTaiChatBaseActivity yunTaiChatBaseActivity,
            Activity context, Context getTextContext, HashMap<String, GifResouseEntity> gifresMap, String content,
            TextView textview, SpannableStringBuilder sb, int faceSize) {
        // Empty or null content returns null rather than an empty list, so callers must handle
        // null.
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            // The view's text is set to the plain content here, while every span below goes onto
            // sb, not onto the view.
            textview.setText(content);
            // 在输出文本框中加入链接
            /* 聊天内容添加链接 */
            List<ChatUrlClickSpan> clickableSpens = new ArrayList<ChatUrlClickSpan>();
            // 正则，(?i)忽略大小写
            Pattern pattern = Pattern.compile("((?i)(http://|https://)){1}([a-zA-Z0-9\\\\.\\-~!@#$%^&*+?:_/=<>]*)+");
            // 匹配 urlstr
            Matcher matcher = pattern.matcher(content);
            // Each URL match becomes one span covering exactly the matched characters, and the
            // span is also kept in the returned list.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ChatUrlClickSpan urlClickSpan =
                        new ChatUrlClickSpan(yunTaiChatBaseActivity, context, true, matcher.group(), false);
                clickableSpens.add(urlClickSpan);
                // EXCLUSIVE_INCLUSIVE lets text inserted right after the link extend the span.
                sb.setSpan(urlClickSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // LinkMovementMethod makes the view route touches to clickable spans; it is only
                // installed when at least one link was found.
                textview.setMovementMethod(LinkMovementMethod.getInstance()); // 给其设置点击事件
            }
            // 匹配 电话
            String regEx_phone = "([0-9][0-9,-]{6,})"; // 正则表达式
            // A match is a digit followed by six or more digits, commas or hyphens, so at least
            // seven characters. For example, "138-1234-5678" matches with 13 characters.
            Pattern p_phone = Pattern.compile(regEx_phone);
            if (p_phone != null) {
                Matcher m_phone = p_phone.matcher(content);
                if (m_phone != null) {
                    while (m_phone.find()) {
                        // 筛选过长的号码
                        int addressLen = m_phone.group().length();
                        // Runs of 20 or more characters are not linked, so a long digit string
                        // such as an order number stays plain text.
                        if (addressLen < 20) {
                            int start = m_phone.start();
                            int end = m_phone.end();
                            ChatUrlClickSpan urlClickSpan =
                                    new ChatUrlClickSpan(yunTaiChatBaseActivity, context, true, m_phone.group(), true);
                            clickableSpens.add(urlClickSpan);
                            sb.setSpan(urlClickSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            textview.setMovementMethod(LinkMovementMethod.getInstance()); // 给其设置点击事件
                        }
                    }
                }
            }
            // Alpha 0 makes the characters under a static emoji image fully transparent; one span
            // instance is reused for every static match.
            ForegroundColorSpan spancolor = new ForegroundColorSpan(Color.argb(0, 0, 0, 0)); // 透明颜色

            // Matches an optional "[", an optional backslash, one to four Latin letters or CJK
            // ideographs, and an optional "]". So "[ok]" is one token, while plain "hello" yields
            // "hell" and "o". Each token is looked up verbatim as a gifresMap key, so unmapped
            // words are left untouched.
            String zhengze = "\\[?\\\\?([a-zA-Z\u4e00-\u9fa5]{1,4})\\]?";
            // 通过传入的正则表达式来生成一个pattern
            Pattern sinaPatten = Pattern.compile(zhengze);
            Matcher matcher1 = sinaPatten.matcher(content);
            String tempText;
            // Caches one drawable per GIF resource id, so repeated emoji in a message share a
            // drawable instead of decoding again.
            SparseArray<Drawable> emojis = new SparseArray<Drawable>();
            // Counts animated emoji matches, repeats included, toward MAX_GIF_NUM.
            int gifsNum = 0;
            while (matcher1.find()) {
                tempText = matcher1.group();

                if (gifresMap.get(tempText) != null) {
                    int gifResId = gifresMap.get(tempText).getGifRes();
                    // A GIF resource of -1 marks an entry with only a still image, handled in the
                    // else branch.
                    if (-1 != gifResId) { // 获取到了gif表情资源
                        gifsNum++;
                        // On the eleventh GIF the spans already built are discarded and the
                        // message is rendered again from scratch by handlerMsgPhoto, whose list
                        // replaces the one built here.
                        if (gifsNum > MAX_GIF_NUM) {
                            // 超过gif数量显示 photo
                            textview.setMovementMethod(null);
                            textview.setText(""); // 情空textview，去除其他点击事件
                            // clearSpans also removes the URL and phone spans set above.
                            // handlerMsgPhoto relinks URLs but not phone numbers, so phone links
                            // disappear in this fallback.
                            sb.clearSpans();
                            clickableSpens =
                                    handlerMsgPhoto(yunTaiChatBaseActivity, context, getTextContext, gifresMap, content, textview, sb);
                            return clickableSpens;
                        } else {
                            Drawable drawable = emojis.get(gifResId);
                            if (drawable == null) {
                                try {
                                    // The GIF is decoded from the resource id; any failure is
                                    // logged and leaves drawable null for the still-image fallback
                                    // below.
                                    drawable = new GifDrawable(getTextContext.getResources(), gifresMap.get(tempText).getGifRes());
                                    if (drawable != null) {
                                        if (!((GifDrawable) drawable).isRecycled()) {
                                            // Registering the TextView as the drawable's callback
                                            // sends the GIF's frame invalidations to the view so
                                            // the animation redraws; a recycled GIF is dropped
                                            // instead.
                                            drawable.setCallback(textview);
                                        } else {
                                            drawable = null;
                                        }
                                    }
                                } catch (Resources.NotFoundException e) {
                                    YunTaiLog.e(TAG, e);
                                } catch (Exception e) {
                                    YunTaiLog.e(TAG, e);
                                } catch (Error e) {
                                    YunTaiLog.e(TAG, e);
                                }
                                // When no usable GIF was made, the entry's still image is used. It
                                // is cached under the GIF id, so later repeats reuse the still
                                // image too.
                                if (drawable == null) {
                                    drawable =
                                            getTextContext.getResources().getDrawable(gifresMap.get(tempText).getPhotoRes());
                                }
                                emojis.put(gifResId, drawable);
                            }

                            YunTaiLog.i(TAG, "matcher.start()=" + matcher1.start());
                            YunTaiLog.i(TAG, "matcher.end()=" + matcher1.end());
                            int width = DimenUtils.dip2px(getTextContext, faceSize);
                            // The image is a square whose side comes from DimenUtils.dip2px
                            // applied to faceSize, and the shared cached drawable is re-bounded on
                            // each use.
                            drawable.setBounds(0, 0, width, width);
                            ImageSpan imageSpan = new ImageSpan(drawable);
                            // The image span covers the whole matched token, brackets included, so
                            // the token's characters are drawn as the image.
                            sb.setSpan(imageSpan, matcher1.start(), matcher1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                    } else { // 以静态表情方式显示

                        BitmapFactory.Options opts = new BitmapFactory.Options();

                        // A sample size of 1 decodes the still image at full resolution, and
                        // RGB_565 uses two bytes per pixel with no alpha channel.
                        opts.inSampleSize = 1; // 取值为2的指数
                        opts.inPreferredConfig = Bitmap.Config.RGB_565; // 解码使用的颜色信息，使用单位两个字节,8888使用4个字节

                        opts.inPurgeable = true; // 采用可回收的内存保存Bitmap
                        opts.inInputShareable = true;
                        // Still images are decoded again for each match; only animated drawables
                        // are cached.
                        Bitmap bitmap = BitmapFactory.decodeResource(getTextContext.getResources(),
                                gifresMap.get(tempText).getPhotoRes(), opts);

                        Drawable drawable = new BitmapDrawable(getTextContext.getResources(), bitmap);
                        int width = DimenUtils.dip2px(getTextContext, faceSize);
                        drawable.setBounds(0, 0, width, width);
                        ImageSpan imageSpan = new ImageSpan(drawable);

                        // tempText is the whole match, so this end equals matcher1.end().
                        int end = matcher1.start() + tempText.length();
                        sb.setSpan(imageSpan, matcher1.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        // The transparent colour span covers the same range as the image span.
                        sb.setSpan(spancolor, matcher1.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    }
                }
            }

            return clickableSpens;
        }
    }

    /**
     * 对于大气泡消息
     */
    public static List<ChatUrlClickSpan> handlerMsgGifPhotoForBigText(YunTaiChatBaseActivity yunTaiChatBaseActivity,
            Activity context, Context getTextContext, HashMap<String, GifResouseEntity> gifresMap, String content,
            TextView textview, SpannableStringBuilder sb, int faceSize) {
        // Same flow as handlerMsgGifPhoto, except that link spans are built with false as their
        // third argument and with setSetColor(false). In addition, the URL pattern here is
        // case-sensitive, so a scheme written in capitals is not linked.
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            textview.setText(content);
            // 在输出文本框中加入链接
            /* 聊天内容添加链接 */
            List<ChatUrlClickSpan> clickableSpens = new ArrayList<ChatUrlClickSpan>();
            final String urlStr = "(http://|https://){1}([a-zA-Z0-9\\\\.\\-~!@#$%^&*+?:_/=<>]*)+";
            Pattern pattern = Pattern.compile(urlStr);
            // 匹配 urlstr
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ChatUrlClickSpan urlClickSpan =
                        new ChatUrlClickSpan(yunTaiChatBaseActivity, context, false, matcher.group(), false);
                clickableSpens.add(urlClickSpan);
                // Colour is switched off on the span before it is attached to sb.
                urlClickSpan.setSetColor(false); // 不设置颜色 默认不设置下划线

                sb.setSpan(urlClickSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textview.setMovementMethod(LinkMovementMethod.getInstance()); // 给其设置点击事件
            }
            // 匹配 电话
            String regEx_phone = "([0-9][0-9,-]{6,})"; // 正则表达式
            Pattern p_phone = Pattern.compile(regEx_phone);
            if (p_phone != null) {
                Matcher m_phone = p_phone.matcher(content);
                if (m_phone != null) {
                    while (m_phone.find()) {
                        // 筛选过长的号码
                        int addressLen = m_phone.group().length();
                        if (addressLen < 20) {
                            int start = m_phone.start();
                            int end = m_phone.end();
                            ChatUrlClickSpan urlClickSpan =
                                    new ChatUrlClickSpan(yunTaiChatBaseActivity, context, false, m_phone.group(), true);
                            urlClickSpan.setSetColor(false); // 不设置颜色 默认不设置下划线

                            clickableSpens.add(urlClickSpan);
                            sb.setSpan(urlClickSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            textview.setMovementMethod(LinkMovementMethod.getInstance()); // 给其设置点击事件
                        }
                    }
                }
            }
            ForegroundColorSpan spancolor = new ForegroundColorSpan(Color.argb(0, 0, 0, 0)); // 透明颜色

            String zhengze = "\\[?\\\\?([a-zA-Z\u4e00-\u9fa5]{1,4})\\]?";
            // 通过传入的正则表达式来生成一个pattern
            Pattern sinaPatten = Pattern.compile(zhengze);
            Matcher matcher1 = sinaPatten.matcher(content);
            String tempText;
            SparseArray<Drawable> emojis = new SparseArray<Drawable>();
            int gifsNum = 0;
            while (matcher1.find()) {
                tempText = matcher1.group();

                if (gifresMap.get(tempText) != null) {
                    int gifResId = gifresMap.get(tempText).getGifRes();
                    if (-1 != gifResId) { // 获取到了gif表情资源
                        gifsNum++;
                        // The fallback for more than MAX_GIF_NUM GIFs is the same handlerMsgPhoto
                        // call as in the normal bubble path. Its URL spans are built with true and
                        // without setSetColor(false).
                        if (gifsNum > MAX_GIF_NUM) {
                            // 超过gif数量显示 photo
                            textview.setMovementMethod(null);
                            textview.setText(""); // 情空textview，去除其他点击事件
                            sb.clearSpans();
                            clickableSpens =
                                    handlerMsgPhoto(yunTaiChatBaseActivity, context, getTextContext, gifresMap, content, textview, sb);
                            return clickableSpens;
                        } else {
                            Drawable drawable = emojis.get(gifResId);
                            if (drawable == null) {
                                try {
                                    // Only Resources.NotFoundException and Exception are caught
                                    // here, so an Error thrown while building the GIF propagates
                                    // to the caller.
                                    drawable = new GifDrawable(getTextContext.getResources(), gifresMap.get(tempText).getGifRes());
                                    if (drawable != null) {
                                        if (!((GifDrawable) drawable).isRecycled()) {
                                            drawable.setCallback(textview);
                                        } else {
                                            drawable = null;
                                        }
                                    }
                                } catch (Resources.NotFoundException e) {
                                    YunTaiLog.e(TAG, e);
                                } catch (Exception e) {
                                    YunTaiLog.e(TAG, e);
                                }
                                if (drawable == null) {
                                    drawable =
                                            getTextContext.getResources().getDrawable(gifresMap.get(tempText).getPhotoRes());
                                }
                                emojis.put(gifResId, drawable);
                            }

                            YunTaiLog.i(TAG, "matcher.start()=" + matcher1.start());
                            YunTaiLog.i(TAG, "matcher.end()=" + matcher1.end());
                            int width = DimenUtils.dip2px(getTextContext, faceSize);
                            drawable.setBounds(0, 0, width, width);
                            ImageSpan imageSpan = new ImageSpan(drawable);
                            sb.setSpan(imageSpan, matcher1.start(), matcher1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                    } else { // 以静态表情方式显示

                        BitmapFactory.Options opts = new BitmapFactory.Options();

                        opts.inSampleSize = 1; // 取值为2的指数
                        opts.inPreferredConfig = Bitmap.Config.RGB_565; // 解码使用的颜色信息，使用单位两个字节,8888使用4个字节

                        opts.inPurgeable = true; // 采用可回收的内存保存Bitmap
                        opts.inInputShareable = true;
                        Bitmap bitmap = BitmapFactory.decodeResource(getTextContext.getResources(),
                                gifresMap.get(tempText).getPhotoRes(), opts);

                        Drawable drawable = new BitmapDrawable(getTextContext.getResources(), bitmap);
                        int width = DimenUtils.dip2px(getTextContext, faceSize);
                        drawable.setBounds(0, 0, width, width);
                        ImageSpan imageSpan = new ImageSpan(drawable);

                        int end = matcher1.start() + tempText.length();
                        sb.setSpan(imageSpan, matcher1.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        sb.setSpan(spancolor, matcher1.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    }
                }
            }

            return clickableSpens;
        }
    }

    /**
     * 消息全部使用图片的显示方式 gif会降级处理
     */
    private static List<ChatUrlClickSpan> handlerMsgPhoto(YunTaiChatBaseActivity yunTaiChatBaseActivity,
            Activity context, Context getTextContext, HashMap<String, GifResouseEntity> gifresMap, String content,
            TextView textview, SpannableStringBuilder sb) {
        // Reached only as the fallback of the two public methods, after sb's spans were cleared.
        // Both log calls dereference gifresMap and sb before the empty-content check.
        YunTaiLog.i(TAG, "handlerMsgPhoto gifresMap=" + gifresMap.size());
        YunTaiLog.i(TAG, "handlerMsgPhoto SpannableStringBuilder=" + sb.length());
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            textview.setText(content);
            // 在输出文本框中加入链接
            /* 聊天内容添加链接 */
            List<ChatUrlClickSpan> clickableSpens = new ArrayList<ChatUrlClickSpan>();
            // Only URLs are linked here; phone numbers are not matched in this path.
            final String urlStr = "(http://|https://){1}([a-zA-Z0-9\\\\.\\-~!@#$%^&*+?:_/=<>]*)+";
            Pattern pattern = Pattern.compile(urlStr);
            // 匹配 urlstr
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ChatUrlClickSpan urlClickSpan =
                        new ChatUrlClickSpan(yunTaiChatBaseActivity, context, true, matcher.group(), false);
                clickableSpens.add(urlClickSpan);
                sb.setSpan(urlClickSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                textview.setMovementMethod(LinkMovementMethod.getInstance()); // 给其设置点击事件
            }
            ForegroundColorSpan spancolor = new ForegroundColorSpan(Color.argb(0, 0, 0, 0)); // 透明颜色

            String zhengze = "\\[?\\\\?([a-zA-Z\u4e00-\u9fa5]{1,4})\\]?";
            // 通过传入的正则表达式来生成一个pattern
            Pattern sinaPatten = Pattern.compile(zhengze);
            Matcher matcher1 = sinaPatten.matcher(content);
            String tempText;
            SparseArray<Drawable> emojis = new SparseArray<Drawable>();
            // There is no GIF counting here: every token found in gifresMap is shown as its still
            // image, whatever its GIF resource. The emojis array is created but not read in this
            // path.
            while (matcher1.find()) {
                tempText = matcher1.group();
                if (gifresMap.get(tempText) != null) {
                    YunTaiLog.i(TAG, "gifresMap.get(tempText):" + gifresMap.get(tempText).getPhotoRes());
                    YunTaiLog.i(TAG, "gifresMap.get(tempText):" + gifresMap.get(tempText).getGifRes());
                    int gifResId = gifresMap.get(tempText).getGifRes();
                    YunTaiLog.i(TAG, "tempText:" + tempText + "-gifResId:" + gifResId);

                    BitmapFactory.Options opts = new BitmapFactory.Options();

                    // A sample size of 2 halves each dimension, so a 120x120 image decodes to
                    // 60x60, a quarter of the pixels.
                    opts.inSampleSize = 2; // 取值为2的指数
                    opts.inPreferredConfig = Bitmap.Config.RGB_565; // 解码使用的颜色信息，使用单位两个字节,8888使用4个字节

                    opts.inPurgeable = true; // 采用可回收的内存保存Bitmap
                    opts.inInputShareable = true;
                    Bitmap bitmap = BitmapFactory.decodeResource(getTextContext.getResources(),
                            gifresMap.get(tempText).getPhotoRes(), opts);

                    Drawable drawable = new BitmapDrawable(getTextContext.getResources(), bitmap);
                    // 这里临时使用30dp
                    int width = DimenUtils.dip2px(getTextContext, 30.0F);
                    drawable.setBounds(0, 0, width, width);
                    ImageSpan imageSpan = new ImageSpan(drawable);

                    int end = matcher1.start() + tempText.length();
                    YunTaiLog.i(TAG, "handlerMsgPhoto m.start()=" + matcher1.start());
                    YunTaiLog.i(TAG, "handlerMsgPhoto end=" + end);
                    sb.setSpan(imageSpan, matcher1.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // As in the still-image branches above, the transparent span shares the image
                    // span's range.
                    sb.setSpan(spancolor, matcher1.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            return clickableSpens;
        }
    }

}
