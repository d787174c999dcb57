/*
 * Lists the study items of one skill, using a presenter that reloads on every resume and cancels
 * its request on stop. The presenter calls back into updateUI with data or into showNerErrorUI on
 * failure. Those two toggle between the list and an error view. The adapter draws from a list
 * owned by the activity, which is refilled in place and then signalled with notifyDataSetChanged.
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
import com.mivaro.fwplus.training.bean.SkillStudyBean;
import com.mivaro.fwplus.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能学习
 */

public class SkillStudyActivity extends BaseActivity implements TrainingContract.SkillStudyView {

    /**
     * Intent extra key for the skill being studied. It is sent with each query and handed to every
     * row.
     */
    public static final String SKILL_ID = "skillId";
    /**
     * Intent extra key; when true, an informational dialog opens as the screen is built.
     */
    public static final String SHOW_UPDATE_DIALOG = "showUpdateDialog";

    private ListView mSkillListView;
    private View mNetErrorView;
    private SkillStudyAdapter mSkillStudyAdapter;
    /**
     * Shared with the adapter by reference, so clearing and refilling it updates what the adapter
     * shows.
     */
    private ArrayList<SkillStudyBean.SkillStudyItemBean> mSkillList;
    private String mSkillId;
    private boolean mShowUpdateDialog;
    /**
     * Comes from the latest response and is passed to every row together with mSkillId.
     */
    private String mPostSkillId;

    private TrainingContract.SkillStudyPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the presenter and intent values exist before the views are
        // built.
        init();
        setContentView(R.layout.activity_skill_study, true);
        setHeaderTitle("技能学习");
        showTitleLine(true);
        setSatelliteMenuVisible(false);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume refreshes the list after returning from a study screen.
        mPresenter.querySkillStudyData(mSkillId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending request so that no callback is left running against a stopped
        // screen.
        mPresenter.cancelRequest();
    }

    private void init() {
        mPresenter = new SkillStudyPresenter(this);

        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        mSkillId = intent.getStringExtra(SKILL_ID);
        mShowUpdateDialog = intent.getBooleanExtra(SHOW_UPDATE_DIALOG, false);
    }

    private void initView() {
        if (mShowUpdateDialog) {
            displayDialog(null, getString(R.string.training_detail_update_dialog_msg), null, null, "确定", null);
        }

        mSkillListView = (ListView) findViewById(R.id.skillListView);
        mNetErrorView = findViewById(R.id.errorNetView);
    }

    @Override
    public void setPresenter(TrainingContract.SkillStudyPresenter presenter) {

    }

    @Override
    public void updateUI(SkillStudyBean.SkillStudyDataBean data) {
        // A null result changes nothing, so whichever view was visible before stays visible.
        if (data != null) {

            mNetErrorView.setVisibility(View.GONE);
            mSkillListView.setVisibility(View.VISIBLE);
            mPostSkillId = data.getPostSkillId();
            updateSkillListUI(data.getSkillStudy());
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

    public void updateSkillListUI(List<SkillStudyBean.SkillStudyItemBean> data) {
        // Created once and then reused, because the adapter keeps a reference to this same list
        // object.
        if (mSkillList == null) {
            mSkillList = new ArrayList<SkillStudyBean.SkillStudyItemBean>();
        }
        mSkillList.clear();
        mSkillList.addAll(data);

        // The adapter is set only on the first load; later loads just notify it, which keeps the
        // ListView's adapter object the same.
        if (mSkillStudyAdapter == null) {
            mSkillStudyAdapter = new SkillStudyAdapter(mSkillList);
            mSkillListView.setAdapter(mSkillStudyAdapter);
        } else {
            mSkillStudyAdapter.notifyDataSetChanged();
        }
    }

    private class SkillStudyAdapter extends BaseAdapter {
        private List<SkillStudyBean.SkillStudyItemBean> mData;

        private SkillStudyAdapter(List<SkillStudyBean.SkillStudyItemBean> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the bean, so callers get an Integer back.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SkillStudyItemView skillStudyItemView;
            // Reuses a recycled row only when it is a SkillStudyItemView; otherwise a fresh row is
            // built.
            if (convertView != null && convertView instanceof SkillStudyItemView) {
                skillStudyItemView = (SkillStudyItemView) convertView;
            } else {
                skillStudyItemView = new SkillStudyItemView(SkillStudyActivity.this);
            }

            // Each row also gets the item count and its position, along with both skill ids.
            skillStudyItemView.setData(mData.get(position), getCount(), position, mSkillId, mPostSkillId);
            return skillStudyItemView;
        }
    }
}
