/*
 * Bridge object for page script whose goToWork method forwards to
 * IJsForTrainingExam.goMainActivity, so the name the script sees differs from the interface
 * method.
 */
package com.mivaro.fwplus.training.exam;

import android.webkit.JavascriptInterface;

/***
 * @desc 返回首页的方法
 */
public class JSForTrainingGoMain {
    private IJsForTrainingExam mContext;

    public JSForTrainingGoMain(IJsForTrainingExam context) {
        this.mContext = context;
    }

    /***
     * @desc h5返回首页的方法
     */
    @JavascriptInterface
    public void goToWork() {
        mContext.goMainActivity();
    }

}
