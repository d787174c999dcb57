/*
 * Exposes the chat app's SQLite tables through an Android content provider, routing each content
 * URI to one table by a static UriMatcher. Collection URIs address a whole table, and URIs ending
 * in a numeric segment narrow query, update and delete to the row whose _id equals that number.
 * query reads most tables through SQLiteQueryBuilder, but the session-list URI runs a hand-written
 * join of chat info, contact details and the newest message per conversation. insert notifies
 * observers on the new row's URI, and bulkInsert wraps message and quick-reply batches in one
 * transaction by calling insert for each row. All operations share the database helper and content
 * resolver set up in onCreate, so onCreate must run before any of them.
 */
package com.mivaro.yunxin.fwchat.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

/**
 *
 * 数据库操作——内容提供者
 *
 *
 */
public class YunTaiPlusProvider extends ContentProvider {

    //定义的Uri匹配码
    private static final int MATCHED_MESSAGE = 1000;
    /**
     * Each constant here is the code sUriMatcher returns for one registered path, and the switch
     * statements in query, insert, delete and update branch on these values, so a new path needs a
     * constant, an addURI entry in the static block and a case in every method that should accept
     * it.
     */
    private static final int MATCHED_MESSAGE_ID = 1001;
    private static final int MATCHED_CHAT_INFO = 1002;
    private static final int MATCHED_CHAT_INFO_ID = 1003;
    private static final int MATCHED_CONTACT = 1004;
    private static final int MATCHED_CONTACT_ID = 1005;
    private static final int MATCHED_CONTACT_DETAILS = 1006;
    private static final int MATCHED_CONTACT_DETAILS_ID = 1007;
    private static final int MATCHED_TRANS_CHAT_INFO = 1008;
    private static final int MATCHED_TRANS_CHAT_INFO_ID = 1009;
    private static final int MATCHED_TRANS_MESSAGE = 1010;
    private static final int MATCHED_TRANS_MESSAGE_ID = 1011;
    private static final int MATCHED_USER = 1012;
    private static final int MATCHED_USER_ID = 1013;
    private static final int MATCHED_WAIT_QUERY_CHAT_INFO = 1014;
    private static final int MATCHED_WAIT_QUERY_CHAT_INFO_ID = 1015;
    private static final int MATCHED_SESSION_LIST = 1016;
    private static final int MATCHED_REPLY_LIST = 1017;
    private static final int MATCHED_REPLY_LIST_ID = 1018;
    private static final int MATCHED_READ = 1023;
    private static final int MATCHED_READ_ID = 1024;

