/*
 * Lists the business channels a chat can be transferred to, each as a TwoLineRow with the channel
 * name and its description. Entries are appended by addData and removed only by clear.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivaro.yunxin.fwchat.network.http.bean.TransferAlleywayListResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 可转接的业务通道
 */
public class TransferAlleywayAdapter extends BaseAdapter {

    private final Context mContext;

    private final List<TransferAlleywayListResp> mDatas = new ArrayList<>();

    public TransferAlleywayAdapter(Context context) {
        mContext = context;
    }

    public void addData(List<TransferAlleywayListResp> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    /**
     * Returns the live backing list, not a copy; changes made through it appear in the adapter at
     * the next refresh.
     */
    public List<TransferAlleywayListResp> getData() {
        return mDatas;
    }

    public void clear() {
        mDatas.clear();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public TransferAlleywayListResp getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransferAlleywayListResp item = getItem(position);
        // Reads the public fields directly; a channel with no description shows as a single line.
        return TwoLineRow.of(convertView, mContext).bind(item.businessName, item.businessDesc);
    }
}
