// Stand-in for the maker's slider-captcha SDK (com.mivaro.captcha, not available): no dialog can
// be shown, so init reports ready and then an empty result, which the caller treats as "use the
// ordinary verify code".
package com.mivaro.captcha;

import android.app.Activity;

public class SnCaptchaApp {

    public interface SnListener {
        void snDialogSuccess();

        void snDialogReady();

        void snCancelDialog();

        void snDialogOnError();

        void snDialogClose();

        void snGetDialogResult(String s);
    }

    private static final SnCaptchaApp INSTANCE = new SnCaptchaApp();
    private Activity activity;
    private String ticket;
    private boolean pending;

    public static SnCaptchaApp getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String ticket, int width, int height, String env) {
        this.activity = activity;
        this.ticket = ticket;
        this.pending = true;
    }

    public void setSnListener(final SnListener listener) {
        if (listener == null || !pending) {
            return;
        }
        pending = false;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                listener.snDialogReady();
                listener.snGetDialogResult("");
                listener.snDialogClose();
            }
        };
        if (activity != null) {
            activity.runOnUiThread(r);
        } else {
            r.run();
        }
    }
}
