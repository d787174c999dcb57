/*
 * Shows the people a chat can be transferred to, each row with name, nickname, current and maximum
 * user counts, and an avatar. Rows are headed by the first character of each person's pinyin, and
 * an index header appears only where that character differs from the row above. While binding
 * rows, the adapter also records the first position whose pinyin starts with "#", which
 * getUnknownPosition returns.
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
import com.mivaro.fwplus.utils.image.YXImageLoader;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.network.http.bean.TransferPersonalListResp;
import com.mivaro.yunxin.fwchat.network.http.bean.UserContactBySeatDTO;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 转接人员
 */
public class TransferPersonalAdapter extends BaseAdapter {

    private static final String TAG = "TransferPersonalAdapter";

    private Context mContext;

    private List<TransferPersonalListResp> mDatas = new ArrayList<>();
    /**
     * First bound position whose pinyin starts with "#", or -1. It is set only while getView binds
     * rows and is reset by addData, so it stays -1 until such a row has been drawn.
     */
    private int unknownPosition = -1;

    public TransferPersonalAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the given people into the adapter's own list, replacing what was there. A null
     * argument leaves the current data and unknownPosition unchanged. Does not notify the view.
     */
    public void addData(List<TransferPersonalListResp> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (datas != null) {
            mDatas.clear();
            unknownPosition = -1;
            mDatas.addAll(datas);
        }
    }

    public List<TransferPersonalListResp> getData() {
        return mDatas;
    }

    /**
     * Positions at or past the end of the list are ignored.
     */
    public void del(int position) {
        if (mDatas != null && mDatas.size() > position) {
            mDatas.remove(position);
        }
    }

    @Override
    public int getCount() {
        return null != mDatas ? mDatas.size() : 0;
    }

    @Override
    public UserContactBySeatDTO getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YunTaiLog.d(TAG, "getView:position=" + position);
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.yt_item_contacts, null);

            holder.indexRootView = (RelativeLayout) convertView
                    .findViewById(R.id.index_root);
            holder.indexView = (TextView) convertView.findViewById(R.id.index);
            holder.nameRootView = (RelativeLayout) convertView
                    .findViewById(R.id.name_root);

            holder.imageView = (ImageView) convertView.findViewById(com.airbnb.lottie.R.id.image);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.online_num = (TextView) convertView.findViewById(R.id.online_num);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.nickname);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TransferPersonalListResp info = mDatas.get(position);
        boolean hidden;
        // An empty or null pinyin leaves the letter as '\0'.
        char currentFirstLetter = '\0';
        String pinyinName = info.getPinyin();
        if (!TextUtils.isEmpty(pinyinName)) {
            currentFirstLetter = pinyinName.charAt(0);
        }
        // Row 0 always shows its header. A later row hides its header when its first letter equals
        // the previous row's. For example, pinyins "an", "ao", "bo" give headers on rows 0 and 2
        // only. Two rows with empty pinyin both have '\0' and so share one header.
        if (position == 0) {
            hidden = false;
            if ("#".equals("" + currentFirstLetter) && unknownPosition == -1) {
                unknownPosition = position;
            }
        } else {
            char preFirstLetter = '\0';
            String pinyinName1 = mDatas.get(position - 1).getPinyin();
            if (!TextUtils.isEmpty(pinyinName1)) {
                preFirstLetter = pinyinName1.charAt(0);
            }

            // This check runs on every bind, but the -1 test keeps only the first position found.
            if ("#".equals("" + currentFirstLetter) && unknownPosition == -1) {
                unknownPosition = position;
            }
            hidden = currentFirstLetter == preFirstLetter;
        }

        holder.indexView.setText(currentFirstLetter + "");
        holder.indexRootView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        //----------------姓名---------------
        holder.nameView.setText(info.getUserName() == null ? "" : info.getUserName());
        // Shows the counts as "(current/max)", e.g. "(3/10)" for a current count of 3 and a
        // maximum of 10.
        holder.online_num.setText("(" + info.getUserCurrentCount() + "/" + info.getUserMaxCount() + ")");
        holder.nicknameView.setText(info.getUserNick() == null ? "" : info.getUserNick());
        holder.nicknameView.setVisibility(View.VISIBLE);

        // An http value is loaded through the image loader with a default drawable. Any other
        // value is a key into the configured default heads map, and an empty value or an unknown
        // key shows the generic icon.
        if (!TextUtils.isEmpty(info.getPicUrl())) {
            if (info.getPicUrl().startsWith("http")) {
                YXImageLoader.getInstance()
                        .loadImage(info.getPicUrl())
                        .with(mContext)
                        .defaultRes(R.drawable.ic_conversation_default)
                        .into(holder.imageView);
            } else {
                if (YunTaiChatConfig.getInstance(mContext).getDefaultHeads().containsKey(info.getPicUrl())) {
                    holder.imageView.setImageResource(YunTaiChatConfig.getInstance(mContext).getDefaultHeads().get(info.getPicUrl()));
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_conversation_default);
                }
            }
        } else {
            holder.imageView.setImageResource(R.drawable.ic_conversation_default);
        }

        return convertView;
    }

    static class ViewHolder {
        private RelativeLayout rootView;
        private RelativeLayout indexRootView;
        private TextView indexView;

        private RelativeLayout nameRootView;
        private ImageView imageView;
        private TextView nameView;
        private TextView online_num;
        private TextView nicknameView;
    }

    public int getUnknownPosition() {
        return unknownPosition;
    }
}
