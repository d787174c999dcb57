package com.mivaro.mobile.ebuy.snsdk.cache.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.IOException;

/**
 * Animated GIF drawable over Glide's pure Java GIF decoder: frames are decoded one at a time as the
 * animation runs. Unless auto play is off it runs whenever it is visible, and it loops as the file says (forever
 * when the file has no loop count).
 */
public class SnGifDrawable extends Drawable implements Animatable, ImageState {

    private static final int MIN_DELAY = 20;

    private final StandardGifDecoder mDecoder;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Rect mDstRect = new Rect();
    private Bitmap mCurrentFrame;
    private boolean mRunning;
    private boolean mRecycled;
    private boolean mAutoPlay = true;
    /** start() was called and stop() not since: the animation resumes when shown again */
    private boolean mWanted;
    /** stop() was called, or the loops of the file are done: no auto play until start() */
    private boolean mStopped;
    private int mLoopsDone;
    private String mImageUrl;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mRecycled) {
                return;
            }
            boolean lastFrame = mDecoder.getCurrentFrameIndex() == mDecoder.getFrameCount() - 1;
            if (lastFrame) {
                mLoopsDone++;
                int loops = mDecoder.getNetscapeLoopCount();
                if (loops > 0 && mLoopsDone >= loops) {
                    mRunning = false;
                    mWanted = false;
                    mStopped = true;
                    return;
                }
            }
            advance();
            invalidateSelf();
            scheduleNext();
        }
    };

    public SnGifDrawable(byte[] data) throws IOException {
        if (data == null || data.length == 0) {
            throw new IOException("no gif data");
        }
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() <= 0) {
            throw new IOException("not a gif, status " + header.getStatus());
        }
        mDecoder = new StandardGifDecoder(new SimpleBitmapProvider());
        mDecoder.setData(header, data);
        advance();
        if (mCurrentFrame == null) {
            throw new IOException("gif frame cannot be decoded");
        }
    }

    private void advance() {
        mDecoder.advance();
        Bitmap frame = mDecoder.getNextFrame();
        if (frame != null) {
            mCurrentFrame = frame;
        }
    }

    private void scheduleNext() {
        int delay = Math.max(MIN_DELAY, mDecoder.getNextDelay());
        scheduleSelf(mNextFrame, SystemClock.uptimeMillis() + delay);
    }

    /** Whether the animation starts by itself when the drawable becomes visible (default true). */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public int getFrameCount() {
        return mDecoder.getFrameCount();
    }

    public int getCurrentFrameIndex() {
        return mDecoder.getCurrentFrameIndex();
    }

    /** The frame now shown. */
    public Bitmap getCurrentFrame() {
        return mCurrentFrame;
    }

    @Override
    public void start() {
        mWanted = true;
        mStopped = false;
        mLoopsDone = 0;
        resume();
    }

    @Override
    public void stop() {
        mWanted = false;
        mStopped = true;
        pause();
    }

    private void resume() {
        if (mRecycled || mDecoder.getFrameCount() <= 1) {
            return;
        }
        mRunning = true;
        unscheduleSelf(mNextFrame);
        scheduleNext();
    }

    private void pause() {
        mRunning = false;
        unscheduleSelf(mNextFrame);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Shown: runs if started (or auto play is on); hidden: pauses. A background drawable is not told
     * when it is first shown, so draw() also starts an auto play animation.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            if ((mWanted || (mAutoPlay && !mStopped)) && (!mRunning || restart || changed)) {
                resume();
            }
        } else {
            pause();
        }
        return changed;
    }

    /** Stops the animation and frees the decoder; the drawable then draws nothing. */
    public void recycle() {
        stop();
        mRecycled = true;
        mDecoder.clear();
        mCurrentFrame = null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mRecycled || mCurrentFrame == null || mCurrentFrame.isRecycled()) {
            return;
        }
        if (!mRunning && isVisible() && (mWanted || (mAutoPlay && !mStopped))) {
            resume();
        }
        mDstRect.set(getBounds());
        canvas.drawBitmap(mCurrentFrame, null, mDstRect, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mDecoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDecoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    @Override
    public boolean isImageValid() {
        return !mRecycled && mCurrentFrame != null;
    }

    /** Frames and buffers are plain allocations, left to the garbage collector. */
    private static class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
