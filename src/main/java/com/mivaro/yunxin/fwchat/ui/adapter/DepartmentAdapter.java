/*
 * Lists departments under alphabetical section headers taken from the first character of each
 * entry's pinyin. addData appends entries and clear resets them. getView compares each row's
 * initial with the previous row's, so a header shows only where the initial changes, and digit
 * initials are grouped under "#". While binding, getView also records the first position it binds
 * that has a digit initial, and getUnknownPosition reports it. That value stays -1 until such a
 * row has been bound, and again after clear.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.network.http.bean.GetDepartmentData;
import com.mivaro.yunxin.fwchat.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门
 */

public class DepartmentAdapter extends BaseAdapter {

    private Context mContext;
    private List<GetDepartmentData> mDatas;

    /**
     * Position of the first bound row with a digit initial, or -1. It is filled lazily by getView,
     * not by addData.
     */
    private int unknownPosition = -1;

    public DepartmentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends rather than replaces. Even a null argument creates the backing list, after which
     * getCount returns its size.
     */
    public void addData(List<GetDepartmentData> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }

        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public List<GetDepartmentData> getData() {
        return mDatas;
    }

    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
        // Reset together with the data so the next binding pass records the position afresh.
        unknownPosition = -1;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public GetDepartmentData getItem(int position) {
        // Has no null check. getView reaches it only for positions below getCount, which is 0
        // while mDatas is null.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yt_item_department, null);
            viewHolder.indexRootView = (RelativeLayout) convertView.findViewById(R.id.index_root);
            viewHolder.indexView = (TextView) convertView.findViewById(R.id.index);
            viewHolder.nameRootView = (RelativeLayout) convertView.findViewById(R.id.name_root);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GetDepartmentData currentData = getItem(position);
        String currentPinYin = currentData.getPinyin();
        // 0 stands for a missing pinyin. Two adjacent rows without pinyin therefore compare equal
        // and share one header.
        char pinYinChar4Department = 0;
        if (!TextUtils.isEmpty(currentPinYin)) {
            pinYinChar4Department = currentPinYin.charAt(0);
        }

        boolean hideIndex = false;
        String index = "";

        // The first row always shows its header: "#" for a digit initial, otherwise the initial
        // itself.
        if (position == 0) {
            if (StringUtils.isNumber(pinYinChar4Department)) {
                index = "#";
                if (unknownPosition == -1) {
                    unknownPosition = position;
                }
            } else {
                index = pinYinChar4Department + "";
            }
        } else {
            GetDepartmentData lastData = getItem(position - 1);
            String lastPinYin = lastData.getPinyin();

            char lastPinYinChar4Department = 0;

            if (!TextUtils.isEmpty(lastPinYin)) {
                lastPinYinChar4Department = lastPinYin.charAt(0);
            }

            // Headers group correctly only when rows with the same initial are adjacent. Example:
            // "2lou" after "1lou" are both digits, so the header is hidden even though the digits
            // differ, keeping a single "#" section. "bumen" after "anquan" has a different
            // initial, so the header "b" shows.
            if (StringUtils.isNumber(pinYinChar4Department) && StringUtils.isNumber(lastPinYinChar4Department)) {
                hideIndex = true;
                index = "#";
                if (unknownPosition == -1) {
                    unknownPosition = position;
                }
            } else if (StringUtils.isNumber(pinYinChar4Department)) {
                // This is a digit row after a non-digit row. The two characters can never be equal
                // here, so the "#" header always shows.
                if (pinYinChar4Department == lastPinYinChar4Department) {
                    hideIndex = true;
                } else {
                    hideIndex = false;
                }
                index = "#";
                if (unknownPosition == -1) {
                    unknownPosition = position;
                }
            } else {
                if (pinYinChar4Department == lastPinYinChar4Department) {
                    hideIndex = true;
                } else {
                    hideIndex = false;
                }
                index = pinYinChar4Department + "";
            }
        }

        // Visibility and text are set every time because a recycled row keeps the previous row's
        // state.
        viewHolder.indexRootView.setVisibility(hideIndex ? View.GONE : View.VISIBLE);
        viewHolder.indexView.setText(index);
        viewHolder.nameView.setText(currentData.getName());
        return convertView;
    }

    public int getUnknownPosition() {
        return unknownPosition;
    }

    static class ViewHolder {

        private RelativeLayout indexRootView;
        private TextView indexView;
        private RelativeLayout nameRootView;
        private TextView nameView;
        private RelativeLayout rootView;
    }
}
