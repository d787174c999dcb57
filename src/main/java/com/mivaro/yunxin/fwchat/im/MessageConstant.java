/*
 * Holds the integer event codes, string protocol codes and preference keys the chat code
 * exchanges, as compile-time constants grouped into nested static classes. The integer codes fall
 * into bands built by shifts: events start at 1 << 19 (524288) and result codes at 7 << 16
 * (458752). Most success codes have their failure code exactly one higher. Many protocol values
 * are strings, so callers must compare them with equals rather than ==. Apart from one non-final
 * static field, every member is a final constant.
 */
package com.mivaro.yunxin.fwchat.im;

/**
 * Declared abstract so it cannot be instantiated directly; every member is static and is reached
 * as MessageConstant.X or MessageConstant.Inner.X.
 */
public abstract class MessageConstant {

    /**
     * Not final, so any code can reassign it at runtime and later readers see the new value.
     * Because it is not a compile-time constant, callers read the field each time instead of
     * having its text inlined.
     */
    static public String CANCEL_TRANSFER_MSG_ID = "-1";

    /**
     * 固定值，代表外部事件
     */
    public static final int ACTION_IN_LOCAL_CHAT_INFO = (1 << 19) + 32;
    /**
     * The local-event base is (1 << 19) + 32 = 524320, so this is 524321 and the next three run
     * from 524322 to 524324.
     */
    public static final int ACTION_UPDATE_MY_INFO = ACTION_IN_LOCAL_CHAT_INFO + 1;
    public static final int ACTION_IN_BATCH_NEW_MSG = ACTION_IN_LOCAL_CHAT_INFO + 2;
    public static final int ACTION_IN_MSG_READ = ACTION_IN_LOCAL_CHAT_INFO + 3;
    public static final int ACTION_UPDATE_MSG_READ = ACTION_IN_LOCAL_CHAT_INFO + 4;


    /**
     * 524320 + 25 = 524345, kept well apart from the +1 to +4 run above.
     */
    public static final int ACTION_MSG_CONVERSATION_CHANNEL_DELETE = ACTION_IN_LOCAL_CHAT_INFO + 25;

    /**
     * Offsets 0x16 to 0x19 give 524310 to 524313 within the same 1 << 19 band. They stay clear of
     * the message-service codes, which are 524288 to 524297 and 524325 to 524336.
     */
    public static final int ACTION_IN_SYNC_CONTACT_SUCCESS = (1 << 19) + 0x19;
    public static final int ACTION_OUT_OP_SESSION = (1 << 19) + 0x16;
    public static final int ACTION_OUT_OP_CONTACT = (1 << 19) + 0x17;
    public static final int ACTION_OUT_OP_GROUP = (1 << 19) + 0x18;

