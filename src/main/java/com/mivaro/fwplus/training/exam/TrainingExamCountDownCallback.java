/*
 * Receives each countdown tick with the milliseconds left, followed by one finish call.
 */
package com.mivaro.fwplus.training.exam;

/***
 * @desc 考试倒计时回调
 */
public interface TrainingExamCountDownCallback {

    public void onTimerTick(long millisUntilFinished);

    public void onTimerFinish();

}
