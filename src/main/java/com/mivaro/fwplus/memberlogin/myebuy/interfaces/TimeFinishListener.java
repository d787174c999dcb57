/*
 * Callback interface whose single method receives an int position.
 */
package com.mivaro.fwplus.memberlogin.myebuy.interfaces;

public interface TimeFinishListener {


    void onFinish(int position);
}
