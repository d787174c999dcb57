/*
 * Turns a "0024" socket packet into a PushMsgEntity and refines the expiry and notification-click
 * behaviour inherited from PushMsgBusiness. The parent's response calls buildPushMsgFromPacket and
 * then isExpiredMsg, so the entity built here flows into the same filtering, storage and display
 * logic there. The body's content map is read in three parts: policy (display, lifetime, expiry),
 * msgContent (the stored message and its items) and pushContent (the notification fields, which
 * also feed a JSON expand string). A missing header, body or content, a packet already past its
 * time to live, or any exception while reading yields null, which the caller logs and drops.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.PushUtils;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新的推送消息
 *
 */
public class NewPushMsgBusiness extends PushMsgBusiness {
    private static final String TAG = "NewPushMsgBusiness";

    public NewPushMsgBusiness(Context context, UserService userService) {
        super(context, userService);
    }

    @Override
    public String getBizType() {
        // Differs from the parent's "0020"; everything after parsing is inherited from
        // PushMsgBusiness.
        return "0024";
    }

    @Override
    public boolean isExpiredMsg(PushMsgEntity pushMsgEntity) {

        // Adds a notification-level expiry check before the parent's message-level one. A status
        // of "0" for pushExpireTime counts as expired; an empty pushExpireTime or any other status
        // falls through to the parent's check on expireTime.
        if (!TextUtils.isEmpty(pushMsgEntity.getPushExpireTime())) {
            String status = PushUtils.getMsgIsExpired(pushMsgEntity.getPushExpireTime());
            if ("0".equals(status)) {
                return true;
            }
        }

        return super.isExpiredMsg(pushMsgEntity);
    }

    @Override
    public void updatePushMsgWhenNotify(PushMsgEntity pushMsgEntity) {
        /**
         * 如果有通知栏的点击事件，则替换通知栏点击事件
         */
        if (!TextUtils.isEmpty(pushMsgEntity.getPushMsgAction())) {

            // Path and params are copied together with the action, even when they are empty, so
            // the click target is taken entirely from pushContent and never mixes its action with
            // the msgContent path or params.
            pushMsgEntity.setMsgAction(pushMsgEntity.getPushMsgAction());
            pushMsgEntity.setMsgPath(pushMsgEntity.getPushMsgPath());
            pushMsgEntity.setMsgParams(pushMsgEntity.getPushMsgParams());
        }
    }

