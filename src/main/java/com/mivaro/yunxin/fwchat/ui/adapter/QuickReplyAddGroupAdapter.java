/*
 * Lists quick-reply groups for QuickReplyAddGroupActivity, marks the one whose id matches the
 * selected group id, and hands a tapped group back to the activity's selectGroup. addData supplies
 * both the list and the selected id, and getView reads them on every bind. A tap is refused with a
 * toast when there is no network or the activity's user has status "4".
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyGroup;
import com.mivaro.yunxin.fwchat.ui.activity.QuickReplyAddGroupActivity;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;

import java.util.List;

public class QuickReplyAddGroupAdapter extends BaseAdapter{
	
	private List<GetQuickReplyGroup> mList;
	private QuickReplyAddGroupActivity mContext;
	private String selectGroupId;
	
	public QuickReplyAddGroupAdapter(QuickReplyAddGroupActivity context) {
		this.mContext = context;
	}
	
	/**
	 * Keeps the given list and id as they are and does not notify observers, so rows already shown
	 * change only once the adapter is told its data changed.
	 */
	public void addData(List<GetQuickReplyGroup> list, String groupId){
		this.mList = list;
		this.selectGroupId = groupId;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.yt_activity_quick_reply_add_group_item, null);
			holder.rl_group = (RelativeLayout) convertView.findViewById(R.id.rl_group);
			holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_group_name.setText(mList.get(position).getGroupName());
		// An empty or null selectGroupId hides the mark on every row. Otherwise only rows whose
		// getGroupId equals it show the mark; for example, selectGroupId "12" marks just the group
		// with id "12".
		if(!TextUtils.isEmpty(selectGroupId)){  //已选择了分组
			if(selectGroupId.equals(mList.get(position).getGroupId())){
				holder.iv_selected.setVisibility(View.VISIBLE);
			}else{
				holder.iv_selected.setVisibility(View.GONE);
			}
		}else{  //未选择分组
			holder.iv_selected.setVisibility(View.GONE);
		}

		holder.rl_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Network state 0 is treated as offline. Both checks return before selectGroup, so
				// nothing is selected while either one fails.
				if (NetworkUtil.getNetworkState(mContext) ==  0) {
					Toast.makeText(mContext, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
					return;
				}

				if (mContext.getUserInfo() != null && "4".equals(mContext.getUserInfo().userStatus)) {
					Toast.makeText(mContext, R.string.status_offline, Toast.LENGTH_SHORT).show();
					return;
				}
				
				mContext.selectGroup(mList.get(position));
			}
		});
		
		return convertView;
	}

	class ViewHolder{
		private RelativeLayout rl_group;
		private TextView tv_group_name;
		private ImageView iv_selected;
	}
	
}
