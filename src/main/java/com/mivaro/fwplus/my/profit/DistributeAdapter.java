/*
 * Shows paid-out income records in a RecyclerView for ProfitActivity. The adapter holds one
 * Distribute response: refreshData swaps it and redraws, getItemCount sizes the list from its
 * data, and bindData fills each row's date, amount, time and title. Tapping a row passes that
 * record's grant id back to the activity's onItemClick.
 */
package com.mivaro.fwplus.my.profit;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.StringUtils;

import java.util.List;

public class DistributeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Null until the first refreshData call; while null, the list shows zero rows.
     */
    private Distribute mDistribute;
    /**
     * Concrete activity rather than the listener interface, used only to forward row taps.
     */
    private ProfitActivity mActivity;

    public DistributeAdapter(ProfitActivity activity){
        this.mActivity = activity;
    }

    /**
     * Replaces the whole data set and rebinds every row; no per-item change is computed.
     */
    public void refreshData(Distribute unDistribute) {
        mDistribute = unDistribute;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_distribute, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData((MyHolder) holder, position);
    }

    /**
     * position indexes straight into getData(), the same list getItemCount measures, so both must
     * read the same list.
     */
    private void bindData(MyHolder holder, final int position) {
        if (mDistribute != null){
            List<Distribute.DataBean> unDistributes = mDistribute.getData();
            final Distribute.DataBean distribute = unDistributes.get(position);
            // A null entry is skipped, and the row's views keep whatever they last showed.
            if (distribute != null){

                holder.date.setText(distribute.getPaymentDate());
                holder.price.setText(distribute.getSalary());

                String dateStr = distribute.getSalaryDateTime();
                // An empty time string is skipped; otherwise dashes are replaced before the text
                // is set.
                if (!StringUtils.isEmpty(dateStr)){
                    if (dateStr.contains("-")){
                        dateStr = dateStr.replace("-","\\.");
                    }
                    holder.time.setText(dateStr);
                }

                String snCardNum = distribute.getSnCardNum();

                // The title is chosen in order: the HR flag wins first, then a non-empty card
                // number is appended, and otherwise the account text is shown without a number.
                if (distribute.isFormHR()){
                    holder.title.setText("20号发放至工资账号");
                }else if (!TextUtils.isEmpty(snCardNum)){
                    holder.title.setText("已发放至易付宝账户 " + snCardNum);
                }else{
                    holder.title.setText("已发放至易付宝账户 ");
                }

                holder.time.setText(distribute.getSalaryDateTime());
                // The listener is set again on every bind, so a recycled row always reports the
                // grant id of the record now bound to it.
                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.onItemClick(distribute.getGrantId());
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until data arrives; after that, one row per data entry.
        return mDistribute == null ? 0 : mDistribute.getData().size();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView date;
        TextView title;
        TextView time;
        TextView price;
        RelativeLayout item;

        public MyHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            item = (RelativeLayout) itemView.findViewById(R.id.item);
        }
    }

    /**
     * Implemented by ProfitActivity; grantId comes from the tapped record.
     */
    interface onItemClickListener{
        void onItemClick(String grantId);
    }

}
