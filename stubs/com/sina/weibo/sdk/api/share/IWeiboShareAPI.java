// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: shares go to the Weibo app through a plain send intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/** Weibo sharing. */
public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    /**
     * Reads an answer of the Weibo app carried by the intent and hands it to the response;
     * false when the intent carries none.
     */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);

    /** Hands the text and picture to the Weibo app; false when it cannot take them. */
    boolean share(Activity activity, String text, Bitmap image);
}
