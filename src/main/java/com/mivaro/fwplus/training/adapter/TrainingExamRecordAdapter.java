/*
 * Lists past exam results. Each row shows the exam name, time, score over total and a pass or fail
 * icon. Tapping a row opens either a robot exam result screen or an exam detail screen, depending
 * on isRobotExam. The Context is taken from the first parent in onCreateViewHolder and reused for
 * image loading and for starting activities in both bind and click handling.
 */
package com.mivaro.fwplus.training.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.bean.TrainingExamRecordBean;
import com.mivaro.fwplus.training.exam.TrainingExamDetailActivity;
import com.mivaro.fwplus.training.result.robot.RobotExamResultActivity;
import com.mivaro.fwplus.utils.PictureUtils;

import java.util.List;

public class TrainingExamRecordAdapter extends RecyclerView.Adapter<TrainingExamRecordAdapter.ExamRecordHolder> {
    private Context mContext;
    private List<TrainingExamRecordBean> mTrainingExamRecordList;

    public TrainingExamRecordAdapter(List<TrainingExamRecordBean> trainingExamRecordList) {
        mTrainingExamRecordList = trainingExamRecordList;
    }

    @Override
    public ExamRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The context is cached from the first parent. onBindViewHolder and the click handler
        // depend on it, and RecyclerView always creates a holder before it binds one.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_training_exam_record, parent, false);
        return new ExamRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(ExamRecordHolder holder, int position) {

        final TrainingExamRecordBean examRecord = mTrainingExamRecordList.get(position);
        holder.trainingExamRecordName.setText(examRecord.getExamName());
        // Every '.' in the time string becomes '-'; the time must be non-null or this call fails.
        holder.trainingExamRecordTime.setText(examRecord.getExamTime().replace(".", "-"));
        // The score and the total go into two separate views. For example, a score of 80 shows
        // "80/", and the total appears next to it.
        holder.trainingExamRecordScore.setText(examRecord.getExamScore() + "/");
        holder.trainingExamRecordTotalScore.setText(examRecord.getTotalScore());
        // Only a result of exactly 1 counts as a pass; every other value shows the fail icon.
        if (examRecord.getExamResult() == 1) {
            PictureUtils.showImage(mContext, holder.trainingExamRecordResult, R.drawable.exam_pass_icon);
        } else {
            PictureUtils.showImage(mContext, holder.trainingExamRecordResult, R.drawable.exam_nopass_icon);
        }
        // A new listener replaces the previous one on each bind and captures the final examRecord,
        // so a recycled row opens its current record.
        holder.trainingExamRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toTrainingExamActivity(examRecord);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTrainingExamRecordList.size();
    }

    private void toTrainingExamActivity(TrainingExamRecordBean examRecord) {
        // Robot exams need only the exam number, which is passed as answerPaperId. Other exams
        // pass the scheme id, the pass flag, the unique code and the skill id.
        if (examRecord.isRobotExam()) {
            Intent intent = new Intent(mContext, RobotExamResultActivity.class);
            intent.putExtra("answerPaperId", examRecord.getExamNum());
            mContext.startActivity(intent);
        } else {// FW 考试
            Intent intent = new Intent(mContext, TrainingExamDetailActivity.class);
            intent.putExtra("examSchemeId", examRecord.getExamSchemeId());// 考试方案方案id
            // The pass flag uses the same rule as the icon, result == 1.
            intent.putExtra("isPass", examRecord.getExamResult() == 1 ? true : false);
            intent.putExtra("uniqueCode", examRecord.getUniqueCode());
            intent.putExtra("skillId", examRecord.getSkillId());
            mContext.startActivity(intent);
        }
    }

    static class ExamRecordHolder extends RecyclerView.ViewHolder {
        private TextView trainingExamRecordName;

        private TextView trainingExamRecordTime;

        private TextView trainingExamRecordScore;
        private TextView trainingExamRecordTotalScore;

        private ImageView trainingExamRecordResult;

        private LinearLayout trainingExamRecordLayout;

        public ExamRecordHolder(View itemView) {
            super(itemView);
            // The item root is itself the click target, so item_training_exam_record's root
            // element must be a LinearLayout for this cast to succeed.
            trainingExamRecordLayout = (LinearLayout) itemView;
            trainingExamRecordName = (TextView) itemView.findViewById(R.id.training_exam_record_name_tv);
            trainingExamRecordTime = (TextView) itemView.findViewById(R.id.training_exam_record_time_tv);
            trainingExamRecordScore = (TextView) itemView.findViewById(R.id.training_exam_record_score_tv);
            trainingExamRecordTotalScore = (TextView) itemView.findViewById(R.id.training_exam_record_total_score_tv);
            trainingExamRecordResult = (ImageView) itemView.findViewById(R.id.training_exam_record_result_img);
        }
    }
}
