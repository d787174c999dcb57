/*
 * Binds a contact list in which each row shows an avatar and name under an index header built from
 * the first character of the contact's pinyin. Callers fill it with addData, empty it with clear
 * and must call notifyDataSetChanged themselves. getView decides whether to show a header by
 * comparing each row's first character with that of the row before, so one header per group
 * appears only when the data is sorted by pinyin. Rows whose first character StringUtils.isNumber
 * accepts are grouped under "#". The first such position drawn is kept for getUnknownPosition.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.image.YXImageUtils;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.network.http.bean.GetUserListData;
import com.mivaro.yunxin.fwchat.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {

    private Context mContext;
    private List<GetUserListData> mDatas;
    /**
     * First position bound in getView whose first pinyin character counts as a number; it stays -1
     * until such a row has been drawn and clear resets it.
     */
    private int unknownPosition = -1;

    public UserListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends the rows, creating the list on first use; null input is ignored, and no notify is
     * sent.
     */
    public void addData(List<GetUserListData> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public List<GetUserListData> getData() {
        return mDatas;
    }

    /**
     * Empties the list object in place and forgets the "#" position, because that position would
     * point at old rows.
     */
    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
        unknownPosition = -1;
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public GetUserListData getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yt_item_user_list, null);
            holder.indexRootView = (RelativeLayout) convertView.findViewById(R.id.index_root);
            holder.indexView = (TextView) convertView.findViewById(R.id.index);
            holder.nameRootView = (RelativeLayout) convertView.findViewById(R.id.name_root);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetUserListData item = getItem(position);

        String portraitUrl = item.getPicUrl();
        // An empty URL, or a non-http key missing from the map, falls back to
        // ic_conversation_default; http URLs are loaded at 60 by 60 with that same drawable as
        // placeholder.
        if (!TextUtils.isEmpty(portraitUrl)) {
            if (item.getPicUrl().startsWith("http")) {
                YXImageUtils.loadImage(mContext, holder.imageView, portraitUrl,
                        R.drawable.ic_conversation_default, portraitUrl, 60, 60);
            } else {
                // Values without an http prefix are treated as keys into YunTaiChatConfig's
                // default-head map, which supplies a drawable resource id.
                if (YunTaiChatConfig.getInstance(mContext).getDefaultHeads().containsKey(portraitUrl)) {
                    holder.imageView.setImageResource(YunTaiChatConfig.getInstance(mContext).getDefaultHeads().get(portraitUrl));
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_conversation_default);
                }
            }
        } else {
            holder.imageView.setImageResource(R.drawable.ic_conversation_default);
        }

        boolean isHideIndex = false;
        String index = null;
        // firstChar stays 0 when the pinyin is empty, so two adjacent rows with empty pinyin
        // compare equal and the second one hides its header.
        char firstChar = 0;
        String pinyin = item.getPinyin();
        if (!TextUtils.isEmpty(pinyin)) {
            firstChar = pinyin.charAt(0);
        }
        // The first row always shows a header because there is no previous row to match.
        if (position == 0) {
            if (StringUtils.isNumber(firstChar)) {
                index = "#";
                if (unknownPosition == -1) {
                    unknownPosition = position;
                }
            } else {
                index = String.valueOf(firstChar);
            }
        } else {
            char firstCharOther = 0;
            String pinyinOther = mDatas.get(position - 1).getPinyin();
            if (!TextUtils.isEmpty(pinyinOther)) {
                firstCharOther = pinyinOther.charAt(0);
            }
            // Two numeric rows in a row share one "#" header even when their digits differ, for
            // example "1a" followed by "2b".
            if (StringUtils.isNumber(firstChar) && StringUtils.isNumber(firstCharOther)) {
                isHideIndex = true;
                index = "#";
                if (unknownPosition == -1) {
                    unknownPosition = position;
                }
            } else if (StringUtils.isNumber(firstChar)) {
                index = "#";
                isHideIndex = firstChar == firstCharOther ? true : false;
                if (unknownPosition == -1) {
                    unknownPosition = position;
                }
            } else {
                index = String.valueOf(firstChar);
                isHideIndex = firstChar == firstCharOther ? true : false;
            }
        }
        // GONE rather than INVISIBLE, so hidden headers take no space in the row.
        holder.indexRootView.setVisibility(isHideIndex ? View.GONE : View.VISIBLE);
        holder.indexView.setText(index);

        holder.nameView.setText(item.getName());

        return convertView;
    }

    static class ViewHolder {
        private RelativeLayout rootView;
        private RelativeLayout indexRootView;
        private TextView indexView;
        private RelativeLayout nameRootView;
        private ImageView imageView;
        private TextView nameView;
    }

    /**
     * Reflects only rows already bound, so it can be -1 while the "#" group has not yet been
     * scrolled into view.
     */
    public int getUnknownPosition() {
        return unknownPosition;
    }
}