    public static final int MSG_NUMBER = 30;
    /**
     * 固定值，与消息服务事件定义
     */
    public static final int MSG_ACTION_IN_NEW_MSG = 1 << 19;
    /**
     * Offsets +1 to +9 from 524288 give 524289 to 524297 for the events that follow.
     */
    public static final int MSG_ACTION_IN_NEW_MSG_ACK = MSG_ACTION_IN_NEW_MSG + 1;
    public static final int MSG_ACTION_OUT_MSG_ACK = MSG_ACTION_IN_NEW_MSG + 2;
    public static final int MSG_ACTION_OUT_MSG_STATUS_CHANGED = MSG_ACTION_IN_NEW_MSG + 3;
    public static final int MSG_ACTION_IN_QUEUING_MSG = MSG_ACTION_IN_NEW_MSG + 4;
    public static final int MSG_ACTION_OUT_IMAGE_PROGRESS = MSG_ACTION_IN_NEW_MSG + 5;
    public static final int MSG_ACTION_IN_CONVERSATION_CREATE = MSG_ACTION_IN_NEW_MSG + 6;
    public static final int MSG_ACTION_EVALUATION_STATUS_CHANGED = MSG_ACTION_IN_NEW_MSG + 7;
    public static final int MSG_ACTION_CHAT_FINISH = MSG_ACTION_IN_NEW_MSG + 8;
    public static final int MSG_ACTION_IN_NEW_PUSH_MSG = MSG_ACTION_IN_NEW_MSG + 9;
    /**
     * The hex offsets resume at 0x25 = 37, giving 524325. Note that 0x30 below is 48, not 30, so
     * MSG_REFRESH_VIEW is 524336.
     */
    public static final int MSG_FORWARD_SUCCESS = MSG_ACTION_IN_NEW_MSG + 0x25;
    public static final int MSG_FORWARD_FAILED = MSG_ACTION_IN_NEW_MSG + 0x26;
    public static final int MSG_UPLOADLOGS_SUCCESS = MSG_ACTION_IN_NEW_MSG + 0x27;
    public static final int MSG_UPLOADLOGS_FAILED = MSG_ACTION_IN_NEW_MSG + 0x28;
    public static final int MSG_COMMODITY_PROJECTION = MSG_ACTION_IN_NEW_MSG + 0x29;
    public static final int MSG_REFRESH_VIEW = MSG_ACTION_IN_NEW_MSG + 0x30;
    /**
     * 消息事件返回码
     */
    public static final int MSG_SESSION_AUTH_SUCCESS = (7 << 16) + 1;
    /**
     * Result codes are (7 << 16) + n = 458752 + n, so auth success is 458753 and this failure code
     * is 458754.
     */
    public static final int MSG_SESSION_AUTH_FAILED = (7 << 16) + 2;

    public static final int MSG_CUSTOMER_HEADER_SUCCESS = (7 << 16) + 0x23;
    public static final int MSG_CUSTOMER_HEADER_FAILED = (7 << 16) + 0x24;

    /**
     * 0x31 = 49, so this is 458801 and its failure code is 458802.
     */
    public static final int MSG_ADD_CONTACT_SUCCESS = (7 << 16) + 0x31; //添加联系人
    public static final int MSG_ADD_CONTACT_FAILED = (7 << 16) + 0x32;

    public static final int MSG_GET_CUST_INFO_SUCCESS = (7 << 16) + 3;
    public static final int MSG_GET_CUST_INFO_FAILED = (7 << 16) + 4;

    public static final int MSG_GET_USER_INFO_SUCCESS = (7 << 16) + 0x43;
    public static final int MSG_GET_USER_INFO_FAILED = (7 << 16) + 0x44;

    public static final int MSG_GET_COMPLAINT_LIST_SUCCESS = (7 << 16) + 0x39;
    /**
     * 0x40 = 64 is not 0x39 + 1 = 58, so this failure code is 458816, seven above its success code
     * 458809.
     */
    public static final int MSG_GET_COMPLAINT_LIST_FAILED = (7 << 16) + 0x40;

    //职员转接相关信息
    public static final int MSG_GET_TRANSFER_PERSONAL_SUCCESS = (7 << 16) + 0x43;
    public static final int MSG_GET_TRANSFER_PERSONAL_FAILED = (7 << 16) + 0x44;

    public static final int MSG_GET_TRANSFER_ALLEYWAY_SUCCESS = (7 << 16) + 0x45;
    public static final int MSG_GET_TRANSFER_ALLEYWAY_FAILED = (7 << 16) + 0x46;

    public static final int MSG_COMPLAINT_SUBMIT_SUCCESS = (7 << 16) + 0x41;
    public static final int MSG_COMPLAINT_SUBMIT_FAILED = (7 << 16) + 0x42;

    public static final int MSG_DELETE_CONTACT_SUCCESS = (7 << 16) + 0x33;
    public static final int MSG_DELETE_CONTACT_FAILED = (7 << 16) + 0x34;

    public static final int MSG_UPDATE_CONTACT_REMARKS_SUCCESS = (7 << 16) + 0x35;
    public static final int MSG_UPDATE_CONTACT_REMARKS_FAILED = (7 << 16) + 0x36;

    public static final int GET_CONTACTS_SUCCESS_WHAT = (7 << 16) + 0x47;
    public static final int GET_CONTACTS_FAIL_WHAT = (7 << 16) + 0x48;

