/*
 * RecyclerView adapter that lists the entries of an AskOrderDetail, one row per element of its
 * data list, each inflated from item_ask_problem. The activity passes in the whole detail through
 * refreshData, which replaces the held object and redraws every row; until then the count is 0.
 * Each bound row shows the creation time, member id and a formatted commission amount. A click
 * sends the entry's chat id and member id back to the owning activity.
 */
package com.mivaro.fwplus.my.profit.profitDetail.task;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;

import java.util.List;

public class AskOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private AskOrderDetail mAskOrderDetail;
	private AskOrderDetailActivity mActivity;

	public AskOrderAdapter(AskOrderDetailActivity activity){
		this.mActivity=activity;
	}

	public void refreshData(AskOrderDetail askOrderDetail){
		this.mAskOrderDetail=askOrderDetail;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ask_problem,parent,false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindData((MyHolder)holder,position);
	}

	/**
	 * Each guard returns early on a missing detail, list or entry, and leaves the recycled holder
	 * showing whatever it displayed before.
	 */
	private void bindData(MyHolder holder, int position) {
		if(mAskOrderDetail==null) return;
		List<AskOrderDetail.DataBean> unDistributes = mAskOrderDetail.getData();
		if(unDistributes==null||unDistributes.size()==0) return;
		final AskOrderDetail.DataBean unDistribute=unDistributes.get(position);
		if(unDistribute==null) return;
		// Hides the divider under the last row only. With 3 entries, rows 0 and 1 show it and row
		// 2 hides it; a single entry sits at position 0, which is also the last.
		if(unDistributes.size()==1||position==unDistributes.size()-1){
			holder.line.setVisibility(View.GONE);
		} else holder.line.setVisibility(View.VISIBLE);
		holder.time.setText(unDistribute.getCreatTime());
		holder.title.setText(unDistribute.getMemberId());
		// The commission amount is inserted into the order_price string resource through
		// String.format.
		holder.price.setText(String.format(mActivity.getResources().getString(R.string.order_price),unDistribute.getCommissionAmnt()));
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the concrete activity directly rather than through onItemClickListener,
				// and passes null as the nickname.
				mActivity.onItemClick(unDistribute.getChatId(),unDistribute.getMemberId(),null);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mAskOrderDetail==null ?0: mAskOrderDetail.getData().size();
	}

	/**
	 * Callback shape implemented by AskOrderDetailActivity.
	 */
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
			price=(TextView) itemView.findViewById(R.id.tv_order_price);
			item=(RelativeLayout)itemView.findViewById(R.id.item);
			line=itemView.findViewById(R.id.line);
		}
	}
}
