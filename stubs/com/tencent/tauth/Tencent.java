// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served: shares go to the QQ app through a plain send intent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The QQ entry point. Sharing hands the text (title, summary and link) or the local picture to
 * the QQ app with a send intent; when QQ cannot take it the listener gets an error. The
 * outcome inside QQ is not known, so a started share reports onComplete.
 */
public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final int ERROR_QQ_NOT_AVAILABLE = -6;

    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";

    private final String mAppId;
    private Context mContext;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public String getAppId() {
        return mAppId;
    }

    /** Results come back through the listener at once; nothing is pending here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return requestCode == REQUEST_QQ_SHARE || requestCode == REQUEST_QZONE_SHARE;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener);
    }

    private void send(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        String localImage = params.getString(SHARE_TO_QQ_IMAGE_LOCAL_URL);
        if (!TextUtils.isEmpty(localImage)) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + localImage));
        } else {
            intent.setType("text/plain");
            StringBuilder text = new StringBuilder();
            append(text, params.getString(SHARE_TO_QQ_TITLE));
            append(text, params.getString(SHARE_TO_QQ_SUMMARY));
            append(text, params.getString(SHARE_TO_QQ_TARGET_URL));
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        try {
            activity.startActivity(intent);
            if (listener != null) {
                listener.onComplete(null);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ is not available", e.getMessage()));
            }
        }
    }

    private static void append(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(part);
        }
    }

    public void releaseResource() {
        mContext = null;
    }
}
