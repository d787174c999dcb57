package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.mivaro.mmds.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.im.biz.entity.ConversationCreateEntity;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.CustomInfo;
import com.mivaro.yunxin.fwchat.model.GifExpressionViewMgr;
import com.mivaro.yunxin.fwchat.model.MoreChatItemViewMgr;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.ServiceBackupListResp;
import com.mivaro.yunxin.fwchat.network.http.request.ServiceBackupListHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.thread.runnable.ReadedMsgVersionRunnable;
import com.mivaro.yunxin.fwchat.ui.adapter.ChatMsgViewAdapter;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.ContactUtils;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.swipebacklib.SwipeBackActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PointChatActivity extends SwipeBackActivity implements
        View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private ImageView mToolsBtn;
    private ImageButton mExpressionBtn;
    private MoreChatItemViewMgr mMoreChatToolMgr;
    private XListView mListView;
    private GifExpressionViewMgr mGifExpressionView;
    private EditText mInputMsgET;
    private ChatMsgViewAdapter mAdapter;
    private List<MsgEntity> mMsgList = new ArrayList<MsgEntity>();
    private InputMethodManager mInputMethodMgr;

    private SessionBean mConversation;
    private ContactBean mContact;
    private int startIndex = 0;
    private int unReadMsgNum = 0;
    private int listCurPos = 0;
    private View mHeadView;
    private YunTaiUserInfo mUserInfo;
    private TextView mNewMsgNumTV;
    private String from = "";
    private boolean recevieFlag = false;
    private String mTipTime = "";
    private String mTipChatId = "";

    /**
     * True for a non-null message whose type is one of the listed codes, or for any message
     * flagged to show as a tip.
     */
    private boolean isLegalMessage(MsgEntity entity) {
        return entity != null
                && ("100".equals(entity.getMsgType()) || "214".equals(entity.getMsgType()) || "110".equals(entity.getMsgType()) || "105".equals(entity.getMsgType()) || "101".equals(entity.getMsgType()) || "121".equals(entity.getMsgType())
                || "122".equals(entity.getMsgType()) || "213".equals(entity.getMsgType()) || "224".equals(entity.getMsgType()) || "225".equals(entity.getMsgType()) || "107".equals(entity.getMsgType()) || "102".equals(entity.getMsgType()) || "106".equals(entity.getMsgType()) || "131".equals(entity.getMsgType()) || "226".equals(entity.getMsgType()) || "230".equals(entity.getMsgType()) || "300".equals(entity.getMsgType()) || "301".equals(entity.getMsgType())
                || entity.getIsShowTip() == 1);
    }

    public void addMsgListUserHeader(List<MsgEntity> msgList) {
        if (null != msgList && msgList.size() > 0) {
            for (int i = 0; i < msgList.size(); i++) {
                MsgEntity entity = msgList.get(i);
                // Only outgoing (direction 0) messages of types 100, 101 and 105 get the user's
                // photo, and only when it is non-empty. Other direction 0 messages are left
                // unchanged.
                if (entity.getMsgDirect() == 0 && ("100".equals(entity.getMsgType()) || "101".equals(entity.getMsgType()) || "105".equals(entity.getMsgType()))) {
                    if (mUserInfo != null
                            && !TextUtils.isEmpty(mUserInfo.userPhoto)) {
                        YunTaiLog.i("PointChatActivity", "mUserInfo.userPhoto="
                                + mUserInfo.userPhoto);
                        entity.setMsgHeaderUrl(mUserInfo.userPhoto);
                    }
                } else {
                    // Incoming (direction 1) messages take the contact's portrait.
                    if (1 == entity.getMsgDirect() && mConversation != null) {
                        entity.setMsgHeaderUrl(mConversation
                                .getContactPortraitUrl());
                    }
                }
            }
        }
    }

    /**
     * This also stores the first visible position in listCurPos as a side effect. With an empty
     * adapter the last index is -1, so this returns true.
     */
    public boolean lastMsgIsShow() {
        int lastItemPosition = mAdapter.getCount() - 1;
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        // 是否可见最后一项
        int firstPos = mListView.getFirstVisiblePosition();
        listCurPos = firstPos;
        if (lastVisiblePosition >= lastItemPosition) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * A message is appended only while receiving is off or the newest row is on screen.
     * lastMsgIsShow() runs before the append, so it reports the list as it was. startIndex is
     * bumped so the next page query skips this row, which now occupies a database offset.
     */
    private void addServerMsg(MsgEntity msgEntity) {
        if(!recevieFlag || lastMsgIsShow()){
            boolean isLastMsgShow = lastMsgIsShow();
            boolean readMSG = msgEntity.getReadState() != 0;
            YunTaiLog.e("PointChatActivity",
                    "fun#jumpToBottom: isLastMsgShow : "+isLastMsgShow);
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(isLastMsgShow, readMSG);
        }

    }

    /**
     * 是否已存在消息
     */
    private boolean existServerMsg(MsgEntity msgEntity) {
        if (mMsgList != null
                && !mMsgList.isEmpty()
                && msgEntity != null
                && !TextUtils.isEmpty(msgEntity.getMsgId())) {
            // Messages are matched by id only. A null or empty id never counts as present.
            for (MsgEntity item : mMsgList) {
                if (msgEntity.getMsgId().equals(item.getMsgId()))
                    return true;
            }
        }
        return false;
    }
    private void createWelcomeTip(final String newChatId) {
        ServiceBackupListHttp http = new ServiceBackupListHttp(
                new ServiceBackupListHttp.OnGetPersonalListListener() {

                    @Override
                    public void onSuccess(
                            List<ServiceBackupListResp> backupList) {
                        if (backupList != null && backupList.size() > 0) {
                            // A tip is built only when both the add time and the chat id differ
                            // from the last ones seen. Both are recorded afterwards, so a repeat
                            // reply for the same chat adds nothing.
                            if (!mTipTime.equals(backupList.get(0).getaddTime())
                                    && !mTipChatId.equals(newChatId)) {
                                // Tip content has the form "addTime&remarkContent", e.g.
                                // "t1&note".
                                getCreateTipMsg(backupList.get(0).getaddTime()
                                        + "&"
                                        + backupList.get(0).getremarkContent(), newChatId);
                            }
                            mTipTime = backupList.get(0).getaddTime();
                            mTipChatId = newChatId;
                        } else {
                            //加入空会话标记，代表没有备注信息
                            getCreateTipMsg("noback", newChatId);
                        }
                    }

                    @Override
                    public void onFailed() {
                        YunTaiLog.i("PointChatActivity", "GetBackupHttp : failed ");
                        // A failed request is treated like an empty list and produces the "noback"
                        // tip.
                        getCreateTipMsg("noback", newChatId);
                    }

                });
        http.get(
                getUserInfo().sessionID,
                mConversation.getChatId());
    }

    private void getCreateTipMsg(String content, String newChatId) {
        if (null != mConversation) {
            if (mMsgList.size() > 0) {
                boolean isAddTip = false;
                // isAddTip is overwritten at every type 225 row, so only the last one in the list
                // decides whether a new tip is created.
                for (int i = 0; i < mMsgList.size(); i++) {
                    if ("225".equals(mMsgList.get(i).getMsgType())) {
                        if (mMsgList.get(i).getChatId() != null
                                && mMsgList.get(i).getChatId().equals(newChatId)) {
                            isAddTip = true;
                            if (!TextUtils.isEmpty(content)) {
                                if (!content
                                        .equals(mMsgList.get(i).getMsgContent())) {
                                    ContentValues values = new ContentValues();
                                    values.put("yx_msg_content", content);
                                    DBManager.updateMessageByMsgId(mContext,
                                            values, mMsgList.get(i).getMsgId());
                                    // The content changed, so the stored row is rewritten and the
                                    // list is reloaded from offset 0 to pick it up.
                                    startIndex = 0;
                                    getMsgDataList(false,false);
                                }
                            }
                        } else {
                            isAddTip = false;
                        }
                    }
                }
                if (!isAddTip) {
                    createTipMsg(content);
                }
            } else {
                createTipMsg(content);
            }
        }
    }

    private void createTipMsg(String content) {
        if (null != mConversation) {
            String userId = getUserInfo().userID;
            if (!TextUtils.isEmpty(userId)) {
                // Earlier type 225 rows for this conversation are deleted first, so at most one
                // such tip is stored.
                DBManager.deleteMessageByMsgType(
                        mContext,
                        userId, mConversation.getChannelId(), mConversation.getContactId(), mConversation.getAppCode(), "225");
                MsgEntity maxMsgEntity = DBManager.queryLastMsgTimeAndId(mContext, getUserInfo().userID, mConversation.getContactId(), mConversation.getChannelId(), mConversation.getAppCode());
                // The tip is stamped 100 after the newest stored message so it sorts after it,
                // e.g. last time 1000 gives 1100. It gets 0 when the conversation has no messages.
                long msgTime = maxMsgEntity == null ? 0L : maxMsgEntity.getMsgTime() + 100L;
                MsgEntity entity = new MsgEntity();
                entity.setMsgTime(msgTime);
                entity.setMsgContent(content);
                entity.setMsgContent1("");
                entity.setChatId(mConversation.getChatId());
                entity.setChannelId(mConversation.getChannelId());
                entity.setContactNo(mConversation.getContactId());
                entity.setCurrentUserId(getUserInfo().userID);
                entity.setAppCode(TextUtils.isEmpty(mConversation.getAppCode()) ? "SNYG" : mConversation.getAppCode());
                entity.setChatType("1");
                entity.setMsgType("225");
                entity.setReadState(1);
                entity.setMsgStatus(3);
                entity.setCompanyId("");
                entity.setMsgDirect(0);
                DBManager.insertMessage(mContext, entity);
                mMsgList.add(entity);
                mAdapter.notifyDataSetChanged();
                // A position equal to getCount() is one past the last row, which the list clamps
                // to the bottom.
                mListView.setSelection(mAdapter.getCount());
                mListView.setSelected(true);
            }
        }
    }

    public List<MsgEntity> queryPointMsgList(int mstartIndex) {
        List<MsgEntity> msgList = null;
        if (mContact == null) {
            YunTaiLog.w("PointChatActivity",
                    "_fun#queryPointMsgList:mContact is null!");
        } else {
            YunTaiLog.i("PointChatActivity", "_fun#queryPointMsgList:startIndex = "
                    + startIndex);
            YunTaiLog.i("PointChatActivity", "_fun#queryPointMsgList:mConversation = "
                    + mConversation);
            // Pages of 30 rows are read at the current startIndex.
            msgList = DBManager.queryMessage(this, startIndex, 30,
                    mConversation.getContactId(),
                    mConversation.getChannelId(),
                    mConversation.getAppCode());
            YunTaiLog.i("PointChatActivity", "_fun#queryPointMsgList:msgList = "
                    + msgList);
            if (msgList != null) {
                // The page is reversed before sender photos are set and before it is shown.
                Collections.reverse(msgList);
            }
            addMsgListUserHeader(msgList);
        }

        return msgList;
    }
    /**
     * Returns the number of rows loaded, 0 when the page is empty, and -1 when the query gave
     * null, which happens when mContact is null.
     */
    private int getMsgDataList(boolean isAddHisMsg,boolean isCreateTip) {
        YunTaiLog.i("PointChatActivity","getMsgDataList isAddHisMsg = "+isAddHisMsg);
        ConversationCreateEntity entity = CurrentChatInfoCache.getInstance().getCurrentChatId(mConversation.getChatId());
        if ("1".equals(mConversation.getChatType()) && entity != null && isCreateTip){
            createWelcomeTip(mConversation.getChatId());
        }

        List<MsgEntity> msgList = queryPointMsgList(startIndex);
        if (null != mMsgList && null != msgList) {
            YunTaiLog.i("PointChatActivity","getMsgDataList startIndex="+ startIndex);
            // startIndex is the database offset of the next, older page. It advances by however
            // many rows came back.
            startIndex += msgList.size();
            if (msgList.size() > 0) {
                if (isAddHisMsg) {
                    mMsgList.addAll(0, msgList);
                    mAdapter.notifyDataSetChanged();
                    int size = msgList.size();
                    // Pages hold at most 30 rows, so this keeps size unchanged. Selecting it keeps
                    // the previously top row in view after the older rows are prepended.
                    size = size - 30 < 0 ? size : 30;
                    mListView.setSelection(size);
                    mListView.setSelected(true);
                } else {
                    mMsgList.clear();
                    mMsgList.addAll(msgList);
                    // A fresh load replaces the list and scrolls to the newest row. A thread then
                    // records the read state for this conversation.
                    jumpToBottom(true, false);
                    mAdapter.notifyDataSetChanged();
                    Thread readThread = new Thread(new ReadedMsgVersionRunnable(
                            this, mConversation, 0,getUserInfo()));
                    readThread.start();
                }
                return msgList.size();
            } else {
                if (isAddHisMsg) {
                    // An empty history page shows the no-more-messages header.
                    listViewAddNoMsgTip();
                }
                mAdapter.notifyDataSetChanged();
            }

            return 0;
        }
        // 在异常情况下
        return -1;
    }

    public void listViewAddNoMsgTip() {
        // Returns when more than one header is present, so the tip is added at most once.
        if (mListView == null || mAdapter == null
                || mListView.getHeaderViewsCount() > 1) {
            return;
        }
        // The adapter is detached while the header is swapped. Before Android 4.4, adding a header
        // to a ListView that already has an adapter throws.
        mListView.setAdapter(null);
        //如果add了，就先删掉
        if (mHeadView != null && mListView.getHeaderViewsCount() > 0) {
            mListView.removeHeaderView(mHeadView);
        } else {
            mHeadView = getLayoutInflater()
                    .inflate(com.mivaro.fwplus.R.layout.yt_chat_no_hismsg_tip_layout, null);
        }
        if (null != mHeadView) {
            TextView histip = (TextView) mHeadView
                    .findViewById(com.mivaro.fwplus.R.id.tv_his_tip);
            histip.setVisibility(View.VISIBLE);
            mListView.addHeaderView(mHeadView, null, false);

            // Chat type "3" gets plain, disabled text. Other types get a clickable link to the
            // full history screen.
            if (mConversation != null && mConversation.getChatType().equals("3")) {
                histip.setText("无更多历史消息");
                histip.setTextColor(getResources().getColor(com.mivaro.fwplus.R.color.color_999999));
                histip.setEnabled(false);
            } else {
                histip.setText("点击查看所有历史聊天记录");
                histip.setTextColor(getResources().getColor(com.mivaro.fwplus.R.color.color_3BA5F9));
                histip.setEnabled(true);
            }
            histip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("comeFrompage", "menu");
                    intent.putExtra("chatId", mConversation.getChatId());
                    intent.putExtra("custNo",
                            mConversation.getContactId() == null ? "" : mConversation
                                    .getContactId());
                    if (mConversation != null) {

                        if (mContact != null) {
                            if (mConversation.getChatType().equals("3")) {
                                intent.putExtra("userHeaderUrl", mContact.getName());
                            } else {
                                intent.putExtra("custName",
                                        ContactUtils.getDisplayName(mContact));
                            }
                        } else {
                            if (!TextUtils.isEmpty(mConversation.getContactNickname())) {
                                intent.putExtra("custName", mConversation.getContactNickname());
                            } else if (!TextUtils.isEmpty(mConversation.getContactName())) {
                                intent.putExtra("custName", mConversation.getContactName());
                            } else {
                                intent.putExtra("custName", mConversation.getContactRemarksName());
                            }
                        }

                        intent.putExtra("userHeaderUrl",
                                mConversation.getContactPortraitUrl());
                    }
                    intent.putExtra("transferHeaderUrl",
                            mUserInfo == null ? "" : mUserInfo.userPhoto);
                    intent.setClass(PointChatActivity.this,
                            SessionRecordDetailActivity.class);
                    startActivity(intent);
                    // 统计
                    StatisticsProcessor.setCustomEvent(getString(R.string.app_name),
                            "点击所有历史聊天$@$value",
                            YunTaiCloudTraceConfig.chat_all_history_view);
                }
            });
        }
        mListView.setAdapter(mAdapter);
    }

    private void scrollMyListViewToBottom() {
        // Posted so the selection runs after the list has laid out its new rows.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                // 选择ListView 最后一个item ，然后显示在最底部。
                // setSelection(index) ,就是选择显示的意思。
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
    }

    /**
     * When isCurrentChat is true, the newest message is marked read, the unread badge is cleared
     * and the list scrolls to the bottom.
     */
    private void jumpToBottom(boolean isCurrentChat, boolean readMSG) {
        YunTaiLog.e("PointChatActivity",
                "fun#jumpToBottom: is Jump To Bottom : "+isCurrentChat);
        if (isCurrentChat) {
            mAdapter.setJudgeMsgIsRead(false);
            if (mMsgList.size() > 0) {
                mMsgList.get(mMsgList.size() - 1).setReadState(1);
            }
            unReadMsgNum = 0;
            changeUnReadMessageNum(unReadMsgNum);

            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mAdapter.getCount() - 1);
            mListView.setSelected(true);
            mListView.invalidate();
            listCurPos = 0;
        } else {
            // 未读的消息才增加未读数目
            if (!readMSG) {
                unReadMsgNum++;
                changeUnReadMessageNum(unReadMsgNum);
                if (listCurPos == 0) {
                    listCurPos = mListView.getLastVisiblePosition();
                }
            }
            mAdapter.notifyDataSetChanged();
            mListView.invalidate();
        }
    }

    public void saveDraftText() {
        String drafMsg = "";
        if (mInputMsgET != null) {
            if (mInputMsgET.getText() != null) {
                drafMsg = mInputMsgET.getText().toString().trim();
            }
            YunTaiLog.i("PointChatActivity",
                    "_fun#saveDraftText:mConversation.getDraftContent() = "
                            + mConversation.getDraftContent());
            // Drafts are saved only when a contact is loaded and the text differs from the stored
            // draft.
            if (mContact != null) {
                if (!drafMsg.equals(mConversation.getDraftContent())) {
                    YunTaiLog.i("PointChatActivity", "_fun#saveDraftText:drafMsg = "
                            + drafMsg);
                    SessionBean session2 = DBManager.querySession(this,
                            mConversation.getContactId(),
                            mConversation.getChannelId(),
                            mConversation.getChatType(),
                            mConversation.getAppCode());
                    // A conversation missing from the database is inserted with the draft and its
                    // time. Its contact info is added too when none is stored.
                    if (session2 == null) {
                        mConversation.setDraftContent(drafMsg);
                        mConversation.setDraftContentTime(DataUtils
                                .getStepMessageTime());
                        DBManager.insertSession(this, mConversation);
                        CustomInfo localCustomInfo = DBManager
                                .queryCustomInfo(this, mContact.getContactId());
                        if (localCustomInfo == null) {
                            CustomInfo ci = new CustomInfo();
                            ci.contactPortraitUrl = mContact.getPortraitUrl();
                            ci.contactId = mContact.getContactId();
                            ci.name = mContact.getName();
                            ci.contactNickname = mContact.getNickName();
                            ci.account = mContact.getAccount();
                            DBManager.insertCustomInfo(this, ci);
                        }

                    } else {
                        DBManager.updateSessionDraftMsg(this,
                                mConversation.getContactId(),
                                mConversation.getChannelId(),
                                mConversation.getChatType(), drafMsg);
                    }

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        YunTaiLog.i("PointChatActivity", "onBackPressed");
        // The keyboard is hidden and the draft saved before the activity finishes.
        hideKeyboard();
        saveDraftText();
        YunTaiLog.i("PointChatActivity", "from=" + from);
        finish();
        super.onBackPressed();

    }

    private void changeUnReadMessageNum(int unreadMsgNum) {
        YunTaiLog.i("PointChatActivity",
                "fun#changeUnReadMessageNum:num = "
                        +unreadMsgNum);
        // A count of zero or less hides the badge and stops the adapter from marking unread rows.
        if (unreadMsgNum <= 0) {
            // 去除未读消息
            mAdapter.setJudgeMsgIsRead(false);
            listCurPos = 0;
            mNewMsgNumTV.setText(0 + "");
            mNewMsgNumTV.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.setJudgeMsgIsRead(true);
            mNewMsgNumTV.setVisibility(View.VISIBLE);
            mNewMsgNumTV.setText(String.valueOf(unreadMsgNum));
        }
    }
    @Override
    public YunTaiUserInfo getUserInfo() {
        return super.getUserInfo();
    }

    /**
     * 控制界面底部的表情View、功能View以及软键盘的显示与隐藏
     */
    private void controlGifInputBottomView(boolean isShowGif, boolean isShowInput, boolean isShowToolsLayout) {
        // 根据传入的参数决定是否显示表情View
        if (isShowGif) {
            // Focus stays on the input while the soft keyboard is hidden, so the expression panel
            // takes the keyboard's place.
            mInputMsgET.requestFocus();
            mInputMethodMgr.hideSoftInputFromWindow(
                    mInputMsgET.getWindowToken(), 0);
            mExpressionBtn.setBackgroundResource(com.mivaro.fwplus.R.drawable.chat_keyboard);
            if (mGifExpressionView != null) {
                mGifExpressionView.showGifView();
            }
        } else {
            // 取消显示表情View
            if (mGifExpressionView != null) {
                mGifExpressionView.hideGifView();
            }
            mExpressionBtn.setBackgroundResource(com.mivaro.fwplus.R.drawable.chat_smile);
        }
        // 根据传入的参数决定是否显示功能View
        if (isShowToolsLayout) {
            mInputMsgET.requestFocus();
            mInputMethodMgr.hideSoftInputFromWindow(
                    mInputMsgET.getWindowToken(), 0);
            mMoreChatToolMgr.show();
            mToolsBtn.setBackgroundResource(com.mivaro.fwplus.R.drawable.chat_keyboard);
        } else {
            // 取消显示功能View
            mMoreChatToolMgr.dismiss();
            mToolsBtn.setBackgroundResource(com.mivaro.fwplus.R.drawable.btn_showbotview);
        }

        // When isShowInput is false, the keyboard is hidden even if neither panel is shown.
        if (!isShowInput) {
            mInputMethodMgr.hideSoftInputFromWindow(
                    mInputMsgET.getWindowToken(), 0);
        }
    }

}
