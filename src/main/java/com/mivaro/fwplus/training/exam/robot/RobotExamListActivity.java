/*
 * Shows a list of training items and question banks for a skill, and lets the user open nested
 * items or start an exam. The intent decides where the list comes from: a post-skill id makes
 * onResume fetch the training tree, a child id makes it fetch question banks, and with neither the
 * list comes from the parcelled children a parent screen passed in. Presenter callbacks (updateUI,
 * showNerErrorUI, checkEnterRobotExam) drive the screen, and every list update goes through
 * updateSkillListUI, which builds the adapter once and later swaps its data. Tapping a training
 * item opens this same activity one level deeper. Tapping a question bank first asks the presenter
 * to check the online count, and a dialog then offers to start the exam.
 */
package com.mivaro.fwplus.training.exam.robot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.custome.FWPDialogFragment;
import com.mivaro.fwplus.training.bean.robot.QuestionBankBean;
import com.mivaro.fwplus.training.bean.robot.TrainingInfoBean;
import com.mivaro.fwplus.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能技能列表页
 *
 */

public class RobotExamListActivity extends BaseActivity implements RobotExamContract.IRobotExamListView{

    private ListView mSkillListView;
    private View mNetErrorView;
    private RobotExamContract.IRobotExamListPresenter mPresenter;
    private RobotExamListAdapter mSkillStudyDetailAdapter;
    public static final String SHOW_DETAIL_TITLE = "showDetailTitle";
    public static final  String POST_SKILL_ID = "postSkillId";// 岗位技能id,根据这个去请求
    public static final  String CHILDREN_POST_SKILL_ID = "childrenPostSkillId";// 子岗位技能id,根据这个去请求
    public static final  String SKILL_ID = "skillId";// 岗位技能id，但是使用范围在技能列表页中没有上面两个广泛
    public static final  String TRAIN_INFO_DATA = "train_info_data";
    /**
     * Set from the intent in initData. Which of the first two is non-empty decides what onResume
     * queries. mSkillId is never queried here; it is only handed on to child screens and to the
     * exam screen.
     */
    String mPostSkillId;
    String mChildrenSkillId;
    String mSkillId;
    /**
     * Kept so that a dialog still showing from an earlier check can be dismissed before a new
     * result replaces it.
     */
    private FWPDialogFragment mCheckOnlineDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_study_detail,true);
        showTitleLine(true);
        setSatelliteMenuVisible(false);
        // initView must run before initData, because initData may fill the list at once and needs
        // mSkillListView to be found already.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries run on every resume, not only at creation, so coming back from a child screen or
        // the exam reloads the list. If both ids were set, both queries would run and whichever
        // response arrives last would replace the list.
        if(!TextUtils.isEmpty(mPostSkillId)){
            mPresenter.queryTrainingList(mPostSkillId);
        }
        if(!TextUtils.isEmpty(mChildrenSkillId)){
            mPresenter.queryQuestionBank(mChildrenSkillId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initData() {
        // Created here so it exists before onResume, which always runs after onCreate and uses it.
        mPresenter = new RobotExamListPresenter(this);
        Intent intent = getIntent();
        String showDetailTitle = intent.getStringExtra(SHOW_DETAIL_TITLE);
        setHeaderTitle(showDetailTitle);
        mPostSkillId = intent.getStringExtra(POST_SKILL_ID);
        mChildrenSkillId = intent.getStringExtra(CHILDREN_POST_SKILL_ID);
        mSkillId = intent.getStringExtra(SKILL_ID);
        // With neither id, the rows come from TRAIN_INFO_DATA, as toTrainingStudyActivity sets it
        // for an item with children, and onResume makes no request. A missing extra gives null,
        // which the adapter shows as an empty list.
        if(TextUtils.isEmpty(mPostSkillId) && TextUtils.isEmpty(mChildrenSkillId)){
            ArrayList<? extends TrainingInfoBean.BaseDetailData> trainingInfo = intent.getParcelableArrayListExtra(TRAIN_INFO_DATA);
            updateSkillListUI(trainingInfo);
        }
    }

    private void initView() {
        mSkillListView = (ListView) findViewById(R.id.trainingListView);
        mNetErrorView = findViewById(R.id.errorNetView);
    }

    @Override
    public void updateUI(TrainingInfoBean data) {
        // A training response restores the list after the error view was shown. The
        // question-bank update does the same.
        if(data != null){
            mNetErrorView.setVisibility(View.GONE);
            mSkillListView.setVisibility(View.VISIBLE);
            // A null at any level leaves the current rows as they are, even though the error view
            // has already been hidden.
            if(data.getData() != null && data.getData().getSkillDTO() != null){
                List<TrainingInfoBean.TrainingInfo> children = data.getData().getSkillDTO().getChildren();
                updateSkillListUI(children);
            }
        }
    }

    @Override
    public void updateUI(QuestionBankBean data) {
        if(data != null && data.getData() != null){
            mNetErrorView.setVisibility(View.GONE);
            mSkillListView.setVisibility(View.VISIBLE);
            updateSkillListUI(data.getData().getData());
        }
    }

    /**
     * Swaps the list for the error view. An empty msg skips the toast, but the list is still
     * hidden.
     */
    @Override
    public void showNerErrorUI(String msg) {
        if(!TextUtils.isEmpty(msg)){
            ToastUtils.showMessage(msg);
        }
        mSkillListView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * The first call builds the adapter and attaches it. Later calls replace its list and refresh.
     * Null data shows as zero rows, because getCount returns 0.
     */
    public void updateSkillListUI(List<? extends TrainingInfoBean.BaseDetailData> data){
        if(mSkillStudyDetailAdapter == null){
            mSkillStudyDetailAdapter = new RobotExamListAdapter(data);
            mSkillListView.setAdapter(mSkillStudyDetailAdapter);
        }else{
            mSkillStudyDetailAdapter.setData(data);
            mSkillStudyDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each row is a RobotListItemView with this adapter as its click listener, so a tap on any row
     * ends up in toTrainingStudyActivity.
     */
    private class RobotExamListAdapter extends BaseAdapter implements RobotListItemView.onItemClickListener{
        private List<? extends TrainingInfoBean.BaseDetailData> mData;

        private RobotExamListAdapter(List<? extends TrainingInfoBean.BaseDetailData> data){
            mData = data;
        }

        @Override
        public int getCount() {
            return mData != null  ? mData.size() : 0;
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
            RobotListItemView skillStudyDetailItemView;
            // A recycled view is reused only if it is a RobotListItemView. The listener is set
            // only when a row is created, because a reused row already has it.
            if(convertView instanceof RobotListItemView){
                skillStudyDetailItemView = (RobotListItemView) convertView;
            }else{
                skillStudyDetailItemView = new RobotListItemView(RobotExamListActivity.this);
                skillStudyDetailItemView.setOnItemClickListener(this);
            }
            skillStudyDetailItemView.setData(mData.get(position));
            return skillStudyDetailItemView;
        }

        public void setData(List<? extends TrainingInfoBean.BaseDetailData> data) {
            this.mData = data;
        }

        @Override
        public void onItemClick(TrainingInfoBean.BaseDetailData learnMaterial) {
            toTrainingStudyActivity(learnMaterial);
        }
    }


    /**
     * A training item reopens this activity one level down. A leaf sends its own id as the
     * child-skill id, so the new screen fetches question banks. An item with children sends them
     * parcelled, so the new screen shows them without a request; for example, an item with 3
     * children opens a screen of those 3 rows. Items of any other type are ignored.
     */
    private void toTrainingStudyActivity(TrainingInfoBean.BaseDetailData learnMaterial) {
        if(learnMaterial instanceof TrainingInfoBean.TrainingInfo){
            TrainingInfoBean.TrainingInfo trainingInfo = (TrainingInfoBean.TrainingInfo) learnMaterial;
            Intent intent = new Intent(this, RobotExamListActivity.class);
            intent.putExtra(SHOW_DETAIL_TITLE,learnMaterial.getItemName());
            // Carried down each level so that the exam screen, however deep, still receives the
            // skill id.
            intent.putExtra(SKILL_ID, mSkillId);
            ArrayList<TrainingInfoBean.TrainingInfo> children = trainingInfo.getChildren();
            if(children == null || children.size() == 0){
                intent.putExtra(CHILDREN_POST_SKILL_ID,learnMaterial.getItemId());
            }else{
                intent.putParcelableArrayListExtra(TRAIN_INFO_DATA,children);
            }
            startActivity(intent);
        }else if(learnMaterial instanceof TrainingInfoBean.QuestionBank){
            mPresenter.checkOnlineCount((TrainingInfoBean.QuestionBank) learnMaterial);
        }
    }

    /**
     * A null question shows nothing. Otherwise any visible dialog from an earlier check is
     * dismissed first, so only one is on screen. On success, the dialog names the bank and its
     * duration in minutes, and its start button opens RobotExamActivity with the bank id and the
     * skill id. On failure, the dialog only tells the user that the number of examinees has
     * reached its limit.
     */
    @Override
    public void checkEnterRobotExam(final TrainingInfoBean.QuestionBank question, boolean isSuccess) {
        if (question != null) {
            if(mCheckOnlineDialog != null && mCheckOnlineDialog.isVisible()){
                mCheckOnlineDialog.dismiss();
            }
            if (isSuccess) {
                mCheckOnlineDialog = genDisplayDialog(null, "本次考试为“" + question.getItemName() + "”考试总时长" +  question.getAnswerDuration() + "分钟。考试期间不可退出系统，到时间自动交卷。",  "返回", null, "开始考试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RobotExamListActivity.this,RobotExamActivity.class);
                        intent.putExtra("questionBankId",question.getItemId());
                        intent.putExtra(SKILL_ID,mSkillId);
                        startActivity(intent);
                    }
                });
            } else {
                mCheckOnlineDialog = genDisplayDialog(null, "考试人数已达到系统上限，请稍后再来！", null, null, "确定", null);
            }
            showDialog(mCheckOnlineDialog);
        }
    }

    @Override
    public void showErrorToast(String msg) {
        displayToast(msg);
    }
}
