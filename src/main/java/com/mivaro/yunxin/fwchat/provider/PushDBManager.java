/*
 * Static helpers that store, read, count, mark and delete push messages in the t_pushmsg table,
 * always through the YunTaiDatabaseHelper instance for the given Context. Rows are scoped by
 * loginId: a general push is stored with "-1", any other push with the current login id from
 * YunTaiChatConfig. The list, count, read-state and single-delete queries match either the current
 * login id or "-1", so one user sees their own messages plus the general ones. Each public method
 * catches and logs its exceptions, so a failure shows up as null, 0 or no change rather than a
 * thrown error.
 */
package com.mivaro.yunxin.fwchat.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;
import com.mivaro.yunxin.fwchat.utils.NoticeUtil;
import com.mivaro.yunxin.fwchat.utils.PushUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息数据库管理
 *
 */
public class PushDBManager {
	
	/**
	 * Log tag passed to every YunTaiLog call in this class.
	 */
	private static final String TAG = "PushDBManager";


	/**
	 * 根据msgId，查询该推送消息的msgId，msgTitle的值
	 * @param ctx
	 * @param msgId
	 * @return
	 */
	public static PushMsgEntity queryPushMessageJustMsgTitleByMsgId(Context ctx,String msgId) {
		// Stays null when msgId is empty, when no row matches, or when the query throws.
		PushMsgEntity pushMsg = null;
		if(TextUtils.isEmpty(msgId)){
			YunTaiLog.w(TAG,"_fun#queryPushMessageJustMsgTitleByMsgId:msgId is null");
			return pushMsg;
		}
		Cursor cursor = null;
		try {
			// Only the id and title columns are read; msgId is bound to the placeholder rather
			// than concatenated into the SQL.
			String sql = "select msgId,msgTitle" + " from t_pushmsg where msgId = ?";
			SQLiteDatabase sd = YunTaiDatabaseHelper.getInstance(ctx).getReadableDatabase();
			cursor = sd.rawQuery(sql, new String[] { msgId });
			// The count check guards moveToFirst; if several rows share the msgId, only the first
			// one is turned into an entity.
			if (cursor != null && cursor.getCount() > 0) {
				// getColumnIndexOrThrow throws IllegalArgumentException if the column is absent;
				// the catch below then turns that into a null result.
				int index_msgId = cursor.getColumnIndexOrThrow("msgId");
				int index_msgTitle = cursor.getColumnIndexOrThrow("msgTitle");
				cursor.moveToFirst();
				pushMsg = new PushMsgEntity();
				pushMsg.setMsgId(cursor.getString(index_msgId));
				pushMsg.setMsgTitle(cursor.getString(index_msgTitle));
				YunTaiLog.i(TAG,"_fun#queryPushMessageJustMsgTitleByMsgId:pushMsg = " + pushMsg);
			}
		} catch (Exception e) {
			YunTaiLog.e(TAG,"_fun#queryPushMessageJustMsgTitleByMsgId:occurred exception" + e);
			// Reset so that a half-filled entity is never returned when a getter throws after the
			// entity was created.
			pushMsg = null;
		} finally {
			// The cursor is closed on the success path and the exception path alike.
			if (cursor != null) {
				cursor.close();
			}
		}
		return pushMsg;
	}

