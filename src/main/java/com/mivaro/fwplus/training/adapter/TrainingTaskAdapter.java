/*
 * Shows training tasks as rows with an image, a name and an update badge; tapping a row opens
 * SkillStudyActivity for that task's skill. The Context is taken from the first parent passed to
 * onCreateViewHolder and then reused for image loading and for starting the activity. This works
 * because RecyclerView creates a holder before binding it, so mContext is set by the time
 * onBindViewHolder or a click runs.
 */
package com.mivaro.fwplus.training.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.bean.TrainingTaskBean;
import com.mivaro.fwplus.training.study.SkillStudyActivity;
import com.mivaro.fwplus.utils.PictureUtils;

import java.util.List;

public class TrainingTaskAdapter extends RecyclerView.Adapter<TrainingTaskAdapter.TaskViewHolder> {
    private List<TrainingTaskBean> mTrainingTaskList;
    /**
     * Filled lazily from the parent view in onCreateViewHolder and kept for later calls, since the
     * constructor receives no Context.
     */
    private Context mContext;


    public TrainingTaskAdapter(List<TrainingTaskBean> trainingTaskList) {
        mTrainingTaskList = trainingTaskList;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_training_task, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // Declared final so the click listener below can capture this position's bean.
        final TrainingTaskBean trainingTask = mTrainingTaskList.get(position);
        PictureUtils.showImage(mContext, holder.trainingTaskImage, trainingTask.getTrainingTaskImage());
        holder.trainingTaskName.setText(trainingTask.getTrainingTaskName());
        holder.trainingTaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toTrainingDetailActivity(trainingTask);
            }
        });
        // Both VISIBLE and GONE are set because holders are recycled and would otherwise keep the
        // badge state of an earlier row.
        holder.updateStateIcon.setVisibility(trainingTask.showUpdateIcon() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mTrainingTaskList.size();
    }

    /**
     * Passes two extras under the keys "skillId" and "showUpdateDialog"; the second is true only
     * when the task's updateStatus is exactly "1". Any code reading these extras must use the same
     * keys.
     */
    private void toTrainingDetailActivity(TrainingTaskBean trainingTask){
        Intent i = new Intent(mContext, SkillStudyActivity.class);
        i.putExtra("skillId", trainingTask.getSkillId());
        i.putExtra("showUpdateDialog", trainingTask.showUpdateIcon());
        mContext.startActivity(i);
    }


    static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView trainingTaskName;
        ImageView trainingTaskImage;
        /**
         * The root of the row, used as the click target for the whole item.
         */
        View trainingTaskView; /**整个itemView*/
        View updateStateIcon;

        private TaskViewHolder(View view) {
            super(view);
            trainingTaskView = view;
            trainingTaskName = (TextView) view.findViewById(R.id.training_task_tv);
            trainingTaskImage = (ImageView) view.findViewById(R.id.training_task_img);
            updateStateIcon = view.findViewById(R.id.update_status_icon);
        }
    }
}
