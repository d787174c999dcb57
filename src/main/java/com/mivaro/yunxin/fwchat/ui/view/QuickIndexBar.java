/*
 * Draws the 27 index entries, A to Z and #, in equal-height rows down its full height and maps
 * touches to those rows. On a press or drag it reports a letter only when the touched row differs
 * from the last one reported. Any other action clears that memory, so the next press reports
 * again. A second listener, if set, receives every raw touch event before this handling.
 */
package com.mivaro.yunxin.fwchat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧字母索引条：按下或滑动到某个字母时回调 onUpdate
 */
public class QuickIndexBar extends View {

    /**
     * Order matters: drawing and touch mapping both use positions in this array.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Last reported row, or -1 once the touch has ended; it suppresses repeat callbacks while the
     * finger stays on one letter.
     */
    private int mTouchIndex = -1;

    private OnLetterUpdateListener mLetterListener;

    private OnCustomTouchEventListener mTouchListener;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 540 px tall bar gives 20 px per row, and row 0 is centred at y 10.
        float cellHeight = getHeight() * 1f / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            float y = cellHeight * i + cellHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchListener != null) {
            mTouchListener.onTouch(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int height = getHeight();
                // Example: with height 540, a touch at y 215 gives 215*27/540 = 10.75, which
                // truncates to 10, the letter K. Values outside 0..26, such as from dragging far
                // past an edge, are skipped. A bar not yet laid out gives -1 and reports nothing.
                int index = height <= 0 ? -1 : (int) (event.getY() * LETTERS.length / height);
                if (index >= 0 && index < LETTERS.length && index != mTouchIndex) {
                    mTouchIndex = index;
                    if (mLetterListener != null) {
                        mLetterListener.onUpdate(LETTERS[index]);
                    }
                }
                break;
            default:
                // Up, cancel and any other action clear the last row, so pressing the same letter
                // again reports it.
                mTouchIndex = -1;
                break;
        }
        // Returning true for every event keeps the following move and up events coming to this
        // view.
        return true;
    }

    public void setOnLetterUpdateListener(OnLetterUpdateListener listener) {
        mLetterListener = listener;
    }

    public void setOnCustomTouchEventListener(OnCustomTouchEventListener listener) {
        mTouchListener = listener;
    }

    public interface OnLetterUpdateListener {
        void onUpdate(String letter);
    }

    public interface OnCustomTouchEventListener {
        void onTouch(MotionEvent event);
    }
}
