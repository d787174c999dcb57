/*
 * Binds completed-task records to list rows. Each row shows the name with a pay-type tag, a fixed
 * completion icon, the time range, the pay text and a money button. The button's look depends on
 * the task status code. Callers set the list and listeners, then notify the adapter themselves.
 */
package com.mivaro.fwplus.task.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.task.model.TaskRecordBean;
import com.mivaro.fwplus.utils.PictureUtils;
import com.mivaro.fwplus.utils.TimesUtils;

import java.util.List;

public class TaskRecordAdapter extends RecyclerView.Adapter<TaskRecordAdapter.TaskRecordViewHolder> {
    private static final String TAG = "TaskRecordAdapter";
    private Context mContext;
    private LayoutInflater inflater;
    private List<TaskRecordBean.TaskItemBean> mTaskRecordList;
    private OnItemClickListener onItemClickListener;
    private OnItemViewMoneyClickListener onItemViewMoneyClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemViewMoneyClickListener(OnItemViewMoneyClickListener listener) {
        this.onItemViewMoneyClickListener = listener;
    }

    public TaskRecordAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only stores the reference; the caller must call notifyDataSetChanged for rows to change.
     */
    public void setTaskRecordList(List<TaskRecordBean.TaskItemBean> taskRecordList) {
        this.mTaskRecordList = taskRecordList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mTaskRecordList == null ? 0 : mTaskRecordList.size();
    }

    @Override
    public TaskRecordViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        if (mContext == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.item_task_record, viewGroup, false);
        return new TaskRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskRecordViewHolder holder, final int position) {
        final TaskRecordBean.TaskItemBean item = mTaskRecordList.get(position);
        // Type 0 and any unknown type both show 【计时】; only 1 and 2 change the tag.
        String salaryType = "【计时】";
        // Plain string concatenation, so salary 15 with unit "/h" gives "15/h".
        String salary = item.getSalary() + item.getSalaryUnit();
        int paySalaryType = item.getPaySalaryType();
        if (paySalaryType == 0) {
            salaryType = "【计时】";
        } else if (paySalaryType == 1) {
            salaryType = "【提成】";
            // For commission pay the amount is replaced by a fixed string resource, so the item's
            // salary and unit are not shown.
            salary = mContext.getString(R.string.home_task_percent);
        } else if (paySalaryType == 2) {
            salaryType = "【计量】";
        }
        String code = item.getTaskStatus();
        // Status "9" or "10" gets the orange outlined view_money button; every other status shows
        // doing_money on a transparent background. The button is visible in both cases.
        if ("9".equals(code) || "10".equals(code)) {
            holder.viewMoney.setVisibility(View.VISIBLE);
            holder.viewMoney.setText(R.string.view_money);
            holder.viewMoney.setBackgroundResource(R.drawable.txt_background);
            holder.viewMoney.setTextColor(ContextCompat.getColor(mContext, R.color.pub_color_orange));
        } else {
            holder.viewMoney.setVisibility(View.VISIBLE);
            holder.viewMoney.setText(R.string.doing_money);
            holder.viewMoney.setBackgroundResource(R.color.transparent);
            holder.viewMoney.setTextColor(ContextCompat.getColor(mContext, R.color.task_time));
        }

        holder.taskName.setText(item.getTaskName() + salaryType);
        // Every record row shows the same completion icon whatever its status.
        PictureUtils.showImage(mContext, holder.taskStatus, R.drawable.task_complete);
        holder.taskTime.setText(TimesUtils.getInstance().getNoYearDateTime(item.getBeginDate(), item.getEndDate()));
        holder.taskPayWay.setText(salary);
        // Listeners are attached only if set before binding; one set later takes effect when rows
        // are bound again.
        if (null != onItemViewMoneyClickListener) {
            holder.viewMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured when this row was bound, not a position looked
                    // up at click time.
                    onItemViewMoneyClickListener.onItemViewMoneyClick(holder.itemView, position, item);
                }
            });
        }
        if (null != onItemClickListener) {
            holder.taskItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(item);
                }
            });
        }
    }

    static class TaskRecordViewHolder extends RecyclerView.ViewHolder {
        LinearLayout taskItem;
        TextView taskName;
        ImageView taskStatus;
        TextView taskPayWay;
        TextView taskTime;
        TextView viewMoney;

        public TaskRecordViewHolder(View itemView) {
            super(itemView);
            taskItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            taskName = (TextView) itemView.findViewById(R.id.txt_name);
            taskStatus = (ImageView) itemView.findViewById(R.id.img_staus);
            taskPayWay = (TextView) itemView.findViewById(R.id.txt_payway);
            taskTime = (TextView) itemView.findViewById(R.id.txt_time);
            viewMoney = (TextView) itemView.findViewById(R.id.txt_view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TaskRecordBean.TaskItemBean item);
    }

    public interface OnItemViewMoneyClickListener {
        void onItemViewMoneyClick(View view, int position, TaskRecordBean.TaskItemBean item);
    }
}
