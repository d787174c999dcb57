package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.mmds.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.msop.StartMsopActivityUtils;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.CustomInfo;
import com.mivaro.yunxin.fwchat.model.MoreChatItemViewMgr;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.request.AddContactHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.adapter.ChatMsgViewAdapter;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.CommonUtil;
import com.mivaro.yunxin.fwchat.utils.ContactUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.business.MessageUtils;
import com.mivaro.yunxin.fwchat.utils.swipebacklib.SwipeBackActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * Chat screen for one conversation. It handles the input mode switches, the menu actions and the
 * banner for messages arriving from other chats.
 */
public class PointChatActivity extends SwipeBackActivity implements View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {

    private Context mContext;
    private RelativeLayout rl_newmsg_pop;
    private PopupWindow msgPopupWindow;
    private TextView tv_hint_name;
    private TextView tv_hint_content;
    private View popview;

    private ImageView mTrackIV;
    private HeaderBuilder mHeader;

    private ImageView naviMenu;
    private List<MsgEntity> mMsgList = new ArrayList<MsgEntity>();

    private TextView mNewMsgNumTV;

    private boolean isVoice;
    private MoreChatItemViewMgr mMoreChatToolMgr;

    private InputMethodManager mInputMethodMgr;

    private ChatMsgViewAdapter mAdapter;

    private XListView mListView;

    private SessionBean mConversation;
    private ContactBean mContact;

    private YunTaiUserInfo mUserInfo;

    private int ORDER_BUY = 16;

    private int unReadMsgNum = 0;

    private int listCurPos = 0;

