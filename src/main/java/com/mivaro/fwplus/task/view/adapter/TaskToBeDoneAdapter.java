/*
 * Binds to-do tasks to list rows. Each row gets the task name with a pay-type tag, a doing or
 * not-started icon from the current time against its start and end, the time range, the pay text
 * and an action button. The button text comes from the item's button code. That text is handed to
 * the click listener, which is how the fragment decides what to do. Row-body clicks go to a
 * separate listener that gets only the item.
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
import com.mivaro.fwplus.task.model.TaskBean;
import com.mivaro.fwplus.utils.PictureUtils;
import com.mivaro.fwplus.utils.TimesUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 待办任务列表
 */
public class TaskToBeDoneAdapter extends RecyclerView.Adapter<TaskToBeDoneAdapter.TaskToBeDoneViewHolder> {
    private static final String TAG = "TaskToBeDoneAdapter";
    private Context mContext;
    private LayoutInflater inflater;
    private List<TaskBean.Data> mTaskToBeDoneList;
    private OnItemClickListener onItemClickListener;
    private OnItemTextClickListener onItemTextClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemTextClickListener(OnItemTextClickListener listener) {
        this.onItemTextClickListener = listener;
    }

    public TaskToBeDoneAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the reference only; the fragment's notifyUpdateUI calls notifyDataSetChanged after
     * setting it.
     */
    public void setTaskToBeDoneList(List<TaskBean.Data> taskToBeDoneList) {
        this.mTaskToBeDoneList = taskToBeDoneList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mTaskToBeDoneList == null ? 0 : mTaskToBeDoneList.size();
    }

    @Override
    public TaskToBeDoneViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        if (mContext == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.item_task_to_be_done, viewGroup, false);
        return new TaskToBeDoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskToBeDoneViewHolder holder, final int position) {
        final TaskBean.Data item = mTaskToBeDoneList.get(position);
        int paySalaryType = item.getPaySalaryType();
        // Type 0 and any unknown type show 【计时】; unlike the record adapter, commission pay keeps
        // the salary text.
        String salaryType = "【计时】";
        if (paySalaryType == 0) {
            salaryType = "【计时】";
        } else if (paySalaryType == 1) {
            salaryType = "【提成】";
        } else if (paySalaryType == 2) {
            salaryType = "【计量】";
        }
        //任务名称
        holder.taskName.setText(item.getTaskName() + salaryType);
        //判断任务状态
        if (showStatus(item.getBeginDate(), item.getEndDate())) {
            PictureUtils.showImage(mContext, holder.taskStatus, R.drawable.task_doing);
        } else {
            PictureUtils.showImage(mContext, holder.taskStatus, R.drawable.task_no_start);
        }
        // Button codes "1", "2" and "0" map to 提前准备, 放弃任务 and 去做任务. TaskToBeDoneFragment compares
        // the click text against these exact strings, so changing a label here changes which
        // action runs.
        if ("1".equals(item.getButtonName())) {
            holder.viewMoney.setVisibility(View.VISIBLE);
            holder.viewMoney.setText("提前准备");
            holder.viewMoney.setBackgroundResource(R.drawable.txtbackground);
            holder.viewMoney.setTextColor(ContextCompat.getColor(mContext, R.color.pub_color_orange));
        } else if ("2".equals(item.getButtonName())) {
            holder.viewMoney.setVisibility(View.VISIBLE);
            holder.viewMoney.setText("放弃任务");
            holder.viewMoney.setBackgroundResource(R.drawable.txtbackground);
            holder.viewMoney.setTextColor(ContextCompat.getColor(mContext, R.color.pub_color_orange));
        } else if ("0".equals(item.getButtonName())) {
            holder.viewMoney.setVisibility(View.VISIBLE);
            holder.viewMoney.setText("去做任务");
            holder.viewMoney.setBackgroundResource(R.drawable.txt_do_task);
            holder.viewMoney.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.viewMoney.setVisibility(View.GONE);
        }
        holder.taskTime.setText(TimesUtils.getInstance().getNoYearDateTime(item.getBeginDate(), item.getEndDate()));
        // Concatenates without a separator: salary 15 and unit "/h" show "15/h".
        holder.taskPayWay.setText(item.getSalary() + item.getSalaryUnit());
        if (null != onItemTextClickListener) {
            holder.viewMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the button's current text as showMsg; the fragment branches on that
                    // text, not on the button code.
                    onItemTextClickListener.onItemTextClick(holder.itemView, position, item, holder.viewMoney.getText().toString());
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

    /**
     * Returns true only when now is at or after the start and at or before the end, both bounds
     * inclusive. If the start was an hour ago and the end is an hour ahead, diffStart and diffEnd
     * are both 3,600,000 ms, so the result is true. If either time fails to parse, the result is
     * false.
     */
    private boolean showStatus(String taskStartTime, String taskEndTime) {
        boolean isTaskStatus = false;

        // Both times must be in "yyyy-MM-dd HH:mm:ss" form and are read in the device's default
        // time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        try {
            Date dataStart = df.parse(taskStartTime);
            Date dataEnd = df.parse(taskEndTime);
            Date dataCurrent = new Date(System.currentTimeMillis());// 当前系统时间
            long diffStart = dataCurrent.getTime() - dataStart.getTime();
            long diffEnd = dataEnd.getTime() - dataCurrent.getTime();
            // A start one second in the future gives diffStart of -1000, which is below zero, so
            // the task counts as not started.
            if (diffStart >= 0 && diffEnd >= 0) {
                isTaskStatus = true;
            } else {
                isTaskStatus = false;
            }
        } catch (Exception ex) {
        }
        return isTaskStatus;
    }

    /**
     * The values match the button codes "0", "1" and "2" that onBindViewHolder compares against.
     */
    public static interface TaskStatus {
        /**
         * 开始任务
         */
        String TASK_START = "0";
        /**
         * 提前准备
         */
        String TASK_PREPARE = "1";
        /**
         * 放弃任务
         */
        String TASK_CANCEL = "2";
    }

    /**
     * Uses the same view ids as the record adapter's holder, so both row layouts must provide
     * ll_item, txt_name, img_staus, txt_payway, txt_time and txt_view.
     */
    static class TaskToBeDoneViewHolder extends RecyclerView.ViewHolder {
        LinearLayout taskItem;
        TextView taskName;
        ImageView taskStatus;
        TextView taskPayWay;
        TextView taskTime;
        TextView viewMoney;

        public TaskToBeDoneViewHolder(View itemView) {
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
        void onItemClick(TaskBean.Data item);
    }

    public interface OnItemTextClickListener {
        void onItemTextClick(View view, int position, TaskBean.Data item, String showMsg);
    }
}
