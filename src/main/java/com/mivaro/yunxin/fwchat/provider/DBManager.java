/*
 * Static data-access helpers that read and write the chat client's local tables through the
 * ContentResolver: messages, sessions (chat info), contacts and contact details, user records,
 * quick replies, pending-lookup sessions and read versions. Query methods turn Cursor rows into
 * MsgEntity, SessionBean, ChatInfoBean, ContactBean, CustomInfo, NoticeMsgModel and YunTaiUserInfo
 * objects, and the private getContentValues overloads turn those models back into ContentValues
 * for inserts and updates. The class keeps no state of its own, but several reads and writes take
 * the owning user from ChatService.getInstance().getUserInfo().userID, so that user has to be set
 * before they run. Most selections choose their key columns with isChannelIdEmpty: a real channel,
 * usually together with an app code, gives a four-column match, and otherwise only user and
 * contact are compared. existMessageByMsgId and insertMessageByDB bypass the provider and run SQL
 * directly on the database from YunTaiDatabaseHelper.
 */
package com.mivaro.yunxin.fwchat.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.CustomInfo;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.NoticeMsgModel;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyList;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyListData;
import com.mivaro.yunxin.fwchat.utils.ContactUtils;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理类
 */
public class DBManager {

    /**
     * Tag passed to every YunTaiLog call in this class, so all of its log lines can be filtered
     * together.
     */
    private static final String TAG = "DBManager";