    private String from = "";
    /**
     * Receives the result of the add-contact request.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    public void onClick(View v) {
        if (v.getId() == com.mivaro.fwplus.R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == com.mivaro.fwplus.R.id.newevaluate) {
            // Toggles between voice and keyboard input. Voice mode closes all bottom panels, and
            // keyboard mode reopens the text input.
            isVoice = !isVoice;
            if (isVoice) {
                controlGifInputBottomView(false, false, false);
                setModeVoice();
            } else {
                controlGifInputBottomView(false, true, false);
                setModeKeyboard(true);
            }

        } else if (v.getId() == com.mivaro.fwplus.R.id.send_btn) {
            checkEditTextContent();
        } else if (v.getId() == com.mivaro.fwplus.R.id.expression_btn) {
            onExpenssion();
        } else if (v.getId() == com.mivaro.fwplus.R.id.ll_et_sendmessage || v.getId() == com.mivaro.fwplus.R.id.et_sendmessage) {
            controlGifInputBottomView(false, true, false);

        } else if (v.getId() == com.mivaro.fwplus.R.id.quick_ask_image) {
            // Voice mode is left first so the tool panel opens under a keyboard-mode input. The
            // panel is then switched to the opposite of its current state.
            if (isVoice) {
                isVoice = false;
                controlGifInputBottomView(false, true, false);
                setModeKeyboard(false);
            }
            controlGifInputBottomView(false, false, !mMoreChatToolMgr.isShow());
            if (!mMoreChatToolMgr.isShow()) {// 如果未显示出来，则显示并隐藏输入法

                if (mInputMethodMgr.isActive()) {
                    mInputMethodMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
                }
            }

        } else if (v.getId() == com.mivaro.fwplus.R.id.txt_new_message_num) {
            // Tapping the unread counter resets both counters, marks every loaded message read and
            // refreshes the adapter before scrolling, so the last index matches the refreshed
            // count.
            hidePopupMenu();
            listCurPos = 0;
            unReadMsgNum = 0;
            mNewMsgNumTV.setVisibility(View.GONE);
            mAdapter.setJudgeMsgIsRead(false);
            updateDataListToRead(mMsgList);
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mAdapter.getCount() - 1);
        } else if (v.getId() == com.mivaro.fwplus.R.id.viewOrder) {
            hidePopupMenu();
            // A null conversation falls back to an empty contact id.
            StartMsopActivityUtils.startCustomerOrderActivity(mContext, mConversation == null ? "" : mConversation.getContactId());
            StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "查看订单$@$value"
                   , YunTaiCloudTraceConfig.order_view);

        } else if (v.getId() == com.mivaro.fwplus.R.id.chat_history) {
            hidePopupMenu();
            CommonUtil.getInstance(mContext).goToChatHistory(mConversation, mContact);
            StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "漫游聊天记录$@$value"
                    , YunTaiCloudTraceConfig.chat_history_view);

        } else if (v.getId() == com.mivaro.fwplus.R.id.ll_track) {
            hidePopupMenu();
            Intent intent = new Intent();
            intent.putExtra("comeFrompage", "menu");
            intent.putExtra("chatId", mConversation.getChatId());
            intent.putExtra("productId", mConversation.getProductId());
            intent.putExtra("productStatus", mConversation.getProductStatus());
            intent.putExtra("channelId", mConversation.getChannelId());
            intent.putExtra("to", mConversation.getContactId());
            intent.putExtra("appCode", mConversation.getAppCode());
            intent.setClass(this, ViewTrackActivity.class);
            // ORDER_BUY (16) is the request code, so the result of ViewTrackActivity comes back
            // under that code.
            startActivityForResult(intent, ORDER_BUY);
            StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "浏览足迹$@$value"
                    , YunTaiCloudTraceConfig.viewTrack);

        } else if (v.getId() == com.mivaro.fwplus.R.id.ll_remark) {
            hidePopupMenu();
            Intent intent = new Intent();
            intent.putExtra("comeFrompage", "menu");
            intent.putExtra("chatId", mConversation.getChatId());
            intent.setClass(this, ServiceBackupActivity.class);
            startActivity(intent);
            StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "服务备注$@$value"
                    , YunTaiCloudTraceConfig.serviceBack);

        } else if (v.getId() == com.mivaro.fwplus.R.id.chatRecords) {
            hidePopupMenu();
            // The network check comes first, then at least one of remarks name, nickname or name
            // must be non-empty before a request is sent. The statistics event after this block is
            // recorded whatever the outcome.
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mContact.getRemarksName()) && TextUtils.isEmpty(mContact.getNickName()) && TextUtils.isEmpty(mContact.getName())) {
                Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
            } else {
                displayInnerLoadView();
                YunTaiLog.i("PointChatActivity", "加为联系人");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("userMemberType", "CMF");// 用户类型
                map.put("contactId", mContact == null ? "" : mContact.getContactId());
                map.put("contactMemberType", "CMF");
                map.put("contactNick", ContactUtils.getDisplayNickName(mContact));// 好友昵称
                map.put("contactAppCode", mContact.getAppCode());// 好友appCode
                map.put("contactRemark", mContact.getRemarksName());// 好友备注
                map.put("groupId", "");// 添加好友所处组别ID
                map.put("allowReceive", 0);
                map.put("channelId", mContact.getChannelId());// 渠道ID
                map.put("chatId", mContact.getChatId());// 会话ID
                map.put("picPath", mContact.getPortraitUrl());// 头像地址
                map.put("sessionId", getUserInfo().sessionID);// 当前登录用户的sessionId
                YunTaiLog.i("PointChatActivity", "map=" + map);
                // The map is sent as a JSON body. The response is delivered to mHandler.
                Gson gson = new GsonBuilder().create();
                String str = gson.toJson(map);
                AjaxParams params = new AjaxParams(str);
                new AddContactHttp(mHandler, this).post(params);
            }
            StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "加为联系人$@$value"
                    , YunTaiCloudTraceConfig.add_to_contact);
        } else if (v.getId() == com.mivaro.fwplus.R.id.conversationRecords) {
            hidePopupMenu();

            if (mInputMethodMgr != null) {
                hideKeyboard();
            }
            // Transfer uses the same ended-chat test as finishing a chat. The statistics event
            // below is recorded only when the cache holds a live chat id.
            if (CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()) == null) {
                Toast.makeText(mContext, "会话已结束，无法转移了", Toast.LENGTH_SHORT).show();
            } else if (CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()).chatId == null) {
                Toast.makeText(mContext, "会话已结束，无法转移了", Toast.LENGTH_SHORT).show();
            } else {
                String haveChatId = CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()).chatId;
                YunTaiLog.i("PointChatActivity", "haveChatId======" + haveChatId);
                if ("4".equals(getUserInfo().userStatus)) {
                    Toast.makeText(mContext, "离线状态无法转移会话，请切换状态", Toast.LENGTH_SHORT).show();
                } else if (haveChatId != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, SessionTransferActivity.class);
                    intent.putExtra("chatId", mConversation.getChatId());
                    intent.putExtra("channelId", mConversation.getChannelId());
                    intent.putExtra("contactId", mConversation == null ? "" : mConversation.getContactId());
                    intent.putExtra("appCode", mConversation.getAppCode());
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "会话已结束，无法转移了", Toast.LENGTH_SHORT).show();
                }
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "会话转移$@$value"
                        , YunTaiCloudTraceConfig.transfer_chat);

            }

        } else if (v.getId() == com.mivaro.fwplus.R.id.record) {
            hidePopupMenu();
            Intent mIntent = new Intent();
            // setClass makes the intent explicit, so setPackage does not change which screen
            // opens.
            mIntent.setPackage("com.mivaro.yunxin.fwchat");
            mIntent.setClass(this, RecordActivity.class);
            mIntent.putExtra("contact", mContact);
            startActivity(mIntent);
            StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "举报$@$value"
                    , YunTaiCloudTraceConfig.chat_report);

        } else if (v.getId() == com.mivaro.fwplus.R.id.viewDetail) {
            hidePopupMenu();
            YunTaiLog.i("PointChatActivity", "mContact.getChatType=" + mContact.getChatType());
            // The chat type is compared as a string, so this works whether getChatType returns a
            // number or text. Type "1" opens the customer profile, and every other type opens the
            // service-staff profile.
            if ("1".equals(String.valueOf(mContact.getChatType()))) {
                Intent mIntent = new Intent();
                mIntent.putExtra("contact", mContact);
                mIntent.setPackage("com.mivaro.yunxin.fwchat");
                mIntent.putExtra("comeFrompage", "point");
                mIntent.setClass(this, CustomerDetailActivity.class);
                startActivity(mIntent);
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "查看顾客资料$@$value"
                        , YunTaiCloudTraceConfig.contact_view);

            } else {
                Intent intent = new Intent();
                intent.putExtra("depName", mContact.getDepName());
                intent.putExtra("id", mContact == null ? "" : mContact.getContactId());
                intent.putExtra("name", mContact.getName());
                intent.putExtra("picUrl", mContact.getPortraitUrl());
                intent.putExtra("account", mContact.getAccount());
                intent.putExtra("nickName", mContact.getNickName());
                intent.setPackage("com.mivaro.yunxin.fwchat");
                intent.putExtra("comeFrompage", "point");
                intent.setClass(this, CustomerServiceDetailActivity.class);
                startActivity(intent);
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "查看客服资料$@$value"
                        , YunTaiCloudTraceConfig.chat_view_service);

            }

        } else if (v.getId() == com.mivaro.fwplus.R.id.ll_finish_chat) {
            hidePopupMenu();
            // The product info and the track icon are cleared before the chat state is checked, so
            // they are cleared even when the chat has already ended.
            if (mConversation != null) {
                mConversation.setProductStatus(null);
                mConversation.setProductId(null);
                mTrackIV.setVisibility(View.GONE);
                mHeader.showUnOrder(false);
            }
            // A chat counts as ended when the cache has no entry for this chat id or the entry's
            // chatId is null. Both cases refresh the menu and show the same toast.
            if (CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()) == null) {
                refreshMenuOrderStatus();
                Toast.makeText(mContext, "会话已结束", Toast.LENGTH_SHORT).show();
            } else if (CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()).chatId == null) {
                refreshMenuOrderStatus();
                Toast.makeText(mContext, "会话已结束", Toast.LENGTH_SHORT).show();
            } else {
                String haveChatId = CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()).chatId;
                YunTaiLog.i("PointChatActivity", "haveChatId======" + haveChatId);
                // A userStatus of "4" blocks closing, as the toast states. closeChat is called
                // only for a live chat while that status is not set.
                if ("4".equals(getUserInfo().userStatus)) {
                    Toast.makeText(mContext, "离线状态无法结束会话，请切换状态", Toast.LENGTH_SHORT).show();
                } else if (haveChatId != null) {
                    if (mConversation != null)
                        ChatManager.getInstance().closeChat(mConversation.getChatId(), mConversation.getChannelId(), mConversation.getContactId(), mUserInfo.userID, mUserInfo.commpanyID, mConversation.getAppCode());
                } else {
                    refreshMenuOrderStatus();
                    Toast.makeText(mContext, "会话已结束", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Shows a drop-down banner for an incoming message. It returns early for a null message or one
     * whose direction is 0.
     */
    private void showNewMsgPop(final MsgEntity msg) {
        if (msg == null || msg.getMsgDirect() == 0)
            return;
        String newmsg = "";

        // Media and card types show a fixed label from resources. Types "100" and "200" show the
        // raw content, and "300" shows the decoded robot text.
        if ("101".equals(msg.getMsgType())) {
            newmsg = mContext.getResources().getString(com.mivaro.fwplus.R.string.conversation_msgtype_pic);
        } else if ("105".equals(msg.getMsgType())) {
            newmsg = mContext.getResources().getString(com.mivaro.fwplus.R.string.conversation_msgtype_file);
        } else if ("121".equals(msg.getMsgType())) {
            newmsg = mContext.getResources().getString(com.mivaro.fwplus.R.string.conversation_msgtype_voice);
        } else if ("122".equals(msg.getMsgType())) {
            newmsg = mContext.getResources().getString(com.mivaro.fwplus.R.string.conversation_msgtype_video);
        } else if ("100".equals(msg.getMsgType()) || "200".equals(msg.getMsgType())) {
            newmsg = msg.getMsgContent();
        } else if ("226".equals(msg.getMsgType())) {
            newmsg = mContext.getResources().getString(com.mivaro.fwplus.R.string.conversation_msgtype_commproject);
        } else if ("131".equals(msg.getMsgType())) {
            newmsg = mContext.getResources().getString(com.mivaro.fwplus.R.string.conversation_msgtype_order);
        } else if ("300".equals(msg.getMsgType())) {
            newmsg = MessageUtils.decodeRobotSentTextJson(msg.getMsgContent());
        } else {
            // For invalid types, the tip replaces the content only when isShowTip is 1.
            if (!MessageUtils.isInvalidMessage(msg.getMsgType())) {
                newmsg = msg.getMsgContent();
            } else {
                if (msg.getIsShowTip() == 1) {
                    newmsg = msg.getShowTip();
                } else {
                    newmsg = msg.getMsgContent();
                }
            }
        }

        // Chat type "1" looks up the session by contact, channel and app code, and type "3" by
        // contact only. Any other type leaves sessionBean null, so the name stays empty.
        SessionBean sessionBean = null;
        if ("1".equals(msg.getChatType())) {
            sessionBean = DBManager.queryNewsListSessionItem(this, mUserInfo.userID, msg.getContactNo(), msg.getChannelId(), msg.getAppCode());
        } else if ("3".equals(msg.getChatType())) {
            sessionBean = DBManager.queryNewsListSessionItem(this, mUserInfo.userID, msg.getContactNo());
        }

        // The name falls back from contact name to remarks name to contact id.
        String otherContactName = "";
        if (sessionBean != null) {
            if (!TextUtils.isEmpty(sessionBean.getContactName())) {
                otherContactName = sessionBean.getContactName();
            } else if (!TextUtils.isEmpty(sessionBean.getContactRemarksName())) {
                otherContactName = sessionBean.getContactRemarksName();
            } else {
                otherContactName = sessionBean.getContactId();
            }
        }

        // The banner view and window are built once and reused. Tapping the banner nulls
        // msgPopupWindow but keeps popview, so the next call builds a new window around the same
        // view and looks up its child views again.
        if (popview == null) {
            popview = LayoutInflater.from(this).inflate(com.mivaro.fwplus.R.layout.yt_newmsg_pop, null);
        }
        if (msgPopupWindow == null) {
            msgPopupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rl_newmsg_pop = (RelativeLayout) popview.findViewById(com.mivaro.fwplus.R.id.rl_newmsg_pop);
            tv_hint_name = (TextView) popview.findViewById(com.mivaro.fwplus.R.id.tv_hint_name);
            tv_hint_content = (TextView) popview.findViewById(com.mivaro.fwplus.R.id.tv_hint_content);
            // The banner does not take focus, so the chat input keeps the keyboard while it is
            // shown. The background drawable lets touches outside the banner dismiss it.
            msgPopupWindow.setFocusable(false);
            msgPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            msgPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, com.mivaro.vfast.R.color.transparent)));
            msgPopupWindow.setOutsideTouchable(true);
        }
        // The listener is set again on every call so that a tap always opens the chat of the
        // latest message, not the one that first created the banner.
        rl_newmsg_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name) , "聊天窗口跳转$@$value"
                        , YunTaiCloudTraceConfig.quick_chat_jump);
                if (msgPopupWindow != null) {
                    msgPopupWindow.dismiss();
                    msgPopupWindow = null;
                }
                goChat(msg);
            }
        });
        // Type "224" messages always show with an empty name, so their content appears without the
        // colon.
        if ("224".equals(msg.getMsgType())){
            tv_hint_name.setText("");
        }else{
            tv_hint_name.setText(otherContactName);
        }

        // The full-width colon is added only when a name is shown. For example, name "A" and
        // content "hi" display as "A" and "：hi", while an empty name displays just "hi".
        if (tv_hint_name.getText() != null && !TextUtils.isEmpty(tv_hint_name.getText().toString())) {
            tv_hint_content.setText("：" + newmsg);
        } else {
            tv_hint_content.setText(newmsg);
        }
        if (msgPopupWindow != null)
            msgPopupWindow.showAsDropDown(naviMenu, -180, 0);
        // popTimer is restarted every time the banner is shown.
        popTimer.start();
    }

    /**
     * Opens the chat of a message tapped in the banner. Contact details are added only when a
     * CustomInfo record exists for the sender.
     */
    private void goChat(MsgEntity item) {
        CustomInfo customInfo = DBManager.queryCustomInfo(this, item.getContactNo());
        Intent intent = new Intent();
        HashMap<String, String> myHashMap = new HashMap<String, String>();
        myHashMap.put("gId", item.getChannelId());
        if (customInfo != null) {
            myHashMap.put("contactName", customInfo.name);
            myHashMap.put("contactUrl", customInfo.contactPortraitUrl);
            myHashMap.put("contactNikeName", customInfo.contactNickname);
            myHashMap.put("contactRemarkName", customInfo.contactNickname);
        }
        // The keys "chartType", "appcode" and "draft" must match what this activity reads from the
        // "map" extra. The draft is always empty here.
        myHashMap.put("chartType", String.valueOf(item.getChatType()));
        myHashMap.put("chatId", item.getChatId());
        myHashMap.put("contactId", item.getContactNo());
        myHashMap.put("draft", "");
        myHashMap.put("appcode", item.getAppCode());
        intent.putExtra("map", myHashMap);
        intent.putExtra("comeFrompage", "newsList");
        intent.setClass(this, PointChatActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP makes Android hand the intent to the running instance through
        // onNewIntent when this activity is already on top, so the banner switches chats in place
        // instead of stacking a second chat screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

}
