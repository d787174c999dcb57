/*
 * Creates and upgrades one SQLite file: onCreate builds every table from the YunTaiDataInfo schema
 * strings plus a t_pushmsg table written out here, and onUpgrade adds the tables and columns that
 * older files lack. SQLiteOpenHelper picks between the two by comparing the stored version with
 * DATABASE_VERSION when the file is first opened. Callers usually share one helper through
 * getInstance. The execSQL pair runs a single statement with bound arguments, either on this
 * helper's writable database or on one the caller already holds.
 */
package com.mivaro.yunxin.fwchat.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

public class YunTaiDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "YunTaiDatabaseHelper";
    public static final String DATABASE_NAME = "fwplus_chat.db";
    /**
     * Raising this number makes the framework call onUpgrade on existing files. Every step added
     * there must be reachable from every older version, because the oldVersion checks below are
     * cumulative.
     */
    public static final int DATABASE_VERSION = 5;
    private Context mContext;

    private static YunTaiDatabaseHelper sSingleton = null;

    /**
     * Creates one shared helper on the first call. It is synchronized so that two threads calling
     * at once cannot build two helpers. The context from the first call is the one kept, and later
     * context arguments are ignored.
     */
    public static synchronized YunTaiDatabaseHelper getInstance(Context context){
        if (sSingleton == null) {
            sSingleton = new YunTaiDatabaseHelper(context);
        }
        return sSingleton;
    }

    /**
     * The constructor is public, so code can also build its own helper beside the singleton, and
     * that helper opens the same file name.
     */
    public YunTaiDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(YunTaiDataInfo.Message.TABLE_CREATE.toString());
        db.execSQL(YunTaiDataInfo.ChatInfo.TABLE_CREATE.toString());
        db.execSQL(YunTaiDataInfo.Contact.TABLE_CREATE.toString());
        db.execSQL(YunTaiDataInfo.ContactDetails.TABLE_CREATE.toString());
        db.execSQL(YunTaiDataInfo.TransChatInfo.TABLE_CREATE.toString());
        db.execSQL(YunTaiDataInfo.TransMessage.TABLE_CREATE.toString());
        db.execSQL(YunTaiDataInfo.User.TABLE_CREATE.toString());
        db.execSQL(YunTaiDataInfo.WaitQueryChatInfo.TABLE_CREATE.toString());
        db.execSQL(YunTaiDataInfo.QuickReply.TABLE_CREATE.toString());
        db.execSQL(YunTaiDataInfo.Read.TABLE_CREATE.toString());
        // This column list is repeated in onUpgrade, and both copies must change together or new
        // and upgraded installs will differ. IF NOT EXISTS keeps the statement from failing when
        // the table is already there.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + "t_pushmsg" + "(id INTEGER primary key autoincrement," +
                        "loginId VARCHAR," +
                        "msgId VARCHAR," +
                        "channelId VARCHAR," +
                        "msgType VARCHAR," +
                        "msgTitle VARCHAR," +
                        "msgContent VARCHAR," +
                        "msgContent1 VARCHAR," +
                        "msgImgs VARCHAR," +
                        "msgAction VARCHAR," +
                        "msgPath VARCHAR," +
                        "msgParams VARCHAR," +
                        "msgDetailLabel VARCHAR," +
                        "msgExpiredLabel VARCHAR," +
                        "msgDetailFlag VARCHAR," +
                        "timeToLive VARCHAR," +
                        "expiredMark VARCHAR," +
                        "msgTemplet VARCHAR," +
                        "expireTime VARCHAR," +
                        "isExpired VARCHAR," +
                        "readState VARCHAR," +
                        "create_time long," +
                        "msgExpand VARCHAR," +
                        "remark VARCHAR," +
                        "items VARCHAR," +
                        "subscription_type INTEGER default 0," +
                        "category_type INTEGER default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // An exception skips the remaining steps, is logged and is rethrown, so the upgrade is
            // rolled back, version 5 is not recorded and these steps run again on the next open.
            try {
                // The blocks are cumulative. A version-1 file runs all four, version 2 runs the
                // last three, version 3 runs the last two, and version 4 runs only the chat-info
                // columns. Each ALTER fails if its column already exists, so a step may only run
                // for versions that lacked it.
                if (oldVersion == 1) {
                    db.execSQL("ALTER TABLE sn_quick_reply ADD COLUMN  yx_tab_id INTEGER DEFAULT 0");
                }
                if (oldVersion == 1 || oldVersion == 2) {
                    db.execSQL("ALTER TABLE sn_message ADD COLUMN  yx_msg_read_flag INTEGER DEFAULT 0");
                    db.execSQL(YunTaiDataInfo.Read.TABLE_CREATE.toString());
                }
                if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3) {
                    db.execSQL(
                            "CREATE TABLE IF NOT EXISTS " + "t_pushmsg" + "(id INTEGER primary key autoincrement," +
                                    "loginId VARCHAR," +
                                    "msgId VARCHAR," +
                                    "channelId VARCHAR," +
                                    "msgType VARCHAR," +
                                    "msgTitle VARCHAR," +
                                    "msgContent VARCHAR," +
                                    "msgContent1 VARCHAR," +
                                    "msgImgs VARCHAR," +
                                    "msgAction VARCHAR," +
                                    "msgPath VARCHAR," +
                                    "msgParams VARCHAR," +
                                    "msgDetailLabel VARCHAR," +
                                    "msgExpiredLabel VARCHAR," +
                                    "msgDetailFlag VARCHAR," +
                                    "timeToLive VARCHAR," +
                                    "expiredMark VARCHAR," +
                                    "msgTemplet VARCHAR," +
                                    "expireTime VARCHAR," +
                                    "isExpired VARCHAR," +
                                    "readState VARCHAR," +
                                    "create_time long," +
                                    "msgExpand VARCHAR," +
                                    "remark VARCHAR," +
                                    "items VARCHAR," +
                                    "subscription_type INTEGER default 0," +
                                    "category_type INTEGER default 0)");
                    db.execSQL("ALTER TABLE sn_message ADD COLUMN  yx_msg_is_show_tip INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE sn_message ADD COLUMN  yx_msg_show_tip TEXT default ''");
                }
                if (oldVersion <= 4) {
                    db.execSQL("ALTER TABLE sn_chat_info ADD COLUMN  yx_chat_product_id TEXT default ''");
                    db.execSQL("ALTER TABLE sn_chat_info ADD COLUMN  yx_chat_product_status TEXT default ''");
                }
            } catch (Exception e) {
                YunTaiLog.e(TAG, "onUpgrade exception " + e);
                throw e;
            }
        }

    }

    /**
     * Opens the writable database, which can trigger onCreate or onUpgrade on first use, and then
     * runs one statement with bound arguments. Nothing is returned, so it fits writes rather than
     * queries.
     */
    public void execSQL(String sql, Object[] bindArgs) {
        execSQL(getWritableDatabase(), sql, bindArgs);
    }

    /**
     * Static form for a caller that already holds an open SQLiteDatabase; it never touches the
     * helper.
     */
    public static void execSQL(SQLiteDatabase db, String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }
}
