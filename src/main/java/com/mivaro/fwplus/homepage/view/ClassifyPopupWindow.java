/*
 * Grid popup of HomeTask.SkillDetail entries, filled by callers through setData before showing.
 */
package com.mivaro.fwplus.homepage.view;

import android.content.Context;

import com.mivaro.fwplus.homepage.HomeTask;

public class ClassifyPopupWindow extends BasePopupWindow<HomeTask.SkillDetail> {
    public ClassifyPopupWindow(Context context) {
        super(context);
    }
}
