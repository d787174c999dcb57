/*
 * Screen for one training skill: a header that shows pass or not-pass state, and below it a list
 * of learning materials. onCreate reads the skill id and a dialog flag from the intent and creates
 * the presenter. Every onResume asks the presenter to load the skill, and the presenter answers
 * through updateUI or showNerErrorUI. onStop cancels the pending load. Tapping a row opens the
 * study screen with the whole material list and the tapped index.
 */
package com.mivaro.fwplus.training.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.mivaro.fwplus.MyApplication;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.training.TrainingContract;
import com.mivaro.fwplus.training.bean.LearnMaterialBean;
import com.mivaro.fwplus.training.bean.TrainSkillDetailBean;
import com.mivaro.fwplus.training.study.TrainingStudyActivity;
import com.mivaro.fwplus.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainingDetailActivity extends BaseActivity implements TrainingContract.TrainingDetailView {

    /**
     * Intent extra keys that callers must use to pass the skill id and to ask for the update
     * dialog.
     */
    public final static String SKILL_ID = "skillId";
    public final static String SHOW_UPDATE_DIALOG = "showUpdateDialog";

    private TrainingDetailHeaderView mHeaderView;

    private ListView mTrainingListView;

    private String mSkillId;

    private boolean mShowUpdateDialog;
    private TrainSkillDetailBean mSkillDetailData;

    private Context mContext;

    private TrainingContract.TrainingDetailPresenter mPresenter;
    private TrainingAdapter mTrainingAdapter;
    private View mNetErrorView;

    @Override
    public void setPresenter(TrainingContract.TrainingDetailPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init reads the intent and builds the presenter before any layout exists; initView must
        // run after setContentView because it looks up views in that layout.
        init();

        setContentView(R.layout.activity_training_detail, true);

        setHeaderTitle(getString(R.string.training_detail_activity_1));

        showTitleLine(true);
        setSatelliteMenuVisible(false);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again each time the screen returns to the foreground, for example after coming
        // back from the study screen, so the list is rebuilt from fresh data.
        mPresenter.queryLearnList(mSkillId);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onResume: a load still running when the screen stops is unsubscribed, so it
        // never calls back into this activity.
        mPresenter.cancelRequest();
    }

    private void init(){
        // The application context is what the adapter uses to build its row views.
        mContext= MyApplication.getContext();
        // The presenter's constructor calls setPresenter(this) on this activity, so mPresenter is
        // assigned the same object twice.
        mPresenter = new TrainingDetailPresenter(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mSkillId = intent.getStringExtra(SKILL_ID);
        // Defaults to false when the extra is absent, so no dialog is shown.
        mShowUpdateDialog = intent.getBooleanExtra(SHOW_UPDATE_DIALOG,false);

    }

    private void initView() {

        if(mShowUpdateDialog){
            // The dialog is shown on every onCreate while the flag is in the intent, including
            // when the activity is recreated. "确定" is its confirm button label.
            displayDialog(null,getString(R.string.training_detail_update_dialog_msg),null,null,"确定",null);
        }

        mTrainingListView= (ListView) findViewById(R.id.trainingListView);
        mNetErrorView =findViewById(R.id.errorNetView);

        mHeaderView=new TrainingDetailHeaderView(this);
        // The header becomes the first row of the list. Click positions are unaffected because
        // each row reports the adapter index it was bound with, not the ListView position.
        mTrainingListView.addHeaderView(mHeaderView);
    }

    @Override
    public void updateUI(TrainSkillDetailBean data) {
        // A null result is ignored, and whatever is already on screen stays as it is.
        if(data!=null){
            mNetErrorView.setVisibility(View.GONE);
            mTrainingListView.setVisibility(View.VISIBLE);
            mSkillDetailData=data;
            mHeaderView.setData(mSkillDetailData.isHasFlag(), mSkillDetailData.getSkillName(),
                    mSkillDetailData.getSkillPictureUrl());
            updateSkillListUI(mSkillDetailData.getSkillList());
        }
    }

    @Override
    public void showNerErrorUI(String msg) {
        // A null or empty message shows no toast; the list is still swapped for the error view.
        if(!TextUtils.isEmpty(msg)){
            ToastUtils.showMessage(msg);
        }
        mTrainingListView.setVisibility(View.GONE);
        mNetErrorView.setVisibility(View.VISIBLE);
    }

    public void updateSkillListUI(List<LearnMaterialBean> data){
        // The adapter is created on the first result only; later results replace its list and
        // trigger a redraw.
        if(mTrainingAdapter==null){
            mTrainingAdapter=new TrainingAdapter(data);
            mTrainingListView.setAdapter(mTrainingAdapter);
        }else{
            mTrainingAdapter.setData(data);
            mTrainingAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The adapter also listens for row clicks and forwards the row index to
     * toTrainingStudyActivity.
     */
    private class TrainingAdapter extends BaseAdapter implements TrainingDetailItemView.OnItemClickListener{

        private List<LearnMaterialBean> mData;
        private TrainingAdapter(List<LearnMaterialBean> data){
            mData=data;
        }

        @Override
        public int getCount() {
            return mData!=null?mData.size():0;
        }

        @Override
        public Object getItem(int i) {
            // Returns the index itself, not the bean; nothing here reads items through getItem.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            TrainingDetailItemView trainingDetailItemView=null;
            // Only freshly created rows need the listener attached; a recycled
            // TrainingDetailItemView already has it.
            if(convertView==null||!(convertView instanceof TrainingDetailItemView)){
                trainingDetailItemView=new TrainingDetailItemView(mContext);
                trainingDetailItemView.setOnItemClickListener(this);
            }else{
                trainingDetailItemView=(TrainingDetailItemView)convertView;
            }
            // getCount is passed so the row can pick a top, bottom or middle background. mData is
            // non-null here because getCount returned more than zero.
            trainingDetailItemView.setData(mData.get(i),getCount(),i);

            return trainingDetailItemView;
        }

        public void setData(List<LearnMaterialBean> data){
            mData=data;
        }

        @Override
        public void onItemClick(int position) {
            toTrainingStudyActivity(position);
        }
    }


    private void toTrainingStudyActivity(int index){
        // Taps that arrive before any data has loaded are ignored.
        if(mSkillDetailData!=null){
            ArrayList<LearnMaterialBean> studyUrlList=(ArrayList)mSkillDetailData.getSkillList();
            Intent intent=new Intent(TrainingDetailActivity.this, TrainingStudyActivity.class);
            intent.putExtra("hasFlag",mSkillDetailData.isHasFlag());
            intent.putExtra("skillName",mSkillDetailData.getSkillName());
            intent.putExtra("skillId",mSkillDetailData.getSkillId());
            intent.putExtra("schemaCode",mSkillDetailData.getSchemaCode());
            intent.putExtra("index",index);
            // Sends the whole material list plus the tapped index, so the study screen can open at
            // that material and still reach the others.
            intent.putParcelableArrayListExtra("studyUrlList",studyUrlList);
            startActivity(intent);
        }
    }
}
