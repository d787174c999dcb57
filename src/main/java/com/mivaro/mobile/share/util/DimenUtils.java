package com.mivaro.mobile.share.util;

import android.content.Context;

public class DimenUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
