// Stand-in for the camera/beauty SDK's preview view (com.zalnera.magicsdk, not available): a plain
// view the preview would be drawn into.
package com.zalnera.magicsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PPCameraView extends FrameLayout {

    public PPCameraView(Context context) {
        super(context);
    }

    public PPCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
