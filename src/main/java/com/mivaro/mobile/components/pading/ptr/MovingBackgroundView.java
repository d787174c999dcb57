/*
 * Animates an endlessly scrolling background by drawing two bitmaps side by side, or one above the
 * other when isVertical is set, and shifting them by step pixels on every draw. start() launches a
 * thread that calls postInvalidate no more often than about every 50 ms until stop() clears the
 * run flag. Each onDraw advances the offset, so the scrolling speed follows the draw rate.
 * onSizeChanged rescales both bitmaps to the view size because the drawing rectangles are in view
 * pixels.
 */
package com.mivaro.mobile.components.pading.ptr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.components.R;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class MovingBackgroundView extends View implements Runnable {
    private boolean isVertical = false;
    private int step = 10;
    /**
     * Current offset in pixels, from 0 up to the width or height; it wraps to 0 on reaching that
     * size.
     */
    private int scroll = 0;
    private int mWidth;
    private int mHeight;

    /**
     * Static, so it is shared by every instance: stop() on any one view ends the loops of all
     * threads started by start().
     */
    private static boolean RUN = false;

    private int framesCount = 0;
    private int framesCountAvg = 0;
    private long framesTimer = 0;
    private Paint fpsPaint = new Paint();
    private long timePrevFrame = 0;

    private Bitmap mBackground;
    private Bitmap mBackgroundMirror;

    private Rect mRectFrom;
    private Rect mRectTo;

    private Rect mMirrorRectFrom;
    private Rect mMirrorRectTo;

    private long timeNow;
    private long timeDelta;
    private long now;
    /**
     * Flips each time the offset wraps, so the bitmap that was sliding in becomes the leading one
     * and the pair alternates without a jump.
     */
    private boolean reverseBackroundFirst;

    public MovingBackgroundView(Context context) {
        super(context);
        init();
    }

    public MovingBackgroundView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MovingBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {

        fpsPaint.setColor(Color.BLACK);

        mBackground = BitmapFactory.decodeResource(getResources(),
                R.drawable.cpt_ptr_car_back1);

        mBackgroundMirror = BitmapFactory.decodeResource(getResources(),
                R.drawable.cpt_ptr_car_back2);

        mRectFrom = new Rect();
        mRectTo = new Rect();

        mMirrorRectFrom = new Rect();
        mMirrorRectTo = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isVertical) {
            // With height 200 and scroll 50, rows 0 to 150 of the leading bitmap fill rows 50 to
            // 200 and rows 150 to 200 of the other fill rows 0 to 50, so the picture moves down.
            mRectFrom.set(0, 0, mWidth, mHeight - scroll);
            mRectTo.set(0, scroll, mWidth, mHeight);

            mMirrorRectFrom.set(0, mHeight - scroll, mWidth, mHeight);
            mMirrorRectTo.set(0, 0, mWidth, scroll);

            if (!reverseBackroundFirst) {
                canvas.drawBitmap(mBackground, mRectFrom, mRectTo, null);
                canvas.drawBitmap(mBackgroundMirror, mMirrorRectFrom,
                        mMirrorRectTo, null);
            } else {
                canvas.drawBitmap(mBackground, mMirrorRectFrom,
                        mMirrorRectTo, null);
                canvas.drawBitmap(mBackgroundMirror, mRectFrom,
                        mRectTo, null);
            }

            scroll += step;

            if (scroll >= mHeight) {
                scroll = 0;
                reverseBackroundFirst = !reverseBackroundFirst;
            }
        } else {
            // With width 100 and scroll 30, columns 30 to 100 of the leading bitmap fill columns 0
            // to 70 and columns 0 to 30 of the other fill columns 70 to 100, so the picture moves
            // left by step each frame.
            mRectFrom.set(scroll, 0, mWidth, mHeight);
            mRectTo.set(0, 0, mWidth - scroll, mHeight);

            mMirrorRectFrom.set(0, 0, scroll, mHeight);
            mMirrorRectTo.set(mWidth - scroll, 0, mWidth, mHeight);

            if (!reverseBackroundFirst) {
                canvas.drawBitmap(mBackground, mRectFrom, mRectTo, null);
                canvas.drawBitmap(mBackgroundMirror,
                        mMirrorRectFrom, mMirrorRectTo, null);

            } else {
                canvas.drawBitmap(mBackground, mMirrorRectFrom,
                        mMirrorRectTo, null);
                canvas.drawBitmap(mBackgroundMirror, mRectFrom, mRectTo, null);
            }

            scroll += step;

            if (scroll >= mWidth) {
                scroll = 0;
                reverseBackroundFirst = !reverseBackroundFirst;
            }
        }

        // Counts draws and, once more than 1000 ms have passed since the last window, stores the
        // count in framesCountAvg and restarts it.
        now = System.currentTimeMillis();
        framesCount++;
        if (now - framesTimer > 1000) {
            framesTimer = now;
            framesCountAvg = framesCount;
            framesCount = 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        if (SuningLog.logEnabled) {
            SuningLog.e("MovingBackgroundView", "onSizeChanged---(" + w + "," + h + ")");
        }

        // A zero size keeps the previously decoded bitmaps; until a real size arrives, mWidth and
        // mHeight are 0, so onDraw wraps the offset on every frame.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Scale the backgrounds to the view size
        mBackground = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.cpt_ptr_car_back1), w, h, true);
        // Source rects are in view pixels, so both bitmaps must match the view size. Each size
        // change rescales from the original resources.
        mBackgroundMirror = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.cpt_ptr_car_back2), w, h,
                true);
    }

    @Override
    public void run() {
        while (RUN) {
            timeNow = System.currentTimeMillis();
            timeDelta = timeNow - timePrevFrame;
            // Paces frames to about 50 ms apart; the first pass, with timePrevFrame still 0, does
            // not sleep.
            if (timeDelta < 50) {
                try {
                    Thread.sleep(50 - timeDelta);
                } catch (InterruptedException e) {
                    // An interrupt clears the run flag, so the loop posts one last invalidate and
                    // then exits.
                    stop();
                    if (SuningLog.logEnabled) {
                        SuningLog.e("MovingBackgroundView", e);
                    }
                }
            }
            timePrevFrame = System.currentTimeMillis();
            postInvalidate();
        }
    }

    public void start() {
        RUN = true;
        // Each call starts a new thread; calling start twice without stop leaves two loops posting
        // invalidations.
        new Thread(this).start();
    }

    public void stop() {
        RUN = false;
    }
}
