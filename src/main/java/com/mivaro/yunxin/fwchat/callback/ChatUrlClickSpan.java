/*
 * Makes a span of chat text clickable as a link or phone number, drawn in the link color without
 * an underline. When clicks are enabled, a click does one of three things. A phone number asks for
 * confirmation and then dials. A document or image file opens in an external viewer through
 * ACTION_VIEW. Any other URL goes to GoodsUrlUtil to open inside the app.
 */
package com.mivaro.yunxin.fwchat.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.utils.GoodsUrlUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

public class ChatUrlClickSpan extends ClickableSpan {

    private Activity that;
    private YunTaiChatBaseActivity mActivity;
    private boolean isClick = true;
    private String url;
    private boolean isPhone = false;
    private static final String TAG = "ChatUrlClickSpan";

    private boolean isSetColor = true;

    /**
     * isClick is unboxed into a primitive field, so it must not be null; base only shows the
     * confirmation dialog, while activity starts the call and view intents.
     */
    public ChatUrlClickSpan(YunTaiChatBaseActivity base, Activity activity, Boolean isClick, String url, boolean isPhone) {
        mActivity = base;
        that = activity;
        this.isClick = isClick;
        this.url = url;
        this.isPhone = isPhone;
    }

    public void setIsClick(Boolean isClick) {
        this.isClick = isClick;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Coloring can be switched off with setSetColor(false), which leaves the paint's current
        // color; underlining is removed in both cases.
        if (isSetColor()) {
            ds.setColor(ds.linkColor);
        }
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View v) {
        if (isClick) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    YunTaiLog.w(TAG, "url span-----------------TRUE=" + url);
                    if (isPhone) {
                        // Dialing waits for the confirm button and cancel does nothing;
                        // ACTION_CALL dials directly, needs the CALL_PHONE permission, and a
                        // failure to start it is only printed.
                        mActivity.displayAlertMessage("确定拨打电话：" + url + "？", true, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + url));
                                    that.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".xls") || url.endsWith(".xlsx")
                            || url.endsWith(".ppt") || url.endsWith(".pdf")
                            || url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith(".jpeg") || url.endsWith(".gif")) {
                        // The suffix checks are case-sensitive and look at the very end of the
                        // string, so "a.PDF" or "a.pdf?x=1" falls through to in-app opening
                        // instead.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            that.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        GoodsUrlUtil.openUrlInnerApp(that, url);

                    }
                }
            } catch (Exception e) {
                // An exception from any branch above is logged here instead of reaching the click
                // dispatch.
                YunTaiLog.e(TAG, "fun#onClick :" + e);
            }
        } else {
            YunTaiLog.w(TAG, "url span-----------------FALSE");
        }
    }

    public boolean isSetColor() {
        return isSetColor;
    }

    public void setSetColor(boolean setColor) {
        isSetColor = setColor;
    }
}
