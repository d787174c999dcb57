/*
 * Bridge object for page script; its one method forwards to goBackTrainingStudy on the
 * IJsForTrainingExam passed in.
 */
package com.mivaro.fwplus.training.exam;

import android.webkit.JavascriptInterface;

/***
 * @desc 返回培训列表的方法
 */
public class JSForBackTrainingStudy {
    private IJsForTrainingExam mContext;

    public JSForBackTrainingStudy(IJsForTrainingExam context) {
        this.mContext = context;
    }

    /***
     * @desc h5返回培训列表的方法
     */
    @JavascriptInterface
    public void goBackTrainingStudy() {
        mContext.goBackTrainingStudy();
    }

}
