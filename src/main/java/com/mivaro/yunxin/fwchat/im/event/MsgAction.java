package com.mivaro.yunxin.fwchat.im.event;

/**
 * Each constant's ordinal() follows its position here. Add new actions at the end so stored or
 * compared ordinals keep their meaning.
 */
public enum MsgAction {

    //接收
    ACTION_IN_NEW_MSG,    //接收新消息
    ACTION_IN_BATCH_NEW_MSG,        //接收老消息
    ACTION_IN_NEW_PUSH_MSG,         //接收通知推送消息
    ACTION_OUT_MSG_STATUS_CHANGED,  //消息状态改变
    ACTION_IN_QUEUING_MSG,          //排队消息
    ACTION_OUT_IMAGE_PROGRESS,      //图片消息状态改变
    ACTION_OUT_IMAGE_UPLOAD_COMPLETE,
    ACTION_IN_CONVERSATION_CREATE, //会话创建推送，重置会话初始化
    ACTION_CONVERSATION_AVAIABLE, //会话可用性通知
    ACTION_EVALUATION_STATUS_CHANGED,//评价状态改变
    ACTION_IN_CONVERSATION_CLOSE,
    ACTION_OUT_OP_CONTACT,   //关于联系人的操作
    ACTION_OUT_OP_SESSION,  //关于会话列表的操作
    ACTION_OUT_OP_GROUP,    //关于群操作
    ACTION_IN_TRANSFER,     //接收转接消息
    ACTION_IN_TRANSFER_CHANGED, //转接状态改变
    ACTION_IN_TRANSFER_TOAST, //转接toast
    ACTION_IN_TRANSFER_JUMP,
    ACTION_IN_SYNC_CONTACT_SUCCESS,   //接收同步操作是
    ACTION_IN_LOCAL_CHAT_INFO, //本地聊天信息变化
    ACTION_UPDATE_MY_INFO,  //更新个人信息，主要是头像的变化
    ACTION_IN_MSG_READ, //接收消息已读回执
    ACTION_UPDATE_MSG_READ, //更新消息已读状态
    ACTION_COMMODITY_PROJECTION_MSG, //接收消息投影消息
    ACTION_IN_TRANSFER_CHANNEL_HINT_DELETE, //删除转接通道提示语消息
    ACTION_IN_CONVER_PRODUCT_STATUS_CHANGED, //会话中商品图标状态改变
    ACTION_IN_CONVER_PRODUCT_CHANGED,       //会话中绑定商品变化
    ACTION_IN_READ_MSG;        //消息已读回执
}
