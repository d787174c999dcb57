/*
 * Pairs an untyped payload object with an ImageView; it has no behaviour.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

import android.widget.ImageView;

public class QuickReplyInfo {
    public Object obj;
    public ImageView dragImgView;

}
