/*
 * Holds the shared chat-screen state: the current and previous ConversationEntity and the
 * signed-in YunTaiUserInfo. Its helpers edit an in-memory List<MsgEntity>, persist queue and draft
 * text through YunxinPreferenceUtil, and set up the list header. Preference keys combine the user
 * id, the conversation's channel id and a suffix, "queue" or "nosave", so a user id and a
 * conversation must be set before those helpers do anything. Values are stored as "value,time"
 * strings: reSaveQueueTime writes what getQueueInfo reads, and the saveEditDraftText overloads
 * write what getEditDraftText reads and then blanks.
 */
package com.mivaro.yunxin.fwchat.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.ui.adapter.ChatMsgViewAdapter;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.ImageURIBuilder;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.YunxinPreferenceUtil;

import java.util.Collections;
import java.util.List;

public class ChatStateModel {

	private static final String TAG = "ChatStateModel";

	/**
	 * Shared instance, created on the first getInstance call and returned on every later one.
	 */
	private static ChatStateModel instance;
	// 一次获取历史消息数据数量
	public static final int MSG_NUMBER = 30;
	/**
	 * Previous conversation; this class only stores and returns it, and none of its logic reads
	 * it.
	 */
	private ConversationEntity oldconversation = null;
	private ConversationEntity conversation = null;
	private YunTaiUserInfo userInfoEntity = null;
	/**
	 * Header inflated by listViewAddNoMsgTip and kept between calls, so the same view is reused
	 * while the Activity that inflated it is the one passed in.
	 */
	private View headerView;

	public void setOldconversation(ConversationEntity oldconversation) {
		this.oldconversation = oldconversation;
	}

	public ConversationEntity getOldconversation() {
		return oldconversation;
	}

	/**
	 * Starts with an empty conversation rather than null, so channel-id lookups work before
	 * setConversation is called, yielding whatever the empty entity holds.
	 */
	public ChatStateModel() {
		conversation = new ConversationEntity();
	}

	public ConversationEntity getConversation() {
		return conversation;
	}

	public void setConversation(ConversationEntity conversation) {
		this.conversation = conversation;
	}

	public YunTaiUserInfo getUserInfoEntity() {
		return userInfoEntity;
	}

	public void setUserInfoEntity(YunTaiUserInfo userInfoEntity) {
		this.userInfoEntity = userInfoEntity;
	}

	/**
	 * 获取chatstateModel的单例
	 * @return
	 */
	public static synchronized ChatStateModel getInstance() {
		// The method is synchronized on the class, so two threads calling it first at the same
		// time cannot each create an instance.
		if (instance == null) {
			instance = new ChatStateModel();
		}
		return instance;
	}

	/**
	 * 删除评价消息
	 * @param msglist
	 */
	public void deleteEvaluation(List<MsgEntity> msglist) {
		// Remembers the last entry of type "102" and removes it after the loop, because removing
		// inside a for-each over the list would throw ConcurrentModificationException; at most one
		// entry goes per call and a null list is ignored.
		if (msglist != null) {
			MsgEntity message = null;
			for (MsgEntity entity : msglist) {
				if ("102".equals(entity.getMsgType())) {
					message = entity;
				}
			}
			if (message != null) {
				msglist.remove(message);
			}
		}
	}

	/**
	 * Same pattern as deleteEvaluation for type "210": only the last match is removed after the
	 * loop, and a null list is ignored.
	 */
	public void clearQueueMsg(List<MsgEntity> mDataArrays) {
		if (mDataArrays != null) {
			MsgEntity msg = null;
			for (MsgEntity queue : mDataArrays) {
				if ("210".equals(queue.getMsgType())) {
					msg = queue;
				}
			}
			if (msg != null) {
				mDataArrays.remove(msg);
			}
		}
	}

