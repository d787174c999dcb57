// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which is not served: shares go to the Weibo app through a plain send intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/** Makes the Weibo share api. */
public class WeiboShareSDK {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                // Registration here only checks that a key was given and sends nothing to the
                // Weibo app, unlike the Weibo SDK, which registers the key with the installed
                // Weibo app.
                registered = appKey != null;
                return registered;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null || !intent.hasExtra(BaseResponse.EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse resp = new BaseResponse();
                resp.errCode = intent.getIntExtra(BaseResponse.EXTRA_ERR_CODE, 2);
                resp.errMsg = intent.getStringExtra(BaseResponse.EXTRA_ERR_MSG);
                response.onResponse(resp);
                return true;
            }

            @Override
            public boolean share(Activity activity, String text, Bitmap image) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WEIBO_PACKAGE);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                if (image != null) {
                    // The bitmap is saved into the device's shared image store so the Weibo app
                    // can read it; when saving gives no path, the share goes out as text only.
                    String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, "weibo", null);
                    if (path != null) {
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                    } else {
                        intent.setType("text/plain");
                    }
                } else {
                    intent.setType("text/plain");
                }
                try {
                    activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
