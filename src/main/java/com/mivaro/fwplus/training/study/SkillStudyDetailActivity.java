/*
 * Lists the learning materials of one skill and opens a training study screen for the material
 * that is tapped. The presenter is created in init and hands itself back through setPresenter.
 * onResume asks it for the list using the skill id and study code from the intent, and onStop
 * cancels the request. Results land in updateUI, which keeps the whole detail bean for building
 * the launch extras, or in showNerErrorUI, which swaps the list for an error view.
 */
package com.mivaro.fwplus.training.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.bean.LearnMaterialBean;
import com.mivaro.fwplus.training.bean.TrainSkillDetailBean;
import com.mivaro.fwplus.utils.ToastUtils;

import java.util.List;

/**
 * 技能学习明细
 */
public class SkillStudyDetailActivity extends BaseActivity implements TrainingContract.TrainingDetailView {

    public static final String SKILL_ID = "skillId";
    public static final String STUDY_CODE = "studyCode";
    /**
     * Intent extra key for the header title text, which is passed through unchanged.
     */
    public static final String SHOW_DETAIL_TITLE = "showDetailTitle";

    private String mSkillId;
    private String mStudyCode;
    private String mShowDetailTitle;
    /**
     * Kept from the latest response. It supplies the skill-level extras when a material is opened
     * and stays null until the first successful load.
     */
    private TrainSkillDetailBean mSkillDetailData;

    private ListView mSkillListView;
    private View mNetErrorView;

    /**
     * Filled only by the presenter calling setPresenter during init. The lifecycle calls below
     * depend on that having happened.
     */
    private TrainingContract.TrainingDetailPresenter mPresenter;

    private SkillStudyDetailAdapter mSkillStudyDetailAdapter;

    @Override
    public void setPresenter(TrainingContract.TrainingDetailPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the lifecycle reaches onResume, because onResume uses mPresenter.
        init();
        setContentView(R.layout.activity_skill_study_detail, true);
        // Uses the title read from the intent during init.
        setHeaderTitle(mShowDetailTitle);
        showTitleLine(true);
        setSatelliteMenuVisible(false);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the pass and new flags refresh after returning from a study
        // screen.
        mPresenter.queryLearnList(mSkillId, mStudyCode);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.cancelRequest();
    }

    private void init() {
        // the presenter hands itself back through setPresenter
        new SkillStudyDetailPresenter(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mSkillId = intent.getStringExtra(SKILL_ID);
        mStudyCode = intent.getStringExtra(STUDY_CODE);
        mShowDetailTitle = intent.getStringExtra(SHOW_DETAIL_TITLE);
    }

    private void initView() {
        mSkillListView = (ListView) findViewById(R.id.trainingListView);
        mNetErrorView = findViewById(R.id.errorNetView);
    }

    @Override
    public void updateUI(TrainSkillDetailBean data) {
        // A null result leaves the screen unchanged.
        if (data != null) {
            mNetErrorView.setVisibility(View.GONE);
            mSkillListView.setVisibility(View.VISIBLE);

            mSkillDetailData = data;

            updateSkillListUI(mSkillDetailData.getSkillList());
        }

    }

    @Override
    public void showNerErrorUI(String msg) {
        if (!TextUtils.isEmpty(msg)){
            ToastUtils.showMessage(msg);
        }
        mSkillListView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.VISIBLE);
    }

    public void updateSkillListUI(List<LearnMaterialBean> data) {

        // The first load creates and sets the adapter. Later loads swap the adapter's list
        // reference and notify it.
        if (mSkillStudyDetailAdapter == null) {
            mSkillStudyDetailAdapter = new SkillStudyDetailAdapter(data);
            mSkillListView.setAdapter(mSkillStudyDetailAdapter);
        } else {
            mSkillStudyDetailAdapter.setData(data);
            mSkillStudyDetailAdapter.notifyDataSetChanged();
        }
    }

    private class SkillStudyDetailAdapter extends BaseAdapter implements SkillStudyDetailItemView.onItemClickListener {
        private List<LearnMaterialBean> mData;

        private SkillStudyDetailAdapter(List<LearnMaterialBean> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SkillStudyDetailItemView skillStudyDetailItemView;
            // Reuses a recycled row only when it has the right type. The click listener is
            // attached just once, when a row is created, and recycled rows keep it.
            if (convertView != null && convertView instanceof SkillStudyDetailItemView) {
                skillStudyDetailItemView = (SkillStudyDetailItemView) convertView;
            } else {
                skillStudyDetailItemView = new SkillStudyDetailItemView(SkillStudyDetailActivity.this);
                skillStudyDetailItemView.setOnItemClickListener(this);
            }

            // Rebinds the row, which also updates the material that its click will report.
            skillStudyDetailItemView.setData(mData.get(position));
            return skillStudyDetailItemView;
        }

        public void setData(List<LearnMaterialBean> data) {
            mData = data;
        }

        @Override
        public void onItemClick(LearnMaterialBean learnMaterial) {
            toTrainingStudyActivity(learnMaterial);
        }
    }

    private void toTrainingStudyActivity(LearnMaterialBean learnMaterial) {
        // Does nothing before the first successful load, or when a row was clicked before any data
        // was bound to it.
        if (mSkillDetailData == null || learnMaterial == null)
            return;
        Intent intent = new Intent(this, TrainingStudyActivity.class);
        // Skill-level values come from the stored detail bean; only the material id comes from the
        // clicked row.
        intent.putExtra("hasFlag", mSkillDetailData.isHasFlag());
        intent.putExtra("skillName", mSkillDetailData.getSkillName());
        intent.putExtra("skillId", mSkillDetailData.getSkillId());
        intent.putExtra("studyTime", mSkillDetailData.getStudyTime());
        intent.putExtra("learnMaterialsId", learnMaterial.getLearnMaterialsId());
        startActivity(intent);
    }

}