	/**
	 * Stops at the first type "210" entry; unlike clearQueueMsg this needs a non-null list.
	 */
	public boolean haveQueueMsg(List<MsgEntity> mDataArrays) {
		boolean isHave = false;
		for (MsgEntity entity : mDataArrays) {
			if ("210".equals(entity.getMsgType())) {
				isHave = true;
				break;
			}
		}
		return isHave;
	}

	/**
	 * 获取新的排队信息
	 * @param that
	 */
	public String[] getQueueInfo(Activity that, Boolean isCache, List<MsgEntity> mDataArrays) {
		// Result is {rank, time} from the stored "rank,time" queue value, or null when there is no
		// user id, the stored value is empty, or it has fewer than two comma parts.
		String[] queueInfo = null;
		if (userInfoEntity != null
				&& !TextUtils.isEmpty(userInfoEntity.userID)) {
			String queue = YunxinPreferenceUtil.getQueueMsg(that,
					YunxinPreferenceUtil.getMsgKey(userInfoEntity.userID,
							conversation.getChannelId(), "queue"));
			YunTaiLog.i(TAG, "QueuePosition = " + queue);
			if (!"".equals(queue)) {
				String[] queueParts = queue.split(",");
				if (queueParts.length >= 2) {
					long queueTime = DataUtils.parseTimeToLong(queueParts[1]);
					// Outside cache mode the queue time is pushed just past the last list entry
					// and saved back: a parsed time of 1000 against a last message at 1500 gives
					// 1501, so the queue notice sorts after it. mDataArrays must be non-null when
					// isCache is false.
					if (!isCache && mDataArrays.size() > 0) {
						if (queueTime < mDataArrays.get(mDataArrays.size() - 1)
								.getMsgTime()) {
							queueTime = mDataArrays.get(mDataArrays.size() - 1)
									.getMsgTime() + 1;
							reSaveQueueTime(that, queueParts[0], queueTime);
						}
					}
					queueInfo = new String[] { queueParts[0], String.valueOf(queueTime) };
				}
			}
		}
		return queueInfo;
	}

	/**
	 * 加入新的排队信息,并加入到指定位置
	 * @param mDataArrays
	 * @param queueMsg
	 */
	public void resortQueueMsg(List<MsgEntity> mDataArrays, MsgEntity queueMsg) {
		// Finds the first entry with a time strictly later than queueMsg and inserts before it,
		// otherwise appends; equal times keep queueMsg after them. With times [10,20,30], 25 stops
		// at index 2 giving [10,20,25,30]; 40 runs off the end with msgpos 2 and is appended; an
		// empty list leaves msgpos at -1 and also appends.
		if (mDataArrays != null) {
			boolean isJumpQueue = false;
			int msgpos = -1;
			for (MsgEntity queue : mDataArrays) {
				msgpos = msgpos + 1;
				YunTaiLog.e(TAG, "message:" + (msgpos) + "-"
						+ queue.toString());
				if (queue.getMsgTime() > queueMsg.getMsgTime()) {
					isJumpQueue = true;
					break;
				}
			}
			if (-1 != msgpos) {
				// Reaching the last index without a later time means append; if the last entry
				// itself was later, the else branch inserts before it instead.
				if (msgpos == mDataArrays.size() - 1 && !isJumpQueue) {
					mDataArrays.add(queueMsg);
				} else {
					mDataArrays.add(msgpos, queueMsg);
				}
			} else {
				mDataArrays.add(queueMsg);
			}
		}
	}

	/**
	 * 获取商品的URl
	 * @param that
	 * @param sc
	 * @param pno
	 * @param mIsCStore
	 * @return
	 */
	public String getGoodsUrl(Context that, String sc, String pno,
			boolean mIsCStore) {
		String goodsUrl = ImageURIBuilder.getProdectLink(that, sc, pno,
				mIsCStore);
		return goodsUrl;
	}

