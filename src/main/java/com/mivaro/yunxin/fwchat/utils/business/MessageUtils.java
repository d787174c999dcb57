/*
 * Builds and reads the JSON strings and fields carried by chat messages: it assembles outgoing
 * file and voice contents, pulls fields such as isRead, msgText, order data, robot text and
 * picture-chain links out of incoming content, and picks the summary text a session list shows. It
 * also converts message entities into session and chat-info beans and edits message lists in place
 * by marking them read or removing a type. Most parsers catch their own exceptions and return "",
 * null, 0 or the original text rather than throwing. Only methods that query the database or a
 * MediaPlayer need a Context.
 */
package com.mivaro.yunxin.fwchat.utils.business;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.OrderInfoEntity;
import com.mivaro.yunxin.fwchat.model.PictureChainEntity;
import com.mivaro.yunxin.fwchat.model.RobotSendText;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.io.File;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : MessageUtils -- 消息工具
 */
public class MessageUtils {
    private static final String TAG = "MessageUtils";

    /**
     * 获取语音消息的isRead字段
     *
     * @param msgContent 消息内容
     * @return isRead值
     */
    public static String getVoiceMsgIsRead(String msgContent) {
        // Stays "" when the content is not valid JSON, and optString also yields "" when the key
        // is absent.
        String isRead = "";
        try {
            JSONObject json = new JSONObject(msgContent);
            isRead = json.optString("isRead");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRead;
    }

    /**
     * 根据消息类型组装消息内容
     *
     * @param msgType 消息类型
     * @param file    待发送的文件
     * @return 需要发送的内容
     */
    public static String getMsgContentByMsgType(Context context, String msgType, File file) {
        // Only types "122" and "121" add keys, so any other type returns "{}"; an exception part
        // way through keeps the keys already put.
        JSONObject tempJson = new JSONObject();
        try {
            if ("122".equals(msgType)) {
                // The thumbnail is expected beside the video under the same base name, e.g.
                // /sdcard/chat/v1.mp4 gives /sdcard/chat/v1.png.
                String thumbnailUrl = file.getName().replace(".mp4", ".png");
                tempJson.put("thumbnailUrl", file.getParentFile().getAbsolutePath() + "/" + thumbnailUrl);
                tempJson.put("fileSize", file.length());
                tempJson.put("fileUrl", file.getAbsolutePath());
            } else if ("121".equals(msgType)) {
                // The duration is stored as the whole-second string from getVoiceDuration, so it
                // is "0" for a missing file.
                tempJson.put("fileDuration", MessageUtils.getVoiceDuration(context, file));
                tempJson.put("fileUrl", file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempJson.toString();
    }

    /**
     * 获取voice文件的长度
     *
     * @param voiceFile 语音文件
     * @return 返回String类型的voice文件的秒
     */
    public static String getVoiceDuration(Context context, File voiceFile) {
        // "0" is what callers get for a missing file or any failure below.
        String result = "0";
        if (!voiceFile.exists()) {
            return result;
        }
        MediaPlayer player = null;
        try {
            // MediaPlayer.create returns null when it cannot open the file; getDuration then
            // throws, the catch runs and the result stays "0".
            player = MediaPlayer.create(context, Uri.fromFile(voiceFile));
            int length = player.getDuration();
            // Anything under one second, including the -1 MediaPlayer gives for an unknown
            // duration, is reported as "1", e.g. 800 ms / 1000 = 0 gives "1".
            if (length / 1000 < 1) {
                result = new BigDecimal(1).setScale(0, BigDecimal.ROUND_HALF_DOWN).toString();
                return result;
            }
            // Lengths above 59000 ms are capped at "60", e.g. 59500 ms gives "60"; shorter ones
            // are truncated, so 30999 ms gives "30" (BigDecimal of an int at scale 0 only formats
            // it, no rounding happens).
            if (length > 59 * 1000) {
                result = new BigDecimal(60).setScale(0, BigDecimal.ROUND_HALF_DOWN).toString();
                return result;
            }
            length /= 1000;
            result = new BigDecimal(length).setScale(0, BigDecimal.ROUND_HALF_DOWN).toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Running release in finally frees the native player on every path, including the
            // early returns above.
            try {
                if (player != null) {
                    player.release();
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return result;
    }

    /**
     * 判断是否是动图格式的表情
     *
     * @param str 传入的表情字符串
     * @return true表示是， false表示不是
     */
    public static boolean isGifExpression(CharSequence str) {
        // Non-String sequences are turned into a String and checked again; the test is an exact,
        // case-sensitive match against fixed tokens that start with "[" and have no closing
        // bracket.
        if (!(str instanceof String)) {
            return isGifExpression(str.toString());
        }
        return str.equals("[微笑") || str.equals("[撇嘴") || str.equals("[色") || str.equals("[发呆") || str.equals("[得意") || str.equals("[害羞") ||
                str.equals("[流泪") || str.equals("[闭嘴") || str.equals("[睡觉") || str.equals("[大哭") || str.equals("[囧") || str.equals("[发怒") ||
                str.equals("[调皮") || str.equals("[呲牙") || str.equals("[惊讶") || str.equals("[难过") || str.equals("[酷") || str.equals("[冷汗") ||
                str.equals("[抓狂") || str.equals("[偷笑") || str.equals("[可爱") || str.equals("[惊恐") || str.equals("[流汗") || str.equals("[憨笑") ||
                str.equals("[奋斗") || str.equals("[疑问") || str.equals("[嘘") || str.equals("[晕") || str.equals("[再见") || str.equals("[鼓掌") ||
                str.equals("[坏笑") || str.equals("[左哼哼") || str.equals("[右哼哼") || str.equals("[委屈") || str.equals("[亲亲") ||
                str.equals("[握手") || str.equals("[胜利") || str.equals("[抱拳") || str.equals("[强") || str.equals("[OK");
    }

    /**
     * 把消息列表中的所有消息设置成已读
     *
     * @param datas 消息列表
     */
    public static void updateMsgListToRead(List<MsgEntity> datas) {
        // Changes only the objects in memory, and only read state 0 becomes 1; other values are
        // left as they are.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        for (MsgEntity data : datas) {
            if (data.getReadState() == 0) {
                data.setReadState(1);
            }
        }
    }

    /**
     * 根据消息实体生成对应的会话实体
     *
     * @param msg 消息实体
     * @return 会话实体
     */
    public static SessionBean createSessionInfoFromMsg(MsgEntity msg) {
        if (msg == null) {
            return null;
        }
        // The contact id comes from the message's contactNo; names and draft are blank, the
        // session is not pinned, chat state is 1, and the last-message fields copy this message.
        SessionBean sessionInfo = new SessionBean();
        sessionInfo.setCurrentUserId(msg.getCurrentUserId());
        sessionInfo.setChannelId(msg.getChannelId());
        sessionInfo.setContactId(msg.getContactNo());
        sessionInfo.setChatId(msg.getChatId());
        sessionInfo.setAppCode(msg.getAppCode());
        sessionInfo.setChatType(msg.getChatType());
        sessionInfo.setContactRemarksName("");
        sessionInfo.setContactName("");
        sessionInfo.setContactNickname("");
        sessionInfo.setDraftContent("");
        sessionInfo.setDraftContentTime(0L);
        sessionInfo.setTop(false);
        sessionInfo.setChatState(1);
        sessionInfo.setMsgId(msg.getMsgId());//消息ID
        sessionInfo.setLastMsg(msg.getMsgContent());//消息内容
        sessionInfo.setLastMsgTime(msg.getMsgTime());
        sessionInfo.setMsgType(msg.getMsgType());
        sessionInfo.setMsgDirect(msg.getMsgDirect());//消息方向,表示该人消息发出还是发入
        sessionInfo.setMsgStatus(msg.getMsgStatus());//消息发送状态
        return sessionInfo;
    }

    /**
     * 根据消息实体生成对应的聊天信息实体
     *
     * @param msg 消息实体
     * @return 聊天信息实体
     */
    public static ChatInfoBean createChatInfoFromMsg(MsgEntity msg) {
        if (msg == null) {
            return null;
        }
        // Fills the same identifiers as the session bean plus an empty draft and chat state 1; the
        // message's chat type is stored as contactType.
        ChatInfoBean sessionInfo = new ChatInfoBean();
        sessionInfo.currentUserId = msg.getCurrentUserId();
        sessionInfo.contactId = msg.getContactNo();
        sessionInfo.draftContent = "";
        sessionInfo.chatId = msg.getChatId();
        sessionInfo.appCode = msg.getAppCode();
        sessionInfo.contactType = msg.getChatType();
        sessionInfo.appCode = msg.getAppCode();
        sessionInfo.channelId = msg.getChannelId();
        sessionInfo.chatState = 1;
        return sessionInfo;
    }

    /**
     * 获取订单消息的内容
     *
     * @param content json格式的订单消息纯文本，形如：{@code{"orderNo":"xx","orderDate":"xx","orderStatus":"xx","orderPrice":"xx","quantity":"xx"}}
     * @return OrderInfoEntity@link OrderInfoEntity
     */
    public static OrderInfoEntity getOrderInfo(String content) {
        // Returns null for empty content or content that does not parse; keys missing from valid
        // JSON become "".
        OrderInfoEntity orderInfoEntity = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                orderInfoEntity = new OrderInfoEntity();
                JSONObject orderInfoJson = new JSONObject(content);
                orderInfoEntity.setCommodityName(orderInfoJson.optString("commodityName"));
                orderInfoEntity.setOrderNo(orderInfoJson.optString("orderNo"));
                orderInfoEntity.setOrderDate(orderInfoJson.optString("orderDate"));
                orderInfoEntity.setOrderStatus(orderInfoJson.optString("orderStatus"));
                orderInfoEntity.setOrderImageUrl(orderInfoJson.optString("orderImageUrl"));
                orderInfoEntity.setOrderPrice(orderInfoJson.optString("orderPrice"));
                orderInfoEntity.setQuantity(orderInfoJson.optString("quantity"));
                orderInfoEntity.setAddress(orderInfoJson.optString("address"));
                orderInfoEntity.setMobile(orderInfoJson.optString("mobile"));
                orderInfoEntity.setConsigneeName(orderInfoJson.optString("consigneeName"));
            } catch (Exception ex) {
                YunTaiLog.i(TAG, "#fun:getOrderInfo:ex=" + ex);
                orderInfoEntity = null;
            }
        }
        return orderInfoEntity;
    }

    /**
     * 根据当前登入信息和消息的来源，判断chat_info表中是否有对应的数据
     *
     * @param context   上下文
     * @param msgEntity 消息实体
     * @return true 表示有，false表示没有
     */
    public static boolean haveChatInfo(Context context, String userID, MsgEntity msgEntity) {
        // Looks up by the given user id together with the message's contact number, channel id and
        // app code; any row found counts as present.
        ChatInfoBean chatInfo = DBManager.queryChatInfoById(context, userID, msgEntity.getContactNo(), msgEntity.getChannelId(), msgEntity.getAppCode());
        if (null != chatInfo) {
            return true;
        }
        return false;
    }

    /**
     * 获取消息在会话列表显示的内容
     *
     * @param entity 消息实体
     * @return 显示的消息内容
     */
    public static String getMessageDisplayContent(MsgEntity entity) {
        String sessionContent = "";
        // Returns "" when the entity is null, both content fields are empty, or the type is "103";
        // other types show the raw msgContent unless they have a label, e.g. type "121" shows
        // "[语音]" and "107" shows a fixed sentence.
        if (entity != null && (!TextUtils.isEmpty(entity.getMsgContent()) || !TextUtils.isEmpty(entity.getMsgContent1())) && !"103".equals(entity.getMsgType())) {
            sessionContent = entity.getMsgContent();
            if ("101".equals(entity.getMsgType())) {
                sessionContent = "[图片]";
            } else if ("105".equals(entity.getMsgType())) {
                sessionContent = "[文件]";
            } else if ("225".equals(entity.getMsgType())) {
                sessionContent = "[服务提示]";
            } else if ("226".equals(entity.getMsgType())) {
                sessionContent = "[宝贝详情]";
            } else if ("122".equals(entity.getMsgType())) {
                sessionContent = "[小视频]";
            } else if ("121".equals(entity.getMsgType())) {
                sessionContent = "[语音]";
            } else if ("131".equals(entity.getMsgType())) {
                sessionContent = "[订单详情]";
            } else if ("107".equals(entity.getMsgType())) {
                sessionContent = "会员给您发送了一个抖动";
            }
        }
        return sessionContent;
    }


    /**
     * 删除消息列表中指定消息类型的消息
     *
     * @param msgList 消息列表
     * @param msgType 消息类型
     */
    public static void deleteMessageByType(List<MsgEntity> msgList, String msgType) {
        if (msgList == null || TextUtils.isEmpty(msgType)) {
            return;
        }
        // Removing through the iterator keeps the loop from throwing
        // ConcurrentModificationException; null elements are kept, and the list must support
        // removal.
        for (Iterator<MsgEntity> iterator = msgList.iterator(); iterator.hasNext(); ) {
            MsgEntity temp = iterator.next();
            if (temp != null && msgType.equals(temp.getMsgType())) {
                iterator.remove();
            }
        }
    }

    /**
     * 机器人先过滤"</br>"
     */
    public static String getMessageRobotContent(MsgEntity entity) {
        // Trims first so a trailing "</br>" followed by spaces is still cut, then the remaining
        // ones become newlines, e.g. " a</br>b</br> " gives "a\nb".
        String msgContent = entity.getMsgContent().trim();
        if (msgContent.endsWith("</br>")) {
            //去掉未尾的"</br>"
            msgContent = msgContent.substring(0, msgContent.length() - 5);
        }
        msgContent = msgContent.replace("</br>", "\n");
        return msgContent;
    }

    /**
     * Gson maps the JSON onto RobotSendText and its text is returned, which may be null; parse
     * errors give "".
     */
    public static String decodeRobotSentTextJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        try {
            Gson gson = new Gson();
            RobotSendText recommendMsg = gson.fromJson(str, RobotSendText.class);
            if (recommendMsg != null) {
                return recommendMsg.getText();
            }
        } catch (Exception e) {
            FWPlusLog.e(TAG, "_fun#decodeRobotSentTextJson exception : " + e.toString());
        }
        return "";
    }

    /**
     * Falls back to the raw content when decoding gives "" or null, e.g. plain "hello" that does
     * not parse comes back as "hello".
     */
    public static String getMessageRobotSendTextContent(String msgContent) {
        String serverContent = "";
        try {
            serverContent = decodeRobotSentTextJson(msgContent);
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#getMessageRobotSendTextContent exception : " + e.toString());
        }
        if (!TextUtils.isEmpty(serverContent)) {
            return serverContent;
        }
        return msgContent;
    }

    /**
     * Returns msgText when the content is JSON with a non-empty msgText, else the original content
     * unchanged.
     */
    public static String getMessageVoiceTextContent(String msgContent) {
        String voiceText = "";
        try {
            JSONObject voiceTextJson = new JSONObject(msgContent);
            voiceText = voiceTextJson.optString("msgText");
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#getMessageVoiceTextContent exception : " + e.toString());
        }

        if (!TextUtils.isEmpty(voiceText)) {
            return voiceText;
        }
        return msgContent;
    }

    /**
     * 解析图链卡片json串
     */
    public static PictureChainEntity decodePictureChainJson(String str) {
        // Null for empty input or when Gson cannot parse the string.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        PictureChainEntity pictureChainEntity = null;
        try {
            Gson gson = new Gson();
            pictureChainEntity = gson.fromJson(str, PictureChainEntity.class);
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#decodePictureChainJson exception : " + e.toString());
        }
        return pictureChainEntity;
    }

    /**
     * 解析图链卡片json串，取第一张图片的链接
     */
    public static String decodePictureChainRecordMsg(String str) {
        String msg = "";
        if (TextUtils.isEmpty(str)) {
            return msg;
        }
        try {
            Gson gson = new Gson();
            PictureChainEntity pictureChainEntity = gson.fromJson(str, PictureChainEntity.class);
            // A missing dialog, a null or empty image list, or a null event throws here; the catch
            // then leaves the result as "".
            PictureChainEntity.DialogBean.ImgListBean imgListBean = pictureChainEntity.getDialog().getImgList().get(0);
            return imgListBean.getEvent().getUrl();
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#decodePictureChainJson exception : " + e.toString());
        }

        return msg;
    }

    /**
     * 读取消息里面 showType 中 capp 字段的值，决定是否提示
     */
    public static int getIsShowTipFromShowType(String showType) {
        // Defaults to 0 for empty or invalid JSON or a missing capp key; optInt also gives 0 when
        // capp is not numeric.
        int istips = 0;
        if (!TextUtils.isEmpty(showType)) {
            try {
                JSONObject showTypeObject = new JSONObject(showType);
                if (showTypeObject.has("capp")) {
                    istips = showTypeObject.optInt("capp");
                }
            } catch (Throwable t) {
                //ignore  t
            }
        }
        return istips;
    }

    /**
     * 判断是否是无效的消息
     *
     * @param msgType 消息类型
     * @return true表示无效
     */
    public static boolean isInvalidMessage(String msgType) {
        // Works as an allow-list: null and every type not named here, such as "103", count as
        // invalid.
        return !("101".equals(msgType)//图片
                || "100".equals(msgType)
                || "121".equals(msgType)//语音
                || "122".equals(msgType)//小视频
                || "105".equals(msgType)//文件
                || "110".equals(msgType)
                || "107".equals(msgType)//抖动
                || "131".equals(msgType)//订单信息
                || "106".equals(msgType)
                || "102".equals(msgType)
                || "300".equals(msgType)
                || "301".equals(msgType));
    }
}
