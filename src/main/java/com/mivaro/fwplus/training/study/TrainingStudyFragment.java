/*
 * Shows one training lesson's study material, either as a video player or as a swipeable image
 * gallery with a horizontal thumbnail strip. init builds the views and asks the presenter for the
 * material. The presenter answers through updateUI for images or updateVideoUI for video, and each
 * forwards the exam code to the host's listener. Page changes from the pager, thumbnail clicks and
 * the full-screen activity's result are reported to the presenter as the furthest page reached.
 * That progress is uploaded on every pause, and the pending query is cancelled when the view is
 * destroyed.
 */
package com.mivaro.fwplus.training.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseFragment;
import com.mivaro.fwplus.custome.PlusVideoView;
import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.adapter.TrainingStudyRecyclerViewAdapter;
import com.mivaro.fwplus.training.adapter.TrainingStudyViewPagerAdapter;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训详情 - 学习 Fragment
 */

public class TrainingStudyFragment extends BaseFragment implements TrainingContract.TrainingStudyView, PlusVideoView.OnFullScreenListener {
    /**
     * Captured in onAttach and used as the context for both image adapters.
     */
    private Context mContext;

    private Button mToFullScreenButton;
    private ViewPager mViewPager;
    private RecyclerView mRecyclerView;
    private TrainingStudyRecyclerViewAdapter mRecyclerViewAdapter;

    /**
     * 培训内容ID
     */
    public static final String LEARN_ID = "learnId";
    /**
     * 技能ID
     */
    public static final String SKILL_ID = "skillId";

    private PlusVideoView mVideoView;
    private View mImageLayout;


    /**
     * Created in onAttach, so it already exists when init starts the query.
     */
    private TrainingContract.TrainingStudyPresenter mPresenter;
    /**
     * RequestCode，全屏页面和收缩页面之间的请求码
     */
    private static final int REQUEST_CODE = 1;


    /**
     * Set only through newInstance and not stored in the arguments, so every use checks it for
     * null.
     */
    private OnUpdateListener mListener;

    /**
     * 视频播放器与非视频播放器界面刷新的监听器
     */
    public interface OnUpdateListener {
        /**
         * 设置页面横屏或者竖屏显示
         * @param isFullScreen 是否全屏显示
         */
        void onScreenChange(boolean isFullScreen);

        /**
         * 更新 考试界面
         * @param schemaCode 考试关键字
         */
        void onUpdateExam(String schemaCode);
    }

    /**
     * 创建 Fragment 实例
     *
     * @param listener 回调监听器
     * @return TrainingStudyFragment
     */
    public static TrainingStudyFragment newInstance(OnUpdateListener listener) {
        // The listener goes straight into the field. The caller must still put LEARN_ID and
        // SKILL_ID into the arguments, because init reads both from getArguments().
        TrainingStudyFragment trainingStudyFragment = new TrainingStudyFragment();
        trainingStudyFragment.mListener = listener;
        return trainingStudyFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The presenter's constructor calls setPresenter back on this view, which does nothing
        // here.
        mPresenter = new TrainingStudyPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_training_study;
    }

    @Override
    public void init() {
        super.init();
        initView();
        // initView runs first so the views exist by the time the asynchronous response calls
        // updateUI or updateVideoUI on the main thread.
        mPresenter.queryLearningUrlList(getArguments().getString(LEARN_ID), getArguments().getString(SKILL_ID));
    }

    private void initView() {
        mToFullScreenButton = (Button) mView.findViewById(R.id.training_study_show_img_btn);
        mImageLayout = mView.findViewById(R.id.imageLayout);
        mVideoView = (PlusVideoView) mView.findViewById(R.id.videoView);
        mVideoView.setOnFullScreenListener(this);
    }

