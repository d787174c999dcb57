/*
 * Lists past chat sessions as TwoLineRow rows, with the display name on top and the chat time
 * below. addData only appends and there is no clear, so each call makes the list longer and the
 * caller must notify the view.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivaro.yunxin.fwchat.network.http.bean.ReChatListBodyData;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话记录列表：客户名与会话时间
 */
public class SessionRecordAdapter extends BaseAdapter {

    private final Context mContext;

    private final List<ReChatListBodyData> mDatas = new ArrayList<>();

    public SessionRecordAdapter(Context context) {
        mContext = context;
    }

    public void addData(List<ReChatListBodyData> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ReChatListBodyData getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReChatListBodyData item = getItem(position);
        // A null or empty chat time hides the second line, so the row shows only the name.
        return TwoLineRow.of(convertView, mContext).bind(item.getDisplayName(), item.getChatTime());
    }
}
