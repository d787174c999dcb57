/*
 * Feeds a RecyclerView with one header row followed by one row per task. loadData fills mTaskList
 * and notifies the list, and onCreateViewHolder builds holders from the view type.
 * onBindViewHolder then maps each row position to a task by subtracting the header slot. Clicks
 * and empty-state changes are reported back to the owning HomePageFragment. mContext is captured
 * from the parent when the first holder is created, and the bind code depends on it.
 */
package com.mivaro.fwplus.homepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.custome.banner.ConvenientBanner;
import com.mivaro.fwplus.utils.TimesUtils;
import com.mivaro.yunxin.fwchat.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;  //头部
    private static final int TYPE_GROUP = 1;  //组
    private List<HomeTask.TaskListBean> mTaskList = new ArrayList<>();
    private Context mContext;
    private View mHeaderView;
    private HomePageFragment mFragment;

    public HomePageAdapter(HomePageFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        RecyclerView.ViewHolder holder;
        // The header holder wraps mHeaderView as given, so addHeader must run before the first
        // layout.
        if (viewType == TYPE_HEADER) {
            holder = new HeaderViewHolder(mHeaderView);
        } else if (viewType == TYPE_GROUP) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_group, parent, false);
            holder = new GroupViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home, parent, false);
            holder = new HomeViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            // Every row after the first reports type 2, which onCreateViewHolder sends to its last
            // branch (item_home, HomeViewHolder). The cast in onBindViewHolder relies on that
            // mapping.
            return TYPE_GROUP + 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            bindHeadData((HeaderViewHolder) holder);
        } else {
            bindItemData((HomeViewHolder) holder, position);
        }
    }

    private void bindItemData(HomeViewHolder holder, int position) {
        // Shifts past the header and clamps to [0, size-1]. With 3 tasks, position 1 maps to 0 and
        // position 3 maps to 2. Position 3 is also the last task, so its divider is hidden. Item
        // rows exist only when the list is non-empty, because getItemCount adds only the header.
        final int realPosition = Math.max(0, Math.min(position - 1, mTaskList.size() - 1));
        final HomeTask.TaskListBean taskListBean = mTaskList.get(realPosition);
        if (realPosition == mTaskList.size() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        if (taskListBean.isRealRecruit()) {  //实名招募
            // Task type "0" shows the fixed recruit text. Any other type shows the formatted
            // remaining count.
            if ("0".equals(taskListBean.getTaskType())) {  //任务招募
                holder.taskNumber.setText(mContext.getString(R.string.home_recruit));
            } else {
                holder.taskNumber.setText(String.format(mContext.getResources().getString(R.string.home_surplusNum), taskListBean.getSurplusNum()));
            }
            holder.taskPrice.setBackgroundResource(R.drawable.bg_home_red_price);
            holder.taskName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            holder.taskNumber.setText(String.format(mContext.getResources().getString(R.string.home_start_surplusNum), taskListBean.getMaxPersonNum()));
            holder.taskPrice.setBackgroundResource(R.drawable.bg_home_green_price);
            holder.taskName.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }

        holder.taskTime.setText(TimesUtils.getInstance().getNoYearDateTime(taskListBean.getBeginDate(), taskListBean.getEndDate()));

        String type;
        String payType = taskListBean.getPaySalaryType();
        // Pay type "0" formats the salary into the unit string, and "1" shows fixed percent text.
        // Anything else, including null, concatenates the salary and its unit directly.
        if ("0".equals(payType)) {   //按时间计费
            type = mContext.getString(R.string.income_type_time_home);
            holder.taskPrice.setText(String.format(mContext.getResources().getString(R.string.home_task_unit), taskListBean.getSalary()));
        } else if ("1".equals(payType)) {  //按比例计费
            type = mContext.getString(R.string.income_type_count_or_percent_home);
            holder.taskPrice.setText(mContext.getResources().getString(R.string.home_task_percent));
        } else {  //按次计费
            type = mContext.getString(R.string.income_type_count_home);
            holder.taskPrice.setText(taskListBean.getSalary() + taskListBean.getSalaryUnit());
        }
        holder.taskName.setText(generateSpanText(taskListBean.getTaskName(), type));
        // A new listener is set on every bind, so a recycled row never keeps the previous task's
        // id.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onItemClick(taskListBean.getTaskId());
            }
        });
    }

    private CharSequence generateSpanText(String taskName, String type) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(taskName);
        // The span covers only the appended label. For a 5-character name and a 6-character label,
        // it runs from 5 to 11. SPAN_EXCLUSIVE_INCLUSIVE extends it over text later appended at
        // the end, but not text inserted at its start.
        int start = ssb.length();
        ssb.append(type);
        int end = ssb.length();
        ssb.setSpan(new TextBackgroundSpan(0xffff4400, DimenUtils.dip2px(mContext, 0.5f), DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext,6)),
                start,
                end,
                SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    private void bindHeadData(HeaderViewHolder holder) {

    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, which is counted even when there are no tasks.
        return mTaskList.size() + 1;
    }

    public void loadData(HomeTask task, boolean isrefresh) {
        // When data is null, the list is left as it was, but the fragment is still told whether it
        // is empty and the views are still refreshed.
        if (task.getData() != null) {
            // A refresh replaces the list. Otherwise the new page is appended after the existing
            // tasks.
            if (isrefresh) {
                mTaskList.clear();
            }
            List<HomeTask.TaskListBean> taskList = task.getData().getTaskList();
            if (taskList != null) {
                mTaskList.addAll(taskList);
            }
        }
        // Passes true when no tasks remain after the update.
        mFragment.refreshView(mTaskList.size() == 0);
        notifyDataSetChanged();
    }


    /**
     * 添加头部
     */
    public void addHeader(View header) {
        mHeaderView = header;
        // Announces the header at position 0 without rebinding the task rows.
        notifyItemInserted(0);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        ConvenientBanner banner;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            banner = (ConvenientBanner) itemView.findViewById(R.id.convenientBanner);
        }
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView groupName;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupName = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }

    class HomeViewHolder extends RecyclerView.ViewHolder {
        TextView taskName;
        TextView taskTime;
        TextView taskPrice;
        TextView taskNumber;
        View line;
        RelativeLayout item;

        public HomeViewHolder(View itemView) {
            super(itemView);
            taskName = (TextView) itemView.findViewById(R.id.tv_name);
            taskTime = (TextView) itemView.findViewById(R.id.tv_time);
            taskPrice = (TextView) itemView.findViewById(R.id.tv_price);
            taskNumber = (TextView) itemView.findViewById(R.id.tv_num);
            line = itemView.findViewById(R.id.line);
            item = (RelativeLayout) itemView.findViewById(R.id.item);
        }
    }

    /**
     * Delivers the id of the tapped task.
     */
    public interface OnItemClickListener {
        void onItemClick(String taskId);
    }
}
