/*
 * Shows one RecyclerView row per entry of an UnDistribute object: the task name followed by a
 * pay-type label, a date range without the year, the profit text, and a divider under every row
 * but the last. refreshData swaps in a whole new UnDistribute and rebinds everything, and
 * getItemCount reads the size of that same list. A row tap is passed to the owning ProfitActivity
 * as the task id plus the integer pay type. The activity is also the source of the label strings.
 */
package com.mivaro.fwplus.my.profit;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.TimesUtils;

import java.util.List;

public class UnDistributeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves two roles: it supplies the label strings through getString, and it receives the row
     * clicks.
     */
    private ProfitActivity mActivity;
    private UnDistribute mUnDistribute;

    public UnDistributeAdapter(ProfitActivity profitActivity) {
        mActivity = profitActivity;
    }

    /**
     * Replaces the whole data set in one step, and notifyDataSetChanged rebinds every visible row.
     * Passing null makes getItemCount return 0, so the list shows empty.
     */
    public void refreshData(UnDistribute unDistribute) {
        mUnDistribute = unDistribute;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_undistribute, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData((MyHolder) holder, position);
    }

    private void bindData(MyHolder holder, final int position) {
        if (mUnDistribute != null) {
            final List<UnDistribute.DataBean> unDistributes = mUnDistribute.getData();
            // The position is always below the list size, because getItemCount reports the size of
            // this same list.
            final UnDistribute.DataBean unDistribute = unDistributes.get(position);
            // A null entry is skipped completely, so none of the holder's views or its click
            // listener are set for it.
            if (unDistribute != null) {
                holder.time.setText(TimesUtils.getInstance().getNoYearDateTime(unDistribute.getTaskStartDate(), unDistribute.getTaskEndDate()));
                holder.price.setText(unDistribute.getTaskProfit());
                // The divider is hidden below the last item
                if (position == unDistributes.size() - 1) {
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }
                String type;
                // The same integer chooses the label and is sent on click. 0 gives the time label,
                // 1 gives the count-or-percent label, and any other value, such as 2 or -1, gives
                // the count label.
                final int taskType = unDistribute.getPaySalaryType();
                if (taskType == 0) {
                    type = mActivity.getString(R.string.income_type_time);
                } else if (taskType == 1) {
                    type = mActivity.getString(R.string.income_type_count_or_percent);
                } else {
                    type = mActivity.getString(R.string.income_type_count);
                }
                // The label is joined straight onto the name with no separator. For example, a
                // name "A" and label "B" display as "AB".
                holder.title.setText(unDistribute.getTaskName() + type);
                // The listener is set again on every bind, so a recycled view always reports the
                // entry it currently shows, not an earlier one.
                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.onItemClick(unDistribute.getTaskId(), taskType);
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        return (mUnDistribute == null ? 0 : mUnDistribute.getData().size());
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not search
     * the view tree again.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView time;
        TextView price;
        RelativeLayout item;

        View line;

        public MyHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            item = (RelativeLayout) itemView.findViewById(R.id.item);
            line = itemView.findViewById(R.id.line);

        }
    }

    /**
     * Describes the callback shape that a row tap produces: the task id and the pay-type integer.
     */
    interface onItemClickListener {
        void onItemClick(String taskId, int type);
    }

}
