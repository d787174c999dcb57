package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;
import com.mivaro.mmds.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.GifExpressionViewMgr;
import com.mivaro.yunxin.fwchat.model.MoreChatItemViewMgr;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.request.CloseOffLineChatHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.adapter.ChatMsgViewAdapter;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.CommonUtil;
import com.mivaro.yunxin.fwchat.utils.ContactUtils;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.swipebacklib.SwipeBackActivity;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Chat screen for one-to-one conversations.
 */
public class PointChatActivity extends SwipeBackActivity
        implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private ChatMsgViewAdapter mAdapter;
    private MoreChatItemViewMgr mMoreChatToolMgr;
    private ContactBean mContact;
    private SessionBean mConversation;
    private EditText mInputMsgET;
    private String from = "";
    private List<MsgEntity> mMsgList = new ArrayList<MsgEntity>();
    private boolean isNeedVideo;
    private InputMethodManager mInputMethodMgr;
    private GifExpressionViewMgr mGifExpressionView;
    private YunTaiChatBaseActivity mActivity;
    private boolean haveDraft;

    private int listCurPos = 0;

    private YunTaiUserInfo mUserInfo;
    private int startIndex = 0;
    private int unReadMsgNum = 0;

    /**
     * Handles a new launch while this screen is already open. A "comeFrompage" of "contact"
     * carries a ContactBean; any other value, including null, reads a "map" extra instead.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onNewIntent(Intent intent) {
        YunTaiLog.i("PointChatActivity", "_fun#onNewIntent");
        super.onNewIntent(intent);
        try {
            // If reading the extra throws, from keeps its previous value and that value picks the
            // branch below.
            from = intent.getStringExtra("comeFrompage");
        } catch (Exception ex) {
            YunTaiLog.i("PointChatActivity", "_fun#onNewIntent:ex = " + ex.getMessage());
        }
        if ("contact".equals(from)) {
            mContact = (ContactBean) intent.getParcelableExtra("contact");
            if (mContact != null) {
                // The stored session is tried first, so an existing draft and chat id are kept.
                // Only when none exists is one built from the contact, with the current user id
                // and an empty draft.
                mConversation = DBManager.querySession(this, mContact.getContactId(), mContact.getChannelId(),
                        String.valueOf(mContact.getChatType()), mContact.getAppCode());
                YunTaiLog.i("PointChatActivity", "_fun#getIntentData:local conversation = " + mConversation);
                if (mConversation == null) {
                    mConversation = ContactUtils.getSessionFromContact(mContact);
                    mConversation.setCurrentUserId(ChatService.getInstance().getUserInfo().userID);
                    mConversation.setDraftContent("");
                    YunTaiLog.i("PointChatActivity", "_fun#getIntentData:new conversation = " + mConversation);
                }
                // The contact's portrait is used only when the session has none.
                if (mConversation != null && TextUtils.isEmpty(mConversation.getContactPortraitUrl())) {
                    mConversation.setContactPortraitUrl(mContact.getPortraitUrl());
                }
            }
            mAdapter.refreshSession(mConversation);
            refreshNewChat(mContact);
        } else {
            HashMap<String, Object> map = (HashMap<String, Object>) intent
                    .getSerializableExtra("map");
            if (map != null) {
                // A missing chat type defaults to "1". Every other key defaults to an empty
                // string.
                String chatType = map.get("chartType") == null ? "1" : map.get("chartType").toString();
                String contactId = map.get("contactId") == null ? "" : map.get("contactId")
                        .toString();
                String channelId = map.get("gId") == null ? "" : map.get("gId").toString();
                String appCode = map.get("appcode") == null ? "" : map.get("appcode").toString();
                // A type "1" session is identified by contactId, channelId and appCode together.
                // If any of them is empty it never matches, so a new session is built.
                if ("1".equals(chatType)) {
                    if (!TextUtils.isEmpty(contactId) && contactId.equals(mConversation.getContactId())
                            && !TextUtils.isEmpty(channelId) && channelId.equals(mConversation.getChannelId())
                            && !TextUtils.isEmpty(appCode) && appCode.equals(mConversation.getAppCode())) {
                        YunTaiLog.i("PointChatActivity", "_fun#getIntentData:on new intent same conversation");
                        return;
                    }
                } else if ("3".equals(chatType)) {
                    // A type "3" session is identified by contactId alone.
                    if (!TextUtils.isEmpty(contactId) && contactId.equals(mConversation.getContactId())) return;
                }
                mConversation = new SessionBean();
                mConversation.setContactName(map.get("contactName") == null ? "" : map.get("contactName").toString());
                mConversation.setContactNickname(map.get("contactNikeName") == null ? "" : map
                        .get("contactNikeName").toString());
                mConversation.setContactRemarksName(map.get("contactRemarkName") == null ? "" : map
                        .get("contactRemarkName").toString());
                mConversation.setContactPortraitUrl(map.get("contactUrl") == null ? "" : map.get("contactUrl").toString());
                mConversation.setChatType(chatType);
                mConversation.setContactId(contactId);
                mConversation.setChannelId(channelId);
                mConversation.setDraftContent(map.get("draft") == null ? "" : map.get("draft").toString());
                mConversation.setAppCode(appCode);
                mConversation.setChatId(map.get("chatId") == null ? "" : map.get("chatId").toString());
                // Boolean.parseBoolean gives true only for "true", ignoring case. Any other text
                // gives false.
                mConversation.setTop(map.get("top") == null ? false : Boolean.parseBoolean(map.get("top").toString()));

                mContact = new ContactBean();
                mContact.setContactId(mConversation.getContactId());
                mContact.setRemarksName(mConversation.getContactRemarksName());
                mContact.setName(mConversation.getContactName());
                mContact.setNickName(mConversation.getContactNickname());
                mContact.setAppCode(mConversation.getAppCode());
                mContact.setPortraitUrl(mConversation.getContactPortraitUrl());
                // A result of -1 falls back to chat type 1, matching the "1" default above.
                int chatTypeInt = StringUtils.parseIntValue(mConversation.getChatType());
                mContact.setChatType(chatTypeInt == -1 ? 1 : chatTypeInt);
                mContact.setChannelId(mConversation.getChannelId());
                mContact.setChatId(mConversation.getChatId());

                YunTaiLog.i("PointChatActivity", "_fun#getIntentData:on new intent conversation = " + mConversation);
            }
            // When map is null the session stays unchanged, but the message list is still reset
            // and reloaded.
            mAdapter.refreshSession(mConversation);
            refreshNewChat();
        }
    }

    /**
     * refresh Activity UI when on new intent came
     *
     * @param contact
     */
    private void refreshNewChat(ContactBean contact) {
        // Resets paging and the visible list, then loads the session for the given contact again.
        // A null contact leaves the screen as it was.
        if (contact == null) {
            return;
        }
        YunTaiLog.i("PointChatActivity", "refreshNewChat contact=" + contact);

        // Counters start at zero so loading begins again from the newest page.
        startIndex = 0;
        unReadMsgNum = 0;
        listCurPos = 0;

        // Clearing and notifying first keeps the previous conversation's messages off screen while
        // the new ones load.
        mMsgList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        mContact = contact;
        // The session is looked up again here and replaces the one set in onNewIntent.
        mConversation = DBManager.querySession(this, mContact.getContactId(), mContact.getChannelId(),
                String.valueOf(mContact.getChatType()), mContact.getAppCode());
        if (mConversation == null) {
            mConversation = ContactUtils.getSessionFromContact(mContact);
        }

        initViewInfo();
        loadMsgListWhenLogin();
    }

    private void refreshNewChat() {
        YunTaiLog.i("PointChatActivity", "new chat");

        startIndex = 0;
        unReadMsgNum = 0;
        listCurPos = 0;
        mMsgList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        initViewInfo();
        loadMsgListWhenLogin();
        // Only the map path rebuilds the menu.
        initMenuView();
    }

    /**
     * @return false is not network
     */
    public boolean checkDeviceNetwork() {
        boolean flag = false;
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, com.mivaro.fwplus.R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * The text is trimmed. The field is cleared only after the network and session checks pass, so
     * a failed check keeps what was typed. Input that is blank after trimming clears the field but
     * sends nothing.
     */
    private void checkEditTextContent() {
        String editContent = mInputMsgET.getText().toString().trim();
        YunTaiLog.i("PointChatActivity", "editContent=" + editContent);
        if (checkDeviceNetwork()) {
            if (mConversation == null) {
                Toast.makeText(mContext, "当前会话信息无效", Toast.LENGTH_SHORT).show();
                return;
            }
            mInputMsgET.setText("");
            if (!TextUtils.isEmpty(editContent)) {
                YunTaiLog.i("PointChatActivity", "isEmpty=" + editContent);
                if (editContent.startsWith("www.")) {
                    editContent = "http://" + editContent;
                }
                sendMessage(0, editContent, null, "");
            }
        }
    }

    /**
     * code 0 sends text, 1 an image, 2 voice and 6 video. Codes 1, 2 and 6 need a file and return
     * silently without one.
     */
    private void sendMessage(int code, String editContent, File file, String url) {
        if (mUserInfo == null) {
            Toast.makeText(mContext, getResources().getString(com.mivaro.fwplus.R.string.get_user_info_failed),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            if ("4".equals(this.getUserInfo().userStatus)) {
                Toast.makeText(mContext, "离线状态不可以发送消息，请切换登录状态", Toast.LENGTH_SHORT).show();
            }
        }

        if (1 == code && file == null) return;
        if (2 == code && file == null) return;
        if (6 == code && file == null) return;
        MsgEntity localMessage = new MsgEntity();
        localMessage.setMsgDirect(0);
        localMessage.setMsgTime(DataUtils.getStepMessageTime());
        localMessage.setFrom(mUserInfo.userID);
        localMessage.setTo(mConversation.getContactId());
        localMessage.setContactNo(mConversation.getContactId());
        localMessage.setMsgHeaderUrl(mUserInfo.userPhoto);
        localMessage.setAppCode(mConversation.getAppCode());
        localMessage.setMsgStatus(1);
        localMessage.setChatType(mConversation.getChatType());
        localMessage.setChatId(mConversation.getChatId());
        localMessage.setChannelId(mConversation.getChannelId() == null ? "" : mConversation.getChannelId());
        localMessage.setCompanyId(this.getUserInfo().commpanyID);
        localMessage.setNickName(mConversation.getContactNickname());

        YunTaiLog.i("PointChatActivity", "mConversation.getChatId()=" + mConversation.getChatId());

        // The chat state is "2" when the cache holds no current chat id for this chatId, otherwise
        // "1".
        if (CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()) == null) {
            localMessage.setChatState("2");
        } else {
            localMessage.setChatState("1");
        }

        if (code == 0) {
            localMessage.setMsgType("100");// msgType:100 a text msg
            localMessage.setMsgContent(editContent);
            // startIndex counts messages appended locally. notifySendMsg resets it to 0 before
            // reloading the list.
            startIndex++;
            mMsgList.add(localMessage);
            jumpToBottom(true, false);
            ChatManager.getInstance().sendTextMessage(mConversation, mContact, localMessage);
            if (CommonUtil.isCommodityProjection(localMessage)) {
                CommonUtil.getCommodityProjectionMsg(localMessage, mActivity);
            }

        } else if (code == 1 || code == 2 || code == 6) {
            YunTaiLog.i("PointChatActivity", "code=" + code);

            String fileMsg = file.getAbsolutePath();
            if (code == 1) {
                localMessage.setMsgType("101");// msgType:101 an image msg
                localMessage.setMsgContent(fileMsg);
            } else if (code == 2) {
                localMessage.setMsgType("121");// msgType:121 a voice msg
                String voiceMsgContent = getMsgContentByMsgType("121", file);
                YunTaiLog.i("PointChatActivity", "voiceMsgContent = " + voiceMsgContent);
                if (TextUtils.isEmpty(voiceMsgContent)) {
                    return;
                }
                localMessage.setMsgContent(voiceMsgContent);
                YunTaiLog.i("PointChatActivity", "==voiceMsgContent==" + voiceMsgContent);
            } else if (code == 6) {
                localMessage.setMsgType("122");// msgType:122 a video msg
                String videoMsgContent = getMsgContentByMsgType("122", file);
                if (TextUtils.isEmpty(videoMsgContent)) {
                    return;
                }
                localMessage.setMsgContent(videoMsgContent);
            }

            startIndex++;
            mMsgList.add(localMessage);
            jumpToBottom(true, false);
            mConversation.setDraftContent("");
            // Image, voice and video all go through sendImageMessage, told apart by msgType. The
            // draft is cleared only on this path.
            ChatManager.getInstance().sendImageMessage(mConversation, mContact, localMessage);
        }
        YunTaiLog.w("PointChatActivity", "sendMessage : " + localMessage.toString());
        if (haveDraft) {
            haveDraft = false;
        }
        // Runs after every send that gets this far. See doJustIsNeedCloseOfflineChat for when it
        // acts.
        doJustIsNeedCloseOfflineChat();
    }

    public void notifySendMsg() {
        cancelTimer();
        startIndex = 0;
        getMsgDataList(false, false);
        isNeedInviteBtn(false);
    }

    /**
     * Returns the length in whole seconds, clamped to 1..60, as text. Integer division truncates
     * before BigDecimal, so the rounding mode never changes the value. For example, 450 ms gives
     * "1", 12,800 ms gives "12", and 59,500 ms gives "60". A missing file, or any exception such
     * as a null player, gives "0".
     */
    private String getVoiceDuration(File voiceFile) {
        String resultStr = "0";
        if (!voiceFile.exists()) {
            YunTaiLog.w("PointChatActivity", "_fun#getVoiceDuration:voice file not exist!");
        } else {
            MediaPlayer mp = null;
            try {
                mp = MediaPlayer.create(mActivity, Uri.fromFile(voiceFile));
                if (mp.getDuration() / 1000 < 1) {
                    resultStr = new BigDecimal(1).setScale(0, BigDecimal.ROUND_HALF_DOWN).toString();
                } else if (mp.getDuration() > 59000) {
                    resultStr = new BigDecimal(60).setScale(0, BigDecimal.ROUND_HALF_DOWN).toString();
                } else {
                    resultStr = new BigDecimal(mp.getDuration() / 1000)
                            .setScale(0, BigDecimal.ROUND_HALF_DOWN).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                YunTaiLog.e("PointChatActivity", "_fun#getVoiceDuration exception");
            } finally {
                // Releasing in finally frees the native player even when reading the duration
                // failed.
                if (mp != null) {
                    try {
                        mp.release();
                    } catch (Exception e) {
                        YunTaiLog.e("PointChatActivity", "_fun#getVoiceDuration exception");
                    }
                }
            }
        }
        return resultStr;
    }

    /**
     * For video, "clip.mp4" yields a thumbnail path to "clip.png" in the same folder, the size in
     * bytes and the file path. Voice yields the duration and path. Any other type yields "{}".
     */
    private String getMsgContentByMsgType(String msgType, File file) {
        JSONObject jsonObject = new JSONObject();
        try {
            if ("122".equals(msgType)) {
                // video
                String thumbnailUrl = file.getName().replace(".mp4", ".png");
                jsonObject.put("thumbnailUrl", file.getParentFile().getAbsolutePath() + "/" + thumbnailUrl);
                jsonObject.put("fileSize", file.length());
                jsonObject.put("fileUrl", file.getAbsolutePath());
            } else if ("121".equals(msgType)) {
                // voice
                jsonObject.put("fileDuration", getVoiceDuration(file));
                jsonObject.put("fileUrl", file.getAbsolutePath());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Acts only for chat type "1" and only when the cache holds an offline chat id. The request is
     * sent with the session's chatId.
     */
    private void doJustIsNeedCloseOfflineChat() {
        if (mConversation != null && "1".equals(mConversation.getChatType())) {
            String chatId = CurrentChatInfoCache.getInstance().getOfflineChatId(mConversation.getChatId());
            if (!TextUtils.isEmpty(chatId)) {
                CloseOffLineChatHttp closeOffLineChatHttp = new CloseOffLineChatHttp(this);
                closeOffLineChatHttp.get(mConversation.getChatId());
            }
        }
    }

    /**
     * resend a msgentity
     *
     * @param position
     */
    public void resendMessage(int position) {
        // Positions outside 0..size-1 are ignored.
        if (position < 0 || position > mMsgList.size() - 1) {
            return;
        }
        MsgEntity cmeResend = mMsgList.get(position);
        // Video messages are not resent while isNeedVideo is false.
        if ("122".equals(cmeResend.getMsgType()) && !isNeedVideo) {
            YunTaiLog.i("PointChatActivity", "_fun#resendMessage:is need video disable");
            if (mActivity != null) {
                Toast.makeText(mContext, "小视频业务已关闭,无法重发!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The message gets a fresh timestamp, and its routing fields are taken from the
            // current session and user.
            cmeResend.setMsgTime(DataUtils.getStepMessageTime());
            cmeResend.setChatType("3");
            cmeResend.setChatId(mConversation.getChatId());
            cmeResend.setChatType(mConversation.getChatType());
            cmeResend.setChannelId(mConversation.getChannelId());
            cmeResend.setFrom(mUserInfo.userID);
            cmeResend.setTo(mConversation.getContactId());
            cmeResend.setAppCode(mConversation.getAppCode());
            cmeResend.setContactNo(mConversation.getContactId());
            cmeResend.setCompanyId(this.getUserInfo().commpanyID);
            cmeResend.setNickName(mConversation.getContactNickname());
            cmeResend.setProgress(0);

            if (CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId()) == null) {
                cmeResend.setChatState("2");
            } else {
                cmeResend.setChatState("1");
            }
            // Removing and re-adding moves the message to the end of the list, so it shows as the
            // newest.
            mMsgList.remove(cmeResend);
            mMsgList.add(cmeResend);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mAdapter.notifyMsgSending(cmeResend.getMsgId());
            // When no contact is set, the item is marked as a send error.
            if (mContact != null) {
                mAdapter.notifyMsgSending(cmeResend.getMsgId());
            } else {
                mAdapter.notifyMsgSendError(cmeResend.getMsgId());
            }
            if ("100".equals(cmeResend.getMsgType())) {// msgType:100 a text msg
                ChatManager.getInstance().resendTextMessage(mConversation, mContact, cmeResend);
            } else if ("226".equals(cmeResend.getMsgType())) {
                // Type "226" content is cut at the first "&_&" and resent as plain text "100". For
                // example, "abc&_&xyz" becomes "abc". Content without the marker is sent whole.
                int index = cmeResend.getMsgContent().indexOf("&_&");
                String projectStr;
                if (index != -1) {
                    projectStr = cmeResend.getMsgContent().substring(0, index);
                } else {
                    projectStr = cmeResend.getMsgContent();
                }
                String msgContent = projectStr;
                cmeResend.setMsgType("100");
                cmeResend.setMsgContent(msgContent);
                ChatManager.getInstance().resendTextMessage(mConversation, mContact, cmeResend);

                if (CommonUtil.isCommodityProjection(cmeResend)) {
                    CommonUtil.getCommodityProjectionMsg(cmeResend, mActivity);
                }
            } else if ("101".equals(cmeResend.getMsgType())
                    || "121".equals(cmeResend.getMsgType()) || "122".equals(cmeResend.getMsgType())) {
                // Image, voice and video resends share resendImageMessage.
                ChatManager.getInstance().resendImageMessage(mConversation, mContact, cmeResend);
            }
            doJustIsNeedCloseOfflineChat();
            // The statistics event depends on chat type: "3" logs the point-to-point resend, and
            // every other type logs the customer window resend.
            if (mConversation != null && "3".equals(mConversation.getChatType())) {
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name),
                        "点对点聊天重发$@$value", YunTaiCloudTraceConfig.chat_service_resend);// 点对点聊天重发
            } else {
                StatisticsProcessor.setCustomEvent(getString(R.string.app_name),
                        "顾客聊天窗口重发$@$value", YunTaiCloudTraceConfig.chat_resend);// 顾客聊天窗口重发
            }
        }
    }

    /**
     * Toggles the GIF expression panel. The more-tools panel is closed first so the two are not
     * shown together.
     */
    private void onExpenssion() {
        if (mMoreChatToolMgr.isShow()) {
            mMoreChatToolMgr.dismiss();
        }
        if (mGifExpressionView.isGone()) {
            mInputMsgET.requestFocus();
            controlGifInputBottomView(true, false, false);
        } else if (mGifExpressionView.isVisible()) {
            controlGifInputBottomView(false, false, false);
            // Toggles the soft keyboard when the panel is hidden, but only if the input method is
            // active.
            if (mInputMethodMgr.isActive()) {
                mInputMethodMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
