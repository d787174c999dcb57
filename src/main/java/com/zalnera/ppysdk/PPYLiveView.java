/*
 * Preview view that adds nothing to PPCameraView and passes each of the three standard view
 * constructors straight through.
 */
package com.zalnera.ppysdk;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnera.magicsdk.PPCameraView;

/**
 * 显示视频画面的自定义View
 *
 */
public class PPYLiveView extends PPCameraView {

  public PPYLiveView(Context context) {
    super(context);
  }

  public PPYLiveView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PPYLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

}
