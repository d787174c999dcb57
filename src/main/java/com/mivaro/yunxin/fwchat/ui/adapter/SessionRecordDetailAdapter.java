/*
 * A ListView adapter that renders the rows of a stored chat record, picking a left, right or
 * centred layout per message and filling it by message type. getView inflates or recycles a row,
 * caches its child views in a ViewHolder, then sends the entity to one handler per type (text,
 * image, voice, video, order, nickname, notice), and each handler hides the parts other types may
 * have left visible. The touch listeners record the last finger position in posX/posY, which
 * showPop reads to place the copy/delete popups, and the per-popup touch listener copies or
 * deletes a message. The notify methods change the status or progress of a message in the shared
 * list and redraw. Image loads tag each view with url&msgId so that a late result is dropped once
 * the row has been reused.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.image.ImageLoaderCallback;
import com.mivaro.fwplus.utils.image.YXImageLoader;
import com.mivaro.fwplus.utils.image.YXImageUtils;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.callback.ChatUrlClickSpan;
import com.mivaro.yunxin.fwchat.callback.IChatAdapterNoticeFragment;
import com.mivaro.yunxin.fwchat.callback.VoicePlayClickListener;
import com.mivaro.yunxin.fwchat.config.Paths;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.SendMessageMonitor;
import com.mivaro.yunxin.fwchat.model.GifResouseEntity;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.activity.ImagePagerActivity;
import com.mivaro.yunxin.fwchat.ui.activity.SessionRecordDetailActivity;
import com.mivaro.yunxin.fwchat.ui.activity.VideoPlayActivity;
import com.mivaro.yunxin.fwchat.ui.view.ProRoundImageView;
import com.mivaro.yunxin.fwchat.ui.view.RoundImageView;
import com.mivaro.yunxin.fwchat.ui.view.RoundProgressBar;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.DimenUtils;
import com.mivaro.yunxin.fwchat.utils.EmojiTextView;
import com.mivaro.yunxin.fwchat.utils.ExpressionUtil;
import com.mivaro.yunxin.fwchat.utils.MD5Utils;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.download.DownloadUtils;
import com.mivaro.yunxin.fwchat.utils.download.OnDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SessionRecordDetailAdapter extends BaseAdapter {
    /**
     * Vertical gap in pixels that showPop leaves between the recorded touch point and the bottom
     * edge of a popup, so the popup sits above the finger.
     */
    private static final int FINGER_POSITION = 50;
    private static final String TAG = "SessionRecordDetailAdapter";

    /**
     * View type ids returned by getItemViewType. They must stay within 0 to getViewTypeCount() -
     * 1, which is 0..2, because the list recycles rows by this id.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0; // 收到对方的消息标识
        int IMVT_TO_MSG = 1; // 自己发送出去的消息标识
        int IMVT_MIDDLE_MSG = 2;  //居中显示的提示消息
    }

    //消息操作回调

    public interface OnMsgOperatorListener {
        /**
         * Called from the delete-confirm handler with the row index while the entity is still in
         * the list, before it is removed.
         */
        void onDeleteMsg(int position);

        void onAddContact();

        /**
         * Fired after an image bitmap is applied in loadImage and from notifySelectBottom,
         * together with the fragment's isAtListViewBottom.
         */
        void onSelectToBootom();

        /**
         * Fired from getView for every row it binds, but only while isJudgeMsgIsRead is true.
         */
        void onCalculationUnReadMessage(int position);

        void onResend(int position);
    }

    /**
     * Parallel lists rebuilt by viewPics on each image tap: entry i of the URL list and entry i of
     * the index list describe the same type 101 message, so an index found by msgId also selects
     * its URL.
     */
    private ArrayList<String> mPicUrlList = new ArrayList<String>();
    private ArrayList<String> mPicIndexList = new ArrayList<String>();
    private SessionBean mSessionBean;
    /**
     * ctx inflates layouts and reads preferences and resources, that is handed to download, voice
     * and expression helpers, and mActivity starts activities, loads images and shows the delete
     * dialog.
     */
    private Context ctx;
    private Activity that;
    private YunTaiChatBaseActivity mActivity;
    /**
     * Message list shared with the caller and changed in place by the notify methods and by
     * delete; row positions index straight into it.
     */
    private List<MsgEntity> coll;
    private LayoutInflater mInflater;

    private OnHeadIconClickListener headIconClickListener;

    /**
     * Emoji/GIF resources handed to ExpressionUtil when text messages are turned into spans.
     */
    private HashMap<String, GifResouseEntity> gifresMap = new HashMap<String, GifResouseEntity>();
    /**
     * When true, each row bound in getView is reported to both unread-count callbacks.
     */
    private boolean isJudgeMsgIsRead = false;
    /**
     * Picks which popup set initPopupWindow builds and which set showPop shows.
     */
    private boolean isPointChat = false;
    /**
     * Set once in the constructor from the stored video switch; when false, tapping a video shows
     * a toast and does not play.
     */
    private boolean isNeedVideo = true;

    /**
     * Copy and delete popups for normal mode; both wrap the same inflated view.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupDelWindow;

    /**
     * Popups for point-chat mode, built when isPointChat is true.
     */
    private PopupWindow pointPopupWindow;
    private PopupWindow pointPopupDelWindow;
    private PopupWindow pointPopupVoiceWindow;
    private OnViewChatDetailClickListener viewChatDetailClickListener;
    private TextView copyTv;
    private TextView delTv;
    private TextView forwardTv;
    private TextView pointDelTv;
    private View pointDelLine;
    private TextView pointForwardTv;
    private TextView pointVoiceDelTv;


    private TextView pointVoiceForwardTv;
    private View popViewLine;
    /**
     * Target width and height, in pixels, for image and thumbnail loads; the constructor replaces
     * this start value with 150 dp converted by DimenUtils.
     */
    private int imageWH = 300;
    IChatAdapterNoticeFragment chatAdapterNoticeFragment;
    private OnMsgOperatorListener mMsgOperatorListener;
    private String mCustName;

    /**
     * Stores the collaborators, builds the popups for the chosen mode, and reads the video switch;
     * isPointChat must be set before initPopupWindow runs because that method branches on it.
     */
    public SessionRecordDetailAdapter(YunTaiChatBaseActivity activity, Context ctx, Activity that,
                                      List<MsgEntity> coll,
                                      IChatAdapterNoticeFragment chatAdapterNoticeFragment, boolean isPointChat, SessionBean bean, String custName) {
        this.mActivity = activity;
        this.ctx = ctx;
        this.that = that;
        this.coll = coll;
        this.isPointChat = isPointChat;
        this.mSessionBean = bean;
        this.chatAdapterNoticeFragment = chatAdapterNoticeFragment;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initPopupWindow(mInflater);
        isJudgeMsgIsRead = false;
        mCustName = custName;

        // Reads key vedioSwitch from the preferences file named "-1"; an absent key yields "",
        // which falls to the last branch.
        String videoSwitch = ctx.getSharedPreferences("-1", 0).getString("vedioSwitch", "");

        // Only the value F001 turns video off; F002, F003, any other value and an empty value all
        // leave it on.
        if ("F001".equals(videoSwitch)) {
            isNeedVideo = false;
        } else if ("F002".equals(videoSwitch)) {
            isNeedVideo = true;
        } else if ("F003".equals(videoSwitch)) {
            isNeedVideo = true;
        } else {
            isNeedVideo = true;
        }
        // Image size comes from density-independent units so thumbnails keep the same physical
        // size on every screen.
        imageWH = DimenUtils.dip2px(ctx, 150.0f);
    }

    public void setResendListener(OnMsgOperatorListener listener) {
        this.mMsgOperatorListener = listener;
    }

    public void setCustomerHeaderUrl(String customerHeaderUrl) {
        this.customerHeaderUrl = customerHeaderUrl;
    }

    private String customerHeaderUrl;


    public void setGifresMap(HashMap<String, GifResouseEntity> gifresMap) {
        this.gifresMap = gifresMap;
    }

    public void setJudgeMsgIsRead(boolean judgeMsgIsRead) {
        isJudgeMsgIsRead = judgeMsgIsRead;
    }

    /**
     * Replaces the list reference without redrawing; the caller has to call notifyDataSetChanged
     * afterwards.
     */
    public void setMsgList(List<MsgEntity> mMsgList) {
        this.coll = mMsgList;
    }

    /**
     * A null list is shown as an empty list instead of failing.
     */
    public int getCount() {
        return coll != null ? coll.size() : 0;
    }

    public Object getItem(int position) {
        return coll.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Types 213, 223, 224, 107 and 106 are centered notices. For everything else, direction 1 means
     * received (left layout) and any other direction means sent (right layout).
     */
    public int getItemViewType(int position) {
        // The type is read from the same entity getView binds, so the holder stored on a recycled
        // view always comes from the matching layout.
        MsgEntity entity = coll.get(position);
        if ("213".equals(entity.getMsgType()) || "223".equals(entity.getMsgType()) || "224".equals(entity.getMsgType()) || "107".equals(entity.getMsgType()) || "106".equals(entity.getMsgType())) {
            return IMsgViewType.IMVT_MIDDLE_MSG;
        } else {
            return entity.getMsgDirect() == 1 ? IMsgViewType.IMVT_COM_MSG : IMsgViewType.IMVT_TO_MSG;
        }

    }

    /**
     * Three layouts: received, sent and centred notice, matching the three IMsgViewType ids.
     */
    public int getViewTypeCount() {
        return 3;
    }

    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Binds one row: first chooses or reuses a layout, then runs exactly one branch of the
        // type chain below, which decides what is visible.
        final MsgEntity entity = coll.get(position);
        YunTaiLog.d(TAG, "position:" + position + " " + entity.toString());
        // The previous entity is needed by isShowMessageTime to decide whether to show a
        // timestamp; row 0 has none and is handled by its position test.
        MsgEntity lastentity = null;
        if (position == 0) {
            lastentity = null;
        } else {
            lastentity = coll.get(position - 1);
        }
        // Direction 1 marks a received message; every other value takes the sent path in the
        // handlers.
        boolean isServerMsg = entity.getMsgDirect() == 1;
        boolean isGoodsMsg = "216".equals(entity.getMsgType());
        ViewHolder viewHodler = null;
        // A new holder is built only when there is no view to reuse; otherwise the holder saved in
        // the view tag is used, since recycled views come from the same view type.
        if (convertView == null) {
            viewHodler = new ViewHolder();
            viewHodler.isGoodsMsg = isGoodsMsg;
            viewHodler.isServerMsg = isServerMsg;
            if (IMsgViewType.IMVT_MIDDLE_MSG == getItemViewType(position)) {
                // The centred layout fills only the time, status and operate views, so every other
                // holder field stays null for these rows.
                convertView = mInflater.inflate(R.layout.yt_chatting_item_msg_text_history_middle, null);
                viewHodler.tvTextTime = ((TextView) convertView.findViewById(R.id.tv_time));
                viewHodler.tv_status = ((TextView) convertView.findViewById(R.id.tv_status));
                viewHodler.tv_operate = ((TextView) convertView.findViewById(R.id.tv_operate));
            } else {
                if (getItemViewType(position) == IMsgViewType.IMVT_COM_MSG) {
                    // 收到的消息
                    convertView = mInflater.inflate(R.layout.yt_chatting_item_msg_text_history_left, null);
                    viewHodler.ivGetImgContent = (ProRoundImageView) convertView.findViewById(R.id.chat_picture);
                    viewHodler.llmsgrightcontent = ((LinearLayout) convertView.findViewById(R.id.ll_msg_left_content));
                    viewHodler.orderLayout = (LinearLayout) convertView.findViewById(R.id.orderLayout);
                    viewHodler.im_order = (ImageView) convertView.findViewById(R.id.im_order);
                    viewHodler.chat_order_quantity = (TextView) convertView.findViewById(R.id.chat_order_quantity);
                    viewHodler.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
                    viewHodler.tv_order_price = (TextView) convertView.findViewById(R.id.tv_order_price);
                    viewHodler.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
                } else {
                    // 发送出去的消息
                    convertView = mInflater.inflate(R.layout.yt_chatting_item_msg_text_history_right, null);
                    viewHodler.errorPicture = (ImageView) convertView.findViewById(R.id.chat_send_error);
                    // This tag is written only when the row is first inflated; reused views keep
                    // the id of the message they were created for.
                    viewHodler.errorPicture.setTag(entity.getId());
                    viewHodler.pbProgress = ((ProgressBar) convertView.findViewById(R.id.pbProgress));
                    viewHodler.pivProgress = ((ProRoundImageView) convertView.findViewById(R.id.piv_chat_upload));
                    viewHodler.llmsgrightcontent = ((LinearLayout) convertView.findViewById(R.id.ll_msg_right_content));
                }
                // Views present in both the left and the right layout; fields used by only one
                // side stay null on the other, which is why the handlers branch on isServerMsg.
                viewHodler.ivUserHead = (RoundImageView) convertView.findViewById(R.id.iv_userhead);
                viewHodler.mNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                viewHodler.tvTextContent = ((EmojiTextView) convertView.findViewById(R.id.tv_chatcontent));
                viewHodler.tvTextTime = ((TextView) convertView.findViewById(R.id.tv_time));
                viewHodler.tvTextSeparate = (TextView) convertView.findViewById(R.id.tv_separate);
                viewHodler.llBlank = ((LinearLayout) convertView.findViewById(R.id.ll_blank));

                //卡片
                viewHodler.cardLayout = ((LinearLayout) convertView.findViewById(R.id.cardLayout));
                viewHodler.cardImg = ((RoundImageView) convertView.findViewById(R.id.cardImg));
                viewHodler.cardNickName = ((TextView) convertView.findViewById(R.id.cardNickName));

                // 视频
                viewHodler.videoLayout = ((FrameLayout) convertView.findViewById(R.id.videoLayout));
                viewHodler.videoPlay = ((ImageView) convertView.findViewById(R.id.play));
                viewHodler.videoIcon = (ProRoundImageView) convertView.findViewById(R.id.video_icon);
                viewHodler.videoDownloadProgress = (RoundProgressBar) convertView.findViewById(R.id.downloadProgress);

                viewHodler.llVoice = ((LinearLayout) convertView.findViewById(R.id.ll_voice));
                viewHodler.ivVoice = ((ImageView) convertView.findViewById(R.id.iv_voice));
                viewHodler.tvVoiceLength = (TextView) convertView.findViewById(R.id.tv_length);
            }
            // Saves the holder so the findViewById lookups above run once per inflated view.
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHolder) convertView.getTag();
        }
        // The bottom spacer is shown only on the last row. The listed types are excluded because
        // the centred layout never sets llBlank, and 103 and 200 rows are collapsed.
        if (!("103".equals(entity.getMsgType()) ||
                "107".equals(entity.getMsgType()) ||
                "200".equals(entity.getMsgType()) ||
                "213".equals(entity.getMsgType()) ||
                "223".equals(entity.getMsgType()) ||
                "224".equals(entity.getMsgType()) ||
                "107".equals(entity.getMsgType()) ||
                "106".equals(entity.getMsgType())
        )) {
            if (coll.size() - 1 == position) {
                viewHodler.llBlank.setVisibility(View.VISIBLE);
            } else {
                viewHodler.llBlank.setVisibility(View.GONE);
            }
        }
        // Message types drawn as a normal bubble: each gets a time check, the separator hidden and
        // an avatar, then a content handler picked by the subset tests below. Types 121 and 120
        // both sit in this list but only 121 has a handler.
        if ("100".equals(entity.getMsgType()) || "101".equals(entity.getMsgType()) || "121".equals(entity.getMsgType())
                || "122".equals(entity.getMsgType()) || "110".equals(entity.getMsgType()) || "105".equals(entity.getMsgType())
                || "214".equals(entity.getMsgType()) || "120".equals(entity.getMsgType()) || "131".equals(entity.getMsgType()
        ) || "301".equals(entity.getMsgType())
                || "300".equals(entity.getMsgType())) {
            isShowMessageTime(position, entity, lastentity, viewHodler);
            viewHodler.tvTextSeparate.setVisibility(View.GONE);
            headerPicture(entity, position, isServerMsg, viewHodler);
            // These types render as text; 214 also takes its time label from welcomeTimeStr
            // instead of its own timestamp.
            if ("100".equals(entity.getMsgType()) || "110".equals(entity.getMsgType()) || "105".equals(entity.getMsgType())
                    || "214".equals(entity.getMsgType()) || "301".equals(entity.getMsgType()) || "300".equals(entity.getMsgType()
            )) {
                handlerTextMessage(position, entity, isServerMsg, viewHodler);
            } else if ("101".equals(entity.getMsgType())) {
                handlerImageMessage(position, entity, isServerMsg, viewHodler);
            } else if ("121".equals(entity.getMsgType())) {
                handlerVoiceMessage(position, entity, isServerMsg, viewHodler);
            } else if ("122".equals(entity.getMsgType())) {
                handlerVideoMessage(position, entity, isServerMsg, viewHodler);
            } else if ("131".equals(entity.getMsgType())) {
                handlerOrderMessage(position, entity, isServerMsg, viewHodler);
            }
        } else if ("213".equals(entity.getMsgType()) || "107".equals(entity.getMsgType()) || "106".equals(entity.getMsgType())) {
            isShowMessageTime(position, entity, lastentity, viewHodler);
            // ToSBC fails on null content, so these notice types need a non-null message content.
            viewHodler.tv_status.setText(ToSBC(entity.getMsgContent()));
            viewHodler.tv_operate.setVisibility(View.GONE);
        } else if ("223".equals(entity.getMsgType())) {
            isShowMessageTime(position, entity, lastentity, viewHodler);
            viewHodler.tv_status.setText(ToSBC(entity.getMsgContent()));
            viewHodler.tv_operate.setVisibility(View.VISIBLE);
            viewHodler.tv_operate.setText("取消");
        } else if ("224".equals(entity.getMsgType())) {
            isShowMessageTime(position, entity, lastentity, viewHodler);
            viewHodler.tv_status.setText(ToSBC(entity.getMsgContent()));
            viewHodler.tv_operate.setVisibility(View.VISIBLE);
            viewHodler.tv_operate.setText("查看会话详情");
            // The operate link opens another record screen with msgContent1 as its chatId, so a
            // nested record can be browsed from inside this one.
            viewHodler.tv_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("chatId", entity.getMsgContent1());
                    intent.setClass(ctx, SessionRecordDetailActivity.class);
                    ctx.startActivity(intent);
                }
            });
        } else if ("104".equals(entity.getMsgType()) || "215".equals(entity.getMsgType())) {
            isShowMessageTime(position, entity, lastentity, viewHodler);
            viewHodler.llmsgrightcontent.setVisibility(View.GONE);
            viewHodler.tvTextSeparate.setVisibility(View.VISIBLE);
            viewHodler.tvTextSeparate.setText(entity.getMsgContent());
            viewHodler.cardLayout.setVisibility(View.GONE);
        } else if ("213".equals(entity.getMsgType()) || "107".equals(entity.getMsgType()) || "106".equals(entity.getMsgType())) {
            if (isServerMsg) {
                viewHodler.llmsgrightcontent.setVisibility(View.GONE);
                viewHodler.ivGetImgContent.setVisibility(View.GONE);
            } else {
                viewHodler.llmsgrightcontent.setVisibility(View.GONE);
            }
            String str = entity.getMsgContent();
            viewHodler.tvTextTime.setVisibility(View.VISIBLE);
            viewHodler.tvTextSeparate.setVisibility(View.GONE);
            viewHodler.cardLayout.setVisibility(View.GONE);
            viewHodler.tvTextTime.setText(str);
        } else if ("217".equals(entity.getMsgType())) {
            if (isServerMsg) {
                viewHodler.llmsgrightcontent.setVisibility(View.GONE);
                viewHodler.ivGetImgContent.setVisibility(View.GONE);
            } else {
                viewHodler.llmsgrightcontent.setVisibility(View.GONE);
            }
            isShowMessageTime(position, entity, lastentity, viewHodler);
            String str = entity.getMsgContent();
            viewHodler.tvTextSeparate.setVisibility(View.VISIBLE);
            viewHodler.cardLayout.setVisibility(View.GONE);
            viewHodler.tvTextSeparate.setText(str);
        } else if ("218".equals(entity.getMsgType())) {
            if (isServerMsg) {
                viewHodler.llmsgrightcontent.setVisibility(View.GONE);
                viewHodler.ivGetImgContent.setVisibility(View.GONE);
            } else {
                viewHodler.llmsgrightcontent.setVisibility(View.GONE);
            }
            isShowMessageTime(position, entity, lastentity, viewHodler);
            String str = entity.getMsgContent();
            SpannableString spStr = new SpannableString(str);
            ClickableSpan clickSpan = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                }

                @Override
                public void onClick(View v) {
                    if (mMsgOperatorListener != null) {
                        mMsgOperatorListener.onAddContact();
                    }
                }
            };
            // The span covers the last six characters, so the content must be at least six
            // characters long or setSpan throws; for a 20-character string it spans indexes 14 to
            // 20.
            spStr.setSpan(clickSpan, str.length() - 6, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHodler.cardLayout.setVisibility(View.GONE);
            viewHodler.tvTextSeparate.setVisibility(View.VISIBLE);
            // A transparent highlight keeps the link from flashing a background colour when it is
            // pressed.
            viewHodler.tvTextSeparate.setHighlightColor(Color.TRANSPARENT); // 点击的背景色
            viewHodler.tvTextSeparate.setText(spStr);
            // Without LinkMovementMethod the TextView would not forward taps to the ClickableSpan.
            viewHodler.tvTextSeparate.setMovementMethod(LinkMovementMethod.getInstance());
        } else if ("211".equals(entity.getMsgType())) {
            // Type 211 shows a name line built from both content fields; see handlerNikeMessage.
            handlerNikeMessage(position, entity, lastentity, viewHodler);
        } else if ("102".equals(entity.getMsgType())) {
            isShowMessageTime(position, entity, lastentity, viewHodler);
            String content = entity.getMsgContent();
            viewHodler.tvTextTime.setVisibility(View.VISIBLE);
            viewHodler.tvTextSeparate.setVisibility(View.GONE);
            viewHodler.cardLayout.setVisibility(View.GONE);
            if (isServerMsg) {
                viewHodler.llmsgrightcontent.setVisibility(View.GONE);
                viewHodler.ivGetImgContent.setVisibility(View.GONE);
            } else {
                viewHodler.llmsgrightcontent.setVisibility(View.GONE);
            }
            viewHodler.tvTextTime.setText(content);
        } else if ("103".equals(entity.getMsgType()) || "107".equals(entity.getMsgType()) ||
                "200".equals(entity.getMsgType()) || "106".equals(entity.getMsgType())) {
            // Collapses every visible part so the row takes almost no height.
            viewHodler.tvTextTime.setVisibility(View.GONE);
            viewHodler.llmsgrightcontent.setVisibility(View.GONE);
            viewHodler.tvTextSeparate.setVisibility(View.GONE);
            viewHodler.cardLayout.setVisibility(View.GONE);
        } else if ("140".equals(entity.getMsgType())) {
            isShowMessageTime(position, entity, lastentity, viewHodler);
            viewHodler.tvTextSeparate.setVisibility(View.GONE);
            headerPicture(entity, position, isServerMsg, viewHodler);
            viewHodler.mNickname.setVisibility(View.VISIBLE);
            viewHodler.mNickname.setText(entity.getFrom());
            handlerTextMessage(position, entity, isServerMsg, viewHodler);
        } else {
            // Unknown types appear only when isShowTip is 1, showing the showTip text in a bubble;
            // otherwise the row is collapsed like the hidden types.
            if (entity.getIsShowTip() == 1) {
                isShowMessageTime(position, entity, lastentity, viewHodler);
                viewHodler.tvTextSeparate.setVisibility(View.GONE);
                headerPicture(entity, position, isServerMsg, viewHodler);
                handleNotRecognizeMessage(entity, isServerMsg, viewHodler);
            } else {
                viewHodler.tvTextTime.setVisibility(View.GONE);
                viewHodler.llmsgrightcontent.setVisibility(View.GONE);
                viewHodler.tvTextSeparate.setVisibility(View.GONE);
                viewHodler.cardLayout.setVisibility(View.GONE);
            }
        }

        // Each bound row is reported to both the fragment and the operator listener so they can
        // count unread messages as rows come on screen.
        if (isJudgeMsgIsRead) {
            //通知计算未读消息
            if (chatAdapterNoticeFragment != null) {
                chatAdapterNoticeFragment.calculationUnReadMessage(position);
            }
            if (mMsgOperatorListener != null) {
                mMsgOperatorListener.onCalculationUnReadMessage(position);
            }
        }


        // Returns the same view that was filled, freshly inflated or reused.
        return convertView;
    }

    //处理不识别消息
    private void handleNotRecognizeMessage(MsgEntity entity, boolean isServerMsg, ViewHolder viewHolder) {
        // Hides every non-text part first, because the reused view may have been showing an image,
        // order card, voice or video for a different message.
        if (isServerMsg) {
            viewHolder.ivGetImgContent.setVisibility(View.GONE);
            viewHolder.orderLayout.setVisibility(View.GONE);
        } else {
            viewHolder.pivProgress.setVisibility(View.GONE);
        }
        viewHolder.cardLayout.setVisibility(View.GONE);
        viewHolder.llVoice.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        closeVideoLayout(viewHolder);

        if (viewHolder.ivUnreadVoice != null) {
            viewHolder.ivUnreadVoice.setVisibility(View.GONE);
        }
        // An empty showTip collapses the bubble and the time line; any other value is shown as the
        // bubble text.
        String str = entity.getShowTip();
        if (TextUtils.isEmpty(str)) {
            viewHolder.llmsgrightcontent.setVisibility(View.GONE);
            viewHolder.tvTextTime.setVisibility(View.GONE);
        } else {
            viewHolder.llmsgrightcontent.setVisibility(View.VISIBLE);
            viewHolder.tvTextContent.setVisibility(View.VISIBLE);
            viewHolder.tvTextContent.setText(str);
        }
    }

    //跳转播放器播放视频
    private void goToVideoPlay(String fileUrl) {
        // The player receives either a local file path or the cache path, both checked to exist
        // before this call.
        Intent intent = new Intent(mActivity, VideoPlayActivity.class);
        intent.putExtra("fileUrl", fileUrl);
        mActivity.startActivity(intent);
    }

    //下载视频
    private void downloadVideo(final String fileUrl, final ViewHolder viewHolder) {
        // The ring replaces the play icon while downloading; the redraw after success runs
        // handlerVideoMessage again, which brings the play icon back.
        viewHolder.videoDownloadProgress.setVisibility(View.VISIBLE);
        viewHolder.videoPlay.setVisibility(View.GONE);
        // The file is written to the video cache, whose name is the MD5 of the URL plus .mp4; the
        // success block rebuilds that same path to find it.
        DownloadUtils.downloadVideoFile(that, fileUrl, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String keyId, String savePath) {
                YunTaiLog.i(TAG, "onDownloadSuccess :" + savePath);
                // Posting to the view runs the redraw and the launch on the UI thread, since the
                // callback thread is not given.
                viewHolder.videoLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                        //播放本地视频
                        String filePath = Paths.cacheVideoDirectory() + MD5Utils.md5(fileUrl) + ".mp4";
                        File videoFile = new File(filePath);
                        if (videoFile.exists()) {
                            // Plays only if the expected cache file is present; when it is missing
                            // nothing else happens.
                            goToVideoPlay(filePath);
                        }
                    }
                });
            }

            @Override
            public void onDownloadFailed() {

            }

            @Override
            public void onDownloadProgress(int progress) {
                YunTaiLog.i(TAG, "onDownloadProgress :" + progress);
                // The ring takes each reported value directly; the holder may already be showing
                // another message if the row was recycled.
                viewHolder.videoDownloadProgress.setProgress(progress);
            }
        });
    }


    //隐藏视频布局
    private void closeVideoLayout(ViewHolder viewHolder) {
        // A TextureView can be parked in the frame's tag; it is taken out of the frame and the tag
        // cleared so the next message in this row starts without it.
        viewHolder.videoLayout.setVisibility(View.GONE);
        if (viewHolder.videoLayout.getTag() != null) {
            TextureView surfaceView = (TextureView) viewHolder.videoLayout.getTag();
            viewHolder.videoLayout.removeView(surfaceView);
            viewHolder.videoLayout.setTag(null);
        }
    }

    /**
     * Last raw screen coordinates of an ACTION_DOWN on a text, voice or video view, read by
     * showPop to place a popup; -1 means nothing recorded yet.
     */
    int posX = -1;
    int posY = -1;

    private void handlerVideoMessage(int position, final MsgEntity entity, boolean isServerMsg, final ViewHolder viewHolder) {
        // Binds a video bubble: hides text, card and voice, shows the thumbnail and play icon,
        // loads the thumbnail, shows upload progress for sent messages and wires play, touch and
        // long-press.
        YunTaiLog.i(TAG, "handlerVideoMessage position= " + position + ",isServerMsg = " + isServerMsg + ",msgContent = " + entity.getMsgContent());
        viewHolder.tvTextContent.setText("");
        viewHolder.tvTextContent.setVisibility(View.GONE);
        viewHolder.cardLayout.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        viewHolder.llVoice.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        if (viewHolder.pivProgress != null) {
            viewHolder.pivProgress.setVisibility(View.GONE);
        }
        if (viewHolder.pbProgress != null) {
            viewHolder.pbProgress.setVisibility(View.GONE);
        }
        // The thumbnail is always drawn at full progress so no overlay shows on it.
        viewHolder.videoIcon.setProgress(100);
        viewHolder.videoIcon.setVisibility(View.VISIBLE);
        viewHolder.videoPlay.setVisibility(View.VISIBLE);
        viewHolder.videoDownloadProgress.setVisibility(View.GONE);
        viewHolder.llmsgrightcontent.setVisibility(View.VISIBLE);
        viewHolder.videoLayout.setVisibility(View.VISIBLE);

        if (viewHolder.ivUnreadVoice != null) {
            viewHolder.ivUnreadVoice.setVisibility(View.GONE);
        }
        if (isServerMsg) {
            viewHolder.ivGetImgContent.setVisibility(View.GONE);
            viewHolder.orderLayout.setVisibility(View.GONE);
        } else {
            viewHolder.pivProgress.setVisibility(View.GONE);
        }

        // The thumbnail URL comes from JSON in msgContent, or in msgContent1 when msgContent is
        // empty.
        String msgHeaderUrl = getVideoMsgThumbnailUrl(entity);
        if (msgHeaderUrl != null) {
            // The load is skipped when the view already carries this url&msgId tag, so scrolling
            // does not refetch an image that is still shown.
            String tag = getMsgImageTag(msgHeaderUrl, entity.getMsgId());
            if (YXImageUtils.isTagNull(viewHolder.videoIcon) ||
                    YXImageUtils.isImageUrlChanged(viewHolder.videoIcon, tag)) {
                loadImage(msgHeaderUrl, viewHolder.videoIcon, R.drawable.default_background_small, tag);
            }
        } else {
            viewHolder.videoIcon.setImageResource(R.drawable.default_background_small);
        }
        if (!isServerMsg) {
            // Status 1 is the sending state set by notifyMsgSending; the ring shows the stored
            // progress and hides again once it reaches 100, so a value of 40 keeps it visible at
            // 40.
            if (entity.getMsgStatus() == 1) {
                viewHolder.videoDownloadProgress.setVisibility(View.VISIBLE);
                viewHolder.videoDownloadProgress.setProgress(entity.getMsgStatus() == 1 ? entity.getProgress() : 100);
                if (viewHolder.videoDownloadProgress.getProgress() == 100) {
                    viewHolder.videoDownloadProgress.setVisibility(View.GONE);
                }
            } else {
                viewHolder.videoDownloadProgress.setVisibility(View.GONE);
            }
        }
        // Play lookup order: the fileUrl from the content used as a local path, then the cache
        // file named by MD5(fileUrl).mp4, and only then a download.
        viewHolder.videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedVideo) {
                    String localFilePath = getVideoMsgFileUrl(entity.getMsgContent());
                    File file = new File(localFilePath);
                    if (file.exists()) {
                        goToVideoPlay(localFilePath);
                    } else {
                        String fileUrl = getVideoMsgFileUrl(entity.getMsgContent());
                        String filePath = Paths.cacheVideoDirectory() + MD5Utils.md5(fileUrl) + ".mp4";
                        File videoFile = new File(filePath);
                        if (videoFile.exists()) {
                            goToVideoPlay(filePath);
                        } else {
                            downloadVideo(fileUrl, viewHolder);
                        }
                    }
                } else {
                    Toast.makeText(mActivity, "小视频业务已关闭，无法播放!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Records where the finger went down so a later popup can be placed there; returning false
        // lets the click and long-click still fire.
        View.OnTouchListener videoOnTouch = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isNeedVideo && event.getAction() == MotionEvent.ACTION_DOWN) {
                    posX = (int) event.getRawX();
                    posY = (int) event.getRawY();
                }
                return false;
            }
        };
        viewHolder.videoIcon.setOnTouchListener(videoOnTouch);
        viewHolder.videoPlay.setOnTouchListener(videoOnTouch);
        // Returning true consumes the long press so it triggers no other handler; no popup is
        // opened here.
        View.OnLongClickListener videolongClick = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        };
        viewHolder.videoIcon.setOnLongClickListener(videolongClick);
        viewHolder.videoPlay.setOnLongClickListener(videolongClick);

    }

    private void handlerOrderMessage(int position, final MsgEntity entity, boolean isServerMsg, ViewHolder viewHolder) {
        // Hides text, separator, card, voice and video before showing the order card, since the
        // holder may be reused from another type.
        viewHolder.tvTextContent.setVisibility(View.GONE);
        viewHolder.tvTextSeparate.setVisibility(View.GONE);
        viewHolder.cardLayout.setVisibility(View.GONE);
        viewHolder.llVoice.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        closeVideoLayout(viewHolder);

        if (viewHolder.ivUnreadVoice != null) {
            viewHolder.ivUnreadVoice.setVisibility(View.GONE);
        }

        // Only received rows have the order views; for sent rows nothing but the upload image is
        // hidden.
        if (isServerMsg) {
            viewHolder.ivGetImgContent.setVisibility(View.GONE);
            viewHolder.orderLayout.setVisibility(View.VISIBLE);
            String msgContent = entity.getMsgContent();
            try {
                if (!TextUtils.isEmpty(msgContent)) {
                    // Content is split on spaces into key:value tokens, and only tokens with
                    // exactly one colon fill a field; "订单编号:A1 订单金额:9.9" sets the number to A1 and
                    // the amount to 9.9.
                    String[] order = msgContent.split(" ");
                    if (order != null) {
                        for (int i = 0; i < order.length; i++) {
                            String[] temp = order[i].split(":");
                            if (temp != null && temp.length == 2
                                    && "订单编号".equals(temp[0])) {
                                viewHolder.tv_order_no.setText(temp[1]);
                            }
                            if (temp != null && temp.length == 2
                                    && "订单金额".equals(temp[0])) {
                                viewHolder.tv_order_price.setText(temp[1]);
                            }
                            if (temp != null && temp.length == 2
                                    && "下单时间".equals(temp[0])) {
                                viewHolder.tv_order_time.setText(temp[1]);
                            }
                        }
                        // The item count is the text between the first 共 and the first 种; "... 共3种
                        // ..." shows "3种商品". The count is left untouched when 共 is the first
                        // character or 种 comes before it.
                        if (msgContent.contains("共") && msgContent.contains("种")) {
                            int left = msgContent.indexOf("共");
                            int right = msgContent.indexOf("种");
                            if (left > 0 && right > 0 && right > left) {
                                viewHolder.chat_order_quantity.setText(msgContent.substring(left + 1, right) + "种商品");
                            }
                        }
                    }
                }
                // An empty URL is passed, so the order picture always resolves to the
                // yt_bg_product default, tagged with the message id.
                String msgHeaderUrl = "";
                String tag = getMsgImageTag(msgHeaderUrl, entity.getMsgId());
                if (YXImageUtils.isTagNull(viewHolder.im_order) ||
                        YXImageUtils.isImageUrlChanged(viewHolder.im_order, tag)) {
                    YXImageUtils.loadImage(mActivity, viewHolder.im_order, msgHeaderUrl,
                            R.drawable.yt_bg_product, tag, imageWH, imageWH);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.pivProgress.setVisibility(View.GONE);
        }
    }


    /**
     * Returns the text before the first @ in a tag, for example "x@y" gives "x", and "" when the
     * tag is empty or has no @.
     */
    private String getImageUrlFromTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "";
        } else if (tag.contains("@")) {
            String[] ids = tag.split("@");
            if (ids != null) {
                return ids[0];
            }
        }
        return "";
    }


    /**
     * Joins URL and message id, for example "a.jpg" and "m1" give "a.jpg&m1", so two messages with
     * the same image still get distinct tags.
     */
    private String getMsgImageTag(String headerUrl, String msgId) {
        return headerUrl + "&" + msgId;
    }


    /**
     * Returns the thumbnailUrl field, or "" when the message is null, the JSON does not parse or
     * the field is missing.
     */
    public static String getVideoMsgThumbnailUrl(MsgEntity msg) {
        String url = "";

        try {
            if (msg == null) {
                return url;
            }
            if (TextUtils.isEmpty(msg.getMsgContent())) {
                JSONObject jsonObject = new JSONObject(msg.getMsgContent1());
                url = jsonObject.optString("thumbnailUrl");
            } else {
                JSONObject jsonObject = new JSONObject(msg.getMsgContent());
                url = jsonObject.optString("thumbnailUrl");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Reads fileUrl from the video content JSON; empty content, bad JSON or a missing field all
     * return "".
     */
    public static String getVideoMsgFileUrl(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            return jsonObject.optString("fileUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Sends the scroll-to-bottom notice to both the fragment and the operator listener, whichever
     * are set.
     */
    private void notifySelectBottom() {
        if (chatAdapterNoticeFragment != null) {
            chatAdapterNoticeFragment.isAtListViewBottom();
        }
        if (mMsgOperatorListener != null) {
            mMsgOperatorListener.onSelectToBootom();
        }
    }


    private void handlerNikeMessage(int position, final MsgEntity entity, MsgEntity lastentity, ViewHolder viewHolder) {
        // Hides bubble, card, video and voice so only the time and separator lines remain.
        viewHolder.llmsgrightcontent.setVisibility(View.GONE);
        viewHolder.cardLayout.setVisibility(View.GONE);
        closeVideoLayout(viewHolder);

        viewHolder.llVoice.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        if (viewHolder.ivUnreadVoice != null) {
            viewHolder.ivUnreadVoice.setVisibility(View.GONE);
        }
        isShowMessageTime(position, entity, lastentity, viewHolder);
        // An empty msgContent hides the line; otherwise it shows msgContent, a colon and
        // msgContent1, so "A" and "B" give "A:B".
        if (TextUtils.isEmpty(entity.getMsgContent())) {
            viewHolder.tvTextSeparate.setVisibility(View.GONE);
        } else {
            viewHolder.tvTextSeparate.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getMsgContent())) {
                String nikeStr = entity.getMsgContent() + ":" + entity.getMsgContent1();
                viewHolder.tvTextSeparate.setText(nikeStr);
            } else {
                viewHolder.tvTextSeparate.setText(entity.getMsgContent1());
            }
        }
    }


    private void handlerImageMessage(int position, final MsgEntity entity, boolean isServerMsg, final ViewHolder viewHolder) {
        // Received images draw into ivGetImgContent and sent ones into pivProgress; both share the
        // same click handler and the url&msgId tag check.
        viewHolder.llmsgrightcontent.setVisibility(View.VISIBLE);
        viewHolder.cardLayout.setVisibility(View.GONE);
        final String msgContent = entity.getMsgContent();
        closeVideoLayout(viewHolder);
        viewHolder.llVoice.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        if (viewHolder.ivUnreadVoice != null) {
            viewHolder.ivUnreadVoice.setVisibility(View.GONE);
        }
        // The stored upload progress is only logged; both image views are set to 100.
        int currentProgress = entity.getProgress();
        if (isServerMsg) {       //收到的消息处理
            viewHolder.tvTextContent.setVisibility(View.GONE);
            viewHolder.ivGetImgContent.setVisibility(View.VISIBLE);
            viewHolder.orderLayout.setVisibility(View.GONE);
            viewHolder.ivGetImgContent.setProgress(100);
            viewHolder.ivGetImgContent.setOnClickListener(onClickListener);
            // msgContent is the image path or URL; tagging it with the message id lets the click
            // handler find the image's position in viewPics.
            String tag = getMsgImageTag(msgContent, entity.getMsgId());
            if (YXImageUtils.isTagNull(viewHolder.ivGetImgContent) ||
                    YXImageUtils.isImageUrlChanged(viewHolder.ivGetImgContent, tag)) {
                YXImageUtils.loadImage(mActivity, viewHolder.ivGetImgContent, msgContent, R.drawable.default_background_small, tag, imageWH, imageWH);
            }
        } else {            //已发送消息处理
            viewHolder.tvTextContent.setVisibility(View.GONE);
            viewHolder.pivProgress.setVisibility(View.VISIBLE);
            YunTaiLog.i("Progress", "--Progress MsgId :" + entity.getMsgId() + "=" + currentProgress);
            viewHolder.pivProgress.setProgress(100);
            viewHolder.pivProgress.setOnClickListener(onClickListener);
            String tag = getMsgImageTag(msgContent, entity.getMsgId());
            if (YXImageUtils.isTagNull(viewHolder.pivProgress) ||
                    YXImageUtils.isImageUrlChanged(viewHolder.pivProgress, tag)) {
                YXImageUtils.loadImage(mActivity, viewHolder.pivProgress, msgContent, R.drawable.default_background_small, tag, imageWH, imageWH);
            }
        }
    }

    /**
     * Shared by both image views; only the two image view ids open the gallery.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.piv_chat_upload == id || R.id.chat_picture == id) {
                viewPics(v);
            }
        }
    };

    /**
     * 操作：返回上一界面
     */
    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (chatAdapterNoticeFragment != null) {
                chatAdapterNoticeFragment.backToPreView();
            }
        }
    };

    private void handlerVoiceMessage(int position, final MsgEntity message, boolean isServerMsg, ViewHolder holder) {
        // Shows the voice bar and hides every other content view; the image views are null-checked
        // because each layout has only one of them.
        holder.llmsgrightcontent.setVisibility(View.VISIBLE);
        holder.cardLayout.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        holder.tvTextContent.setVisibility(View.GONE);
        if (holder.ivGetImgContent != null) {
            holder.ivGetImgContent.setVisibility(View.GONE);

        }
        if (holder.pivProgress != null) {
            holder.pivProgress.setVisibility(View.GONE);
        }
        holder.llVoice.setVisibility(View.VISIBLE);
        String msgContent = message.getMsgContent();
        int currentProgress = message.getProgress();
        String voiceLength;
        if (isServerMsg) {
            holder.orderLayout.setVisibility(View.GONE);
            YunTaiLog.d(TAG, "接收的语音信息" + message.getMsgContent1());
            // Received messages keep their duration JSON in msgContent1 and sent ones in
            // msgContent.
            voiceLength = getVoiceDuration(message.getMsgContent1());
        } else {
            voiceLength = getVoiceDuration(message.getMsgContent());
        }

        // For received messages the unread dot shows unless the content's isRead field is exactly
        // "1", so an empty or missing field counts as unread.
        if (1 == message.getMsgDirect()) {
            String isRead = getVoiceIsRead(message.getMsgContent());
            if (TextUtils.isEmpty(isRead) || !"1".equals(isRead)) {
                if (holder.ivUnreadVoice != null) {
                    holder.ivUnreadVoice.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.ivUnreadVoice != null) {
                    holder.ivUnreadVoice.setVisibility(View.GONE);
                }
            }
        }
        // The duration must be numeric or parseInt throws; values below 59 are shown as is and 59
        // or more as 60, so "12" gives 12" and "75" gives 60".
        if (!TextUtils.isEmpty(voiceLength)) {
            holder.tvVoiceLength.setVisibility(View.VISIBLE);
            if (Integer.parseInt(voiceLength) < 59) {
                holder.tvVoiceLength.setText(voiceLength + "\"");
            } else {
                holder.tvVoiceLength.setText("60\"");
            }
        } else {
            holder.tvVoiceLength.setVisibility(View.GONE);
        }
        // Playback is handed to VoicePlayClickListener with the message, the icons, this adapter
        // and the "history" mode string.
        holder.llVoice.setOnClickListener(new VoicePlayClickListener(that, message, holder.ivVoice, holder.ivUnreadVoice, this, mActivity, isServerMsg, "history"));
        if (isServerMsg) {
            holder.ivVoice.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            holder.ivVoice.setImageResource(R.drawable.chatto_voice_playing);
        }
        holder.llVoice.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Action 0 is ACTION_DOWN; the position is recorded for popups, and returning false keeps
        // the click working.
        holder.llVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == 0) {
                    posX = (int) event.getRawX();
                    posY = (int) event.getRawY();
                }
                return false;
            }
        });

    }

    /**
     * Returns fileDuration from the JSON, or "" when parsing fails or the field is missing.
     */
    private String getVoiceDuration(String msgContent) {
        try {
            JSONObject jsonObject = new JSONObject(msgContent);
            return jsonObject.optString("fileDuration");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the isRead field as a string, or "" on bad JSON or a missing field.
     */
    private String getVoiceIsRead(String msgContent) {
        try {
            JSONObject jsonObject = new JSONObject(msgContent);
            return jsonObject.optString("isRead");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private void handlerTextMessage(int position, MsgEntity entity, boolean isServerMsg, ViewHolder viewHolder) {
        // Hides the parts of the other types first, since the holder may come from an image,
        // voice, video or order row.
        if (isServerMsg) {
            viewHolder.ivGetImgContent.setVisibility(View.GONE);
            viewHolder.orderLayout.setVisibility(View.GONE);
        } else {
            viewHolder.pivProgress.setVisibility(View.GONE);
        }
        viewHolder.cardLayout.setVisibility(View.GONE);
        viewHolder.llVoice.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        closeVideoLayout(viewHolder);

        if (viewHolder.ivUnreadVoice != null) {
            viewHolder.ivUnreadVoice.setVisibility(View.GONE);
        }
        String str = entity.getMsgContent();
        // Empty text collapses the bubble and also hides the time line.
        if (TextUtils.isEmpty(str)) {
            viewHolder.llmsgrightcontent.setVisibility(View.GONE);
            viewHolder.tvTextTime.setVisibility(View.GONE);

        } else {
            viewHolder.llmsgrightcontent.setVisibility(View.VISIBLE);
            viewHolder.tvTextContent.setVisibility(View.VISIBLE);
            // Type 105 keeps its text unchanged; all other text types pass through CheckIllegalUrl
            // first.
            if (!"105".equals(entity.getMsgType())) {
                str = StringUtils.CheckIllegalUrl(str);
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(str);
            // Fills the builder with emoji and GIF spans at size 30 and returns the URL spans it
            // added, which the touch listener turns on.
            final List<ChatUrlClickSpan> urlClickSpans = ExpressionUtil.handlerMsgGifPhoto(mActivity, that, ctx, gifresMap, str, viewHolder.tvTextContent, ssb, 30);
            // When the text equals this fixed literal it is shown as plain text and the built
            // spans are not used.
            if (str.equals("http://******")) {
                viewHolder.tvTextContent.setText(str);
            } else {
                viewHolder.tvTextContent.setText(ssb);
            }
            viewHolder.tvTextContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            viewHolder.tvTextContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Enabling the URL spans on each finger-down lets a following tap open a link;
                    // the touch point is also recorded for popups.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        setEnableClickSpan(urlClickSpans, true);
                        posX = (int) event.getRawX();
                        posY = (int) event.getRawY();
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Sets the clickable flag on each non-null span; a null or empty list is ignored.
     */
    private void setEnableClickSpan(List<ChatUrlClickSpan> urlClickSpans, boolean enable) {
        if ((null != urlClickSpans) && !urlClickSpans.isEmpty()) {
            for (ChatUrlClickSpan urlClickSpan : urlClickSpans) {
                if (null != urlClickSpan) {
                    urlClickSpan.setIsClick(enable);
                }
            }
        }
    }

    //处理头像和昵称
    private void headerPicture(MsgEntity entity, final int position, boolean isServerMsg, ViewHolder viewHolder) {
        // Direction is compared with IMVT_COM_MSG (0) here, not with 1 as isServerMsg is;
        // direction 0 rows use the right layout, which is why errorPicture and pbProgress exist to
        // be hidden below.
        String from = entity.getFrom();
        if (entity.getMsgDirect() == IMsgViewType.IMVT_COM_MSG) {
            viewHolder.mNickname.setVisibility(View.VISIBLE);
            viewHolder.mNickname.setText(from);
            if (entity.getMsgTransferHeaderUrl() != null) {
                String url = entity.getMsgTransferHeaderUrl();
                YunTaiLog.w(TAG, "fun#getView--userHeadUrl:" + entity.getMsgHeaderUrl());
                if (!TextUtils.isEmpty(url)) {
                    // A value starting with http is loaded from the network; any other value is
                    // looked up as a key in the configured default avatars, with a generic icon
                    // when the key is unknown.
                    if (url.startsWith("http")) {
                        YXImageLoader.getInstance().loadImage(url)
                                .with(mActivity)
                                .defaultRes(R.drawable.ic_conversation_default)
                                .into(viewHolder.ivUserHead);
                    } else {
                        if (YunTaiChatConfig.getInstance(ctx).getDefaultHeads().containsKey(url)) {
                            viewHolder.ivUserHead.setImageResource(YunTaiChatConfig.getInstance(ctx).getDefaultHeads().get(url));
                        } else {
                            viewHolder.ivUserHead.setImageResource(R.drawable.ic_conversation_default);
                        }
                    }
                } else {
                    viewHolder.ivUserHead.setImageResource(R.drawable.ic_conversation_default);
                }
            } else {
                viewHolder.ivUserHead.setImageResource(R.drawable.ic_conversation_default);
            }
            // Sent-side status views are hidden so a reused row does not keep the error mark or
            // spinner of another message.
            viewHolder.errorPicture.setVisibility(View.GONE);
            viewHolder.pbProgress.setVisibility(View.GONE);
        } else {
            viewHolder.mNickname.setVisibility(View.GONE);
            // For every other direction the nickname is hidden and msgHeaderUrl is loaded, with
            // the contact placeholder when it is empty.
            String url = entity.getMsgHeaderUrl();
            if (!TextUtils.isEmpty(url)) {
                YXImageLoader.getInstance().loadImage(url)
                        .with(mActivity)
                        .defaultRes(R.drawable.icon_default_contact_head)
                        .into(viewHolder.ivUserHead);
            } else {
                viewHolder.ivUserHead.setImageResource(R.drawable.icon_default_contact_head);
            }

        }
    }

    /**
     * Type 214 takes its time label from welcomeTimeStr; every other type formats its own time and
     * shows it only when it differs enough from the row before.
     */
    private void isShowMessageTime(int position, MsgEntity entity, MsgEntity lastentity, ViewHolder viewHolder) {
        if ("214".equals(entity.getMsgType())) {
            welcomeTimeStr(viewHolder, position);
        } else {
            // An empty formatted time always hides the label, whatever the row position.
            String showTime = DataUtils.getMsgShowDate(entity.getMsgTime(), true);
            YunTaiLog.d(TAG, "fun#getView--MsgTime:" + entity.getMsgTime() + "--showTime:" + showTime);
            // Row 0 has no previous row, so the label shows whenever the formatted time is not
            // empty.
            if (position == 0) {
                if (!("").equals(showTime)) {
                    viewHolder.tvTextTime.setVisibility(View.VISIBLE);
                    viewHolder.tvTextTime.setText(showTime);
                } else {
                    viewHolder.tvTextTime.setVisibility(View.GONE);
                }
            } else if ("216".equals(lastentity.getMsgType()) && !("").equals(showTime)) {
                // When the previous row is type 216 it is skipped and the time is compared with
                // two rows back; at position 1 there is no such row, so the label is shown.
                if (position - 2 >= 0) {
                    MsgEntity me = coll.get(position - 2);
                    if (DataUtils.msgTimeIsShow(entity.getMsgTime(), me.getMsgTime())) {
                        viewHolder.tvTextTime.setVisibility(View.VISIBLE);
                        viewHolder.tvTextTime.setText(showTime);
                    } else {
                        viewHolder.tvTextTime.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tvTextTime.setVisibility(View.VISIBLE);
                    viewHolder.tvTextTime.setText(showTime);
                }
            } else if (DataUtils.msgTimeIsShow(entity.getMsgTime(), lastentity.getMsgTime()) && !("").equals(showTime)) {
                // In the normal case DataUtils.msgTimeIsShow on this and the previous time decides
                // whether the label is shown.
                viewHolder.tvTextTime.setVisibility(View.VISIBLE);
                viewHolder.tvTextTime.setText(showTime);
            } else {
                viewHolder.tvTextTime.setVisibility(View.GONE);
            }
        }
    }

    private void welcomeTimeStr(ViewHolder viewHolder, int position) {
        // The label shows the time of the next message; with fewer than two messages, or on the
        // last row, it shows the current time instead.
        String welcomeTime;
        if (coll.size() < 2) {
            long currentTimeMillis = DataUtils.getDateMillis();
            welcomeTime = DataUtils.getMsgShowDate(currentTimeMillis, true);

        } else {
            //后一条数据时间
            if (position + 1 < coll.size()) {
                welcomeTime = DataUtils.getMsgShowDate(coll.get((position + 1)).getMsgTime(), true);
            } else {
                long currentTimeMillis = DataUtils.getDateMillis();
                welcomeTime = DataUtils.getMsgShowDate(currentTimeMillis, true);
            }
        }
        if (!("").equals(welcomeTime)) {
            viewHolder.tvTextTime.setVisibility(View.VISIBLE);
            viewHolder.tvTextTime.setText(welcomeTime);
        } else {
            viewHolder.tvTextTime.setVisibility(View.GONE);
        }
    }

    /**
     * Cached child views of one row; fields not found in a layout stay null, and ivUnreadVoice is
     * not looked up in getView, which is why it is null-checked everywhere.
     */
    public static class ViewHolder {
        public TextView tvTextTime;
        public TextView tvTextSeparate;
        public EmojiTextView tvTextContent;
        public ProgressBar pbProgress;
        public ImageView errorPicture;
        public RoundImageView ivUserHead;
        public LinearLayout llmsgrightcontent;
        public LinearLayout orderLayout;
        public ProRoundImageView pivProgress;
        public ProRoundImageView ivGetImgContent;

        public TextView mNickname;
        public LinearLayout llBlank;
        public LinearLayout llVoice;
        public ImageView ivVoice;
        public ImageView ivUnreadVoice;
        public ImageView ivOrderImage;
        public TextView tvOrderCode;
        public TextView tvOrderTime;
        public TextView tvOrderStatus;
        public TextView tvOrderPrice;
        public TextView tvVoiceLength;


        public LinearLayout llGoodsinfo;
        public ImageView goodsImage;
        public TextView goodsName;
        public TextView goodsPrice;
        public TextView goodsLink;

        public LinearLayout llOrderinfo;

        /**
         * Written only when the holder is created; binding reads the entity, not these fields.
         */
        public boolean isServerMsg = true;
        public boolean isGoodsMsg = true;
        public View goodsTopPub;
        //卡片
        public LinearLayout cardLayout;
        public RoundImageView cardImg;
        public TextView cardNickName;


        //小视频
        public FrameLayout videoLayout;
        /**
         * Video bubble parts: the frame whose tag may hold a TextureView, the play icon, the
         * thumbnail and the download ring.
         */
        public ImageView videoPlay;
        public ProRoundImageView videoIcon;
        public RoundProgressBar videoDownloadProgress;


        //成功与失败标识
        public LinearLayout ll_operate;
        public TextView tv_status;
        public TextView tv_operate;
        public ImageView im_order;
        public TextView chat_order_quantity;
        public TextView tv_order_no;
        public TextView tv_order_price;
        public TextView tv_order_time;
    }

    //标记消息发送中
    public void notifyMsgSending(final String msgId) {
        // Marks the first message with this id as sending (status 1) and redraws even when no
        // message matched; each entity's msgId must be non-null for equals to run.
        for (int i = 0; i < coll.size(); i++) {
            if (coll.get(i).getMsgId().equals(msgId)) {
                YunTaiLog.d(TAG, "Sending MsgId:" + coll.get(i).getMsgId());
                coll.get(i).setMsgStatus(1);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets status 3 on the first matching id, with no check of the current status.
     */
    public void notifyMsgSendSuccess(final String msgId) {
        for (int i = 0; i < coll.size(); i++) {
            if (coll.get(i).getMsgId().equals(msgId)) {
                YunTaiLog.d(TAG, "Success MsgId:" + coll.get(i).getMsgId());
                coll.get(i).setMsgStatus(3); // 发送成功
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the progress on the first matching id; the video bubble reads it while the status is
     * 1.
     */
    public void notifyMsgPorgress(String msgId, int porgress) {
        for (int i = 0; i < coll.size(); i++) {
            if (coll.get(i).getMsgId().equals(msgId)) {
                YunTaiLog.d("Progress", "Progress MsgId :" + coll.get(i).getMsgId() + "=" + porgress);

                coll.get(i).setProgress(porgress);
                break;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Moves a message to status 2 only if it is still in status 1, so a message already marked
     * successful is left as it is.
     */
    public void notifyMsgSendError(final String msgId) {
        for (int i = 0; i < coll.size(); i++) {
            if (coll.get(i).getMsgId().equals(msgId) && coll.get(i).getMsgStatus() == 1) {
                YunTaiLog.d(TAG, "notifyMsgSendError" + coll.get(i).getMsgId() + "-MsgStatus" + coll.get(i).getMsgStatus());
                coll.get(i).setMsgStatus(2);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public interface OnHeadIconClickListener {
        void onClick(int position);
    }

    public interface OnViewChatDetailClickListener {
        void onClick();
    }

    /**
     * Two overloads share this name; the interface type of the argument picks which field is set.
     */
    public void setHeadIconClickListener(OnHeadIconClickListener headIconClickListener) {
        this.headIconClickListener = headIconClickListener;
    }

    public void setHeadIconClickListener(OnViewChatDetailClickListener viewChatDetailClickListener) {
        this.viewChatDetailClickListener = viewChatDetailClickListener;
    }

    /**
     * Rebuilds the gallery lists from every type 101 message in list order; both branches add the
     * same content and message id, so every image is included whether it is local or remote.
     */
    protected void viewPics(View v) {
        mPicUrlList.clear();
        mPicIndexList.clear();
        for (int i = 0; i < coll.size(); i++) {
            if (coll.get(i).getMsgType().equals("101")) {
                if (!TextUtils.isEmpty(coll.get(i).getMsgContent()) && YXImageUtils.fileIsExists(coll.get(i).getMsgContent())) {
                    // 使用本地
                    mPicUrlList.add(coll.get(i).getMsgContent());
                    mPicIndexList.add(coll.get(i).getMsgId());
                } else {
                    // 使用线上
                    if (v != null && v.getTag() != null && v.getTag().toString().equals(coll.get(i).getMsgContent())) {
                        if (!YXImageUtils.fileIsExists(coll.get(i).getMsgContent())) {
                            v.setTag(coll.get(i).getMsgContent());
                        }
                    }
                    mPicUrlList.add(coll.get(i).getMsgContent());
                    mPicIndexList.add(coll.get(i).getMsgId());
                }
            }
        }
        // The start index stays 0 when the tapped view has no tag.
        int mImageIndex = 0;
        if (coll.size() >= 1) {
            if (v != null && v.getTag() != null) {
                YunTaiLog.i(TAG, "v.getTag()" + v.getTag());
                // Expects the view tag in the url&msgId form and looks up the part after the first
                // &; indexOf returns -1 when that id is not in the list.
                mImageIndex = mPicIndexList.indexOf(v.getTag().toString().split("&")[1]);
                YunTaiLog.i(TAG, "mImageIndex" + mImageIndex);
            }
            Intent intent = new Intent();
            intent.putExtra("image_urls", mPicUrlList);
            intent.putExtra("image_index", mImageIndex);
            // The package is fixed and then setClass points the intent at the gallery activity.
            intent.setPackage("com.mivaro.yunxin.fwchat");
            intent.setClass(mActivity, ImagePagerActivity.class);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Popup sizes are fixed pixels: 500 by 92 and 230 by 92 in point-chat mode, 230 by 92 and 100
     * by 92 otherwise; the fields used by showPop depend on which branch ran.
     */
    private void initPopupWindow(LayoutInflater inflater) {
        if (isPointChat) {
            View view = inflater.inflate(R.layout.yt_content_point_chat_copy_layout, null);
            pointPopupWindow = new PopupWindow(view, 500, 92);
            copyTv = (TextView) view.findViewById(R.id.pop_copy_tv);
            delTv = (TextView) view.findViewById(R.id.pop_del_tv);
            forwardTv = (TextView) view.findViewById(R.id.pop_forward_tv);
            popViewLine = view.findViewById(R.id.pop_view);

            View delView = inflater.inflate(R.layout.yt_content_point_chat_del_layout, null);
            pointPopupDelWindow = new PopupWindow(delView, 230, 92);
            pointDelTv = (TextView) delView.findViewById(R.id.pop_del_tv);
            pointDelLine = delView.findViewById(R.id.pop_view1);
            pointForwardTv = (TextView) delView.findViewById(R.id.pop_forward_tv);

        } else {

            View view = inflater.inflate(R.layout.yt_content_copy_layout, null);
            popupWindow = new PopupWindow(view, 230, 92);
            copyTv = (TextView) view.findViewById(R.id.pop_copy_tv);
            delTv = (TextView) view.findViewById(R.id.pop_del_tv);
            popViewLine = view.findViewById(R.id.pop_view);

            // The delete popup wraps the same view as the copy popup, so showPop hides the copy
            // item before showing it.
            popupDelWindow = new PopupWindow(view, 100, 92);

        }
    }

    /**
     * Turns ASCII text full-width: a space becomes U+3000 and every char below 127 moves up by
     * 65248, so 'A' (65) becomes 65313, the full-width A; other chars are kept, and a null input
     * throws.
     */
    public static String ToSBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * Shows a copy popup when isShowCopy is true, otherwise a delete popup picked by mode and
     * message type. It is placed above the recorded finger point, or centred above the view when
     * no point is recorded.
     */
    @SuppressLint("InflateParams")
    private void showPop(View v, boolean isShowCopy, String msgType) {

        if (isShowCopy) {
            if (isPointChat) {
                copyTv.setVisibility(View.VISIBLE);
                popViewLine.setVisibility(View.VISIBLE);
                forwardTv.setVisibility(View.GONE);
                pointPopupWindow.setFocusable(false);
                pointPopupWindow.setOutsideTouchable(true);
                pointPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                // With posX 400, posY 900 and a 230 by 92 window, the popup's left edge is at 285
                // and its top at 758 (900 - 92 - 50).
                if (posX != -1 && posY != -1) {
                    pointPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, posX - pointPopupWindow.getWidth() / 2,
                            posY - pointPopupWindow.getHeight() - FINGER_POSITION);
                } else {
                    int[] location = new int[2];
                    // Fallback: centres the popup horizontally on the view and puts its bottom
                    // edge at the view's top.
                    v.getLocationOnScreen(location);
                    pointPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - pointPopupWindow.getWidth() / 2,
                            location[1] - pointPopupWindow.getHeight());

                }
            } else {
                copyTv.setVisibility(View.VISIBLE);
                popViewLine.setVisibility(View.VISIBLE);
                popupWindow.setFocusable(false);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                if (posX != -1 && posY != -1) {
                    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, posX - popupWindow.getWidth() / 2,
                            posY - popupWindow.getHeight() - FINGER_POSITION);
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWindow.getWidth() / 2,
                            location[1] - popupWindow.getHeight());
                }
            }
        } else {
            if (isPointChat) {
                // Type 120, and type 122 while video is off, get only the delete item; other types
                // also hide the divider popViewLine.
                if ("120".equals(msgType) || (!isNeedVideo && "122".equals(msgType))) {
                    pointDelTv.setVisibility(View.VISIBLE);
                    pointForwardTv.setVisibility(View.GONE);
                    pointDelLine.setVisibility(View.GONE);
                } else {
                    pointForwardTv.setVisibility(View.GONE);
                    pointDelTv.setVisibility(View.VISIBLE);
                    pointDelLine.setVisibility(View.GONE);
                    pointDelTv.setVisibility(View.VISIBLE);
                    popViewLine.setVisibility(View.GONE);
                }
                // Voice messages use the point-chat voice popup; every other type uses the
                // point-chat delete popup.
                if ("121".equals(msgType)) {
                    pointPopupVoiceWindow.setFocusable(false);
                    pointPopupVoiceWindow.setOutsideTouchable(true);
                    pointPopupVoiceWindow.setBackgroundDrawable(new BitmapDrawable());
                    if (posX != -1 && posY != -1) {
                        pointPopupVoiceWindow.showAtLocation(v, Gravity.NO_GRAVITY, posX - pointPopupVoiceWindow.getWidth() / 2,
                                posY - pointPopupVoiceWindow.getHeight() - FINGER_POSITION);
                    } else {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        pointPopupVoiceWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - pointPopupVoiceWindow.getWidth() / 2,
                                location[1] - pointPopupVoiceWindow.getHeight());
                    }
                } else {
                    YunTaiLog.d("MousePos", "show point del window");
                    pointPopupDelWindow.setFocusable(false);
                    pointPopupDelWindow.setOutsideTouchable(true);
                    pointPopupDelWindow.setBackgroundDrawable(new BitmapDrawable());
                    if (posX != -1 && posY != -1) {
                        pointPopupDelWindow.showAtLocation(v, Gravity.NO_GRAVITY, posX - pointPopupDelWindow.getWidth() / 2,
                                posY - pointPopupDelWindow.getHeight() - FINGER_POSITION);
                    } else {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        pointPopupDelWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - pointPopupDelWindow.getWidth() / 2,
                                location[1] - pointPopupDelWindow.getHeight());
                    }
                }
            } else {
                // Normal mode hides the copy item and its divider before showing the shared view
                // in the smaller delete window.
                copyTv.setVisibility(View.GONE);
                popViewLine.setVisibility(View.GONE);
                popupDelWindow.setFocusable(false);
                popupDelWindow.setOutsideTouchable(true);
                popupDelWindow.setBackgroundDrawable(new BitmapDrawable());
                if (posX != -1 && posY != -1) {
                    popupDelWindow.showAtLocation(v, Gravity.NO_GRAVITY, posX - popupDelWindow.getWidth() / 2,
                            posY - popupDelWindow.getHeight() - FINGER_POSITION);
                } else {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    popupDelWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupDelWindow.getWidth() / 2,
                            location[1] - popupDelWindow.getHeight());
                }
            }

        }


    }

    /**
     * Touch handler for popup items, bound to one row position and one context. Each item darkens
     * on ACTION_DOWN and acts on ACTION_UP, and every event is consumed.
     */
    class tvOnTouch implements View.OnTouchListener {
        private int mPosition = -1;
        private Context mContext;
        private String msgType;

        public tvOnTouch(Context context, final int position, final String msgType) {
            mContext = context;
            mPosition = position;
            this.msgType = msgType;
        }

        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            YunTaiLog.i(TAG, "onTouch v = " + v);
            // Copy puts the row's msgContent on the clipboard and closes the popups.
            if (v.getId() == R.id.pop_copy_tv) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(ctx.getResources().getColor(R.color.pop_click_press));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(ctx.getResources().getColor(com.mivaro.vfast.R.color.transparent));
                    // The position is checked against the list size because the list can shrink
                    // between opening the popup and lifting the finger.
                    if (coll != null && mPosition < coll.size()) {
                        // 得到剪贴版管理器
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        String msgContent = coll.get(mPosition).getMsgContent();
                        cmb.setText(msgContent);

                    }
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                    if (null != pointPopupDelWindow) {
                        pointPopupDelWindow.dismiss();
                    }
                    if (null != pointPopupWindow) {
                        pointPopupWindow.dismiss();
                    }
                }
            } else if (v.getId() == R.id.pop_del_tv) {
                // Delete closes every popup that exists, then asks for confirmation before
                // anything is removed.
                YunTaiLog.i(TAG, "delete start");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(ctx.getResources().getColor(R.color.pop_click_press));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(ctx.getResources().getColor(com.mivaro.vfast.R.color.transparent));
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                    if (null != popupDelWindow) {
                        popupDelWindow.dismiss();
                    }
                    if (null != pointPopupDelWindow) {
                        pointPopupDelWindow.dismiss();
                    }
                    if (null != pointPopupWindow) {
                        pointPopupWindow.dismiss();
                    }
                    if (null != pointPopupVoiceWindow) {
                        pointPopupVoiceWindow.dismiss();
                    }
                    if (mPosition < coll.size()) {

                        View.OnClickListener mOnCancelButtonClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        };
                        // Runs only on confirm and checks the position against the current size
                        // again, since the list may have changed while the dialog was open.
                        View.OnClickListener mOnOkButtonClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                int msgLength = coll.size();
                                if (mPosition < msgLength) {
                                    MsgEntity delItem = coll.get(mPosition);

                                    // The stored message and its send tracking are removed first,
                                    // then the listener is told while the entity is still in the
                                    // list, and only then is it removed from memory.
                                    DBManager.deleteMessageByMsgId(ctx, delItem.getMsgId());

                                    SendMessageMonitor.getInstance().cancelTrack(delItem.getMsgId());

                                    int reduce = mPosition - 1;
                                    if (mMsgOperatorListener != null) {
                                        mMsgOperatorListener.onDeleteMsg(mPosition);

                                    }
                                    coll.remove(mPosition);
                                    // Invalidation makes the list rebuild its rows, since every
                                    // later position has shifted down by one.
                                    notifyDataSetInvalidated();
                                    if (chatAdapterNoticeFragment != null) {
                                        chatAdapterNoticeFragment.deleteMessage();
                                    }
                                    if (chatAdapterNoticeFragment != null) {
                                        // Asks the fragment to scroll to the deleted index, which
                                        // now holds the next message, or is past the end if the
                                        // last one was deleted.
                                        chatAdapterNoticeFragment.listViewToSelection(mPosition);
                                    }
                                }
                            }
                        };
                        // Shows the confirm dialog; the cancel action does nothing, so closing the
                        // dialog leaves the message in place.
                        mActivity.displayChatAlertMessage(mContext.getResources().getString(
                                R.string.chat_dialog_confirm_mesage),
                                mContext.getResources().getString(R.string.chat_dialog_cancel),
                                mOnCancelButtonClickListener,
                                mContext.getResources().getString(R.string.chat_dialog_del),
                                mOnOkButtonClickListener);
                    }
                }
            } else if (v.getId() == R.id.pop_forward_tv) {
                // Forward only closes the open popups; nothing else happens on ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(ctx.getResources().getColor(R.color.pop_click_press));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(ctx.getResources().getColor(com.mivaro.vfast.R.color.transparent));
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                    if (null != popupDelWindow) {
                        popupDelWindow.dismiss();
                    }
                    if (null != pointPopupDelWindow) {
                        pointPopupDelWindow.dismiss();
                    }
                    if (null != pointPopupWindow) {
                        pointPopupWindow.dismiss();
                    }
                    if (null != pointPopupVoiceWindow) {
                        pointPopupVoiceWindow.dismiss();
                    }

                    if (mPosition < coll.size()) {
                    }
                }
            }
            // Consuming every event keeps the popup item from also getting a click.
            return true;
        }
    }

    /**
     * Shows the placeholder at once, records the url&msgId tag, then loads the URL at imageWH by
     * imageWH.
     */
    public void loadImage(String headUrl, final ImageView view, final int res, final String tag) {
        view.setImageResource(res);
        YXImageUtils.putImageUrlToTag(view, tag);
        YXImageLoader.getInstance().loadImage(headUrl)
                .defaultRes(res)
                .targetHW(imageWH, imageWH)
                .with(mActivity)
                .into(new ImageLoaderCallback() {
                    @Override
                    public void loadSuccess(Bitmap mBitmap) {
                        // The bitmap is applied only if the view still carries this tag; if the
                        // row was reused for another message the result is dropped. After applying
                        // it, the fragment and listener get the bottom-scroll notice.
                        if (view != null && !YXImageUtils.isImageUrlChanged(view, tag)) {
                            YXImageUtils.putImageUrlToTag(view, tag);
                            view.setImageBitmap(mBitmap);
                            if (chatAdapterNoticeFragment != null) {
                                chatAdapterNoticeFragment.isAtListViewBottom();
                            }
                            if (mMsgOperatorListener != null) {
                                mMsgOperatorListener.onSelectToBootom();
                            }
                        }
                    }

                    @Override
                    public void loadFail() {

                    }
                });
    }
}