    //定义静态对象
    final private static String TAG = "YunTaiPlusProvider";
    /**
     * Created with NO_MATCH, so a URI not registered in the static block makes match() return that
     * code, and every CRUD switch then falls into its default branch and throws
     * IllegalArgumentException. In the "#" patterns the wildcard accepts only a numeric segment,
     * so the last path segment of any *_ID match consists of digits when it is concatenated into
     * an _id clause.
     */
    private final static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        //"content://com.mivaro.yunxin.fwchat.provider/sn_message" 所有消息
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_message", MATCHED_MESSAGE);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_message/#" 单条消息
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_message/#", MATCHED_MESSAGE_ID);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_chat_info" 所有聊天信息
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_chat_info", MATCHED_CHAT_INFO);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_chat_info/#" 单条聊天信息
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_chat_info/#", MATCHED_CHAT_INFO_ID);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_session_list" 会话列表
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_session_list", MATCHED_SESSION_LIST);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_contact" 所有联系人
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_contact", MATCHED_CONTACT);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_contact/#" 单个联系人
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_contact/#", MATCHED_CONTACT_ID);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_contact_details" 所有详细联系人
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_contact_details", MATCHED_CONTACT_DETAILS);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_contact_details/#" 单个详细联系人
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_contact_details/#", MATCHED_CONTACT_DETAILS_ID);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_trans_chat_info" 所有转接聊天信息
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_trans_chat_info", MATCHED_TRANS_CHAT_INFO);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_trans_chat_info/#" 单条转接聊天信息
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_trans_chat_info/#", MATCHED_TRANS_CHAT_INFO_ID);
        //所有转接消息
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", " sn_trans_message", MATCHED_TRANS_MESSAGE);
        //单条转接消息
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", " sn_trans_message/#", MATCHED_TRANS_MESSAGE_ID);
        //所有人员
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", " sn_user", MATCHED_USER);
        //单个人员
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", " sn_user/#", MATCHED_USER_ID);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_wait_query_chat_info" 等待查询的聊天信息
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_wait_query_chat_info", MATCHED_WAIT_QUERY_CHAT_INFO);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_wait_query_chat_info/#" 单条等待查询的聊天信息
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_wait_query_chat_info/#", MATCHED_WAIT_QUERY_CHAT_INFO_ID);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_quick_reply" QuickReply
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_quick_reply", MATCHED_REPLY_LIST);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_quick_reply/#" QuickReply
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_quick_reply/#", MATCHED_REPLY_LIST_ID);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_read" Read
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_read", MATCHED_READ);
        //"content://com.mivaro.yunxin.fwchat.provider/sn_read/#" Read
        sUriMatcher.addURI("com.mivaro.yunxin.fwchat.provider", "sn_read/#", MATCHED_READ_ID);
    }

    /**
     * Singleton helper obtained in onCreate; every operation opens its database through it, and
     * bulkInsert also checks it for null before opening a transaction.
     */
    private YunTaiDatabaseHelper mSQLHelper = null;

    /**
     * Cached in onCreate; query registers returned cursors against it and insert calls
     * notifyChange on it, so observers learn about new rows.
     */
    private ContentResolver mContentResolver;

    /**
     * Fetches the helper and resolver once and returns true to report that the provider loaded;
     * the database itself is not opened here, since each operation calls getReadableDatabase or
     * getWritableDatabase on demand.
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        mSQLHelper = YunTaiDatabaseHelper.getInstance(context);
        mContentResolver = context.getContentResolver();
        return true;
    }

    /**
     * Resolves the URI to a table, adds an _id restriction for single-row URIs and runs the
     * caller's projection, selection, arguments and sort order through SQLiteQueryBuilder. The
     * session-list URI is handled separately and returns from inside its own case. An unknown URI
     * throws IllegalArgumentException before any database is opened.
     */
    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.i(TAG, "query() uri=" + uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String where = null;
        switch (sUriMatcher.match(uri)) {
            case MATCHED_MESSAGE:
                qb.setTables("sn_message");
                break;
            case MATCHED_MESSAGE_ID:
                qb.setTables("sn_message");
                where = "_id" + "=" + uri.getLastPathSegment();
                break;
            case MATCHED_CHAT_INFO:
                qb.setTables("sn_chat_info");
                break;
            case MATCHED_CHAT_INFO_ID:
                qb.setTables("sn_chat_info");
                where = "_id" + "=" + uri.getLastPathSegment();
                break;
            // Session list: one row per sn_chat_info record of the current user, joined with its
            // contact details and with that conversation's latest message and a message count. The
            // caller's projection, selection and sort order are ignored; only selectionArgs[0] is
            // read, as the user id.
            case MATCHED_SESSION_LIST: {
                try {
                    // With no argument the id comes from the logged-in user in YunTaiChatConfig,
                    // and falls back to an empty string when no user is set, which then matches
                    // only rows whose yx_current_user_id is empty.
                    if (selectionArgs == null || selectionArgs.length == 0) {
                        YunTaiUserInfo user = YunTaiChatConfig.getInstance(getContext()).getUserInfo();
                        selectionArgs = new String[]{user == null ? "" : user.userID};
                    }
                    SQLiteDatabase db = mSQLHelper.getReadableDatabase();
                    // The query has three layers. mmm groups the user's sn_message rows by
                    // channel, contact and app code and selects max(yx_msg_time), so in SQLite the
                    // other bare columns of each group come from its newest message. mmc counts,
                    // for the same key, the rows whose yx_msg_read_state equals the bound value.
                    // Both form m, which is left-joined to sn_chat_info, so a chat with no
                    // messages still appears, with null message columns and count.
                    String sql = "SELECT " + "sn_chat_info" + "." + "_id"
                            + "," + "sn_chat_info" + "." + "yx_current_user_id"
                            + "," + "sn_chat_info" + "." + "yx_channel_id"
                            + "," + "sn_chat_info" + "." + "yx_chat_id"
                            + "," + "sn_chat_info" + "." + "yx_contact_id"
                            + "," + "sn_chat_info" + "." + "yx_app_code"
                            + "," + "sn_chat_info" + "." + "yx_contact_type"
                            + "," + "sn_chat_info" + "." + "yx_contact_remarks_name"
                            + "," + "sn_chat_info" + "." + "yx_visit_area"
                            + "," + "sn_chat_info" + "." + "yx_draft_content"
                            + "," + "sn_chat_info" + "." + "yx_draft_time"
                            + "," + "sn_chat_info" + "." + "yx_contact_is_top"
                            + "," + "sn_chat_info" + "." + "yx_chat_state"
                            + "," + "sn_chat_info" + "." + "yx_chat_product_id"
                            + "," + "sn_chat_info" + "." + "yx_chat_product_status"
                            + "," + "sn_contact_details" + "." + "yx_role_name"
                            + "," + "sn_contact_details" + "." + "yx_contact_nickname"
                            + "," + "sn_contact_details" + "." + "yx_contact_portrait_url"
                            + "," + "sn_contact_details" + "." + "yx_name"
                            + "," + "m." + "yx_msg_id" + " as " + "yx_msg_id"
                            + "," + "m." + "yx_msg_content" + " as " + "yx_msg_content"
                            + "," + "m." + "yx_msg_time" + " as " + "yx_msg_time"
                            + "," + "m." + "yx_msg_type" + " as " + "yx_msg_type"
                            + "," + "m." + "yx_msg_direction" + " as " + "yx_msg_direction"
                            + "," + "m." + "yx_msg_is_show_tip" + " as " + "yx_msg_is_show_tip"
                            + "," + "m." + "yx_msg_show_tip" + " as " + "yx_msg_show_tip"
                            + "," + "m." + "yx_msg_send_state" + " as " + "yx_msg_send_state"
                            + "," + "m." + "count " + "as " + "count " + "from " + "sn_chat_info"
                            + " left join " + "sn_contact_details"
                            + " on " + "sn_chat_info" + "." + "yx_contact_id"
                            + " = " + "sn_contact_details" + "." + "yx_contact_id"
                            + " left join " + "(select " + "mm." + "yx_current_user_id" + ","
                            + "mm." + "yx_channel_id" + ","
                            + "mm." + "yx_contact_id" + ","
                            + "mm." + "yx_app_code" + ","
                            + "mm." + "yx_msg_id" + ","
                            + "mm." + "yx_msg_content" + ","
                            + "mm." + "yx_msg_time" + ","
                            + "mm." + "yx_msg_type" + ","
                            + "mm." + "yx_msg_direction" + ","
                            + "mm." + "yx_msg_is_show_tip" + ","
                            + "mm." + "yx_msg_show_tip" + ","
                            + "mm." + "yx_msg_send_state" + ","
                            + "mm." + "count" + " from ( select * from (select *, max(" + "sn_message" + "." + "yx_msg_time" + ") from " + "sn_message" + " where " + "sn_message"
                            + "." + "yx_current_user_id" + "=? " + " group by " + "sn_message"
                            + "." + "yx_channel_id" + "," + "sn_message"
                            + "." + "yx_contact_id" + "," + "sn_message"
                            + "." + "yx_app_code" + " order by " + "sn_message"
                            + "." + "yx_msg_time" + " desc) mmm left join " + "(select count(*) as count " + ","
                            + "sn_message" + "." + "yx_current_user_id" + ","
                            + "sn_message" + "." + "yx_channel_id" + ","
                            + "sn_message" + "." + "yx_contact_id" + ","
                            + "sn_message" + "." + "yx_app_code" + " from " + "sn_message"
                            + " where " + "sn_message" + "." + "yx_current_user_id" + "=? " + " and "
                            + "sn_message" + "." + "yx_msg_read_state" + "=? " + " group by "
                            + "sn_message" + "." + "yx_channel_id" + ","
                            + "sn_message" + "." + "yx_contact_id" + ","
                            + "sn_message" + "." + "yx_app_code" + ") mmc " + " on "
                            + "mmm." + "yx_current_user_id" + "=" + "mmc." + "yx_current_user_id" + " and "
                            + "mmm." + "yx_channel_id" + "=" + "mmc." + "yx_channel_id" + " and "
                            + "mmm." + "yx_contact_id" + "=" + "mmc." + "yx_contact_id" + " and "
                            + "mmm." + "yx_app_code" + "=" + "mmc." + "yx_app_code" + ") mm )"
                            + " m on " + "sn_chat_info" + "." + "yx_current_user_id" + " = "
                            + "m." + "yx_current_user_id" + " and " + "("
                            + "(" + "sn_chat_info" + "." + "yx_channel_id" + " = "
                            + "m." + "yx_channel_id" + " ) " + " or "
                            + "(" + "sn_chat_info" + "." + "yx_channel_id" + " = " + "''" + " and "
                            + " m." + "yx_channel_id" + " = " + "''" + ")" + " or "
                            + "(" + "sn_chat_info" + "." + "yx_channel_id" + " = " + "'null'" + " and "
                            + " m." + "yx_channel_id" + " = " + "'null'" + ")" + " or "
                            + "(" + "sn_chat_info" + "." + "yx_channel_id" + " = " + "'null'" + " and "
                            + " m." + "yx_channel_id" + " = " + "''" + ")" + " or "
                            + "(" + "sn_chat_info" + "." + "yx_channel_id" + " = " + "''" + " and "
                            + " m." + "yx_channel_id" + " = " + "'null'" + ")" + " or "
                            + "(" + "sn_chat_info" + "." + "yx_channel_id" + " IS NULL " + " and "
                            + " m." + "yx_channel_id" + " = " + "'null'" + ")" + " or "
                            + "(" + "sn_chat_info" + "." + "yx_channel_id" + " IS NULL " + " and "
                            + " m." + "yx_channel_id" + " IS NULL " + ")" + " or "
                            + "(" + "sn_chat_info" + "." + "yx_channel_id" + " IS NULL " + " and "
                            + " m." + "yx_channel_id" + " = ''" + ")" + " or "
                            + "(" + "sn_chat_info" + "." + "yx_channel_id" + " IS NULL " + " and "
                            + " m." + "yx_channel_id" + " IS NULL " + ")" + " or "
                            + "(" + "sn_chat_info" + "." + "yx_channel_id" + " = '' " + " and "
                            + " m." + "yx_channel_id" + " IS NULL " + ")" + " or "
                            + "(" + "sn_chat_info" + "." + "yx_channel_id" + " = 'null' " + " and "
                            + " m." + "yx_channel_id" + " IS NULL " + ")" + ")" + " and "
                            + "sn_chat_info" + "." + "yx_contact_id" + " = "
                            + "m." + "yx_contact_id" + " and "
                            + "sn_chat_info" + "." + "yx_app_code" + " = "
                            + "m." + "yx_app_code" + " where "
                            + "sn_chat_info" + "." + "yx_current_user_id" + "= ?";
                    // The channel test in the ON clause treats an empty string, the text 'null'
                    // and SQL NULL as the same channel on either side, so a chat stored with a
                    // NULL channel still finds messages stored with '' or 'null'; a plain equality
                    // alone would miss those pairs because NULL never equals anything.
                    YunTaiLog.d(TAG, "SQL = " + sql);
                    // The four placeholders in order are the user id for mmm, the user id and read
                    // state for mmc, and the user id for the outer WHERE; for selectionArgs {"u1"}
                    // the bound array is {"u1","u1","0","u1"}.
                    return db.rawQuery(sql, new String[]{selectionArgs[0], selectionArgs[0], String.valueOf(0), selectionArgs[0]});
                } catch (Exception e) {
                    // Any failure here, including a SQL error, is logged and the method returns
                    // null instead of throwing, so callers must handle a null cursor for this URI.
                    YunTaiLog.d(TAG, "Query session list occurred exception = " + e);
                }
                return null;
            }
            case MATCHED_CONTACT:
                qb.setTables("sn_contact");
                break;
            case MATCHED_CONTACT_ID:
                qb.setTables("sn_contact");
                where = "_id" + "=" + uri.getLastPathSegment();
                break;
            case MATCHED_CONTACT_DETAILS:
                qb.setTables("sn_contact_details");
                break;
            case MATCHED_CONTACT_DETAILS_ID:
                qb.setTables("sn_contact_details");
                where = "_id" + "=" + uri.getLastPathSegment();
                break;
            case MATCHED_TRANS_CHAT_INFO:
                qb.setTables("sn_trans_chat_info");
                break;
            case MATCHED_TRANS_CHAT_INFO_ID:
                qb.setTables("sn_trans_chat_info");
                where = "_id" + "=" + uri.getLastPathSegment();
                break;
            case MATCHED_TRANS_MESSAGE:
                qb.setTables(" sn_trans_message");
                break;
            case MATCHED_TRANS_MESSAGE_ID:
                qb.setTables(" sn_trans_message");
                where = "_id" + "=" + uri.getLastPathSegment();
                break;
            case MATCHED_USER:
                qb.setTables(" sn_user");
                break;
            case MATCHED_USER_ID:
                qb.setTables(" sn_user");
                where = "_id" + "=" + uri.getLastPathSegment();
                break;
            case MATCHED_WAIT_QUERY_CHAT_INFO:
                qb.setTables("sn_wait_query_chat_info");
                break;
            case MATCHED_WAIT_QUERY_CHAT_INFO_ID:
                qb.setTables("sn_wait_query_chat_info");
                where = "_id" + "=" + uri.getLastPathSegment();
                break;
            case MATCHED_REPLY_LIST:
                qb.setTables("sn_quick_reply");
                break;
            case MATCHED_REPLY_LIST_ID:
                qb.setTables("sn_quick_reply");
                where = "_id" + "=" + uri.getLastPathSegment();
                break;
            case MATCHED_READ:
                qb.setTables("sn_read");
                break;
            case MATCHED_READ_ID:
                qb.setTables("sn_read");
                where = "_id" + "=" + uri.getLastPathSegment();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // If this is a row id uri, limit the query to that row
        if (where != null) {
            // The builder joins this clause with the caller's selection by AND, so for
            // sn_message/5 with selection "yx_msg_type=?" both conditions must hold.
            qb.appendWhere(where);
        }
        SQLiteDatabase db = mSQLHelper.getReadableDatabase();
        if (db == null) {
            throw new IllegalStateException("Couldn't open database for " + uri);
        }
        // No GROUP BY or HAVING is applied. Tying the cursor to the request URI lets changes
        // notified through the resolver for that URI reach the cursor's observers.
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(mContentResolver, uri);
        return cursor;
    }

    /**
     * Returns null for every URI, so no MIME type is reported for any path.
     */
    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.i(TAG, "insert() uri=" + uri);
        // Validates the incoming URI. Only the full provider URI is allowed for
        // inserts.
        ContentValues initialValues;
        // Copies the caller's values into a new ContentValues so the caller's object is not
        // modified; null becomes an empty set, and an empty set with a null nullColumnHack cannot
        // form a valid INSERT, so it ends in the failure branch below.
        if (values == null) {
            initialValues = new ContentValues();
        } else {
            initialValues = new ContentValues(values);
        }
        SQLiteDatabase db = mSQLHelper.getWritableDatabase();
        if (db == null) {
            throw new IllegalStateException("Couldn't open database for " + uri);
        }
        // Stays 0 unless a matched insert runs; SQLiteDatabase.insert returns -1 on failure, so
        // the rowId > 0 test treats both outcomes as a failed insert.
        long rowId = 0;
        try {
            switch (sUriMatcher.match(uri)) {
                case MATCHED_MESSAGE: {
                    rowId = db.insert("sn_message", null, initialValues);
                    break;
                }
                case MATCHED_CHAT_INFO: {
                    rowId = db.insert("sn_chat_info", null, initialValues);
                    break;
                }
                case MATCHED_CONTACT: {
                    rowId = db.insert("sn_contact", null, initialValues);
                    break;
                }
                case MATCHED_CONTACT_DETAILS: {
                    rowId = db.insert("sn_contact_details", null, initialValues);
                    break;
                }
                case MATCHED_TRANS_CHAT_INFO: {
                    rowId = db.insert("sn_trans_chat_info", null, initialValues);
                    break;
                }
                case MATCHED_TRANS_MESSAGE: {
                    rowId = db.insert(" sn_trans_message", null, initialValues);
                    break;
                }
                case MATCHED_USER: {
                    rowId = db.insert(" sn_user", null, initialValues);
                    break;
                }
                case MATCHED_WAIT_QUERY_CHAT_INFO: {
                    rowId = db.insert("sn_wait_query_chat_info", null, initialValues);
                    break;
                }
                case MATCHED_REPLY_LIST: {
                    rowId = db.insert("sn_quick_reply", null, initialValues);
                    break;
                }
                case MATCHED_READ: {
                    rowId = db.insert("sn_read", null, initialValues);
                    break;
                }
                default: {
                    throw new IllegalArgumentException("Unknown URI " + uri);
                }
            }
        } catch (Exception e) {
        }
        // Used only in the exception message, e.g. .../sn_message/-1 after a failed insert.
        Uri resultUri = ContentUris.withAppendedId(uri, rowId);
        // On success observers are notified on the new row's URI and that URI is returned;
        // otherwise a SQLException is thrown instead of returning null.
        if (rowId > 0) {
            Uri noteUri = ContentUris.withAppendedId(uri, rowId);
            mContentResolver.notifyChange(noteUri, null);
            return noteUri;
        } else {
            throw new SQLException("Failed to insert row into " + resultUri);
        }
    }

    /**
     * Deletes from the matched table using the caller's where clause and arguments, adding an _id
     * restriction for single-row URIs, and returns the row count from SQLiteDatabase.delete. No
     * change notification is sent. The quick-reply single-row URI and both sn_read URIs have no
     * case here and throw IllegalArgumentException.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        Log.i(TAG, "delete() uri=" + uri);
        SQLiteDatabase db = mSQLHelper.getWritableDatabase();
        if (db == null) {
            throw new IllegalStateException("Couldn't open database for " + uri);
        }
        // A null where becomes "1", an always-true expression, so a collection URI without a where
        // removes every row; it also gives the _id cases a left operand, e.g. a null where on
        // sn_contact/3 yields "1 AND  _id = 3".
        String finalWhere = where == null ? "1" : where;
        String tableName = null;
        switch (sUriMatcher.match(uri)) {
            case MATCHED_MESSAGE:
                tableName = "sn_message";
                break;
            case MATCHED_MESSAGE_ID: {
                tableName = "sn_message";
                String segment = uri.getLastPathSegment();
                finalWhere += " AND  " + "_id" + " = " + segment;
                break;
            }
            case MATCHED_CHAT_INFO:
                tableName = "sn_chat_info";
                break;
            case MATCHED_CHAT_INFO_ID: {
                tableName = "sn_chat_info";
                String segment = uri.getLastPathSegment();
                finalWhere += " AND  " + "_id" + " = " + segment;
                break;
            }
            case MATCHED_CONTACT:
                tableName = "sn_contact";
                break;
            case MATCHED_CONTACT_ID: {
                tableName = "sn_contact";
                String segment = uri.getLastPathSegment();
                finalWhere += " AND  " + "_id" + " = " + segment;
                break;
            }
            case MATCHED_CONTACT_DETAILS:
                tableName = "sn_contact_details";
                break;
            case MATCHED_CONTACT_DETAILS_ID: {
                tableName = "sn_contact_details";
                String segment = uri.getLastPathSegment();
                finalWhere += " AND  " + "_id" + " = " + segment;
                break;
            }
            case MATCHED_TRANS_CHAT_INFO:
                tableName = "sn_trans_chat_info";
                break;
            case MATCHED_TRANS_CHAT_INFO_ID: {
                tableName = "sn_trans_chat_info";
                String segment = uri.getLastPathSegment();
                finalWhere += " AND  " + "_id" + " = " + segment;
                break;
            }
            case MATCHED_TRANS_MESSAGE:
                tableName = " sn_trans_message";
                break;
            case MATCHED_TRANS_MESSAGE_ID: {
                tableName = " sn_trans_message";
                String segment = uri.getLastPathSegment();
                finalWhere += " AND  " + "_id" + " = " + segment;
                break;
            }
            case MATCHED_USER:
                tableName = " sn_user";
                break;
            case MATCHED_USER_ID: {
                tableName = " sn_user";
                String segment = uri.getLastPathSegment();
                finalWhere += " AND  " + "_id" + " = " + segment;
                break;
            }
            case MATCHED_WAIT_QUERY_CHAT_INFO:
                tableName = "sn_wait_query_chat_info";
                break;
            case MATCHED_WAIT_QUERY_CHAT_INFO_ID: {
                tableName = "sn_wait_query_chat_info";
                String segment = uri.getLastPathSegment();
                finalWhere += " AND  " + "_id" + " = " + segment;
                break;
            }
            case MATCHED_REPLY_LIST: {
                tableName = "sn_quick_reply";
                break;
            }
            default:
                throw new IllegalArgumentException("Unknow Uri:" + uri);
        }
        // whereArgs bind only the placeholders in the caller's where; the appended _id is literal
        // digits and needs no argument.
        return db.delete(tableName, finalWhere, whereArgs);
    }

    /**
     * Updates the matched table with the given values and returns the affected row count;
     * single-row URIs put "_id = n AND " in front of the caller's clause. Like delete it sends no
     * change notification, and the quick-reply and sn_read URIs have no case and throw
     * IllegalArgumentException.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        Log.i(TAG, "update() uri=" + uri);
        SQLiteDatabase db = mSQLHelper.getWritableDatabase();
        if (db == null) {
            throw new IllegalStateException("Couldn't open database for " + uri);
        }
        // A null where becomes "1", so collection updates touch every row and the _id cases still
        // form valid SQL, e.g. sn_message/9 gives "_id = 9 AND 1".
        if (where == null) {
            where = "1";
        }
        String finalWhere = null;
        String tableName = null;
        switch (sUriMatcher.match(uri)) {
            case MATCHED_MESSAGE:
                tableName = "sn_message";
                finalWhere = where;
                break;
            case MATCHED_MESSAGE_ID:
                tableName = "sn_message";
                // segment is declared in this case, but its scope is the whole switch block, so
                // the later _ID cases assign and reuse it; removing or moving this case would
                // leave them without a declaration.
                String segment = uri.getLastPathSegment();
                finalWhere = "_id" + " = " + segment + " AND " + where;
                break;
            case MATCHED_CHAT_INFO:
                tableName = "sn_chat_info";
                finalWhere = where;
                break;
            case MATCHED_CHAT_INFO_ID:
                tableName = "sn_chat_info";
                segment = uri.getLastPathSegment();
                finalWhere = "_id" + " = " + segment + " AND " + where;
                break;
            case MATCHED_CONTACT:
                tableName = "sn_contact";
                finalWhere = where;
                break;
            case MATCHED_CONTACT_ID:
                tableName = "sn_contact";
                segment = uri.getLastPathSegment();
                finalWhere = "_id" + " = " + segment + " AND " + where;
                break;
            case MATCHED_CONTACT_DETAILS:
                tableName = "sn_contact_details";
                finalWhere = where;
                break;
            case MATCHED_CONTACT_DETAILS_ID:
                tableName = "sn_contact_details";
                segment = uri.getLastPathSegment();
                finalWhere = "_id" + " = " + segment + " AND " + where;
                break;
            case MATCHED_TRANS_CHAT_INFO:
                tableName = "sn_trans_chat_info";
                finalWhere = where;
                break;
            case MATCHED_TRANS_CHAT_INFO_ID:
                tableName = "sn_trans_chat_info";
                segment = uri.getLastPathSegment();
                finalWhere = "_id" + " = " + segment + " AND " + where;
                break;
            case MATCHED_TRANS_MESSAGE:
                tableName = " sn_trans_message";
                finalWhere = where;
                break;
            case MATCHED_TRANS_MESSAGE_ID:
                tableName = " sn_trans_message";
                segment = uri.getLastPathSegment();
                finalWhere = "_id" + " = " + segment + " AND " + where;
                break;
            case MATCHED_USER:
                tableName = " sn_user";
                finalWhere = where;
                break;
            case MATCHED_USER_ID:
                tableName = " sn_user";
                segment = uri.getLastPathSegment();
                finalWhere = "_id" + " = " + segment + " AND " + where;
                break;
            case MATCHED_WAIT_QUERY_CHAT_INFO:
                tableName = "sn_wait_query_chat_info";
                finalWhere = where;
                break;
            case MATCHED_WAIT_QUERY_CHAT_INFO_ID:
                tableName = "sn_wait_query_chat_info";
                segment = uri.getLastPathSegment();
                finalWhere = "_id" + " = " + segment + " AND " + where;
                break;
            default:
                throw new IllegalArgumentException("Unknow Uri:" + uri);
        }
        return db.update(tableName, values, finalWhere, whereArgs);
    }

    /**
     * For the message and quick-reply content URIs, inserts every row through insert() inside one
     * transaction opened on the helper's writable database; other URIs use the default
     * ContentProvider implementation. The URI comparison is exact, so a URI with an appended id or
     * query string takes the default path. The result is values.length when the loop completes and
     * 0 when it stops early.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int totalCount = 0;
        if (uri.equals(YunTaiDataInfo.Message.CONTENT_URI) && mSQLHelper != null) {
            YunTaiLog.i(TAG, "bulk insert message");
            SQLiteDatabase sqLiteDatabase = mSQLHelper.getWritableDatabase();
            try {
                sqLiteDatabase.beginTransaction();
                // Each insert() also sends its own change notification, so observers are notified
                // once per row. If one insert throws, the loop stops, setTransactionSuccessful is
                // skipped and totalCount stays 0.
                for (int i = 0; i < values.length; i++) {
                    insert(uri, values[i]);
                }
                sqLiteDatabase.setTransactionSuccessful();
                totalCount = values.length;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path; when the success mark was not set, the transaction begun on
                // this database is rolled back.
                sqLiteDatabase.endTransaction();
            }
        } else if (uri.equals(YunTaiDataInfo.QuickReply.CONTENT_URI) && mSQLHelper != null) {
            // Same transactional loop as the message branch, applied to the quick-reply URI.
            YunTaiLog.i(TAG, "bulk insert reply");
            SQLiteDatabase sqLiteDatabase = mSQLHelper.getWritableDatabase();
            try {
                sqLiteDatabase.beginTransaction();
                for (int i = 0; i < values.length; i++) {
                    insert(uri, values[i]);
                }
                sqLiteDatabase.setTransactionSuccessful();
                totalCount = values.length;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sqLiteDatabase.endTransaction();
            }
        } else {
            // The default implementation calls insert once per value without a transaction and
            // returns the number of values, so a failed row throws SQLException after earlier rows
            // have already been written.
            totalCount = super.bulkInsert(uri, values);
        }
        return totalCount;
    }

}
