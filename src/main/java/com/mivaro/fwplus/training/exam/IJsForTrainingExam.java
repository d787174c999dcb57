package com.mivaro.fwplus.training.exam;

/***
 * @desc 提供给js的接口
 */
public interface IJsForTrainingExam {

    /***
     * @desc 返回首页
     */
    public void goMainActivity();

    /***
     * @desc 返回培训列表页面
     */
    public void goBackTrainingStudy();
}
