/*
 * Builds its own two children, a full-width hint row and a square 40dp thumb at the left, and
 * moves the thumb by translation under the finger. A touch-down starts a new track; every move,
 * lift or cancel adds a point, and a lift with the thumb at the right end finishes the try.
 * Finishing disables the layout and passes the JSON text with the layout's width, height and track
 * to the listener; refreshToInitStatus resets everything for a new try.
 */
package com.mivaro.mobile.components.view.sliderbutton;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Slide-to-verify bar: the user drags the thumb to the right end. The points of the drag (x, y
 * and the time since the drag began) are collected and handed to the listener as a JSON text,
 * which the login pages send as the slider code.
 */
public class SlidingButtonLayout extends FrameLayout {

    public interface OnFinshDragListener {
        void onFinshDragDone(String collectParamsStr);
    }

    private final TextView mHintView;
    private final View mThumb;
    private OnFinshDragListener mListener;
    /**
     * Each entry is a three-number array [x, y, ms]; a new array replaces it on each touch-down
     * and on reset.
     */
    private JSONArray mTrack = new JSONArray();
    /**
     * uptimeMillis at touch-down, the zero of each point's time; it does not jump when the wall
     * clock is changed.
     */
    private long mDownTime;
    /**
     * The thumb moves by how far the finger has gone from here, not to the finger's position, so
     * the drag can start anywhere on the bar.
     */
    private float mDownX;
    /**
     * Once true, touches are ignored until refreshToInitStatus.
     */
    private boolean mFinished;

    public SlidingButtonLayout(Context context) {
        this(context, null);
    }

    public SlidingButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 40dp in px; the thumb is that size square and the hint row that tall: 120px at density
        // 3.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.parseColor("#eeeeee"));
        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setText("\u2192");
        addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        mThumb = new View(context);
        mThumb.setBackgroundColor(Color.parseColor("#ff6600"));
        addView(mThumb, new LayoutParams(size, size));
    }

    public void setOnFinshDragListener(OnFinshDragListener listener) {
        mListener = listener;
    }

    /**
     * Puts the thumb back to the start so the user can slide again.
     */
    public void refreshToInitStatus() {
        mFinished = false;
        mTrack = new JSONArray();
        mThumb.setTranslationX(0);
        setEnabled(true);
    }

    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down of a new gesture also keeps the rest of that gesture from
        // arriving here.
        if (mFinished || !isEnabled()) {
            return false;
        }
        // The furthest translation that keeps the thumb inside the bar: a 300px bar with a 120px
        // thumb gives 180.
        float maxX = getWidth() - mThumb.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownTime = SystemClock.uptimeMillis();
                mDownX = event.getX();
                mTrack = new JSONArray();
                collect(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped to 0..maxX: with the down at 50 and the finger at 400 in that bar, 350
                // becomes 180; moving left of the down point keeps it at 0.
                mThumb.setTranslationX(Math.max(0, Math.min(maxX, event.getX() - mDownX)));
                collect(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                collect(event);
                // Only a thumb pushed fully to the end counts, even on a cancel; maxX > 0 rules
                // out a bar not yet laid out or no wider than the thumb.
                if (maxX > 0 && mThumb.getTranslationX() >= maxX) {
                    mFinished = true;
                    // Disabling and mFinished both stop further touches, so the listener is called
                    // once per try.
                    setEnabled(false);
                    if (mListener != null) {
                        mListener.onFinshDragDone(buildParams());
                    }
                } else {
                    // A short drag springs back at once, without animation; its track is replaced
                    // at the next touch-down.
                    mThumb.setTranslationX(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void collect(MotionEvent event) {
        JSONArray point = new JSONArray();
        // Coordinates are relative to this layout and truncated to whole pixels.
        point.put((int) event.getX());
        point.put((int) event.getY());
        // Milliseconds since the touch-down, so the down point itself is about 0.
        point.put(SystemClock.uptimeMillis() - mDownTime);
        mTrack.put(point);
    }

    /**
     * The text has the form {"width":w,"height":h,"track":[[x,y,ms],...]}, with width and height
     * read at the moment of finishing.
     */
    private String buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("width", getWidth());
            params.put("height", getHeight());
            params.put("track", mTrack);
        } catch (JSONException e) {
            // values are plain numbers and arrays
        }
        return params.toString();
    }
}
