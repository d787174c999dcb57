/*
 * Shows the study images full screen in immersive mode, starting at the position passed in by the
 * fragment. It tracks the page the user swipes to and, when closed by its button or the back key,
 * returns that position as the result so the fragment's pager can jump to it.
 */
package com.mivaro.fwplus.training.study;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.training.adapter.TrainingStudyViewPagerAdapter;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.ArrayList;

/**
 * 培训详情 学习 全屏显示图片 Activity
 */

public class TrainingStudyFullScreenActivity extends BaseActivity {
    /**
     * Starts as the "position" extra, follows every page selection, and is sent back as the
     * result.
     */
    private int mPosition;
    /**
     * Null if the caller did not add the "studyUrlList" extra.
     */
    private ArrayList<String> mStudyUrlList;

    private Button mToNarrowScreenButton;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the intent before initView runs, because the adapter and the starting page need
        // mPosition and mStudyUrlList.
        init();
        setContentView(R.layout.activity_training_study_full_screen);
        initView();
    }

    public void init() {
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mPosition = intent.getIntExtra("position",0);
        mStudyUrlList = intent.getStringArrayListExtra("studyUrlList");
        FWPlusLog.d(this, "学习全屏界面获取 Intent 数据：\nmPosition = " + mPosition + "\nmStudyUrlList = " + mStudyUrlList);
    }

    private void initView() {
        mToNarrowScreenButton = (Button) findViewById(R.id.training_study_full_show_img_btn);
        mToNarrowScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result has to be set before finish so the fragment receives the last viewed
                // position.
                setResult();
                finish();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.training_study_show_image_viewpager);
        TrainingStudyViewPagerAdapter trainingStudyViewPagerAdapter = new TrainingStudyViewPagerAdapter(this, mStudyUrlList);
        mViewPager.setAdapter(trainingStudyViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                FWPlusLog.d(this, "学习界面全屏模块浏览第 " + position + " 张图片");
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Jumps to the starting image without a scroll animation.
        mViewPager.setCurrentItem(mPosition);
    }

    /**
     * No-argument helper that stores mPosition under the "position" key read by the fragment's
     * onActivityResult, with RESULT_OK.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("position", mPosition);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Going back also returns the current position, not just the narrow-screen button.
        setResult();
        return super.onBackKeyPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are applied again each time the window regains focus, since the system
        // can clear them in between. IMMERSIVE_STICKY needs KITKAT or later.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏虚拟按钮
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }
}
