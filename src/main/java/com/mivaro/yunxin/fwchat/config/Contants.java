/*
 * Declares the string keys that chat screens use to put and read Intent extras. It also declares
 * small int and string codes that tell chat, push and subscribe messages and conversation kinds
 * apart. Every field is public static final. A sender and a receiver agree on an extra only by
 * using the same constant, and a differing literal on either side finds no value.
 */
package com.mivaro.yunxin.fwchat.config;

public class Contants {
    /**
     * 发送互商聊天界面Intent，需要的参数
     */
    public static final String EXTRA_KEY_CHATID = "chatId";           //会话ID
    public static final String EXTRA_KEY_CHATTYPE = "chatType";       //聊天类型
    public static final String EXTRA_KEY_CONTACTURL = "contactUrl";   //联系人头像
    public static final String EXTRA_KEY_CONTACTID = "contactId";     //联系人ID
    public static final String EXTRA_KEY_CONTACTNAME = "contactName"; //联系人名字
    public static final String EXTRA_KEY_DRAFT = "draft";             //草稿未发送的消息
    public static final String EXTRA_KEY_DISABLE = "disable";         //是否禁用会话
    public static final String EXTRA_KEY_ISTOP = "top";               //是否置顶
    public static final String EXTRA_KEY_SHOPCODE = "shopCode";       //店铺code
    public static final String EXTRA_KEY_COMPANYID = "companyID";     //公司ID
    public static final String EXTRA_KEY_COMEFROMNOTICE = "fromNotice";     //是否是通知界面发起
    

    //直播间Intent参数
    public static final String EXTRA_KEY_GROUP_ID = "groupId";

    /**
     * 界面间Intent参数
     */
    public static final String EXTRA_KEY_CONTACTNO = "contactNo";               //联系人编号
    public static final String EXTRA_KEY_CONTACTNIKENAME = "contactNikeName";   //联系人昵称
    public static final String EXTRA_KEY_CONTACTREMARKNAME = "contactRemarkName"; //联系人备注名称
    public static final String EXTRA_KEY_ISMUTE = "mute";               //是否禁音
    public static final String EXTRA_KEY_CHANNELSTATE = "channelState"; //会话状态
    /**
     * The key "chartType" is distinct from the "chatType" key above. The two are read as separate
     * extras, so swapping them loses the value.
     */
    public static final String EXTRA_KEY_CHARTTYPE = "chartType";       //群聊类型
    /**
     * The constant's name and its key string "gId" differ, so code reading this extra must go
     * through the constant rather than a literal built from the name.
     */
    public static final String EXTRA_KEY_CHANNELID = "gId";             //channelId/sessionId
    public static final String EXTRA_KEY_CONVERSATIONTYPE = "conversationType"; //会话类型
    public static final String EXTRA_KEY_APPCODE = "appcode";
    public static final String EXTRA_KEY_PRODUCT_ID = "productId";
    public static final String EXTRA_KEY_PRODUCT_STATUS = "productStatus";

    /**
     * Unlike the EXTRA_KEY values, this is an action string, usable as an Intent action.
     */
    public static final String INTENT_KEY_CONTAST_DESTORY = "intent.action.yunxin.activity.destory";

    /**
     * These codes are strings, so compare them with equals rather than ==.
     */
    public static final String CONTACTTYPE_POINT_CUSTOMER = "1"; //customer会话
    public static final String CONTACTTYPE_POINT = "2";  //点电会话

    /**
     * 再聊天框中区分是聊天还是推送数据的标示常量
     */
    public static class PushMessageType {
        /**
         * The values 0, 1 and 2 here repeat those of CONVERSATION_CHAT, CONVERSATION_PUSH and
         * CONVERSATION_TRADING_NOTICE below, so an int alone does not tell which set it came from.
         */
        public static final int CUSTOMER_MESSAGE_TYPE = 0; //表示从customer发送的消息
        public static final int PUSH_MESSAGE_TYPE = 1; //表示从推送拿到的消息
        public static final int SUBSCRIBE_MESSAGE_TYPE = 2; //表示从订阅消息中获得的回话
    }

    /**
     * 定义type区别开是聊天还是推送的标示
     */
    public static final int CONVERSATION_CHAT = 0;
    public static final int CONVERSATION_PUSH = 1;
    public static final int CONVERSATION_TRADING_NOTICE = 2;

    /**
     * Class intent相关参数bundle的key常量
     */
    public static class IntentExtra {
        public static final String COME_FROM_PAGE_KEY = "comeFrompage";
        public static final String IS_SWL_KEY = "isSWL";
        public static final String IS_C_STORE_KEY = "isCStore";
        public static final String MAP_KEY = "map";
        public static final String INTENT_KEY_VALUE = "value";
    }
}
