/*
 * Grid popup holding three fixed recruitment choices built in its constructor. Each entry's id is
 * one of the TASK_TYPE string codes, which HomeOptionView passes to the presenter when that entry
 * is picked.
 */
package com.mivaro.fwplus.homepage.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RecruitPopupWindow extends BasePopupWindow<BasePopupWindow.TextContent> {

    public RecruitPopupWindow(Context context) {
        super(context);
        setData(generateRecruitData());
    }

    private List<TextContent> generateRecruitData() {
        ArrayList<TextContent> data = new ArrayList<>();
        data.add(new RecruitData("全部招募", RecruitData.TASK_TYPE_ALL));
        data.add(new RecruitData("预约招募", RecruitData.TASK_TYPE_APPOINT));
        data.add(new RecruitData("实时招募", RecruitData.TASK_TYPE_REAL));
        return data;
    }

    /**
     * Non-static inner class created only by this window; getId returns the type code, not a
     * position.
     */
    public class RecruitData implements TextContent {

        public static final String TASK_TYPE_ALL = "2";
        public static final String TASK_TYPE_APPOINT = "1";
        public static final String TASK_TYPE_REAL = "0";

        private String name;
        private String type;

        public RecruitData(String name, String type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public String getText() {
            return name;
        }

        @Override
        public String getId() {
            return type;
        }
    }
}