	/**
	 * 更新离线推送消息
	 * @param ctx
	 * @param pushMsg
	 * @param isGeneralPushMessage -是否是及时推送
	 */
	public static void updatePushMessageWhenPushReaded(Context ctx, PushMsgEntity pushMsg,
			boolean isGeneralPushMessage) {
		// Every listed column is overwritten from the entity, nulls included, and loginId is
		// rewritten from the flag. If no row has this msgId, nothing changes and no error is
		// raised.
		try {
			String sqlStr = "update t_pushmsg set loginId=?,channelId=?,msgType=?,"
					+ "msgTitle=?,msgContent=?,msgContent1=?,msgImgs=?,"
					+ "msgAction=?,msgPath=?,msgParams=?,"
					+ "msgDetailLabel=?,msgExpiredLabel=?,msgDetailFlag=?,timeToLive=?,expiredMark=?,"
					+ "msgTemplet=?,expireTime=?,isExpired=?,readState=?,create_time=?,"
					+ "msgExpand=?,remark=?,items=?, subscription_type=?,category_type=?"
					+ " where msgId = ?";
			// The order must match the placeholders: 25 column values, then msgId last for the
			// WHERE clause, 26 values in all. Note that getMsgExpiredDetailFlag fills
			// msgDetailFlag and getMsgTime fills create_time.
			Object[] bindArgs = new Object[] {
					isGeneralPushMessage ? "-1" : getLoginId(ctx), pushMsg.getChannelId(),
					pushMsg.getMsgType(), pushMsg.getMsgTitle(),
					pushMsg.getMsgContent(), pushMsg.getMsgContent1(), pushMsg.getMsgImgs(),
					pushMsg.getMsgAction(), pushMsg.getMsgPath(), pushMsg.getMsgParams(),
					pushMsg.getMsgDetailLabel(), pushMsg.getMsgExpiredLabel(),
					pushMsg.getMsgExpiredDetailFlag(), pushMsg.getMsgTimeToLive(),
					pushMsg.getMsgExpiredMark(), pushMsg.getMsgTemplet(),
					pushMsg.getExpireTime(),
					pushMsg.getIsExpired(), pushMsg.getReadState(), pushMsg.getMsgTime(),
					pushMsg.getMsgExpand(), pushMsg.getMsgRemark(), pushMsg.getMsgItems(),pushMsg.getSubscriptionType(),
					pushMsg.getCategoryType(),pushMsg.getMsgId() };
			// Errors, including a NullPointerException from a null pushMsg, are only logged; the
			// caller gets no signal.
			YunTaiDatabaseHelper.getInstance(ctx).execSQL(sqlStr, bindArgs);
		} catch (Exception e) {
			YunTaiLog.e(TAG,"_fun#updatePushMessageWhenPushReaded:occurred exception" + e);
		}
	}

	/**
	 * Read fresh on each call, so queries made after the login id changes use the new value.
	 */
	private static String getLoginId(Context ctx) {
		return YunTaiChatConfig.getLoginId(ctx);
	}

	/**
	 * 插入推送消息
	 * @param ctx
	 * @param pushMsg
	 * @param isGeneralPushMessage -是否是及时推送
	 */
	public static void insertPushMsg(Context ctx,PushMsgEntity pushMsg,boolean isGeneralPushMessage){
		// Logged before the null check, so a null message is logged twice.
		YunTaiLog.w(TAG,"_fun#insertPushMsg:msg = " + pushMsg);
		if(null == pushMsg){
			YunTaiLog.w(TAG,"_fun#insertPushMsg:msg is null");
			return;
		}
		try {
			// No check for an existing row is made; whether a repeated msgId fails depends on the
			// table's constraints, and any such failure is only logged.
			String sql = "insert into t_pushmsg"
					+ "(loginId,msgId,channelId,msgType,msgTitle,msgContent,msgContent1,msgImgs,msgAction,"
					+ "msgPath,msgParams,msgDetailLabel,msgExpiredLabel,msgDetailFlag,timeToLive,expiredMark,msgTemplet,expireTime,"
					+ "isExpired,readState,create_time,msgExpand,remark,items,subscription_type,category_type)"
					+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// The order must match the column list above; here msgId is the second value, whereas
			// in the update it is the last.
			Object[] bindArgs = new Object[]{
					isGeneralPushMessage ? "-1" : getLoginId(ctx),
					pushMsg.getMsgId(),pushMsg.getChannelId(),pushMsg.getMsgType(),pushMsg.getMsgTitle(),
					pushMsg.getMsgContent(),pushMsg.getMsgContent1(),pushMsg.getMsgImgs(),
					pushMsg.getMsgAction(),pushMsg.getMsgPath(),pushMsg.getMsgParams(),
					pushMsg.getMsgDetailLabel(),pushMsg.getMsgExpiredLabel(),
					pushMsg.getMsgExpiredDetailFlag(),pushMsg.getMsgTimeToLive(),
					pushMsg.getMsgExpiredMark(),pushMsg.getMsgTemplet(),pushMsg.getExpireTime(),
					pushMsg.getIsExpired(),pushMsg.getReadState(),pushMsg.getMsgTime(),
					pushMsg.getMsgExpand(),pushMsg.getMsgRemark(),pushMsg.getMsgItems(),
					pushMsg.getSubscriptionType(),pushMsg.getCategoryType()
			};
			YunTaiDatabaseHelper.getInstance(ctx).execSQL(sql, bindArgs);
		} catch (Exception e) {
			YunTaiLog.e(TAG,"_fun#insertPushMsg:occurred exception" + e);
		}
	}

