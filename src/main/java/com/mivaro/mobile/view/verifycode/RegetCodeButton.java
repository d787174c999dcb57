/*
 * Turns a button into a resend countdown. startCount posts a Runnable on a Handler that ticks once
 * per second. While counting, the button is disabled and shows the remaining seconds plus a
 * postfix text. At zero it restores the after-time text, the enabled state and the enabled color.
 * Texts, colors and the start count come from setAttributeBundle and the setters, so set them
 * before counting. stopCount cancels the ticks and restores the finished state at once.
 */
package com.mivaro.mobile.view.verifycode;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.Button;

public class RegetCodeButton extends Button {
	private int countTimes;
	private int remainTime;
	/**
	 * The Handler is created with the constructing thread's Looper, so every tick runs on that
	 * thread.
	 */
	private Handler handler = new Handler();
    private static final int SECONDS = 1000;
	private String mTimingPostFixText;
	private String mAfterTimeText;
	private OnCountDownSwitcher mOnCountDownSwitcher;
	@ColorInt
	private int mTimeEnableColor;
	@ColorInt
	private int mTimeUnEnableColor;
	private CountDownListener listener;
	private int totalTime = 0;// 总耗时
	private int frequency = 1;// 次数
	private int getAgainColor = 0;// 点击后显示的颜色

	public RegetCodeButton(Context context) {
		super(context);
		init(context);
	}

	public RegetCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RegetCodeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setFrequency(int f) {
		frequency = f;
	}

	/**
	 * Each run reports remainTime to the switcher first. With a start of 3, the switcher receives
	 * 3, 2, 1 and then 0, about three seconds after startCount.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (mOnCountDownSwitcher != null) {
				mOnCountDownSwitcher.onChange(remainTime);
			}
			if (remainTime == 0) {
				RegetCodeButton.this.setText(mAfterTimeText);
				RegetCodeButton.this.setEnabled(true);
				 // A color value of 0 is treated as unset and replaced by a fixed fallback color.
				 if (mTimeEnableColor != 0) {
                     RegetCodeButton.this.setTextColor(mTimeEnableColor);
                 } else {
                     RegetCodeButton.this.setTextColor(Color.parseColor("#FF5500"));
                 }

			} else {
				RegetCodeButton.this.setText(Integer.toString(remainTime)+ mTimingPostFixText);
				remainTime--;
				RegetCodeButton.this.setEnabled(false);
                if (mTimeUnEnableColor != 0) {
                    RegetCodeButton.this.setTextColor(mTimeUnEnableColor);
                } else {
                    RegetCodeButton.this.setTextColor(Color.parseColor("#CCCCCC"));
                }
                // The Runnable reposts itself until remainTime reaches 0; the zero branch posts
                // nothing, which ends the cycle.
                handler.postDelayed(this, SECONDS);
			}
		}
	};

	private void init(Context context) {
	}

	/**
	 * 开始重新计时
	 */
	public void startCount() {
		// A count of 0, which is the initial value, becomes 60 and is kept for later starts.
		if (countTimes==0){
			countTimes = 60;
		}
		remainTime = countTimes;
		// Removing any pending tick first stops a restart from running two countdown chains at
		// once.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 0);
	}

	/**
	 * 停止重新计时
	 */
	public void stopCount() {
		// This clears every pending callback and message on this handler, not only the countdown
		// tick.
		handler.removeCallbacksAndMessages(null);
		this.setText(mAfterTimeText);
		RegetCodeButton.this.setEnabled(true);
		if (mTimeEnableColor != 0) {
            RegetCodeButton.this.setTextColor(mTimeEnableColor);
        } else {
            RegetCodeButton.this.setTextColor(Color.parseColor("#FF5500"));
        }
	}


	/**
	 * 设置一次发送的时间
	 */
	public void setTime(int ms) {
		totalTime = ms;
	}

	/**
	 * 设置文本未过期前的颜色
	 */
	public void setGetAgainColor(int color) {
		getAgainColor = color;
	}



    public void setAttributeBundle(Bundle attributeBundle) {
        // A null bundle changes nothing. Each missing key falls back to its default, and a
        // countTimes of 0 still becomes 60 when counting starts.
        if (attributeBundle != null) {
            mAfterTimeText = attributeBundle.getString("mAfterTimeText", "重发验证码");
            mTimingPostFixText = attributeBundle.getString("mTimingPostFixText", "秒后重新获取");
            mTimeEnableColor = attributeBundle.getInt("mTimeEnableColor", Color.parseColor("#FF5500"));
            mTimeUnEnableColor = attributeBundle.getInt("mTimeUnEnableColor", Color.parseColor("#CCCCCC"));
            countTimes = attributeBundle.getInt("countTimes", 60);
        }
    }



	public void setTimeEnableColor(int mTimeEnableColor) {
        this.mTimeEnableColor = mTimeEnableColor;
    }

	public void setTimeUnEnableColor(int mTimeUnEnableColor) {
        this.mTimeUnEnableColor = mTimeUnEnableColor;
    }


	public interface OnCountDownSwitcher {
		void onChange(int second);
	}

    public void setOnCountDownSwitcher(OnCountDownSwitcher onCountDownSwitcher) {
        mOnCountDownSwitcher = onCountDownSwitcher;
    }

    public interface CountDownListener {
		void countDownFinished(int second);

		void countDownTwentyFinished(int second);
	}

	public void setCountDownListener(CountDownListener listener) {
		this.listener = listener;
	}

    protected void setTimingPostFixText(String timingPostFixText) {
        mTimingPostFixText = timingPostFixText;
    }
}