	/**
	 * Rebuilds a link from the last two path segments through ImageURIBuilder.getProdectPCLink;
	 * input that does not fit is returned unchanged. For ".../product/12345.html" pn is "12345"
	 * with sc "" and isC false; for ".../abc/12345.html" sc is "abc" and isC true.
	 */
	public String getPCGoodsUrl(Context that, String goodsurl) {
		if (!TextUtils.isEmpty(goodsurl)) {
			String[] goodsurls = goodsurl.split("\\/");
			int l = goodsurls.length;
			if (l > 0) {
				YunTaiLog.e(TAG, "goodsurls[l - 1]:" + goodsurls[l - 1]);
				String[] pnoStrs = goodsurls[l - 1].split("\\.");
				// The last segment needs at least one dot, and pn is the text before its first
				// dot; split drops trailing empty strings, so a URL ending in "/" uses the segment
				// before that slash.
				if (pnoStrs.length > 1) {
					String pn = pnoStrs[0];
					// A single-segment input such as "12345.html" has no segment to check and is
					// returned as given.
					if (l > 1) {
						String checkStr = goodsurls[l - 2];
						String sc = "";
						Boolean isC = false;
						if ("product".equals(checkStr)) {
							isC = false;
							sc = "";
						} else {
							isC = true;
							sc = checkStr;
						}
						goodsurl = ImageURIBuilder.getProdectPCLink(that, sc,
								pn, isC);
					}

				}
			}

		}
		return goodsurl;

	}

	/**
	 * 清除相关
	 */
	public void clear() {
		// After this, any helper that calls conversation methods without a null check fails until
		// setConversation is called again.
		conversation = null;
	}

	public void ayncClearUnReadMsg(final Activity that) {
	}

	/**
	 * Builds a type "214" message from the current conversation but does not add it to any list.
	 * Its time of 0 places it, by time, before any message with a positive time. The header URL
	 * stays unset when the contact URL is empty or the literal text "null".
	 */
	public MsgEntity addWelcomeMessage(Context con, String sendto) {
		// 添加客服欢迎语句
		MsgEntity tipMsg = new MsgEntity();
		tipMsg.setMsgType("214");
		tipMsg.setMsgDirect(1);
		tipMsg.setMsgStatus(3);
		tipMsg.setChannelId(conversation.getChannelId());
		tipMsg.setFrom(conversation.getContactId());
		tipMsg.setTo(sendto);
		tipMsg.setChatId(conversation.getChatId());
		tipMsg.setMsgTime(0);
		if (!TextUtils.isEmpty(conversation.getContactUrl()) && !"null".equals(conversation.getContactUrl())) {
			tipMsg.setMsgHeaderUrl(conversation.getContactUrl());
		}
		return tipMsg;
	}
	/**
	 * 在最后加多一条本次访问结束信息
	 * @param con
	 * @param mDataArrays
	 */
	public void addConFinashMsg(Context con, List<MsgEntity> mDataArrays) {
		// The scan covers the whole list, so a type "215" message is appended only when none
		// exists; no time is set on the new entry.
		boolean isHave = false;
		for (MsgEntity entity : mDataArrays) {
			if ("215".equals(entity.getMsgType())) {
				isHave = true;
			}
		}
		if (!isHave) {
			MsgEntity tipMsg = new MsgEntity();
			tipMsg.setMsgType("215");
			tipMsg.setMsgDirect(1);
			tipMsg.setMsgStatus(3);
			tipMsg.setChannelId(conversation.getChannelId());
			tipMsg.setFrom(conversation.getContactId());
			tipMsg.setChatId(conversation.getChatId());
			mDataArrays.add(tipMsg);
		}
	}
	/**
	 * 列表数据全部设置为已读
	 * @param mDataArrays
	 */
	public void updateDataListToRead(List<MsgEntity> mDataArrays) {
		// Only read state 0 becomes 1, and any other value is left as it is; a null list throws.
		for (MsgEntity msgEntity : mDataArrays) {
			if (msgEntity.getReadState() == 0) {
				msgEntity.setReadState(1);
			}
		}

	}