    /**
     * Loads every chat-info row stored for userId, in the provider's default order, and copies
     * eleven columns into one new ChatInfoBean per row. A null context or a null cursor gives an
     * empty list rather than null. Draft time, visit count and the product fields are not read
     * here, so those bean fields keep their initial values.
     */
    public static ArrayList<ChatInfoBean> queryChatInfo(Context context, String userId) {
        ContentResolver cr;
        ArrayList<ChatInfoBean> chatInfoBeanList = new ArrayList<ChatInfoBean>();
        Cursor mCursor;
        if (context != null) {
            cr = context.getContentResolver();
            mCursor = cr.query(YunTaiDataInfo.ChatInfo.CONTENT_URI, null,
                    "yx_current_user_id=?", new String[]{userId}, null);
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    ChatInfoBean chatinfoBean = new ChatInfoBean();
                    String currentUserId = mCursor.getString(mCursor.getColumnIndex("yx_current_user_id"));
                    String contactId = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                    String channelId = mCursor.getString(mCursor.getColumnIndex("yx_channel_id"));
                    String chatID = mCursor.getString(mCursor.getColumnIndex("yx_chat_id"));
                    String appCode = mCursor.getString(mCursor.getColumnIndex("yx_app_code"));
                    String conatctType = mCursor.getString(mCursor.getColumnIndex("yx_contact_type"));
                    String contactRemarksName = mCursor.getString(mCursor.getColumnIndex("yx_contact_remarks_name"));
                    String visitArea = mCursor.getString(mCursor.getColumnIndex("yx_visit_area"));
                    String draftContent = mCursor.getString(mCursor.getColumnIndex("yx_draft_content"));
                    int contactIsTop = mCursor.getInt(mCursor.getColumnIndex("yx_contact_is_top"));
                    int chatState = mCursor.getInt(mCursor.getColumnIndex("yx_chat_state"));
                    chatinfoBean.currentUserId = currentUserId;
                    chatinfoBean.contactId = contactId;
                    chatinfoBean.channelId = channelId;
                    chatinfoBean.chatId = chatID;
                    chatinfoBean.appCode = appCode;
                    chatinfoBean.contactType = conatctType;
                    chatinfoBean.contactRemarksName = contactRemarksName;
                    chatinfoBean.visitArea = visitArea;
                    chatinfoBean.draftContent = draftContent;
                    chatinfoBean.contactIsTop = contactIsTop;
                    chatinfoBean.chatState = chatState;
                    chatInfoBeanList.add(chatinfoBean);
                }
            }
            // The cursor is closed after the loop, but there is no try/catch in this method, so an
            // exception from the query, getColumnIndex or a getter reaches the caller directly.
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return chatInfoBeanList;
    }


    /**
     * 查询当前msgId 是否存在本地库
     */
    public static boolean existMessageByMsgId(Context context, String msgId) {
        // A null or empty id is answered with false without touching the database, and a warning
        // is logged.
        if (TextUtils.isEmpty(msgId)) {
            YunTaiLog.w(TAG, "_fun#existMessageByMsgId:msgId is null");
            return false;
        }
        // Counts matching rows with raw SQL on the readable database from YunTaiDatabaseHelper
        // instead of going through the content provider used by most methods here. The match is on
        // message id alone, with no owner condition. Any exception is logged and treated as not
        // found, and the finally block closes the cursor on every path, including the early return
        // of true.
        String sql = "select  count(*) from sn_message where yx_msg_id = ?";
        Cursor cursor = null;
        try {
            SQLiteDatabase sd = YunTaiDatabaseHelper.getInstance(context).getReadableDatabase();
            // The id is bound to the placeholder instead of being concatenated, so quote
            // characters in an id cannot change the statement.
            cursor = sd.rawQuery(sql, new String[]{msgId});
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#existMessageByMsgId:occurred exception" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 查询Message by messageID
     */
    public static MsgEntity queryMessageById(Context context, String msgId) {
        // Looks up one message by id through the provider and maps the first matching row to a
        // MsgEntity; later rows with the same id are ignored. Returns null for a null context, an
        // empty id, no match, or any exception raised while reading the row.
        YunTaiLog.i(TAG, "_fun#queryMessageById: msgId = " + msgId);
        MsgEntity msgEntity;
        if (context != null) {
            Cursor mCursor = null;
            try {
                // The empty check is inside the try, but the cursor is still null at that point,
                // so returning early leaves nothing to close.
                if (TextUtils.isEmpty(msgId)) {
                    return null;
                }
                ContentResolver cr = context.getContentResolver();
                mCursor = cr.query(YunTaiDataInfo.Message.CONTENT_URI, null,
                        "yx_msg_id=? ", new String[]{msgId}, null);

                if (mCursor != null && mCursor.moveToNext()) {
                    msgEntity = new MsgEntity();

                    int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                    String currentUserId = mCursor.getString(mCursor.getColumnIndex("yx_current_user_id"));
                    String msg_content = mCursor.getString(mCursor.getColumnIndex("yx_msg_content"));
                    String msg_content1 = mCursor.getString(mCursor.getColumnIndex("yx_file_url"));
                    String contactId = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                    String msg_chanel_id = mCursor.getString(mCursor.getColumnIndex("yx_channel_id"));
                    String msg_id = mCursor.getString(mCursor.getColumnIndex("yx_msg_id"));
                    String msg_type = mCursor.getString(mCursor.getColumnIndex("yx_msg_type"));
                    int msg_read_state = mCursor.getInt(mCursor.getColumnIndex("yx_msg_read_state"));
                    int direct = mCursor.getInt(mCursor.getColumnIndex("yx_msg_direction"));
                    int status = mCursor.getInt(mCursor.getColumnIndex("yx_msg_send_state"));
                    // From and to are filled from the owner and contact columns, the same columns
                    // already stored as current user id and contact number; no separate sender or
                    // receiver column is read.
                    String msg_from = mCursor.getString(mCursor.getColumnIndex("yx_current_user_id"));
                    String msg_to = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                    String msg_time = mCursor.getString(mCursor.getColumnIndex("yx_msg_time"));
                    long msgVersion = mCursor.getLong(mCursor.getColumnIndex("yx_msg_version"));
                    String chatType = mCursor.getString(mCursor.getColumnIndex("yx_msg_chat_type"));
                    String appCode = mCursor.getString(mCursor.getColumnIndex("yx_app_code"));
                    String chatId = mCursor.getString(mCursor.getColumnIndex("yx_chat_id"));
                    int isShowTip = mCursor.getInt(mCursor.getColumnIndex("yx_msg_is_show_tip"));
                    String showTip = mCursor.getString(mCursor.getColumnIndex("yx_msg_show_tip"));

                    msgEntity.setId(id);
                    msgEntity.setCurrentUserId(currentUserId);
                    msgEntity.setMsgContent(msg_content);
                    msgEntity.setMsgContent1(msg_content1);
                    msgEntity.setContactNo(contactId);
                    msgEntity.setChannelId(msg_chanel_id);
                    msgEntity.setMsgId(msg_id);
                    msgEntity.setMsgType(msg_type);
                    msgEntity.setReadState(msg_read_state);
                    msgEntity.setMsgDirect(direct);
                    msgEntity.setMsgStatus(status);
                    msgEntity.setFrom(msg_from);
                    msgEntity.setTo(msg_to);

                    // yx_msg_time is read as a string and parsed here. A stored "12345" becomes
                    // 12345L, while a null or non-numeric value throws NumberFormatException,
                    // which the catch below logs before closing the cursor and returning null.
                    msgEntity.setMsgTime(Long.parseLong(msg_time));

                    msgEntity.setMsgVersion(msgVersion);
                    msgEntity.setChatType(chatType);
                    msgEntity.setAppCode(appCode);
                    msgEntity.setChatId(chatId);
                    msgEntity.setIsShowTip(isShowTip);
                    msgEntity.setShowTip(showTip);
                    // Closed here because this return skips the close calls further down.
                    mCursor.close();
                    return msgEntity;
                }
                if (mCursor != null) {
                    mCursor.close();
                }
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#queryMessageById:occurred exception" + e);
                if (mCursor != null) {
                    mCursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 查询消息
     *
     * @return 消息列表
     */
    public static List<MsgEntity> queryMessage(Context context, int startIndex, int max, String contatcNo, String channelId, String appCode) {

        // Pages through one conversation's messages, newest first. max and startIndex are appended
        // to the sort clause as "limit max offset startIndex": for max 20 and startIndex 40 the
        // provider receives "yx_msg_time desc limit 20 offset 40", which yields the 41st to 60th
        // newest rows. The owner bound in both branches is the ChatService user, not an argument.
        YunTaiLog.i(TAG, "_fun#queryMessage: contatcId = " + contatcNo + ",channelId = " + channelId + ",startIndex=" + startIndex + ",max = " + max);
        List<MsgEntity> msgEntityList = new ArrayList<MsgEntity>();
        if (context != null) {
            Cursor mCursor;
            try {
                ContentResolver cr = context.getContentResolver();
                // With no usable channel (null, empty or "-1") the match is owner plus contact
                // only, spanning every channel and app code; otherwise channel and appCode must
                // match too. appCode is ignored in the first branch even when the caller passes
                // one.
                if (isChannelIdEmpty(channelId)) {
                    mCursor = cr.query(YunTaiDataInfo.Message.CONTENT_URI, null,
                            "yx_current_user_id=? and yx_contact_id=? "
                            , new String[]{ChatService.getInstance().getUserInfo().userID, contatcNo}, "yx_msg_time desc limit " + max + " offset " + startIndex);
                } else {
                    mCursor = cr.query(YunTaiDataInfo.Message.CONTENT_URI, null,
                            "yx_current_user_id=? and yx_contact_id=? and yx_channel_id=? and yx_app_code=? "
                            , new String[]{ChatService.getInstance().getUserInfo().userID, contatcNo, channelId, appCode}, "yx_msg_time desc limit " + max + " offset " + startIndex);
                }
                // A null cursor leaves the list empty and skips straight to the return.
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        MsgEntity msgEntity = new MsgEntity();

                        int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                        String currentUserId = mCursor.getString(mCursor.getColumnIndex("yx_current_user_id"));
                        String msg_content = mCursor.getString(mCursor.getColumnIndex("yx_msg_content"));
                        String msg_content1 = mCursor.getString(mCursor.getColumnIndex("yx_file_url"));
                        String contactId = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                        String msg_chanel_id = mCursor.getString(mCursor.getColumnIndex("yx_channel_id"));
                        String msg_id = mCursor.getString(mCursor.getColumnIndex("yx_msg_id"));
                        String msg_type = mCursor.getString(mCursor.getColumnIndex("yx_msg_type"));
                        int msg_read_state = mCursor.getInt(mCursor.getColumnIndex("yx_msg_read_state"));
                        int direct = mCursor.getInt(mCursor.getColumnIndex("yx_msg_direction"));
                        int status = mCursor.getInt(mCursor.getColumnIndex("yx_msg_send_state"));
                        String msg_from = mCursor.getString(mCursor.getColumnIndex("yx_current_user_id"));
                        String msg_to = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                        String msg_time = mCursor.getString(mCursor.getColumnIndex("yx_msg_time"));
                        long msgVersion = mCursor.getLong(mCursor.getColumnIndex("yx_msg_version"));
                        String chatType = mCursor.getString(mCursor.getColumnIndex("yx_msg_chat_type"));
                        String appCode1 = mCursor.getString(mCursor.getColumnIndex("yx_app_code"));
                        String chatId = mCursor.getString(mCursor.getColumnIndex("yx_chat_id"));
                        // Unlike queryMessageById, this reader also copies yx_msg_read_flag into
                        // the entity.
                        int msgReadFlag = mCursor.getInt(mCursor.getColumnIndex("yx_msg_read_flag"));
                        int isShowTip = mCursor.getInt(mCursor.getColumnIndex("yx_msg_is_show_tip"));
                        String showTip = mCursor.getString(mCursor.getColumnIndex("yx_msg_show_tip"));

                        msgEntity.setId(id);
                        msgEntity.setCurrentUserId(currentUserId);
                        msgEntity.setMsgContent(msg_content);
                        msgEntity.setMsgContent1(msg_content1);
                        msgEntity.setContactNo(contactId);
                        msgEntity.setChannelId(msg_chanel_id);
                        msgEntity.setMsgId(msg_id);
                        msgEntity.setMsgType(msg_type);
                        msgEntity.setReadState(msg_read_state);
                        msgEntity.setMsgDirect(direct);
                        msgEntity.setMsgStatus(status);
                        msgEntity.setFrom(msg_from);
                        msgEntity.setTo(msg_to);

                        // A null or non-numeric time throws here and jumps to the catch, which
                        // ends the scan and returns whatever entities were already added to the
                        // list.
                        msgEntity.setMsgTime(Long.parseLong(msg_time));

                        msgEntity.setMsgVersion(msgVersion);

                        msgEntity.setChatType(chatType);
                        msgEntity.setAppCode(appCode1);
                        msgEntity.setChatId(chatId);
                        msgEntity.setReadFlag(msgReadFlag);
                        msgEntity.setIsShowTip(isShowTip);
                        msgEntity.setShowTip(showTip);

                        // A row is kept only with a non-empty type and at least one of text
                        // content or file URL. For example type "101" with empty content but a
                        // file URL is kept, while any row with an empty type is dropped, so the
                        // returned list can be shorter than max even when more rows exist.
                        if (!TextUtils.isEmpty(msgEntity.getMsgType()) && (!TextUtils.isEmpty(msgEntity.getMsgContent()) || !TextUtils.isEmpty(msgEntity.getMsgContent1()))) {
                            YunTaiLog.i(TAG, "msgEntity=" + msgEntity);
                            msgEntityList.add(msgEntity);
                        }
                    }
                }
                if (mCursor != null) {
                    mCursor.close();
                }
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#queryMessage:occurred exception" + e);
            }
        }
        // Never null: a null context, no rows or an early failure all give an empty or partial
        // list.
        return msgEntityList;
    }

    /**
     * 根据chatId和消息类型查询消息
     *
     * @param chatId  会话ID
     * @param msgType 消息类型
     * @return 消息列表
     */
    public static List<MsgEntity> queryMessageByChatId(Context context, String chatId, String msgType) {
        // Collects every message with the given type in the given chat id, newest first, with no
        // owner condition and no row limit. Rows are mapped like queryMessage but without the read
        // flag or tip fields, and the same type-and-content filter decides which entities are
        // kept. A null context or an exception returns the list built so far.
        List<MsgEntity> msgEntityList = new ArrayList<MsgEntity>();
        if (context != null) {
            Cursor mCursor;
            try {
                ContentResolver cr = context.getContentResolver();
                // The argument array is ordered type then chat id to follow the placeholders in
                // the selection; reordering one without the other would compare each value against
                // the wrong column.
                mCursor = cr.query(YunTaiDataInfo.Message.CONTENT_URI, null,
                        "yx_msg_type=? and yx_chat_id=? "
                        , new String[]{msgType, chatId}, "yx_msg_time desc");
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        MsgEntity msgEntity = new MsgEntity();
                        int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                        String currentUserId = mCursor.getString(mCursor.getColumnIndex("yx_current_user_id"));
                        String msg_content = mCursor.getString(mCursor.getColumnIndex("yx_msg_content"));
                        String msg_content1 = mCursor.getString(mCursor.getColumnIndex("yx_file_url"));
                        String contactId = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                        String msg_chanel_id = mCursor.getString(mCursor.getColumnIndex("yx_channel_id"));
                        String msg_id = mCursor.getString(mCursor.getColumnIndex("yx_msg_id"));
                        String msg_type = mCursor.getString(mCursor.getColumnIndex("yx_msg_type"));
                        int msg_read_state = mCursor.getInt(mCursor.getColumnIndex("yx_msg_read_state"));
                        int direct = mCursor.getInt(mCursor.getColumnIndex("yx_msg_direction"));
                        int status = mCursor.getInt(mCursor.getColumnIndex("yx_msg_send_state"));
                        String msg_from = mCursor.getString(mCursor.getColumnIndex("yx_current_user_id"));
                        String msg_to = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                        String msg_time = mCursor.getString(mCursor.getColumnIndex("yx_msg_time"));
                        long msgVersion = mCursor.getLong(mCursor.getColumnIndex("yx_msg_version"));
                        String chatType = mCursor.getString(mCursor.getColumnIndex("yx_msg_chat_type"));
                        String appCode1 = mCursor.getString(mCursor.getColumnIndex("yx_app_code"));
                        String chatId1 = mCursor.getString(mCursor.getColumnIndex("yx_chat_id"));

                        msgEntity.setId(id);
                        msgEntity.setCurrentUserId(currentUserId);
                        msgEntity.setMsgContent(msg_content);
                        msgEntity.setMsgContent1(msg_content1);
                        msgEntity.setContactNo(contactId);
                        msgEntity.setChannelId(msg_chanel_id);
                        msgEntity.setMsgId(msg_id);
                        msgEntity.setMsgType(msg_type);
                        msgEntity.setReadState(msg_read_state);
                        msgEntity.setMsgDirect(direct);
                        msgEntity.setMsgStatus(status);
                        msgEntity.setFrom(msg_from);
                        msgEntity.setTo(msg_to);
                        msgEntity.setMsgTime(Long.parseLong(msg_time));
                        msgEntity.setMsgVersion(msgVersion);
                        msgEntity.setChatType(chatType);
                        msgEntity.setAppCode(appCode1);
                        msgEntity.setChatId(chatId1);

                        if (!TextUtils.isEmpty(msgEntity.getMsgType()) && (!TextUtils.isEmpty(msgEntity.getMsgContent()) || !TextUtils.isEmpty(msgEntity.getMsgContent1()))) {
                            YunTaiLog.i(TAG, "msgEntity=" + msgEntity);
                            msgEntityList.add(msgEntity);
                        }
                    }
                }
                if (mCursor != null) {
                    mCursor.close();
                }
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#queryMessage:occurred exception" + e);
            }
        }
        return msgEntityList;
    }

    /**
     * 使用sql 插入文本消息
     */
    public static void insertMessageByDB(Context context, MsgEntity msg) {
        // Inserts one message with a hand-built INSERT on the writable database from
        // YunTaiDatabaseHelper rather than the provider. Thirteen columns are listed and thirteen
        // placeholders follow, so the column list and the bind array must be changed together.
        // Version, chat type and tip columns are not written on this path, unlike insertMessage.
        YunTaiLog.i(TAG, "_fun#insertMessage:entity = " + msg);
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("insert into ").append("sn_message").append("(")
                    .append("yx_current_user_id").append(",")
                    .append("yx_contact_id").append(",")
                    .append("yx_channel_id").append(",")
                    .append("yx_chat_id").append(",")
                    .append("yx_msg_id").append(",")
                    .append("yx_msg_content").append(",")
                    .append("yx_msg_type").append(",")
                    .append("yx_msg_send_state").append(",")
                    .append("yx_msg_time").append(",")
                    .append("yx_msg_read_state").append(",")
                    .append("yx_msg_direction").append(",")
                    .append("yx_file_url").append(",")
                    .append("yx_app_code").append(")")
                    .append("values(?,?,?,?,?,?,?,?,?,?,?,?,?)");
            YunTaiLog.i(TAG, "insert sql = " + sql.toString());
            SQLiteDatabase sd = YunTaiDatabaseHelper.getInstance(context).getWritableDatabase();
            // Bind values follow the column order above: owner from ChatService, contact, channel,
            // chat id, message id, content, type, send state, time, read state, direction, file
            // URL and app code. Any failure, including an unset ChatService user, is logged and
            // swallowed.
            sd.execSQL(sql.toString(), new Object[]{ChatService.getInstance().getUserInfo().userID, msg.getContactNo(),
                    msg.getChannelId(), msg.getChatId(), msg.getMsgId(), msg.getMsgContent(), msg.getMsgType(), msg.getMsgStatus(),
                    msg.getMsgTime(), msg.getReadState(), msg.getMsgDirect(), msg.getMsgContent1(), msg.getAppCode()});
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#insertMessage:occurred exception" + e);
        }

    }

    /**
     * 保存消息
     */
    public static void insertMessage(Context context, MsgEntity entity) {
        ContentResolver cr;
        if (context != null && entity != null) {
            // Writes one message through the provider with seventeen columns, the owner taken from
            // ChatService rather than from the entity. This log line calls ChatService before the
            // try starts, so an unset user throws out of the method here instead of reaching the
            // catch.
            YunTaiLog.i(TAG, "_fun#:entity=" + entity + ",user=" + ChatService.getInstance().getUserInfo().userID);
            if (context != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("yx_current_user_id", ChatService.getInstance().getUserInfo().userID);
                    values.put("yx_contact_id", entity.getContactNo());
                    // An empty or null channel is stored as "" so the column never holds NULL,
                    // which an "=?" selection can never match.
                    values.put("yx_channel_id", TextUtils.isEmpty(entity.getChannelId()) ? "" : entity.getChannelId());
                    values.put("yx_chat_id", entity.getChatId());
                    values.put("yx_msg_id", entity.getMsgId());
                    values.put("yx_msg_content", entity.getMsgContent());
                    values.put("yx_msg_type", entity.getMsgType());
                    values.put("yx_msg_send_state", entity.getMsgStatus());
                    values.put("yx_msg_time", entity.getMsgTime());
                    values.put("yx_msg_read_state", entity.getReadState());
                    values.put("yx_msg_direction", entity.getMsgDirect());
                    values.put("yx_file_url", entity.getMsgContent1());
                    values.put("yx_app_code", entity.getAppCode());
                    values.put("yx_msg_version", entity.getMsgVersion());
                    values.put("yx_msg_chat_type", entity.getChatType());
                    values.put("yx_msg_is_show_tip", entity.getIsShowTip());
                    values.put("yx_msg_show_tip", entity.getShowTip());
                    cr = context.getContentResolver();
                    cr.insert(YunTaiDataInfo.Message.CONTENT_URI, values);
                } catch (Exception e) {
                    YunTaiLog.e(TAG, "_fun#insertMessage:occurred exception" + e);
                }
            }
        }
    }

    /**
     * 根据消息id删除消息
     */
    public static void deleteMessageByMsgId(Context context, String msgId) {
        // Deletes only the signed-in user's copy of one message: both the ChatService user id and
        // the message id must match, so the same id stored under another owner is kept. Failures
        // are logged, not thrown.
        YunTaiLog.i(TAG, "_fun#deleteMessageByMsgId:msgId = " + msgId);
        ContentResolver cr;
        if (context != null) {
            try {
                cr = context.getContentResolver();
                cr.delete(YunTaiDataInfo.Message.CONTENT_URI,
                        "yx_current_user_id =? and yx_msg_id =? ",
                        new String[]{ChatService.getInstance().getUserInfo().userID, msgId});
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#deleteMessageByMsgId:occurred exception" + e);
            }
        }
    }

    /**
     * 查询未读的消息列表
     *
     * @return 消息列表
     */
    public static List<MsgEntity> queryUnreadMessage(Context context, String userId) {
        // Returns one lightweight MsgEntity per unread row (read state "0") of userId, newest
        // first, carrying only contact, channel, app code and chat type. Entries are not merged,
        // so three unread rows from one contact give three entries.
        YunTaiLog.i(TAG, "_fun#queryUnreadMessage: currentUserId = " + userId);
        List<MsgEntity> msgEntityList = new ArrayList<MsgEntity>();
        if (context != null) {
            Cursor mCursor;
            try {
                ContentResolver cr = context.getContentResolver();
                // Only these four columns are projected; every other entity field stays at its
                // initial value.
                String[] columns = new String[]{
                        "yx_contact_id",
                        "yx_channel_id",
                        "yx_app_code",
                        "yx_msg_chat_type",
                };
                // The newest-first sort means the first entries belong to the most recent unread
                // messages.
                mCursor = cr.query(YunTaiDataInfo.Message.CONTENT_URI, columns,
                        "yx_current_user_id=?  and yx_msg_read_state=? "
                        , new String[]{userId, "0"}, "yx_msg_time desc ");
                int index_contactId = mCursor.getColumnIndex("yx_contact_id");
                int index_channelId = mCursor.getColumnIndex("yx_channel_id");
                int index_appCode = mCursor.getColumnIndex("yx_app_code");
                int index_msgChatType = mCursor.getColumnIndex("yx_msg_chat_type");

                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        MsgEntity msgEntity = new MsgEntity();
                        msgEntity.setCurrentUserId(userId);
                        msgEntity.setContactNo(mCursor.getString(index_contactId));
                        msgEntity.setChannelId(mCursor.getString(index_channelId));
                        msgEntity.setChatType(mCursor.getString(index_msgChatType));
                        msgEntity.setAppCode(mCursor.getString(index_appCode));
                        // An empty chat type is reported as "1", so every returned entry has a
                        // type; rows without a contact id are then dropped.
                        if (TextUtils.isEmpty((msgEntity.getChatType()))) {
                            msgEntity.setChatType("1");
                        }
                        if (!TextUtils.isEmpty(msgEntity.getContactNo())) {
                            msgEntityList.add(msgEntity);
                        }
                    }
                }
                if (mCursor != null) {
                    mCursor.close();
                }
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#queryUnreadMessage:occurred exception" + e);
            }
        }
        return msgEntityList;
    }

    /**
     * 获取未读消息的条数
     *
     * @return 未读消息条数
     */
    public static int getUnreadMessageCount(Context context) {
        // Counts the signed-in user's unread rows (read state "0") whose contact id is real: the
        // empty string, the literal text "null" and SQL NULL are all excluded. The number comes
        // from Cursor.getCount on an all-column query; a null context, a null cursor or an
        // exception gives 0.
        YunTaiLog.i(TAG, "_fun#getUnreadMessageCount");
        ContentResolver cr;
        Cursor mCursor;
        if (context != null) {
            try {
                cr = context.getContentResolver();
                mCursor = cr.query(YunTaiDataInfo.Message.CONTENT_URI, null,
                        "yx_current_user_id=? and yx_msg_read_state=? and yx_contact_id <> '' and yx_contact_id <> 'null' and yx_contact_id IS NOT NULL "
                        , new String[]{ChatService.getInstance().getUserInfo().userID, "0"}, null);
                if (mCursor != null) {
                    int count = mCursor.getCount();
                    mCursor.close();
                    return count;
                }
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#getUnreadMessageCount:occurred exception" + e);
            }
        }
        return 0;
    }


    /**
     * 更新未读的消息
     *
     * @param curUserId   当前用户id
     * @param contactId   聊天窗
     * @param valueReader 要修改的值
     */
    public static void updateMessage(Context context, String curUserId, String contactId,
                                     ContentValues valueReader) {
        // Applies valueReader to every message of curUserId with contactId, in any channel or app
        // code; the caller chooses which columns change, for example the read state. Exceptions
        // are logged and dropped.
        YunTaiLog.i(TAG, "_fun#updateMessage:curUserId = " + curUserId + ",contactId=" + contactId + ",values=" + valueReader);
        ContentResolver cr;
        if (context != null) {
            try {
                cr = context.getContentResolver();
                cr.update(YunTaiDataInfo.Message.CONTENT_URI, valueReader,
                        "yx_current_user_id =? and yx_contact_id =? ",
                        new String[]{curUserId, contactId});
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#updateMessage:occurred exception" + e);
            }
        }

    }

    /**
     * 更新未读的消息
     *
     * @param curUserId   当前用户id
     * @param contactId   聊天窗
     * @param valueReader 要修改的值
     */
    public static void updateMessage(Context context, String curUserId, String contactId, String channelId, String appCode,
                                     ContentValues valueReader) {
        // Narrower form of the update above: channel and app code must also match exactly, with no
        // "-1" or empty-channel fallback, so the caller has to pass the values stored with the
        // messages.
        YunTaiLog.i(TAG, "_fun#updateMessage:curUserId = " + curUserId + ",contactId=" + contactId + ",channelId=" + channelId + ",appCode=" + appCode + ",values=" + valueReader);
        ContentResolver cr;
        if (context != null) {
            try {
                cr = context.getContentResolver();
                cr.update(YunTaiDataInfo.Message.CONTENT_URI, valueReader,
                        "yx_current_user_id =? and yx_contact_id =? and yx_channel_id=? and yx_app_code=? ",
                        new String[]{curUserId, contactId, channelId, appCode});
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#updateMessage:occurred exception" + e);
            }
        }
    }


    /**
     * 判断 channelid是否为空或-1
     */
    private static boolean isChannelIdEmpty(String channelId) {
        // Treats null, "" and "-1" as no channel. For example "-1" returns true, while "0" and " "
        // return false, because only TextUtils.isEmpty and the exact text "-1" are tested.
        return TextUtils.isEmpty(channelId) || "-1".equals(channelId);
    }

    /**
     * 删除相应联系人指定类型的消息
     */
    public static void deleteMessageByMsgType(Context context, String userId, String channelId, String contactNo, String appCode, String msgType) {
        // Removes messages of one type for an exact user, channel, contact and app code
        // combination. The channel is not passed through isChannelIdEmpty, so "-1" is matched
        // literally against the stored value.
        YunTaiLog.i(TAG, "_fun#deleteMessageByMsgType:userId = " + userId + ",channelId = " + channelId + ",appCode = " + appCode + ",msgType = " + msgType);
        ContentResolver cr;
        if (context != null) {
            try {
                cr = context.getContentResolver();
                cr.delete(YunTaiDataInfo.Message.CONTENT_URI,
                        "yx_current_user_id =? and yx_channel_id = ? and yx_contact_id =? and yx_app_code=? and yx_msg_type =? ",
                        new String[]{userId, channelId, contactNo, appCode, msgType});
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#deleteMessageByMsgType:occurred exception" + e);
            }
        }
    }


    /**
     * 查询相应的Session 对象
     */
    public static SessionBean querySession(Context context, String contactNo, String channelId, String chatType, String appCode) {
        // Finds the chat-info row for a contact and contact type, adding channel and app code to
        // the match only when a real channel is given. The loop visits every match and overwrites
        // sessionBean each time, so with duplicates the last row wins; no match returns null.
        YunTaiLog.i(TAG, "_fun#querySession:contactId=" + contactNo + ",channelId=" + channelId + ",chatType=" + chatType);
        SessionBean sessionBean = null;
        ContentResolver cr;
        Cursor mCursor;
        if (context != null) {
            try {
                cr = context.getContentResolver();
                if (isChannelIdEmpty(channelId)) {
                    mCursor = cr.query(YunTaiDataInfo.ChatInfo.CONTENT_URI, null,
                            "yx_current_user_id =? and yx_contact_id =? and yx_contact_type=? ",
                            new String[]{ChatService.getInstance().getUserInfo().userID, contactNo, chatType},
                            null);
                } else {
                    mCursor = cr.query(YunTaiDataInfo.ChatInfo.CONTENT_URI, null,
                            "yx_current_user_id =? and yx_contact_id =? and yx_channel_id=? and yx_app_code=? and yx_contact_type=? ",
                            new String[]{ChatService.getInstance().getUserInfo().userID, contactNo, channelId, appCode, chatType},
                            null);
                }

                // A null cursor makes moveToNext throw; the catch then logs and returns null, the
                // same result as no match.
                while (mCursor.moveToNext()) {
                    sessionBean = new SessionBean();
                    String currentUserId = mCursor.getString(mCursor.getColumnIndex("yx_current_user_id"));
                    String msg_chanel_id = mCursor.getString(mCursor.getColumnIndex("yx_channel_id"));
                    String chatID = mCursor.getString(mCursor.getColumnIndex("yx_chat_id"));
                    String contactId = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                    String conatctType = mCursor.getString(mCursor.getColumnIndex("yx_contact_type"));
                    String contactRemarkName = mCursor.getString(mCursor.getColumnIndex("yx_contact_remarks_name"));

                    String draftContent = mCursor.getString(mCursor.getColumnIndex("yx_draft_content"));
                    long draftTime = mCursor.getLong(mCursor.getColumnIndex("yx_draft_time"));
                    int contactIsTop = mCursor.getInt(mCursor.getColumnIndex("yx_contact_is_top"));
                    int chatState = mCursor.getInt(mCursor.getColumnIndex("yx_chat_state"));
                    sessionBean.setCurrentUserId(currentUserId);
                    sessionBean.setChannelId(msg_chanel_id);
                    sessionBean.setContactId(contactId);
                    sessionBean.setChatId(chatID);
                    // The app code is set from the argument, not read from the row, so in the
                    // no-channel branch it can be null even when the stored row has one.
                    sessionBean.setAppCode(appCode);
                    sessionBean.setChatType(conatctType);
                    sessionBean.setContactRemarksName(contactRemarkName);
                    sessionBean.setDraftContent(draftContent);
                    sessionBean.setDraftContentTime(draftTime);
                    // Any non-zero stored value counts as pinned; updateSession and insertSession
                    // write "1" or "0".
                    sessionBean.setTop(contactIsTop != 0);
                    sessionBean.setChatState(chatState);

                    // Both contact name and nickname are filled from the remarks name, since
                    // nothing else read from this row supplies them.
                    sessionBean.setContactName(contactRemarkName);
                    sessionBean.setContactNickname(contactRemarkName);

                }
                if (mCursor != null)
                    mCursor.close();
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#querySession:occurred exception " + e);
                sessionBean = null;
            }
        }
        return sessionBean;
    }

    /**
     * 更新相应的Session对象
     */
    public static void updateSession(Context context, SessionBean entity) {
        // Rewrites six editable columns of one chat-info row located by owner, contact, channel,
        // type and app code, all taken from the entity. The draft time is not written here. A null
        // entity throws inside the try and is only logged.
        YunTaiLog.i(TAG, "_fun#updateSession:entity=" + entity);
        try {
            ContentResolver cr;
            if (context != null) {
                cr = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put("yx_chat_id", entity.getChatId());
                values.put("yx_app_code", entity.getAppCode());
                values.put("yx_contact_remarks_name", entity.getContactRemarksName());
                values.put("yx_draft_content", entity.getDraftContent());
                // The pinned flag is stored as the text "1" or "0"; readers treat any non-zero
                // value as pinned.
                values.put("yx_contact_is_top", entity.isTop() ? "1" : "0");
                values.put("yx_chat_state", entity.getChatState());
                cr.update(YunTaiDataInfo.ChatInfo.CONTENT_URI, values,
                        "yx_current_user_id =? and yx_contact_id =? and yx_channel_id=? and yx_contact_type=? and yx_app_code=? ",
                        new String[]{entity.getCurrentUserId(), entity.getContactId(), entity.getChannelId(), entity.getChatType(), entity.getAppCode()});
            }

        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#updateSession:occurred exception " + e);
        }
    }

    /**
     * 创建相应的Session对象
     */
    public static void insertSession(Context context, SessionBean entity) {
        // Creates a chat-info row owned by the ChatService user with thirteen columns. The channel
        // is stored as given, without the "" substitution insertMessage applies. No existence
        // check runs first, so whether a second call for the same keys adds another row depends on
        // the provider and table.
        YunTaiLog.i(TAG, "_fun#insertSession:entity=" + entity);
        ContentResolver cr;
        try {
            if (context != null) {
                cr = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put("yx_current_user_id",
                        ChatService.getInstance().getUserInfo().userID);
                values.put("yx_contact_id", entity.getContactId());
                values.put("yx_channel_id", entity.getChannelId());
                values.put("yx_chat_id", entity.getChatId());
                values.put("yx_app_code", entity.getAppCode());
                String mContactRemarkName;
                // For contact type "3" the stored remarks name is the raw contact name; every
                // other type goes through ContactUtils.getDisplayName(entity).
                if ("3".equals(entity.getChatType())) {
                    mContactRemarkName = entity.getContactName();
                } else {
                    mContactRemarkName = ContactUtils.getDisplayName(entity);
                }
                values.put("yx_contact_remarks_name", mContactRemarkName);
                values.put("yx_visit_area", entity.getVisitArea());
                values.put("yx_visit_count", entity.getVisitCount());
                values.put("yx_draft_content", entity.getDraftContent());
                values.put("yx_draft_time", entity.getDraftContentTime());
                values.put("yx_contact_is_top", entity.isTop() ? "1" : "0");
                values.put("yx_chat_state", entity.getChatState());
                values.put("yx_contact_type", entity.getChatType());
                cr.insert(YunTaiDataInfo.ChatInfo.CONTENT_URI, values);
            }
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#insertSession:occurred exception " + e);
        }
    }

    /**
     * 更新草稿
     */
    public static void updateSessionDraftMsg(Context context, String contactNo, String channelId, String chatType, String drafMsg) {
        // Saves a draft for a session and stamps yx_draft_time with
        // DataUtils.getStepMessageTime(). Without a usable channel every row for owner, contact
        // and type is updated; with one, the channel must match too. App code is never part of
        // this match.
        YunTaiLog.i(TAG, "_fun#updateSessionDraftMsg:contactId =" + contactNo + ",chatType = " + chatType + ",channelId=" + channelId + ",drafMsg = " + drafMsg);
        ContentResolver cr;
        if (context != null) {
            try {
                cr = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put("yx_draft_content", drafMsg);
                values.put("yx_draft_time", DataUtils.getStepMessageTime());
                if (isChannelIdEmpty(channelId)) {
                    cr.update(YunTaiDataInfo.ChatInfo.CONTENT_URI, values,
                            "yx_current_user_id =? and yx_contact_id =? and yx_contact_type=? ",
                            new String[]{ChatService.getInstance().getUserInfo().userID, contactNo, chatType});
                } else {
                    cr.update(YunTaiDataInfo.ChatInfo.CONTENT_URI, values,
                            "yx_current_user_id =? and yx_contact_id =? and yx_channel_id=? and yx_contact_type=? ",
                            new String[]{ChatService.getInstance().getUserInfo().userID, contactNo, channelId, chatType});
                }
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#updateSessionDraftMsg:occurred exception" + e);
            }
        }
    }


    /**
     * 查询所有未读消息
     */
    public static ArrayList<NoticeMsgModel> queryNoticeList(Context context, String currentUserId) {
        // Builds one notice entry per chat-info row of currentUserId that has a contact id,
        // whether or not it has unread messages. Returns null, not an empty list, for a null
        // context or an empty user id. No try/catch wraps the queries, so provider errors reach
        // the caller.
        if (context == null || TextUtils.isEmpty(currentUserId)) {
            return null;
        }
        ArrayList<NoticeMsgModel> noticeMsgModelArrayList = new ArrayList<NoticeMsgModel>();
        String selection = "yx_current_user_id=?";
        String[] selectionArgs = new String[]{currentUserId};

        // No projection is given, so every chat-info column is loaded for each session even though
        // only five are read.
        Cursor chatinfoCur = context.getContentResolver().query(YunTaiDataInfo.ChatInfo.CONTENT_URI, null, selection, selectionArgs, null);

        if (chatinfoCur != null) {
            while (chatinfoCur.moveToNext()) {
                NoticeMsgModel noticeMsgModel = new NoticeMsgModel();
                String channelId = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_channel_id"));
                String contactId = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_contact_id"));
                String appCode = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_app_code"));
                String contactType = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_contact_type"));
                String contactName = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_contact_remarks_name"));
                noticeMsgModel.channelId = channelId;
                noticeMsgModel.contactId = contactId;
                noticeMsgModel.appCode = appCode;
                noticeMsgModel.contactType = contactType;
                noticeMsgModel.contactName = contactName;
                // For type "1" unread rows must match app code, channel and contact; for type "3"
                // only the contact. Any other type runs no count query, so msgCount keeps the
                // value a new NoticeMsgModel starts with.
                if (!TextUtils.isEmpty(noticeMsgModel.contactId)) {
                    Cursor unReadCur = null;
                    if ("1".equals(noticeMsgModel.contactType)) {
                        unReadCur = context.getContentResolver().query(YunTaiDataInfo.Message.CONTENT_URI, new String[]{"yx_msg_read_state"},
                                "yx_msg_read_state=? and yx_current_user_id=? and yx_app_code=? and yx_channel_id =? and yx_contact_id =? "
                                , new String[]{"0", currentUserId, noticeMsgModel.appCode, noticeMsgModel.channelId, noticeMsgModel.contactId}, null);
                    } else if ("3".equals(noticeMsgModel.contactType)) {
                        unReadCur = context.getContentResolver().query(YunTaiDataInfo.Message.CONTENT_URI, new String[]{"yx_msg_read_state"},
                                "yx_msg_read_state=? and yx_current_user_id=? and yx_contact_id =? "
                                , new String[]{"0", currentUserId, noticeMsgModel.contactId}, null);
                    }
                    if (unReadCur != null) {
                        // The unread count is the row count of a one-column query, so no SQL COUNT
                        // is used; five unread rows give msgCount 5.
                        noticeMsgModel.msgCount = unReadCur.getCount();
                        unReadCur.close();
                    }
                    if (noticeMsgModel.msgCount > 0) {
                        Cursor msgCur = null;
                        String msgSelection = null;
                        String[] msgSelectionArgs = null;

                        // The preview query adds direction 1 and read state 0 to the same keys, so
                        // the preview is the newest unread row with direction 1, not the newest
                        // message overall. "limit 1" travels inside the sort string and takes
                        // effect when the provider places that string last in its SQL.
                        if ("1".equals(noticeMsgModel.contactType)) {
                            msgSelection = "yx_contact_id=? and yx_channel_id=? and yx_current_user_id=? and yx_app_code=? and yx_msg_direction=? and yx_msg_read_state=? ";
                            msgSelectionArgs = new String[]{contactId, channelId, currentUserId, appCode, String.valueOf(1), String.valueOf(0)};
                        } else if ("3".equals(noticeMsgModel.contactType)) {
                            msgSelection = "yx_current_user_id=? and yx_contact_id=? and yx_msg_direction=? and yx_msg_read_state=? ";
                            msgSelectionArgs = new String[]{currentUserId, contactId, String.valueOf(1), String.valueOf(0)};
                        }
                        msgCur = context.getContentResolver().query(YunTaiDataInfo.Message.CONTENT_URI, null, msgSelection, msgSelectionArgs, "yx_msg_time DESC limit 1"
                        );
                        if (msgCur != null) {
                            while (msgCur.moveToNext()) {
                                String msgId = msgCur.getString(msgCur.getColumnIndex("yx_msg_id"));
                                String lastMsgContent = msgCur.getString(msgCur.getColumnIndex("yx_msg_content"));
                                long lastMsgTime = msgCur.getLong(msgCur.getColumnIndex("yx_msg_time"));
                                String msgType = msgCur.getString(msgCur.getColumnIndex("yx_msg_type"));

                                // Id and time are copied from the row as they are; only the
                                // displayed content is swapped for the four type codes below, so a
                                // type "105" row shows "[文件]" even when its content holds text.
                                noticeMsgModel.lastMsgId = msgId;
                                noticeMsgModel.lastMsgTime = lastMsgTime;

                                // 最后一条消息为图片，文件，语音，视频特殊处理
                                if ("101".equals(msgType)) {
                                    noticeMsgModel.lastMsgContent = "[图片]";
                                } else if ("105".equals(msgType)) {
                                    noticeMsgModel.lastMsgContent = "[文件]";
                                } else if ("121".equals(msgType)) {
                                    noticeMsgModel.lastMsgContent = "[语音]";
                                } else if ("122".equals(msgType)) {
                                    noticeMsgModel.lastMsgContent = "[视频]";
                                } else {
                                    noticeMsgModel.lastMsgContent = lastMsgContent;
                                }
                            }
                            // The preview cursor is closed here; entries are added in the
                            // chat-info cursor's order, with no sort by last message time.
                            msgCur.close();
                        }
                    }
                    noticeMsgModelArrayList.add(noticeMsgModel);
                }
            }
            chatinfoCur.close();
        }
        return noticeMsgModelArrayList;
    }

    /**
     * 查询相应联系人的新消息
     */
    public static NoticeMsgModel queryNotice(Context context, String currentUserId, String contactId, String channelId, String appCode) {
        // Returns the notice for one contact: the first chat-info row that has unread messages and
        // a non-null preview cursor. Returns null for a null context, an empty user or contact,
        // when no row has unread messages, or when the name fallback finds no contact details.
        if (context == null || TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(contactId)) {
            return null;
        }
        YunTaiLog.i(TAG, "queryNotice currentUserId,= ," + currentUserId + ",contactId = " + contactId + ",channelId = " + channelId + ",appCode = " + appCode);

        String selection;
        String[] selectionArgs;
        // The four-column match applies only when both a real channel and an app code are given;
        // otherwise any channel and app code for the contact qualify, so several chat-info rows
        // may be scanned.
        if (!isChannelIdEmpty(channelId) && !TextUtils.isEmpty(appCode)) {
            selection = "yx_current_user_id=? and yx_contact_id=? and yx_channel_id=? and yx_app_code=? ";
            selectionArgs = new String[]{currentUserId, contactId, channelId, appCode};
        } else {
            selection = "yx_current_user_id=? and yx_contact_id=? ";
            selectionArgs = new String[]{currentUserId, contactId};
        }
        YunTaiLog.i(TAG, "queryNotice selection,= ," + selection);

        Cursor chatinfoCur = context.getContentResolver().query(YunTaiDataInfo.ChatInfo.CONTENT_URI,
                null, selection, selectionArgs, null);
        if (chatinfoCur != null) {
            while (chatinfoCur.moveToNext()) {
                NoticeMsgModel noticeMsgModel = new NoticeMsgModel();
                String contactType = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_contact_type"));
                String contactName = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_contact_remarks_name"));
                // Channel, contact and app code are copied from the arguments, not the row, so
                // with the three-argument overload the channel and app code in the result are
                // null.
                noticeMsgModel.channelId = channelId;
                noticeMsgModel.contactId = contactId;
                noticeMsgModel.appCode = appCode;
                noticeMsgModel.contactType = contactType;
                noticeMsgModel.contactName = contactName;
                YunTaiLog.i(TAG, "noticeMsgModel = " + noticeMsgModel);
                if (!TextUtils.isEmpty(noticeMsgModel.contactId)) {
                    Cursor unReadCur = null;
                    if ("1".equals(noticeMsgModel.contactType)) {
                        unReadCur = context.getContentResolver()
                                .query(YunTaiDataInfo.Message.CONTENT_URI,
                                        new String[]{"yx_msg_read_state"},
                                        "yx_msg_read_state=? and yx_current_user_id=? and yx_app_code=? and yx_channel_id =? and yx_contact_id =? "
                                        , new String[]{"0",
                                                currentUserId, noticeMsgModel.appCode,
                                                noticeMsgModel.channelId, noticeMsgModel.contactId}
                                        , null);
                    } else if ("3".equals(noticeMsgModel.contactType)) {
                        unReadCur = context
                                .getContentResolver()
                                .query(YunTaiDataInfo.Message.CONTENT_URI,
                                        new String[]{"yx_msg_read_state"},
                                        "yx_msg_read_state=? and yx_current_user_id=? and yx_contact_id =? "
                                        , new String[]{"0", currentUserId, noticeMsgModel.contactId}
                                        , null);
                    }
                    if (unReadCur != null) {
                        noticeMsgModel.msgCount = unReadCur.getCount();
                        unReadCur.close();
                    }
                    // Rows without unread messages are skipped and the loop moves on to the next
                    // chat-info row.
                    if (noticeMsgModel.msgCount > 0) {
                        Cursor msgCur;
                        String msgSelection = null;
                        String[] msgSelectionArgs = null;
                        if ("1".equals(noticeMsgModel.contactType)) {
                            msgSelection = "yx_contact_id=? and yx_channel_id=? and yx_current_user_id=? and yx_app_code=? and yx_msg_direction=? and yx_msg_read_state=? ";
                            msgSelectionArgs = new String[]{contactId, channelId, currentUserId,
                                    appCode, String.valueOf(1), String.valueOf(0)};
                        } else if ("3".equals(noticeMsgModel.contactType)) {
                            msgSelection = "yx_current_user_id=? and yx_contact_id=? and yx_msg_direction=? and yx_msg_read_state=? ";
                            msgSelectionArgs = new String[]{currentUserId, contactId, String.valueOf(1), String.valueOf(0)};
                        }
                        msgCur = context.getContentResolver()
                                .query(YunTaiDataInfo.Message.CONTENT_URI, null, msgSelection,
                                        msgSelectionArgs, "yx_msg_time DESC limit 1"
                                );
                        if (msgCur != null) {
                            while (msgCur.moveToNext()) {
                                String msgId = msgCur.getString(msgCur.getColumnIndex("yx_msg_id"));
                                String lastMsgContent = msgCur.getString(msgCur.getColumnIndex("yx_msg_content"));
                                long lastMsgTime = msgCur.getLong(msgCur.getColumnIndex("yx_msg_time"));
                                String msgType = msgCur.getString(msgCur.getColumnIndex("yx_msg_type"));

                                noticeMsgModel.lastMsgId = msgId;
                                noticeMsgModel.lastMsgTime = lastMsgTime;

                                if ("101".equals(msgType)) {
                                    noticeMsgModel.lastMsgContent = "[图片]";
                                } else if ("105".equals(msgType)) {
                                    noticeMsgModel.lastMsgContent = "[文件]";
                                } else if ("121".equals(msgType)) {
                                    noticeMsgModel.lastMsgContent = "[语音]";
                                } else if ("122".equals(msgType)) {
                                    // Type "122" is labelled "[小视频]" here, while queryNoticeList
                                    // uses "[视频]" for the same code.
                                    noticeMsgModel.lastMsgContent = "[小视频]";
                                } else {
                                    noticeMsgModel.lastMsgContent = lastMsgContent;
                                }
                            }
                            msgCur.close();
                            // 备注名为空时从联系人详情中取名称
                            if (TextUtils.isEmpty(noticeMsgModel.contactName)) {
                                // The nickname is used for type "1" and the plain name for every
                                // other type. When no details row exists the whole notice becomes
                                // null, even though unread messages were found.
                                CustomInfo customInfo = queryCustomInfo(context, contactId);
                                if (customInfo != null) {
                                    if ("1".equals(noticeMsgModel.contactType)) {
                                        noticeMsgModel.contactName = customInfo.contactNickname;
                                    } else
                                        noticeMsgModel.contactName = customInfo.name;
                                } else {
                                    noticeMsgModel = null;
                                }
                            }
                            // Both cursors are closed here because this return leaves the outer
                            // loop early.
                            chatinfoCur.close();
                            return noticeMsgModel;
                        }
                    }
                }
            }
            chatinfoCur.close();
        }
        return null;
    }

    /**
     * Convenience form with no channel or app code, which makes queryNotice match on user and
     * contact only.
     */
    public static NoticeMsgModel queryNotice(Context context, String currentUserId, String contactId) {
        return queryNotice(context, currentUserId, contactId, null, null);
    }

    /**
     * Fast path for the session list: one query on CONTENT_URI_SESSION_LIST with no selection text
     * and currentUserId as the only argument, so the provider's SQL for that URI has to hold
     * exactly one placeholder. Each returned row carries chat-info, contact-detail, last-message
     * and unread-count columns together. Any exception falls back to the slower per-row private
     * overload.
     */
    public static ArrayList<SessionBean> querySessionList(Context context, String currentUserId) {
        ArrayList<SessionBean> sessionBeenList = new ArrayList<SessionBean>();
        Cursor chatinfoCur = null;

        try {
            ContentResolver cr = context.getContentResolver();
            chatinfoCur = cr.query(YunTaiDataInfo.ChatInfo.CONTENT_URI_SESSION_LIST, null, null,
                    new String[]{currentUserId}, null);
            if (chatinfoCur != null) {
                while (chatinfoCur.moveToNext()) {
                    SessionBean sessionBean = new SessionBean();
                    String channelId = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_channel_id"));
                    String chatId = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_chat_id"));
                    String contactId = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_contact_id"));
                    String appCode = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_app_code"));
                    String contactType = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_contact_type"));
                    String contactRemarksName = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_contact_remarks_name"));
                    String draftContent = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_draft_content"));
                    long draftTime = chatinfoCur.getLong(chatinfoCur.getColumnIndex("yx_draft_time"));
                    int contactIsTop = chatinfoCur.getInt(chatinfoCur.getColumnIndex("yx_contact_is_top"));
                    int chatState = chatinfoCur.getInt(chatinfoCur.getColumnIndex("yx_chat_state"));
                    String productId = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_chat_product_id"));
                    String product_status = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_chat_product_status"));
                    sessionBean.setCurrentUserId(currentUserId);
                    sessionBean.setChannelId(channelId);
                    sessionBean.setContactId(contactId);
                    sessionBean.setChatId(chatId);
                    sessionBean.setAppCode(appCode);
                    sessionBean.setChatType(contactType);
                    sessionBean.setContactRemarksName(contactRemarksName);
                    // Name and nickname start as the remarks name and are overwritten a few lines
                    // below by the detail columns of the same row, even when those are null, so
                    // the remarks value survives only in the remarks-name field.
                    sessionBean.setContactName(contactRemarksName);
                    sessionBean.setContactNickname(contactRemarksName);

                    sessionBean.setDraftContent(draftContent);
                    sessionBean.setDraftContentTime(draftTime);
                    sessionBean.setTop(contactIsTop != 0);
                    sessionBean.setChatState(chatState);
                    sessionBean.setProductId(productId);
                    sessionBean.setProductStatus(product_status);

                    //获取用户信息
                    String contactNickname = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_contact_nickname"));
                    String portraitUrl = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_contact_portrait_url"));
                    String name = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_name"));

                    sessionBean.setContactNickname(contactNickname);
                    sessionBean.setContactPortraitUrl(portraitUrl);
                    sessionBean.setContactName(name);

                    //最后一条消息
                    String msgId = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_msg_id"));
                    String lastMsgContent = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_msg_content"));
                    long lastMsgTime = chatinfoCur.getLong(chatinfoCur.getColumnIndex("yx_msg_time"));
                    String msgType = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_msg_type"));
                    int msgDirect = chatinfoCur.getInt(chatinfoCur.getColumnIndex("yx_msg_direction"));
                    int msgState = chatinfoCur.getInt(chatinfoCur.getColumnIndex("yx_msg_send_state"));
                    String showTip = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_msg_show_tip"));
                    int isShowTip = chatinfoCur.getInt(chatinfoCur.getColumnIndex("yx_msg_is_show_tip"));
                    sessionBean.setMsgId(msgId);
                    sessionBean.setLastMsg(lastMsgContent);
                    sessionBean.setLastMsgTime(lastMsgTime);
                    sessionBean.setMsgType(msgType);
                    sessionBean.setMsgDirect(msgDirect);
                    sessionBean.setMsgStatus(msgState);
                    sessionBean.setIsShowTip(isShowTip);
                    sessionBean.setShowTip(showTip);

                    //未读消息条数
                    int unReadMsgCount = chatinfoCur.getInt(chatinfoCur.getColumnIndex("count"));

                    // The "count" column supplied by the session-list row becomes the unread count
                    // without a second query.
                    sessionBean.setUnReadMsgCount(unReadMsgCount);
                    YunTaiLog.d(TAG, "uri sessionBean = " + sessionBean);
                    // Duplicates are skipped with SessionBean.equals, so that class decides what
                    // counts as the same session.
                    if (!sessionBeenList.contains(sessionBean)) {
                        sessionBeenList.add(sessionBean);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the list is rebuilt from scratch by the private overload filtered on
            // currentUserId. With a null context, which has already thrown above, or an empty user
            // id, the entries gathered before the failure are returned instead.
            if (context != null && !TextUtils.isEmpty(currentUserId)) {
                String selection = "yx_current_user_id=?";
                String[] selectionArgs = new String[]{currentUserId};
                sessionBeenList = querySessionList(context, selection, selectionArgs);
            }
        } finally {
            if (chatinfoCur != null) {
                chatinfoCur.close();
            }
        }
        // Never null: the result is the fast-path list, the fallback list, or the entries gathered
        // before a failure.
        return sessionBeenList;
    }

    /**
     * 按条件查询会话列表，并逐条补充联系人信息、最后一条消息和未读条数
     */
    private static ArrayList<SessionBean> querySessionList(Context context, String selection,
                                                           String[] selectionArgs) {
        // Slow path: for each chat-info row matched by selection it runs up to three more queries,
        // for contact details, the latest message and the unread count, so the cost grows with the
        // number of sessions. A null selection and arguments return every chat-info row of every
        // user. Exceptions are printed and the rows gathered so far are returned.
        ArrayList<SessionBean> sessionBeenList = new ArrayList<SessionBean>();
        Cursor chatinfoCur = null;

        try {
            ContentResolver cr = context.getContentResolver();
            // Nothing is joined here; each session's extra fields come from the separate queries
            // below.
            chatinfoCur = cr.query(YunTaiDataInfo.ChatInfo.CONTENT_URI, null, selection, selectionArgs, null);
            if (chatinfoCur != null) {
                while (chatinfoCur.moveToNext()) {
                    SessionBean sessionBean = new SessionBean();
                    String currentUserId = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_current_user_id"));
                    String channelId = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_channel_id"));
                    String chatID = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_chat_id"));
                    String contactId = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_contact_id"));
                    String appCode = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_app_code"));
                    String contactType = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_contact_type"));
                    String contactRemarksName = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_contact_remarks_name"));
                    chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_visit_area"));
                    String draftContent = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_draft_content"));
                    long draftTime = chatinfoCur.getLong(chatinfoCur.getColumnIndex("yx_draft_time"));
                    int contactIsTop = chatinfoCur.getInt(chatinfoCur.getColumnIndex("yx_contact_is_top"));
                    int chatState = chatinfoCur.getInt(chatinfoCur.getColumnIndex("yx_chat_state"));
                    String productId = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_chat_product_id"));
                    String productStatus = chatinfoCur.getString(chatinfoCur.getColumnIndex("yx_chat_product_status"));
                    sessionBean.setCurrentUserId(currentUserId);
                    sessionBean.setChannelId(channelId);
                    sessionBean.setContactId(contactId);
                    sessionBean.setChatId(chatID);
                    sessionBean.setAppCode(appCode);
                    sessionBean.setChatType(contactType);
                    sessionBean.setContactRemarksName(contactRemarksName);
                    sessionBean.setContactName(contactRemarksName);
                    sessionBean.setContactNickname(contactRemarksName);

                    sessionBean.setDraftContent(draftContent);
                    sessionBean.setDraftContentTime(draftTime);
                    sessionBean.setTop(contactIsTop != 0);
                    sessionBean.setChatState(chatState);
                    sessionBean.setProductId(productId);
                    sessionBean.setProductStatus(productStatus);
                    //获取用户信息
                    if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(currentUserId)) {
                        continue;
                    }
                    Cursor mcontactDetailsCursor = context.getContentResolver()
                            .query(YunTaiDataInfo.ContactDetails.CONTENT_URI, null,
                                    "yx_contact_id=? ",
                                    new String[]{contactId}, null);
                    // Only the first details row is read; when none exists the name, nickname and
                    // portrait keep the values set above.
                    if (mcontactDetailsCursor != null && mcontactDetailsCursor.moveToNext()) {
                        mcontactDetailsCursor
                                .getString(mcontactDetailsCursor
                                        .getColumnIndex("yx_role_name"));
                        String contactNickname = mcontactDetailsCursor
                                .getString(mcontactDetailsCursor
                                        .getColumnIndex("yx_contact_nickname"));
                        String portraitUrl = mcontactDetailsCursor
                                .getString(mcontactDetailsCursor
                                        .getColumnIndex("yx_contact_portrait_url"));
                        String name = mcontactDetailsCursor
                                .getString(mcontactDetailsCursor
                                        .getColumnIndex("yx_name"));
                        sessionBean.setContactNickname(contactNickname);
                        sessionBean.setContactPortraitUrl(portraitUrl);
                        sessionBean.setContactName(name);
                        mcontactDetailsCursor.close();
                    }

                    //最后一条消息
                    Cursor msgCurosr;
                    String msgSelection;
                    String[] msgSelectionArgs;
                    // Same key rule as the other readers: the four-key match needs a real channel
                    // and an app code. The query sorts newest first without a limit and only the
                    // first row is read.
                    if (!isChannelIdEmpty(channelId) && !TextUtils.isEmpty(appCode)) {
                        msgSelection = "yx_contact_id=? and yx_channel_id=? and yx_current_user_id=? and yx_app_code=?";
                        msgSelectionArgs = new String[]{contactId, channelId, currentUserId, appCode};
                    } else {
                        msgSelection = "yx_current_user_id=? and yx_contact_id=?";
                        msgSelectionArgs = new String[]{currentUserId, contactId};
                    }
                    msgCurosr = context.getContentResolver().query(YunTaiDataInfo.Message.CONTENT_URI, null, msgSelection, msgSelectionArgs, "yx_msg_time DESC");
                    if (msgCurosr != null && msgCurosr.moveToNext()) {
                        String msgId = msgCurosr.getString(msgCurosr.getColumnIndex("yx_msg_id"));
                        String lastMsgContent = msgCurosr.getString(msgCurosr.getColumnIndex("yx_msg_content"));
                        long lastMsgTime = msgCurosr.getLong(msgCurosr.getColumnIndex("yx_msg_time"));
                        String msgType = msgCurosr.getString(msgCurosr.getColumnIndex("yx_msg_type"));
                        int msgDirect = msgCurosr.getInt(msgCurosr.getColumnIndex("yx_msg_direction"));
                        int msgState = msgCurosr.getInt(msgCurosr.getColumnIndex("yx_msg_send_state"));
                        String showTip = msgCurosr.getString(msgCurosr.getColumnIndex("yx_msg_show_tip"));
                        int isShowTip = msgCurosr.getInt(msgCurosr.getColumnIndex("yx_msg_is_show_tip"));
                        sessionBean.setMsgId(msgId);
                        sessionBean.setLastMsg(lastMsgContent);
                        sessionBean.setLastMsgTime(lastMsgTime);
                        sessionBean.setMsgType(msgType);
                        sessionBean.setMsgDirect(msgDirect);
                        sessionBean.setMsgStatus(msgState);
                        sessionBean.setIsShowTip(isShowTip);
                        sessionBean.setShowTip(showTip);
                        msgCurosr.close();
                    }

                    //未读消息条数
                    Cursor unReadCur;
                    String unReadSelection;
                    String[] unReadSelectionArgs;
                    int unReadUnReadMsgCount = 0;
                    // The unread count uses the same key choice as the last-message query and
                    // counts rows whose read state is "0"; it stays 0 when the cursor is null.
                    if (!isChannelIdEmpty(channelId) && !TextUtils.isEmpty(appCode)) {
                        unReadSelection = "yx_msg_read_state=? and yx_current_user_id=? and yx_channel_id=? and yx_contact_id=? and yx_app_code=?";
                        unReadSelectionArgs = new String[]{"0", currentUserId, channelId, contactId, appCode};
                    } else {
                        unReadSelection = "yx_msg_read_state=? and yx_current_user_id=? and yx_contact_id=? ";
                        unReadSelectionArgs = new String[]{"0", currentUserId, contactId};
                    }
                    unReadCur = context.getContentResolver().query(YunTaiDataInfo.Message.CONTENT_URI, new String[]{"yx_msg_read_state"}, unReadSelection, unReadSelectionArgs, null);
                    if (unReadCur != null) {
                        unReadUnReadMsgCount = unReadCur.getCount();
                        unReadCur.close();
                    }
                    sessionBean.setUnReadMsgCount(unReadUnReadMsgCount);

                    if (!sessionBeenList.contains(sessionBean)) {
                        sessionBeenList.add(sessionBean);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (chatinfoCur != null) {
                chatinfoCur.close();
            }
        }

        // Never null; a failed query yields the sessions gathered before the failure.
        return sessionBeenList;
    }

    /**
     * 查询联系人对应的会话项
     */
    public static SessionBean queryNewsListSessionItem(Context context, String currentUserId, String contactId, String channelId, String appCode) {
        // Returns the first session the slow path builds for one contact, or null when none is
        // found. If currentUserId or contactId is empty while context is not null, selection stays
        // null and the private query scans every chat-info row, so the first session of any user
        // can come back.
        String selection = null;
        String[] selectionArgs = null;
        if (!(context == null || TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(contactId))) {
            if (!isChannelIdEmpty(channelId) && !TextUtils.isEmpty(appCode)) {
                selection = "yx_current_user_id=? and yx_contact_id=? and yx_channel_id=? and yx_app_code=?";
                selectionArgs = new String[]{currentUserId, contactId, channelId, appCode};
            } else {
                selection = "yx_current_user_id=? and yx_contact_id=?";
                selectionArgs = new String[]{currentUserId, contactId};
            }
        }
        ArrayList<SessionBean> lists = querySessionList(context, selection, selectionArgs);
        if (lists != null && lists.size() > 0) {
            return lists.get(0);
        }
        return null;

    }

    /**
     * Two-argument form: channel and app code are null, so the match is on user and contact only.
     */
    public static SessionBean queryNewsListSessionItem(Context context, String currentUserId, String contactId) {
        return queryNewsListSessionItem(context, currentUserId, contactId, null, null);
    }


    /**
     * 获取当前联系人的会话信息
     */
    public static ChatInfoBean queryChatInfoById(Context context, String currentUserId, String contactId) {
        // Forwards a null channel and app code, so the lookup uses contact and user alone and the
        // result's channel and app code are null.
        return queryChatInfoById(context, currentUserId, contactId, null, null);
    }

    public static ChatInfoBean queryChatInfoById(Context context, String currentUserId, String contactId, String channelId, String appCode) {
        // Returns the first chat-info row for the contact as a ChatInfoBean, or null when the
        // context is null, either id is empty, or nothing matches. No try/catch wraps the query,
        // so provider errors reach the caller.
        if (context == null || TextUtils.isEmpty(contactId) || TextUtils.isEmpty(currentUserId)) {
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        String selection;
        String[] selectionArgs;
        if (!isChannelIdEmpty(channelId) && !TextUtils.isEmpty(appCode)) {
            selection = "yx_contact_id=? and yx_channel_id=? and yx_current_user_id=? and yx_app_code=?";
            selectionArgs = new String[]{contactId, channelId, currentUserId, appCode};
        } else {
            selection = "yx_contact_id=? and yx_current_user_id=?";
            selectionArgs = new String[]{contactId, currentUserId};
        }
        // No projection is passed, so every chat-info column is available, including product id
        // and product status.
        Cursor mChatInfoCursor = cr.query(YunTaiDataInfo.ChatInfo.CONTENT_URI, null, selection, selectionArgs, null);
        if (mChatInfoCursor != null) {
            if (mChatInfoCursor.moveToNext()) {
                ChatInfoBean chatInfoBean = new ChatInfoBean();
                String chatId = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_chat_id"));
                String contactType = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_contact_type"));
                String contactRemarksName = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_contact_remarks_name"));
                String visitArea = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_visit_area"));
                String visitCount = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_visit_count"));
                String draftContent = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_draft_content"));
                long draftTime = mChatInfoCursor.getLong(mChatInfoCursor.getColumnIndex("yx_draft_time"));
                int contactIsTop = mChatInfoCursor.getInt(mChatInfoCursor.getColumnIndex("yx_contact_is_top"));
                int chatState = mChatInfoCursor.getInt(mChatInfoCursor.getColumnIndex("yx_chat_state"));
                String productId = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_chat_product_id"));
                String productStatus = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_chat_product_status"));
                // User, contact, channel and app code come from the arguments; chat id, type,
                // remarks, visit, draft, pinned, state and product fields come from the row.
                chatInfoBean.currentUserId = currentUserId;
                chatInfoBean.contactId = contactId;
                chatInfoBean.channelId = channelId;
                chatInfoBean.chatId = chatId;
                chatInfoBean.appCode = appCode;
                chatInfoBean.contactType = contactType;
                chatInfoBean.contactRemarksName = contactRemarksName;
                chatInfoBean.visitArea = visitArea;
                chatInfoBean.visitCount = visitCount;
                chatInfoBean.draftContent = draftContent;
                chatInfoBean.draftTime = draftTime;
                chatInfoBean.contactIsTop = contactIsTop;
                chatInfoBean.chatState = chatState;
                chatInfoBean.productId = productId;
                chatInfoBean.productStatus = productStatus;
                mChatInfoCursor.close();
                return chatInfoBean;
            }
            mChatInfoCursor.close();
        }
        return null;
    }


    /**
     * 查询联系人的备注名
     */
    public static String queryChatInfoRemarksById(Context context, String currentUserId, String contactId, String appCode) {
        // Reads only the remarks-name column for an exact contact, user and app code match and
        // returns the first value, which can itself be null; no row or invalid arguments also give
        // null.
        if (context == null || TextUtils.isEmpty(contactId) || TextUtils.isEmpty(currentUserId)) {
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        String selection = "yx_contact_id=? and yx_current_user_id=? and yx_app_code=?";
        String[] selectionArgs = new String[]{contactId, currentUserId, appCode};
        Cursor mChatInfoCursor = cr.query(YunTaiDataInfo.ChatInfo.CONTENT_URI, new String[]{"yx_contact_remarks_name"}, selection, selectionArgs, null);
        if (mChatInfoCursor != null) {
            if (mChatInfoCursor.moveToNext()) {
                String remarks_name = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_contact_remarks_name"));
                mChatInfoCursor.close();
                return remarks_name;
            }
            mChatInfoCursor.close();
        }
        return null;
    }

    /**
     * 根据chatId查询ChatInfoBean
     */
    public static ChatInfoBean queryChatInfoByChatId(Context context, String chatId) {
        // Finds the first chat-info row whose chat id matches, with no owner condition, and fills
        // every key from the row. Product id and product status are not read, unlike
        // queryChatInfoById.
        if (context == null || TextUtils.isEmpty(chatId)) {
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        String selection = "yx_chat_id=? ";
        String[] selectionArgs = new String[]{chatId};
        Cursor mChatInfoCursor = cr.query(YunTaiDataInfo.ChatInfo.CONTENT_URI, null, selection, selectionArgs, null);
        if (mChatInfoCursor != null) {
            if (mChatInfoCursor.moveToNext()) {
                ChatInfoBean chatInfoBean = new ChatInfoBean();
                String currentUserId = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_current_user_id"));
                String contactId = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_contact_id"));
                String channelId = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_channel_id"));
                String appCode = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_app_code"));
                String contactType = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_contact_type"));
                String contactRemarksName = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_contact_remarks_name"));
                String visitArea = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_visit_area"));
                String visitCount = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_visit_count"));
                String draftContent = mChatInfoCursor.getString(mChatInfoCursor.getColumnIndex("yx_draft_content"));
                long draftTime = mChatInfoCursor.getLong(mChatInfoCursor.getColumnIndex("yx_draft_time"));
                int contactIsTop = mChatInfoCursor.getInt(mChatInfoCursor.getColumnIndex("yx_contact_is_top"));
                int chatState = mChatInfoCursor.getInt(mChatInfoCursor.getColumnIndex("yx_chat_state"));

                chatInfoBean.currentUserId = currentUserId;
                chatInfoBean.contactId = contactId;
                chatInfoBean.channelId = channelId;
                chatInfoBean.chatId = chatId;
                chatInfoBean.appCode = appCode;
                chatInfoBean.contactType = contactType;
                chatInfoBean.contactRemarksName = contactRemarksName;
                chatInfoBean.visitArea = visitArea;
                chatInfoBean.visitCount = visitCount;
                chatInfoBean.draftContent = draftContent;
                chatInfoBean.draftTime = draftTime;
                chatInfoBean.contactIsTop = contactIsTop;
                chatInfoBean.chatState = chatState;
                mChatInfoCursor.close();
                return chatInfoBean;
            }
            mChatInfoCursor.close();
        }
        return null;
    }

    /**
     * 插入chatinfo信息
     */
    public static void insertChatInfo(Context context, ChatInfoBean chatInfo) {
        // Inserts a chat-info row built from every field of the bean; no existence check runs
        // first, and provider errors are not caught.
        if (context == null || null == chatInfo) {
            return;
        }
        // An empty channel is written as "", which isChannelIdEmpty treats as no channel, so
        // readers find such a row through their user-and-contact branch.
        ContentValues values = getContentValues(chatInfo);
        context.getContentResolver().insert(YunTaiDataInfo.ChatInfo.CONTENT_URI, values);
    }

    /**
     * 将ChatInfoBean转换为ContentValues
     */
    private static ContentValues getContentValues(ChatInfoBean chatInfo) {
        // Maps all fifteen persisted fields of a ChatInfoBean, turning an empty channel into "" so
        // the column never holds NULL. Both insertChatInfo and updateChatInfo use this mapping, so
        // a column added here is written by both.
        if (null == chatInfo) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("yx_current_user_id", chatInfo.currentUserId);
        values.put("yx_contact_id", chatInfo.contactId);
        values.put("yx_channel_id", TextUtils.isEmpty(chatInfo.channelId) ? "" : chatInfo.channelId);
        values.put("yx_chat_id", chatInfo.chatId);
        values.put("yx_app_code", chatInfo.appCode);
        values.put("yx_contact_type", chatInfo.contactType);
        values.put("yx_contact_remarks_name", chatInfo.contactRemarksName);
        values.put("yx_visit_area", chatInfo.visitArea);
        values.put("yx_visit_count", chatInfo.visitCount);
        values.put("yx_draft_content", chatInfo.draftContent);
        values.put("yx_contact_is_top", chatInfo.contactIsTop);
        values.put("yx_draft_time", chatInfo.draftTime);
        values.put("yx_chat_state", chatInfo.chatState);
        values.put("yx_chat_product_id", chatInfo.productId);
        values.put("yx_chat_product_status", chatInfo.productStatus);
        return values;
    }

    /**
     * 更新chatinfo信息
     */
    public static void updateChatInfo(Context context, ChatInfoBean chatInfo) {
        if (context == null || null == chatInfo) {
            return;
        }
        // The update rewrites every column, including the keys, and locates the row by the
        // contact, channel, user and app code held in the bean. Because an empty channel was
        // stored as "", the bean has to carry "" or the real channel for the selection to find its
        // row.
        ContentValues values = getContentValues(chatInfo);
        String contactId = chatInfo.contactId;
        String channelId = chatInfo.channelId;
        String userId = chatInfo.currentUserId;
        String appCode = chatInfo.appCode;
        context.getContentResolver().update(YunTaiDataInfo.ChatInfo.CONTENT_URI, values,
                "yx_contact_id=? and yx_channel_id=? and yx_current_user_id=? and yx_app_code=?",
                new String[]{contactId, channelId, userId, appCode});
    }

    /**
     * 查询联系人详情表中相应的customInfo对象信息
     */
    public static CustomInfo queryCustomInfo(Context context, String contactId) {
        // Returns the first contact-details row for contactId as a CustomInfo, or null. The lookup
        // has no owner or app code condition; details are keyed by contact id alone.
        if (context == null || TextUtils.isEmpty(contactId)) {
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        String selection = "yx_contact_id=?";
        String[] selectionArgs = new String[]{contactId};
        Cursor mCustomInfoCursor = cr.query(YunTaiDataInfo.ContactDetails.CONTENT_URI, null, selection, selectionArgs, null);
        if (mCustomInfoCursor != null) {
            if (mCustomInfoCursor.moveToNext()) {
                CustomInfo customInfo = new CustomInfo();
                String name = mCustomInfoCursor.getString(mCustomInfoCursor.getColumnIndex("yx_name"));
                String roleName = mCustomInfoCursor.getString(mCustomInfoCursor.getColumnIndex("yx_role_name"));
                String contectNickName = mCustomInfoCursor.getString(mCustomInfoCursor.getColumnIndex("yx_contact_nickname"));
                String account = mCustomInfoCursor.getString(mCustomInfoCursor.getColumnIndex("yx_account"));
                String departName = mCustomInfoCursor.getString(mCustomInfoCursor.getColumnIndex("yx_depart_name"));
                String contactPortraitUrl = mCustomInfoCursor.getString(mCustomInfoCursor.getColumnIndex("yx_contact_portrait_url"));
                long createTime = mCustomInfoCursor.getLong(mCustomInfoCursor.getColumnIndex("yx_create_time"));
                long updateTime = mCustomInfoCursor.getLong(mCustomInfoCursor.getColumnIndex("yx_update_time"));
                customInfo.contactId = contactId;
                customInfo.name = name;
                customInfo.roleName = roleName;
                customInfo.contactNickname = contectNickName;
                customInfo.account = account;
                customInfo.departName = departName;
                customInfo.contactPortraitUrl = contactPortraitUrl;
                customInfo.createTime = createTime;
                customInfo.updateTime = updateTime;
                mCustomInfoCursor.close();
                return customInfo;
            }
            mCustomInfoCursor.close();
        }
        return null;
    }


    /**
     * 插入customInfo对象信息
     */
    public static void insertCustomInfo(Context context, CustomInfo customInfo) {
        // Inserts a contact-details row with all nine mapped fields; null fields are written as
        // NULL by ContentValues rather than skipped, unlike getContactDetailsContentValues.
        YunTaiLog.i(TAG, "insertCustomInfo:customInfo=" + customInfo);
        if (context == null || null == customInfo) {
            return;
        }
        ContentValues values = getContentValues(customInfo);
        context.getContentResolver().insert(YunTaiDataInfo.ContactDetails.CONTENT_URI, values);
    }

    /**
     * 将CustomInfo转换为 ContentValues
     */
    private static ContentValues getContentValues(CustomInfo customInfo) {
        // Maps every CustomInfo field one to one, including create and update times.
        // updateCustomInfo uses it too, so an update overwrites every column with the bean's
        // values, nulls included.
        if (null == customInfo) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("yx_contact_id", customInfo.contactId);
        values.put("yx_name", customInfo.name);
        values.put("yx_role_name", customInfo.roleName);
        values.put("yx_contact_nickname", customInfo.contactNickname);
        values.put("yx_account", customInfo.account);
        values.put("yx_depart_name", customInfo.departName);
        values.put("yx_contact_portrait_url", customInfo.contactPortraitUrl);
        values.put("yx_create_time", customInfo.createTime);
        values.put("yx_update_time", customInfo.updateTime);
        return values;
    }

    /**
     * 将YunTaiUserInfo 转换为 ContentValues
     */
    private static ContentValues getContentValues(YunTaiUserInfo userInfo) {
        // Builds the user row, replacing each empty text field with "" so none of these nine
        // columns receives NULL. The session id is not included, so inserts and updates through
        // this mapping never write yx_session_id.
        if (null == userInfo) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("yx_user_id", TextUtils.isEmpty(userInfo.userID) ? "" : userInfo.userID);
        values.put("yx_login_id", TextUtils.isEmpty(userInfo.logonId) ? "" : userInfo.logonId);
        values.put("yx_name", TextUtils.isEmpty(userInfo.name) ? "" : userInfo.name);
        values.put("yx_user_photo", TextUtils.isEmpty(userInfo.userPhoto) ? "" : userInfo.userPhoto);
        values.put("yx_commpany_id", TextUtils.isEmpty(userInfo.commpanyID) ? "" : userInfo.commpanyID);
        values.put("yx_nick_name", TextUtils.isEmpty(userInfo.nickName) ? "" : userInfo.nickName);
        values.put("yx_msg_version", TextUtils.isEmpty(userInfo.msgVersion) ? "" : userInfo.msgVersion);
        values.put("yx_contact_version", TextUtils.isEmpty(userInfo.contactVersion) ? "" : userInfo.contactVersion);
        values.put("yx_group_version", TextUtils.isEmpty(userInfo.groupVersion) ? "" : userInfo.groupVersion);
        return values;
    }


    /**
     * 更新customInfo对象信息
     */
    public static void updateCustomInfo(Context context, CustomInfo customInfo) {
        if (context == null || null == customInfo) {
            return;
        }

        // Overwrites the details row matching the bean's contact id with every mapped field, so
        // fields left null in the bean become NULL in the table.
        ContentValues values = getContentValues(customInfo);
        String contactId = customInfo.contactId;
        context.getContentResolver().update(YunTaiDataInfo.ContactDetails.CONTENT_URI, values,
                "yx_contact_id=?",
                new String[]{contactId});
    }

    /**
     * 通过 ContentValues 更新customInfo对象
     */
    public static void updateCustomInfoByContentValues(Context context, String contactId, ContentValues contentValues) {
        // Partial update of the details row: only the keys present in contentValues change. An
        // empty contact id, null values or a null context return without touching the table.
        if (context == null || null == contentValues || TextUtils.isEmpty(contactId)) {
            return;
        }

        context.getContentResolver().update(YunTaiDataInfo.ContactDetails.CONTENT_URI, contentValues,
                "yx_contact_id=?", new String[]{contactId});
    }

    /**
     * 批量插入msg信息
     */
    public static void insertMessageList(Context context, List<MsgEntity> msgList) {
        // Maps every message with the same column set as insertMessage and hands the array to
        // bulkInsert in one provider call. Each conversion calls ChatService for the owner, so an
        // unset user throws before anything is inserted; nothing here catches it.
        if (null == msgList || msgList.isEmpty() || context == null)
            return;
        ContentValues[] contentValues = new ContentValues[msgList.size()];
        for (int i = 0; i < msgList.size(); i++) {
            contentValues[i] = getContentValues(msgList.get(i));
        }
        context.getContentResolver().bulkInsert(YunTaiDataInfo.Message.CONTENT_URI, contentValues);
    }

    /**
     * 将MessageEntity 转换为ContentValues
     */
    private static ContentValues getContentValues(MsgEntity entity) {
        // Same seventeen columns as insertMessage, but the channel is copied as is, so a null
        // channel stays NULL here whereas insertMessage stores "".
        ContentValues contentValue = new ContentValues();
        contentValue.put("yx_current_user_id",
                ChatService.getInstance().getUserInfo().userID);
        contentValue.put("yx_contact_id", entity.getContactNo());
        contentValue.put("yx_channel_id", entity.getChannelId());
        contentValue.put("yx_chat_id", entity.getChatId());
        contentValue.put("yx_msg_id", entity.getMsgId());
        contentValue.put("yx_msg_content", entity.getMsgContent());
        contentValue.put("yx_msg_type", entity.getMsgType());
        contentValue.put("yx_msg_send_state", entity.getMsgStatus());
        contentValue.put("yx_msg_time", entity.getMsgTime());
        contentValue.put("yx_msg_read_state", entity.getReadState());
        contentValue.put("yx_msg_direction", entity.getMsgDirect());
        contentValue.put("yx_file_url", entity.getMsgContent1());
        contentValue.put("yx_app_code", entity.getAppCode());
        contentValue.put("yx_msg_version", entity.getMsgVersion());
        contentValue.put("yx_msg_chat_type", entity.getChatType());
        contentValue.put("yx_msg_is_show_tip", entity.getIsShowTip());
        contentValue.put("yx_msg_show_tip", entity.getShowTip());

        return contentValue;
    }

    /**
     * 根据msgId 更新消息
     */
    public static void updateMessageByMsgId(Context context, ContentValues reader, String msgId) {
        // Updates every stored copy of msgId regardless of owner, applying whatever columns the
        // caller put in reader; errors are logged.
        YunTaiLog.i(TAG, "_fun#updateMessageByMsgId;values" + reader + ",msgId=" + msgId);
        ContentResolver cr;
        if (context != null) {
            try {
                cr = context.getContentResolver();
                cr.update(YunTaiDataInfo.Message.CONTENT_URI, reader,
                        "yx_msg_id=? ",
                        new String[]{msgId});
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#updateMessageByMsgId:occurred exception" + e);
            }
        }

    }


    /**
     * 根据用户的userID查询联系人版本号
     */
    public static String queryUserContactVersion(Context context, String id) {
        // Returns the contact version stored for the user id, or "" when the context is null, the
        // id is empty or no row exists; a row whose version is NULL returns null.
        if (context == null || TextUtils.isEmpty(id)) {
            return "";
        }
        ContentResolver cr = context.getContentResolver();
        String selection = "yx_user_id=?";
        String[] selectionArgs = new String[]{id};
        Cursor mUserInfoCursor = cr.query(YunTaiDataInfo.User.CONTENT_URI, new String[]{"yx_contact_version"}, selection, selectionArgs, null);
        if (mUserInfoCursor != null) {
            if (mUserInfoCursor.moveToNext()) {
                String contact_version = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_contact_version"));
                mUserInfoCursor.close();
                return contact_version;
            }
            mUserInfoCursor.close();
        }
        return "";
    }

    /**
     * 更新用户的联系人版本号
     */
    public static void updateUserContactVersion(Context context, String userId, String versionNum) {
        // Writes a new contact version only when both ids are non-empty; an empty version is
        // ignored rather than clearing the stored one.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(versionNum)) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("yx_contact_version", versionNum);
        context.getContentResolver().update(YunTaiDataInfo.User.CONTENT_URI, contentValues,
                "yx_user_id=?",
                new String[]{userId});
    }

    /**
     * 根据用户的userID查询消息版本号
     */
    public static String queryUserMsgVersion(Context context, String id) {
        // Counterpart of queryUserContactVersion for yx_msg_version: "" for bad input or no row,
        // otherwise the stored value, which may be null.
        if (context == null || TextUtils.isEmpty(id)) {
            return "";
        }
        ContentResolver cr = context.getContentResolver();
        String selection = "yx_user_id=?";
        String[] selectionArgs = new String[]{id};
        Cursor mUserInfoCursor = cr.query(YunTaiDataInfo.User.CONTENT_URI, new String[]{"yx_msg_version"}, selection, selectionArgs, null);
        if (mUserInfoCursor != null) {
            if (mUserInfoCursor.moveToNext()) {
                String msg_version = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_msg_version"));
                mUserInfoCursor.close();
                return msg_version;
            }
            mUserInfoCursor.close();
        }
        return "";
    }

    /**
     * 更新用户的消息版本号
     */
    public static void updateUserMsgVersion(Context context, String userId, String versionNum) {
        // Logs at error level on every call, then writes the message version for userId; an empty
        // user id or version leaves the row unchanged.
        YunTaiLog.e(TAG, "updateUserMsgVersion : currentUserId = " + userId + ",versionNum = " + versionNum);
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(versionNum)) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("yx_msg_version", versionNum);
        context.getContentResolver().update(YunTaiDataInfo.User.CONTENT_URI, contentValues,
                "yx_user_id=?", new String[]{userId});
    }

    /**
     * 获取未读消息总数
     */
    public static int getUnreadMessageCount(Context context, String currentUserId) {
        // Unread total for currentUserId: read state "0" and a contact id that is neither "" nor
        // the text "null". SQL NULL contact ids are left out as well, because "<>" against NULL is
        // never true. Returns 0 for a null context, an empty user or a null cursor.
        if (context == null || TextUtils.isEmpty(currentUserId)) {
            return 0;
        }

        int unReadMsgCount = 0;
        Cursor unReadCur = context.getContentResolver().query(YunTaiDataInfo.Message.CONTENT_URI, new String[]{"yx_msg_read_state"},
                "yx_msg_read_state=? and yx_current_user_id=? and yx_contact_id <> '' and yx_contact_id <> 'null'"
                , new String[]{"0", currentUserId}, null);
        if (unReadCur != null) {
            unReadMsgCount = unReadCur.getCount();
            unReadCur.close();
        }

        return unReadMsgCount;
    }

    /**
     * 查询正在发送的消息
     *
     * @return 消息列表
     */
    public static List<MsgEntity> querySendingMessage(Context context, String currentUserId) {
        // Lists the user's messages whose send state is 1. Returns null for bad input, for a null
        // cursor and for any exception, and an empty list when nothing matches, so callers have to
        // handle both null and empty.
        if (context == null || TextUtils.isEmpty(currentUserId)) {
            return null;
        }
        List<MsgEntity> msgEntityList = null;
        try {
            ContentResolver cr = context.getContentResolver();
            Cursor mCursor = cr.query(YunTaiDataInfo.Message.CONTENT_URI, null, "yx_current_user_id=? and yx_msg_send_state=?",
                    new String[]{currentUserId, String.valueOf(1)}, null);
            if (mCursor != null) {
                msgEntityList = new ArrayList<>();
                while (mCursor.moveToNext()) {
                    MsgEntity msgEntity = new MsgEntity();

                    int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                    //消息内容
                    String msg_content = mCursor.getString(mCursor.getColumnIndex("yx_msg_content"));
                    //关联消息内容
                    String msg_content1 = mCursor.getString(mCursor.getColumnIndex("yx_file_url"));
                    //联系人ID
                    String msg_to_contact_id = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                    //群ID
                    String msg_chanel_id = mCursor.getString(mCursor.getColumnIndex("yx_channel_id"));
                    //消息ID
                    String msg_id = mCursor.getString(mCursor.getColumnIndex("yx_msg_id"));
                    //消息类型
                    String msg_type = mCursor.getString(mCursor.getColumnIndex("yx_msg_type"));
                    //读取状态
                    int msg_read_state = mCursor.getInt(mCursor.getColumnIndex("yx_msg_read_state"));
                    //消息方向（收到的，发出去的）
                    int direct = mCursor.getInt(mCursor.getColumnIndex("yx_msg_direction"));
                    //消息状态
                    int status = mCursor.getInt(mCursor.getColumnIndex("yx_msg_send_state"));
                    //发送方
                    String msg_from = mCursor.getString(mCursor.getColumnIndex("yx_current_user_id"));
                    //接收方
                    String msg_to = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                    //消息时间
                    String msg_time = mCursor.getString(mCursor.getColumnIndex("yx_msg_time"));
                    //消息版本号
                    long msgVersion = mCursor.getLong(mCursor.getColumnIndex("yx_msg_version"));
                    //群类型
                    String chatType = mCursor.getString(mCursor.getColumnIndex("yx_msg_chat_type"));
                    //app code
                    String appCode = mCursor.getString(mCursor.getColumnIndex("yx_app_code"));
                    //chat id
                    String chatId = mCursor.getString(mCursor.getColumnIndex("yx_chat_id"));

                    msgEntity.setId(id);
                    // The current user id is taken from the argument, which the selection makes
                    // equal to the row's owner column.
                    msgEntity.setCurrentUserId(currentUserId);
                    msgEntity.setMsgContent(msg_content);
                    msgEntity.setMsgContent1(msg_content1);
                    msgEntity.setContactNo(msg_to_contact_id);
                    msgEntity.setChannelId(msg_chanel_id);
                    msgEntity.setMsgId(msg_id);
                    msgEntity.setMsgType(msg_type);
                    msgEntity.setReadState(msg_read_state);
                    msgEntity.setMsgDirect(direct);
                    msgEntity.setMsgStatus(status);
                    msgEntity.setFrom(msg_from);
                    msgEntity.setTo(msg_to);

                    // A null or non-numeric time throws here; the catch discards the partial list
                    // and returns null.
                    msgEntity.setMsgTime(Long.parseLong(msg_time));

                    msgEntity.setMsgVersion(msgVersion);
                    msgEntity.setChatType(chatType);
                    msgEntity.setAppCode(appCode);
                    msgEntity.setChatId(chatId);
                    msgEntityList.add(msgEntity);
                }
            }
            if (mCursor != null) {
                mCursor.close();
            }
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#queryMessageById:occurred exception" + e);
            msgEntityList = null;
        }
        return msgEntityList;
    }

    /**
     * 通过用户ID查询用户信息
     */
    public static YunTaiUserInfo queryUserInfo(Context context, String userId) {

        // Returns the first user row for userId with ten fields, including the session id that
        // getContentValues never writes; null for bad input or no match.
        if (context == null || TextUtils.isEmpty(userId)) {
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        String selection = "yx_user_id=?";
        String[] selectionArgs = new String[]{userId};
        Cursor mUserInfoCursor = cr.query(YunTaiDataInfo.User.CONTENT_URI, null, selection, selectionArgs, null);
        if (mUserInfoCursor != null) {
            if (mUserInfoCursor.moveToNext()) {
                YunTaiUserInfo yunTaiUserInfo = new YunTaiUserInfo();
                String logonId = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_login_id"));
                String user_ID = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_user_id"));
                String name = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_name"));
                String nick_name = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_nick_name"));
                String userPhoto = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_user_photo"));
                String commpanyID = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_commpany_id"));
                String msgVersion = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_msg_version"));
                String contactVersion = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_contact_version"));
                String groupVersion = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_group_version"));
                String sessionID = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_session_id"));

                yunTaiUserInfo.logonId = logonId;
                yunTaiUserInfo.userID = user_ID;
                yunTaiUserInfo.name = name;
                yunTaiUserInfo.nickName = nick_name;
                yunTaiUserInfo.userPhoto = userPhoto;
                yunTaiUserInfo.commpanyID = commpanyID;
                yunTaiUserInfo.msgVersion = msgVersion;
                yunTaiUserInfo.contactVersion = contactVersion;
                yunTaiUserInfo.groupVersion = groupVersion;
                yunTaiUserInfo.sessionID = sessionID;

                mUserInfoCursor.close();
                return yunTaiUserInfo;
            }
            mUserInfoCursor.close();
        }
        return null;
    }

    /**
     * 通过logonID  查询userInfo
     */
    public static YunTaiUserInfo queryUserInfoByLoginId(Context context, String logonId) {
        // Same mapping as queryUserInfo but keyed by login id; logonId in the result is the
        // argument, not read back from the row.
        if (context == null || TextUtils.isEmpty(logonId)) {
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        String selection = "yx_login_id=?";
        String[] selectionArgs = new String[]{logonId};
        Cursor mUserInfoCursor = cr.query(YunTaiDataInfo.User.CONTENT_URI, null, selection, selectionArgs, null);
        if (mUserInfoCursor != null) {
            if (mUserInfoCursor.moveToNext()) {
                YunTaiUserInfo yunTaiUserInfo = new YunTaiUserInfo();
                String userId = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_user_id"));
                String name = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_name"));
                String nick_name = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_nick_name"));
                String userPhoto = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_user_photo"));
                String commpanyID = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_commpany_id"));
                String msgVersion = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_msg_version"));
                String contactVersion = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_contact_version"));
                String groupVersion = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_group_version"));
                String sessionID = mUserInfoCursor.getString(mUserInfoCursor.getColumnIndex("yx_session_id"));
                yunTaiUserInfo.logonId = logonId;
                yunTaiUserInfo.userID = userId;
                yunTaiUserInfo.name = name;
                yunTaiUserInfo.nickName = nick_name;
                yunTaiUserInfo.userPhoto = userPhoto;
                yunTaiUserInfo.commpanyID = commpanyID;
                yunTaiUserInfo.msgVersion = msgVersion;
                yunTaiUserInfo.contactVersion = contactVersion;
                yunTaiUserInfo.groupVersion = groupVersion;
                yunTaiUserInfo.sessionID = sessionID;

                mUserInfoCursor.close();
                return yunTaiUserInfo;
            }
            mUserInfoCursor.close();
        }
        return null;
    }

    /**
     * 插入用户信息
     */
    public static void insertUserInfo(Context context, YunTaiUserInfo userInfo) {
        // Inserts the mapped user row; nothing checks for an existing row with the same user id
        // first.
        if (context == null || null == userInfo) {
            return;
        }
        ContentValues values = getContentValues(userInfo);
        context.getContentResolver().insert(YunTaiDataInfo.User.CONTENT_URI, values);
    }


    /**
     * 根据userId修改user
     */
    public static void updateUserInfo(Context context, YunTaiUserInfo userInfo) {
        // Overwrites the user row for userInfo.userID with all nine mapped fields, empty ones as
        // "". Only a null userInfo returns early; context is used without a null check.
        if (null == userInfo) {
            return;
        }
        ContentValues values = getContentValues(userInfo);
        context.getContentResolver().update(YunTaiDataInfo.User.CONTENT_URI, values,
                "yx_user_id=?",
                new String[]{userInfo.userID});
    }

    /**
     * 根据用户ID修改user
     */
    public static void updateUserInfo(Context context, String userId, ContentValues contentValues) {

        // Applies caller-chosen columns to the row for userId; only null values return early, and
        // userId is bound as given.
        if (null == contentValues) {
            return;
        }
        context.getContentResolver().update(YunTaiDataInfo.User.CONTENT_URI, contentValues,
                "yx_user_id=?",
                new String[]{userId});
    }

    /**
     * Always returns null without reading anything; queryContactBean is the method that reads the
     * contact table.
     */
    public static ContactBean queryContactInfo(Context context, String currentUserId, String contactId) {
        return null;
    }


    /**
     * 删除 ChatInfo表中的相应信息
     */
    public static void deleteChatInfo(Context context, String currentUserId, String contactId, String channelId, String appCode) {
        // Deletes chat-info rows for one contact, choosing the widest match the known keys allow.
        // Example: channel "-1" with app code "a" deletes every row of that user, contact and app
        // "a"; channel "7" with a null app code falls through to user and contact only, so the
        // channel is ignored.
        if (context == null || TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(contactId)) {
            return;
        }
        String selection = null;
        String[] selectionArgs = null;
        if (!isChannelIdEmpty(channelId) && !TextUtils.isEmpty(appCode)) {
            selection = "yx_current_user_id=? and yx_contact_id=? and yx_channel_id=? and yx_app_code=?";
            selectionArgs = new String[]{currentUserId, contactId, channelId, appCode};
        } else {
            if (!TextUtils.isEmpty(appCode)) {
                selection = "yx_current_user_id=? and yx_contact_id=? and yx_app_code=?";
                selectionArgs = new String[]{currentUserId, contactId, appCode};
            } else {
                selection = "yx_current_user_id=? and yx_contact_id=?";
                selectionArgs = new String[]{currentUserId, contactId};
            }
        }
        if (!TextUtils.isEmpty(selection) && selectionArgs != null) {
            context.getContentResolver().delete(YunTaiDataInfo.ChatInfo.CONTENT_URI, selection, selectionArgs);
        }

    }

    /**
     * 删除 ChatInfo表中的相应信息
     */
    public static void deleteChatInfo(Context context, String currentUserId, String contactId) {
        // Deletes every chat-info row for the contact, whatever its channel or app code.
        deleteChatInfo(context, currentUserId, contactId, null, null);
    }

    /**
     * 删除msg表中相应联系人的消息
     */
    public static void deleteMessage(Context context, String currentUserId, String contactId, String channelId, String appCode) {
        // Same three-way key choice as deleteChatInfo, applied to the message table, so calling
        // both with identical arguments removes a session together with its messages.
        if (context == null || TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(contactId)) {
            return;
        }
        String selection = null;
        String[] selectionArgs = null;
        if (!isChannelIdEmpty(channelId) && !TextUtils.isEmpty(appCode)) {
            selection = "yx_current_user_id=? and yx_contact_id=? and yx_channel_id=? and yx_app_code=?";
            selectionArgs = new String[]{currentUserId, contactId, channelId, appCode};
        } else {
            if (!TextUtils.isEmpty(appCode)) {
                selection = "yx_current_user_id=? and yx_contact_id=? and yx_app_code=?";
                selectionArgs = new String[]{currentUserId, contactId, appCode};
            } else {
                selection = "yx_current_user_id=? and yx_contact_id=?";
                selectionArgs = new String[]{currentUserId, contactId};
            }
        }
        if (!TextUtils.isEmpty(selection) && selectionArgs != null) {
            context.getContentResolver().delete(YunTaiDataInfo.Message.CONTENT_URI, selection, selectionArgs);
        }
    }

    /**
     * 删除msg表中相应联系人的消息
     */
    public static void deleteMessage(Context context, String currentUserId, String contactId) {
        // Removes all of the user's messages with this contact across channels and app codes.
        deleteMessage(context, currentUserId, contactId, null, null);
    }

    /**
     * 根据联系人更新chatinfo表中的信息
     */
    public static void updateChatInfoByContentValues(Context context, String currentUserId, String contactId, String appCode, ContentValues values) {
        // Forwards a null channel, so the update matches contact and user, plus app code when it
        // is non-empty.
        updateChatInfoByContentValues(context, currentUserId, contactId, null, appCode, values);

    }

    /**
     * 根据联系人更新chatinfo表中的信息
     */
    public static void updateChatInfoByContentValues(Context context, String currentUserId, String contactId, ContentValues values) {
        // Forwards no channel or app code, updating every chat-info row of the user for that
        // contact.
        updateChatInfoByContentValues(context, currentUserId, contactId, null, null, values);
    }


    /**
     * 根据联系人更新chatinfo表中的信息
     */
    public static void updateChatInfoByContentValues(Context context, String currentUserId, String contactId, String channelId, String appCode, ContentValues values) {
        // Here the channel alone selects the four-key branch; unlike deleteChatInfo, app code is
        // not checked first, so with a channel set the given app code is bound exactly as passed.
        // A null context or values, or an empty user or contact, return early.
        if (context == null || null == values || TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(contactId)) {
            return;
        }
        String selection = null;
        String[] selectionArgs = null;
        if (!isChannelIdEmpty(channelId)) {
            selection = "yx_contact_id=? and yx_channel_id=? and yx_current_user_id=? and yx_app_code=?";
            selectionArgs = new String[]{contactId, channelId, currentUserId, appCode};
        } else {
            if (!TextUtils.isEmpty(appCode)) {
                selection = "yx_contact_id=? and yx_current_user_id=? and yx_app_code=?";
                selectionArgs = new String[]{contactId, currentUserId, appCode};
            } else {
                selection = "yx_contact_id=? and yx_current_user_id=? ";
                selectionArgs = new String[]{contactId, currentUserId};
            }
        }
        if (!TextUtils.isEmpty(selection) && selectionArgs != null) {
            context.getContentResolver().update(YunTaiDataInfo.ChatInfo.CONTENT_URI, values, selection, selectionArgs);
        }
    }


    /**
     * 根据chatId 更新chatinfo表中的信息
     */
    public static void updateChatInfoByChatId(Context context, String currentUserId, String chatId, ContentValues values) {
        // Updates the session whose chat id belongs to currentUserId; rows of other users with the
        // same chat id are left alone.
        if (context == null || null == values || TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(chatId)) {
            return;
        }

        String selection = "yx_chat_id=? and yx_current_user_id=? ";
        String[] selectionArgs = new String[]{chatId, currentUserId};
        if (!TextUtils.isEmpty(selection) && selectionArgs != null) {
            context.getContentResolver().update(YunTaiDataInfo.ChatInfo.CONTENT_URI, values, selection, selectionArgs);
        }

    }

    /**
     * 获取联系人信息
     */
    public static ContactBean queryContactBean(Context context, String currentUserId, String contactId, String appCode) {
        // Returns the first contact for user, contact and app code, with detail fields merged in
        // by addContactDetailInfo; null when any argument is empty or nothing matches.
        if (context == null || TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(contactId) || TextUtils.isEmpty(appCode)) {
            return null;
        }
        ContactBean contactBean = null;
        String selection = "yx_current_user_id=? and yx_contact_id=? and yx_app_code=?";
        String[] selectionArgs = new String[]{currentUserId, contactId, appCode};
        ArrayList<ContactBean> list = queryContactBean(context, selection, selectionArgs);
        if (list != null && list.size() > 0) {
            contactBean = list.get(0);
        }
        return contactBean;
    }


    /**
     * Reads contact rows for the given selection and runs a separate details query for each one,
     * so N contacts cost N+1 queries. There is no try/catch, so a null context or provider error
     * reaches the caller. The contact type is read as an int here.
     */
    private static ArrayList<ContactBean> queryContactBean(Context context, String selection, String[] selectionArgs) {
        Cursor contactCursor = context.getContentResolver().query(YunTaiDataInfo.Contact.CONTENT_URI, null
                , selection
                , selectionArgs, null);
        ArrayList<ContactBean> list = new ArrayList<ContactBean>();
        if (contactCursor != null) {
            while (contactCursor.moveToNext()) {
                ContactBean contactBean = new ContactBean();
                String currentUserId = contactCursor.getString(contactCursor.getColumnIndex("yx_current_user_id"));
                String contact_Id = contactCursor.getString(contactCursor.getColumnIndex("yx_contact_id"));
                String channelId = contactCursor.getString(contactCursor.getColumnIndex("yx_channel_id"));
                String appcode = contactCursor.getString(contactCursor.getColumnIndex("yx_app_code"));
                int contactType = contactCursor.getInt(contactCursor.getColumnIndex("yx_contact_type"));
                String chatId = contactCursor.getString(contactCursor.getColumnIndex("yx_chat_id"));
                long createTime = contactCursor.getLong(contactCursor.getColumnIndex("yx_create_time"));
                long updateTime = contactCursor.getLong(contactCursor.getColumnIndex("yx_update_time"));

                String remarks_name = contactCursor.getString(contactCursor.getColumnIndex("yx_contact_remarks_name"));
                String visitArea = contactCursor.getString(contactCursor.getColumnIndex("yx_visit_area"));
                String visitCount = contactCursor.getString(contactCursor.getColumnIndex("yx_visit_count"));

                contactBean.setCurrentUserId(currentUserId);
                contactBean.setContactId(contact_Id);
                contactBean.setChannelId(channelId);
                contactBean.setAppCode(appcode);
                contactBean.setChatType(contactType);
                contactBean.setChatId(chatId);
                contactBean.setCreateTime(createTime);
                contactBean.setUpdateTime(updateTime);
                contactBean.setRemarksName(remarks_name);
                contactBean.setVisitArea(visitArea);
                contactBean.setVisitCount(visitCount);
                // The details lookup runs while the contact cursor is still open and fills the
                // bean before it is added.
                addContactDetailInfo(context, contactBean, contact_Id);
                list.add(contactBean);
            }
        }
        if (contactCursor != null) {
            contactCursor.close();
        }
        return list;
    }

    /**
     * Copies name, role, nickname, account, department and portrait from the first details row
     * into contactBean; when no details row exists the bean is left unchanged. Both branches close
     * the cursor.
     */
    private static void addContactDetailInfo(Context context, ContactBean contactBean, String contactId) {
        if (context == null || TextUtils.isEmpty(contactId) || contactBean == null) {
            return;
        }
        Cursor mcontactDetailsCursor = context.getContentResolver().query(YunTaiDataInfo.ContactDetails.CONTENT_URI, null, "yx_contact_id=?", new String[]{contactId}, null);
        String account;
        String nick_name, portraitUrl;
        String name;
        String departName;
        String contactRoleName;
        if (mcontactDetailsCursor != null && mcontactDetailsCursor.moveToNext()) {
            name = mcontactDetailsCursor.getString(mcontactDetailsCursor.getColumnIndex("yx_name"));
            contactRoleName = mcontactDetailsCursor.getString(mcontactDetailsCursor.getColumnIndex("yx_role_name"));
            nick_name = mcontactDetailsCursor.getString(mcontactDetailsCursor.getColumnIndex("yx_contact_nickname"));
            account = mcontactDetailsCursor.getString(mcontactDetailsCursor.getColumnIndex("yx_account"));
            departName = mcontactDetailsCursor.getString(mcontactDetailsCursor.getColumnIndex("yx_depart_name"));
            portraitUrl = mcontactDetailsCursor.getString(mcontactDetailsCursor.getColumnIndex("yx_contact_portrait_url"));

            contactBean.setName(name);
            contactBean.setRoleName(contactRoleName);
            contactBean.setNickName(nick_name);
            contactBean.setAccount(account);
            contactBean.setDepName(departName);
            contactBean.setPortraitUrl(portraitUrl);

            mcontactDetailsCursor.close();
        } else if (mcontactDetailsCursor != null) {
            mcontactDetailsCursor.close();
        }
    }

    /**
     * 根据联系人类型获取联系人列表
     */
    public static ArrayList<ContactBean> queryContactAndDetailBean(Context context, String currentUserId, int chatType) {
        // Lists the user's contacts of one type with details merged; chatType is bound as its
        // decimal text, so 3 becomes "3". Returns null, not an empty list, for a null context or
        // an empty user.
        if (context == null || TextUtils.isEmpty(currentUserId)) {
            return null;
        }
        String selection = "yx_current_user_id=? and yx_contact_type=?";
        String[] selectionArgs = new String[]{currentUserId, String.valueOf(chatType)};
        ArrayList<ContactBean> list = queryContactBean(context, selection, selectionArgs);

        return list;
    }


    /**
     * 将联系人信息以及详细信息插入到DB
     */
    public static void insertContactAndDetail(Context context, ContactBean contactBean) {
        // Three writes in order: the contact row, the details row, then the session's remarks
        // name. They are separate provider calls with no transaction, so a failure midway keeps
        // the earlier writes; any exception is logged.
        YunTaiLog.i(TAG, "insertContactAndDetail  contactBean = " + contactBean);
        if (context == null || contactBean == null) {
            return;
        }
        try {
            ContentValues contentValues = getContentValues(contactBean);
            YunTaiLog.i(TAG, "insertContactAndDetail");
            context.getContentResolver().insert(YunTaiDataInfo.Contact.CONTENT_URI, contentValues);
            // 插入联系人详细信息
            ContentValues contactDetailContentValues = getContactDetailsContentValues(contactBean);
            // The details insert is skipped only when every detail field is empty, because
            // getContactDetailsContentValues leaves empty values out.
            if (contactDetailContentValues != null && contactDetailContentValues.size() > 0) {
                context.getContentResolver().insert(YunTaiDataInfo.ContactDetails.CONTENT_URI, contactDetailContentValues);
            }
            //更新Session对象
            ContentValues chatInfoContentValues = new ContentValues();
            // With an empty remarks name these ContentValues stay empty and are still passed on,
            // since updateChatInfoByContentValues only returns early for null values.
            putNonEmptyContentValues(chatInfoContentValues, "yx_contact_remarks_name", contactBean.getRemarksName());
            updateChatInfoByContentValues(context, contactBean.getCurrentUserId(), contactBean.getContactId(), contactBean.getChannelId(), contactBean.getAppCode(), chatInfoContentValues);
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#insertContactBean:occurred exception" + e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the details values through putNonEmptyContentValues, so a null or empty field is left
     * out instead of written, and an update with these values never clears an existing detail. A
     * null contactBean throws here.
     */
    private static ContentValues getContactDetailsContentValues(ContactBean contactBean) {
        String contactId = contactBean.getContactId();
        String name = contactBean.getName();
        String contactRoleName = contactBean.getRoleName();
        String nickName = contactBean.getNickName();
        String account = contactBean.getAccount();
        String departName = contactBean.getDepName();
        String portraitUrl = contactBean.getPortraitUrl();
        ContentValues values = new ContentValues();
        putNonEmptyContentValues(values, "yx_contact_id", contactId);
        putNonEmptyContentValues(values, "yx_name", name);
        putNonEmptyContentValues(values, "yx_role_name", contactRoleName);
        putNonEmptyContentValues(values, "yx_contact_nickname", nickName);
        putNonEmptyContentValues(values, "yx_account", account);
        putNonEmptyContentValues(values, "yx_depart_name", departName);
        putNonEmptyContentValues(values, "yx_contact_portrait_url", portraitUrl);
        return values;
    }

    /**
     * 安全插入值（key或value为空时不插入）
     */
    private static void putNonEmptyContentValues(ContentValues contentValues, String key, String value) {
        // Skips the put when the key or value is null or empty. For example an empty nickname
        // leaves the key absent, so the row's stored nickname survives an update.
        if (contentValues == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        contentValues.put(key, value);
    }

    /**
     * 将ContactBean信息转换为 ContentValues
     */
    private static ContentValues getContentValues(ContactBean contactBean) {
        // Maps the eleven contact columns, null fields included; the try catches failures from the
        // bean's getters and then returns null.
        if (contactBean == null) {
            return null;
        }
        try {
            ContentValues contentValue = new ContentValues();
            contentValue.put("yx_current_user_id",
                    contactBean.getCurrentUserId());
            contentValue.put("yx_contact_id", contactBean.getContactId());
            contentValue.put("yx_channel_id", contactBean.getChannelId());
            contentValue.put("yx_app_code", contactBean.getAppCode());
            contentValue.put("yx_contact_type", contactBean.getChatType());
            contentValue.put("yx_chat_id", contactBean.getChatId());
            contentValue.put("yx_create_time", contactBean.getCreateTime());
            contentValue.put("yx_update_time", contactBean.getUpdateTime());
            contentValue.put("yx_contact_remarks_name", contactBean.getRemarksName());
            contentValue.put("yx_visit_area", contactBean.getVisitArea());
            contentValue.put("yx_visit_count", contactBean.getVisitCount());
            return contentValue;
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#getContentValues:occurred exception" + e);
        }
        return null;
    }

    /**
     * 删除联系人以及详细信息
     */
    public static void deleteContactAndDetail(Context context, String currentUserId, String contactId, String appCode) {
        // Deletes the contact row scoped to user, contact and app code, then every details row
        // with that contact id, which carries no user or app code scope. Errors are logged.
        try {
            if (context == null || TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(contactId) || TextUtils.isEmpty(appCode)) {
                return;
            }
            String selection = "yx_current_user_id=? and yx_contact_id=? and yx_app_code=?";
            String[] selectionArgs = new String[]{currentUserId, contactId, appCode};
            context.getContentResolver().delete(YunTaiDataInfo.Contact.CONTENT_URI, selection, selectionArgs);
            // 删除联系人详细信息
            context.getContentResolver().delete(YunTaiDataInfo.ContactDetails.CONTENT_URI, "yx_contact_id=?", new String[]{contactId});
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#deleteContactBean:occurred exception" + e);
        }
    }

    /**
     * 删除当前用户的所有会话
     */
    public static void deleteChatInfo(Context context, String currentUserId) {
        // Removes all of the user's sessions; their messages are removed separately by
        // deleteMessage(Context, String).
        try {
            if (context == null || TextUtils.isEmpty(currentUserId)) {
                return;
            }
            String selection = "yx_current_user_id=?";
            String[] selectionArgs = new String[]{currentUserId};
            if (!TextUtils.isEmpty(selection) && selectionArgs != null) {
                context.getContentResolver().delete(YunTaiDataInfo.ChatInfo.CONTENT_URI, selection, selectionArgs);
            }
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#deleteTrackOrderMessage:occurred exception" + e);
        }
    }

    /**
     * 删除所有消息
     */
    public static void deleteMessage(Context context, String currentUserId) {
        // Removes every message owned by currentUserId; the sessions stay.
        try {
            if (context == null || TextUtils.isEmpty(currentUserId)) {
                return;
            }
            String selection = "yx_current_user_id=?";
            String[] selectionArgs = new String[]{currentUserId};
            if (!TextUtils.isEmpty(selection) && selectionArgs != null) {
                context.getContentResolver().delete(YunTaiDataInfo.Message.CONTENT_URI, selection, selectionArgs);
            }
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#deleteTrackOrderMessage:occurred exception" + e);
        }
    }

    /**
     * 更新联系人以及详细信息
     */
    public static void updateContactAndDetail(Context context, ContactBean contactBean) {
        // Requires user, contact, app code and a real channel; with a channel of null, "" or "-1"
        // the call does nothing. The contact row is rewritten with all eleven fields, while the
        // details row only receives non-empty fields.
        if (context == null || contactBean == null) {
            return;
        }
        String currentUserId = contactBean.getCurrentUserId();
        String channelId = contactBean.getChannelId();
        String contactId = contactBean.getContactId();
        String appCode = contactBean.getAppCode();
        if (TextUtils.isEmpty(currentUserId) || isChannelIdEmpty(channelId) || TextUtils.isEmpty(contactId) || TextUtils.isEmpty(appCode)) {
            return;
        }
        ContentValues contentValues = getContentValues(contactBean);
        String selection = "yx_current_user_id=? and yx_contact_id=? and yx_channel_id=? and yx_app_code=?";
        String[] selectionArgs = new String[]{currentUserId, contactId, channelId, appCode};
        // 更新联系人对应信息
        context.getContentResolver().update(YunTaiDataInfo.Contact.CONTENT_URI, contentValues, selection, selectionArgs);

        // 更新联系人详细信息
        ContentValues contactDetailsContentValues = getContactDetailsContentValues(contactBean);
        if (contactDetailsContentValues != null && contactDetailsContentValues.size() > 0) {
            // Details are updated by contact id alone, the same key used when they were inserted.
            context.getContentResolver().update(YunTaiDataInfo.ContactDetails.CONTENT_URI, contactDetailsContentValues, "yx_contact_id=?", new String[]{contactId});
        }

    }

    /**
     * 更新联系人 根据 ContentValue
     */
    public static void updateContact(Context context, String currentUserId, String contactId, String appCode, ContentValues contentValues) {
        // Partial contact update keyed by user, contact and app code, without a channel condition;
        // errors are logged.
        try {
            if (context == null || contentValues == null || TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(contactId) || TextUtils.isEmpty(appCode)) {
                return;
            }
            String selection = "yx_current_user_id=? and yx_contact_id=? and yx_app_code=?";
            String[] selectionArgs = new String[]{currentUserId, contactId, appCode};
            // 更新联系人对应信息
            context.getContentResolver().update(YunTaiDataInfo.Contact.CONTENT_URI, contentValues, selection, selectionArgs);
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#updateContact:occurred exception" + e);
        }
    }

    /**
     * Returns id, time and content of the newest message for the full four-key match, or null when
     * any key is empty, the channel is "-1", or no row exists. Once the keys pass, context is used
     * without a null check.
     */
    public static MsgEntity queryLastMsgTimeAndId(Context context, String currentUserId, String contactId, String channelId, String appCode) {
        if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(contactId) && !isChannelIdEmpty(channelId) && !TextUtils.isEmpty(appCode)) {
            String msgSelection = "yx_current_user_id=? and yx_contact_id=? and yx_channel_id=? and yx_app_code=?";
            String[] msgSelectionArgs = new String[]{currentUserId, contactId, channelId, appCode};
            Cursor msgCur = context.getContentResolver().query(YunTaiDataInfo.Message.CONTENT_URI, new String[]{"yx_msg_id", "yx_msg_content", "yx_msg_time"}, msgSelection, msgSelectionArgs, "yx_msg_time DESC limit 1"
            );
            if (msgCur != null && msgCur.moveToNext()) {
                MsgEntity msgEntity = new MsgEntity();
                String msgId = msgCur.getString(msgCur.getColumnIndex("yx_msg_id"));
                String lastMsgContent = msgCur.getString(msgCur.getColumnIndex("yx_msg_content"));
                long lastMsgTime = msgCur.getLong(msgCur.getColumnIndex("yx_msg_time"));

                msgEntity.setMsgId(msgId);
                msgEntity.setMsgTime(lastMsgTime);
                msgEntity.setMsgContent(lastMsgContent);
                msgCur.close();
                return msgEntity;
            }
        }
        return null;
    }

    /**
     * Unread count for one contact: four keys when channel and app code are usable, otherwise user
     * and contact only. An empty user or contact gives 0; context has to be non-null when both ids
     * are present.
     */
    public static int getUnreadMessageCount(Context context, String currentUserId, String contactId, String channelId, String appCode) {

        if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(contactId)) {
            Cursor unReadCur = null;
            String unReadSelection;
            String[] unReadSelectionArgs;
            int unReadMsgCount = 0;
            if (!isChannelIdEmpty(channelId) && !TextUtils.isEmpty(appCode)) {
                unReadSelection = "yx_msg_read_state=? and yx_current_user_id=? and yx_channel_id=? and yx_contact_id=? and yx_app_code=?";
                unReadSelectionArgs = new String[]{"0", currentUserId, channelId, contactId, appCode};
            } else {
                unReadSelection = "yx_msg_read_state=? and yx_current_user_id=? and yx_contact_id=? ";
                unReadSelectionArgs = new String[]{"0", currentUserId, contactId};
            }
            unReadCur = context.getContentResolver().query(YunTaiDataInfo.Message.CONTENT_URI, new String[]{"yx_msg_read_state"}, unReadSelection, unReadSelectionArgs, null);
            if (unReadCur != null) {
                unReadMsgCount = unReadCur.getCount();
                unReadCur.close();
            }
            return unReadMsgCount;
        }
        return 0;
    }

    /**
     * Counts the contact's unread rows across every channel and app code.
     */
    public static int getUnreadMessageCount(Context context, String currentUserId, String contactId) {
        return getUnreadMessageCount(context, currentUserId, contactId, null, null);
    }


    /**
     * 插入需要查询的chatInfo
     */
    public static void insertWaitQueryChatInfo(Context context, ChatInfoBean chatInfoBean) {
        // Records a session whose latest message still has to be fetched, storing only its six
        // identifying columns.
        if (context == null || chatInfoBean == null) {
            return;
        }

        YunTaiLog.i(TAG, "insertWaitQueryChatInfo: chatInfo =  " + chatInfoBean);
        ContentValues contentValues = new ContentValues();
        contentValues.put("yx_current_user_id", chatInfoBean.currentUserId);
        contentValues.put("yx_contact_id", chatInfoBean.contactId);
        contentValues.put("yx_chat_id", chatInfoBean.chatId);
        contentValues.put("yx_contact_type", chatInfoBean.contactType);
        contentValues.put("yx_channel_id", chatInfoBean.channelId);
        contentValues.put("yx_app_code", chatInfoBean.appCode);
        // No existence check runs here; queryWaitQueryChatInfo removes duplicates when reading.
        context.getContentResolver().insert(YunTaiDataInfo.WaitQueryChatInfo.CONTENT_URI, contentValues);
    }

    /**
     * 查询需要去查询最新一条消息的联系人
     */
    public static List<ChatInfoBean> queryWaitQueryChatInfo(Context context, String currentUserId) {
        // Returns the user's pending sessions without duplicates, judged by ChatInfoBean.equals;
        // an empty list when none exist, and null for bad input or a null cursor.
        if (context == null || TextUtils.isEmpty(currentUserId)) {
            return null;
        }

        ContentResolver cr = context.getContentResolver();
        String selection = "yx_current_user_id=?";
        String[] selectionArgs = new String[]{currentUserId};
        Cursor mWaitQueryChatInfoCursor = cr.query(YunTaiDataInfo.WaitQueryChatInfo.CONTENT_URI, null, selection, selectionArgs, null);
        if (mWaitQueryChatInfoCursor != null) {
            List<ChatInfoBean> list = new ArrayList<ChatInfoBean>();
            while (mWaitQueryChatInfoCursor.moveToNext()) {
                ChatInfoBean chatInfoBean = new ChatInfoBean();
                String currentUserId1 = mWaitQueryChatInfoCursor.getString(mWaitQueryChatInfoCursor.getColumnIndex("yx_current_user_id"));
                String contactId = mWaitQueryChatInfoCursor.getString(mWaitQueryChatInfoCursor.getColumnIndex("yx_contact_id"));
                String chatId = mWaitQueryChatInfoCursor.getString(mWaitQueryChatInfoCursor.getColumnIndex("yx_chat_id"));
                String contactType = mWaitQueryChatInfoCursor.getString(mWaitQueryChatInfoCursor.getColumnIndex("yx_contact_type"));
                String channelId = mWaitQueryChatInfoCursor.getString(mWaitQueryChatInfoCursor.getColumnIndex("yx_channel_id"));
                String appCode = mWaitQueryChatInfoCursor.getString(mWaitQueryChatInfoCursor.getColumnIndex("yx_app_code"));
                chatInfoBean.currentUserId = currentUserId1;
                chatInfoBean.contactId = contactId;
                chatInfoBean.chatId = chatId;
                chatInfoBean.contactType = contactType;
                chatInfoBean.channelId = channelId;
                chatInfoBean.appCode = appCode;
                YunTaiLog.i(TAG, "queryWaitQueryChatInfo: chatInfo =  " + chatInfoBean);
                if (!list.contains(chatInfoBean)) {
                    list.add(chatInfoBean);
                }
            }
            mWaitQueryChatInfoCursor.close();
            return list;
        }
        if (mWaitQueryChatInfoCursor != null) {
            mWaitQueryChatInfoCursor.close();
        }
        return null;
    }

    /**
     * 删除需要查询的联系人
     */
    public static void deleteWaitQueryChatInfo(Context context, String currentUserId, String contactId) {
        // Removes pending entries for the contact across all channels and app codes.
        if (context == null || TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(contactId)) {
            return;
        }

        YunTaiLog.i(TAG, "deleteWaitQueryChatInfo = currentUserId =" + currentUserId + ",contactId = " + contactId);
        String where = "yx_current_user_id=? and yx_contact_id=? ";
        String[] selectionArgs = new String[]{currentUserId, contactId};
        if (!TextUtils.isEmpty(where) && selectionArgs != null) {
            context.getContentResolver().delete(YunTaiDataInfo.WaitQueryChatInfo.CONTENT_URI, where, selectionArgs);
        }
    }

    /**
     * 删除需要查询的联系人
     */
    public static void deleteWaitQueryChatInfo(Context context, String currentUserId, String contactId, String channelId, String appCode) {
        // Removes only the pending entry with the exact channel and app code; the values are bound
        // as given, so "-1" is matched literally.
        if (context == null || TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(contactId)) {
            return;
        }

        YunTaiLog.i(TAG, "deleteWaitQueryChatInfo = currentUserId =" + currentUserId + ",contactId = " + contactId + ",channelId = " + channelId + ",appCode = " + appCode);
        String where = "yx_current_user_id=? and yx_contact_id=? and yx_channel_id=? and yx_app_code=?";
        String[] selectionArgs = new String[]{currentUserId, contactId, channelId, appCode};
        if (!TextUtils.isEmpty(where) && selectionArgs != null) {
            context.getContentResolver().delete(YunTaiDataInfo.WaitQueryChatInfo.CONTENT_URI, where, selectionArgs);
        }
    }

    /**
     * 更新版本号不大于已读版本号的消息
     *
     * @param currentUserId  当前用户id
     * @param contactId      聊天窗
     * @param readMsgVersion 已读消息版本号
     * @param valueReader    要修改的值
     */
    public static void updateMessageReadStateByReadMsgVersion(Context context, String currentUserId, String contactId, long readMsgVersion, ContentValues valueReader) {

        // Marks messages up to and including readMsgVersion. Example: readMsgVersion 57 updates
        // rows with version 57 or lower for that user and contact, in any channel; the version is
        // bound as text through String.valueOf.
        YunTaiLog.i(TAG, "_fun#updateMessageReadStateByReadMsgVersion:currentUserId = " + currentUserId + ",contactId=" + contactId + ",readMsgVersion=" + readMsgVersion);
        ContentResolver cr;
        if (context != null) {
            try {
                cr = context.getContentResolver();
                cr.update(YunTaiDataInfo.Message.CONTENT_URI, valueReader,
                        "yx_current_user_id =? and yx_contact_id =? and yx_msg_version <= ?",
                        new String[]{currentUserId, contactId, String.valueOf(readMsgVersion)});
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#updateMessage:occurred exception" + e);
            }
        }
    }

    /**
     * 更新版本号不大于已读版本号的消息
     *
     * @param currentUserId  当前用户id
     * @param contactId      聊天窗
     * @param readMsgVersion 已读消息版本号
     * @param valueReader    要修改的值
     */
    public static void updateMessageReadStateByReadMsgVersion(Context context, String currentUserId, String contactId, String channelId, String appCode, long readMsgVersion, ContentValues valueReader) {

        // Same version cut-off as the overload above, narrowed to one channel and app code.
        YunTaiLog.i(TAG, "_fun#updateMessageReadStateByReadMsgVersion:currentUserId = " + currentUserId + ",contactId=" + contactId + ",channelId = " + channelId + ",appCode = " + appCode + ",readMsgVersion=" + readMsgVersion);
        ContentResolver cr;
        if (context != null) {
            try {
                cr = context.getContentResolver();
                cr.update(YunTaiDataInfo.Message.CONTENT_URI, valueReader,
                        "yx_current_user_id =? and yx_contact_id =? and yx_channel_id=? and yx_app_code=? and yx_msg_version <= ?",
                        new String[]{currentUserId, contactId, channelId, appCode, String.valueOf(readMsgVersion)});
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#updateMessage:occurred exception" + e);
            }
        }
    }

    /**
     * 更新消息版本号大于指定版本号的消息
     *
     * @param currentUserId       当前用户id
     * @param contactId           联系人id
     * @param channelId           群id
     * @param appCode             消息渠道号
     * @param exceptionMsgVersion 指定的消息版本号
     * @param valueReader         要修改的值
     */
    public static void updateMessageVersionMorThanDirectVersion(Context context, String currentUserId, String contactId, String channelId, String appCode, long exceptionMsgVersion, ContentValues valueReader) {

        // Updates rows strictly newer than exceptionMsgVersion for the exact four keys: with 57, a
        // row at version 58 changes and one at 57 does not. Together with the "<=" update the two
        // cover every version.
        YunTaiLog.i(TAG, "_fun#updateMessageVersionMorThanDirectVersion:currentUserId = " + currentUserId + ",contactId=" + contactId + ",channelId = " + channelId + ",appCode = " + appCode + ",exceptionMsgVersion=" + exceptionMsgVersion);
        ContentResolver cr;
        if (context != null) {
            try {
                cr = context.getContentResolver();

                String where = "yx_current_user_id =? and yx_contact_id =? and yx_channel_id=? and yx_app_code=? and yx_msg_version > ?";
                String[] selectionArgs = new String[]{currentUserId, contactId, channelId, appCode, String.valueOf(exceptionMsgVersion)};
                cr.update(YunTaiDataInfo.Message.CONTENT_URI, valueReader, where, selectionArgs);
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#updateMessageVersionMorThanDirectVersion:occurred exception" + e);
            }
        }
    }

    /**
     * Same strictly-greater update without channel and app code conditions, so every channel of
     * the contact is affected.
     */
    public static void updatePointMessageVersionMorThanDirectVersion(Context context, String currentUserId, String contactId, long exceptionMsgVersion, ContentValues valueReader) {

        YunTaiLog.i(TAG, "_fun#updatePointMessageVersionMorThanDirectVersion:currentUserId = " + currentUserId + ",contactId=" + contactId + ",exceptionMsgVersion=" + exceptionMsgVersion);
        ContentResolver cr;
        if (context != null) {
            try {
                cr = context.getContentResolver();
                String where = "yx_current_user_id =? and yx_contact_id=? and yx_msg_version > ?";
                String[] selectionArgs = new String[]{currentUserId, contactId, String.valueOf(exceptionMsgVersion)};
                cr.update(YunTaiDataInfo.Message.CONTENT_URI, valueReader, where, selectionArgs);
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#updatePointMessageVersionMorThanDirectVersion:occurred exception" + e);
            }
        }
    }

    /**
     * 查询最大消息版本号的消息
     */
    public static MsgEntity queryMaxVersionMessage(Context context, String currentUserId, String contactId, String channelId, String appCode) {

        // Returns the highest-version message with direction 1 for the four keys, or null. The
        // guard tests the channel with TextUtils.isEmpty, so "-1" is accepted here. The owner
        // bound in the query is the ChatService user; currentUserId is only checked and copied
        // into the entity.
        YunTaiLog.i(TAG, "_fun#queryMaxVersionMessage: currentUserId = " + currentUserId + ",contactId = " + contactId + ",channelId = " + channelId + ",appCode = " + appCode);
        MsgEntity msgEntity;
        if (context != null && !TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(appCode)) {
            Cursor mCursor = null;
            try {
                ContentResolver cr = context.getContentResolver();

                // 查询最后一条消息
                mCursor = cr.query(YunTaiDataInfo.Message.CONTENT_URI, null,
                        "yx_current_user_id=? and yx_contact_id=? and yx_channel_id=? and yx_app_code=? and yx_msg_direction=?"
                        , new String[]{ChatService.getInstance().getUserInfo()
                                .userID, contactId, channelId, appCode, String.valueOf(1)},
                        "yx_msg_version desc limit 1");

                // Descending version order with "limit 1" in the sort string yields at most one
                // row; the finally block closes the cursor after this return.
                if (mCursor != null && mCursor.moveToNext()) {
                    msgEntity = new MsgEntity();

                    int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                    String msg_content = mCursor.getString(mCursor.getColumnIndex("yx_msg_content"));
                    String msg_content1 = mCursor.getString(mCursor.getColumnIndex("yx_file_url"));
                    String msg_to_contact_id = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                    String msg_chanel_id = mCursor.getString(mCursor.getColumnIndex("yx_channel_id"));
                    String msg_id = mCursor.getString(mCursor.getColumnIndex("yx_msg_id"));
                    String msg_type = mCursor.getString(mCursor.getColumnIndex("yx_msg_type"));
                    int msg_read_state = mCursor.getInt(mCursor.getColumnIndex("yx_msg_read_state"));
                    int direct = mCursor.getInt(mCursor.getColumnIndex("yx_msg_direction"));
                    int status = mCursor.getInt(mCursor.getColumnIndex("yx_msg_send_state"));
                    String msg_from = mCursor.getString(mCursor.getColumnIndex("yx_current_user_id"));
                    String msg_to = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                    String msg_time = mCursor.getString(mCursor.getColumnIndex("yx_msg_time"));
                    long msgVersion = mCursor.getLong(mCursor.getColumnIndex("yx_msg_version"));
                    String chatType = mCursor.getString(mCursor.getColumnIndex("yx_msg_chat_type"));
                    String appCode1 = mCursor.getString(mCursor.getColumnIndex("yx_app_code"));
                    String chatId = mCursor.getString(mCursor.getColumnIndex("yx_chat_id"));

                    msgEntity.setId(id);
                    msgEntity.setCurrentUserId(currentUserId);
                    msgEntity.setMsgContent(msg_content);
                    msgEntity.setMsgContent1(msg_content1);
                    msgEntity.setContactNo(msg_to_contact_id);
                    msgEntity.setChannelId(msg_chanel_id);
                    msgEntity.setMsgId(msg_id);
                    msgEntity.setMsgType(msg_type);
                    msgEntity.setReadState(msg_read_state);
                    msgEntity.setMsgDirect(direct);
                    msgEntity.setMsgStatus(status);
                    msgEntity.setFrom(msg_from);
                    msgEntity.setTo(msg_to);

                    // A parse failure on the time is caught below and the method returns null.
                    msgEntity.setMsgTime(Long.parseLong(msg_time));

                    msgEntity.setMsgVersion(msgVersion);

                    msgEntity.setChatType(chatType);
                    msgEntity.setAppCode(appCode1);
                    msgEntity.setChatId(chatId);
                    return msgEntity;
                }
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#queryMaxVersionMessage:occurred exception" + e);
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
            }

        }
        return null;
    }

    /**
     * Variant without channel and app code: the highest-version direction-1 message for the
     * contact in any channel, with the same ChatService owner and finally-close behaviour.
     */
    public static MsgEntity queryMaxVersionMessage(Context context, String currentUserId, String contactId) {
        YunTaiLog.i(TAG, "_fun#queryMaxVersionMessage: currentUserId = " + currentUserId + ",contactId = " + contactId);
        MsgEntity msgEntity;
        if (context != null && !TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(contactId)) {
            Cursor mCursor = null;
            try {
                ContentResolver cr = context.getContentResolver();

                // 查询最后一条消息
                mCursor = cr.query(YunTaiDataInfo.Message.CONTENT_URI, null,
                        "yx_current_user_id=? and yx_contact_id=? and yx_msg_direction=?"
                        , new String[]{ChatService.getInstance().getUserInfo()
                                .userID, contactId, String.valueOf(1)},
                        "yx_msg_version desc limit 1");

                if (mCursor != null && mCursor.moveToNext()) {
                    msgEntity = new MsgEntity();

                    int id = mCursor.getInt(mCursor.getColumnIndex("_id"));
                    String msg_content = mCursor.getString(mCursor.getColumnIndex("yx_msg_content"));
                    String msg_content1 = mCursor.getString(mCursor.getColumnIndex("yx_file_url"));
                    String msg_to_contact_id = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                    String msg_chanel_id = mCursor.getString(mCursor.getColumnIndex("yx_channel_id"));
                    String msg_id = mCursor.getString(mCursor.getColumnIndex("yx_msg_id"));
                    String msg_type = mCursor.getString(mCursor.getColumnIndex("yx_msg_type"));
                    int msg_read_state = mCursor.getInt(mCursor.getColumnIndex("yx_msg_read_state"));
                    int direct = mCursor.getInt(mCursor.getColumnIndex("yx_msg_direction"));
                    int status = mCursor.getInt(mCursor.getColumnIndex("yx_msg_send_state"));
                    String msg_from = mCursor.getString(mCursor.getColumnIndex("yx_current_user_id"));
                    String msg_to = mCursor.getString(mCursor.getColumnIndex("yx_contact_id"));
                    String msg_time = mCursor.getString(mCursor.getColumnIndex("yx_msg_time"));
                    long msgVersion = mCursor.getLong(mCursor.getColumnIndex("yx_msg_version"));
                    String chatType = mCursor.getString(mCursor.getColumnIndex("yx_msg_chat_type"));
                    String appCode1 = mCursor.getString(mCursor.getColumnIndex("yx_app_code"));
                    String chatId = mCursor.getString(mCursor.getColumnIndex("yx_chat_id"));

                    msgEntity.setId(id);
                    msgEntity.setCurrentUserId(currentUserId);
                    msgEntity.setMsgContent(msg_content);
                    msgEntity.setMsgContent1(msg_content1);
                    msgEntity.setContactNo(msg_to_contact_id);
                    msgEntity.setChannelId(msg_chanel_id);
                    msgEntity.setMsgId(msg_id);
                    msgEntity.setMsgType(msg_type);
                    msgEntity.setReadState(msg_read_state);
                    msgEntity.setMsgDirect(direct);
                    msgEntity.setMsgStatus(status);
                    msgEntity.setFrom(msg_from);
                    msgEntity.setTo(msg_to);

                    msgEntity.setMsgTime(Long.parseLong(msg_time));

                    msgEntity.setMsgVersion(msgVersion);

                    msgEntity.setChatType(chatType);
                    msgEntity.setAppCode(appCode1);
                    msgEntity.setChatId(chatId);
                    return msgEntity;
                }
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#queryMaxVersionMessage:occurred exception" + e);
            } finally {
                if (mCursor != null) {
                    mCursor.close();
                }
            }

        }
        return null;
    }


    /**
     * 根据标签插入快捷回复
     */
    public static void insertQuickReplyList(Context context, List<GetQuickReplyList> replies, int tab) {
        // Bulk-inserts the replies, tagging each row with tab; a null or empty list, or a null
        // context, inserts nothing.
        if (null == replies || replies.isEmpty() || context == null)
            return;
        ContentValues[] contentValues = new ContentValues[replies.size()];
        for (int i = 0; i < replies.size(); i++) {
            contentValues[i] = getContentValues(replies.get(i), tab);
        }
        context.getContentResolver().bulkInsert(YunTaiDataInfo.QuickReply.CONTENT_URI, contentValues);
    }

    /**
     * 将快捷回复转化为ContentValues
     */
    private static ContentValues getContentValues(GetQuickReplyList item, int tab) {
        // The tab goes into yx_tab_id, the column deleteReplyByTab matches on; group name is not
        // written on this path.
        ContentValues contentValue = new ContentValues();
        contentValue.put("yx_item_id", item.getItemId());
        contentValue.put("yx_user_id", item.getUserId());
        contentValue.put("yx_company_id", item.getCompanyId());
        contentValue.put("yx_quick_num", item.getQuickNum());
        contentValue.put("yx_quick_key", item.getQuickKey());
        contentValue.put("yx_content", item.getContent());
        contentValue.put("yx_creat_time", item.getCreatTime());
        contentValue.put("yx_group_id", item.getGroupId());
        contentValue.put("yx_tab_id", tab);
        return contentValue;
    }

    /**
     * 插入快捷回复
     */
    public static void insertQuickReply(Context context, GetQuickReplyListData replyItem) {
        // Inserts one reply with its group name; this method writes no yx_tab_id value, unlike
        // insertQuickReplyList.
        if (context == null || null == replyItem || context == null)
            return;
        ContentValues cv;
        ContentResolver cr;
        try {
            cv = getContentValues(replyItem);
            cr = context.getContentResolver();
            cr.insert(YunTaiDataInfo.QuickReply.CONTENT_URI, cv);
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#insertMessage:occurred exception" + e);
        }
    }

    /**
     * 将快捷回复转化为ContentValues
     */
    private static ContentValues getContentValues(GetQuickReplyListData item) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("yx_item_id", item.getItemId());
        contentValue.put("yx_user_id", item.getUserId());
        contentValue.put("yx_company_id", item.getCompanyId());
        contentValue.put("yx_quick_num", item.getQuickNum());
        contentValue.put("yx_quick_key", item.getQuickKey());
        contentValue.put("yx_content", item.getContent());
        contentValue.put("yx_creat_time", item.getCreatTime());
        contentValue.put("yx_group_id", item.getGroupId());
        contentValue.put("yx_group_name", item.getGroupName());
        return contentValue;
    }

    /**
     * 获取快捷回复列表，keyword不为空时只返回内容包含keyword的项
     */
    public static ArrayList<GetQuickReplyListData> queryReplyList(Context context, String keyword) {
        // Reads every stored reply, drops entries with empty content and duplicates by
        // GetQuickReplyListData.equals, and when keyword is non-empty keeps only content
        // containing it. The match is case-sensitive: keyword "ok" keeps "okay" but not "OK". A
        // null context throws inside the try and yields an empty list.
        ArrayList<GetQuickReplyListData> mReplyList = new ArrayList<GetQuickReplyListData>();
        Cursor quickCursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            quickCursor = cr.query(YunTaiDataInfo.QuickReply.CONTENT_URI, null, null, null, null);
            if (quickCursor != null) {
                while (quickCursor.moveToNext()) {
                    GetQuickReplyListData replyBean = new GetQuickReplyListData();
                    String itemId = quickCursor.getString(quickCursor.getColumnIndex("yx_item_id"));
                    String userId = quickCursor.getString(quickCursor.getColumnIndex("yx_user_id"));
                    String companyId = quickCursor.getString(quickCursor.getColumnIndex("yx_company_id"));
                    String quickNum = quickCursor.getString(quickCursor.getColumnIndex("yx_quick_num"));
                    String quickKey = quickCursor.getString(quickCursor.getColumnIndex("yx_quick_key"));
                    String content = quickCursor.getString(quickCursor.getColumnIndex("yx_content"));
                    String creat_time = quickCursor.getString(quickCursor.getColumnIndex("yx_creat_time"));
                    String groupId = quickCursor.getString(quickCursor.getColumnIndex("yx_group_id"));
                    String groupName = quickCursor.getString(quickCursor.getColumnIndex("yx_group_name"));
                    replyBean.setItemId(itemId);
                    replyBean.setUserId(userId);
                    replyBean.setCompanyId(companyId);
                    replyBean.setContent(content);
                    replyBean.setCreatTime(creat_time);
                    replyBean.setGroupId(groupId);
                    replyBean.setGroupName(groupName);
                    replyBean.setQuickKey(quickKey);
                    replyBean.setQuickNum(quickNum);
                    if (!mReplyList.contains(replyBean) && !TextUtils.isEmpty(replyBean.getContent())) {
                        if (!TextUtils.isEmpty(keyword)) {
                            if (replyBean.getContent().contains(keyword)) {
                                mReplyList.add(replyBean);
                            }
                        } else {
                            mReplyList.add(replyBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (quickCursor != null) {
                quickCursor.close();
            }
        }
        return mReplyList;
    }

    /**
     * 删除所有快捷回复
     */
    public static void deleteReply(Context context) {
        try {
            if (context == null) {
                return;
            }
            // A null selection deletes every quick-reply row, across all users and tabs.
            context.getContentResolver().delete(YunTaiDataInfo.QuickReply.CONTENT_URI, null, null);
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#deleteReply:occurred exception" + e);
        }
    }

    /**
     * 根据id删除快捷回复
     */
    public static void deleteReplyById(Context context, String quickId) {
        YunTaiLog.i(TAG, "_fun#deleteReplyById:quickId = " + quickId);
        ContentResolver cr;
        if (context != null) {
            try {
                cr = context.getContentResolver();
                // Deletes the reply whose item id matches, with no user condition; errors are
                // logged.
                cr.delete(YunTaiDataInfo.QuickReply.CONTENT_URI,
                        "yx_item_id =? ",
                        new String[]{quickId});
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#deleteMessageByMsgId:occurred exception" + e);
            }
        }
    }

    /**
     * 将ChatInfo表中类型既不是1也不是3的数据的类型改为1
     */
    public static void updateChatInfoChatTypeWhenException(Context context) {

        String where;
        try {
            if (context != null) {
                where = "yx_contact_type <> 1 and yx_contact_type <> 3";

                // Resets every chat-info type other than 1 and 3 to "1", across all users. Rows
                // whose type is NULL are not touched, because "<>" with NULL never evaluates true.
                ContentValues values = new ContentValues();
                values.put("yx_contact_type", "1");

                context.getContentResolver().update(YunTaiDataInfo.ChatInfo.CONTENT_URI, values, where, null);
            }
        } catch (Exception e) {
            YunTaiLog.e(TAG, "updateChatInfoChatTypeWhenException occurred exception");
        }
    }

    /**
     * 删除WaitQueryChatInfo表中没有类型的数据
     */
    public static void deleteWaitQueryChatInfoWhenException(Context context) {

        try {
            if (context != null) {
                // Removes pending entries whose type is "" or NULL, across all users; the separate
                // "is null" test is needed because "=" never matches NULL.
                String where = "yx_contact_type = '' or yx_contact_type is null";

                context.getContentResolver().delete(YunTaiDataInfo.WaitQueryChatInfo.CONTENT_URI, where, null);
            }
        } catch (Exception e) {
            YunTaiLog.e(TAG, "deleteWaitQueryChatInfoWhenException occrred exception");
        }
    }

    /**
     * The delete depends only on tab and runs once per element of tabList: an empty list deletes
     * nothing, later passes find no rows left, and a null list throws.
     */
    public static void deleteReplyByTab(Context context, List<GetQuickReplyList> tabList, int tab) {
        for (GetQuickReplyList item : tabList) {
            if (context != null) {
                try {
                    ContentResolver cr = context.getContentResolver();
                    cr.delete(YunTaiDataInfo.QuickReply.CONTENT_URI,
                            "yx_tab_id =? ",
                            new String[]{String.valueOf(tab)});
                } catch (Exception e) {
                    YunTaiLog.e(TAG, "_fun#deleteMessageByMsgId:occurred exception" + e);
                }
            }
        }
    }

    /**
     * 插入已读消息版本号
     */
    public static void insertRead(Context context, String channelId, String contactId, String msgVersion) {
        // Inserts a read-version row for the ChatService user, channel and contact; msgVersion is
        // stored as passed, even when empty. An empty channel or contact returns early, and errors
        // are logged.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(contactId) || context == null) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("yx_current_user_id", ChatService.getInstance().getUserInfo().userID);
            contentValues.put("yx_channel_id", channelId);
            contentValues.put("yx_contact_id", contactId);
            contentValues.put("yx_msg_version", msgVersion);
            context.getContentResolver().insert(YunTaiDataInfo.Read.CONTENT_URI, contentValues);
        } catch (Exception e) {
            YunTaiLog.e(TAG, "#fun:insertRead occrred exception");
        }
    }

    /**
     * 查询已经读到的version
     */
    public static String queryHasReadMsgVersion(Context context, String channelId, String contactId) {
        // Returns the stored read version for the signed-in user, contact and channel, taken from
        // the first row when several exist; "" for bad input, no row or an error, and null when
        // the stored value is NULL.
        String versionStr = "";
        if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(channelId) || context == null) {
            return versionStr;
        }
        YunTaiLog.e(TAG, "_fun#queryHasReadMsgVersion:channelId" + channelId + ",contactId=" + contactId);

        Cursor c = null;
        try {
            c = context.getContentResolver().query(YunTaiDataInfo.Read.CONTENT_URI, null,
                    "yx_current_user_id=? and yx_contact_id=? and yx_channel_id=? ",
                    new String[]{ChatService.getInstance().getUserInfo().userID, contactId, channelId}, null);

            if (c != null) {
                if (c.getCount() > 0) {
                    int index_msg_version = c.getColumnIndex("yx_msg_version");
                    // moveToFirst is only reached when getCount is positive, so a row exists to
                    // read.
                    c.moveToFirst();
                    versionStr = c.getString(index_msg_version);
                }
            }
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#queryHasReadMsgVersion:occurred exception" + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return versionStr;
    }

    /**
     * 查询最后一条收到的消息的版本号和时间
     */
    public static MsgEntity queryLastReceiveMessageVersion(Context context, String contactId, String channelId) {
        // Finds the newest message by time with direction 1 and a version above 0 for the
        // signed-in user, contact and channel, returning only its version and time. "limit 0,1" in
        // the sort string means offset 0 and one row. Null when arguments are empty, nothing
        // matches or an error occurs.
        Cursor c = null;
        MsgEntity msgEntity = null;
        if (context != null && !TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(channelId)) {
            try {
                c = context.getContentResolver().query(YunTaiDataInfo.Message.CONTENT_URI, null,
                        "yx_current_user_id=? and yx_contact_id=? and yx_msg_direction=? and yx_channel_id =? and yx_msg_version >? ",
                        new String[]{ChatService.getInstance().getUserInfo().userID, contactId, String.valueOf(1), channelId, String.valueOf(0)}, "yx_msg_time desc limit 0,1");
                if (c != null) {
                    if (c.getCount() > 0) {
                        msgEntity = new MsgEntity();
                        // Only version and time are copied; every other entity field keeps its
                        // initial value.
                        c.moveToFirst();
                        long msgVersion = c.getLong(c.getColumnIndex("yx_msg_version"));
                        long msgTime = c.getLong(c.getColumnIndex("yx_msg_time"));

                        msgEntity.setMsgVersion(msgVersion);
                        msgEntity.setMsgTime(msgTime);
                    }
                }
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#queryLastReceiveMessageVersion:occurred exception" + e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return msgEntity;
    }

    /**
     * 更新指定时间之前方向为0的消息的读取状态
     */
    public static void updateMessageReadFlag(Context context, ContentValues values, long firstMsgTime, String contactId, String channelId) {

        // Applies values to direction-0 messages at or before firstMsgTime for the signed-in user,
        // contact and channel. Example: firstMsgTime 500 updates rows with time 500 or 480 but not
        // 520. An empty contact or channel skips the update.
        YunTaiLog.i(TAG, "_fun#updateMessageReadFlag:msgTime = " + firstMsgTime + ",contactId=" + contactId + ",channelId=" + channelId);
        ContentResolver cr;
        if (context != null && !TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(channelId)) {
            try {
                cr = context.getContentResolver();
                cr.update(YunTaiDataInfo.Message.CONTENT_URI, values,
                        "yx_current_user_id =? and yx_contact_id =? and yx_channel_id = ? and yx_msg_time <= ? and yx_msg_direction = 0",
                        new String[]{ChatService.getInstance().getUserInfo().userID, contactId, channelId, String.valueOf(firstMsgTime)});
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#updateMessageReadFlag:occurred exception" + e);
            }
        }

    }
}
