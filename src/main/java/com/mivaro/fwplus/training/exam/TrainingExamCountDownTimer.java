/*
 * Adapts CountDownTimer to TrainingExamCountDownCallback: each tick forwards the remaining
 * milliseconds, and the end forwards a finish call.
 */
package com.mivaro.fwplus.training.exam;

import android.os.CountDownTimer;

/***
 * @desc 考试倒计时
 */

public class TrainingExamCountDownTimer extends CountDownTimer {

    private TrainingExamCountDownCallback callback;

    /**
     * Both times are in milliseconds, and callback must be non-null before the first tick.
     */
    public TrainingExamCountDownTimer(long millisInFuture, long countDownInterval, TrainingExamCountDownCallback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        callback.onTimerTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        callback.onTimerFinish();
    }

}
