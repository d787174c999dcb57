/*
 * Draws an endless scrolling background by placing two bitmaps edge to edge and shifting them by
 * one step per frame. start launches a thread that runs run, which calls postInvalidate at most
 * once every 50 ms. Each resulting onDraw paints both bitmaps at the current offset and then
 * advances the offset. onSizeChanged rescales both bitmaps to the view size, so source and
 * destination rectangles use the same pixel coordinates. stop clears the shared flag and the
 * thread reference, which ends the loop.
 */
package com.mivaro.mobile.ucwv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.R;

public class MovingBackgroundView extends View implements Runnable {

    private Bitmap mBackground;
    private Bitmap mBackgroundMirror;
    private Rect mRectFrom;
    private Rect mRectTo;
    private Rect mMirrorRectFrom;
    private Rect mMirrorRectTo;
    private int mWidth;
    private int mHeight;

    private boolean isVertical = false;
    private int step = 10;
    /**
     * Selects which bitmap leads. It flips each time the offset wraps, so the two images keep
     * alternating.
     */
    private boolean reverseBackroundFirst;
    /**
     * The offset in pixels. It runs from 0 up to just below the width or the height.
     */
    private int scroll = 0;

    private int framesCount = 0;
    private int framesCountAvg = 0;
    private long framesTimer = 0;
    private Paint fpsPaint = new Paint();
    private long timePrevFrame = 0;
    private long timeNow, timeDelta;

    private long now;

    /**
     * This flag is static, so calling start or stop on any instance changes it for every
     * instance's loop.
     */
    private static volatile boolean RUN = false;

    /**
     * A loop keeps running only while its thread is the one stored here. A newer start or a stop
     * therefore retires the old thread.
     */
    private volatile Thread mThread;

    public MovingBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MovingBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovingBackgroundView(Context context) {
        super(context);
        init();
    }

    private void init() {

        fpsPaint.setColor(Color.BLACK);

        // Decode images into Bitmap objects
        mBackground = BitmapFactory.decodeResource(
                getResources(), R.drawable.ucwv_bg_ptr_back1);
        // These unscaled decodes are replaced as soon as the view gets a non-zero size.
        mBackgroundMirror = BitmapFactory.decodeResource(getResources(), R.drawable.ucwv_bg_ptr_back2);

        mRectFrom = new Rect();
        mRectTo = new Rect();
        mMirrorRectFrom = new Rect();
        mMirrorRectTo = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isVertical) {
            // With height 100 and scroll 30, source y 0..70 is drawn at 30..100 and source y
            // 70..100 is drawn at 0..30, so the image moves down.
            mRectFrom.set(0, 0, mWidth, mHeight - scroll);
            mRectTo.set(0, scroll, mWidth, mHeight);

            mMirrorRectFrom.set(0, mHeight - scroll, mWidth, mHeight);
            mMirrorRectTo.set(0, 0, mWidth, scroll);

            if (!reverseBackroundFirst) {
                canvas.drawBitmap(mBackground, mRectFrom, mRectTo, null);
                canvas.drawBitmap(mBackgroundMirror, mMirrorRectFrom, mMirrorRectTo, null);
            } else {
                canvas.drawBitmap(mBackground, mMirrorRectFrom, mMirrorRectTo, null);
                canvas.drawBitmap(mBackgroundMirror, mRectFrom, mRectTo, null);
            }

            if ((scroll += step) >= mHeight) {
                scroll = 0;
                reverseBackroundFirst = reverseBackroundFirst ? false : true;
            }
        } else {
            // With width 100 and scroll 30, source x 30..100 of the leading bitmap is drawn at
            // 0..70, and source x 0..30 of the other bitmap is drawn at 70..100. The image
            // therefore moves left by step pixels per frame.
            mRectFrom.set(scroll, 0, mWidth, mHeight);
            mRectTo.set(0, 0, mWidth - scroll, mHeight);

            mMirrorRectFrom.set(0, 0, scroll, mHeight);
            mMirrorRectTo.set(mWidth - scroll, 0, mWidth, mHeight);

            if (!reverseBackroundFirst) {
                canvas.drawBitmap(mBackground, mRectFrom, mRectTo, null);
                canvas.drawBitmap(mBackgroundMirror, mMirrorRectFrom, mMirrorRectTo, null);
            } else {
                canvas.drawBitmap(mBackground, mMirrorRectFrom, mMirrorRectTo, null);
                canvas.drawBitmap(mBackgroundMirror, mRectFrom, mRectTo, null);
            }

            // When the offset reaches the width, for example after ten steps of 10 on a 100-pixel
            // view, it wraps to 0. The other bitmap then takes the lead, so the seam keeps
            // travelling.
            if ((scroll += step) >= mWidth) {
                scroll = 0;
                reverseBackroundFirst = reverseBackroundFirst ? false : true;
            }
        }

        // Counting FPS
        now = System.currentTimeMillis();
        framesCount++;
        // framesCountAvg holds the number of frames drawn during the last window of just over one
        // second.
        if (now - framesTimer > 1000) {
            framesTimer = now;
            framesCountAvg = framesCount;
            framesCount = 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        SuningLog.e("MovingBackgroundView", "onSizeChanged---(" + w + "," + h + ")");
        // Rescaling is skipped for zero sizes because createScaledBitmap rejects non-positive
        // dimensions.
        if (w > 0 && h > 0) {
            mBackground = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.ucwv_bg_ptr_back1), w, h, true);
            mBackgroundMirror = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.ucwv_bg_ptr_back2), w, h, true);
        }
    }

    public void run() {
        while (RUN && Thread.currentThread() == mThread) {
            // limit max FPS
            timeNow = System.currentTimeMillis();
            timeDelta = timeNow - timePrevFrame;
            // Caps the rate at about 20 frames per second. If the last frame was 20 ms ago, the
            // thread sleeps for 30 ms.
            if (timeDelta < 50) {
                try {
                    Thread.sleep(50 - timeDelta);
                } catch (InterruptedException e) {
                    // An interrupt stops the loop. One more postInvalidate still runs before the
                    // loop condition is checked again.
                    stop();
                    SuningLog.e("MovingBackgroundView", e);
                }
            }

            timePrevFrame = System.currentTimeMillis();
            // postInvalidate is used because this loop runs off the main thread. onDraw then runs
            // on the UI thread.
            postInvalidate();
        }
    }

    public void start() {
        RUN = true;
        mThread = new Thread(this);
        mThread.start();
    }

    public void stop() {
        RUN = false;
        mThread = null;
    }
}
