// Stand-in for the PPTV feedback SDK (com.zalnera.feedback, not available): the feedback is
// written to a local file under the app's files dir instead of the vendor's server.
package com.zalnera.feedback;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

public class FeedBackManager {
    private static FeedBackManager instance;
    private final Context context;

    private FeedBackManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized FeedBackManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeedBackManager(context);
        }
        return instance;
    }

    public void uploadFeedBack(String account, String userName, String code, String message, FeedBackListener listener) {
        try {
            FileWriter w = new FileWriter(new File(context.getFilesDir(), "pp_feedback.log"), true);
            w.write(System.currentTimeMillis() + "\t" + account + "\t" + userName + "\t" + code + "\t" + message + "\n");
            w.close();
            if (listener != null) listener.onSuccess(0);
        } catch (Exception e) {
            if (listener != null) listener.onFail(String.valueOf(e.getMessage()));
        }
    }
}