    public static final int GET_PRODUCT_LIST_SUCCESS = (7 << 16) + 0x49;
    /**
     * 0x49 = 73 and 0x50 = 80, so this pair is 458825 for success and 458832 for failure.
     */
    public static final int GET_PRODUCT_LIST_FAIL = (7 << 16) + 0x50;

    public static final int GET_PRODUCT_FAVORITE_SUCCESS = (7 << 16) + 0x51;
    public static final int GET_PRODUCT_FAVORITE_FAIL = (7 << 16) + 0x52;

    public static final int GET_TRACK_LIST_SUCCESS = (7 << 16) + 0x53;
    public static final int GET_TRACK_LIST_FAIL = (7 << 16) + 0x54;

    public static final int GET_TRACK_PRICE_LIST_SUCCESS = (7 << 16) + 0x55;
    public static final int GET_TRACK_PRICE_LIST_FAIL = (7 << 16) + 0x56;

    public static final int GET_SERVICE_BACKUP_LIST_SUCCESS = (7 << 16) + 0x57;
    public static final int GET_SERVICE_BACKUP_LIST_FAIL = (7 << 16) + 0x58;

    public static final int GET_SERVICE_BACKUP_MODIFY_SUCCESS = (7 << 16) + 0x59;
    /**
     * 0x59 = 89 and 0x60 = 96, giving 458841 for success and 458848 for this failure code.
     */
    public static final int GET_SERVICE_BACKUP_MODIFY_FAIL = (7 << 16) + 0x60;

    /**
     * Holds the same text as CANCEL_TRANSFER_MSG_ID's initial value but is a separate final field;
     * reassigning that one leaves this unchanged.
     */
    public static final String MSG_DEFAULT_COMPANY_ID = "-1";


    /**
     * The values are strings, so compare them with equals. "1" also appears in RoleType, DoType,
     * DeviceType and MobileType, so a value's meaning depends on which class it is checked
     * against.
     */
    public static class ChatType {
        //会话类型：1-客户服务；2-群聊；3-点对点
        public static final String TYPE_CUSTOM = "1";
        public static final String TYPE_GROUP = "2";
        public static final String TYPE_POINT = "3";
    }

    public static class ChatState {
        //1-普通；2-转接会话；3-冲突会话；
        public static final int CHAT_STATE_NORMAL = 1;
        public static final int CHAT_STATE_TRAN = 2;
        public static final int CHAT_STATE_CONFLICT = 3;
        /**
         * States 4 and 5 extend the numbered list in the comment above, which stops at 3.
         */
        public static final int CHAT_STATE_OFFLINE = 4;
        //会话关闭
        public static final int CHAT_STATE_CLOSE = 5;


    }

    //分优先级发送消息
    public static class MsgPriority {
        public static final String PRIORITY_FIRST = "first";
        public static final String PRIORITY_SECOND = "second";
        public static final String PRIORITY_THIRD = "third";
    }

    /***
     * 连接信息返回码
     */
    public static class MsgInnerCode {
        /**
         * Connection codes start with 1 and send-result codes with 2, as five-digit strings. The
         * three-digit codes below reuse HTTP status numbers.
         */
        public static final String CODE_CONNECTION_SUCCESS = "10001";
        public static final String CODE_CONNECTION_UNLOGIN = "10002";
        public static final String CODE_CONNECTION_CONFLICT = "10004";

        //消息返回码
        public static final String CODE_SEND_MSG_SUCCESS = "20001";
        public static final String CODE_SEND_MSG_FAILED = "20002";
        public static final String CODE_SEND_MSG_CHATID_INVALID = "20003";
        public static final String CODE_SEND_MSG_OTHER_SERVICE = "20004";

        //业务变化有误
        public static final String CODE_MSG_FORMAT_ERROR = "400";
        public static final String CODE_NOT_PERMISSION = "403";
        public static final String CODE_BUSINESS_NOT_EXIST = "404";
        public static final String CODE_INTERNAL_SERVER_ERROR = "500";
    }