	/**
	 * 保存文本草稿文本
	 * @param that
	 * @param mEditTextContent
	 */
	public void saveEditDraftText(Context that, EditText mEditTextContent,
			String isadd) {
		// Writes the trimmed text as "text,millis" under the "nosave" key. Blank text leaves any
		// stored draft untouched, unlike the Boolean overload, which clears it. A null literal as
		// the last argument would match both overloads and would not compile.
		if (mEditTextContent != null&&userInfoEntity!=null&&conversation!=null
				&&!TextUtils.isEmpty(userInfoEntity.userID)) {
			String drafMsg = mEditTextContent.getText().toString().trim();
			String key = YunxinPreferenceUtil.getMsgKey(
					userInfoEntity.userID, conversation.getChannelId(),
					"nosave");
			if (!TextUtils.isEmpty(drafMsg)) {
				YunxinPreferenceUtil.saveDraftMsg(that, key, drafMsg + ","
						+ DataUtils.getDateMillis());
			}
		}

	}

	/**
	 * 判断输入框内是否有草稿文本
	 * @param that
	 * @param mEditTextContent
	 * @return
	 */
	public Boolean chatHaveDraftText(Context that, EditText mEditTextContent) {
		// Looks only at the input box, not at stored drafts, and reports true only when the same
		// user and conversation the save methods need are present.
		boolean result = false;
		if (mEditTextContent != null&&userInfoEntity != null && conversation != null
				&& !TextUtils.isEmpty(userInfoEntity.userID)) {
			String drafMsg = mEditTextContent.getText().toString().trim();
			if (!TextUtils.isEmpty(drafMsg)) {
				result = true;
			}
		}
		return result;

	}
	/**
	 * 保存文本草稿文本
	 * isAdd 是否保存草稿变量
	 * @param that
	 * @param mEditTextContent
	 */
	public Boolean saveEditDraftText(Context that, EditText mEditTextContent,
			Boolean isAdd) {
		// Returns true when the box, user or conversation is missing. Otherwise it returns false
		// after saving a non-blank draft, or returns isAdd after a blank box clears the stored
		// draft.
		Boolean result = true;
		YunTaiLog.e(TAG, "isAdd= " + isAdd);
		if (mEditTextContent != null && userInfoEntity != null && conversation != null
				&& !TextUtils.isEmpty(userInfoEntity.userID)) {
			result = isAdd;
			String drafMsg = mEditTextContent.getText().toString().trim();
			String key = YunxinPreferenceUtil.getMsgKey(
					userInfoEntity.userID, conversation.getChannelId(),
					"nosave");
			if (!TextUtils.isEmpty(drafMsg)) {
				result = false;
				YunxinPreferenceUtil.saveDraftMsg(that, key, drafMsg + ","
						+ DataUtils.getDateMillis());
			} else {
				YunxinPreferenceUtil.clearMsg(that, key);
				String num = "0";
				if("0".equals(num)){
				}
			}
		}
		return result;

	}

