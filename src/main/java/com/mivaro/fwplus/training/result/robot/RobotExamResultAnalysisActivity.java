/*
 * Pages through the per-question analysis of an exam result that arrives as a JSON string extra.
 * On first use it shows a one-time guide overlay, and a tap on the overlay records that it has
 * been seen.
 */
package com.mivaro.fwplus.training.result.robot;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;

import com.google.gson.Gson;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.training.bean.robot.ExamResultDetailBean;

public class RobotExamResultAnalysisActivity extends BaseActivity {

    /**
     * Intent extra key whose value is an ExamResultDetailBean.ResultDetail serialised with Gson.
     */
    public static final String RESULT_DATA = "result_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.robot_exam_activity_result_analysis, true);
        setSatelliteMenuVisible(false);
        showTitleLine(true);
        setHeaderTitle("考试分析");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        String resultData = getIntent().getStringExtra(RESULT_DATA);
        Gson gson = new Gson();
        // A missing extra leaves resultDetail null, and then the pager gets no adapter at all.
        ExamResultDetailBean.ResultDetail resultDetail = gson.fromJson(resultData, ExamResultDetailBean.ResultDetail.class);
        if (resultDetail != null) {
            boolean hasShowGuide = FWPlusSP.getInstance().getPreferencesVal("robot_exam_analysis_guide", false);
            // The seen flag is written only when the guide is tapped. Leaving the screen without
            // tapping shows the guide again next time.
            if (!hasShowGuide) {
                ViewStub guideViewStub = (ViewStub) findViewById(R.id.guideView);
                // inflate replaces the stub with the guide layout, so it happens at most once per
                // onCreate.
                View guideView = guideViewStub.inflate();
                if (guideView != null) {
                    guideView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FWPlusSP.getInstance().putPreferencesVal("robot_exam_analysis_guide", true);
                            v.setVisibility(View.GONE);
                        }
                    });
                }
            }

            // Keeps up to three pages on each side of the current one alive instead of
            // re-inflating them while swiping.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(new ResultAnalysisAdapter(this, resultDetail.getAnswerInfoDTOS()));
        }

    }
}