	/**
	 * 根据msgId查询推送消息
	 * @return
	 */
	public static PushMsgEntity queryPushMessageByMsgId(Context ctx,String msgId) {
		// Returns null for an empty msgId, no match, or any exception while reading the row.
		PushMsgEntity pushMsg = null;
		if(TextUtils.isEmpty(msgId)){
			YunTaiLog.w(TAG,"_fun#queryPushMessageByMsgId:msgId is null");
			return pushMsg;
		}
		Cursor cursor = null;
		String sql = "select * from t_pushmsg where msgId = ?";
		try {
			SQLiteDatabase sd = YunTaiDatabaseHelper.getInstance(ctx).getReadableDatabase();
			cursor = sd.rawQuery(sql, new String[] { msgId });
			if (cursor != null && cursor.getCount() > 0) {
				// Only the first matching row is read.
				cursor.moveToFirst();
				pushMsg = new PushMsgEntity();
				pushMsg.setMsgId(cursor.getString(cursor.getColumnIndexOrThrow("msgId")));
				pushMsg.setChannelId(cursor.getString(cursor.getColumnIndexOrThrow("channelId")));
				pushMsg.setMsgType(cursor.getString(cursor.getColumnIndexOrThrow("msgType")));
				pushMsg.setMsgTitle(cursor.getString(cursor.getColumnIndexOrThrow("msgTitle")));
				pushMsg.setMsgContent(cursor.getString(cursor.getColumnIndexOrThrow("msgContent")));
				pushMsg.setMsgContent1(cursor.getString(cursor.getColumnIndexOrThrow("msgContent1")));
				pushMsg.setMsgImgs(cursor.getString(cursor.getColumnIndexOrThrow("msgImgs")));
				pushMsg.setMsgAction(cursor.getString(cursor.getColumnIndexOrThrow("msgAction")));
				pushMsg.setMsgPath(cursor.getString(cursor.getColumnIndexOrThrow("msgPath")));
				pushMsg.setMsgParams(cursor.getString(cursor.getColumnIndexOrThrow("msgParams")));
				// These five columns use getColumnIndex, which returns -1 instead of throwing when
				// a column is absent.
				pushMsg.setMsgDetailLabel(cursor.getString(cursor.getColumnIndex("msgDetailLabel")));
				pushMsg.setMsgExpiredLabel(cursor.getString(cursor.getColumnIndex("msgExpiredLabel")));
				pushMsg.setMsgExpiredDetailFlag(cursor.getString(cursor.getColumnIndex("msgDetailFlag")));
				pushMsg.setMsgExpiredMark(cursor.getString(cursor.getColumnIndex("expiredMark")));
				pushMsg.setMsgTimeToLive(cursor.getString(cursor.getColumnIndex("timeToLive")));
				pushMsg.setMsgTemplet(cursor.getString(cursor.getColumnIndexOrThrow("msgTemplet")));
				pushMsg.setExpireTime(cursor.getString(cursor.getColumnIndexOrThrow("expireTime")));
				pushMsg.setIsExpired(cursor.getString(cursor.getColumnIndexOrThrow("isExpired")));
				// readState is read as text and parsed, so a null or non-numeric value throws
				// NumberFormatException, and the whole lookup returns null.
				pushMsg.setReadState(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("readState"))));
				// create_time is loaded into the entity's message time, mirroring how insert and
				// update write getMsgTime into it.
				pushMsg.setMsgTime(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
				pushMsg.setMsgExpand(cursor.getString(cursor.getColumnIndexOrThrow("msgExpand")));
				pushMsg.setMsgRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
				pushMsg.setMsgItems(cursor.getString(cursor.getColumnIndexOrThrow("items")));
				// subscription_type is written by insert and update but is not read back here, so
				// it is not set on the returned entity.
				pushMsg.setCategoryType(cursor.getInt(cursor.getColumnIndexOrThrow("category_type")));

				YunTaiLog.i(TAG,"_fun#queryPushMessageByMsgId:query msg = " + pushMsg);
			}
		} catch (Exception e) {
			YunTaiLog.e(TAG,"_fun#queryPushMessageByMsgId:occurred exception" + e);
			pushMsg = null;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return pushMsg;
	}