	/**
	 * 获取草稿箱中的数据
	 * @param that
	 */
	public String getEditDraftText(Context that) {
		String text = "";
		if (userInfoEntity != null
				&& !TextUtils.isEmpty(userInfoEntity.userID)) {
			// conversation is not null-checked here, so it must be set before calling.
			String key = YunxinPreferenceUtil.getMsgKey(
					userInfoEntity.userID, conversation.getChannelId(),
					"nosave");
			String draftStr = YunxinPreferenceUtil.getDraftText(that, key);
			if ("".equals(draftStr)) {
				text = "";
			} else {
				// The split only checks that a comma is present; the text is cut at the last
				// comma, so "hi, there,123" yields "hi, there". The stored value is then replaced
				// by " ," plus the current millis, so a later call returns a single space.
				String[] draft = draftStr.split(",");
				if (draft.length < 2) {
					text = "";
				} else {
					// 读取并清除草稿箱
					YunxinPreferenceUtil.saveDraftMsg(that, key, " ,"
							+ DataUtils.getDateMillis());
					// 草稿内容本身可能含有逗号，只去掉最后的时间部分
					text = draftStr.substring(0, draftStr.lastIndexOf(","));
				}
			}

		}
		return text;
	}
	/**
	 * chatView退出时调用的方法
	 * @param that
	 * @param mEditTextContent
	 * @param isAdd
	 * @return
	 */
	public Boolean exitChatView(Context that, EditText mEditTextContent, Boolean isAdd){
		// Applies the same guard as saveEditDraftText(Boolean); when it fails, that method is
		// skipped and true is returned directly.
		if(mEditTextContent != null && userInfoEntity != null && conversation != null
				&& !TextUtils.isEmpty(userInfoEntity.userID)){
			return saveEditDraftText( that, mEditTextContent,isAdd);
		}
		return true;	
	}

	/**
	 * 
	 * 重新保存等待时间
	 * @param that
	 * @param rank
	 * @param queueTime
	 */
	public void reSaveQueueTime(Context that, String rank, long queueTime) {
		// Writes "rank,time" under the same "queue" key that getQueueInfo reads, so rank "5" with
		// time 1501 becomes "5,1501"; without a user id or conversation nothing is saved.
		if (userInfoEntity != null && conversation != null
				&& !TextUtils.isEmpty(userInfoEntity.userID)) {
			YunxinPreferenceUtil.saveQueueMsg(
					that,
					YunxinPreferenceUtil.getMsgKey(userInfoEntity.userID,
							conversation.getChannelId(), "queue"), rank + ","
							+ String.valueOf(queueTime));
		}
	}

	/**
	 * 列表是否显示没有信息的提醒
	 * @param that
	 * @param xListView
	 * @param mAdapter
	 * @return
	 */
	public Boolean listViewAddNoMsgTip(Activity that, XListView xListView,
			ChatMsgViewAdapter mAdapter) {
		// Acts only while the list has at most one header. The adapter is detached first and set
		// again afterwards, because before Android KitKat addHeaderView may only be called while
		// no adapter is set. Returns true when the header was installed.
		if (that != null && xListView != null && mAdapter != null
				&& xListView.getHeaderViewsCount() <= 1) {
			xListView.setAdapter(null);
			YunTaiLog.w(TAG, "#listViewAddNoMsgTip"+" ListView HeaderViews Count:"+xListView.getHeaderViewsCount());
			// A cached header from the same Activity is removed and then re-added, so it is never
			// attached twice; one inflated for another Activity is replaced by a fresh inflation.
			if(headerView!=null && headerView.getContext()==that){
				xListView.removeHeaderView(headerView);
			}else{
				LayoutInflater headerLayoutInflater = that.getLayoutInflater();
				headerView = headerLayoutInflater.inflate(R.layout.yt_chat_no_hismsg_tip_layout, null);
			}
			if(headerView!=null){
				TextView histip = (TextView) headerView.findViewById(R.id.tv_his_tip);
				histip.setVisibility(View.VISIBLE);
				// Added as a non-selectable header with no data object.
				xListView.addHeaderView(headerView, null, false);
			}
			xListView.setAdapter(mAdapter);
			return true;
		}
		return false;
	}