    @Override
    public void updateUI(List<String> learnMaterialsUrlList, String schemaCode) {
        // Image mode. The exam code is forwarded before the list is checked, so the exam view is
        // updated even when there is no material.
        mVideoView.setVisibility(View.GONE);
        mImageLayout.setVisibility(View.VISIBLE);
        if(mListener != null){
            mListener.onUpdateExam(schemaCode);
        }
        // The presenter passes null for an empty list. In that case only the button is hidden, and
        // the ViewPager is never set up, so mViewPager stays null.
        if (learnMaterialsUrlList != null) {
            mToFullScreenButton.setVisibility(View.VISIBLE);
            mToFullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toTrainingStudyFullScreenActivity();
                }

            });
            // The RecyclerView must be built first. The pager's page listener uses mRecyclerView
            // and mRecyclerViewAdapter, and the setCurrentItem call at the end of initViewPager
            // can fire that listener.
            initRecyclerView(learnMaterialsUrlList);
            initViewPager(learnMaterialsUrlList);
        } else {
            FWPlusLog.w(this, "学习资料 为空");
            mToFullScreenButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateVideoUI(String videoUrl, String coverImg, String schemaCode) {
        mVideoView.setVisibility(View.VISIBLE);
        mImageLayout.setVisibility(View.GONE);
        if(mListener != null){
            mListener.onUpdateExam(schemaCode);
        }

        // With an empty URL the player is still shown, but no source is set.
        if (!TextUtils.isEmpty(videoUrl)) {
            mVideoView.setVideoUrl(videoUrl, coverImg);
        }
    }

    @Override
    public void showNetErrorUI(String msg) {
        // The network-error path passes null and a null response passes "", so neither shows a
        // toast. The error layout is shown in every case.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showMessage(msg);
        }
        mView.findViewById(R.id.study_relative_layout).setVisibility(View.VISIBLE);
    }

    /**
     * 初始化 ViewPager
     * @param learnMaterialsUrlList 培训资料图片集
     */
    private void initViewPager(List<String> learnMaterialsUrlList) {
        mViewPager = (ViewPager) mView.findViewById(R.id.training_study_viewpager);
        TrainingStudyViewPagerAdapter trainingStudyViewPagerAdapter = new TrainingStudyViewPagerAdapter(mContext, learnMaterialsUrlList);
        mViewPager.setAdapter(trainingStudyViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                FWPlusLog.d(this, "学习界面大图模块浏览第 " + position + " 张图片");
                // Keeps the thumbnail strip scrolled and highlighted to match the large image, and
                // records the page as reached.
                mRecyclerView.smoothScrollToPosition(position);
                mRecyclerViewAdapter.setBackground(position);
                mPresenter.setCurrentCount(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restores the saved page, which the presenter has already clamped to the last image
        // index. For example, a saved page of 3 opens the fourth image.
        mViewPager.setCurrentItem(mPresenter.getLearnPage(), true);
    }

    /**
     * 初始化 RecycleView
     * @param learnMaterialsUrlList 培训资料图片集
     */
    private void initRecyclerView(List<String> learnMaterialsUrlList) {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.training_study_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // A thumbnail click moves the pager and records the page. The pager's own listener then
        // also syncs the highlight.
        mRecyclerViewAdapter = new TrainingStudyRecyclerViewAdapter(mContext, learnMaterialsUrlList, new OnRecyclerViewClickListener() {
            @Override
            public void onClickListener(int position) {
                FWPlusLog.d(this, "学习界面小图模块点击第 " + position + " 张图片");
                mViewPager.setCurrentItem(position, true);
                mPresenter.setCurrentCount(position);
            }
        });
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
    }

    /**
     * 跳转到培训学习全屏显示页面
     */
    private void toTrainingStudyFullScreenActivity() {
        Intent intent = new Intent(getActivity(), TrainingStudyFullScreenActivity.class);
        // The extra keys must match the ones the full-screen activity reads in initData. The
        // current item is passed so it opens on the same image.
        intent.putExtra("position", mViewPager.getCurrentItem());
        intent.putStringArrayListExtra("studyUrlList", (ArrayList<String>) mPresenter.getLearnMaterialsUrlList());
        // REQUEST_CODE lets onActivityResult recognise the full-screen page's result.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void setPresenter(TrainingContract.TrainingStudyPresenter presenter) {

    }

    @Override
    public void onResume() {
        // mVideoView is null if the view was never built.
        if (mVideoView != null) {
            mVideoView.restart();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 上传学习页数 进度数据
        mPresenter.saveLearnProgress();
    }

    @Override
    public void onStop() {
        if (mVideoView != null) {
            // Stops playback whenever the fragment is no longer visible; onResume restarts it.
            mVideoView.stop();
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Falls back to the first image if the result carries no position.
                int position = data.getIntExtra("position", 0);
                FWPlusLog.d(this, "学习界面图片全屏模块返回第 " + position + " 页");
                // mViewPager is null when video or empty material was shown, because initViewPager
                // never ran.
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position, true);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes only the material query, so a late response cannot reach views that are
        // gone.
        mPresenter.cancelRequest();
    }

    @Override
    public void onSetScreen(boolean isFullScreen) {
        if(mListener != null){
            // Passes the player's full-screen toggles on to the host, which changes the screen
            // orientation.
            mListener.onScreenChange(isFullScreen);
        }
    }
}
