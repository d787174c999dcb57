/*
 * Lists chat history entries in a ListView, one row per entry, showing the user name with the
 * nickname, the chat time as hours and minutes, and an avatar. A date header appears above a row
 * when its chat date differs from the row above it, so entries from the same day share one header.
 * Avatars come from an http URL, from a built-in default head chosen by key, or from a fallback
 * drawable.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.image.YXImageUtils;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.ChatGroupEntity;
import com.mivaro.yunxin.fwchat.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 会话历史消息分组 ListView Adapter
 */

public class SessionRecordGroupAdapter extends BaseAdapter {

    private static final String TAG = "ChatMsgViewAdapter";
    private Context mContext;
    /**
     * setGroupList replaces this by reference, and getData returns it as-is.
     */
    private List<ChatGroupEntity> mData = new ArrayList<ChatGroupEntity>();
    private LayoutInflater mLayoutInflater;

    public SessionRecordGroupAdapter(Context pContext) {
        this.mContext = pContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the given list itself and does not notify the view, so callers call
     * notifyDataSetChanged afterwards.
     */
    public void setGroupList(List<ChatGroupEntity> datas) {
        this.mData = datas;
    }

    @Override
    public int getCount() {
        return this.mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end of the list; needTitle treats a null neighbour as needing no
        // header.
        return this.mData != null && position < getCount() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<ChatGroupEntity> getData() {
        return this.mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.yt_chat_history_group_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(com.mivaro.vfast.R.id.title);
            holder.im_head = (ImageView) convertView.findViewById(R.id.im_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatGroupEntity entity = mData.get(position);
        holder.tv_name.setText(entity.getUserName() + " (" + entity.getNickName() + ")");
        holder.tv_time.setText(DataUtils.formatHM(entity.getChatTime()));
        // A recycled row must have its header hidden explicitly, or it would keep the date of the
        // row it last showed.
        if (needTitle(position)) {
            holder.title.setText(DataUtils.formatYMD(entity.getChatTime()));
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.getUserPic())) {
            if (entity.getUserPic().startsWith("http")) {
                // The image is reloaded only when the view has no tag or holds a different URL, so
                // rebinding the same row does not restart the load. A default head leaves a tag that
                // matches no URL.
                if (YXImageUtils.isTagNull(holder.im_head) || YXImageUtils.isImageUrlChanged(holder.im_head, entity.getUserPic())) {
                    YXImageUtils.loadImage(mContext, holder.im_head, entity.getUserPic(), R.drawable.ic_conversation_default, entity.getUserPic());
                }
            } else {
                YXImageUtils.putImageUrlToTag(holder.im_head, UUID.randomUUID().toString());
                // A non-http value is looked up as a key in the configured default heads map, with
                // the generic conversation icon used when the key is not found.
                if (YunTaiChatConfig.getInstance(mContext).getDefaultHeads().containsKey(entity.getUserPic())) {
                    holder.im_head.setImageResource(YunTaiChatConfig.getInstance(mContext).getDefaultHeads().get(entity.getUserPic()));
                } else {
                    holder.im_head.setImageResource(R.drawable.ic_conversation_default);
                }
            }
        } else {
            YXImageUtils.putImageUrlToTag(holder.im_head, UUID.randomUUID().toString());
            holder.im_head.setImageResource(R.drawable.ic_conversation_default);
        }
        return convertView;
    }

    //是否需要title
    private boolean needTitle(int position) {
        if (position == 0) {
            return true;
        }
        if (position < 0) {
            return false;
        }
        ChatGroupEntity current = (ChatGroupEntity) getItem(position);
        ChatGroupEntity pre = (ChatGroupEntity) getItem(position - 1);
        if (current != null && pre != null) {

            String current_date = DataUtils.formatYMD(current.getChatTime());
            String pre_date = DataUtils.formatYMD(pre.getChatTime());


            if (pre_date == null || current_date == null) {
                return false;
            }

            if (current_date.equals(pre_date)) {
                return false;
            }

            return true;
        }

        return false;
    }


    private class ViewHolder {
        //会话历史分组-标题
        TextView title;
        //会话历史分组-用户头像
        ImageView im_head;
        //会话历史分组-用户名称
        TextView tv_name;
        //会话历史分组-会话时间
        TextView tv_time;
    }
}
