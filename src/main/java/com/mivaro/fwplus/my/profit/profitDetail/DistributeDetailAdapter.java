/*
 * Lists the task entries of one DistributeDetail: each row shows the task name with a pay-type
 * label, a date range without the year, and the income with a "+" prefix. refreshData replaces the
 * detail and rebinds. getItemCount returns 0 when the detail or its task list is null, and
 * otherwise the list's size. A row tap parses the entry's task type text into an int and passes
 * it, with the task id, to DistributeDetailActivity.onItemClick.
 */
package com.mivaro.fwplus.my.profit.profitDetail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.StringUtils;
import com.mivaro.fwplus.utils.TimesUtils;

import java.util.List;

public class DistributeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private DistributeDetailActivity mActivity;
    private DistributeDetail mDetail;

    public DistributeDetailAdapter(DistributeDetailActivity activity) {
        mActivity = activity;
    }

    public void refreshData(DistributeDetail detail) {
        mDetail = detail;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_distribute_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData((MyHolder) holder, position);
    }

    private void bindData(MyHolder holder, final int position) {
        // Binding reads the task list from the same detail object that getItemCount counts, so a
        // position always falls inside the list.
        if (mDetail != null) {
            final List<DistributeDetail.DataBean.TaskListBean> details = mDetail.getData().getTaskList();
            if (details != null && details.size() > 0) {
                final DistributeDetail.DataBean.TaskListBean detail = details.get(position);
                holder.time.setText(TimesUtils.getInstance().getNoYearDateTime(detail.getTaskStartDateTime(), detail.getTaskEndDateTime()));
                String type;
                // Here the pay type is text. "0" gives the time label, "1" gives the
                // count-or-percent label, and any other value gives the count label. Calling
                // equals on the literal means a null pay type simply falls through to the count
                // label.
                if ("0".equals(detail.getPaySalaryType())) {
                    type = mActivity.getString(R.string.income_type_time);
                } else if ("1".equals(detail.getPaySalaryType())) {
                    type = mActivity.getString(R.string.income_type_count_or_percent);
                } else {
                    type = mActivity.getString(R.string.income_type_count);
                }
                holder.title.setText(detail.getTaskName() + type);
                // Adds the sign to the income text as is. For example, "12.50" displays as
                // "+12.50".
                holder.price.setText("+" + detail.getTaskIncome());
                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends taskType, not paySalaryType. Text that StringUtils.isEmpty treats
                        // as empty sends 0, and "2" sends 2. Non-numeric text makes
                        // Integer.parseInt throw NumberFormatException when the row is tapped.
                        int task = 0;
                        if (!StringUtils.isEmpty(detail.getTaskType())) {
                            task = Integer.parseInt(detail.getTaskType());
                        }
                        mActivity.onItemClick(detail.getTaskId(), task);
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        return (mDetail == null || mDetail.getData().getTaskList() == null ? 0 : mDetail.getData().getTaskList().size());
    }

    /**
     * Unlike the undistributed list, this row has no divider view.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView time;
        TextView price;
        RelativeLayout item;

        public MyHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            item = (RelativeLayout) itemView.findViewById(R.id.item);
        }
    }

    /**
     * DistributeDetailActivity implements this interface, and the adapter calls it on that
     * activity directly.
     */
    interface onItemClickListener {
        void onItemClick(String taskId, int type);
    }
}