    public static class MsgOuterCode {
        /**
         * Only success is 0. The others are hex: 0x9001 = 36865, 0x9002 = 36866 and 0x9999 =
         * 39321.
         */
        public static final int CODE_MSG_SEND_SUCCESS = 0;
        public static final int CODE_MSG_UNKNOW = 0x9999;
        public static final int CODE_MSG_TIMEOUT = 0x9001;
        public static final int CODE_MSG_NETWORK_EXCEPTION = 0x9002;
    }

    public static class SexType {
        public static final int SEX_UNKNOW = -1;//未知
        public static final int SEX_SECRECY = 0;//保密
        public static final int SEX_MALE = 1;//男
        public static final int SEX_EMALE = 2;//女
    }

    public static class MsgStatus {
        /**
         * -1 and 0 sit below the live states 1 to 4, so a range check over statuses must decide
         * how to treat both.
         */
        public static final int MSG_UNKNOW = -1;
        public static final int MSG_NO_SAVE = 0;
        public static final int MSG_SENDING = 1;
        public static final int MSG_FAILURE = 2;
        public static final int MSG_SUCCESS = 3;
        public static final int MSG_QUEUING = 4;
    }

    public static class BizType {
        /**
         * These are zero-padded four-digit strings: "0002" and "2" are different values, so the
         * padding must be kept when comparing or sending.
         */
        public static final String TYPE_READ_NEW_MSG = "0002";
        /**
         * 消息类型
         */
        public static final String TYPE_SEND_MSG = "0001";
        public static final String TYPE_MSG_NOTICE = "0005";
        public static final String TYPE_REQUEST_CHAT = "0011";
        public static final String TYPE_REQUEST_CLOSE_CHAT = "0012";
        public static final String TYPE_READ_NEW_GROUP_MSG = "0036";
        public static final String TYPE_NEW_PUSH_MSG = "0024";
        public static final String TYPE_CONVERSATION_CLOSE = "0013";
        public static final String TYPE_REQUEST_CONNECTION = "0006";
        public static final String TYPE_CONNECTION_RECONNECT = "0016";
        public static final String TYPE_CONNECTION_CONFLICT = "0014";
        public static final String TYPE_CANCEL_REQUEST_TRANSFER = "0008";
        public static final String TYPE_CANCEL_TRANSFER = "0017";
        public static final String TYPE_REQUEST_TRANSFER = "0007";
        public static final String TYPE_RECEIVE_TRANSFER = "0009";
        public static final String TYPE_REFUSE_TRANSFER = "0010";
        public static final String TYPE_CONVERSATION_CREATE_SUCCESS = "0004";
        public static final String TYPE_MSG_HEART = "0030";
        public static final String TYPE_PULL_MESSAGE = "0075";
        public static final String TYPE_REGISTER_DEVICE = "0070";
        public static final String TYPE_UNREGISTER_DEVICE = "0072";
        public static final String TYPE_QUEUEING_RANK = "0021";
        public static final String TYPE_PUSH_MSG = "0020";
        public static final String TYPE_CONVERSATION_PRODUCT_CHANGED = "0203";
        public static final String TYPE_CONVERSATION_PRODUCT_STATUS_CHANGED = "0202";
        public static final String TYPE_CONFIRM_MSG_VERSION = "0031";
        public static final String TYPE_NOTICE_RESULT_ADD_CONTACT = "0033";
        public static final String TYPE_NOTICE_ADD_CONTACT = "0032";
        public static final String TYPE_NOTICE_DELETE_CONTACT = "0035";
        public static final String TYPE_NOTICE_GROUP_CHANGED = "0034";
        public static final String TYPE_READED_MSG_VERSION = "0040";
    }

    public static class DoType {
        //操作类型：1-请求；2-响应
        public static final String TYPE_REQUEST = "1";
        public static final String TYPE_RESPONSE = "2";
    }

    public static class DeviceType {
        //设备类型：1-web，2-pc软件，3-移动端
        public static final String TYPE_WEB = "1";
        public static final String TYPE_PC = "2";
        public static final String TYPE_MOBILE = "3";
    }

