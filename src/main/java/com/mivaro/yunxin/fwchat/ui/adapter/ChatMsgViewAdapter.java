/*
 * Binds a list of MsgEntity chat records to ListView rows, picking one of five row layouts from
 * each message's type code and direction, then sending each row to a per-type handler that fills
 * text, image, voice, video, order, commodity-list or system-tip views. The message list, session,
 * contact and GIF map come in through the constructor and setters and are read again on every
 * bind. The status methods change entities inside that shared list and then call
 * notifyDataSetChanged. Long presses open one of several PopupWindows built once in the
 * constructor. Each popup is placed at the last ACTION_DOWN raw coordinates that touch listeners
 * store in posX/posY. The popup buttons get tvOnTouch listeners that copy, delete, forward, fetch
 * a quick reply or toggle voice mode for the pressed position, and results go back out through
 * IChatAdapterNoticeFragment, OnMsgOperatorListener and the PointChatActivity reference.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.message.MessageForwordActivity;
import com.mivaro.fwplus.utils.image.ImageLoaderCallback;
import com.mivaro.fwplus.utils.image.YXImageLoader;
import com.mivaro.fwplus.utils.image.YXImageUtils;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.msop.StartMsopActivityUtils;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.callback.ChatTextDoubleClickListener;
import com.mivaro.yunxin.fwchat.callback.ChatUrlClickSpan;
import com.mivaro.yunxin.fwchat.callback.IChatAdapterNoticeFragment;
import com.mivaro.yunxin.fwchat.callback.VoicePlayClickListener;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.im.SendMessageMonitor;
import com.mivaro.yunxin.fwchat.im.biz.entity.TransferEntity;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.GifResouseEntity;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.OrderInfoEntity;
import com.mivaro.yunxin.fwchat.model.PictureChainEntity;
import com.mivaro.yunxin.fwchat.model.ProductEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.network.http.request.GetQuickReplyHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.activity.ImagePagerActivity;
import com.mivaro.yunxin.fwchat.ui.activity.PointChatActivity;
import com.mivaro.yunxin.fwchat.ui.activity.ServiceBackupActivity;
import com.mivaro.yunxin.fwchat.ui.activity.SessionRecordDetailActivity;
import com.mivaro.yunxin.fwchat.ui.activity.VideoPlayActivity;
import com.mivaro.yunxin.fwchat.ui.activity.ViewTrackActivity;
import com.mivaro.yunxin.fwchat.ui.activity.YTBigTextActivity;
import com.mivaro.yunxin.fwchat.ui.activity.YTWebViewActivity;
import com.mivaro.yunxin.fwchat.ui.view.ProRoundImageView;
import com.mivaro.yunxin.fwchat.ui.view.RoundImageView;
import com.mivaro.yunxin.fwchat.ui.view.RoundProgressBar;
import com.mivaro.yunxin.fwchat.utils.CommonUtil;
import com.mivaro.yunxin.fwchat.utils.ContactUtils;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.DimenUtils;
import com.mivaro.yunxin.fwchat.utils.EmojiTextView;
import com.mivaro.yunxin.fwchat.utils.ExpressionUtil;
import com.mivaro.yunxin.fwchat.utils.MD5Utils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.Paths;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.YunxinPreferenceUtil;
import com.mivaro.yunxin.fwchat.utils.business.MessageUtils;
import com.mivaro.yunxin.fwchat.utils.download.DownloadUtils;
import com.mivaro.yunxin.fwchat.utils.download.OnDownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends BaseAdapter directly, so row recycling depends on getItemViewType and getViewTypeCount
 * agreeing, and on the ViewHolder stored as each inflated row's tag.
 */
public class ChatMsgViewAdapter extends BaseAdapter {

