/*
 * Lists service remarks as two-line rows, with the remark text on the first line and who added it
 * and when on the second. addData appends to the current list and clear empties it. A full reload
 * therefore needs clear before addData, or entries are duplicated, and the caller must then notify
 * the view.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivaro.yunxin.fwchat.network.http.bean.ServiceBackupListResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务备注列表：备注内容，下方为添加人和时间
 */
public class ServiceBackupAdapter extends BaseAdapter {

    private final Context mContext;

    private final List<ServiceBackupListResp> mDatas = new ArrayList<>();

    public ServiceBackupAdapter(Context context) {
        mContext = context;
    }

    public void addData(List<ServiceBackupListResp> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public void clear() {
        mDatas.clear();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ServiceBackupListResp getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceBackupListResp item = getItem(position);
        // The name falls back to the adding user when the user name is null or empty. Example: an
        // empty user name, add user "u1" and time "10:00" give "u1  10:00". If both name and time
        // are null the line is just two spaces, which is not empty, so the subtitle stays visible.
        String who = item.getuserName() == null || item.getuserName().length() == 0 ? item.getaddUser() : item.getuserName();
        return TwoLineRow.of(convertView, mContext).bind(item.getremarkContent(),
                (who == null ? "" : who) + "  " + (item.getaddTime() == null ? "" : item.getaddTime()));
    }
}
