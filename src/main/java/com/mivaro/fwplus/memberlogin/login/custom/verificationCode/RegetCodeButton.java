/*
 * A countdown button for re-requesting a verification code. Its logic matches RegetCdButton, but
 * the seconds suffix comes from a string resource and the counting color is grey_secound.
 * startCount posts a Runnable that ticks once a second on a Handler. Each tick shows the remaining
 * seconds with the button disabled. At zero the button is re-enabled with the re-get text and
 * color, and the listener is told. Color, frequency and listener are read on each tick, while
 * setTime only affects the next startCount and the 20-second check. stopCount drops the pending
 * tick and resets the button silently.
 */
package com.mivaro.fwplus.memberlogin.login.custom.verificationCode;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.mivaro.fwplus.R;

public class RegetCodeButton extends Button {

    /**
     * 倒计时毫秒值，秒
     */
    private static final int SECONDS = 1000;

    /**
     * 总共的时间数量
     */
    private int totalTime = 0;

    /**
     * 剩余的倒计时时间
     */
    private int remainTime;

    /**
     * Handler() uses the Looper of the thread constructing the view, so all ticks run on that
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * 默认为1，短信第一次发送
     */
    private int frequency = 1;

    /**
     * 点击，重新获取验证码颜色
     */
    private int getAgainColor = 0;

    /**
     * May stay null; every callback site checks for null first.
     */
    private CountDownListener listener;

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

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

    private void init(Context context) {

    }

    /**
     * 每秒刷新一次倒计时显示，结束时恢复为可重新获取状态
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // When zero is reached, no new post is made, which stops the countdown until
            // startCount runs again.
            if (remainTime == 0) {
                setText(getResources().getString(R.string.login_reget_checkcode));
                setEnabled(true);
                // A zero getAgainColor selects the default color resource; a nonzero value is
                // treated as a color state list resource id.
                if (getAgainColor != 0) {
                    setTextColor(getResources().getColorStateList(getAgainColor));
                } else {
                    setTextColor(getResources().getColorStateList(R.color.pub_login_color_twenty_one));
                }
                if (listener != null) {
                    listener.countDownFinished(frequency);
                }
            } else {
                // The number is the value before this tick's decrement, so with totalTime 90 the
                // text runs from 90 down to 1 followed by the localized seconds suffix.
                setText(Integer.toString(remainTime) + getResources().getString(R.string.myebuy_app_time_second));
                // The difference hits 20 on the 21st tick, when remainTime is 70 for a 90-second
                // count. For totalTime of 20 or less the branch never sees the difference reach
                // 20, so this callback does not fire.
                if (listener != null && totalTime - remainTime == 20) {
                    listener.countDownTwentyFinished(frequency);
                }
                remainTime--;
                setEnabled(false);
                setTextColor(getResources().getColorStateList(R.color.grey_secound));
                handler.postDelayed(this, SECONDS);
            }

        }

    };

    /**
     * 开始倒计时
     */
    public void startCount() {

        // Zero stands for unset, and 90 is stored into totalTime itself, so subsequent starts
        // reuse 90 unless setTime is called.
        if (totalTime == 0) {
            totalTime = 90;
        }
        remainTime = totalTime;
        // The first tick comes one second later, so with 90 the display runs 90 down to 1 and
        // re-enables at 91 s. Each call restarts the single tick chain.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, SECONDS);
    }

    /**
     * 停止定时
     */
    public void stopCount() {
        // Removing with a null token clears every pending item on this private handler, which only
        // ever holds the tick Runnable; no listener callback is made.
        handler.removeCallbacksAndMessages(null);
        setText(getResources().getString(R.string.login_reget_checkcode));
        setEnabled(true);
        if (getAgainColor != 0) {
            setTextColor(getResources().getColorStateList(getAgainColor));
        } else {
            setTextColor(getResources().getColorStateList(R.color.pub_login_color_twenty_one));
        }
    }

    /**
     * 控件设置总共倒计时时间
     *
     * @param second
     */
    public void setTime(int second) {
        // Takes effect at the next startCount; during a running count it only moves the point at
        // which countDownTwentyFinished fires.
        totalTime = second;
    }

    /**
     * 设置重新获取验证码颜色
     *
     * @param color
     */
    public void setGetAgainColor(int color) {
        this.getAgainColor = color;
    }

    /**
     * Each method is passed the current frequency, which defaults to 1 and changes only through
     * setFrequency.
     */
    public interface CountDownListener {

        /**
         * 倒计时结束
         */
        void countDownFinished(int frequency);

        /**
         * 倒计时运行二十秒
         */
        void countDownTwentyFinished(int frequency);
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;

    }

}
