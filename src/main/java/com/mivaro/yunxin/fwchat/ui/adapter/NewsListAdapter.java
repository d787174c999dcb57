package com.mivaro.yunxin.fwchat.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.message.MessageFragment;
import com.mivaro.fwplus.utils.image.YXImageUtils;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.DimenUtils;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.business.MessageUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 会话列表（消息页）。行的显示规则与转发页的 NewsListForwordAdapter 相同；setOP(true) 时进入批量删除，
 * 每行显示勾选框（SessionBean.isCheck）。修改数据后由调用方 notifyDataSetChanged。
 */
public class NewsListAdapter extends BaseAdapter {

    private List<SessionBean> mDatas;
    private MessageFragment mFragment;
    private Context mContext;
    private boolean isOP = false;
    /**
     * Target width and height in pixels passed to every YXImageUtils.loadImage call for avatars.
     */
    private int imageWH = 200;

    public NewsListAdapter(MessageFragment fragment) {
        this.mDatas = new ArrayList<>();
        this.mFragment = fragment;
        this.mContext = fragment.getActivity();
    }

    /** 批量删除模式 */
    public void setOP(boolean isOP) {
        this.isOP = isOP;
    }

    /**
     * Appends to the existing list. A null list is ignored.
     */
    public void addData(List<SessionBean> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    /**
     * Returns the backing list itself, so changes made through it change what the adapter shows.
     */
    public List<SessionBean> getData() {
        return mDatas;
    }

    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    /**
     * A position at or past the current size is ignored.
     */
    public void del(int position) {
        if (mDatas != null && mDatas.size() > position) {
            mDatas.remove(position);
        }
    }

    @Override
    public int getCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public SessionBean getItem(int position) {
        // The position must be within the list, or List.get throws.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yt_item_news_list, null);
            holder.rootView = (RelativeLayout)convertView.findViewById(R.id.root);
            holder.ll_op = (LinearLayout)convertView.findViewById(R.id.ll_op);
            holder.cb_op = (ImageView)convertView.findViewById(R.id.cb_op);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.unreadCountRootView = (RelativeLayout) convertView.findViewById(R.id.unread_count_root);
            holder.unreadCountView = (TextView) convertView.findViewById(R.id.unread_count);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.msgView = (TextView) convertView.findViewById(R.id.msg);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.imgSendStatus = (ImageView)convertView.findViewById(R.id.img_send_status);
            holder.tvSendStatus = (TextView)convertView.findViewById(R.id.tv_send_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SessionBean item = getItem(position);

        YunTaiLog.d("SessionBean","item = "+item);

        holder.ll_op.setVisibility(isOP ? View.VISIBLE : View.GONE);
        holder.cb_op.setImageResource(item.isCheck() ? R.drawable.yt_checked : R.drawable.yt_uncheck);

        //置顶的背景设置
        boolean isTop = item.isTop();
        // Both branches set a background, so a recycled row never keeps the previous item's pinned
        // state.
        if (isTop) 
        		holder.rootView.setBackgroundResource(R.drawable.news_list_top_selector);
        else
        		holder.rootView.setBackgroundResource(R.drawable.news_list_selector);
        
        //联系人头像设置 获取头像地址
        String portraitUrl = item.getContactPortraitUrl();
        String chatType = item.getChatType();
        // For chatType "3", the checks run in order: the signed-in user's own session, then a key
        // in the default-heads map (bundled drawable), then an http URL, then the default icon.
        if ("3".equals(chatType)) {
            // getContactId() must be non-null here, because equals is called on it.
            if (YunTaiChatConfig.getInstance(mContext).getUserInfo() != null && item.getContactId().equals(YunTaiChatConfig.getInstance(mContext).getUserInfo().userID)){
                setHeadImg(holder.imageView);
            } else if (YunTaiChatConfig.getInstance(mContext).getDefaultHeads().containsKey(portraitUrl)) {
                // The view's tag holds the URL it last showed. A recycled view is only reset when
                // the tag is empty or differs, which avoids reloading on every bind.
                if (YXImageUtils.isTagNull(holder.imageView) || YXImageUtils.isImageUrlChanged(holder.imageView, portraitUrl)) {
                    holder.imageView.setImageResource(YunTaiChatConfig.getInstance(mContext).getDefaultHeads().get(portraitUrl));
                    YXImageUtils.putImageUrlToTag(holder.imageView, portraitUrl);
                }
            } else if (!TextUtils.isEmpty(portraitUrl) && portraitUrl.startsWith("http")) {
                // The tag key is the URL with the channel ID appended, e.g. "p.png" + "7" gives
                // "p.png7", so one portrait used in two channels is tracked as two keys. The
                // download still uses portraitUrl alone.
                String showUrl = portraitUrl + item.getChannelId();
                if (YXImageUtils.isTagNull(holder.imageView) || YXImageUtils.isImageUrlChanged(holder.imageView, showUrl)) {
                    YXImageUtils.loadImage(mContext.getApplicationContext(),holder.imageView,portraitUrl,R.drawable.ic_conversation_default,showUrl, imageWH, imageWH);
                }
            } else {
                // A random tag makes sure the next real URL always counts as changed, so a
                // recycled view will load it instead of keeping the default.
                YXImageUtils.putImageUrlToTag(holder.imageView, UUID.randomUUID().toString());
                holder.imageView.setImageResource(R.drawable.ic_conversation_default);
            }

        } else if ("1".equals(chatType)) {
            // Unlike chatType "3", any non-empty URL is loaded here, without an http prefix check.
            if (!TextUtils.isEmpty(portraitUrl)) {
                String showUrl = portraitUrl + item.getChannelId();
                if (YXImageUtils.isTagNull(holder.imageView) || YXImageUtils.isImageUrlChanged(holder.imageView, showUrl)) {
                    YXImageUtils.loadImage(mContext.getApplicationContext(),holder.imageView,portraitUrl,R.drawable.icon_default_contact_head,showUrl, imageWH, imageWH);
                }
            } else {
                YXImageUtils.putImageUrlToTag(holder.imageView, UUID.randomUUID().toString());
                holder.imageView.setImageResource(R.drawable.icon_default_contact_head);
            }
        }

        //未读消息数量设置
        int unReadMsgCount = item.getUnReadMsgCount();
        // INVISIBLE rather than GONE keeps the badge's space, so views positioned against it do
        // not move.
        if (unReadMsgCount == 0) {
            holder.unreadCountRootView.setVisibility(View.INVISIBLE);
        } else if (unReadMsgCount <= 99) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.unreadCountRootView.getLayoutParams();
            layoutParams.leftMargin = DimenUtils.dip2px(mContext, 46);
            layoutParams.topMargin = DimenUtils.dip2px(mContext, 1);
            layoutParams.width = DimenUtils.dip2px(mContext, 22);
            layoutParams.height = DimenUtils.dip2px(mContext, 22);
            holder.unreadCountView.setText(String.valueOf(unReadMsgCount));
            holder.unreadCountRootView.setVisibility(View.VISIBLE);
            holder.unreadCountRootView.setBackgroundResource(R.drawable.icon_unread_red_dot_two);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.unreadCountRootView.getLayoutParams();
            layoutParams.leftMargin = DimenUtils.dip2px(mContext, 40);
            layoutParams.topMargin = DimenUtils.dip2px(mContext, 1);
            layoutParams.width = DimenUtils.dip2px(mContext, 32);
            layoutParams.height = DimenUtils.dip2px(mContext, 22);
            holder.unreadCountView.setText("99+");
            holder.unreadCountRootView.setVisibility(View.VISIBLE);
            holder.unreadCountRootView.setBackgroundResource(R.drawable.icon_unread_red_dot_three);
        }
        
        //联系人名称设置
        String name = item.getDisplayName();
        // Falls back to the contact ID when the display name is null or empty.
        if (TextUtils.isEmpty(name)) {
            name = item.getContactId();
        }
        holder.nameView.setText(name);

        //明细信息设置
        String msg = "";
        String draftContent = item.getDraftContent();
        long draftContentTime = item.getDraftContentTime();
        long showTime = item.getLastMsgTime();
        // A draft takes priority over the last message. Its text and its own timestamp are shown,
        // with the red not-sent label.
        if (!TextUtils.isEmpty(draftContent)) {
            //有草稿时,显示未发送状态和草稿内容
            holder.imgSendStatus.setVisibility(View.GONE);
            holder.tvSendStatus.setVisibility(View.VISIBLE);
            holder.tvSendStatus.setTextColor(Color.RED);
            holder.tvSendStatus.setText(mContext.getResources().getString(R.string.conversation_msgstatus_nosend));
            msg = draftContent;
            showTime = draftContentTime;
        } else {            //没有草稿的状态
            // 设置图标
            int sendStatus = item.getMsgStatus();
            // Status 2 shows the icon with empty text, and status 1 shows the sending text in
            // grey. Any other value hides both, so a recycled row never keeps an old status.
            if (sendStatus == 2) {
                holder.imgSendStatus.setVisibility(View.VISIBLE);
                holder.tvSendStatus.setVisibility(View.VISIBLE);
                holder.tvSendStatus.setText("");
            } else if (sendStatus == 1) {
                holder.imgSendStatus.setVisibility(View.GONE);
                holder.tvSendStatus.setVisibility(View.VISIBLE);
                holder.tvSendStatus.setText(mContext.getResources().getString(R.string.conversation_msgstatus_sending));
                holder.tvSendStatus.setTextColor(mContext.getResources().getColor(R.color.add_cart_disabled_text_color));
            } else {
                holder.imgSendStatus.setVisibility(View.GONE);
                holder.tvSendStatus.setVisibility(View.GONE);
                holder.tvSendStatus.setText("");
            }

            String msgType = item.getMsgType();
            String msgContent = item.getLastMsg();
            if ("101".equals(msgType)) { //图片
                msg = mContext.getResources().getString(R.string.conversation_msgtype_pic);
            } else if ("105".equals(msgType)) { //文件
                msg = mContext.getResources().getString(R.string.conversation_msgtype_file);
            } else if ("225".equals(msgType)) { //备份
                msg = mContext.getResources().getString(R.string.conversation_msgtype_backup);
            } else if ("226".equals(msgType)) {
                msg = mContext.getResources().getString(R.string.conversation_msgtype_commproject);
            } else if ("121".equals(msgType)) { //语音
                if (1 == item.getLastMsgDirect()) {
                    if (!TextUtils.isEmpty(msgContent)) {
                        String isRead = getVoiceMsgIsRead(msgContent);
                        if (!"1".equals(isRead)) {
                            holder.msgView.setTextColor(Color.RED);
                        }
                    } else {
                        holder.msgView.setTextColor(Color.RED);
                    }
                }
                msg = mContext.getResources().getString(R.string.conversation_msgtype_voice);
            } else if ("122".equals(msgType)) { //视频
                msg = mContext.getResources().getString(R.string.conversation_msgtype_video);
            } else if ("300".equals(msgType)) { //机器人消息
                if (!TextUtils.isEmpty(msgContent)) {
                    msg = MessageUtils.getMessageRobotSendTextContent(msgContent);
                }

            } else if ("100".equals(msgType) || "200".equals(msgType)) { //文本
                msg = msgContent;
            } else if ("131".equals(msgType)) { //订单
                msg = mContext.getResources().getString(R.string.conversation_msgtype_order);
            } else if ("102".equals(msgType)) { //评价
                if (1 == item.getMsgDirect()){
                    // Matches a bracketed run of ASCII letters or characters in U+4E00–U+9FA5,
                    // optionally followed by "_" and another such run, e.g. "[abc]" or
                    // "[abc_def]".
                    String regex="\\[([a-zA-Z\u4e00-\u9fa5]{1,})(_[a-zA-Z\u4e00-\u9fa5]{1,})?\\]";
                    Pattern p=Pattern.compile(regex);
                    // msgContent must be non-null here, because Pattern.matcher throws on null.
                    Matcher m=p.matcher(msgContent);
                    if (m == null) {
                        msg = msgContent;
                    } else {
                        int matchStart = 0, matchEnd = 0;
                        String text = "";
                        // 取最后一个匹配项,把其首尾的方括号替换成空格
                        while (m.find()) {
                            text = m.group();
                            matchStart = m.start();
                            matchEnd = m.end();
                        }
                        if (!TextUtils.isEmpty(text) && matchStart >= 0 && matchEnd >= 0) {
                            StringBuffer str = new StringBuffer(msgContent);
                            // Example: in "ok [good]" the last match has start 3 and end 9.
                            // Indexes 3 and 8 become spaces, giving "ok  good ". Replacing one
                            // character with one keeps the later index valid.
                            str = str.replace(matchStart, matchStart + 1, " ");
                            if (matchEnd > 0){
                                str = str.replace(matchEnd - 1, matchEnd, " ");
                            }
                            msg = str.toString();
                        } else {
                            msg = msgContent;
                        }
                    }
                } else {
                    // When getMsgDirect() is not 1, a fixed text is shown regardless of the
                    // content.
                    msg = "已发出邀评！";
                }
            } else {
                msg = msgContent;
            }
        }
        holder.msgView.setText(StringUtils.CheckIllegalUrl(msg));
        // This runs after every branch above, so it alone decides the final preview color. A "121"
        // message with an unread count above zero is red, and everything else is grey.
        if (unReadMsgCount > 0 && "121".equals(item.getMsgType())) {
            holder.msgView.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.msgView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }

        //设置时间
        String time = DataUtils.getMsgShowDate(showTime);
        holder.timeView.setText(time);

        
        return convertView;
    }

    /**
     * Shows the signed-in user's own photo. mFragment.getUserInfo() must be non-null. Checks run in
     * order: a local path ending "temp.jpg", an http URL, a ".png" name looked up in the
     * default-heads map, the bare name plus ".png", and finally yt_head01.
     */
    private void setHeadImg(ImageView headImg) {
        int defaultHeadRes =  R.drawable.yt_head01;
        if (mFragment.getUserInfo().userPhoto != null) {
            if (mFragment.getUserInfo().userPhoto.endsWith("temp.jpg")) {
                try {
                    FileInputStream fis = new FileInputStream(mFragment.getUserInfo().userPhoto);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    headImg.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    headImg.setImageResource(R.drawable.icon_default_contact_head);
                }
            } else if (mFragment.getUserInfo().userPhoto.startsWith("http")) {//网络头像
                // The own photo is tagged with the plain URL, without a channel suffix.
                String showUrl = mFragment.getUserInfo().userPhoto;
                if (YXImageUtils.isTagNull(headImg) || YXImageUtils.isImageUrlChanged(headImg, showUrl)) {
                    YXImageUtils.loadImage(mContext.getApplicationContext(),headImg,mFragment.getUserInfo().userPhoto,R.drawable.icon_default_contact_head,showUrl, imageWH, imageWH);
                }
            } else if (mFragment.getUserInfo().userPhoto.endsWith(".png")) {
                Integer head = YunTaiChatConfig.getInstance(mContext).getDefaultHeads().get(mFragment.getUserInfo().userPhoto);
                headImg.setImageResource(head != null ? head.intValue() : defaultHeadRes);
            } else if (YunTaiChatConfig.getInstance(mContext).getDefaultHeads().containsKey(mFragment.getUserInfo().userPhoto + ".png")) {
                Integer head = YunTaiChatConfig.getInstance(mContext).getDefaultHeads().get(mFragment.getUserInfo().userPhoto + ".png");
                headImg.setImageResource(head != null ? head.intValue() : defaultHeadRes);
            } else {
                headImg.setImageResource(R.drawable.yt_head01);
            }
        } else {
            headImg.setImageResource(R.drawable.yt_head01);
        }
    }

    /**
     * 获取语音消息isRead值
     * @return isRead
     */
    private String getVoiceMsgIsRead(String json) {

        String isRead = "";

        try {
            JSONObject jsObj = new JSONObject(json);
            isRead = jsObj.optString("isRead");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isRead;
    }

    static class ViewHolder {
        private RelativeLayout rootView;
        private LinearLayout ll_op;
        private ImageView cb_op;
        private ImageView imageView;
        private RelativeLayout unreadCountRootView;
        private TextView unreadCountView;
        private TextView nameView;
        private TextView msgView;
        private TextView timeView;
        ImageView imgSendStatus; //发送状态
        TextView tvSendStatus; //发送状态
    }
}