    /**
     * Extra upward offset in pixels used when a popup is placed at the touch point, so the popup
     * is drawn above the finger instead of under it; with a touch at raw y 1200 and a 92 px high
     * popup, the popup's top lands at 1200 - 92 - 50 = 1058.
     */
    private static final int FINGER_POSITION = 50;
    private static final String TAG = "ChatMsgViewAdapter";
    /**
     * Copy button of whichever copy popup initPopupWindow built; both branches assign it, so the
     * long-press handlers rebind its touch listener without checking for null.
     */
    private TextView copyTv;
    /**
     * Rebuilt from scratch by viewPics on every picture tap; entry i here and entry i of
     * mPicIndexList describe the same picture message.
     */
    private ArrayList<String> mPicUrlList = new ArrayList<>();// 图片地址列表
    /**
     * Message ids in the same order as mPicUrlList; viewPics looks up the tapped message's id here
     * to choose the pager's starting page.
     */
    private ArrayList<String> mPicIndexList = new ArrayList<>();
    /**
     * Forward button, found only in the point-chat copy layout, so it stays null in the other mode
     * and every use checks it first.
     */
    private TextView forwardTv;
    private TextView delTv;
    /**
     * Copy-and-delete popup for non-point chats; created only when isPointChat is false, so it is
     * null in point-chat mode and the dismiss code checks it before use.
     */
    private PopupWindow popupWindow;
    /**
     * Narrow delete-only popup for non-point chats. It wraps the same inflated view as
     * popupWindow, so showPop hides the copy button and divider before showing this one.
     */
    private PopupWindow popupDelWindow;
    /**
     * Divider next to the copy button; showPop shows it together with the copy button and hides it
     * when only delete is offered.
     */
    private View popViewLine;
    /**
     * Quick-reply button, present only in the point-chat copy layout; showPop shows it just for
     * plain type "100" messages that meet its session checks.
     */
    private TextView quickRepTv;
    /**
     * Host callback for back navigation, unread counting, resend, delete and scroll requests;
     * every call site checks it for null first, so the adapter also works without one.
     */
    IChatAdapterNoticeFragment chatAdapterNoticeFragment;
    /**
     * 点对点聊天的弹出框和删除弹出框
     **/
    private PopupWindow pointPopupWindow;
    /**
     * Delete/forward popup for point chats, shown by showPop for long presses on non-text,
     * non-voice rows.
     */
    private PopupWindow pointPopupDelWindow;
    /*** 语音弹出框 **/
    private PopupWindow pointPopupVoiceWindow;
    /**
     * Divider in the point-chat delete popup; showPop hides it when only the delete button is
     * offered.
     */
    private View pointDelLine;
    /**
     * Name-to-resource map handed to ExpressionUtil while building text spans; setGifresMap
     * replaces the whole map instead of merging into it.
     */
    private HashMap<String, GifResouseEntity> gifresMap = new HashMap<String, GifResouseEntity>();
    /**
     * When true, every getView call reports its position to both unread-count callbacks; the
     * constructor resets it to false and only setJudgeMsgIsRead turns it on.
     */
    private boolean isJudgeMsgIsRead = false;
    /**
     * Fixed at construction: it decides which popups initPopupWindow builds and which branch of
     * showPop runs, so it cannot be switched later without building the popups again.
     */
    private boolean isPointChat = false;
    /**
     * Backing list shared by reference with the caller: the delete action removes from it, and the
     * notify methods change its entries in place.
     */
    private List<MsgEntity> coll;
    /**
     * Session whose chat type, contact id, chat id and portrait URL steer avatar loading, invites,
     * statistics and quick replies; refreshSession swaps it.
     */
    private SessionBean mSessionBean;
    /**
     * Delete button of the point-chat delete popup; rebound to a new tvOnTouch on every long press
     * so it acts on the pressed row.
     */
    private TextView pointDelTv;
    /**
     * Forward button of the point-chat delete popup; showPop hides it for types "120", "122" and
     * "225".
     */
    private TextView pointForwardTv;
    /**
     * Delete button of the voice popup, shown only for type "121" rows.
     */
    private TextView pointVoiceDelTv;
    /**
     * Second button of the voice popup; for voice rows showPop labels it with a voice-mode string,
     * and tvOnTouch toggles the voice-mode preference when it is released.
     */
    private TextView pointVoiceForwardTv;
    /**
     * Host screen that supplies the current user's info, loading overlay, confirm dialog and
     * resume state used across the handlers.
     */
    private YunTaiChatBaseActivity mActivity;
    private Context ctx;
    private String customerHeaderUrl;
    /**
     * Point-chat screen used for voice playback, video downloads, the quick-reply request and the
     * voice-mode preference; sendInvite, getQuickRep and those paths need it to be non-null.
     */
    private PointChatActivity that;
    /**
     * Time of the last counted tap on a commodity item, in milliseconds; 0 means no tap yet, which
     * keeps the very first tap from counting as a double tap.
     */
    private long lastClickTime = 0;
    /**
     * Counts every commodity-item tap; the delayed check in isSingClick compares it with its own
     * snapshot to tell whether a second tap arrived within 500 ms.
     */
    private long onclickTimes = 0;
    private LayoutInflater mInflater;
    /**
     * Avatar decoded by updateHeaderImg; headerPicture shows it instead of decoding the temp.jpg
     * file again on every bind.
     */
    private Bitmap mNewBitmap;
    private ContactBean mContact;
    /**
     * Receives resend, delete, unread-count, scroll-to-bottom and add-contact events; set through
     * setResendListener.
     */
    private OnMsgOperatorListener mMsgOperatorListener;
    private OnHeadIconClickListener headIconClickListener;
    private OnViewChatDetailClickListener viewChatDetailClickListener;
    /**
     * Read from SharedPreferences in the constructor; besides playback it gates touch-position
     * recording on video and order rows and binding of the point forward button for video rows.
     */
    private boolean isNeedVideo;// 是否需要小视频功能
    /**
     * Square target size in pixels passed to the image loader by loadAndHandleImage; the
     * constructor replaces the 300 default.
     */
    private int imageWH = 300;
    /**
     * Forwards a click to the host's backToPreView when a notice callback is set, and does nothing
     * otherwise.
     */
    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (chatAdapterNoticeFragment != null) {
                chatAdapterNoticeFragment.backToPreView();
            }
        }
    };
    /**
     * Shared by received-image and sent-image views: either id opens the full-screen pager through
     * viewPics, with the tapped view passed so its tag can pick the start page.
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
     * 构造函数
     *
     * @param activity 用于获得用户的userInfo（头像等）
     * @param context 上下文
     * @param that   点对点聊天页面
     * @param list   msg集合
     * @param chatAdapterNoticeFragment 通知回调
     * @param isPointChat 是否为点对点聊天
     * @param sessionBean session bean
     * @param contact contactBean
     */
    public ChatMsgViewAdapter(YunTaiChatBaseActivity activity, Context context,
                              PointChatActivity that, List<MsgEntity> list, IChatAdapterNoticeFragment chatAdapterNoticeFragment, boolean isPointChat,
                              SessionBean sessionBean, ContactBean contact) {
        this.mActivity = activity;
        this.ctx = context;
        this.that = that;
        this.coll = list;
        this.isPointChat = isPointChat;
        mSessionBean = sessionBean;
        this.chatAdapterNoticeFragment = chatAdapterNoticeFragment;
        // The inflater has to exist before initPopupWindow runs, because the popup layouts are
        // inflated with it and the voice popup reads the mInflater field directly.
        mInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initPopupWindow(mInflater);
        // Unread counting starts off for every new adapter until the host calls
        // setJudgeMsgIsRead(true).
        this.isJudgeMsgIsRead = false;
        mContact = contact;
        //获得本地数据判断是否需要小视频
        String myDefaultInfo = ctx.getSharedPreferences
                ("-1", Context.MODE_PRIVATE).getString("vedioSwitch", "");
        // Only "F001" turns short video off; "F002", "F003", any other value and the empty default
        // all leave it on.
        if ("F001".equals(myDefaultInfo)) {
            isNeedVideo = false;
        } else if ("F002".equals(myDefaultInfo)) {
            isNeedVideo = true;
        } else if ("F003".equals(myDefaultInfo)) {
            isNeedVideo = true;
        } else {
            isNeedVideo = true;
        }
        // Replaces the 300 default with the value DimenUtils.dip2px returns for 150f on this
        // context, so images scale with the screen.
        imageWH = DimenUtils.dip2px(ctx, 150f);
    }

    /**
     * Despite its name, the listener set here also gets delete, unread-count, scroll-to-bottom and
     * add-contact callbacks.
     */
    public void setResendListener(OnMsgOperatorListener listener) {
        this.mMsgOperatorListener = listener;
    }

    public void setCustomerHeaderUrl(String customerHeaderUrl) {
        this.customerHeaderUrl = customerHeaderUrl;
    }

    public void setGifresMap(HashMap<String, GifResouseEntity> gifresMap) {
        this.gifresMap = gifresMap;
    }

    public void setJudgeMsgIsRead(boolean judgeMsgIsRead) {
        this.isJudgeMsgIsRead = judgeMsgIsRead;
    }

    /**
     * Swaps only the reference; the caller still has to call notifyDataSetChanged for the ListView
     * to redraw.
     */
    public void setMsgList(List<MsgEntity> msgList) {
        this.coll = msgList;
    }

    /**
     * Later binds, invites and popup actions read the new session; rows already drawn keep their
     * old avatars until rebound.
     */
    public void refreshSession(SessionBean session) {
        mSessionBean = session;
    }

    @Override
    public int getCount() {
        // Reads coll directly, so a null list passed to the constructor or setMsgList fails here
        // on the first layout pass.
        return coll.size();
    }

    @Override
    public Object getItem(int position) {
        return coll.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift down by one for every row after a deleted
        // message.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to the right-hand (sent) layout. The checks run in order: middle-status codes
        // first, then "225", then "301", and only then direction. A "100" message with msgDirect 1
        // gets IMVT_COM_MSG, and the same type with msgDirect 0 keeps IMVT_TO_MSG.
        int result = IMsgViewType.IMVT_TO_MSG;
        MsgEntity entity = coll.get(position);
        if ("213".equals(entity.getMsgType())||
                "223".equals(entity.getMsgType()) ||
                "224".equals(entity.getMsgType()) ||
                "107".equals(entity.getMsgType()) ||
                "106".equals(entity.getMsgType()) ||
                "230".equals(entity.getMsgType())) {
            result = IMsgViewType.IMVT_MIDDLE_MSG;
        } else if ("225".equals(entity.getMsgType())) {
            result = IMsgViewType.IMVT_MIDDLE_CUST_VIEW_MSG;
        } else if ("301".equals(entity.getMsgType())) {
            result = IMsgViewType.IMVT_PICTURE_CHAIN;
        } else if (1 == entity.getMsgDirect()) {
            result = IMsgViewType.IMVT_COM_MSG;
        }
        return result;
    }


    @Override
    public int getViewTypeCount() {
        // Must equal the number of IMsgViewType constants (0 to 4); adding a view type without
        // raising this count gives the ListView recycler a type outside its range.
        return 5;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Called by the ListView for each visible row. It inflates or reuses a layout for the
        // row's view type, then runs the branch for the row's type code, then reports unread
        // counting if that is on.
        final MsgEntity entity = coll.get(position);
        YunTaiLog.d(TAG, "position:" + position + " " + entity.toString());
        MsgEntity lastentity = null;
        // The previous message is needed for time-header decisions; it stays null only at position
        // 0, where isShowMessageTime never reads it.
        if (position != 0) {
            lastentity = coll.get(position - 1);
        }

        boolean isServerMsg;
        // msgDirect 1 selects the left layout and the "received" paths in every handler; any other
        // value is treated as a sent message.
        if (entity.getMsgDirect() == 1) {
            isServerMsg = true;
        } else {
            isServerMsg = false;
        }
        // Stored on the holder only when the row is first inflated; recycled rows keep whatever
        // value their first message gave.
        boolean isGoodsMsg = "216".equals(entity.getMsgType());
        final int msgViewTpe = getItemViewType(position);
        ViewHolder viewHolder = null;
        // A holder is built only on first inflation. Because getItemViewType keeps recycled views
        // matched to their type, each holder field keeps pointing into a layout of the right kind,
        // and fields a layout lacks stay null.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            viewHolder.isGoodsMsg = isGoodsMsg;
            viewHolder.isServerMsg = isServerMsg;
            // The middle status layout only has the time, status and operate views, so later
            // branches for these codes must not touch bubble fields.
            if (IMsgViewType.IMVT_MIDDLE_MSG == msgViewTpe) {
                convertView = mInflater.inflate(
                        R.layout.yt_chatting_item_msg_text_middle, null);
                viewHolder.tvTextTime = (TextView) convertView
                        .findViewById(R.id.tv_time);
                viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                viewHolder.tv_operate = (TextView) convertView.findViewById(R.id.tv_operate);

            } else if (IMsgViewType.IMVT_MIDDLE_CUST_VIEW_MSG == msgViewTpe) {
                // Customer shortcut card layout; it has no time view, which is why
                // handlerCustTipViewMessage never calls isShowMessageTime.
                convertView = mInflater.inflate(
                        R.layout.yt_chatting_item_msg_view_cust_middle, null);
                viewHolder.ll_tip_middle_root = (LinearLayout) convertView
                        .findViewById(R.id.ll_tip_middle_root);
                viewHolder.rl_view_order = (RelativeLayout) convertView
                        .findViewById(R.id.rl_view_order);
                viewHolder.rl_view_track = (RelativeLayout) convertView
                        .findViewById(R.id.rl_view_track);
                viewHolder.rl_service_backup = (RelativeLayout) convertView
                        .findViewById(R.id.rl_service_backup);
                viewHolder.tv_backup_addtime = (TextView) convertView
                        .findViewById(R.id.tv_backup_addtime);
                viewHolder.tv_backup_content = (TextView) convertView
                        .findViewById(R.id.tv_backup_content);
                viewHolder.view_delever = convertView
                        .findViewById(R.id.view_delever);


            } else if (IMsgViewType.IMVT_PICTURE_CHAIN == msgViewTpe) {
                // Picture-chain rows reuse avatar, time, spacer, error, progress and read-state
                // views, plus the image, text and container that handlerPictureChainMessage fills.
                convertView = mInflater.inflate(
                        R.layout.yt_chatting_item_picture_chain_view, null);
                viewHolder.ivUserHead = (RoundImageView) convertView
                        .findViewById(R.id.item_header);
                viewHolder.tvTextTime = (TextView) convertView
                        .findViewById(R.id.tv_time);
                viewHolder.llBlank = (LinearLayout) convertView.findViewById(R.id.ll_blank);
                viewHolder.errorPicture = (ImageView) convertView.findViewById(R.id.item_error);
                viewHolder.errorPicture.setTag(entity.getId());
                viewHolder.pbProgress = (ProgressBar) convertView.findViewById(R.id.item_progress);
                viewHolder.txtReadState = (TextView) convertView.findViewById(R.id.item_readState);
                //图片链
                viewHolder.pictureChainImg = (ProRoundImageView) convertView.findViewById(R.id.picture_chain_img);
                viewHolder.pictureChainTV = (TextView) convertView.findViewById(R.id.picture_chain_tv);
                viewHolder.chatPictureChainLL = (LinearLayout) convertView.findViewById(R.id.chat_picture_chain);
            } else {
                if (IMsgViewType.IMVT_COM_MSG == msgViewTpe) {
                    // Received layout: only it has ivGetImgContent and the unread-voice dot, so
                    // handlers check isServerMsg or null before touching them.
                    convertView = mInflater.inflate(
                            R.layout.yt_chatting_item_msg_text_left, null);
                    viewHolder.ivGetImgContent = (ProRoundImageView) convertView
                            .findViewById(R.id.chat_picture);
                    viewHolder.llmsgrightcontent = (LinearLayout) convertView
                            .findViewById(R.id.ll_msg_left_content);
                    viewHolder.ivUnreadVoice = (ImageView) convertView
                            .findViewById(R.id.iv_unread_voice);
                } else {
                    // Sent layout: only it has the send-error icon, upload progress image, spinner
                    // and read-state label, which headerPicture and showReadState use.
                    convertView = mInflater.inflate(
                            R.layout.yt_chatting_item_msg_text_right, null);
                    viewHolder.errorPicture = (ImageView) convertView.findViewById(R.id.chat_send_error);
                    viewHolder.errorPicture.setTag(entity.getId());
                    viewHolder.pbProgress = (ProgressBar) convertView.findViewById(R.id.pbProgress);
                    viewHolder.pivProgress = (ProRoundImageView) convertView
                            .findViewById(R.id.piv_chat_upload);
                    viewHolder.llmsgrightcontent = (LinearLayout) convertView
                            .findViewById(R.id.ll_msg_right_content);
                    viewHolder.txtReadState = (TextView) convertView.findViewById(R.id.chat_read_state);
                }
                // Both bubble layouts share the ids looked up from here on, so these fields are
                // set for both directions.
                viewHolder.ivUserHead = (RoundImageView) convertView
                        .findViewById(R.id.iv_userhead);
                viewHolder.tvTextContent = (EmojiTextView) convertView
                        .findViewById(R.id.tv_chatcontent);
                viewHolder.tvTextTime = (TextView) convertView
                        .findViewById(R.id.tv_time);
                viewHolder.tvTextSeparate = (TextView) convertView
                        .findViewById(R.id.tv_separate);
                viewHolder.llBlank = (LinearLayout) convertView.findViewById(R.id.ll_blank);
                viewHolder.cardLayout = (LinearLayout) convertView
                        .findViewById(R.id.cardLayout);
                viewHolder.cardImg = (RoundImageView) convertView
                        .findViewById(R.id.cardImg);
                viewHolder.cardNickName = (TextView) convertView
                        .findViewById(R.id.cardNickName);
                viewHolder.videoLayout = (FrameLayout) convertView.findViewById(R.id.videoLayout);
                viewHolder.videoPlay = (ImageView) convertView.findViewById(R.id.play);
                viewHolder.videoIcon = (ProRoundImageView) convertView.findViewById(R.id.video_icon);
                viewHolder.videoDownloadProgress = (RoundProgressBar) convertView.findViewById(R.id.downloadProgress);
                // 语音
                viewHolder.llVoice = (LinearLayout) convertView
                        .findViewById(R.id.ll_voice);
                viewHolder.ivVoice = (ImageView) convertView
                        .findViewById(R.id.iv_voice);
                viewHolder.tvVoiceLength = (TextView) convertView
                        .findViewById(R.id.tv_length);
                //商品投影
                viewHolder.lvCommodityView = (ListView) convertView
                        .findViewById(R.id.iv_commodity);
                // 订单
                viewHolder.orderLayout = (LinearLayout) convertView
                        .findViewById(R.id.orderLayout);
                viewHolder.im_order = (ImageView) convertView
                        .findViewById(R.id.im_order);
                viewHolder.tv_order_no = (TextView) convertView
                        .findViewById(R.id.tv_order_no);
                viewHolder.tv_order_price = (TextView) convertView
                        .findViewById(R.id.tv_order_price);
                viewHolder.tv_order_time = (TextView) convertView
                        .findViewById(R.id.tv_order_time);
                viewHolder.tv_quantity =
                        (TextView) convertView.findViewById(R.id.chat_order_quantity);
            }
            // Storing the holder as the tag lets recycled rows skip every findViewById call above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 这些类型的布局没有底部空白
        boolean special = "103".equals(entity.getMsgType()) || "107".equals(entity.getMsgType()) || "200".equals(entity.getMsgType()) ||
                "213".equals(entity.getMsgType())|| "224".equals(entity.getMsgType())  ||
                "225".equals(entity.getMsgType())||"107".equals(entity.getMsgType()) || "106".equals(entity.getMsgType())
                || "230".equals(entity.getMsgType()) || "223".equals(entity.getMsgType());

        if (!special) {
            // The spacer is shown only under the last row; with 10 messages only position 9 shows
            // it, and recycled rows elsewhere have it hidden again.
            if (position == coll.size() - 1) {
                viewHolder.llBlank.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llBlank.setVisibility(View.GONE);
            }
        }

        if (IMsgViewType.IMVT_PICTURE_CHAIN == msgViewTpe) {
            // Picture-chain rows get the same time header, avatar and read state as bubble rows,
            // with the content filled by their own handler.
            isShowMessageTime(position, entity, lastentity, viewHolder);
            // 设置用户头像
            headerPicture(entity, position, isServerMsg, viewHolder);
            handlerPictureChainMessage(entity, viewHolder);
            showReadState(isServerMsg, entity, viewHolder);
        } else if ("100".equals(entity.getMsgType())
                || "136".equals(entity.getMsgType())
                || "101".equals(entity.getMsgType()) //图片
                || "121".equals(entity.getMsgType()) //语音
                || "122".equals(entity.getMsgType()) //视频
                || "110".equals(entity.getMsgType())
                || "105".equals(entity.getMsgType())
                || "214".equals(entity.getMsgType()) //欢迎语
                || "120".equals(entity.getMsgType())
                || "226".equals(entity.getMsgType()) //商品投影
                || "131".equals(entity.getMsgType()) //订单
                || "300".equals(entity.getMsgType())) {

            // 消息时间
            isShowMessageTime(position, entity, lastentity, viewHolder);
            // Bubble types show their content inside the bubble, so the centred separator a
            // recycled row may still show is hidden.
            viewHolder.tvTextSeparate.setVisibility(View.GONE);
            // 设置用户头像
            headerPicture(entity, position, isServerMsg, viewHolder);
            // Text-like codes share one handler. Code "120" passes the outer check but matches
            // none of the inner branches, so for it only time, avatar and read state are bound.
            if ("100".equals(entity.getMsgType()) ||
                    "136".equals(entity.getMsgType()) ||
                    "110".equals(entity.getMsgType()) ||
                    "105".equals(entity.getMsgType()) ||
                    "214".equals(entity.getMsgType())||
                    "300".equals(entity.getMsgType())) { //文本类消息
                handlerTextMessage(position, entity, isServerMsg, viewHolder);
            } else if ("101".equals(entity.getMsgType())) { //图片消息
                handlerImageMessage(position, entity, isServerMsg, viewHolder);
            } else if ("121".equals(entity.getMsgType())) { //语音消息
                handlerVoiceMessage(position, entity, isServerMsg, viewHolder);
            } else if ("122".equals(entity.getMsgType())) { //小视频
                handlerVideoMessage(position, entity, isServerMsg, viewHolder);
            } else if ("226".equals(entity.getMsgType())) { //商品投影
                handlerCommodityProjectionMessage(position, entity, isServerMsg,
                        viewHolder);
            } else if ("131".equals(entity.getMsgType())) { //订单信息
                handlerOrderMessage(position, entity, isServerMsg, viewHolder);
            }
            // Runs after the content handler so the read label reflects the status headerPicture
            // just applied.
            showReadState(isServerMsg, entity, viewHolder);
        } else if ("213".equals(entity.getMsgType())
                || "107".equals(entity.getMsgType())
                || "106".equals(entity.getMsgType())
                || "230".equals(entity.getMsgType())) {
            // Status notices show their text in the middle layout with the operate button hidden.
            isShowMessageTime(position, entity, lastentity, viewHolder);
            viewHolder.tv_status.setText(entity.getMsgContent());
            viewHolder.tv_operate.setVisibility(View.GONE);
        } else if ("223".equals(entity.getMsgType())) {
            isShowMessageTime(position, entity, lastentity, viewHolder);
            viewHolder.tv_status.setText(entity.getMsgContent());
            viewHolder.tv_operate.setVisibility(View.GONE);
            viewHolder.tv_operate.setText("取消");
        } else if ("225".equals(entity.getMsgType())) {
            // The shortcut card draws no time header; its handler wires all clicks, long presses
            // and the optional service note.
            handlerCustTipViewMessage(position, entity, viewHolder);
        } else if ("104".equals(entity.getMsgType()) || "215".equals(entity.getMsgType())) {

            // Codes "104" and "215" reuse a bubble layout but show only the centred separator text
            // and the time header.
            isShowMessageTime(position, entity, lastentity, viewHolder);
            viewHolder.llmsgrightcontent.setVisibility(View.GONE);
            viewHolder.tvTextSeparate.setVisibility(View.VISIBLE);
            viewHolder.tvTextSeparate.setText(entity.getMsgContent());
            viewHolder.cardLayout.setVisibility(View.GONE);
        } else if ("224".equals(entity.getMsgType())) {
            isShowMessageTime(position, entity, lastentity, viewHolder);
            viewHolder.tv_status.setText(entity.getMsgContent());
            viewHolder.tv_operate.setVisibility(View.GONE);
            // Content is checked for null before splitting; for null content only the empty status
            // text set above remains.
            if (null != entity.getMsgContent()) {
                String substring = "";
                // Takes the part after the first full stop "。"; for content "会话已转接。取 消" the split
                // gives ["会话已转接", "取 消"] and the substring becomes "取 消".
                if (entity.getMsgContent().contains("。")) {
                    String content = entity.getMsgContent();
                    String[] split = content.split("[。]");
                    if (split.length > 1) {
                        substring = split[1];
                    }
                }

                // When that part is exactly "取 消", its three characters (two characters and a
                // space) at the end of the content become a blue, non-underlined cancel link.
                if (substring.equals("取 消")) {
                    String content = entity.getMsgContent();
                    SpannableString spannableStr = new SpannableString(content);
                    spannableStr.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(final View widget) {
                            // Shows the loading overlay, records this message id in
                            // MessageConstant.CANCEL_TRANSFER_MSG_ID, and sends a cancel request
                            // built from the message and current user; msgContent1 supplies the
                            // previous user id, and the chat id is used as both the old and the
                            // new chat id.
                            mActivity.displayInnerLoadView();
                            MessageConstant.CANCEL_TRANSFER_MSG_ID = entity.getMsgId();
                            TransferEntity transferEntity = new TransferEntity();
                            transferEntity.chatID = entity.getChatId();
                            transferEntity.commanyID = mActivity.getUserInfo().commpanyID;
                            transferEntity.channelID = entity.getChannelId();
                            transferEntity.name = entity.getNickName();
                            transferEntity.custNo = entity.getContactNo();
                            transferEntity.sessionID = mActivity.getUserInfo().sessionID;
                            transferEntity.newChatID = entity.getChatId();
                            transferEntity.preUserID = entity.getMsgContent1();
                            transferEntity.userID = mActivity.getUserInfo().userID;
                            ChatManager.getInstance().sendCancelTransfer(transferEntity);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);    //去掉下划线
                        }
                    }, content.length() - 3, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Colours the same three-character range as the clickable span so the link
                    // looks distinct without an underline.
                    spannableStr.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_3BA5F9)
                    ), content.length() - 3, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.tv_status.setText(spannableStr);
                    // LinkMovementMethod is what routes taps to the ClickableSpan; without it the
                    // span would never get onClick.
                    viewHolder.tv_status.setMovementMethod(LinkMovementMethod.getInstance());
                    // Logged while the row is bound, so every rebind of a row with a cancel link
                    // records it again.
                    StatisticsProcessor.setCustomEvent(mActivity.getString(com.mivaro.mmds.R.string.app_name), "取消会话转移$@$value", YunTaiCloudTraceConfig.transfer_cancel);
                } else if (entity.getMsgContent().length() > 6) {
                    String content = entity.getMsgContent();
                    SpannableString spannableStr = new SpannableString(content);

                    spannableStr.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(final View widget) {
                            // Opens the session record detail screen for the chat id held in
                            // msgContent1, passing the customer number and both header URLs.
                            Intent intent = new Intent();
                            intent.putExtra("comeFrompage", "transfer");
                            intent.putExtra("chatId", entity.getMsgContent1());
                            intent.putExtra("custNo", entity.getContactNo());
                            intent.putExtra("userHeaderUrl", mSessionBean.getContactPortraitUrl());
                            intent.putExtra("transferHeaderUrl", entity.getMsgTransferHeaderUrl());

                            if (mSessionBean != null) {
                                if (mContact != null) {
                                    if (mSessionBean.getChatType().equals("3")) {
                                        intent.putExtra("userHeaderUrl", mContact.getName());
                                    } else {
                                        intent.putExtra("custName", ContactUtils.getDisplayName(mContact));
                                    }
                                } else {
                                    // Without a contact the customer name falls back from nickname
                                    // to name to remarks name, using the first that is not empty.
                                    if (!TextUtils.isEmpty(mSessionBean.getContactNickname())) {
                                        intent.putExtra("custName", mSessionBean.getContactNickname());
                                    } else if (!TextUtils.isEmpty(mSessionBean.getContactName())) {
                                        intent.putExtra("custName", mSessionBean.getContactName());
                                    } else {
                                        intent.putExtra("custName", mSessionBean.getContactRemarksName());
                                    }
                                }

                            }
                            intent.setClass(ctx, SessionRecordDetailActivity.class);
                            ctx.startActivity(intent);

                            StatisticsProcessor.setCustomEvent(mActivity.getString(com.mivaro.mmds.R.string.app_name),
                                    "查看聊天详情$@$value", YunTaiCloudTraceConfig.chat_view);

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false); //去掉下划线
                        }
                    }, content.length() - 6, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableStr.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_3BA5F9)
                    ), content.length() - 6, content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.tv_status.setText(spannableStr);
                    viewHolder.tv_status.setMovementMethod(LinkMovementMethod.getInstance());
                }

            }
        } else if ("102".equals(entity.getMsgType())) {
            // 消息时间
            isShowMessageTime(position, entity, lastentity, viewHolder);
            // Type "102" draws its text in tvTextTime, which is made visible below even if
            // isShowMessageTime just hid it.
            String msgContent = entity.getMsgContent();
            viewHolder.tvTextTime.setVisibility(View.VISIBLE);
            viewHolder.tvTextSeparate.setVisibility(View.GONE);
            viewHolder.cardLayout.setVisibility(View.GONE);
            // Received "102" messages hide the bubble and received image, then look for bracketed
            // words to turn into a clickable invite link.
            if (isServerMsg) {
                viewHolder.llmsgrightcontent.setVisibility(View.GONE);
                viewHolder.ivGetImgContent.setVisibility(View.GONE);
                // Matches one bracketed word of ASCII letters or CJK ideographs, optionally
                // followed by an underscore and a second such word, such as "[Invite]" or
                // "[Invite_Now]".
                String regEx = "\\[([a-zA-Z\u4e00-\u9fa5]{1,})(_[a-zA-Z\u4e00-\u9fa5]{1,})?\\]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(msgContent);
                if (m == null) {
                    viewHolder.tvTextSeparate.setText(msgContent);
                } else {
                    String str = "";
                    int s = 0;
                    int e = 0;
                    // 取最后一个匹配的括号文字作为可点击部分
                    while (m.find()) {
                        str = m.group();
                        s = m.start();
                        e = m.end();
                    }

                    // Brackets are swapped for spaces rather than removed so the string length and
                    // the match indices stay valid; "Tap [Invite]" has s=4 and e=12 and becomes
                    // "Tap  Invite " with the link on characters 4 to 12.
                    if (!TextUtils.isEmpty(str) && s >= 0 && e >= 0) {
                        StringBuffer input = new StringBuffer(msgContent);
                        input = input.replace(s, s + 1, " ");
                        if (e > 0) {
                            input = input.replace(e - 1, e, " ");
                        }
                        String msgContentnew = input.toString();
                        SpannableString spannableStr = new SpannableString(msgContentnew);
                        spannableStr.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(final View widget) {
                                // Only a still-received message sends the invite; sendInvite flips
                                // the entity to direction 0, and the whole text is then recoloured
                                // white.
                                if (1 == entity.getMsgDirect()) {
                                    sendInvite(entity);
                                    spannableStr.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(com.mivaro.vfast.R.color.white)
                                    ), 0, spannableStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                }


                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        }, s, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannableStr.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_3BA5F9)
                        ), s, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        // LinkMovementMethod on tvTextTime lets its ClickableSpan get the tap.
                        viewHolder.tvTextTime.setText(spannableStr);
                        viewHolder.tvTextTime.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        viewHolder.tvTextTime.setText(msgContent);
                    }
                }


            } else {
                // Sent "102" rows, including those flipped by sendInvite, show msgContent1 when
                // set (sendInvite puts "已发出邀评！" there) and the raw content otherwise.
                viewHolder.llmsgrightcontent.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(entity.getMsgContent1())) {
                    viewHolder.tvTextTime.setText(entity.getMsgContent1());
                } else {
                    viewHolder.tvTextTime.setText(msgContent);
                }

            }
        } else if ("213".equals(entity.getMsgType())
                || "107".equals(entity.getMsgType())
                || "106".equals(entity.getMsgType())
                || "230".equals(entity.getMsgType())) {
            if (isServerMsg) {
                viewHolder.llmsgrightcontent.setVisibility(View.GONE);
                viewHolder.ivGetImgContent.setVisibility(View.GONE);
            } else {
                viewHolder.llmsgrightcontent.setVisibility(View.GONE);
            }
            String msgContent = entity.getMsgContent();
            viewHolder.tvTextTime.setVisibility(View.VISIBLE);
            viewHolder.tvTextSeparate.setVisibility(View.GONE);
            viewHolder.cardLayout.setVisibility(View.GONE);
            viewHolder.tvTextTime.setText(msgContent);

        } else if ("217".equals(entity.getMsgType())) {
            // Type "217" shows its content as centred separator text below the time header.
            if (isServerMsg) {
                viewHolder.llmsgrightcontent.setVisibility(View.GONE);
                viewHolder.ivGetImgContent.setVisibility(View.GONE);
            } else {
                viewHolder.llmsgrightcontent.setVisibility(View.GONE);
            }
            // 消息时间
            isShowMessageTime(position, entity, lastentity, viewHolder);
            String msgContent = entity.getMsgContent();
            viewHolder.tvTextSeparate.setVisibility(View.VISIBLE);
            viewHolder.cardLayout.setVisibility(View.GONE);
            viewHolder.tvTextSeparate.setText(msgContent);
        } else if ("218".equals(entity.getMsgType())) {
            // Type "218" makes its last six characters a link that asks the listener to add the
            // contact.
            if (isServerMsg) {

                viewHolder.llmsgrightcontent.setVisibility(View.GONE);
                viewHolder.ivGetImgContent.setVisibility(View.GONE);

            } else {
                viewHolder.llmsgrightcontent.setVisibility(View.GONE);
            }
            isShowMessageTime(position, entity, lastentity, viewHolder);
            String msgContent = entity.getMsgContent();
            SpannableString spStr = new SpannableString(msgContent);
            spStr.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Draws the link in the paint's link colour; the default underline of
                            // ClickableSpan is kept.
                            ds.setColor(ds.linkColor);
                        }

                        @Override
                        public void onClick(View widget) {
                            if (mMsgOperatorListener != null) {
                                mMsgOperatorListener.onAddContact();
                            }
                        }
                    },
                    msgContent.length() - 6,
                    msgContent.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.cardLayout.setVisibility(View.GONE);
            viewHolder.tvTextSeparate.setVisibility(View.VISIBLE);
            // A transparent highlight keeps the text from flashing a coloured background when the
            // link is tapped.
            viewHolder.tvTextSeparate.setHighlightColor(Color.TRANSPARENT);//设置点击后的高亮颜色
            viewHolder.tvTextSeparate.setText(spStr);
            viewHolder.tvTextSeparate.setMovementMethod(LinkMovementMethod
                    .getInstance());
        } else if ("211".equals(entity.getMsgType())) {
            //昵称消息
            handlerNikeMessage(position, entity, lastentity, viewHolder);
        } else if (
                ("103".equals(entity.getMsgType()) || "107".equals(entity.getMsgType()) || "200".equals(entity.getMsgType()) || "106".equals(entity.getMsgType()))) {
            // These codes draw as an empty row: time, bubble, separator and card are all hidden.
            viewHolder.tvTextTime.setVisibility(View.GONE);
            viewHolder.llmsgrightcontent.setVisibility(View.GONE);
            viewHolder.tvTextSeparate.setVisibility(View.GONE);
            viewHolder.cardLayout.setVisibility(View.GONE);
        } else if (entity.getIsShowTip() == 1) {
            // Fallback for messages whose isShowTip is 1: a bubble with the entity's tip text, an
            // avatar, a time header and read state.
            isShowMessageTime(position, entity, lastentity, viewHolder);
            viewHolder.tvTextSeparate.setVisibility(View.GONE);
            headerPicture(entity, position, isServerMsg, viewHolder);
            handleNotRecognizeMessage(position, entity, isServerMsg, viewHolder);
            showReadState(isServerMsg, entity, viewHolder);
        }
        // When unread counting is on, every bound position is reported to both callbacks,
        // including rows rebound while scrolling.
        if (isJudgeMsgIsRead) {
            if (chatAdapterNoticeFragment != null) {
                chatAdapterNoticeFragment.calculationUnReadMessage(position);
            }
            if (mMsgOperatorListener != null) {
                mMsgOperatorListener.onCalculationUnReadMessage(position);
            }
        }
        return convertView;
    }

    /**
     * 处理图片链消息
     */
    private void handlerPictureChainMessage(MsgEntity entity, ViewHolder viewHolder) {
        // Returns early on empty content, an undecodable JSON or a missing dialog block, leaving
        // the row's image and text as they were.
        if (entity == null || TextUtils.isEmpty(entity.getMsgContent())) {
            return;
        }
        String contentStr = entity.getMsgContent();
        PictureChainEntity pictureChainEntity = MessageUtils.decodePictureChainJson(contentStr);
        if (null == pictureChainEntity) {
            return;
        }
        PictureChainEntity.DialogBean dialogBean = pictureChainEntity.getDialog();
        if (null == dialogBean) {
            return;
        }
        List<PictureChainEntity.DialogBean.TitleBean> titleBeanList = dialogBean.getTitle();
        List<PictureChainEntity.DialogBean.ImgListBean> imgListBeans = dialogBean.getImgList();

        // Only the first title and the first image are used; a non-null list is expected to hold
        // at least one entry.
        if (null != titleBeanList) {
            PictureChainEntity.DialogBean.TitleBean titleBean = titleBeanList.get(0);
            if (null != titleBean) {
                String pictureChainText = titleBean.getText();
                if (!TextUtils.isEmpty(pictureChainText)) {
                    viewHolder.pictureChainTV.setText(pictureChainText);
                }
            }
        }
        if (null != imgListBeans) {
            PictureChainEntity.DialogBean.ImgListBean imgListBean = imgListBeans.get(0);
            if (null != imgListBean) {
                final String pictureChainImgUrl = imgListBean.getImgUrl();
                PictureChainEntity.DialogBean.ImgListBean.EventBean eventBean = imgListBean.getEvent();
                if (null != eventBean) {
                    final String pictureChainUrl = eventBean.getUrl();
                    // Marks the image as fully loaded, the same value other handlers set for
                    // finished images.
                    viewHolder.pictureChainImg.setProgress(100);
                    // The image, click and long press are bound only when both the target URL and
                    // the image URL are present.
                    if (!TextUtils.isEmpty(pictureChainUrl) && !TextUtils.isEmpty(pictureChainImgUrl)) {
                        YXImageLoader.getInstance().loadImage(pictureChainImgUrl).
                                defaultRes(R.drawable.default_background_small).with(ctx).into(viewHolder.pictureChainImg);
                        // Tapping the card opens the in-app web view at the event URL taken from
                        // the first image entry.
                        viewHolder.chatPictureChainLL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent;
                                intent = new Intent(ctx, YTWebViewActivity.class);
                                intent.putExtra("url", pictureChainUrl);
                                ctx.startActivity(intent);
                            }
                        });
                        // Consumes the long press so picture-chain cards never open a copy or
                        // delete popup.
                        viewHolder.chatPictureChainLL.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                return true;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 发送评价邀请
     */
    private void sendInvite(MsgEntity mmsg) {
        // Turns a received invite prompt into a sent "102" message, updates the stored prompt,
        // sends the text through ChatManager and tells the point-chat screen a message went out.
        final MsgEntity entity = mmsg;
        MsgEntity localMessage = new MsgEntity();

        // Changing the original entity to direction 0 sends its next bind down the sent branch of
        // the "102" code, so the invite link is not offered again.
        entity.setMsgDirect(0);
        localMessage.setMsgDirect(0);

        // The new message takes its time from DataUtils.getStepMessageTime, its sender from the
        // current user and its recipient, app code, chat and channel from the session.
        localMessage.setMsgTime(DataUtils.getStepMessageTime());
        localMessage.setFrom(mActivity.getUserInfo().userID);
        localMessage.setTo(mSessionBean.getContactId());
        localMessage.setContactNo(entity.getContactNo());
        localMessage.setMsgHeaderUrl(entity.getMsgHeaderUrl());
        localMessage.setAppCode(mSessionBean.getAppCode());
        // Starts in status 1, the sending state that headerPicture shows with a spinner until
        // notifyMsgSendSuccess or notifyMsgSendError changes it.
        localMessage.setMsgStatus(1);
        localMessage.setChatType(mSessionBean.getChatType());
        localMessage.setChatId(mSessionBean.getChatId());
        localMessage.setReadState(1);
        localMessage.setChannelId((mSessionBean.getChannelId() == null) ? "" : mSessionBean.getChannelId());
        localMessage.setCompanyId(mActivity.getUserInfo().commpanyID);
        localMessage.setNickName(entity.getNickName());

        // Chat state "2" when CurrentChatInfoCache has no current chat id for this chat, "1" when
        // it has one.
        if (CurrentChatInfoCache.getInstance().getCurrentChatId(mSessionBean.getChatId()) == null) {
            localMessage.setChatState("2");
        } else {
            localMessage.setChatState("1");
        }


        // Updates the stored copy of the original prompt by its message id, matching the direction
        // change made in memory above.
        ContentValues values = new ContentValues();
        values.put("yx_msg_direction", 0);
        values.put("yx_msg_content", "可以邀请顾客评价您的服务了");
        DBManager.updateMessageByMsgId(ctx, values, entity.getMsgId());

        // Type "102" with msgContent1 set is what makes getView show "已发出邀评！" on the sent side.
        localMessage.setMsgType("102");
        localMessage.setMsgContent("可以邀请顾客评价您的服务了");
        localMessage.setMsgContent1("已发出邀评！");

        ChatManager.getInstance().sendTextMessage(
                mSessionBean, mContact,
                localMessage);
        // Needs a non-null point-chat screen; the adapter does not add the new message to coll
        // itself.
        that.notifySendMsg();
    }

    private void goToVideoPlay(String videoPath) {
        // 打开播放界面
        Intent intent = new Intent(mActivity, VideoPlayActivity.class);
        // The player gets either the resolved local file path or the cached download path, under
        // the "fileUrl" extra.
        intent.putExtra("fileUrl", videoPath);
        mActivity.startActivity(intent);
    }

    /**
     * 下载视频
     */
    private void downloadVideo(String msgContent, final ViewHolder viewHolder) {
        // The network check runs only when mActivity is set; without it the download starts right
        // away.
        if (null != mActivity && !NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        } else {
            // Swaps the play icon for the round progress bar while the file downloads;
            // onDownloadProgress feeds the bar.
            viewHolder.videoDownloadProgress.setVisibility(View.VISIBLE);
            viewHolder.videoPlay.setVisibility(View.GONE);
            DownloadUtils.downloadVideoFile(that, msgContent, new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(final String fileUrl, final String saveFilePath) {
                    YunTaiLog.i(TAG, "onDownloadSuccess :" + saveFilePath);
                    // Posting to the view runs the refresh on the UI thread; playback opens only
                    // if the host screen is still resumed, so a finished download does not pop up
                    // a player over another screen.
                    viewHolder.videoLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                            if (mActivity != null && mActivity.isResume()) {
                                goToVideoPlay(saveFilePath);
                            }
                        }
                    });
                }

                @Override
                public void onDownloadFailed() {
                    // A failure toast shows only while the host is resumed; the play icon stays
                    // hidden until the next rebind restores it.
                    if (mActivity != null && mActivity.isResume()) {
                        Toast.makeText(mActivity, "下载文件失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onDownloadProgress(int currentLength) {
                    // Passes the listener's currentLength straight to the round progress bar.
                    viewHolder.videoDownloadProgress.setProgress(currentLength);
                }
            });
        }
    }

    private void closeVideoLayout(ViewHolder viewHolder) {
        // Used by the other handlers because a recycled row may still show a previous message's
        // video.
        viewHolder.videoLayout.setVisibility(View.GONE);
    }

    private void handlerVideoMessage(final int position,
                                     final MsgEntity entity,
                                     final boolean isServerMsg,
                                     final ViewHolder viewHolder) {
        // Called for type "122"; it hides every other content view a recycled row may show, then
        // shows the video thumbnail, play button and upload progress.
        YunTaiLog.i(TAG, "handlerVideoMessage" + " position= " + position + ",isServerMsg = " + isServerMsg + ",msgContent = "
                + entity.getMsgContent());
        viewHolder.tvTextContent.setText("");
        viewHolder.tvTextContent.setVisibility(View.GONE);
        viewHolder.cardLayout.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        viewHolder.llVoice.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        viewHolder.lvCommodityView.setVisibility(View.GONE);
        // pivProgress and pbProgress exist only in the sent layout, so they are null-checked here.
        if (viewHolder.pivProgress != null) {
            viewHolder.pivProgress.setVisibility(View.GONE);
        }
        if (viewHolder.pbProgress != null) {
            viewHolder.pbProgress.setVisibility(View.GONE);
        }
        // The thumbnail is marked fully loaded, and any download progress bar left from another
        // row is hidden.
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
            // 接收的消息
            viewHolder.ivGetImgContent.setVisibility(View.GONE);
            viewHolder.orderLayout.setVisibility(View.GONE);
        } else {
            viewHolder.pivProgress.setVisibility(View.GONE);
        }
        String msgThumbnailUrl = getVideoMsgThumbnailUrl(entity);
        if (null != msgThumbnailUrl) {
            // The tag joins the URL and message id; the thumbnail reloads only when the view has
            // no tag or a different one, so a recycled row already showing this thumbnail is not
            // reloaded.
            String tag = getMsgImageTag(msgThumbnailUrl, entity.getMsgId());
            if (YXImageUtils.isTagNull(viewHolder.videoIcon)||YXImageUtils.isImageUrlChanged(viewHolder.videoIcon,tag)) {
                loadAndHandleImage(msgThumbnailUrl, viewHolder.videoIcon, R.drawable.default_background_small, tag);
            }
        } else {
            viewHolder.videoIcon.setImageResource(R.drawable.default_background_small);
        }
        // Sent videos in status 1 show the round bar with the entity's progress, and hide it once
        // it reads 100; other statuses hide it.
        if (!isServerMsg) {
            if (entity.getMsgStatus() == 1) {
                viewHolder.videoDownloadProgress.setVisibility(View.VISIBLE);
                int progress = (entity.getMsgStatus() == 1) ? entity.getProgress() : 100;
                viewHolder.videoDownloadProgress.setProgress(progress);
                if (viewHolder.videoDownloadProgress.getProgress() == 100) {
                    viewHolder.videoDownloadProgress.setVisibility(View.GONE);
                }
            } else {
                viewHolder.videoDownloadProgress.setVisibility(View.GONE);
            }
        }
        viewHolder.videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback first tries the "fileUrl" in msgContent as a local file, then a cached
                // download named after the MD5 of msgContent1's "fileUrl" plus ".mp4" in the video
                // cache folder, and only then downloads.
                if (isNeedVideo) {
                    String msgContent = getVideoMsgFileUrl(entity.getMsgContent());
                    File videoFile = new File(msgContent);
                    if (videoFile.exists()) {
                        goToVideoPlay(msgContent);
                    } else {
                        String fileUrl = getVideoMsgFileUrl(entity.getMsgContent1());
                        // Downloads of the same URL always map to the same cache file, so a second
                        // tap plays the cached copy without downloading again.
                        String saveVideoPath = Paths.cacheVideoDirectory() + MD5Utils.md5(fileUrl) + ".mp4";
                        videoFile = new File(saveVideoPath);
                        boolean isExists = videoFile.exists();
                        if (isExists) {
                            goToVideoPlay(saveVideoPath);
                        } else {
                            downloadVideo(fileUrl, viewHolder);
                        }
                    }
                } else {
                    // With short video turned off in preferences, taps show a toast and nothing is
                    // played or downloaded.
                    Toast.makeText(mActivity, "小视频业务已关闭，无法播放!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        View.OnTouchListener onViewTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Records the press point for popup placement only when video is on; it returns
                // false so the click and long-click listeners still fire.
                if (isNeedVideo && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    posX = (int) motionEvent.getRawX();
                    posY = (int) motionEvent.getRawY();
                }
                return false;
            }
        };
        viewHolder.videoIcon.setOnTouchListener(onViewTouch);
        viewHolder.videoPlay.setOnTouchListener(onViewTouch);

        // 小视频长按
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Non-copy popup; the buttons are rebound with this row's position because the
                // popups are shared by all rows.
                showPop(view, false, entity.getMsgType());
                // The point forward button is wired for video rows only when video is on.
                if (pointForwardTv != null && isNeedVideo) {
                    pointForwardTv.setOnTouchListener(new tvOnTouch(ctx,
                            position, entity.getMsgType()));
                }
                if (pointDelTv != null) {
                    pointDelTv.setOnTouchListener(new tvOnTouch(ctx,
                            position, entity.getMsgType()));
                }
                if (delTv != null) {
                    delTv.setOnTouchListener(new tvOnTouch(ctx,
                            position, entity.getMsgType()));
                }
                return true;
            }
        };
        viewHolder.videoIcon.setOnLongClickListener(longClickListener);
        viewHolder.videoPlay.setOnLongClickListener(longClickListener);
    }


    /**
     * 获取小视频消息缩略图地址
     */
    public static String getVideoMsgThumbnailUrl(MsgEntity msg) {
        // Reads "thumbnailUrl" from the JSON in msgContent, or from msgContent1 when msgContent is
        // empty; a null message, a JSON error or a missing key gives "".
        try {
            if (msg == null) {
                return "";
            }
            String content = TextUtils.isEmpty(msg.getMsgContent()) ? new JSONObject(
                    msg.getMsgContent1()).optString("thumbnailUrl") : new JSONObject(
                    msg.getMsgContent()).optString("thumbnailUrl");
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 商品投影消息
     *
     * @param position      当前位置
     * @param entity        消息实体
     * @param isServerMsg   是否是服务消息
     * @param viewHolder    UI相关
     */
    private void handlerCommodityProjectionMessage(final int position,
                                                   final MsgEntity entity,
                                                   final boolean isServerMsg,
                                                   final ViewHolder viewHolder) {
        // Shows a list of commodity entries parsed from msgContent1, each tap opening the item's
        // page and a double tap opening its URL as large text.
        viewHolder.tvTextContent.setText("");
        viewHolder.tvTextContent.setVisibility(View.GONE);
        viewHolder.tvTextSeparate.setVisibility(View.GONE);
        viewHolder.lvCommodityView.setVisibility(View.VISIBLE);

        if (isServerMsg) {
            // 接收的消息
            viewHolder.ivGetImgContent.setVisibility(View.GONE);
            viewHolder.orderLayout.setVisibility(View.GONE);
        } else {
            viewHolder.pivProgress.setVisibility(View.GONE);
        }

        // Parses msgContent1 as a JSON array; entries that CommonUtil cannot turn into a
        // ProductEntity are skipped, and a parse error keeps the entries read so far.
        final List<ProductEntity> productEntityList = new ArrayList<ProductEntity>();
        try {
            // 获取消息内容
            JSONArray jsonArray = new JSONArray(entity.getMsgContent1());
            for (int i = 0; i < jsonArray.length(); i++) {
                ProductEntity productEntity = CommonUtil.getCommodityProduct(jsonArray.get(i).toString());
                if (productEntity != null) {
                    productEntityList.add(productEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no parsed products the method returns before any adapter or listeners are set.
        if (productEntityList == null || productEntityList.size() == 0) {
            return;
        }
        //设置适配器
        final CommodityProjectionAdapter adapter = new CommodityProjectionAdapter(
                mActivity, ctx, productEntityList);
        viewHolder.lvCommodityView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //设置监听器
        viewHolder.lvCommodityView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int mposition, long id) {
                // The copy popup is used here; all popup buttons that exist are bound to this
                // outer row position, not the tapped item's index.
                showPop(view, true, entity.getMsgType());
                copyTv.setOnTouchListener(new tvOnTouch(ctx,
                        position, entity.getMsgType()));
                delTv.setOnTouchListener(new tvOnTouch(ctx,
                        position, entity.getMsgType()));
                if (forwardTv != null) {
                    forwardTv.setOnTouchListener(new tvOnTouch(ctx,
                            position, entity.getMsgType()));
                }
                if (pointForwardTv != null) {
                    pointForwardTv.setOnTouchListener(new tvOnTouch(ctx,
                            position, entity.getMsgType()));
                }
                if (pointDelTv != null) {
                    pointDelTv.setOnTouchListener(new tvOnTouch(ctx,
                            position, entity.getMsgType()));
                }
                return true;
            }
        });
        viewHolder.lvCommodityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // This inner position is the tapped item's index in productEntityList and hides
                // the row position.
                ProductEntity productEntity = productEntityList.get(position);
                String gUrl = "";
                if (productEntity != null) {
                    gUrl = productEntity.getGUrl();
                }
                // 500毫秒内的第二次点击视为双击
                onclickTimes++;
                final String url = gUrl;
                final long mCurTime = System.currentTimeMillis();
                // A second tap within 500 ms opens the URL as large text. Taps at 1000 and 1300 ms
                // count as a double tap, and lastClickTime becomes 800, so a third tap at 1350
                // (550 ms later) counts as a new single tap instead of another double.
                if (lastClickTime != 0 && mCurTime - lastClickTime < 500) {
                    YunTaiLog.d("ChatMsgViewAdapter", "***双击***" + onclickTimes + "第" + position + "条");
                    Intent intent = new Intent(ctx, YTBigTextActivity.class);
                    intent.putExtra("content", url);
                    ctx.startActivity(intent);
                    lastClickTime = mCurTime - 500;
                } else {
                    // Single-tap handling is delayed so a following tap can cancel it by raising
                    // onclickTimes.
                    isSingClick(onclickTimes, position, gUrl);
                    lastClickTime = mCurTime;
                }
            }
        });
        viewHolder.lvCommodityView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Records the press point for popup placement; it returns false so the
                    // ListView keeps its normal click and scroll handling.
                    posX = (int) motionEvent.getRawX();
                    posY = (int) motionEvent.getRawY();
                }
                return false;
            }
        });
    }

    /**
     * Waits 500 ms on a new thread, then opens the commodity page only if no tap came in the
     * meantime; with times 3 and a second tap raising the count to 4, nothing opens.
     */
    private void isSingClick(final long times, final int pos, final String gUrl) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (onclickTimes == times) {
                    YunTaiLog.d("ChatMsgViewAdapter", "***isSingClick***" + onclickTimes + "第" + pos + "条");
                    CommonUtil.goToCommdityDetailPage(mActivity, gUrl);
                }
            }
        }.start();
    }

    /**
     * Shows the order card parsed from msgContent and hides the text, card, voice, commodity and
     * video views that recycled rows may show.
     */
    private void handlerOrderMessage(final int position,
                                     final MsgEntity entity,
                                     final boolean isServerMsg,
                                     final ViewHolder viewHolder) {

        if (isServerMsg) {
            // 接收的消息
            viewHolder.ivGetImgContent.setVisibility(View.GONE);
        } else {
            viewHolder.pivProgress.setVisibility(View.GONE);
        }
        viewHolder.tvTextContent.setVisibility(View.GONE);
        viewHolder.tvTextSeparate.setVisibility(View.GONE);
        viewHolder.cardLayout.setVisibility(View.GONE);
        viewHolder.llVoice.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        viewHolder.lvCommodityView.setVisibility(View.GONE);
        viewHolder.orderLayout.setVisibility(View.VISIBLE);
        closeVideoLayout(viewHolder);
        if (viewHolder.ivUnreadVoice != null) {
            viewHolder.ivUnreadVoice.setVisibility(View.GONE);
        }
        //显示订单信息
        OrderInfoEntity orderInfoEntity = MessageUtils.getOrderInfo(entity
                .getMsgContent());
        // When parsing fails the order text views are left unchanged.
        if (orderInfoEntity != null) {
            viewHolder.tv_order_no.setText(orderInfoEntity.getOrderNo());
            // The price is shown with a "¥" prefix, e.g. "128.00" becomes "¥128.00".
            viewHolder.tv_order_price.setText("¥" + orderInfoEntity.getOrderPrice());
            String date = orderInfoEntity.getOrderDate();
            if (!TextUtils.isEmpty(date)) {
                // Empty dates are skipped; anything else goes through DataUtils.formatYMD.
                viewHolder.tv_order_time.setText(DataUtils.formatYMD(date));
            }
            String serverUrl = orderInfoEntity.getOrderImageUrl();
            // Reloads the product image only when the URL-and-id tag differs from the view's
            // current tag.
            String tag = getMsgImageTag(serverUrl, entity.getMsgId());
            if (YXImageUtils.isTagNull(viewHolder.im_order)||YXImageUtils.isImageUrlChanged(viewHolder.im_order,tag)) {
                loadAndHandleImage(serverUrl,viewHolder.im_order,R.drawable.yt_bg_product,tag);
            }
            String quantity = orderInfoEntity.getQuantity();
            // An empty quantity hides the label; "3" shows "3种商品".
            if (TextUtils.isEmpty(quantity)) {
                viewHolder.tv_quantity.setVisibility(View.GONE);
            } else {
                viewHolder.tv_quantity.setVisibility(View.VISIBLE);
                viewHolder.tv_quantity.setText(quantity + "种商品");
            }
        }
        View.OnTouchListener onViewTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Records the press point for popup placement only when video is on; it returns
                // false so the long click still fires.
                if (isNeedVideo && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    posX = (int) motionEvent.getRawX();
                    posY = (int) motionEvent.getRawY();
                }
                return false;
            }
        };
        viewHolder.orderLayout.setOnTouchListener(onViewTouch);
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Order rows get the non-copy popup; the buttons are rebound with this row's
                // position.
                showPop(view, false, entity.getMsgType());
                if (pointForwardTv != null ) {
                    pointForwardTv.setOnTouchListener(new tvOnTouch(ctx,
                            position, entity.getMsgType()));
                }
                if (pointDelTv != null) {
                    pointDelTv.setOnTouchListener(new tvOnTouch(ctx,
                            position, entity.getMsgType()));
                }
                if (delTv != null) {
                    delTv.setOnTouchListener(new tvOnTouch(ctx,
                            position, entity.getMsgType()));
                }
                return true;
            }
        };
        viewHolder.orderLayout.setOnLongClickListener(longClickListener);
    }


    /**
     * Shows "content:content1" as centred separator text, e.g. "Ann" and "joined" give
     * "Ann:joined", and hides all bubble content.
     */
    private void handlerNikeMessage(final int position, final MsgEntity entity,
                                    MsgEntity lastentity, ViewHolder viewHolder) {
        viewHolder.llmsgrightcontent.setVisibility(View.GONE);
        viewHolder.cardLayout.setVisibility(View.GONE);
        closeVideoLayout(viewHolder);
        viewHolder.llVoice.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        if (viewHolder.ivUnreadVoice != null) {
            viewHolder.ivUnreadVoice.setVisibility(View.GONE);
        }
        isShowMessageTime(position, entity, lastentity, viewHolder);
        // Empty content hides the separator but keeps the time header set just before.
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


    /***
     * 获取小视频消息地址
     * @param content 内容
     * @return 小视频消息地址
     */
    public static String getVideoMsgFileUrl(String content) {
        // Returns the "fileUrl" value from JSON content; empty input or a parse error gives "",
        // and so does a missing key.
        if (TextUtils.isEmpty(content)) {
            return "";
        } else {
            try {
                return new JSONObject(content).optString("fileUrl");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    private String getMsgImageTag(String imgUrl, String msgId) {
        return imgUrl + "@" + msgId;
    }

    private String getImageUrlFromTag(String imageTag) {
        if (TextUtils.isEmpty(imageTag)) return "";
        if (imageTag.contains("@")) {
            String[] ids = imageTag.split("@");
            if(ids != null)return ids[0];
        }
        return "";
    }

    /**
     * Shows a received image from its server URL, or a sent image from its local file when that
     * exists and from the server URL otherwise.
     */
    private void handlerImageMessage(final int position, final MsgEntity entity,
                                     final boolean isServerMsg, final ViewHolder viewHolder) {
        viewHolder.llmsgrightcontent.setVisibility(View.VISIBLE);
        viewHolder.cardLayout.setVisibility(View.GONE);
        closeVideoLayout(viewHolder);
        viewHolder.llVoice.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        viewHolder.lvCommodityView.setVisibility(View.GONE);

        // For picture messages msgContent holds the local file path and msgContent1 the server
        // URL.
        final String localpath = entity.getMsgContent();
        final String serverUrl = entity.getMsgContent1();

        if (viewHolder.ivUnreadVoice != null) {
            viewHolder.ivUnreadVoice.setVisibility(View.GONE);
        }
        int progress = entity.getProgress();

        if (isServerMsg) {
            // 接收的消息
            viewHolder.tvTextContent.setVisibility(View.GONE);
            viewHolder.ivGetImgContent.setVisibility(View.VISIBLE);
            viewHolder.orderLayout.setVisibility(View.GONE);
            // Received images are always drawn fully loaded; only sent images show upload
            // progress.
            viewHolder.ivGetImgContent.setProgress(100);
            viewHolder.ivGetImgContent.setOnClickListener(onClickListener);

            // Reloads only when the image view has no tag or a tag for another URL or message.
            String tag = getMsgImageTag(serverUrl, entity.getMsgId());
            if (YXImageUtils.isTagNull(viewHolder.ivGetImgContent)||YXImageUtils.isImageUrlChanged(viewHolder.ivGetImgContent,tag)) {
                loadAndHandleImage(serverUrl,viewHolder.ivGetImgContent,R.drawable.default_background_small,tag);
            }

            viewHolder.ivGetImgContent
                    .setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showPop(v, false, entity.getMsgType());
                            // Uses the non-copy popup even though the copy button is bound too, so
                            // in non-point mode only delete is visible.
                            copyTv.setOnTouchListener(new tvOnTouch(ctx,
                                    position, entity.getMsgType()));
                            delTv.setOnTouchListener(new tvOnTouch(ctx, position,
                                    entity.getMsgType()));
                            if (forwardTv != null) {
                                forwardTv.setOnTouchListener(new tvOnTouch(ctx,
                                        position, entity.getMsgType()));
                            }

                            if (pointForwardTv != null) {
                                pointForwardTv.setOnTouchListener(new tvOnTouch(ctx,
                                        position, entity.getMsgType()));
                            }

                            if (pointDelTv != null) {
                                pointDelTv.setOnTouchListener(new tvOnTouch(ctx,
                                        position, entity.getMsgType()));
                            }
                            return true;
                        }
                    });
            // 记录点击 位置
            viewHolder.ivGetImgContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        posX = (int) motionEvent.getRawX();
                        posY = (int) motionEvent.getRawY();
                    }
                    return false;
                }
            });

        } else {
            // 根据localPath来加载图片
            viewHolder.tvTextContent.setVisibility(View.GONE);
            viewHolder.pivProgress.setVisibility(View.VISIBLE);
            YunTaiLog.i("Progress", "--Progress MsgId :" + entity.getMsgId() + "="
                    + progress);
            // Only messages still sending (status 1) show their stored upload progress; all others
            // are drawn complete.
            if(entity.getMsgStatus() == 1){
                viewHolder.pivProgress.setProgress(progress);
            }else{
                viewHolder.pivProgress.setProgress(100);
            }

            viewHolder.pivProgress.setOnClickListener(onClickListener);

            YunTaiLog.e("ChatMsgViewAdapter", "------- localpath = " + localpath);
            // A sent image that still exists on disk is loaded from its local path; otherwise it
            // falls back to the server URL at full progress.
            if (YXImageUtils.fileIsExists(localpath)) {// 图片存在本地地址
                String tag = getMsgImageTag(localpath, entity.getMsgId());
                if (YXImageUtils.isTagNull(viewHolder.pivProgress)
                        ||YXImageUtils.isImageUrlChanged(viewHolder.pivProgress, tag)) {
                    loadAndHandleImage(localpath, viewHolder.pivProgress, R.drawable.default_background_small, tag);
                }
            } else {// 图片不在本地，从网络加载
                YunTaiLog.e("ChatMsgViewAdapter", " serverUrl = "
                        + serverUrl);
                viewHolder.pivProgress.setProgress(100);
                viewHolder.pivProgress.setOnClickListener(onClickListener);
                String tag = getMsgImageTag(serverUrl, entity.getMsgId());
                if (YXImageUtils.isTagNull(viewHolder.pivProgress)
                        || YXImageUtils.isImageUrlChanged(viewHolder.pivProgress, tag)) {
                    loadAndHandleImage(serverUrl, viewHolder.pivProgress, R.drawable.default_background_small, tag);
                }
            }

            viewHolder.pivProgress
                    .setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            showPop(view, false, entity.getMsgType());
                            copyTv.setOnTouchListener(new tvOnTouch(ctx,
                                    position, entity.getMsgType()));
                            delTv.setOnTouchListener(new tvOnTouch(ctx,
                                    position, entity.getMsgType()));
                            if (forwardTv != null) {
                                forwardTv.setOnTouchListener(new tvOnTouch(ctx,
                                        position, entity.getMsgType()));
                            }

                            if (pointForwardTv != null) {
                                pointForwardTv.setOnTouchListener(new tvOnTouch(ctx,
                                        position, entity.getMsgType()));
                            }
                            if (pointDelTv != null) {
                                pointDelTv.setOnTouchListener(new tvOnTouch(ctx,
                                        position, entity.getMsgType()));
                            }
                            return true;
                        }
                    });
            // 记录点击 位置
            viewHolder.pivProgress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        posX = (int) motionEvent.getRawX();
                        posY = (int) motionEvent.getRawY();
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Called after each image finishes loading so both hosts can scroll to the bottom once the
     * row's height changes.
     */
    private void notifySelectBottom() {
        if (chatAdapterNoticeFragment != null) {
            chatAdapterNoticeFragment.isAtListViewBottom();
        }
        if (mMsgOperatorListener != null) {
            mMsgOperatorListener.onSelectToBootom();
        }
    }

    /**
     * 语音消息处理
     */
    private void handlerVoiceMessage(final int position,
                                     final MsgEntity message, final boolean isServerMsg,
                                     final ViewHolder holder) {

        // Shows the voice bubble and hides every other content view a recycled row may show.
        holder.llmsgrightcontent.setVisibility(View.VISIBLE);
        holder.cardLayout.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        holder.tvTextContent.setVisibility(View.GONE);
        holder.lvCommodityView.setVisibility(View.GONE);
        if (holder.ivGetImgContent != null) {
            holder.ivGetImgContent.setVisibility(View.GONE);
        }
        if (holder.pivProgress != null) {
            holder.pivProgress.setVisibility(View.GONE);
        }
        holder.llVoice.setVisibility(View.VISIBLE);

        message.getMsgContent();
        message.getProgress();

        String msgContent1 = "";
        // Received voice messages keep their duration JSON in msgContent1, sent ones in
        // msgContent, both under "fileDuration".
        if (isServerMsg) {
            holder.orderLayout.setVisibility(View.GONE);
            YunTaiLog.e("ChatMsgViewAdapter", "接收的语音信息" + message.getMsgContent1());
            msgContent1 = getVoiceDuration(message.getMsgContent1());

        } else {
            //获取时间
            msgContent1 = getVoiceDuration(message.getMsgContent());

        }

        // Received voice rows show the unread dot unless msgContent's "isRead" is "1".
        if (1 == message.getMsgDirect()) {
            String voiceRead = getVoiceIsRead(message.getMsgContent());
            if (!TextUtils.isEmpty(voiceRead) && "1".equals(voiceRead)) {
                if (holder.ivUnreadVoice != null) {
                    holder.ivUnreadVoice.setVisibility(View.GONE);
                }

            } else {
                if (holder.ivUnreadVoice != null) {
                    holder.ivUnreadVoice.setVisibility(View.VISIBLE);
                }
            }
        }


        //显示时间
        if (!TextUtils.isEmpty(msgContent1)) {
            holder.tvVoiceLength.setVisibility(View.VISIBLE);
            // Durations under 59 are shown as given and anything from 59 up is shown as 60; "12"
            // shows 12" and "75" shows 60". The value must be numeric, or parseInt throws.
            if (Integer.parseInt(msgContent1) < 59) {
                holder.tvVoiceLength.setText(msgContent1 + "\"");
            } else {
                holder.tvVoiceLength.setText(60 + "\"");
            }
        } else {
            holder.tvVoiceLength.setVisibility(View.GONE);
        }


        // Playback, the unread dot and the icon animation are handled by VoicePlayClickListener,
        // which gets this adapter and both screens.
        holder.llVoice.setOnClickListener(new VoicePlayClickListener(that, message,
                holder.ivVoice, holder.ivUnreadVoice,
                ChatMsgViewAdapter.this, mActivity, isServerMsg, "chat"));

        if (isServerMsg) {
            holder.ivVoice.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            holder.ivVoice.setImageResource(R.drawable.chatto_voice_playing);
        }
        holder.llVoice
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Voice rows use the voice popup in point-chat mode; its buttons and delTv
                        // are rebound with this position.
                        showPop(v, false, message.getMsgType());
                        if (pointVoiceForwardTv != null) {
                            pointVoiceForwardTv.setOnTouchListener(new tvOnTouch(ctx,
                                    position, message.getMsgType()));
                        }
                        if (pointVoiceDelTv != null) {
                            pointVoiceDelTv.setOnTouchListener(new tvOnTouch(ctx,
                                    position, message.getMsgType()));
                        }
                        if (delTv != null) {
                            delTv.setOnTouchListener(new tvOnTouch(ctx,
                                    position, message.getMsgType()));
                        }
                        return true;
                    }
                });
        // 记录点击 位置
        holder.llVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    posX = (int) motionEvent.getRawX();
                    posY = (int) motionEvent.getRawY();
                }
                return false;
            }
        });
    }

    /**
     * Returns "fileDuration" from the JSON, or "" for empty input, a parse error or a missing key.
     */
    private String getVoiceDuration(String msgContent1) {
        if (TextUtils.isEmpty(msgContent1)) {
            return "";
        } else {
            try {
                return new JSONObject(msgContent1).optString("fileDuration");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

    }

    /**
     * Returns "isRead" from the JSON, or "" for empty input, a parse error or a missing key; only
     * "1" counts as read.
     */
    private String getVoiceIsRead(String msgContent) {
        if (TextUtils.isEmpty(msgContent)) {
            return "";
        } else {
            try {
                return new JSONObject(msgContent).optString("isRead");
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

    }

    /**
     * Binds the shortcut card's order, browsing-track and service-note buttons, the optional note
     * text, and delete long presses on all four areas.
     */
    private void handlerCustTipViewMessage(final int position,
                                           final MsgEntity entity, final ViewHolder viewHolder) {

        // 点击查看顾客订单
        viewHolder.rl_view_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsProcessor.setCustomEvent(mActivity.getString(com.mivaro.mmds.R.string.app_name),
                        "便捷查订单$@$value", YunTaiCloudTraceConfig.quick_view_order);
                // Opens the customer order screen for the message's customer number, or for ""
                // when the entity is null.
                StartMsopActivityUtils.startCustomerOrderActivity(mActivity, entity == null ? "" : entity.getContactNo());
            }
        });

        // 点击跳转到浏览足迹页面
        viewHolder.rl_view_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsProcessor.setCustomEvent(mActivity.getString(com.mivaro.mmds.R.string.app_name),
                        "便捷浏览足迹$@$value", YunTaiCloudTraceConfig.quick_view_track);
                Intent intent = new Intent();
                intent.putExtra("comeFrompage", "menu");
                // Both the track and the note screens are opened with comeFrompage "menu" and this
                // message's chat id.
                intent.putExtra("chatId", entity.getChatId());
                intent.setClass(mActivity, ViewTrackActivity.class);
                mActivity.startActivity(intent);
            }
        });

        //点击跳转到服务备注页面
        viewHolder.rl_service_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsProcessor.setCustomEvent(mActivity.getString(com.mivaro.mmds.R.string.app_name),
                        "便捷服务备注$@$value", YunTaiCloudTraceConfig.quick_service_back);
                Intent intent = new Intent();
                intent.putExtra("comeFrompage", "menu");
                intent.putExtra("chatId", entity.getChatId());
                intent.setClass(mActivity, ServiceBackupActivity.class);
                mActivity.startActivity(intent);
            }
        });

        //有备注内容时显示备注时间和内容
        if (entity != null && entity.getMsgContent() != null && entity.getMsgContent().contains("&")) {
            viewHolder.rl_service_backup.setVisibility(View.VISIBLE);
            // The divider is shown only when the note area is hidden.
            viewHolder.view_delever.setVisibility(View.GONE);

            //取出时间 根据&符号分割
            int indexOf = entity.getMsgContent().indexOf("&");
            if (indexOf != -1) {
                String time = entity.getMsgContent().substring(0, indexOf);
                viewHolder.tv_backup_addtime.setText(DataUtils.getDay(time));
                viewHolder.tv_backup_content.setText(entity.getMsgContent().substring(indexOf + 1));
            }
        } else {
            viewHolder.rl_service_backup.setVisibility(View.GONE);
            viewHolder.view_delever.setVisibility(View.VISIBLE);
        }

        // Long presses on the card or any of its three buttons open the point delete popup for
        // this position.
        viewHolder.ll_tip_middle_root
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showLongclickCustTip(v, entity, position);
                        return true;
                    }
                });
        // 订单
        viewHolder.rl_view_order
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showLongclickCustTip(v, entity, position);
                        return true;
                    }
                });

        // 浏览足迹
        viewHolder.rl_view_track
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showLongclickCustTip(v, entity, position);
                        return true;
                    }
                });

        // 服务备注
        viewHolder.rl_service_backup
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showLongclickCustTip(v, entity, position);
                        return true;
                    }
                });
        viewHolder.ll_tip_middle_root
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Every touch on these areas records an ACTION_DOWN point for the popup;
                        // it returns false so clicks and long clicks still fire.
                        showLongtouchCustTip(event);
                        return false;
                    }
                });
        // 订单
        viewHolder.rl_view_order
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        showLongtouchCustTip(event);
                        return false;
                    }
                });
        // 浏览足迹
        viewHolder.rl_view_track
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        showLongtouchCustTip(event);
                        return false;
                    }
                });
        // 服务备注
        viewHolder.rl_service_backup
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        showLongtouchCustTip(event);
                        return false;
                    }
                });
    }

    /**
     * 文本类型的消息处理
     */
    private void handlerTextMessage(final int position, final MsgEntity entity,
                                    final boolean isServerMsg, final ViewHolder viewHolder) {

        // Type "300" messages get their display text taken from msgContent once and cached in
        // msgContent1, so later binds and the copy action reuse it.
        if ("300".equals(entity.getMsgType())
                && !TextUtils.isEmpty(entity.getMsgContent())
                && TextUtils.isEmpty(entity.getMsgContent1())) {
            String newMsgConent1 = MessageUtils.getMessageRobotSendTextContent(entity.getMsgContent());
            entity.setMsgContent1(newMsgConent1);
        }

        // Type "136" does the same with MessageUtils.getMessageVoiceTextContent.
        if ("136".equals(entity.getMsgType())
                && !TextUtils.isEmpty(entity.getMsgContent())
                && TextUtils.isEmpty(entity.getMsgContent1())){
            String newMsgConent1 = MessageUtils.getMessageVoiceTextContent(entity.getMsgContent());
            entity.setMsgContent1(newMsgConent1);
        }

        if (isServerMsg) {
            viewHolder.ivGetImgContent.setVisibility(View.GONE);
            viewHolder.orderLayout.setVisibility(View.GONE);
        } else {
            viewHolder.pivProgress.setVisibility(View.GONE);
        }
        viewHolder.cardLayout.setVisibility(View.GONE);
        viewHolder.llVoice.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        viewHolder.lvCommodityView.setVisibility(View.GONE);
        closeVideoLayout(viewHolder);
        if (viewHolder.ivUnreadVoice != null) {
            viewHolder.ivUnreadVoice.setVisibility(View.GONE);
        }
        String msgContent = entity.getMsgContent();
        // For "300" and "136" the cached text in msgContent1 is shown instead of the raw content.
        if ("300".equals(entity.getMsgType())
                || "136".equals(entity.getMsgType())) {
            msgContent = entity.getMsgContent1();
        }
        // Empty text hides the bubble and also the time header that isShowMessageTime may have
        // just shown.
        if (TextUtils.isEmpty(msgContent)) {
            viewHolder.llmsgrightcontent.setVisibility(View.GONE);
            viewHolder.tvTextTime.setVisibility(View.GONE);
        } else {
            viewHolder.llmsgrightcontent.setVisibility(View.VISIBLE);
            viewHolder.tvTextContent.setVisibility(View.VISIBLE);

            // Every text type except "105" is passed through StringUtils.CheckIllegalUrl before
            // display.
            if (!"105".equals(entity.getMsgType())) {
                msgContent = StringUtils.CheckIllegalUrl(msgContent);
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder(msgContent);

            // Fills ssb with emoji and GIF spans and returns the URL spans it created, so their
            // clicks can be switched on and off around long presses.
            final List<ChatUrlClickSpan> urlClickSpans =
                    ExpressionUtil.handlerMsgGifPhoto(mActivity, that, ctx, gifresMap, msgContent, viewHolder.tvTextContent, ssb, 30);

            // This exact literal is set as plain text instead of the span builder.
            if (msgContent.equals("http://******")) {
                viewHolder.tvTextContent.setText(msgContent);
            } else {
                viewHolder.tvTextContent.setText(ssb);
            }

            // 设置setLayerType
            ViewCompat.setLayerType(viewHolder.tvTextContent, ViewCompat.LAYER_TYPE_SOFTWARE, null);

            viewHolder.tvTextContent
                    .setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            // Switches the URL spans off for the rest of this press; the touch
                            // listener below switches them back on at the next ACTION_DOWN.
                            setEnableClickSpan(urlClickSpans, false);
                            showPop(v, true, entity.getMsgType());
                            copyTv.setOnTouchListener(new tvOnTouch(ctx,
                                    position, entity.getMsgType()));
                            delTv.setOnTouchListener(new tvOnTouch(ctx,
                                    position, entity.getMsgType()));
                            if (forwardTv != null) {
                                forwardTv.setOnTouchListener(new tvOnTouch(ctx,
                                        position, entity.getMsgType()));
                            }
                            if (quickRepTv != null) {
                                quickRepTv.setOnTouchListener(new tvOnTouch(ctx,
                                        position, entity.getMsgType()));
                            }

                            if (pointForwardTv != null) {
                                pointForwardTv.setOnTouchListener(new tvOnTouch(ctx,
                                        position, entity.getMsgType()));
                            }
                            if (pointDelTv != null) {
                                pointDelTv.setOnTouchListener(new tvOnTouch(ctx,
                                        position, entity.getMsgType()));
                            }
                            // Returning false leaves the long press unconsumed, so on release the
                            // view can still deliver a click to ChatTextDoubleClickListener.
                            return false;
                        }
                    });

            // 记录点击 位置
            viewHolder.tvTextContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // 当按下的时候激活Span中处理的超链接
                        setEnableClickSpan(urlClickSpans, true);
                        posX = (int) event.getRawX();
                        posY = (int) event.getRawY();
                    }
                    return false;
                }
            });
            // Tap handling for the bubble is left to ChatTextDoubleClickListener, built with the
            // text as shown.
            viewHolder.tvTextContent.setOnClickListener(new
                    ChatTextDoubleClickListener(ctx, msgContent));
        }

    }

    /**
     * Sets the click flag on every non-null span; a null or empty list is a no-op.
     */
    private void setEnableClickSpan(List<ChatUrlClickSpan> clickableSpans, boolean isEnable) {
        if (null == clickableSpans || clickableSpans.isEmpty()) {
            return;
        }

        for (ChatUrlClickSpan element : clickableSpans) {
            if (null != element) {
                element.setIsClick(isEnable);
            }
        }
    }

    /**
     * 设置用户头像
     *
     * @param entity      实体类
     * @param position    当前位置
     * @param isServerMsg 是否是服务消息
     * @param viewHolder  UI相关
     */
    private void headerPicture(final MsgEntity entity, final int position,
                               final boolean isServerMsg, final ViewHolder viewHolder) {
        // Reports the message direction, so the listener can tell a tap on the user's own avatar
        // from a tap on the other side.
        viewHolder.ivUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (headIconClickListener != null) {
                    headIconClickListener.onClick(entity.getMsgDirect());
                }
            }
        });
        // Sent rows take the avatar from the user's photo setting: a "temp.jpg" path uses the
        // cached or decoded file, "http" URLs go to the loader, ".png" names and plain names map
        // to bundled heads, and yt_head01 is the fallback.
        if (!isServerMsg) {// 如果是本地信息
            YunTaiLog.w(TAG, "fun#getView--userHeadUrl:"
                    + entity.getMsgHeaderUrl());
            if (mActivity.getUserInfo().userPhoto != null) {
                if (mActivity.getUserInfo().userPhoto.endsWith("temp.jpg")) {
                    // Uses the bitmap cached by updateHeaderImg when present; otherwise the file
                    // is decoded again on every bind.
                    if (mNewBitmap != null) {
                        viewHolder.ivUserHead.setImageBitmap(mNewBitmap);
                    } else {
                        FileInputStream fis;
                        try {
                            fis = new FileInputStream(mActivity.getUserInfo().userPhoto);
                            Bitmap bitmap = BitmapFactory.decodeStream(fis);
                            viewHolder.ivUserHead.setImageBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            viewHolder.ivUserHead.setImageResource(R.drawable.icon_default_contact_head);
                        }

                    }
                } else if (mActivity.getUserInfo().userPhoto.startsWith("http")) {
                    YXImageLoader.getInstance().loadImage(mActivity.getUserInfo().userPhoto).defaultRes(R.drawable.icon_default_contact_head).with(mActivity).into(viewHolder.ivUserHead);
                } else if (mActivity.getUserInfo().userPhoto.endsWith(".png")) {
                    // A ".png" name missing from the default-heads map falls back to yt_head01.
                    Integer resource = YunTaiChatConfig.getInstance(ctx).getDefaultHeads().get(mActivity.getUserInfo().userPhoto);
                    viewHolder.ivUserHead.setImageResource(resource == null ? R.drawable.yt_head01 : resource);
                } else {
                    // A name without ".png" is tried again with the suffix added, e.g. "head03" is
                    // looked up as "head03.png".
                    if (YunTaiChatConfig.getInstance(ctx).getDefaultHeads().containsKey(mActivity.getUserInfo().userPhoto + ".png")) {
                        Integer resource = YunTaiChatConfig.getInstance(ctx).getDefaultHeads().get(mActivity.getUserInfo().userPhoto + ".png");
                        viewHolder.ivUserHead.setImageResource(resource == null ? R.drawable.yt_head01 : resource);
                    } else {
                        viewHolder.ivUserHead.setImageResource(R.drawable.yt_head01);

                    }
                }
            } else {
                viewHolder.ivUserHead.setImageResource(R.drawable.yt_head01);
            }

            // Status 1 (sending) shows the spinner, 3 (sent) hides both indicators, and 2 (failed)
            // shows a tappable error icon and hides the read label.
            int status = entity.getMsgStatus();
            if (status == 1) {
                viewHolder.errorPicture.setVisibility(View.GONE);
                viewHolder.pbProgress.setVisibility(View.VISIBLE);
            } else if (status == 3) {
                viewHolder.errorPicture.setVisibility(View.GONE);
                viewHolder.pbProgress.setVisibility(View.GONE);
            } else if (status == 2) {
                viewHolder.errorPicture.setVisibility(View.VISIBLE);
                viewHolder.pbProgress.setVisibility(View.GONE);
                viewHolder.txtReadState.setVisibility(View.GONE);
                viewHolder.errorPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chatAdapterNoticeFragment != null) {
                            // Resend is asked for by row position through both callbacks.
                            chatAdapterNoticeFragment.resendMessage(position);
                        }
                        if (mMsgOperatorListener != null) {
                            mMsgOperatorListener.onResend(position);
                        }
                    }
                });

            }
        } else {// 是接受信息
            if (mSessionBean != null) {
                YunTaiLog.i(TAG, "333 mSessionBean=" + mSessionBean);
                // Chat types "3" and "1" load an http portrait with a type-specific placeholder,
                // else use a matching default-heads entry, else that placeholder.
                if ("3".equals(mSessionBean.getChatType()) || "1".equals(mSessionBean.getChatType())) {
                    if (!TextUtils.isEmpty(mSessionBean.getContactPortraitUrl()) && mSessionBean.getContactPortraitUrl().startsWith("http")) {
                        if ("3".equals(mSessionBean.getChatType())) {
                            YXImageLoader.getInstance().loadImage(mSessionBean.getContactPortraitUrl())
                                    .with(mActivity).defaultRes(R.drawable.ic_conversation_default)
                                    .into(viewHolder.ivUserHead);
                        } else {
                            YXImageLoader.getInstance().loadImage(mSessionBean.getContactPortraitUrl())
                                    .with(mActivity).defaultRes(R.drawable.icon_default_contact_head)
                                    .into(viewHolder.ivUserHead);
                        }

                    } else if (YunTaiChatConfig.getInstance(ctx).getDefaultHeads().containsKey(mSessionBean.getContactPortraitUrl())) {
                        viewHolder.ivUserHead.setImageResource(YunTaiChatConfig.getInstance(ctx).getDefaultHeads().
                                get(mSessionBean.getContactPortraitUrl()));
                    } else {//设置的默认值
                        if ("3".equals(mSessionBean.getChatType())) {
                            viewHolder.ivUserHead.setImageResource(R.drawable.ic_conversation_default);
                        } else {
                            viewHolder.ivUserHead.setImageResource(R.drawable.icon_default_contact_head);
                        }

                    }
                } else {
                    // Other chat types map the portrait name to a bundled head, using yt_head01
                    // when it is missing or not positive.
                    Integer integer = YunTaiChatConfig.getInstance(ctx).getDefaultHeads().get(mSessionBean.getContactPortraitUrl());
                    if (integer == null || integer <= 0) {
                        integer = R.drawable.yt_head01;
                    }
                    viewHolder.ivUserHead.setImageResource(integer);
                }
            } else {
                YunTaiLog.e("ChatMsgViewAdapter", "server image = " + entity.getMsgHeaderUrl());
                String msgHeaderUrl = entity.getMsgHeaderUrl();
                // Without a session, a null, blank or literal "null" header URL means no avatar,
                // and the default contact head is shown.
                if (msgHeaderUrl == null || TextUtils.isEmpty(msgHeaderUrl) || TextUtils.isEmpty(msgHeaderUrl.trim()) || "null".equals(entity.getMsgHeaderUrl())) {
                    viewHolder.ivUserHead.setImageResource(R.drawable.icon_default_contact_head);
                } else {
                    YXImageLoader.getInstance().loadImage(msgHeaderUrl).with(mActivity).defaultRes( R.drawable.icon_default_contact_head)
                            .into(viewHolder.ivUserHead);

                }
            }
        }
    }

    /**
     * 处理消息显示时间
     * @param position 位置
     * @param entity 消息
     * @param lastentity 上一条消息
     * @param viewHolder UI
     */
    private void isShowMessageTime(int position,
                                   final MsgEntity entity,
                                   MsgEntity lastentity,
                                   final ViewHolder viewHolder) {
        // Welcome messages ("214") take their time from the next message instead of their own.
        if ("214".equals(entity.getMsgType())) {
            welcomeTimeStr(viewHolder, position);
        } else {
            String showTimeString = DataUtils.getMsgShowDate(
                    entity.getMsgTime(), true);
            YunTaiLog.d(TAG, "fun#getView--MsgTime:" + entity.getMsgTime()
                    + "--showTime:" + showTimeString);
            // The first row shows its time whenever DataUtils gives a non-empty string.
            if (position == 0) {// 第一条消息显示时间
                if (!"".equals(showTimeString)) {
                    viewHolder.tvTextTime.setVisibility(View.VISIBLE);
                    viewHolder.tvTextTime.setText(showTimeString);
                } else {
                    viewHolder.tvTextTime.setVisibility(View.GONE);
                }
            } else {
                // When the previous row is type "216", the time is compared with the row two back
                // instead; position 5 after a "216" at 4 is compared with position 3, and position
                // 1 after a "216" always shows its time.
                if ("216".equals(lastentity.getMsgType()) && !"".equals(showTimeString)) {
                    if (position - 2 >= 0) {
                        MsgEntity me = coll.get(position - 2);
                        if (DataUtils.msgTimeIsShow(entity.getMsgTime(), me.getMsgTime())) {
                            viewHolder.tvTextTime.setVisibility(View.VISIBLE);
                            viewHolder.tvTextTime.setText(showTimeString);
                        } else {
                            viewHolder.tvTextTime.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.tvTextTime.setVisibility(View.VISIBLE);
                        viewHolder.tvTextTime.setText(showTimeString);
                    }
                } else {
                    // Otherwise the header shows only when DataUtils.msgTimeIsShow accepts the gap
                    // to the previous message and the formatted time is not empty.
                    if (DataUtils.msgTimeIsShow(entity.getMsgTime(), lastentity.getMsgTime()) && !"".equals(showTimeString)) {
                        viewHolder.tvTextTime.setVisibility(View.VISIBLE);
                        viewHolder.tvTextTime.setText(showTimeString);
                    } else {
                        viewHolder.tvTextTime.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    // 欢迎语显示下一条消息的时间，没有下一条时显示当前时间
    private void welcomeTimeStr(ViewHolder viewHolder, int position) {
        String showHeadTimeString = "";
        // With 3 messages, a welcome at position 0 shows the time of position 1; a welcome in the
        // last row shows the current time.
        if (coll.size() >= 2 && (position + 1) < coll.size()) {
            MsgEntity msg = coll.get(position + 1);
            showHeadTimeString = DataUtils.getMsgShowDate(
                    msg.getMsgTime(), true);
        } else {
            showHeadTimeString = DataUtils.getMsgShowDate(DataUtils.getDateMillis(),
                    true);
        }
        if (!"".equals(showHeadTimeString)) {
            viewHolder.tvTextTime.setVisibility(View.VISIBLE);
            viewHolder.tvTextTime.setText(showHeadTimeString);
        } else {
            viewHolder.tvTextTime.setVisibility(View.GONE);
        }
    }

    /**
     * 用于更换头像后在聊天页面重新绘制头像
     */
    public void updateHeaderImg() {
        // Decodes the new "temp.jpg" avatar once into mNewBitmap. The host must call this after a
        // photo change, since headerPicture prefers the cached bitmap; a missing file keeps the
        // old one.
        if (mActivity.getUserInfo() != null
                && mActivity.getUserInfo().userPhoto != null) {
            if (mActivity.getUserInfo().userPhoto.endsWith("temp.jpg")) {
                try {
                    FileInputStream fis = new FileInputStream(mActivity.getUserInfo().userPhoto);
                    mNewBitmap = BitmapFactory.decodeStream(fis);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /***
     * 预览图片
     */
    protected void viewPics(View v) {
        // Collects every picture message in list order, using the local path when the file exists
        // and the server URL otherwise, and opens the pager at the tapped image.
        mPicUrlList.clear();
        mPicIndexList.clear();
        // 获取所有的图片地址列表
        for (int i = 0; i < this.coll.size(); i++) {
            if (this.coll.get(i).getMsgType().equals("101")) {
                // 本地图片存在时用本地路径，否则用网络地址
                if (!TextUtils.isEmpty(coll.get(i).getMsgContent())
                        && YXImageUtils.fileIsExists(coll.get(i).getMsgContent())) {
                    mPicUrlList.add(coll.get(i).getMsgContent());
                    mPicIndexList.add(coll.get(i).getMsgId());

                } else {
                    // If the tapped view's tag under key -16777216 still holds this message's
                    // missing local path, it is rewritten to the server URL.
                    if (v != null) {
                        if (v.getTag(-16777216) != null) {
                            if (v.getTag(-16777216).toString()
                                    .equals(coll.get(i).getMsgContent())
                                    && !YXImageUtils.fileIsExists(coll.get(i).getMsgContent()))

                                v.setTag(-16777216, coll.get(i).getMsgContent1());
                        }
                    }
                    mPicUrlList.add(coll.get(i).getMsgContent1());
                    mPicIndexList.add(coll.get(i).getMsgId());
                }

            }
        }

        if (coll.size() >= 1) {
            int mImageIndex = 0;
            if (v != null) {
                if (v.getTag(-16777216) != null) {
                    String vTags = v.getTag(-16777216).toString();
                    if (!TextUtils.isEmpty(vTags) && vTags.contains("@")) {
                        String[] imgTags = vTags.split("@");
                        mImageIndex = mPicIndexList.indexOf(imgTags[1]);
                    }
                }
            }
            Intent intent = new Intent();
            intent.putExtra("image_urls", mPicUrlList);
            intent.putExtra("image_index", mImageIndex);
            intent.setClass(mActivity, ImagePagerActivity.class);
            mActivity.startActivity(intent);

        }
    }

    /**
     * 刷新消息状态进行进度条
     */
    public void notifyMsgPorgress(String msgId, int progress) {
        // Updates only the first entity whose id matches and then redraws the whole list; entity
        // ids must be non-null for equals to work.
        for (MsgEntity entity : this.coll) {
            if (entity.getMsgId().equals(msgId)) {
                YunTaiLog.e("Progress", "Progress MsgId :" + entity.getMsgId()
                        + "=" + progress);
                entity.setProgress(progress);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新消息状态发送中
     */
    public void notifyMsgSending(String msgid) {
        for (MsgEntity entity : this.coll) {
            if (entity.getMsgId().equals(msgid)) {
                YunTaiLog.e(TAG, "Sending MsgId:" + entity.getMsgId());
                // Status 1 is the sending state that headerPicture shows with a spinner.
                entity.setMsgStatus(1);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新消息状态发送成功
     */
    public void notifyMsgSendSuccess(String msgid) {
        for (MsgEntity entity : this.coll) {
            if (entity.getMsgId().equals(msgid)) {
                YunTaiLog.e(TAG, "Success MsgId:" + entity.getMsgId());
                // Status 3 hides the spinner and lets showReadState show the read label.
                entity.setMsgStatus(3);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新消息状态发送失败
     */
    public void notifyMsgSendError(String msgid) {
        for (MsgEntity entity : this.coll) {
            // Only a message still in status 1 can fail, so a late error for a message already
            // marked sent (3) is ignored.
            if (entity.getMsgId().equals(msgid) && entity.getMsgStatus() == 1) {
                YunTaiLog.e(TAG,
                        "notifyMsgSendError" + entity.getMsgId()
                                + "-" + "MsgStatus" + entity.getMsgStatus()
                );
                entity.setMsgStatus(2);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 初始化弹出窗口
     */
    private void initPopupWindow(LayoutInflater inflater) {
        // Point-chat mode builds an 800x92 copy popup with copy, delete, forward and quick-reply
        // buttons, a 230x92 delete/forward popup and the voice popup; sizes are in pixels.
        if (isPointChat) {
            View popupWindow_view = inflater.inflate(
                    R.layout.yt_content_point_chat_copy_layout, null);
            pointPopupWindow = new PopupWindow(popupWindow_view, 800,
                    92);
            copyTv = (TextView) popupWindow_view.findViewById(R.id.pop_copy_tv);
            delTv = (TextView) popupWindow_view.findViewById(R.id.pop_del_tv);
            forwardTv = (TextView) popupWindow_view.findViewById(R.id.pop_forward_tv);
            quickRepTv = (TextView) popupWindow_view.findViewById(R.id.pop_quick_reply_tv);
            popViewLine = popupWindow_view.findViewById(R.id.pop_view);
            View popupDelWindow_view = inflater.inflate(R.layout.yt_content_point_chat_del_layout, null);
            pointPopupDelWindow = new PopupWindow(popupDelWindow_view, 230, 92);
            pointDelTv = (TextView) popupDelWindow_view.findViewById(R.id.pop_del_tv);
            pointDelLine = popupDelWindow_view.findViewById(R.id.pop_view1);
            pointForwardTv = (TextView) popupDelWindow_view.findViewById(R.id.pop_forward_tv);
            // 语音弹出框
            initVoicePopupWindow(mInflater);
        } else {
            // Non-point mode inflates one copy layout and wraps it in a 230 px copy popup and a
            // 100 px delete popup.
            View popupWindow_view = inflater.inflate(R.layout.yt_content_copy_layout, null);
            popupWindow = new PopupWindow(popupWindow_view, 230, 92);
            copyTv = (TextView) popupWindow_view.findViewById(R.id.pop_copy_tv);
            delTv = (TextView) popupWindow_view.findViewById(R.id.pop_del_tv);
            popViewLine = popupWindow_view.findViewById(R.id.pop_view);
            popupDelWindow = new PopupWindow(popupWindow_view, 100, 92);
        }
    }

    private void initVoicePopupWindow(LayoutInflater inflater) {
        View popupWindow_view = inflater.inflate(R.layout.yt_content_point_chat_voice_layout, null);
        // A 500x92 popup whose two buttons are delete and the voice-mode toggle.
        pointPopupVoiceWindow = new PopupWindow(popupWindow_view, 500, 92);
        pointVoiceDelTv = (TextView) popupWindow_view.findViewById(R.id.pop_del_tv);
        pointVoiceForwardTv = (TextView) popupWindow_view.findViewById(R.id.pop_forward_tv);

    }

    /**
     * Raw screen coordinates of the last recorded ACTION_DOWN; while either is still -1, showPop
     * centres the popup above the pressed view instead.
     */
    int posX = -1;
    int posY = -1;

    /**
     * 长按事件添加删除按钮
     */
    private void showLongclickCustTip(View v, MsgEntity entity, int position) {

        // Shows the delete popup for a shortcut card and binds its delete button to this position.
        showPop(v, false, entity.getMsgType());
        if (pointDelTv != null) {
            pointDelTv.setOnTouchListener(new tvOnTouch(ctx,
                    position, entity.getMsgType()));
        }
    }

    /**
     * 记录按下的位置
     */
    private void showLongtouchCustTip(MotionEvent event) {
        // Only ACTION_DOWN is stored; moves and releases leave the recorded point unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            posX = (int) event.getRawX();
            posY = (int) event.getRawY();
        }
    }

    @SuppressLint("InflateParams")
    private void showPop(View view, boolean isShowCopy, String msgType) {

        // isShowCopy picks the copy popup; otherwise point chats choose between the delete and
        // voice popups, and non-point chats use the narrow delete popup.
        if (isShowCopy) {
            if (isPointChat) {
                copyTv.setVisibility(View.VISIBLE);
                popViewLine.setVisibility(View.VISIBLE);
                forwardTv.setVisibility(View.VISIBLE);
                // Quick reply is offered only for "100" text, when the session contact is not the
                // current user and the chat type is "1".
                if ("100".equals(msgType)
                        && !mSessionBean.getContactId().equals(that.getUserInfo().userID)
                        && "1".equals(mSessionBean.getChatType())) {
                    quickRepTv.setVisibility(View.VISIBLE);
                } else {
                    quickRepTv.setVisibility(View.GONE);
                }
                // Non-focusable and dismissed by outside touches; the empty BitmapDrawable
                // background is what makes outside-touch dismissal take effect on older platforms.
                pointPopupWindow.setFocusable(false);
                pointPopupWindow.setOutsideTouchable(true);
                pointPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                // With no recorded touch, the popup is centred above the view; otherwise it is
                // centred on the touch and lifted by FINGER_POSITION. A touch at (540, 1200) with
                // the 800x92 popup places it at (140, 1058).
                if (posX == -1 || posY == -1) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);

                    pointPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                            location[0] + view.getWidth() / 2 - pointPopupWindow.getWidth() / 2,
                            location[1] - pointPopupWindow.getHeight());
                } else {
                    pointPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, posX - pointPopupWindow.getWidth() / 2,
                            posY - pointPopupWindow.getHeight() - FINGER_POSITION);
                }
            } else {

                copyTv.setVisibility(View.VISIBLE);
                popViewLine.setVisibility(View.VISIBLE);
                if (quickRepTv != null) {
                    quickRepTv.setVisibility(View.GONE);
                }
                popupWindow.setFocusable(false);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                if (posX == -1 || posY == -1) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWindow.getWidth() / 2,
                            location[1] - popupWindow.getHeight());
                } else {
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, posX - popupWindow.getWidth() / 2,
                            posY - popupWindow.getHeight() - FINGER_POSITION);
                }
            }
        } else {
            if (isPointChat) {
                // Types "120", "122" and "225" get delete only; "121" gets the voice popup;
                // everything else gets delete and forward.
                if ("120".equals(msgType)
                        || "122".equals(msgType)
                        || "225".equals(msgType)) {
                    pointDelTv.setVisibility(View.VISIBLE);
                    pointForwardTv.setVisibility(View.GONE);
                    pointDelLine.setVisibility(View.GONE);
                } else {
                    pointForwardTv.setVisibility(View.VISIBLE);
                    pointDelTv.setVisibility(View.VISIBLE);
                    pointDelLine.setVisibility(View.VISIBLE);
                    if ("121".equals(msgType)) {
                        pointVoiceDelTv.setVisibility(View.VISIBLE);
                        pointVoiceForwardTv.setVisibility(View.VISIBLE);
                        pointDelTv.setVisibility(View.GONE);
                        pointForwardTv.setVisibility(View.GONE);
                        // The toggle label names the mode a tap will switch to: when getVoiceMode
                        // is true it reads as ring mode, and tvOnTouch then sets it to false.
                        if (YunxinPreferenceUtil.getVoiceMode(that, false)) {
                            pointVoiceForwardTv.setText(R.string.voice_mode_ring);
                        } else {
                            pointVoiceForwardTv.setText(R.string.voice_mode_call);
                        }
                    } else {
                        pointVoiceDelTv.setVisibility(View.GONE);
                        pointVoiceForwardTv.setVisibility(View.GONE);
                        pointDelTv.setVisibility(View.VISIBLE);
                        popViewLine.setVisibility(View.GONE);
                        pointForwardTv.setVisibility(View.VISIBLE);
                        pointForwardTv.setText(R.string.message_forward_text);
                    }
                }
                if ("121".equals(msgType)) {
                    pointPopupVoiceWindow.setFocusable(false);
                    pointPopupVoiceWindow.setOutsideTouchable(true);
                    pointPopupVoiceWindow.setBackgroundDrawable(new BitmapDrawable());
                    if (posX == -1 || posY == -1) {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        pointPopupVoiceWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - pointPopupVoiceWindow.getWidth() / 2,
                                location[1] - pointPopupVoiceWindow.getHeight());
                    } else {
                        pointPopupVoiceWindow.showAtLocation(view, Gravity.NO_GRAVITY, posX - pointPopupVoiceWindow.getWidth() / 2,
                                posY - pointPopupVoiceWindow.getHeight() - FINGER_POSITION);
                    }
                } else {
                    YunTaiLog.e("MousePos", "show point del window");
                    pointPopupDelWindow.setFocusable(false);
                    pointPopupDelWindow.setOutsideTouchable(true);
                    pointPopupDelWindow.setBackgroundDrawable(new BitmapDrawable());
                    if (posX == -1 || posY == -1) {

                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        pointPopupDelWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - pointPopupDelWindow.getWidth() / 2,
                                location[1] - pointPopupDelWindow.getHeight());
                    } else {
                        pointPopupDelWindow.showAtLocation(view, Gravity.NO_GRAVITY, posX - pointPopupDelWindow.getWidth() / 2,
                                posY - pointPopupDelWindow.getHeight() - FINGER_POSITION);
                    }
                }
            } else {
                // Non-point chats hide the copy button and divider so the narrow popup shows only
                // delete.
                copyTv.setVisibility(View.GONE);
                popViewLine.setVisibility(View.GONE);
                popupDelWindow.setFocusable(false);
                popupDelWindow.setOutsideTouchable(true);
                popupDelWindow.setBackgroundDrawable(new BitmapDrawable());
                if (posX == -1 || posY == -1) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    popupDelWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupDelWindow.getWidth() / 2,
                            location[1] - popupDelWindow.getHeight());
                } else {
                    popupDelWindow.showAtLocation(view, Gravity.NO_GRAVITY, posX - popupDelWindow.getWidth() / 2,
                            posY - popupDelWindow.getHeight() - FINGER_POSITION);
                }
            }
        }

    }

    /**
     * 复制、删除、转发、快捷回复操作实现
     */
    class tvOnTouch implements View.OnTouchListener {
        /**
         * Carries the row position and type captured when the popup opened; each action checks the
         * position against coll.size() again before using it.
         */
        private Context mContext;
        private int mPosition;
        private String msgType;

        public tvOnTouch(Context context, int position, String msgtype) {

            mContext = context;
            mPosition = position;
            msgType = msgtype;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            YunTaiLog.i(TAG, "onTouch v = " + v);
            if (v.getId() == R.id.pop_copy_tv) {// 复制
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(ctx.getResources().getColor(
                            R.color.pop_click_press));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(ctx.getResources().getColor(
                            com.mivaro.vfast.R.color.transparent));
                    if (coll != null && mPosition < coll.size()) {
                        ClipboardManager cmb = (ClipboardManager) mContext
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        MsgEntity msgEntity = coll.get(mPosition);
                        String msgcontent = msgEntity.getMsgContent();
                        //对于商品投影特殊处理
                        if ("226".equals(msgType)) {
                            // Commodity rows copy only the text before "&_&"; "Shoes&_&{...}"
                            // copies "Shoes".
                            int indexOf = msgcontent.indexOf("&_&");
                            if (indexOf != -1) {
                                msgcontent = msgcontent.substring(0, indexOf);
                            }
                        }
                        // Robot text copies the display text from msgContent1, working it out from
                        // msgContent first if it was never cached.
                        if ("300".equals(msgType)) {
                            String msgContent1 = msgEntity.getMsgContent1();
                            if (TextUtils.isEmpty(msgContent1) && !TextUtils.isEmpty(msgcontent)) {
                                msgContent1 = MessageUtils.getMessageRobotSendTextContent(msgcontent);
                            }
                            msgcontent = msgContent1;
                        }

                        cmb.setText(msgcontent);
                    }

                    // All copy popups are dismissed, since the shared buttons may belong to either
                    // mode's popup.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (pointPopupDelWindow != null) {
                        pointPopupDelWindow.dismiss();
                    }
                    if (pointPopupWindow != null) {
                        pointPopupWindow.dismiss();
                    }
                    // Chat type "1" logs the customer-chat event; every other type logs the
                    // service-chat event.
                    if ("1".equals(mSessionBean.getChatType())) {
                        StatisticsProcessor.setCustomEvent(mActivity.getString(com.mivaro.mmds.R.string.app_name),
                                "顾客聊天窗口复制$@$value", YunTaiCloudTraceConfig.chat_copy);
                    } else {
                        StatisticsProcessor.setCustomEvent(mActivity.getString(com.mivaro.mmds.R.string.app_name),
                                "客服聊天窗口复制$@$value", YunTaiCloudTraceConfig.chat_service_copy);
                    }
                }
            } else if (v.getId() == R.id.pop_del_tv) {// 删除
                YunTaiLog.i(TAG, "delete start");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(ctx.getResources().getColor(
                            R.color.pop_click_press));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(ctx.getResources().getColor(
                            com.mivaro.vfast.R.color.transparent));
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (popupDelWindow != null) {
                        popupDelWindow.dismiss();
                    }
                    if (pointPopupDelWindow != null) {
                        pointPopupDelWindow.dismiss();
                    }
                    if (pointPopupWindow != null) {
                        pointPopupWindow.dismiss();
                    }
                    if (pointPopupVoiceWindow != null) {
                        pointPopupVoiceWindow.dismiss();
                    }

                    // Deletion waits for the confirm dialog; the cancel listener does nothing.
                    if (mPosition < coll.size()) {
                        View.OnClickListener okListener = new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // The list may have shrunk while the dialog was open, so the
                                // position is checked again before removal.
                                int position = coll.size();
                                if (mPosition < position) {
                                    MsgEntity delItem = coll.get(mPosition);
                                    // Removes the stored message and stops send tracking for its
                                    // id before touching the in-memory list.
                                    DBManager.deleteMessageByMsgId(ctx, delItem.getMsgId());
                                    // 根据流水清除相应的消息监控
                                    SendMessageMonitor.getInstance().cancelTrack(delItem.getMsgId());
                                    int nexVisibleItem = mPosition - 1;

                                    // The listener gets the position before the entity is removed,
                                    // so it can still read coll at that index.
                                    if (mMsgOperatorListener != null) {
                                        mMsgOperatorListener.onDeleteMsg(mPosition);
                                    }
                                    coll.remove(mPosition);
                                    // notifyDataSetInvalidated makes the ListView rebuild its
                                    // rows, after which the host is told about the delete and
                                    // asked to reselect the old position.
                                    notifyDataSetInvalidated();
                                    if (chatAdapterNoticeFragment != null) {
                                        chatAdapterNoticeFragment.deleteMessage();
                                    }
                                    if (chatAdapterNoticeFragment != null) {
                                        chatAdapterNoticeFragment.listViewToSelection(mPosition);
                                    }
                                }
                            }

                        };

                        View.OnClickListener cancelListener = new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                            }
                        };
                        mActivity.displayChatAlertMessage(mContext.getResources()
                                        .getString(R.string.chat_dialog_confirm_mesage),
                                mContext.getResources().getString(R.string.chat_dialog_cancel), cancelListener,
                                mContext.getResources().getString(R.string.chat_dialog_del), okListener);
                    }
                    // The delete event is logged on release of the button, whether or not the
                    // dialog is later confirmed.
                    if ("1".equals(mSessionBean.getChatType())) {
                        StatisticsProcessor.setCustomEvent(mActivity.getString(com.mivaro.mmds.R.string.app_name),
                                "顾客聊天窗口删除$@$value", YunTaiCloudTraceConfig.chat_delete);
                    } else {
                        StatisticsProcessor.setCustomEvent(mActivity.getString(com.mivaro.mmds.R.string.app_name),
                                "客服聊天窗口删除$@$value", YunTaiCloudTraceConfig.chat_service_delete);
                    }
                }
            } else if (v.getId() == R.id.pop_forward_tv) {// 转发
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(ctx.getResources().getColor(
                            R.color.pop_click_press));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(ctx.getResources().getColor(
                            com.mivaro.vfast.R.color.transparent));
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (popupDelWindow != null) {
                        popupDelWindow.dismiss();
                    }
                    if (pointPopupDelWindow != null) {
                        pointPopupDelWindow.dismiss();
                    }
                    if (pointPopupWindow != null) {
                        pointPopupWindow.dismiss();
                    }
                    if (pointPopupVoiceWindow != null) {
                        pointPopupVoiceWindow.dismiss();
                    }
                    // For voice rows this button toggles the saved voice mode and shows a toast
                    // naming the new mode.
                    if ("121".equals(msgType)) {
                        // 语音消息时此按钮切换听筒/扬声器模式
                        if (YunxinPreferenceUtil.getVoiceMode(that, false)) {
                            YunxinPreferenceUtil.setVoiceMode(that, false);
                            Toast.makeText(mContext,
                                    R.string.voice_mode_hint_ring, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            YunxinPreferenceUtil.setVoiceMode(that, true);
                            Toast.makeText(mContext,
                                    R.string.voice_mode_hint_call, Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } else {
                        if (mPosition < coll.size()) {
                            String contentStr = coll.get(mPosition).getMsgContent();
                            Intent intent = new Intent();
                            // 传递状态用于标识从哪里传递过来的
                            intent.putExtra("comeFrompage", "forward");
                            //对于商品投影特殊处理
                            if ("226".equals(msgType)) {
                                int indexOf = contentStr.indexOf("&_&");
                                if (indexOf != -1) {
                                    // The trimmed text is written back to the list entity itself
                                    // before the entity is passed as a Parcelable to the forward
                                    // screen.
                                    contentStr = contentStr.substring(0, indexOf);
                                }
                                coll.get(mPosition).setMsgContent(contentStr);
                                intent.putExtra("value", (Parcelable) coll.get(mPosition));
                            } else {
                                intent.putExtra("value", (Parcelable) coll.get(mPosition));
                            }


                            intent.setClass(ctx, MessageForwordActivity.class);
                            // The forward screen gets comeFrompage "forward", the message and
                            // index 2.
                            intent.putExtra("index", 2);
                            ctx.startActivity(intent);
                            if ("1".equals(mSessionBean.getChatType())) {
                                StatisticsProcessor.setCustomEvent(mActivity.getString(com.mivaro.mmds.R.string.app_name),
                                        "顾客聊天窗口转发$@$value", YunTaiCloudTraceConfig.chat_forword);
                            } else {
                                StatisticsProcessor.setCustomEvent(mActivity.getString(com.mivaro.mmds.R.string.app_name),
                                        "客服聊天窗口转发$@$value", YunTaiCloudTraceConfig.chat_service_forword);
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.pop_quick_reply_tv) {// 快捷回复
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundColor(ctx.getResources().getColor(
                            R.color.pop_click_press));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(ctx.getResources().getColor(
                            com.mivaro.vfast.R.color.transparent));
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    if (popupDelWindow != null) {
                        popupDelWindow.dismiss();
                    }

                    if (pointPopupDelWindow != null) {
                        pointPopupDelWindow.dismiss();
                    }

                    if (pointPopupWindow != null) {
                        pointPopupWindow.dismiss();
                    }
                    if (pointPopupVoiceWindow != null) {
                        pointPopupVoiceWindow.dismiss();
                    }


                    // Uses the message text as the search keyword and the message's chat id for
                    // the quick-reply request.
                    if (mPosition < coll.size()) {
                        String contentStr = coll.get(mPosition).getMsgContent();
                        String chatId = coll.get(mPosition).getChatId();
                        getQuickRep(contentStr, chatId);
                    }


                }
            }
            // Returns true, so these buttons consume every touch event themselves.
            return true;
        }
    }

    /**
     * 获得快捷回复请求
     */
    private void getQuickRep(String keyWord, String chatId) {
        // Shows the point-chat loading overlay, requests quick replies for the keyword, and on
        // success fills the input on the UI thread.
        that.displayInnerLoadView();
        GetQuickReplyHttp http = new GetQuickReplyHttp(that,
                new GetQuickReplyHttp.OnGetQuickRepListener() {

                    @Override
                    public void onSuccess(final String msgContent) {
                        that.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                that.hideInnerLoadView();
                                that.setQuickReplyEnter(msgContent);
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        // On failure the overlay is hidden without posting to the UI thread and no
                        // message is shown.
                        that.hideInnerLoadView();
                        YunTaiLog.i(TAG, "GetCustInfoHttp : failed ");
                    }
                });
        // The request sends the chat id, the session contact id and the keyword.
        http.get(chatId, mSessionBean.getContactId(), keyWord);
    }

    /**
     * 处理暂时不能识别消息
     * @param position 位置
     * @param entity 消息
     * @param isServerMsg 是否是服务器消息
     * @param viewHolder UI
     */
    private void handleNotRecognizeMessage(final int position, final MsgEntity entity,
                                           final boolean isServerMsg, final ViewHolder viewHolder) {

        // Shows the tip text from getShowTip in a plain bubble and hides every media view a
        // recycled row may show.
        if (isServerMsg) {
            viewHolder.ivGetImgContent.setVisibility(View.GONE);
            viewHolder.orderLayout.setVisibility(View.GONE);
        } else {
            viewHolder.pivProgress.setVisibility(View.GONE);
        }
        viewHolder.cardLayout.setVisibility(View.GONE);
        viewHolder.llVoice.setVisibility(View.GONE);
        viewHolder.tvVoiceLength.setVisibility(View.GONE);
        viewHolder.lvCommodityView.setVisibility(View.GONE);
        closeVideoLayout(viewHolder);
        if (viewHolder.ivUnreadVoice != null) {
            viewHolder.ivUnreadVoice.setVisibility(View.GONE);
        }

        String msg = entity.getShowTip();
        // An empty tip hides the bubble and the time header.
        if (TextUtils.isEmpty(msg)) {
            viewHolder.llmsgrightcontent.setVisibility(View.GONE);
            viewHolder.tvTextTime.setVisibility(View.GONE);
        } else {
            viewHolder.llmsgrightcontent.setVisibility(View.VISIBLE);
            viewHolder.tvTextContent.setVisibility(View.VISIBLE);
            viewHolder.tvTextContent.setText(msg);
            viewHolder.tvTextContent
                    .setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The "-100" type matches none of showPop's special cases, so point
                            // chats get the delete/forward popup, with only delete rebound here.
                            showPop(v, false, "-100");
                            if (pointDelTv != null) {
                                pointDelTv.setOnTouchListener(new tvOnTouch(ctx,
                                        position, "-100"));
                            }
                            return false;
                        }
                    });
            // 记录点击 位置
            viewHolder.tvTextContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        posX = (int) event.getRawX();
                        posY = (int) event.getRawY();
                    }
                    return false;
                }
            });
            // Clears any double-tap listener left by a text row that used this view before.
            viewHolder.tvTextContent.setOnClickListener(null);
        }
    }

    /**
     * 显示消息的已读，未读的标志
     */
    private void showReadState(boolean isServerMsg, MsgEntity entity, ViewHolder viewHolder) {
        // Shows "已读" only for sent rows with read flag 1 and status 3; failed or pending rows and
        // received rows keep it hidden.
        if (!isServerMsg && viewHolder.txtReadState != null && entity != null) {
            if (entity.getReadFlag() == 1) {
                if (entity.getMsgStatus() == 3) {
                    viewHolder.txtReadState.setVisibility(View.VISIBLE);
                    viewHolder.txtReadState.setText("已读");
                } else {
                    viewHolder.txtReadState.setVisibility(View.GONE);
                }
            } else {
                viewHolder.txtReadState.setVisibility(View.GONE);
            }
        }
    }

    public void setHeadIconClickListener(final OnHeadIconClickListener headIconClickListener) {
        this.headIconClickListener = headIconClickListener;
    }

    /**
     * Overload with the same name that stores a chat-detail listener instead of a head-icon
     * listener.
     */
    public void setHeadIconClickListener(final OnViewChatDetailClickListener viewChatDetailClickListener) {
        this.viewChatDetailClickListener = viewChatDetailClickListener;
    }

    /**
     * Values run 0 to 4 without gaps, as getViewTypeCount's 5 requires.
     */
    public interface IMsgViewType {
        int IMVT_COM_MSG = 0;
        int IMVT_TO_MSG = 1;
        int IMVT_MIDDLE_MSG = 2;
        int IMVT_MIDDLE_CUST_VIEW_MSG = 3;
        int IMVT_PICTURE_CHAIN = 4;
    }

    /**
     * Holds the views of one inflated row; fields the row's layout does not contain stay null,
     * which is why handlers check the layout direction or test for null.
     */
    public static class ViewHolder {
        public TextView tvTextTime;//时间
        public RoundImageView ivUserHead;//头像
        public EmojiTextView tvTextContent;//消息内容
        public TextView tvTextSeparate;
        public ProRoundImageView ivGetImgContent;//图片
        /**
         * Both flags default to true and are set only when the row is first inflated.
         */
        public boolean isGoodsMsg = true;
        public boolean isServerMsg = true;
        public LinearLayout llBlank;//空白
        public LinearLayout llmsgrightcontent;//消息内容布局
        public LinearLayout cardLayout;
        public RoundImageView cardImg;
        public TextView cardNickName;
        //小视频消息
        public FrameLayout videoLayout;
        public ProRoundImageView videoIcon;
        public ImageView videoPlay;
        public RoundProgressBar videoDownloadProgress;
        // 语音消息
        public ImageView ivVoice;
        public TextView tvVoiceLength;
        public LinearLayout llVoice;
        public ImageView ivUnreadVoice;  //语音未读标志
        // 商品消息
        public LinearLayout llGoodsinfo;
        public TextView goodsName;
        public TextView goodsLink;
        public TextView goodsPrice;
        public ImageView goodsImage;
        public View goodsTopPub;
        // 商品投影消息
        public ListView lvCommodityView;
        //订单消息
        public LinearLayout llOrderinfo;
        public ImageView ivOrderImage;
        public TextView tvOrderCode;
        public TextView tvOrderStatus;
        public TextView tvOrderPrice;
        public TextView tvOrderTime;
        public LinearLayout orderLayout;//订单页面布局
        public ProRoundImageView pivProgress;//带进度的图片
        public ImageView errorPicture;//错误提示按钮
        public ProgressBar pbProgress;//进度
        public ImageView im_order;
        public TextView tv_order_no;
        public TextView tv_order_price;
        public TextView tv_order_time;
        public TextView txtReadState;//是否已读
        public TextView tv_quantity;//订单商品数量

        // 中部消息
        public LinearLayout ll_tip_middle_root;
        public LinearLayout ll_operate;
        public RelativeLayout rl_view_order;
        public RelativeLayout rl_view_track;
        public RelativeLayout rl_service_backup;
        public TextView tv_backup_addtime;
        public TextView tv_backup_content;
        public View view_delever;
        public TextView tv_status;
        public TextView tv_operate;
        //图片链
        private ProRoundImageView pictureChainImg;
        private TextView pictureChainTV;
        private LinearLayout chatPictureChainLL;
    }

    /**
     * Shows the placeholder, stamps the view with the URL-and-id tag, then loads a square imageWH
     * image asynchronously, applying it and asking to scroll only if the tag is unchanged.
     */
    public void loadAndHandleImage(String serverUrl, final ImageView imageView, int defaultRes, final String tag){
        imageView.setImageResource(defaultRes);
        YXImageUtils.putImageUrlToTag(imageView,tag);
        YXImageLoader.getInstance().loadImage(serverUrl).targetHW(imageWH,imageWH).
                defaultRes(defaultRes).with(mActivity)
                .into(new ImageLoaderCallback() {
                    @Override
                    public void loadSuccess(Bitmap bitmap) {
                        // If a recycled row now shows another message, its tag has changed and
                        // this late result is dropped; a load for message A finishing after the
                        // row moved to message B is ignored.
                        if (imageView != null && !YXImageUtils.isImageUrlChanged(imageView, tag)) {
                            YXImageUtils.putImageUrlToTag(imageView,tag);
                            imageView.setImageBitmap(bitmap);
                            notifySelectBottom();
                        }
                    }
                    @Override
                    public void loadFail() {
                    }
                });
    }

    /**
     * Host-side hooks for scrolling, unread counting, resending, deleting and adding a contact.
     */
    public interface OnMsgOperatorListener {
        /**
         * 滑动ListView到底部
         */
        void onSelectToBootom();

        /**
         * 计算未读消息
         *
         * @param position 当前位置
         */
        void onCalculationUnReadMessage(int position);


        void onResend(int position);


        /**
         * Called before the entity is removed from coll.
         */
        void onDeleteMsg(int position);


        /**
         * Fired by the link at the end of type "218" rows.
         */
        void onAddContact();
    }


    public interface OnHeadIconClickListener {
        /**
         * Receives the tapped row's msgDirect, where 1 marks the received side.
         */
        void onClick(int msgDirect);
    }

    public interface OnViewChatDetailClickListener {
        void onClick();
    }
}
