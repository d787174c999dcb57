package com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoaderUtil;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.SnGifDrawable;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;

/**
 * ImageView that plays gif bytes: setBytes, then startAnimation(); clearAnimation() stops it and
 * clear() drops the gif.
 */
public class GifImageView extends ImageView {

    private static final String TAG = "GifImageView";

    private SnGifDrawable mGif;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the first frame of the gif; data that is no gif is shown as a still picture if it can be. */
    public void setBytes(byte[] bytes) {
        clear();
        try {
            mGif = new SnGifDrawable(bytes);
            mGif.setAutoPlay(false);
            setImageDrawable(mGif);
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
            Drawable still = ImageLoaderUtil.getGifDrawable(getResources(), bytes, "");
            setImageDrawable(still);
        }
    }

    public void startAnimation() {
        if (mGif != null) {
            mGif.start();
        }
    }

    public boolean isAnimating() {
        return mGif != null && mGif.isRunning();
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (mGif != null) {
            mGif.stop();
        }
    }

    /** Stops and releases the gif and empties the view. */
    public void clear() {
        if (mGif != null) {
            mGif.recycle();
            mGif = null;
        }
        setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mGif != null) {
            mGif.stop();
        }
    }
}
