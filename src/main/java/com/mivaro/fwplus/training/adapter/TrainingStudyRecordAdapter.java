/*
 * Binds study-record beans to RecyclerView rows showing name, time and progress, and opens
 * TrainingStudyActivity for the tapped record. onCreateViewHolder keeps the Context of the first
 * parent it sees. Each row's click handler later passes that Context to toTrainingStudyActivity,
 * which packs the record's fields into Intent extras and starts the activity. The list is kept by
 * reference, so the adapter shows whatever the caller's list holds at bind time.
 */
package com.mivaro.fwplus.training.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.bean.TrainingStudyRecordBean;
import com.mivaro.fwplus.training.study.TrainingStudyActivity;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习记录Adapter
 */
public class TrainingStudyRecordAdapter extends RecyclerView.Adapter<TrainingStudyRecordAdapter.StudyRecordHolder> {

    /**
     * Held by reference and read on every bind and count, so it must not be null; getItemCount
     * calls size() on it directly.
     */
    private List<TrainingStudyRecordBean> mTrainingStudyRecordList;
    /**
     * Null until the first onCreateViewHolder call. Clicks can only come from rows that call
     * created, so it is set by the time toTrainingStudyActivity uses it.
     */
    private Context mContext;

    /**
     * 构造函数
     *
     * @param list 学习记录列表
     */
    public TrainingStudyRecordAdapter(List<TrainingStudyRecordBean> list) {
        mTrainingStudyRecordList = list;
    }

    @Override
    public StudyRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The Context is taken once; later parents are not consulted.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        // 1、加载布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_training_study_record, parent, false);
        return new StudyRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(StudyRecordHolder holder, int position) {
        // Declared final so the anonymous click listener below can capture this row's record.
        final TrainingStudyRecordBean studyRecord = mTrainingStudyRecordList.get(position);
        holder.trainingStudyRecordName.setText(studyRecord.getTrainingStudyRecordName());
        holder.trainingStudyRecordTime.setText(studyRecord.getTrainingStudyRecordTime());
        String progress = studyRecord.getTrainingStudyRecordProgress();

        // 当进度为100时，服务端返回为100.0，此处将其做处理
        if (!TextUtils.isEmpty(progress) && progress.contains("100.")) {
            // Any string containing "100." is replaced, so "100.0" displays as "100%". Values such
            // as "85" pass through unchanged, and null or empty values reach setText as they are.
            progress = "100%";
        }
        holder.trainingStudyRecordScore.setText(progress);
        // A new listener is set on every bind and replaces the old one, so a recycled row opens
        // the record it currently shows.
        holder.trainingStudyRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toTrainingStudyActivity(studyRecord);
            }
        });
    }

    @Override
    public int getItemCount() {
        // 返回学习记录个数
        return mTrainingStudyRecordList.size();
    }

    /**
     * Looks up the row's views once per inflated item, so binding does not search the layout
     * again. The root view itself is cast to LinearLayout and used as the clickable area.
     */
    static class StudyRecordHolder extends RecyclerView.ViewHolder {
        LinearLayout trainingStudyRecordLayout;
        TextView trainingStudyRecordName;
        TextView trainingStudyRecordTime;
        TextView trainingStudyRecordScore;

        public StudyRecordHolder(View itemView) {
            super(itemView);
            // 技能展示列表项
            trainingStudyRecordLayout = (LinearLayout) itemView;
            // 技能名称
            trainingStudyRecordName = (TextView) itemView.findViewById(R.id.training_study_record_name_tv);
            // 学习记录时间
            trainingStudyRecordTime = (TextView) itemView.findViewById(R.id.training_study_record_time_tv);
            // 技能学习进度
            trainingStudyRecordScore = (TextView) itemView.findViewById(R.id.training_study_record_score_tv);

        }
    }

    /**
     * The picture URL list is cast to ArrayList for putStringArrayListExtra. If the bean returns
     * any other List type, this line throws ClassCastException.
     */
    private void toTrainingStudyActivity(TrainingStudyRecordBean trainingStudyRecordBean) {
        Intent intent = new Intent(mContext, TrainingStudyActivity.class);
        // 技能ID
        intent.putExtra("studyID", trainingStudyRecordBean.getTrainingStudyId());
        // 技能名称
        intent.putExtra("studyName", trainingStudyRecordBean.getTrainingStudyName());
        // 是否包含图形
        intent.putExtra("hasFlag", trainingStudyRecordBean.isTrainingStudyHaveFlag());
        // 方案编码
        intent.putExtra("schemaCode", trainingStudyRecordBean.getSchemaCode());
        // 技能图片地址列表
        intent.putStringArrayListExtra("studyUrlList",
                (ArrayList<String>) trainingStudyRecordBean.getTrainingStudyPictureUrl());
        // 传递技能页面总数，为创建xml文件名做参数
        intent.putExtra("studyPage", trainingStudyRecordBean.getTrainingStudyPage());
        // Logs every extra being sent, for tracing what the study screen receives.
        FWPlusLog.d(this, "学习记录界面跳转至技能详情界面，传递数据："
                + "\nstudyID = " + trainingStudyRecordBean.getTrainingStudyId()
                + "\nstudyName = " + trainingStudyRecordBean.getTrainingStudyName()
                + "\nstudyUrlList = " + trainingStudyRecordBean.getTrainingStudyPictureUrl()
                + "\nhasFlag = " + trainingStudyRecordBean.isTrainingStudyHaveFlag()
                + "\nschemaCode = " + trainingStudyRecordBean.getSchemaCode()
                + "\nstudyPage = " + trainingStudyRecordBean.getTrainingStudyPage());
        mContext.startActivity(intent);
    }
}