	/**
	 * 根据时间降序查看推送消息
	 * @param ctx
	 * @param firstItem
	 * @param itemSum
	 * @return
	 */
	public static List<PushMsgEntity> queryPushMsgsByLogId(Context ctx,int firstItem,int itemSum){
		Cursor cursor = null;
		// SQLite's "limit ?,?" takes an offset and then a count, newest first. For example,
		// firstItem 20 and itemSum 10 returns the 21st to 30th newest messages for the current
		// user plus general pushes.
		String sql = "select * from t_pushmsg where " +" loginId=? or loginId=? "
				+ " order by create_time desc limit ?,?";
		YunTaiLog.w(TAG,"_fun#queryPushMsgsByLogId:select sql = " + sql);
		try {
			SQLiteDatabase sd = YunTaiDatabaseHelper.getInstance(ctx).getReadableDatabase();
			// rawQuery only takes String arguments, so the paging numbers are passed as text.
			cursor = sd.rawQuery(sql, new String[] {getLoginId(ctx),"-1"
					,firstItem +"",itemSum + ""});
			// An empty page yields null rather than an empty list, so callers must check for null.
			if (cursor == null || cursor.getCount() <= 0) {
				return null;
			}
			// Column indices are looked up once before the loop instead of once per row.
			int index_msgId = cursor.getColumnIndexOrThrow("msgId");
			int index_channelId = cursor.getColumnIndexOrThrow("channelId");
			int index_msgType = cursor.getColumnIndexOrThrow("msgType");
			int index_msgTitle = cursor.getColumnIndexOrThrow("msgTitle");
			int index_msgContent = cursor.getColumnIndexOrThrow("msgContent");
			int index_msgContent1 = cursor.getColumnIndexOrThrow("msgContent1");
			int index_msgImgs = cursor.getColumnIndexOrThrow("msgImgs");
			int index_msgAction = cursor.getColumnIndexOrThrow("msgAction");
			int index_msgPath = cursor.getColumnIndexOrThrow("msgPath");
			int index_msgParams = cursor.getColumnIndexOrThrow("msgParams");
			int index_m_msgDetailLabel = cursor.getColumnIndex("msgDetailLabel");
			int index_m_msgExpiredLabel = cursor.getColumnIndex("msgExpiredLabel");
			int index_m_msgDetailFlag = cursor.getColumnIndex("msgDetailFlag");
			int index_m_expiredMark = cursor.getColumnIndex("expiredMark");
			int index_m_timeToLive = cursor.getColumnIndex("timeToLive");
			int index_msgTemplet = cursor.getColumnIndexOrThrow("msgTemplet");
			int index_msgExpireTime = cursor.getColumnIndexOrThrow("expireTime");
			int index_msgIsExpired = cursor.getColumnIndexOrThrow("isExpired");
			int index_readState =cursor.getColumnIndexOrThrow("readState");
			int index_create_time =cursor.getColumnIndexOrThrow("create_time");
			int index_msgExpand = cursor.getColumnIndexOrThrow("msgExpand");
			int index_remark = cursor.getColumnIndexOrThrow("remark");
			int index_items = cursor.getColumnIndexOrThrow("items");
			List<PushMsgEntity> pushMsgs = new ArrayList<PushMsgEntity>();
			PushMsgEntity msg = null;
			// The fresh cursor starts before the first row, so moveToNext visits every row in the
			// page.
			while (cursor.moveToNext()) {
				msg = new PushMsgEntity();
				msg.setMsgId(cursor.getString(index_msgId));
				msg.setChannelId(cursor.getString(index_channelId));
				msg.setMsgType(cursor.getString(index_msgType));
				msg.setMsgTitle(cursor.getString(index_msgTitle));
				msg.setMsgContent(cursor.getString(index_msgContent));
				msg.setMsgContent1(cursor.getString(index_msgContent1));
				msg.setMsgImgs(cursor.getString(index_msgImgs));
				msg.setMsgAction(cursor.getString(index_msgAction));
				msg.setMsgPath(cursor.getString(index_msgPath));
				msg.setMsgParams(cursor.getString(index_msgParams));
				msg.setMsgDetailLabel(cursor.getString(index_m_msgDetailLabel));
				msg.setMsgExpiredLabel(cursor.getString(index_m_msgExpiredLabel));
				msg.setMsgExpiredDetailFlag(cursor.getString(index_m_msgDetailFlag));
				msg.setMsgExpiredMark(cursor.getString(index_m_expiredMark));
				msg.setMsgTimeToLive(cursor.getString(index_m_timeToLive));
				msg.setMsgTemplet(cursor.getString(index_msgTemplet));
				msg.setExpireTime(cursor.getString(index_msgExpireTime));
				msg.setIsExpired(cursor.getString(index_msgIsExpired));
				// One row with an unparsable readState aborts the whole page, and the method
				// returns null from the catch path.
				msg.setReadState(Integer.parseInt(cursor.getString(index_readState)));
				msg.setMsgTime(cursor.getLong(index_create_time));
				msg.setMsgExpand(cursor.getString(index_msgExpand));
				msg.setMsgRemark(cursor.getString(index_remark));
				msg.setMsgItems(cursor.getString(index_items));
				YunTaiLog.i(TAG,"_fun#queryPushMsgsByChannelId:query msg = " + msg);
				pushMsgs.add(msg);
			}
			// The finally block still closes the cursor after this return.
			return pushMsgs;
		} catch (Exception e) {
			YunTaiLog.e(TAG,"_fun#queryPushMsgsByChannelId:occurred exception" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached only when an exception was caught above.
		return null;
	}

	/**
	 * 查询推送消息个数
	 * @param ctx
	 * @return
	 */
	public static int queryPushMsgNumByLogId(Context ctx){
		Cursor cursor = null;
		int pushCount = 0;
		// Counts both the current user's messages and general pushes stored with "-1".
		String sql = "select count(*) from t_pushmsg where " +" loginId=? or loginId=? ";
		YunTaiLog.w(TAG,"_fun#queryPushMsgNumByLogId:select sql = " + sql);
		try {
			SQLiteDatabase sd = YunTaiDatabaseHelper.getInstance(ctx).getReadableDatabase();
			cursor = sd.rawQuery(sql, new String[] {getLoginId(ctx),"-1"});
			// count(*) always yields exactly one row; if anything throws, the method returns 0.
			cursor.moveToFirst();
			pushCount = cursor.getInt(0);
		} catch (Exception e) {
			YunTaiLog.e(TAG,"_fun#queryPushMsgNumByLogId:occurred exception" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return pushCount;
	}


	/**
	 * 查询未读推送消息个数
	 * @param ctx
	 * @return
	 */
	public static int queryPushMsgUnReadNumByLogId(Context ctx){
		// A null Context returns 0 without touching the database.
		if (ctx == null) return 0;
		Cursor cursor = null;
		int unreadPushCount = 0;
		// The parentheses are needed: without them AND binds tighter than OR, and the query would
		// count every message for the current user, read or not. A readState of 0 counts as
		// unread.
		String sql = "select count(*) from t_pushmsg where (loginId=? or loginId=?) and  readState=0";
		YunTaiLog.w(TAG,"_fun#queryPushMsgNumByLogId:select sql = " + sql);
		try {
			SQLiteDatabase sd = YunTaiDatabaseHelper.getInstance(ctx).getReadableDatabase();
			cursor = sd.rawQuery(sql, new String[] {getLoginId(ctx),"-1"});
			cursor.moveToFirst();
			unreadPushCount = cursor.getInt(0);
		} catch (Exception e) {
			YunTaiLog.e(TAG,"_fun#queryPushMsgNumByLogId:occurred exception" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return unreadPushCount;
	}




	/**
	 * 将当前用户及通用推送的未读消息更新为指定的阅读状态
	 * @param ctx
	 * @param readState
	 */
	public static void updatePushMessageReadStateByloginId(Context ctx, int readState) {
		try {
			// Only rows whose readState is still 0 change. For example, passing 1 marks all unread
			// messages for this user and general pushes; passing 0 changes nothing.
			String sqlStr = "update t_pushmsg set readState=? where (loginId=? or loginId=?) and readState=0";
			Object[] bindArgs = new Object[] { readState,getLoginId(ctx),"-1"};

			YunTaiDatabaseHelper.getInstance(ctx).execSQL(sqlStr, bindArgs);
		} catch (Exception e) {
			YunTaiLog.e(TAG,"_fun#updatePushMessageReadStateByChannelArray:occurred exception" + e);
		}
	}

	/**
	 * 根据msgId删除推送消息
	 * @param msgId
	 */
	public static void deletePushMsgByMsgId(Context ctx,String msgId){
		// An empty id returns early without running a delete.
		if(TextUtils.isEmpty(msgId)){
			YunTaiLog.w(TAG,"_fun#deletePushMsgByMsgId:msgId is null");
			return;
		}
		try{
			// The loginId filter means a message stored for another login id is left in place even
			// when its msgId matches.
			YunTaiDatabaseHelper.getInstance(ctx).execSQL("delete from t_pushmsg where msgId=? and (loginId=? or loginId=?)",
					new Object[]{msgId,getLoginId(ctx),"-1"});
		}catch(Exception e){
			YunTaiLog.e(TAG,"_fun#deletePushMsgByMsgId:occurred exception" + e);
		}
	}

	/**
	 * 删除过期消息
	 * @param ctx
	 */
	public static void deletePushMessageWhenTimeToLive(Context ctx){
		// The sweep scans every row in the table, regardless of loginId.
		Cursor cursor = null;
		try {
			SQLiteDatabase sd = YunTaiDatabaseHelper.getInstance(ctx).getReadableDatabase();
			String sql = "select msgId,timeToLive,msgTemplet,expireTime,readState,category_type from t_pushmsg";
			cursor = sd.rawQuery(sql, new String[] {});
			if (cursor == null || cursor.getCount() <= 0) {
				return;
			}
			List<String> deleteMsgIds = new ArrayList<String>();
			int index_msgId = cursor.getColumnIndexOrThrow("msgId");
			int index_msgTimeToLive = cursor.getColumnIndexOrThrow("timeToLive");
			String msgId;String msgTimeToLive;
			while (cursor.moveToNext()) {
				msgId = cursor.getString(index_msgId);
				msgTimeToLive = cursor.getString(index_msgTimeToLive);
				// PushUtils.isTimeToLive decides expiry from the stored timeToLive text. The
				// notification is cancelled while the rows are still being scanned, before any row
				// is deleted.
				if(PushUtils.isTimeToLive(msgTimeToLive)){
					deleteMsgIds.add(msgId);
					//移除消息栏的推送消息
					NoticeUtil.cancelNotice( ctx,msgId);
				}
			}
			// Builds one placeholder per expired id; for example, 3 ids give "delete from
			// t_pushmsg where msgId in(?,?,?)". The empty case is skipped, so an empty "in()" is
			// never built.
			if(!deleteMsgIds.isEmpty()){
				StringBuffer delSqlBuffer = new StringBuffer("delete from t_pushmsg where msgId in(");
				int len = deleteMsgIds.size();
				for (int i=0;i<len;i++) {
					delSqlBuffer.append("?");
					if(i != len -1){
						delSqlBuffer.append(",");
					}
				}
				delSqlBuffer.append(")");
				YunTaiLog.i(TAG,"_fun#deletePushMessageWhenTimeToLive: del sql = " + delSqlBuffer.toString());
				// toArray supplies the ids as bind values in the same order as the placeholders.
				YunTaiDatabaseHelper.getInstance(ctx).execSQL(delSqlBuffer.toString(),deleteMsgIds.toArray());
			}
		} catch (Exception e) {
			// If the delete throws, notifications cancelled during the scan stay cancelled while
			// their rows remain.
			YunTaiLog.e(TAG,"_fun#deletePushMessageWhenTimeToLive:occurred exception" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
