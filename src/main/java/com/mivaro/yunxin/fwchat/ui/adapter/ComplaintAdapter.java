/*
 * List adapter for complaint rows with an append-only buffer. addData creates the list on first
 * use and appends to it, clear empties it, and getCount reports zero until the first addData.
 * getView inflates a row and caches its ViewHolder, then fills every field with literal values
 * written in the method, so each row shows the same text.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户投诉列表适配器
 */
public class ComplaintAdapter extends BaseAdapter {

    private Context mContext;    // 上下文对象
    /**
     * Null until the first addData; getCount treats null as empty, but getItem needs addData to
     * have run first.
     */
    private List<Object> mDatas; // 用户投诉列表数据

    public ComplaintAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends rather than replaces; a null result still creates the empty list, so getData returns
     * a non-null list after any call.
     */
    public void addData(List<Object> result) {
        if (null == mDatas) {
            mDatas = new ArrayList<>();
        }
        if (null != result) {
            mDatas.addAll(result);
        }
    }

    public List<Object> getData() {
        return mDatas;
    }

    /**
     * Keeps the same list object, so a list obtained from getData is seen emptied too.
     */
    public void clear() {
        if (null != mDatas) {
            mDatas.clear();
        }
    }

    @Override
    public int getCount() {
        return null != mDatas ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // A null parent means the item layout's root layout parameters are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yt_item_complaint, null);
            holder.orderIdView = (TextView) convertView.findViewById(R.id.order_id);        // 订单号ID
            holder.nameView = (TextView) convertView.findViewById(R.id.name);               // 商品名称
            holder.reasonView = (TextView) convertView.findViewById(R.id.reason);           // 理由
            holder.statusView = (TextView) convertView.findViewById(R.id.status);           // 状态
            holder.timeView = (TextView) convertView.findViewById(R.id.time);               // 时间
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        getItem(position);

        // Every field from here on gets a literal value, so nothing below depends on position.
        String orderId = "54314";
        holder.orderIdView.setText(orderId);

        String name = "\u7f8e\u8d5e\u81e3\u7f8e\u8d5e\u81e3\u7f8e\u8d5e\u81e3\u7f8e\u8d5e\u81e3\u7f8e\u8d5e\u81e3\u7f8e\u8d5e\u81e3\u7f8e\u8d5e\u81e3\u7f8e\u8d5e\u81e3\u7f8e\u8d5e\u81e3";
        holder.nameView.setText(name);

        String reason = "\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f\u539f\u56e0\u662f";
        holder.reasonView.setText(reason);

        String status = "等待商家回复";
        holder.statusView.setText(status);

        String time = "2013-07-21 12:00:00";
        holder.timeView.setText(time);

        return convertView;
    }

    static class ViewHolder {
        private RelativeLayout rootView;

        private TextView orderIdView;
        private TextView nameView;
        private TextView reasonView;
        private TextView statusView;
        private TextView timeView;
    }
}
