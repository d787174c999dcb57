/*
 * Shows a RecyclerView list with one row per CollegeBean.Data, each displaying the entry's name,
 * and reports a tapped row's name and code to a registered listener. The caller supplies the list
 * through setContacts and the listener through setOnItemClickListener. RecyclerView then reads
 * those fields through getItemCount, onCreateViewHolder and onBindViewHolder.
 */
package com.mivaro.fwplus.my.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.my.model.CollegeBean;

import java.util.List;

/**
 * 模糊搜索后的校园列表的适配器
 */

public class InstitutionsAdapter extends RecyclerView.Adapter<InstitutionsAdapter.InstitutionsViewHolder> {

    private static final String TAG = "InstitutionsAdapter";
    private Context mContext;
    // 数据模型
    private List<CollegeBean.Data> mCollegeList;
    // 列表项观察者
    private InstitutionsAdapter.OnItemClickListener onItemClickListener;
    // 布局解释器
    private LayoutInflater inflater;


    /**
     * 列表项观察者接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the displayed text of the tapped row and then the code of the same entry.
         */
        void onItemClick(String schoolName,String schoolChooseCode);

    }

    /**
     * 添加列表项观察者此对象的方法
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * 向此对象传递数据的方法
     */
    public void setContacts(List<CollegeBean.Data> collegeBeanList) {
         // Stores the reference as given and notifies no observer, so the caller has to refresh
         // the RecyclerView for a new list to appear.
         mCollegeList = collegeBeanList;
    }

    /**
     * 构造方法
     */
    public InstitutionsAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }
    /**
     * 返回列表大小
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so 0 rows are shown until setContacts supplies one.
        return mCollegeList == null ? 0 : mCollegeList.size();
    }
    /**
     * 从布局文件填充列表，并新建ViewHolder与之关联
     */
    @Override
    public InstitutionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InstitutionsViewHolder holder = null;

        if (mContext != null) {
            // Passing parent with attachToRoot false gives the row its layout params from the
            // RecyclerView, while the RecyclerView does the attaching itself.
            View view = inflater.inflate(R.layout.item_institution, parent, false);
            holder = new InstitutionsViewHolder(view);
            return holder;
        }

        return holder;
    }

    /**
     * 将ViewHolder与数据绑定
     */
    @Override
    public void onBindViewHolder(final InstitutionsAdapter.InstitutionsViewHolder holder, final int position) {
        final CollegeBean.Data collegeBean = mCollegeList.get(position);
        holder.schoolName.setText(collegeBean.getName());
        // The click handler is attached only if a listener was already set when this row is bound,
        // so a listener set later reaches only rows bound after that.
        if (onItemClickListener != null)
        holder.relName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is read back from the text view, which holds the value set from getName
                // above.
                onItemClickListener.onItemClick(holder.schoolName.getText().toString(),collegeBean.getCode());
            }
        });
    }

    /**
     * ViewHolder，保存了列表项布局文件中关键UI控件
     */
    static class InstitutionsViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relName;
        TextView schoolName;


        public InstitutionsViewHolder(View itemView) {
            super(itemView);
            relName = (RelativeLayout) itemView.findViewById(R.id.rel_name);
            schoolName = (TextView) itemView.findViewById(R.id.txt_name);
        }

    }
}
