package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版快捷回复列表：内容与快捷编号
 */
public class QuickReplyListAdapter extends BaseAdapter {

    private final Context mContext;

    private final String mFrom;

    private final List<GetQuickReplyListData> mDatas = new ArrayList<>();

    public QuickReplyListAdapter(Context context, String from) {
        mContext = context;
        mFrom = from;
    }

    public void addData(List<GetQuickReplyListData> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public void del(int position) {
        if (position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GetQuickReplyListData getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetQuickReplyListData item = getItem(position);
        return TwoLineRow.of(convertView, mContext).bind(item.getContent(),
                item.getQuickKey() == null ? "" : "/" + item.getQuickKey());
    }
}
