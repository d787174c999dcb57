package com.mivaro.yunxin.fwchat.config;

/**
 * 功能：云迹埋点id
 */
public class YunTaiCloudTraceConfig {
    /**
     *  说明：-------消息页埋点-----------
     */

    /**
     * 说明：网络连接断开重新连接（对应的是聊天窗口页的即时消息连接中。。。提示）
     */
    public static String net_reconnect="YX001001001";
    /**
     * （网络连接连接）
     */
    public static String net_online="YX001001002";
    /**
     * 说明：网络已连接（离开）
     */
    public static String net_away="YX001001003";
    /**
     * 说明：网络未连接
     */
    public static String net_offline="YX001001004";
    /**
     * 说明：消息页删除编辑
     */
    public static String news_delete_edit="YX001002001";
    /**
     * 说明：消息页删除编辑取消
     */
    public static String news_delete_cancel="YX001002002";
    /**
     * 说明：消息页删除编辑全选
     */
    public static String news_delete_all="YX001002003";
    /**
     * 说明：消息页删除编辑删除
     */
    public static String news_delete="YX001002004";
    /**
     * 说明：消息列表
     */
    public static String news_list="YX001003001";
    /**
     * 说明：联系人列表
     */
    public static String contact_list="YX001003002";
    /**
     * 说明：【消息页面】消息列表，「置顶」
     */
    public static String chat_to_top="YX001004001";
    /**
     * 说明：【消息页面】消息列表，聊天窗口删除
     */
    public static String news_chat_delete="YX001004002";
    /**
     * 说明：【消息页面】对话点击
     */
    public static String news_chat_click="YX001005001";
    /**
     * 说明：【联系人】联系人点击 选择联系人跳转创建聊天室的时候的点击
     */
    public static String contact_click="YX001006001";

    /**
     * 说明：-------聊天窗口埋点-----------
     */

    /**
     * 说明：【聊天窗口】查看用户详情
     */
    public static String order_view="YX002001001";
    /**
     * 说明：【聊天窗口】跳转聊天记录
     */
    public static String chat_history_view="YX002001002";
    /**
     * 说明：【聊天窗口】转人工
     */
    public static String transfer_chat="YX002001003";
    /**
     * 说明：【聊天窗口】加入联系人
     */
    public static String add_to_contact="YX002001004";
    /**
     * 说明：【聊天窗口】查看详细资料
     */
    public static String contact_view="YX002001005";
    /**
     * 说明：【聊天窗口】举报
     */
    public static String chat_report="YX002001006";
    /**
     * 说明：【聊天窗口】查看物流
     */
    public static String viewTrack="YX002001007";
    /**
     * 说明：【聊天窗口】客服回访
     */
    public static String serviceBack="YX002001008";
    /**
     * 说明：【聊天窗口】发语音
     */
    public static String chat_voice="YX002002001";
    /**
     * 说明：【聊天窗口】发图片
     */
    public static String chat_pic="YX002002002";
    /**
     * 说明：【聊天窗口】拍一张
     */
    public static String chat_photo="YX002002003";
    /**
     * 说明：【聊天窗口】发视频
     */
    public static String chat_video="YX002002004";
    /**
     * 说明：【聊天窗口】快捷回复
     */
    public static String chat_quick_reply="YX002002005";
    /**
     * 说明：【聊天窗口】换一批推荐商品
     */
    public static String chat_recommend_good="YX002002006";
    /**
     * 说明：【聊天窗口】点击左边的头像设置
     */
    public static String chat_custom_head="YX002003001";
    /**
     * 说明：【聊天窗口】点击右边的头像设置
     */
    public static String chat_custom_my_head="YX002003002";
    /**
     * 说明：【聊天窗口】查看历史记录
     */
    public static String chat_all_history_view="YX002003003";
    /**
     * 说明：【聊天窗口】查看原图
     */
    public static String chat_view="YX002003004";
    /**
     * 说明：【聊天窗口】撤回转接请求
     */
    public static String transfer_cancel="YX002003005";
    /**
     * 说明：【聊天窗口】拒绝转接请求
     */
    public static String transfer_refuse="YX002003006";
    /**
     * 说明：【聊天窗口】接受转接请求
     */
    public static String transfer_receive="YX002003007";
    /**
     * 说明：【聊天窗口】长按复制
     */
    public static String chat_copy="YX002003008";
    /**
     * 说明：【聊天窗口】长按转发
     */
    public static String chat_forword="YX002003009";
    /**
     * 说明：【聊天窗口】长按删除
     */
    public static String chat_delete="YX002003010";
    /**
     * 说明：【聊天窗口】长按重发
     */
    public static String chat_resend="YX002003011";

