/*
 * Fallback Booster that never loads anything: each of the seven image-loading methods only writes
 * a warning to the log when logging is enabled. None of them touches the view, listener or options
 * it is given. loadHwImage and the three lifecycle callbacks have empty bodies, so they do not
 * even log.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.booster;

import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Class ErrorBooster
 */
public class ErrorBooster implements Booster {
    private static final String TAG = ErrorBooster.class.getSimpleName();

    public ErrorBooster() {

    }

    /**
     * Nothing is set on the view, so it keeps whatever it showed before.
     */
    @Override
    public void loadImage(String url, View view) {
        if (SuningLog.logEnabled) {
            SuningLog.w(TAG, "get the error Booster!");
        }
    }

    @Override
    public void loadImage(String url, View view, int id) {
        if (SuningLog.logEnabled) {
            SuningLog.w(TAG, "get the error Booster!");
        }
    }

    /**
     * The listener is never called, so code waiting for onLoadCompleted will not hear back.
     */
    @Override
    public void loadImage(String url, View view, LoadListener listener) {
        if (SuningLog.logEnabled) {
            SuningLog.w(TAG, "get the error Booster!");
        }
    }

    @Override
    public void loadImage(String url, View view, int id, LoadListener listener) {
        if (SuningLog.logEnabled) {
            SuningLog.w(TAG, "get the error Booster!");
        }
    }

    @Override
    public void loadImage(String url, LoadListener listener) {
        if (SuningLog.logEnabled) {
            SuningLog.w(TAG, "get the error Booster!");
        }
    }

    /**
     * The options are ignored as a whole, including any callback or replacement url they carry.
     */
    @Override
    public void loadImage(String url, LoadOptions options) {
        if (SuningLog.logEnabled) {
            SuningLog.w(TAG, "get the error Booster!");
        }
    }

    @Override
    public void loadGifImage(int resId, View target) {
        if (SuningLog.logEnabled) {
            SuningLog.w(TAG, "get the error Booster!");
        }
    }

    /**
     * Unlike the loaders above, this one writes no warning.
     */
    @Override
    public void loadHwImage(String url, View target, int commodityDrawable) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
