/*
 * Draws a full-size rectangle that shrinks from both sides toward the centre as progress rises.
 * Its colour depends on two flags: with isRemove false it uses the translucent paint, and with
 * isRemove true it uses the progress paint, whose colour switches on isRelease.
 */
package com.mivaro.yunxin.fwchat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

public class VideoProcessView extends View{

    private static final String TAG = "VideoProcessView";

    private Paint mProgressPaint;

    private int mMax;

    private int mProgress;

    private Paint mRemovePaint;

    private boolean isRemove;

    private boolean isRelease;

    private int normalColor;

    private int releaseColor;

    public VideoProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        this.mProgressPaint = new Paint();
        this.mRemovePaint = new Paint();
        this.normalColor = getResources().getColor(R.color.tab_selected);
        this.releaseColor = getResources().getColor(R.color.release_color);
        this.mProgressPaint.setColor(normalColor);
        this.mProgressPaint.setStyle(Paint.Style.FILL);
        this.mRemovePaint.setColor(getResources().getColor(R.color.translucent_background));
        this.mRemovePaint.setStyle(Paint.Style.FILL);

        setBackgroundColor(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Progress becomes a fraction of the width, truncated, and is split evenly between the two
        // ends. For width 1000, max 100 and progress 40, the length is 400, space is 200, and the
        // rectangle runs from 200 to 800. When progress equals max, the rectangle has zero width.
        int progressLength = (int) (mProgress / (mMax *1.0f) * width);
        YunTaiLog.i(TAG, "progressLength progressLength = " + progressLength + ",width = " + width + ",mProgress = " + mProgress + ",mMax = " + mMax );
        int space = mProgress == 0 ? 0 : progressLength / 2;
        YunTaiLog.i(TAG, "progressLength space = " + space + ",isRemove = " + isRemove );
        mProgressPaint.setColor(isRelease ? releaseColor : normalColor);
        if (space == 0){
            canvas.drawRect(0, 0, width , height, isRemove ? mProgressPaint : mRemovePaint);
        }else {
            canvas.drawRect(space, 0, width - space , height, isRemove ? mProgressPaint : mRemovePaint);
        }

        canvas.restore();
    }

    /**
     * Only setProgress calls invalidate. setMax, setRemove and setRelease take effect at the next
     * redraw, so set them before setProgress.
     */
    public void setMax(int max){
        this.mMax = max;
    }

    public void setProgress(int progress){
        this.mProgress = progress;
        invalidate();
    }

    public int getProgress(){
        return mProgress;
    }

    public void setRemove(boolean isRemove){
        this.isRemove = isRemove;
    }

    public void setRelease(boolean release){
        this.isRelease = release;
    }

    public boolean isRelease(){
        return isRelease;
    }
}
