// Stand-in for the UC WebView SDK (com.uc.webview.export), which is not served: hands on to Android's own WebView.
package com.uc.webview.export.utility.download;

import android.content.Context;

import java.io.File;

/** Engine update folder. */
public class UpdateTask {

    public static File getUpdateRoot(Context context) {
        File dir = new File(context.getFilesDir(), "ucwebview_update");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