    @Override
    protected PushMsgEntity buildPushMsgFromPacket(Packet<Map<String, ?>> packet) {
        if (packet == null) {
            YunTaiLog.w(TAG, "_fun#buildPushMsgFromPacket: packet is null");
            return null;
        }

        Header head = packet.getHead();
        Map<String, ?> body = packet.getBody();

        if (head == null || body == null) {
            YunTaiLog.w(TAG, "_fun#buildPushMsgFromPacket: header or body is null");
            return null;
        }

        try {
            PushMsgEntity pushMsgEntity = new PushMsgEntity();

            //packetId
            pushMsgEntity.setMsgId(head.getId());
            // The header date is converted into the stored message time; the header id becomes the
            // message id used later to detect duplicates.
            pushMsgEntity.setMsgTime(DataUtils.getMessageTime(head.getDate()));

            //静默
            Double silent = (Double) body.get("silent");
            // Numbers in the body map are Double, hence the cast; 1.0 becomes 1. A missing silent
            // key throws here and ends in the catch below, so the method returns null.
            pushMsgEntity.setIsSilent(silent.intValue());

            Map<String, ?> contentMap = (Map<String, ?>) body.get("content");
            if (contentMap == null) {
                YunTaiLog.w(TAG, "_fun#buildPushMsgFromPacket: content is null");
                return null;
            }

            // policy
            Map<String, ?> policyMap = (Map<String, ?>) contentMap.get("policy");
            // Policy is optional: without it the display flag, lifetime and both expiry times stay
            // unset and the entity is still built.
            if (policyMap != null) {
                String pushType = (String) getValue(policyMap, "pushType");
                pushMsgEntity.setPushType(pushType);

                // Display is remapped: "1" stays "1", "0" becomes "2" (no popup), and any other
                // value, including a missing one, defaults to "1".
                String display = (String) getValue(policyMap, "display");
                //默认弹窗
                if ("1".equals(display)) {
                    pushMsgEntity.setIsDisplay(display);
                } else if ("0".equals(display)) {
                    //不弹窗
                    pushMsgEntity.setIsDisplay("2");
                } else {
                    pushMsgEntity.setIsDisplay("1");
                }

                // destroyTime
                String destroyTime = (String) getValue(policyMap, "destroyTime");
                pushMsgEntity.setMsgTimeToLive(destroyTime);

                // A packet already past destroyTime is dropped before any content is parsed; the
                // parent's response checks the lifetime again on the finished entity.
                if (PushUtils.isTimeToLive(pushMsgEntity.getMsgTimeToLive())) {
                    YunTaiLog.w(TAG, "_fun#buildPushMsgFromPacket: the push msg is time to live");
                    return null;
                }

                pushMsgEntity.setExpireTime((String) getValue(policyMap, "expireTime"));
                pushMsgEntity.setPushExpireTime((String) getValue(policyMap, "pushExpireTime"));

            } else {
                YunTaiLog.w(TAG, "_fun#buildPushMsgFromPacket: policy is null");
            }

            //msgContent
            Map<String, ?> msgContentMap = (Map<String, ?>) contentMap.get("msgContent");
            //pushContent
            Map<String, ?> pushContentMap = (Map<String, ?>) contentMap.get("pushContent");

            // Either content block alone is enough to build an entity, although the parent's
            // response later drops any entity without a title and content, which come only from
            // msgContent.
            if (msgContentMap == null && pushContentMap == null) {
                YunTaiLog.w(TAG, "_fun#buildPushMsgFromPacket: msgContent and pushContent is null");
                return null;
            }

            if (msgContentMap != null) {
                // title
                pushMsgEntity.setMsgTitle((String) getValue(msgContentMap, "title"));
                // content
                pushMsgEntity.setMsgContent((String) getValue(msgContentMap, "content"));

                //category
                pushMsgEntity.setMsgType((String) getValue(msgContentMap, "category"));
                // imgs
                List<String> imgList = (List<String>) getValue(msgContentMap, "imgs");
                if (imgList != null) {
                    pushMsgEntity.setMsgImgs(getImagesFromPushContent(imgList));
                }
                // detailLabel，超过20字节则置空
                String detailLabel = (String) getValue(msgContentMap, "detailLabel");
                // An over-long label is cleared rather than truncated: a 25-byte label is stored
                // as an empty string, a 20-byte one is kept.
                if (StringUtils.getContentByteLength(detailLabel) > 20) {
                    detailLabel = "";
                }
                pushMsgEntity.setMsgDetailLabel(detailLabel);
                //remark
                pushMsgEntity.setMsgRemark((String) getValue(msgContentMap, "remark"));
                //templet

                pushMsgEntity.setMsgTemplet((String) getValue(msgContentMap, "templet"));
                // Only templates "1" to "5" are kept; any other value, including a missing one,
                // falls back to "1".
                if (!"1".equals(pushMsgEntity.getMsgTemplet())
                        && !"2".equals(pushMsgEntity.getMsgTemplet())
                        && !"3".equals(pushMsgEntity.getMsgTemplet())
                        && !"4".equals(pushMsgEntity.getMsgTemplet())
                        && !"5".equals(pushMsgEntity.getMsgTemplet())) {
                    pushMsgEntity.setMsgTemplet("1");
                }
                String expireMask = (String) getValue(msgContentMap, "expireMask");
                if (StringUtils.getContentByteLength(expireMask) > 20) {
                    expireMask = "";
                }
                pushMsgEntity.setMsgExpiredMark(expireMask);
                //action
                pushMsgEntity.setMsgAction((String) getValue(msgContentMap, "actionType"));
                //path
                pushMsgEntity.setMsgPath((String) getValue(msgContentMap, "action"));
                //actionParam
                pushMsgEntity.setMsgParams((String) msgContentMap.get("actionParam"));
                //alt
                String alt = (String) getValue(msgContentMap, "alt");
                if (StringUtils.getContentByteLength(alt) > 20) {
                    alt = "";
                }
                // The alt text becomes the expired label and follows the same 20-byte limit as
                // detailLabel and expireMask.
                pushMsgEntity.setMsgExpiredLabel(alt);
                JSONArray jsonArray = null;
                // If the items key is present, msgItems is always set, even when the list is null
                // or empty, which stores "[]"; without the key msgItems stays unset.
                if (msgContentMap.containsKey("items")) {
                    List<Map<String, ?>> subContent = (List<Map<String, ?>>) msgContentMap.get("items");
                    jsonArray = new JSONArray();
                    if (subContent != null && subContent.size() > 0) {
                        for (int i = 0; i < subContent.size(); i++) {
                            JSONObject temp = new JSONObject();
                            Map<String, ?> map = subContent.get(i);
                            // Each item is rewritten under new keys: actionType becomes action,
                            // actionParam becomes adId, action becomes href, images becomes
                            // itemImgs and title becomes itemTitle.
                            temp.put("action", map.get("actionType"));
                            temp.put("adId", map.get("actionParam"));
                            temp.put("href", map.get("action"));
                            List<String> images = (List<String>) map.get("images");
                            temp.put("itemImgs", getImagesFromPushContent(images));
                            temp.put("itemTitle", map.get("title"));
                            temp.put("content", map.get("content"));
                            jsonArray.put(temp);
                        }
                    }
                }
                if (jsonArray != null) {
                    pushMsgEntity.setMsgItems(jsonArray.toString());
                }
            }

            // Notification fields are kept apart from the message fields; they are the source that
            // updatePushMsgWhenNotify copies over the message action, path and params.
            if (pushContentMap != null) {

                //pushTitle
                pushMsgEntity.setPushTitle((String) getValue(pushContentMap, "title"));
                //pushContent
                pushMsgEntity.setPushContent((String) getValue(pushContentMap, "content"));
                //sound
                pushMsgEntity.setMsgSound((String) getValue(pushContentMap, "sound"));
                //image
                pushMsgEntity.setPushImage((String) getValue(pushContentMap, "image"));

                //channelAction
                pushMsgEntity.setPushMsgAction((String) getValue(pushContentMap, "actionType"));

                //channelPath
                pushMsgEntity.setPushMsgPath((String) getValue(pushContentMap, "action"));

                //channelParam
                pushMsgEntity.setPushMsgParams((String) pushContentMap.get("actionParam"));


                // The skip type follows the notification action: "1" or "2" give "2"; "0", null
                // and every other value leave the default "-1".
                String from = "-1";
                if ("0".equals(pushMsgEntity.getPushMsgAction())) {
                    from = "-1";
                } else if ("1".equals(pushMsgEntity.getPushMsgAction()) || "2".equals(pushMsgEntity.getPushMsgAction())) {
                    from = "2";
                }
                // The expand string bundles the notification action and path, the skip type, the
                // header's sender and the body's msgId.
                pushMsgEntity.setMsgExpand(getExpiredJsonString(pushMsgEntity.getPushMsgAction(),
                        pushMsgEntity.getPushMsgPath(),
                        from,head.getFrom(), (String) body.get("msgId")));
            }

            // Every entity built here starts with the same flags: expired flag "1", read state 0
            // (unread) and contact type 1.
            pushMsgEntity.setIsExpired("1");
            pushMsgEntity.setReadState(0);
            pushMsgEntity.setPushContactType(1);

            return pushMsgEntity;
        } catch (Exception e) {
            // Failed casts or JSON errors while reading the maps are logged and turned into the
            // null return below.
            YunTaiLog.i(TAG, "_fun#buildPushMsgFromPacket: happend exception = " + e);
        }

        return null;
    }

    /**
     * Builds the expand JSON with all five keys always present, mapping null or empty inputs to
     * "". For example ("1", null, "2", "abc", null) gives
     * {"expireAction":"1","expireHref":"","skipType":"2","from":"abc","bodyId":""}. Returns null
     * only if building the JSON throws.
     */
    private String getExpiredJsonString(String expireAction, String expireHref, String from, String header, String bodyId) {

        String result = null ;
        try{
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("expireAction", TextUtils.isEmpty(expireAction)?"":expireAction);
            jsonObject.put("expireHref", TextUtils.isEmpty(expireHref)?"":expireHref);
            jsonObject.put("skipType", TextUtils.isEmpty(from)?"":from);
            jsonObject.put("from", TextUtils.isEmpty(header)?"":header);
            jsonObject.put("bodyId",TextUtils.isEmpty(bodyId)?"":bodyId);
            result = jsonObject.toString();
        }catch (Exception e){
            YunTaiLog.e(TAG, "_fun#getExpiredJsonString:" +e);
        }

        return result;
    }
}
