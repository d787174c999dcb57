/*
 * Supplies an AdapterView with drawable thumbnails for one of four picture groups, chosen by
 * groupPosition, and opens ImagePager2Activity on the tapped picture. The arrays icon, icon3,
 * icon4 and icon5 set the row count and item values, and one of them is sent to the pager. The
 * matching _s arrays supply the image drawn in each row, so each _s array needs at least as many
 * entries as its partner.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.ui.activity.ImagePager2Activity;

public class PushSettingPicsAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * The values 0, 1 and 2 select icon, icon3 and icon4. getCount, getItem and getItemId treat
	 * every other value as icon5, while getView and the click handler act on icon5 only for 3.
	 */
	private int groupPosition;

	private int[] icon=new int[]{};
	private int[] icon3=new int[]{};
	private int[] icon4=new int[]{};
	private int[] icon5=new int[]{};
	private int[] icon_s=new int[]{};
	private int[] icon3_s=new int[]{};
	private int[] icon4_s=new int[]{};
	private int[] icon5_s=new int[]{};
	
	public PushSettingPicsAdapter(Context context, int gPosition, int[] icon,
                                  int[] icon3, int[] icon4, int[] icon5, int[] icon_s,
                                  int[] icon3_s, int[] icon4_s, int[] icon5_s) {
		this.mContext=context;
		this.groupPosition=gPosition;
		this.icon=icon;
		this.icon3=icon3;
		this.icon4=icon4;
		this.icon5=icon5;
		this.icon_s=icon_s;
		this.icon3_s=icon3_s;
		this.icon4_s=icon4_s;
		this.icon5_s=icon5_s;
	}

	@Override
	public int getCount() {
		// A null array counts as empty; for example groupPosition 2 with a three-entry icon4 gives
		// 3 rows.
		return groupPosition==0 ? (icon == null ? 0 : icon.length) : (groupPosition==1 ? (icon3==null? 0 : icon3.length) : (groupPosition==2 ? (icon4==null?0:icon4.length) : (icon5==null?0:icon5.length)));
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed resource id from the group's main array, not its _s id; a null array
		// yields 0.
		return groupPosition==0 ? Integer.valueOf(icon==null?0:icon[position]) : (groupPosition==1 ? Integer.valueOf(icon3==null?0:icon3[position]) : (groupPosition==2 ? Integer.valueOf(icon4==null?0:icon4[position]) : Integer.valueOf(icon5==null?0:icon5[position])));
	}

	@Override
	public long getItemId(int position) {
		return groupPosition==0 ? (icon==null?0:position) : (groupPosition==1 ? (icon3==null ? 0 : position) : (groupPosition==2 ? (icon4==null?0:position) : (icon5==null?0:position)));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler hodler;
		if (convertView==null) {
			hodler=new Hodler();
			convertView=(RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.yt_push_setting_pic_item, null);
			hodler.item_im=(ImageView)convertView.findViewById(R.id.item_im);
			// Storing the holder as the tag lets a recycled row reuse its ImageView without
			// another lookup.
			convertView.setTag(hodler);
		}else {
			hodler=(Hodler)convertView.getTag();
		}
		
		if (groupPosition==0) {
			hodler.item_im.setImageResource(icon_s[position]);
		} else if (groupPosition==1) {
			hodler.item_im.setImageResource(icon3_s[position]);
		} else if (groupPosition==2) {
			hodler.item_im.setImageResource(icon4_s[position]);
		} else if (groupPosition==3) {
			hodler.item_im.setImageResource(icon5_s[position]);
		}
		// A new listener is set on each bind so a recycled row opens pictures for its current
		// position. The whole id array goes as image_urls and the tapped position as image_index.
		hodler.item_im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if (groupPosition==0) {
					intent.putExtra("image_urls", icon);
				} else if (groupPosition==1) {
					intent.putExtra("image_urls", icon3);
				} else if (groupPosition==2) {
					intent.putExtra("image_urls", icon4);
				} else if (groupPosition==3) {
					intent.putExtra("image_urls", icon5);
				}
				intent.putExtra("image_index", position);
				intent.setPackage("com.mivaro.yunxin.fwchat");
				intent.setClass(mContext, ImagePager2Activity.class);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	public class Hodler {
		ImageView item_im;
	}

}