    /**
     * 说明：【快捷服务】快捷查看订单
     */
    public static String quick_view_order="YX002003012";
    /**
     * 说明：【快捷服务】快捷查看物流
     */
    public static String quick_view_track="YX002003013";
    /**
     * 说明：【快捷服务】快捷服务回访
     */
    public static String quick_service_back="YX002003014";
    /**
     * 说明：【聊天窗口】跳转点击链接
     */
    public static String quick_chat_jump="YX002003015";

    /**
     * 说明：-------客服聊天窗口埋点-----------
     */

    /**
     * 说明：【客服聊天窗口】查看
     */
    public static String chat_view_service="YX003001001";
    /**
     * 说明：【客服聊天窗口】发语音
     */
    public static String chat_service_voice="YX003002001";
    /**
     * 说明：【客服聊天窗口】发图片
     */
    public static String chat_service_pic="YX003002002";
    /**
     * 说明：【客服聊天窗口】拍一张
     */
    public static String chat_service_photo="YX003002003";
    /**
     * 说明：【客服聊天窗口】发视频
     */
    public static String chat_service_video="YX003002004";
    /**
     * 说明：【客服聊天窗口】点击对方头像
     */
    public static String chat_service_head="YX003003001";
    /**
     * 说明：【客服聊天窗口】点击自己头像
     */
    public static String chat_my_head="YX003003002";
    /**
     * 说明：【客服聊天窗口】长按复制
     */
    public static String chat_service_copy="YX003003003";
    /**
     * 说明：【客服聊天窗口】长按转发
     */
    public static String chat_service_forword="YX003003004";
    /**
     * 说明：【客服聊天窗口】长按删除
     */
    public static String chat_service_delete="YX003003005";
    /**
     * 说明：【客服聊天窗口】长按重发
     */
    public static String chat_service_resend="YX003003006";

//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~客户端到量的新增的点~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    /**
     * 说明：【聊天窗口】添加服务回访为了和chat_service_forword得区分
     */
    public static String serviceBack_add="YX011001001";

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~客户端新增的点~~~~~~~~~~~~~~~~~~~~~~~~~
    /**
     * 进入运单详情的数量
     */
    public static String viewTrack_detail="YX008001001";
    /**
     * @说明：【聊天窗口】为订单评论成功数量
     */
    public static String order_click="YX007001001";
    /**
     * 消息数量
     */
    public static String chat_send_msg="YX006001001";
    /**
     * 【设置】默认转接方式
     */
    public static String default_transfer_way="YX005001001";
    /**
     * 默认转接（个人）
     */
    public static String default_transfer_personal="YX005001002";
    /**
     * 【设置】默认状态
     */
    public static String default_online="YX004002001";
    /**
     * 默认接待
     */
    public static String default_away="YX004002002";

    /**
     * 【设置】提示音
     */
    public static String voice_open="YX004001003";
    /**
     * 提示音
     */
    public static String voice_close="YX004001004";
    /**
     * 随机抖动
     */
    public static String vibrate_open="YX004001001";
    /**
     * 关闭随机抖动
     */
    public static String vibrate_close="YX004001002";
}
