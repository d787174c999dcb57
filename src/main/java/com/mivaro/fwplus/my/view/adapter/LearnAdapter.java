/*
 * Shows selectable tags from a list of JobIntentionListBean, each as one text view whose
 * background and text colour show whether the item's checked value is 1. Tapping a tag flips the
 * bean's checked value between 0 and 1 inside the list itself and restyles the tag at once. It
 * then passes the name, code and new checked value to the registered listener. The list comes from
 * setLearns, and RecyclerView creates and binds rows through onCreateViewHolder and
 * onBindViewHolder.
 */
package com.mivaro.fwplus.my.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.model.JobIntentionListBean;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.List;

/**
 * 学习情况
 */

public class LearnAdapter extends RecyclerView.Adapter<LearnAdapter.LearnViewHolder> {

    private static final String TAG = "LearnAdapter";
    private Context mContext;
    // 数据模型
    private List<JobIntentionListBean> mLearnList;
    // 列表项观察者
    private LearnAdapter.OnItemClickListener onItemClickListener;
    // 布局解释器
    private LayoutInflater inflater;


    /**
     * 列表项观察者接口
     */
    public interface OnItemClickListener {
        void onItemClick(String name,String code, int checked);

    }

    /**
     * 添加列表项观察者此对象的方法
     */
    public void setOnItemClickListener(LearnAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * 向此对象传递数据的方法
     */
    public void setLearns(List<JobIntentionListBean> learnBeanList) {
        // The size is read for the log line before the list is stored, so a null list throws here
        // instead of showing as empty.
        FWPlusLog.i(TAG,"learnBeanList.size=" + learnBeanList.size());
        mLearnList = learnBeanList;
    }

    /**
     * 构造方法
     */
    public LearnAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }
    /**
     * 返回列表大小
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, giving 0 rows until setLearns runs.
        return mLearnList == null ? 0 : mLearnList.size();
    }
    /**
     * 从布局文件填充列表，并新建ViewHolder与之关联
     */
    @Override
    public LearnAdapter.LearnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LearnViewHolder holder = null;

        if (mContext != null) {
            View view = inflater.inflate(R.layout.item_learn, parent, false);
            holder = new LearnViewHolder(view);
            return holder;
        }

        return holder;
    }

    /**
     * 将ViewHolder与数据绑定
     */
    @Override
    public void onBindViewHolder(final LearnAdapter.LearnViewHolder holder, final int position) {
        final JobIntentionListBean learnBean = mLearnList.get(position);
        FWPlusLog.i(TAG,"learnBean=" + learnBean);
        holder.learnName.setText(learnBean.getName());

        // Only a value of exactly 1 counts as checked; any other value gets the unselected style.
        if(1 == learnBean.getChecked()) {
            holder.learnName.setBackgroundResource(R.drawable.bg_txt_work_red);
            holder.learnName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        else {
            holder.learnName.setBackgroundResource(R.drawable.bg_txt_work);
            holder.learnName.setTextColor(ContextCompat.getColor(mContext, R.color.task_time));
        }

        if (onItemClickListener != null)
            holder.learnName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flip is written to the bean itself, so the state survives rebinding. For
                    // example, checked 0 becomes 1, the tag turns to bg_txt_work_red with white
                    // text and the listener gets 1. A second tap gives 0 and the plain style, and
                    // any value other than 0 becomes 0.
                    learnBean.setChecked(learnBean.getChecked() == 0 ? 1 : 0);
                    if(1 == learnBean.getChecked()) {
                        holder.learnName.setBackgroundResource(R.drawable.bg_txt_work_red);
                        holder.learnName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    }
                    else {
                        holder.learnName.setBackgroundResource(R.drawable.bg_txt_work);
                        holder.learnName.setTextColor(ContextCompat.getColor(mContext, R.color.task_time));
                    }
                    // Called after restyling, with the updated checked value.
                    onItemClickListener.onItemClick(holder.learnName.getText().toString(), learnBean.getCode(), learnBean.getChecked());
                }
            });
    }

    /**
     * ViewHolder，保存了列表项布局文件中关键UI控件
     */
    static class LearnViewHolder extends RecyclerView.ViewHolder {

        TextView learnName;


        public LearnViewHolder(View itemView) {
            super(itemView);
            learnName = (TextView) itemView.findViewById(R.id.txt_learn);
        }

    }
}
