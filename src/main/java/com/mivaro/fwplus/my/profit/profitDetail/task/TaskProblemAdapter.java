/*
 * RecyclerView adapter that lists the issues in a TaskProblemDetail, one row per element of its
 * data list, each inflated from item_task_problem. refreshData swaps in a new detail and redraws
 * all rows; before that the count is 0. Each row shows the start time and a description. A click
 * sends the entry's chat id and member id back to the owning activity, together with a nickname
 * captured when the adapter was built.
 */
package com.mivaro.fwplus.my.profit.profitDetail.task;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.service.UserService;

import java.util.List;

public class TaskProblemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private TaskProblemDetail mUnDistribute;
	private TaskProblemDetailActivity mActivity;
	private String mNickName;

	public TaskProblemAdapter(TaskProblemDetailActivity activity){
		this.mActivity=activity;
		// Read once from the current user at construction, so a later change of user or nickname
		// is not reflected until a new adapter is made.
		mNickName = UserService.getInstance().getUser().getNickName();
	}

	public void refreshData(TaskProblemDetail unDistribute){
		this.mUnDistribute=unDistribute;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_problem,parent,false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindData((MyHolder)holder,position);
	}

	/**
	 * Early returns on a missing detail, list or entry leave the recycled holder with its previous
	 * text.
	 */
	private void bindData(MyHolder holder, int position) {
		if(mUnDistribute==null) return;
		List<TaskProblemDetail.DataBean> unDistributes = mUnDistribute.getData();
		if(unDistributes==null||unDistributes.size()==0) return;
		final TaskProblemDetail.DataBean unDistribute=unDistributes.get(position);
		if(unDistribute==null) return;
		// With 2 entries, row 0 shows the divider and row 1, the last, hides it.
		if(unDistributes.size()==1||position==unDistributes.size()-1){
			holder.line.setVisibility(View.GONE);
		} else holder.line.setVisibility(View.VISIBLE);
		holder.time.setText(unDistribute.getStrTm());
		holder.title.setText(unDistribute.getLvl3Des());
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the activity directly; unlike the ask-order list, it passes the stored
				// nickname instead of null.
				mActivity.onItemClick(unDistribute.getChatId(),unDistribute.getMemberId(),mNickName);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mUnDistribute==null ?0: mUnDistribute.getData().size();
	}

	interface onItemClickListener{
		void onItemClick(String chatId,String contactId,String contactNickname);
	}

	class MyHolder extends RecyclerView.ViewHolder {

		TextView title;
		TextView time;
		TextView price;
		RelativeLayout item;
		View line;

		public MyHolder(View itemView) {
			super(itemView);
			title=(TextView)itemView.findViewById(R.id.tv_name);
			time=(TextView) itemView.findViewById(R.id.tv_time);
			price=(TextView) itemView.findViewById(R.id.tv_price);
			item=(RelativeLayout)itemView.findViewById(R.id.item);
			line=itemView.findViewById(R.id.line);
		}
	}
}
