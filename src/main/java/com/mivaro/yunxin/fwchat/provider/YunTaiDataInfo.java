/*
 * Defines the contract between a content provider and its SQLite database: each nested class gives
 * a table name, column-name constants, three content URIs and the SQL text that creates the table.
 * Every URI is built by the private helpers below from the shared AUTHORITY, so changing AUTHORITY
 * moves every table's URIs at once. The URIs and SQL builders are set in each nested class's
 * static block when that class is first initialized. The String constants are compile-time
 * constants, so reading one of them alone does not run that block. The table SQL is held in a
 * StringBuilder, and callers take toString() to get it. ProductStatus stands apart and pairs
 * string status codes with display labels.
 */
package com.mivaro.yunxin.fwchat.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class YunTaiDataInfo {
    /**
     * Every URI below places this value between the scheme and the table path, so it has to match
     * the authority the provider is registered under.
     */
    public static final String AUTHORITY = "com.mivaro.yunxin.fwchat.provider";
    private static final String SCHEME = "content://";

    private static Uri getContentUri(String path) {
        return Uri.parse("content://" + AUTHORITY + "/" + path);
    }

    private static Uri getContentUriBase(String path) {
        return Uri.parse("content://" + AUTHORITY + "/" + path + "/");
    }

    /**
     * Appends '/#', the syntax UriMatcher uses for one numeric path segment. Uri.parse reads '#'
     * as the start of a fragment, so the parsed path of the result ends at the slash and only its
     * string form keeps the '/#' text.
     */
    private static Uri getContentUriPattern(String path) {
        return Uri.parse("content://" + AUTHORITY + "/" + path + "/#");
    }
    
    /**
     * Table keyed by current user, contact and channel that stores a message version beside each
     * combination.
     */
    public static final class Read implements BaseColumns {
        public static final Uri CONTENT_URI;
        public static final Uri CONTENT_URI_BASE;
        public static final Uri CONTENT_URI_PATTERN;
        public static final StringBuilder TABLE_CREATE;
        public static final String TABLE_NAME = "sn_read";
        public static final String YX_CHANNEL_ID = "yx_channel_id";
        public static final String YX_CONTACT_ID = "yx_contact_id";
        public static final String YX_CURRENT_USER_ID = "yx_current_user_id";
        public static final String YX_MSG_VERSION = "yx_msg_version";

        static {
            // Runs once, when the class is initialized; the three URIs differ only in their tail:
            // nothing, '/', or '/#'.
            CONTENT_URI = getContentUri(TABLE_NAME);
            CONTENT_URI_BASE = getContentUriBase(TABLE_NAME);
            CONTENT_URI_PATTERN = getContentUriPattern(TABLE_NAME);

            TABLE_CREATE = new StringBuilder();
            // _ID is BaseColumns' "_id". ON CONFLICT REPLACE on the UNIQUE triple means an insert
            // whose (user, contact, channel) already exists deletes the old row and inserts the
            // new one with a fresh _id. For example, inserting (u1, c1, ch1, "7") after (u1, c1,
            // ch1, "5") leaves one row holding "7". The version column is TEXT, so versions
            // compare as strings in SQL, where "10" sorts before "9". A NULL in any key column
            // never conflicts, because SQLite treats NULLs as distinct in UNIQUE.
            TABLE_CREATE.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (").append(_ID)
                    .append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,").append(YX_CURRENT_USER_ID).append(" TEXT,")
                    .append(YX_CHANNEL_ID).append(" TEXT,").append(YX_CONTACT_ID).append(" TEXT,")
                    .append(YX_MSG_VERSION).append(" TEXT, ")
                    .append("UNIQUE(").append(YX_CURRENT_USER_ID).append(",").append(YX_CONTACT_ID).append(",")
                    .append(YX_CHANNEL_ID).append(") ON CONFLICT REPLACE").append(");");
        }
    }
    
    /**
     * Unlike the other tables, its SQL is a plain String and its key column is named id rather
     * than _ID. Its columns are written inline with no constants, so queries must use those
     * literal names.
     */
    public static final class PushMsg implements BaseColumns {
        public static final String TABLE_NAME = "t_pushmsg";
        /**
         * VARCHAR gets TEXT affinity in SQLite. 'long' gets NUMERIC affinity because it contains
         * none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB. subscription_type and
         * category_type are 0 when an insert omits them. With no UNIQUE constraint, repeated
         * inserts of the same msgId create separate rows.
         */
        public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS" + " " + TABLE_NAME + "("
                    + "id INTEGER primary key autoincrement,"
                    + "loginId VARCHAR,"
                    + "msgId VARCHAR,"
                    + "channelId VARCHAR,"
                    + "msgType VARCHAR,"
                    + "msgTitle VARCHAR,"
                    + "msgContent VARCHAR,"
                    + "msgContent1 VARCHAR,"
                    + "msgImgs VARCHAR,"
                    + "msgAction VARCHAR,"
                    + "msgPath VARCHAR,"
                    + "msgParams VARCHAR,"
                    + "msgDetailLabel VARCHAR,"
                    + "msgExpiredLabel VARCHAR,"
                    + "msgDetailFlag VARCHAR,"
                    + "timeToLive VARCHAR,"
                    + "expiredMark VARCHAR,"
                    + "msgTemplet VARCHAR,"
                    + "expireTime VARCHAR,"
                    + "isExpired VARCHAR,"
                    + "readState VARCHAR,"
                    + "create_time long,"
                    + "msgExpand VARCHAR,"
                    + "remark VARCHAR,"
                    + "items VARCHAR,"
                    + "subscription_type INTEGER default 0," + "category_type INTEGER default 0"
                    + ")";
        /**
         * Blank finals assigned in the static block below. TABLE_NAME and TABLE_CREATE are
         * constant expressions, so their text is fixed at compile time, whatever their position
         * relative to the block.
         */
        public static final Uri CONTENT_URI;
        public static final Uri CONTENT_URI_BASE;
        public static final Uri CONTENT_URI_PATTERN;

        static {
            CONTENT_URI = getContentUri(TABLE_NAME);
            CONTENT_URI_BASE = getContentUriBase(TABLE_NAME);
            CONTENT_URI_PATTERN = getContentUriPattern(TABLE_NAME);
        }
    }
    
    
    /**
     * Contact profile table keyed only by contact id; current user is not part of its key, so a
     * contact's row is shared across users.
     */
    public static final class ContactDetails implements BaseColumns {
        public static final Uri CONTENT_URI;
        public static final Uri CONTENT_URI_BASE;
        public static final Uri CONTENT_URI_PATTERN;
        public static final StringBuilder TABLE_CREATE;
        public static final String TABLE_NAME = "sn_contact_details";
        public static final String YX_ACCOUNT = "yx_account";
        public static final String YX_CONTACT_ID = "yx_contact_id";
        public static final String YX_CONTACT_NICKNAME = "yx_contact_nickname";
        public static final String YX_CONTACT_PORTRAIT_URL = "yx_contact_portrait_url";
        public static final String YX_CREATE_TIME = "yx_create_time";
        public static final String YX_DEPART_NAME = "yx_depart_name";
        public static final String YX_NAME = "yx_name";
        public static final String YX_ROLE_NAME = "yx_role_name";
        public static final String YX_UPDATE_TIME = "yx_update_time";

        static {
            CONTENT_URI = getContentUri(TABLE_NAME);
            CONTENT_URI_BASE = getContentUriBase(TABLE_NAME);
            CONTENT_URI_PATTERN = getContentUriPattern(TABLE_NAME);
            
            TABLE_CREATE = new StringBuilder();
            // The two time columns are LONG, so they get NUMERIC affinity and integer values are
            // stored as integers. UNIQUE(yx_contact_id) with REPLACE makes a second insert for the
            // same contact delete the first row and give the new one a new _id. Rows whose contact
            // id is NULL never conflict, because SQLite treats NULLs as distinct in UNIQUE.
            TABLE_CREATE.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (").append(_ID)
                    .append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,").append(YX_CONTACT_ID).append(" TEXT,")
                    .append(YX_NAME).append(" TEXT,").append(YX_ROLE_NAME).append(" TEXT,")
                    .append(YX_CONTACT_NICKNAME).append(" TEXT,").append(YX_ACCOUNT).append(" TEXT,")
                    .append(YX_DEPART_NAME).append(" TEXT,").append(YX_CONTACT_PORTRAIT_URL)
                    .append(" TEXT,").append(YX_CREATE_TIME).append(" LONG,")
                    .append(YX_UPDATE_TIME).append(" LONG,").append("UNIQUE(").append(YX_CONTACT_ID)
                    .append(")").append("ON CONFLICT REPLACE").append(");");

        }
    }
    
    /**
     * Chat-session table. Besides the usual three URIs it exposes CONTENT_URI_SESSION_LIST, whose
     * path is sn_session_list rather than this table's name.
     */
    public static final class ChatInfo implements BaseColumns {
        public static final Uri CONTENT_URI;
        public static final Uri CONTENT_URI_BASE;
        public static final Uri CONTENT_URI_PATTERN;
        /**
         * Only the plain URI is built for SESSION_LIST_NAME; this class builds no base or pattern
         * variant and no SQL for it.
         */
        public static final Uri CONTENT_URI_SESSION_LIST;
        public static final StringBuilder TABLE_CREATE;
        public static final StringBuilder TABLE_CREATE_INDEX;
        public static final String TABLE_NAME = "sn_chat_info";
        public static final String SESSION_LIST_NAME = "sn_session_list";
        public static final String YX_APP_CODE = "yx_app_code";
        public static final String YX_CHANNEL_ID = "yx_channel_id";
        public static final String YX_CHAT_ID = "yx_chat_id";
        public static final String YX_CHAT_PRODUCT_ID = "yx_chat_product_id";
        public static final String YX_CHAT_PRODUCT_STATUS = "yx_chat_product_status";
        public static final String YX_CHAT_STATE = "yx_chat_state";
        public static final String YX_CONTACT_ID = "yx_contact_id";
        public static final String YX_CONTACT_IS_TOP = "yx_contact_is_top";
        public static final String YX_CONTACT_REMARKS_NAME = "yx_contact_remarks_name";
        public static final String YX_CONTACT_TYPE = "yx_contact_type";
        public static final String YX_CURRENT_USER_ID = "yx_current_user_id";
        public static final String YX_DRAFT_CONTENT = "yx_draft_content";
        public static final String YX_DRAFT_TIME = "yx_draft_time";
        public static final String YX_VISIT_AREA = "yx_visit_area";
        public static final String YX_VISIT_COUNT = "yx_visit_count";

        static {
            CONTENT_URI = getContentUri(TABLE_NAME);
            CONTENT_URI_BASE = getContentUriBase(TABLE_NAME);
            CONTENT_URI_PATTERN = getContentUriPattern(TABLE_NAME);
            CONTENT_URI_SESSION_LIST = getContentUri(SESSION_LIST_NAME);

            TABLE_CREATE = new StringBuilder();
            // There is no UNIQUE constraint here, unlike Read and Contact, so the same user,
            // contact and channel can appear in several rows. yx_contact_is_top and yx_chat_state
            // are 0 when an insert omits them, while product id and status are TEXT.
            TABLE_CREATE.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (").append(_ID)
                    .append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,").append(YX_CURRENT_USER_ID).append(" TEXT,")
                    .append(YX_CONTACT_ID).append(" TEXT,").append(YX_CHANNEL_ID).append(" TEXT,").append(YX_CHAT_ID)
                    .append(" TEXT,").append(YX_APP_CODE).append(" TEXT,").append(YX_CONTACT_TYPE).append(" TEXT,")
                    .append(YX_CONTACT_REMARKS_NAME).append(" TEXT,").append(YX_VISIT_AREA).append(" TEXT,")
                    .append(YX_VISIT_COUNT).append(" TEXT,").append(YX_DRAFT_CONTENT).append(" TEXT,")
                    .append(YX_DRAFT_TIME).append(" LONG,").append(YX_CONTACT_IS_TOP).append(" INTEGER DEFAULT 0,")
                    .append(YX_CHAT_STATE).append("  INTEGER DEFAULT 0,").append(YX_CHAT_PRODUCT_ID)
                    .append(" TEXT,").append(YX_CHAT_PRODUCT_STATUS).append(" TEXT")
                    .append(");");
            // Produces "CREATE index idx_sn_chat_info on sn_chat_info
            // (yx_current_user_id,yx_contact_id,yx_channel_id,yx_app_code);". It has no IF NOT
            // EXISTS, so running it when the index already exists raises an error, and it must run
            // only once per database. Current user is the leading column, so a lookup that filters
            // only by contact id cannot use this index.
            TABLE_CREATE_INDEX = new StringBuilder();
            TABLE_CREATE_INDEX.append("CREATE index ").append("idx_").append(TABLE_NAME).append(" on ").append(TABLE_NAME).append(" (")
                    .append(YX_CURRENT_USER_ID).append(",").append(YX_CONTACT_ID).append(",").append(YX_CHANNEL_ID).append(",")
                    .append(YX_APP_CODE).append(");");
        }
    }

    /**
     * Row per signed-in user with version and session columns. There is no UNIQUE constraint, so
     * each insert adds a row even for a repeated user id.
     */
    public static final class User implements BaseColumns {
        public static final Uri CONTENT_URI;
        public static final Uri CONTENT_URI_BASE;
        public static final Uri CONTENT_URI_PATTERN;
        public static final StringBuilder TABLE_CREATE;
        public static final String TABLE_NAME = " sn_user";
        public static final String YX_COMMPANY_CODE = "yx_commpany_code";
        public static final String YX_COMMPANY_ID = "yx_commpany_id";
        public static final String YX_CONTACT_VERSION = "yx_contact_version";
        public static final String YX_GROUP_VERSION = "yx_group_version";
        public static final String YX_LOGIN_ID = "yx_login_id";
        public static final String YX_MSG_VERSION = "yx_msg_version";
        public static final String YX_NAME = "yx_name";
        public static final String YX_NICK_NAME = "yx_nick_name";
        public static final String YX_SESSION_ID = "yx_session_id";
        public static final String YX_USER_ID = "yx_user_id";
        public static final String YX_USER_PHOTO = "yx_user_photo";

        static {
            CONTENT_URI = getContentUri(TABLE_NAME);
            CONTENT_URI_BASE = getContentUriBase(TABLE_NAME);
            CONTENT_URI_PATTERN = getContentUriPattern(TABLE_NAME);

            TABLE_CREATE = new StringBuilder();
            // Every column but _id is TEXT, including the three version columns, so in SQL those
            // versions compare and sort as strings.
            TABLE_CREATE.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (").append(_ID)
                    .append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,").append(YX_USER_ID).append(" TEXT,")
                    .append(YX_LOGIN_ID).append(" TEXT,").append(YX_NAME).append(" TEXT,")
                    .append(YX_COMMPANY_CODE).append(" TEXT,").append(YX_MSG_VERSION).append(" TEXT,")
                    .append(YX_CONTACT_VERSION).append(" TEXT,").append(YX_GROUP_VERSION).append(" TEXT,")
                    .append(YX_NICK_NAME).append(" TEXT,").append(YX_USER_PHOTO).append(" TEXT,")
                    .append(YX_COMMPANY_ID).append(" TEXT,")
                    .append(YX_SESSION_ID).append(" TEXT").append(");");
        }
    }

    /**
     * Message table with no user, contact or channel columns; yx_chat_id is its only link to a
     * chat.
     */
    public static final class TransMessage implements BaseColumns {
        public static final Uri CONTENT_URI;
        public static final Uri CONTENT_URI_BASE;
        public static final Uri CONTENT_URI_PATTERN;
        public static final StringBuilder TABLE_CREATE;
        public static final String TABLE_NAME = " sn_trans_message";
        public static final String YX_CHAT_ID = "yx_chat_id";
        public static final String YX_FILE_URL = "yx_file_url";
        public static final String YX_IMS_HETIGHT = "yx_ims_hetight";
        public static final String YX_IMS_WIDTH = "yx_ims_width";
        public static final String YX_MSG_CONTENT = "yx_msg_content";
        public static final String YX_MSG_DIRECTION = "yx_msg_direction";
        public static final String YX_MSG_TIME = "yx_msg_time";
        public static final String YX_MSG_TYPE = "yx_msg_type";

        static {
            CONTENT_URI = getContentUri(TABLE_NAME);
            CONTENT_URI_BASE = getContentUriBase(TABLE_NAME);
            CONTENT_URI_PATTERN = getContentUriPattern(TABLE_NAME);

            TABLE_CREATE = new StringBuilder();
            // Only yx_msg_time is LONG. Width and height are TEXT, so comparing them to numbers in
            // SQL compares text. No UNIQUE constraint or index is defined for this table.
            TABLE_CREATE.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (").append(_ID)
                    .append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,").append(YX_CHAT_ID).append(" TEXT,")
                    .append(YX_MSG_DIRECTION).append(" TEXT,").append(YX_MSG_CONTENT).append(" TEXT,")
                    .append(YX_MSG_TYPE).append(" TEXT,").append(YX_MSG_TIME).append(" LONG,")
                    .append(YX_FILE_URL).append(" TEXT,").append(YX_IMS_WIDTH).append(" TEXT,")
                    .append(YX_IMS_HETIGHT).append(" TEXT").append(");");
        }
    }

    /**
     * Contact list per current user and app code, with remark name, visit data and create and
     * update times.
     */
    public static final class Contact implements BaseColumns {
        public static final Uri CONTENT_URI;
        public static final Uri CONTENT_URI_BASE;
        public static final Uri CONTENT_URI_PATTERN;
        public static final StringBuilder TABLE_CREATE;
        public static final String TABLE_NAME = "sn_contact";
        public static final String YX_APP_CODE = "yx_app_code";
        public static final String YX_CHANNEL_ID = "yx_channel_id";
        public static final String YX_CHAT_ID = "yx_chat_id";
        public static final String YX_CONTACT_ID = "yx_contact_id";
        public static final String YX_CONTACT_REMARKS_NAME = "yx_contact_remarks_name";
        public static final String YX_CONTACT_TYPE = "yx_contact_type";
        public static final String YX_CREATE_TIME = "yx_create_time";
        public static final String YX_CURRENT_USER_ID = "yx_current_user_id";
        public static final String YX_UPDATE_TIME = "yx_update_time";
        public static final String YX_VISIT_AREA = "yx_visit_area";
        public static final String YX_VISIT_COUNT = "yx_visit_count";

        static {
            CONTENT_URI = getContentUri(TABLE_NAME);
            CONTENT_URI_BASE = getContentUriBase(TABLE_NAME);
            CONTENT_URI_PATTERN = getContentUriPattern(TABLE_NAME);

            TABLE_CREATE = new StringBuilder();
            // yx_contact_type is INTEGER and is 1 when omitted, while ChatInfo and
            // WaitQueryChatInfo store a column of the same name as TEXT. UNIQUE covers (user,
            // contact, app code) but not the channel. So inserting (u1, c1, chA, app1) and then
            // (u1, c1, chB, app1) leaves only the chB row, with a new _id.
            TABLE_CREATE.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (").append(_ID)
                    .append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")
                    .append(YX_CURRENT_USER_ID).append(" TEXT,")
                    .append(YX_CONTACT_ID).append(" TEXT,").append(YX_CHANNEL_ID).append(" TEXT,")
                    .append(YX_APP_CODE).append(" TEXT,")
                    .append(YX_CONTACT_TYPE).append(" INTEGER DEFAULT 1,")
                    .append(YX_CHAT_ID).append(" TEXT,").append(YX_CREATE_TIME).append(" LONG,")
                    .append(YX_UPDATE_TIME).append(" LONG,")
                    .append(YX_CONTACT_REMARKS_NAME).append(" TEXT,")
                    .append(YX_VISIT_AREA).append(" TEXT,")
                    .append(YX_VISIT_COUNT).append(" TEXT,")
                    .append("UNIQUE(").append(YX_CURRENT_USER_ID).append(",")
                    .append(YX_CONTACT_ID).append(",").append(YX_APP_CODE).append(")")
                    .append("ON CONFLICT REPLACE").append(");");
        }
    }
    
    /**
     * Message store keyed by _id; the four-column index built below serves lookups by user,
     * contact, channel and app code.
     */
    public static final class Message implements BaseColumns {
        public static final Uri CONTENT_URI;
        public static final Uri CONTENT_URI_BASE;
        public static final Uri CONTENT_URI_PATTERN;
        public static final StringBuilder TABLE_CREATE;
        public static final StringBuilder TABLE_CREATE_INDEX;
        public static final String TABLE_NAME = "sn_message";
        public static final String YX_APP_CODE = "yx_app_code";
        public static final String YX_CHANNEL_ID = "yx_channel_id";
        public static final String YX_CHAT_ID = "yx_chat_id";
        public static final String YX_CONTACT_ID = "yx_contact_id";
        public static final String YX_CURRENT_USER_ID = "yx_current_user_id";
        public static final String YX_FILE_URL = "yx_file_url";
        public static final String YX_IMS_HETIGHT = "yx_ims_hetight";
        public static final String YX_IMS_WIDTH = "yx_ims_width";
        public static final String YX_MSG_CHAT_TYPE = "yx_msg_chat_type";
        public static final String YX_MSG_CONTENT = "yx_msg_content";
        public static final String YX_MSG_DIRECTION = "yx_msg_direction";
        public static final String YX_MSG_ID = "yx_msg_id";
        public static final String YX_MSG_IS_SHOW_TIP = "yx_msg_is_show_tip";
        public static final String YX_MSG_READ_FLAG = "yx_msg_read_flag";
        public static final String YX_MSG_READ_STATE = "yx_msg_read_state";
        public static final String YX_MSG_SEND_STATE = "yx_msg_send_state";
        public static final String YX_MSG_SHOW_TIP = "yx_msg_show_tip";
        public static final String YX_MSG_TIME = "yx_msg_time";
        public static final String YX_MSG_TYPE = "yx_msg_type";
        public static final String YX_MSG_VERSION = "yx_msg_version";

        static {
            CONTENT_URI = getContentUri(TABLE_NAME);
            CONTENT_URI_BASE = getContentUriBase(TABLE_NAME);
            CONTENT_URI_PATTERN = getContentUriPattern(TABLE_NAME);
            TABLE_CREATE = new StringBuilder();
            // Direction, send state, read state, read flag and is-show-tip are INTEGER and are 0
            // when omitted. yx_msg_version is LONG and also 0 when omitted, so rows inserted
            // without a version still sort numerically. No UNIQUE constraint covers yx_msg_id, so
            // the same message id can be stored twice.
            TABLE_CREATE.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (").append(_ID)
                    .append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")
                    .append(YX_CURRENT_USER_ID).append(" TEXT,").append(YX_CONTACT_ID).append(" TEXT,")
                    .append(YX_CHANNEL_ID).append(" TEXT,").append(YX_MSG_ID).append(" TEXT,")
                    .append(YX_MSG_DIRECTION).append(" INTEGER DEFAULT 0,").append(YX_MSG_CONTENT).append(" TEXT,")
                    .append(YX_MSG_TYPE).append(" TEXT,").append(YX_CHAT_ID).append(" TEXT,")
                    .append(YX_APP_CODE).append(" TEXT,").append(YX_MSG_SEND_STATE).append(" INTEGER DEFAULT 0,")
                    .append(YX_MSG_TIME).append(" LONG,").append(YX_MSG_READ_STATE)
                    .append(" INTEGER DEFAULT 0,").append(YX_FILE_URL).append(" TEXT,")
                    .append(YX_IMS_WIDTH).append(" TEXT,").append(YX_IMS_HETIGHT).append(" TEXT,")
                    .append(YX_MSG_CHAT_TYPE).append(" TEXT,").append(YX_MSG_READ_FLAG)
                    .append(" INTEGER DEFAULT 0,").append(YX_MSG_IS_SHOW_TIP).append(" INTEGER DEFAULT 0,")
                    .append(YX_MSG_SHOW_TIP).append(" TEXT DEFAULT '',").append(YX_MSG_VERSION)
                    .append(" LONG DEFAULT 0").append(");");
            // Same column order as ChatInfo's index, named idx_sn_message. Each index name is
            // built from its table name, so the names stay distinct within the database; like the
            // others, it has no IF NOT EXISTS.
            TABLE_CREATE_INDEX = new StringBuilder();
            TABLE_CREATE_INDEX.append("CREATE index ").append("idx_").append(TABLE_NAME).append(" on ").append(TABLE_NAME)
                    .append(" (").append(YX_CURRENT_USER_ID).append(",").append(YX_CONTACT_ID).append(",")
                    .append(YX_CHANNEL_ID).append(",").append(YX_APP_CODE).append(");");
        }
    }

    /**
     * Holds at most one row for each non-null combination of user, contact, channel and app code,
     * plus chat id and contact type.
     */
    public static final class WaitQueryChatInfo implements BaseColumns {
        public static final Uri CONTENT_URI;
        public static final Uri CONTENT_URI_BASE;
        public static final Uri CONTENT_URI_PATTERN;
        public static final StringBuilder TABLE_CREATE;
        public static final String TABLE_NAME = "sn_wait_query_chat_info";
        public static final String YX_APP_CODE = "yx_app_code";
        public static final String YX_CHANNEL_ID = "yx_channel_id";
        public static final String YX_CHAT_ID = "yx_chat_id";
        public static final String YX_CONTACT_ID = "yx_contact_id";
        public static final String YX_CONTACT_TYPE = "yx_contact_type";
        public static final String YX_CURRENT_USER_ID = "yx_current_user_id";

        static {
            CONTENT_URI = getContentUri(TABLE_NAME);
            CONTENT_URI_BASE = getContentUriBase(TABLE_NAME);
            CONTENT_URI_PATTERN = getContentUriPattern(TABLE_NAME);

            TABLE_CREATE = new StringBuilder();
            // The UNIQUE key is four columns wide, one more than Read or Contact, so REPLACE fires
            // only when all four match. For example, (u1, c1, ch1, a1) replaces an earlier (u1,
            // c1, ch1, a1) but sits beside (u1, c1, ch1, a2).
            TABLE_CREATE.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (").append(_ID)
                    .append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,").append(YX_CURRENT_USER_ID)
                    .append(" TEXT,").append(YX_CONTACT_ID).append(" TEXT,").append(YX_CHAT_ID)
                    .append(" TEXT,").append(YX_CONTACT_TYPE).append(" TEXT ,").append(YX_CHANNEL_ID)
                    .append(" TEXT ,").append(YX_APP_CODE).append(" TEXT ,").append("UNIQUE(")
                    .append(YX_CURRENT_USER_ID).append(",").append(YX_CONTACT_ID).append(",").append(YX_CHANNEL_ID)
                    .append(", ").append(YX_APP_CODE).append(") ON CONFLICT REPLACE").append(");");
        }
    }
    
    /**
     * Chat table pairing a from-user and a customer, each with id, nickname and picture columns,
     * under a current user and channel.
     */
    public static final class TransChatInfo implements BaseColumns {
        public static final Uri CONTENT_URI;
        public static final Uri CONTENT_URI_BASE;
        public static final Uri CONTENT_URI_PATTERN;
        public static final StringBuilder TABLE_CREATE;
        public static final String TABLE_NAME = "sn_trans_chat_info";
        public static final String YX_CHANNEL_ID = "yx_channel_id";
        public static final String YX_CHAT_ID = "yx_chat_id";
        public static final String YX_CREATE_TIME = "yx_create_time";
        public static final String YX_CURRENT_USER_ID = "yx_current_user_id";
        public static final String YX_CUST_ID = "yx_cust_id";
        public static final String YX_CUST_NICKNAME = "yx_cust_nickname";
        public static final String YX_CUST_PIC = "yx_cust_pic";
        public static final String YX_FROM_USER_ID = "yx_from_user_id";
        public static final String YX_FROM_USER_NICKNAME = "yx_from_user_nickname";
        public static final String YX_FROM_USER_PIC = "yx_from_user_pic";

        static {
            CONTENT_URI = getContentUri(TABLE_NAME);
            CONTENT_URI_BASE = getContentUriBase(TABLE_NAME);
            CONTENT_URI_PATTERN = getContentUriPattern(TABLE_NAME);
            
            TABLE_CREATE = new StringBuilder();
            // Only yx_create_time is LONG. There is no UNIQUE constraint, so each insert adds a
            // row even when yx_chat_id repeats.
            TABLE_CREATE.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (").append(_ID)
                    .append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,").append(YX_CURRENT_USER_ID).append(" TEXT,")
                    .append(YX_CHANNEL_ID).append(" TEXT,").append(YX_CHAT_ID).append(" TEXT,")
                    .append(YX_FROM_USER_ID).append(" TEXT,").append(YX_FROM_USER_NICKNAME).append(" TEXT,")
                    .append(YX_FROM_USER_PIC).append(" TEXT,").append(YX_CUST_ID).append(" TEXT,")
                    .append(YX_CUST_NICKNAME).append(" TEXT,").append(YX_CUST_PIC).append(" TEXT,")
                    .append(YX_CREATE_TIME).append(" LONG").append(");");
        }
    }

    /**
     * Quick-reply entries per user and company, grouped by group id and tab id.
     */
    public static final class QuickReply implements BaseColumns {
        public static final Uri CONTENT_URI;
        public static final Uri CONTENT_URI_BASE;
        public static final Uri CONTENT_URI_PATTERN;
        public static final StringBuilder TABLE_CREATE;
        public static final StringBuilder TABLE_CREATE_INDEX;
        public static final String TABLE_NAME = "sn_quick_reply";
        public static final String YX_COMPANY_ID = "yx_company_id";
        public static final String YX_CONTENT = "yx_content";
        /**
         * The stored column name is yx_creat_time and it is TEXT, unlike the LONG time columns
         * elsewhere. Refer to it through this constant, and expect string ordering.
         */
        public static final String YX_CREATE_TIME = "yx_creat_time";
        public static final String YX_GROUP_ID = "yx_group_id";
        public static final String YX_GROUP_NAME = "yx_group_name";
        /**
         * The stored column name is yx_item_id, which differs from the constant's name, so raw SQL
         * must use the column text.
         */
        public static final String YX_QUICK_ITEM_ID = "yx_item_id";
        public static final String YX_QUICK_KEY = "yx_quick_key";
        public static final String YX_QUICK_NUM = "yx_quick_num";
        public static final String YX_TAB_ID = "yx_tab_id";
        public static final String YX_USER_ID = "yx_user_id";

        static {
            CONTENT_URI = getContentUri(TABLE_NAME);
            CONTENT_URI_BASE = getContentUriBase(TABLE_NAME);
            CONTENT_URI_PATTERN = getContentUriPattern(TABLE_NAME);

            TABLE_CREATE = new StringBuilder();
            // yx_quick_key and yx_tab_id are INTEGER and are 0 when omitted, while yx_quick_num is
            // TEXT. There is no UNIQUE constraint, so repeated item ids add rows.
            TABLE_CREATE.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (").append(_ID)
                    .append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,").append(YX_QUICK_ITEM_ID).append(" TEXT,")
                    .append(YX_USER_ID).append(" TEXT,").append(YX_COMPANY_ID).append(" TEXT,")
                    .append(YX_QUICK_NUM).append(" TEXT,").append(YX_QUICK_KEY).append(" INTEGER DEFAULT 0,")
                    .append(YX_CONTENT).append(" TEXT,").append(YX_CREATE_TIME).append(" TEXT,")
                    .append(YX_GROUP_ID).append(" TEXT,").append(YX_GROUP_NAME).append(" TEXT,")
                    .append(YX_TAB_ID).append(" INTEGER DEFAULT 0").append(");");
            // Indexes item id, user, company and number in that order under the name
            // idx_sn_quick_reply. It has no IF NOT EXISTS, so it must run only once per database.
            TABLE_CREATE_INDEX = new StringBuilder();
            TABLE_CREATE_INDEX.append("CREATE index ").append("idx_").append(TABLE_NAME).append(" on ")
                    .append(TABLE_NAME).append(" (").append(YX_QUICK_ITEM_ID).append(",").append(YX_USER_ID).append(",").append(YX_COMPANY_ID)
                    .append(",").append(YX_QUICK_NUM).append(");");
        }
    }
    
    /**
     * Pairs each status code with a display label that carries the _WORD suffix. The codes are
     * Strings, so compare them with equals rather than ==. Declaration order differs from code
     * order, since RETURN_EXCHANGE_PRODUCT is "15", between "10" and "20". For these five codes,
     * string order and numeric order agree: "0" < "10" < "15" < "20" < "80".
     */
    public static final class ProductStatus {
        public static final String NO_ORDER_WORD = "未下单";
        public static final String NO_ORDER = "0";
        public static final String WAIT_TO_PAY_WORD = "待支付";
        public static final String WAIT_TO_PAY = "10";
        public static final String SUCCESS_PAY_WORD = "支付成功";
        public static final String SUCCESS_PAY = "20";
        public static final String RETURN_EXCHANGE_PRODUCT_WORD = "退换货";
        public static final String RETURN_EXCHANGE_PRODUCT = "15";
        public static final String CANCEL_ORDER_WORD = "订单取消";
        public static final String CANCEL_ORDER = "80";
    }
    
}