    public static class MobileType {
        //设备类型-移动端类型：1-ios；2-Android；3-其他
        public static final String TYPE_IOS = "1";
        public static final String TYPE_ANDROID = "2";
        public static final String TYPE_OTHER = "3";
    }

    public static class RoleType {
        //角色类型：1-客户；2-坐席；
        public static final String TYPE_CUSTOM = "1";
        public static final String TYPE_SEAT = "2";
    }

    public static class MsgDirect {
        /**
         * Sent is 0 and received is 1, held as ints unlike the string codes in most sibling
         * classes.
         */
        public static final int DIRECT_SEND = 0;
        public static final int DIRECT_RECIVE = 1;
    }

    public static class PushMsgSlientState {
        /**
         * Not silent is 0 and silent is 1.
         */
        public static final int PUSH_MSG_NO_SLIENT = 0;
        public static final int PUSH_MSG_SLIENT = 1;
    }

    public static class PushMsgIsExpired {
        /**
         * The sense is inverted: "1" means not expired and "0" means expired.
         */
        public static final String PUSH_MSG_NO_EXPIRED = "1";
        public static final String PUSH_MSG_EXPIRED = "0";
    }

    public static class ChannelState {
        /**
         * "0" is unopened and "1" is open, both held as strings.
         */
        public static final String STATE_UNOPEN = "0";
        public static final String STATE_OPEN = "1";
    }

    public static class MsgTemplet {
        public static final String TEMPLET_TEXT = "1";
        public static final String TEMPLET_IMAGE_LEFT_ROUND = "2";
        public static final String TEMPLET_IMAGE_TOP = "3";
        public static final String TEMPLET_IMAGE_IMAGE = "4";
        public static final String TEMPLET_IMAGE_CENTER = "5";
    }

    public static class ReadState {
        /**
         * Unread is 0 and read is 1.
         */
        public static final int STATE_UNREAD = 0;
        public static final int STATE_READ = 1;
    }

    public static class MsgType {
        /**
         * 控制类型
         */
        public static final String TYPE_TIP_VIEW = "224";
        /**
         * The hundreds digit does not separate control types from business types. Control types
         * include 126 to 128, business types include 200, 211, 212, 216 and 226, and robot text
         * and picture-chain messages are 300 and 301. A type check must therefore list exact codes
         * rather than test a range.
         */
        public static final String TYPE_TIP_VIEW_CUST = "225";

        public static final String TYPE_WELCOME = "214";

        public static final String TYPE_FINISH = "215";

        public static final String TYPE_QUEUING = "210";

        public static final String TYPE_TIP = "213";

        public static final String TYPE_TIP_CANCEL = "223";

        public static final String TYPE_ARGREE_TRANSFER = "222";

        public static final String TYPE_CONTACT_WELCOME = "217";
        public static final String TYPE_CONTACT_FRIEND_VERIFACATION = "218";

        public static final String TYPE_TRANSFER_RECEIVE = "126";

        public static final String TYPE_TRANSFER_REFUSE = "127";

        /**
         * -100 is the only negative value here, so it lies outside every positive type code in
         * this class.
         */
        public static final String TYPE_NOTRECOGNIZE_MSG = "-100";

        public static final String TYPE_GROUP_REVERT_MEMBER = "219";
        public static final String TYPE_GROUP_TIP = "220";

        public static final String TYPE_GROUP_CAN_REMOVE_MEMBER = "221";

        public static final String TYPE_TRANSFER_CANCEL_BY_ME = "128";

        public static final String TYPE_TRANSFER_CHANNEL_TIP = "230";

        //业务消息
        public static final String TYPE_TEXT = "100";
        public static final String TYPE_VOICE = "121";

        public static final String TYPE_VOICE_TEXT = "136";

        public static final String TYPE_FILE = "105";

        public static final String TYPE_IMAGE = "101";
        public static final String TYPE_REQUEST_EVALUATION = "102";

        public static final String TYPE_ORDER_PRPJECTION = "131";
        public static final String TYPE_INPUTING = "103";
        public static final String TYPE_COMMODITY_PRPJECTION = "226";

        public static final String TYPE_PUSH = "200";