	/**
	 * 查询数据库信息
	 * @param that
	 * @param startIndex
	 * @return
	 */
	public List<MsgEntity> queryDBHistoryMsgByChannelId(Activity that,
			int startIndex) {
		// Logs a warning and goes no further when the Activity or conversation is null or the
		// channel id is empty.
		if (that != null && conversation != null) {
			if (TextUtils.isEmpty(conversation.getChannelId())) {
				YunTaiLog.w(TAG,
						"Query DBHistoryMsg ChannelId is null!");
			} else {
				YunTaiLog.e(TAG, "fun#getMsgDataList query DBHistoryMsg ChannelId:"
						+ conversation.getChannelId());
				List<MsgEntity> msgList = null;
				if(null != null){
					Collections.reverse(msgList);
				}
				// Header filling runs before the logo pass, which sets the "214" header URL a
				// second time from the same conversation.
				msgListAddUserHeader(msgList);
				updateChannelLogo(msgList);
			}
		} else {
			YunTaiLog.w(TAG, "conversation is null!");
		}
		return null;
	}

	/**
	 * Updates the list in place. Entries with direction 0 and type "100" or "101" get the user's
	 * photo when one is known, type "211" with empty content gets the contact name, and type "214"
	 * gets the contact URL. A non-null conversation is needed whenever either of the last two
	 * types is present.
	 */
	public void msgListAddUserHeader(List<MsgEntity> msgList) {
		if (msgList != null && msgList.size() > 0) {
			for (int i = 0; i < msgList.size(); i++) {
				YunTaiLog.e(TAG, "message:" + (i) + "-"
						+ msgList.get(i).toString());
				MsgEntity entity = msgList.get(i);
				if (entity.getMsgDirect() == 0
						&& ("100".equals(entity.getMsgType()) || "101"
								.equals(entity.getMsgType()))) {
					if(userInfoEntity!=null&&!TextUtils.isEmpty(userInfoEntity.userPhoto)){
						entity.setMsgHeaderUrl(userInfoEntity.userPhoto);
					}
				}

				// 如果是创建会话且msgcontent为空，则显示为技能组的名字
				if ("211".equals(entity
						.getMsgType())
						&& TextUtils.isEmpty(entity.getMsgContent())) {
					entity.setMsgContent(conversation.getContactName());
				}
				// 换成客服头像
				if ("214".equals(entity.getMsgType())) {
					entity.setMsgHeaderUrl(conversation.getContactUrl());
				}

			}
		}
	}

	/**
	 * Refreshes only the type "214" header URLs from the current conversation, the same step
	 * msgListAddUserHeader takes, without touching any other entry.
	 */
	public void updateChannelLogo(List<MsgEntity> msgList) {

		if (msgList != null && msgList.size() > 0) {
			for (int i = 0; i < msgList.size(); i++) {
				MsgEntity entity = msgList.get(i);
				if ("214".equals(entity.getMsgType())) {
					entity.setMsgHeaderUrl(conversation.getContactUrl());
				}
			}
		}
	}


	/**
	 * 初始化草稿箱里面的信息
	 * @param that
	 * @param mEditTextContent
	 * @return
	 */
	public Boolean setEditDraftText(Activity that, EditText mEditTextContent) {
		// Loading through getEditDraftText also blanks the stored copy, so a second call does not
		// restore the same text.
		if (mEditTextContent != null
				&& userInfoEntity != null
				&& !TextUtils.isEmpty(userInfoEntity.userID)) {
			String draftText = getEditDraftText(that);
			if (!TextUtils.isEmpty(draftText)) {
				mEditTextContent.setText(draftText);
				// The cursor goes to the trimmed length, which never exceeds the text length, so
				// the index is always valid; for " " it goes to 0.
				mEditTextContent.setSelection(draftText.trim().length());
				mEditTextContent.requestFocus();
				return true;
			}
		}
		return false;
	}
	/**
	 * 未读信息数量
	 * @param that
	 * @return
	 */
	public String unReadMessageNumber(Activity that) {
		return "0";

	}
	/**
	 * 是否有未读信息
	 * @param that
	 * @return
	 */
	public Boolean haveUnReadMessage(Activity that) {
		// True for any count string other than "0".
		if (!"0".equals(unReadMessageNumber(that))) {
			return true;
		}
		return false;
	}
	
}
