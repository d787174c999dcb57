/*
 * Holds the quick-reply candidates for the current keyword and shows each one as a single
 * ellipsized line with the keyword coloured. setKeyWords replaces the keyword and the list in one
 * step. The adapter never refreshes itself, so the caller must follow setKeyWords with
 * notifyDataSetChanged.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入 "/关键字" 时弹出的快捷回复候选，关键字高亮
 */
public class QuickReplyAdapter extends BaseAdapter {

    private final Context mContext;

    /**
     * The adapter's own copy of the entries: setKeyWords copies the caller's items in, so later
     * changes to the caller's list do not show here.
     */
    private final List<GetQuickReplyListData> mDatas = new ArrayList<>();

    /**
     * Never null; an empty keyword means no highlight.
     */
    private String mKeyWords = "";

    public QuickReplyAdapter(Context context) {
        mContext = context;
    }

    public void setKeyWords(String keyWords, List<GetQuickReplyListData> datas) {
        mKeyWords = keyWords == null ? "" : keyWords;
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GetQuickReplyListData getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(mContext);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    mContext.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        String content = getItem(position).getContent();
        // Null content shows as an empty row instead of failing in SpannableString.
        if (content == null) {
            content = "";
        }
        SpannableString ss = new SpannableString(content);
        if (!TextUtils.isEmpty(mKeyWords)) {
            // Only the first occurrence is coloured, and the match is case-sensitive. Example:
            // keyword "ab" in "xabab" colours positions 1 to 3 (end exclusive) and leaves the
            // second "ab" plain.
            int index = content.indexOf(mKeyWords);
            if (index >= 0) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3BA5F9")), index, index + mKeyWords.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(ss);
        return tv;
    }
}