        public static final String TYPE_ROBOT_TEXT = "140";

        /**
         * 通讯录相关
         */
        public static final String TYPE_CONTACT_CARD = "120";

        public static final String TYPE_HAS_READ = "151";

        public static final String TYPE_GROUP_AT = "123";

        public static final String TYPE_WINDOW_SHAKE = "107";

        public static final String TYPE_EVALUATION_COMPLETE = "106";

        public static final String TYPE_TRANSFER_CANCEL = "125";
        public static final String TYPE_TRANSFER_REQUEST = "124";
        public static final String TYPE_VIDEO = "122";

        public static final String TYPE_SEAT_NICK = "211";
        public static final String TYPE_MSG_CONVERSATION_CREATE = "111";
        public static final String TYPE_MSG_CONVERSATION_CLOSE = "112";
        public static final String TYPE_MSG_UPDATE_MSG_VERSION = "113";
        public static final String TYPE_SYSTEM = "110";
        public static final String TYPE_TRANSFER_CONVERSATION = "104";
        public static final String TYPE_REBORT = "212";
        public static final String TYPE_GOODS = "216";

        public static final String TYPE_NEW_ROBOT_SEND_TEXT = "300";
        public static final String TYPE_PICTURE_CHAIN_MSG = "301";

    }

    public static class MsgContent {
        /**
         * These are key names inside a message's content; each must match the key it was written
         * under exactly, letter case included.
         */
        public static final String MSG_CONTENT_VOICE_READ = "isRead";
        public static final String MSG_CONTENT_FILE_URL = "fileUrl";
        public static final String MSG_CONTENT_FILE_SIZE = "fileSize";
        public static final String MSG_CONTENT_THUMBNAIL_URL = "thumbnailUrl";
        public static final String MSG_CONTENT_FILE_DURATION = "fileDuration";
    }

    public static class PreferencesKey {
        /**
         * Two separate preference file names: one for user info and one for temporary messages.
         */
        public static final String KEY_PREFRENCE_NAME = "yunxin_info";
        public static final String KEY_TEMP_MSG_PRFERENCES = "yunxin_temp_msg";

        /**
         * The stored key text is "commanyId", spelled as shown; data saved under it is found only
         * by this exact text.
         */
        public static final String KEY_USER_COMMPANY_ID = "commanyId";
        /**
         * "user_id" here and "userId" in KEY_USER_USER_ID are distinct keys, so neither reads the
         * other's value.
         */
        public static final String KEY_USER_ID = "user_id";
        /**
         * "sessionId" here differs from KEY_SESSION_ID's "session_id" further down; each key holds
         * its own value.
         */
        public static final String KEY_USER_SESSION_ID = "sessionId";
        public static final String KEY_TAB_CONTACT_READSTATE = "tab_contact_readstate";
        public static final String KEY_READ_STATE_LIST_NEWCONTACT = "readstate_list_newconntact";

        /**
         * All three switch fields hold the same text "-1".
         */
        public static final String VEDIO_SWITCH = "-1";
        public static final String VOICE_SWITCH = "-1";
        public static final String INVITE_SWITCH = "-1";

        /**
         * The names of two channel keys, "queue" and "nosave".
         */
        public static final String KEY_CHANNEL_QUEUE = "queue";

        public static final String KEY_CHANNEL_NOSAVE = "nosave";
        public static final String KEY_USER_ACCOUNT = "account";
        public static final String KEY_USER_USER_ID = "userId";
        //session
        public static final String KEY_SESSION_ID = "session_id";
        /**
         * "company_id" differs from KEY_USER_COMMPANY_ID's "commanyId" above; they are separate
         * keys.
         */
        public static final String KEY_COMPANY_ID = "company_id";
        public static final String KEY_LASTUPDATE = "lastupdate";

        /**
         * These two keys are paired: the last push token uploaded and the time it was uploaded.
         */
        public static final String KEY_LAST_UPLOAD_PUSH_TOKEN = "last_upload_push_token";
        public static final String KEY_LAST_UPLOAD_PUSH_TIME = "last_upload_push_time";
    }

}
