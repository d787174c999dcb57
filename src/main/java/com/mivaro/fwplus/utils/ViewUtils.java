/*
 * Changes a view's visibility only when it differs, ignoring a null view.
 */
package com.mivaro.fwplus.utils;

import android.view.View;

public class ViewUtils {

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
