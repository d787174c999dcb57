/*
 * Turns incoming push packets into PushMsgEntity objects and shows them through a delayed Handler
 * message. A subclass parses a packet with buildPushMsgFromPacket, which returns null for any
 * packet it rejects. It then calls sendHandleMessage to post MSG_NOTIFY_UNREAD_COUNT with the
 * silent flag in arg1 and the subscribe flag in arg2. The handler drops silent messages; for the
 * rest it calls the updatePushMsgWhenNotify hook and then NoticeUtil. queryingPushMsgs is a
 * concurrent map shared with subclasses, and removeQueryingChannelById prunes it by key.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.NoticeUtil;
import com.mivaro.yunxin.fwchat.utils.PushUtils;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BasePushBusiness extends AbstractBusiness {
    protected static final int MSG_NOTIFY_UNREAD_COUNT = 1001;
    private static final String TAG = "BasePushBusiness";
    /**
     * Static, so every instance shares one worker thread, and tasks given to it run one at a time
     * in submission order.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Created lazily by getArgsFromPushContent on first use and reused after that.
     */
    private Gson gson;

    // 本地DB操作
    protected UserService userService;
    /**
     * Concurrent map whose keys are compared with push message ids in removeQueryingChannelById.
     * It is safe to read and prune from the handler thread while other threads add entries.
     */
    protected Map<String, ConcurrentLinkedQueue<PushMsgEntity>> queryingPushMsgs = new ConcurrentHashMap<String, ConcurrentLinkedQueue<PushMsgEntity>>();

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            if (MSG_NOTIFY_UNREAD_COUNT == what) {
                PushMsgEntity pushMsg = (PushMsgEntity) msg.obj;
                // arg1 carries the isSlient value given to sendHandleMessage. Only the value 1
                // counts as silent and suppresses both the hook and the notification.
                if (!isMsgSlient(msg.arg1)) {
                    updatePushMsgWhenNotify(pushMsg);

                    // arg2 is the isSubscribe value passed to sendHandleMessage, forwarded
                    // unchanged to NoticeUtil together with the entity's category type.
                    NoticeUtil.noticePushMsg(context, pushMsg, msg.arg2, pushMsg.getCategoryType());
                }
            }
        }
    };

    public BasePushBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        // Returns an empty type; concrete push handlers are expected to supply their own.
        return "";
    }

    @Override
    protected void response(Packet<Map<String, ?>> packet) {
    }

    /**
     * Returns null when the packet, header, body or content is missing, or when
     * PushUtils.isTimeToLive accepts the timeToLive value. It also returns null when any step
     * throws, for example a field of an unexpected type causing a ClassCastException. A missing
     * "silent" value makes intValue throw, and that exception is caught the same way.
     */
    protected PushMsgEntity buildPushMsgFromPacket(Packet<Map<String, ?>> packet) {
        if (null == packet) {
            YunTaiLog.w(TAG, "_fun#buildPushMsgFromPacket: packet is null");
            return null;
        }

        Header header = packet.getHead();
        Map<String, ?> body = packet.getBody();
        if (null == header || null == body) {
            YunTaiLog.w(TAG, "_fun#buildPushMsgFromPacket: header or body is null");
            return null;
        }

        try {
            PushMsgEntity pushMsgEntity = new PushMsgEntity();
            pushMsgEntity.setMsgId(header.getId());

            String category = (String) body.get("category");
            pushMsgEntity.setMsgType(category);

            pushMsgEntity.setMsgTime(DataUtils.getMessageTime(header.getDate()));
            pushMsgEntity.setMsgTimeToLive((String) body.get("timeToLive"));
            // The time-to-live check runs before the rest of the body is read, so a rejected
            // message never touches content, style or link.
            if (PushUtils.isTimeToLive(pushMsgEntity.getMsgTimeToLive())) {
                YunTaiLog.w(TAG, "_fun#buildPushMsgFromPacket: the push msg is time to live");
                return null;
            }

            Double silent = (Double) body.get("silent");
            pushMsgEntity.setIsSilent(silent.intValue());

            Map<String, ?> content = (Map<String, ?>) body.get("content");
            if (null == content) {
                YunTaiLog.w(TAG, "_fun#buildPushMsgFromPacket: content is null");
                return null;
            }

            pushMsgEntity.setMsgTitle((String) content.get("title"));
            pushMsgEntity.setMsgContent((String) content.get("details"));
            pushMsgEntity.setMsgImgs(getImagesFromPushContent((List<String>) content.get("imgs")));
            pushMsgEntity.setMsgAction((String) content.get("action"));
            pushMsgEntity.setMsgParams(getArgsFromPushContent((Map<String, ?>) content.get("args")));
            pushMsgEntity.setExpireTime((String) content.get("deadline"));
            pushMsgEntity.setIsDisplay((String) content.get("display"));
            pushMsgEntity.setPushContent(((String) content.get("pushContent")));

            YunTaiLog.w(TAG, "_fun#buildPushMsgFromPacket: pushContent = ");
            Map<String, ?> style = (Map<String, ?>) content.get("style");
            if (style != null) {
                pushMsgEntity.setMsgTemplet((String) style.get("templet"));
                // Only templet values "1" to "5" are kept; anything else, including null, becomes
                // "1", so "7" is stored as "1". When there is no style map, the templet is left
                // unset.
                if (!"1".equals(pushMsgEntity.getMsgTemplet()) && !"2".equals(pushMsgEntity.getMsgTemplet())
                        && !"3".equals(pushMsgEntity.getMsgTemplet()) && !"4".equals(pushMsgEntity.getMsgTemplet())
                        && !"5".equals(pushMsgEntity.getMsgTemplet())) {
                    pushMsgEntity.setMsgTemplet("1");
                }

                String expiredMark = (String) style.get("expiredMark");
                // Labels longer than 20 bytes, as counted by StringUtils, are replaced by an empty
                // string rather than shortened. The same rule is applied to the detail label and
                // the expired label below.
                if (StringUtils.getContentByteLength(expiredMark) > 20) {
                    expiredMark = "";
                }
                pushMsgEntity.setMsgExpiredMark(expiredMark);
            }

            // Stays null when there is no link map; getExpiredJsonString then stores it as an
            // empty string.
            String expireHref = null;
            Map<String, ?> link = (Map<String, ?>) content.get("link");
            if (link != null) {
                pushMsgEntity.setMsgPath((String) link.get("href"));

                String pushDetailLabel = (String) link.get("label");
                if (StringUtils.getContentByteLength(pushDetailLabel) > 20) {
                    pushDetailLabel = "";
                }
                pushMsgEntity.setMsgDetailLabel(pushDetailLabel);

                String expiredLable = (String) link.get("alt");
                if (StringUtils.getContentByteLength(expiredLable) > 20) {
                    expiredLable = "";
                }
                pushMsgEntity.setMsgExpiredLabel(expiredLable);
                pushMsgEntity.setMsgExpiredDetailFlag((String) link.get("expired"));

                expireHref = (String) link.get("expireHref");
            }

            String expireAction = (String) content.get("expireAction");
            String skipType = (String) content.get("skipType");
            // msgExpand packs five values into one JSON string: expireAction, expireHref,
            // skipType, the header's from (as "from") and the body's msgId (as "bodyId").
            pushMsgEntity.setMsgExpand(getExpiredJsonString(expireAction, expireHref, skipType, header.getFrom(), (String) body.get("msgId")));
            // Every entity built here starts flagged "1" for expired, unread (0) and with contact
            // type 0, whatever the packet says.
            pushMsgEntity.setIsExpired("1");
            pushMsgEntity.setReadState(0);
            pushMsgEntity.setPushContactType(0);
            if (content.containsKey("remark")) {
                pushMsgEntity.setMsgRemark((String) content.get("remark"));
                YunTaiLog.i(TAG, "remark=" + pushMsgEntity.getMsgRemark());
            }

            // The array stays null when the content has no "items" key, leaving msgItems unset.
            // When the key exists but holds null or an empty list, the string "[]" is stored
            // instead.
            JSONArray itemsJsonArray = null;
            if (content.containsKey("items")) {
                List<Map<String, ?>> items = (List<Map<String, ?>>) content.get("items");
                itemsJsonArray = new JSONArray();
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        // org.json put with a null value leaves the key out, so fields an item
                        // lacks are absent from its JSON object. itemImgs is stored as a
                        // comma-joined string, not an array.
                        jsonObject.put("action", items.get(i).get("action"));
                        jsonObject.put("adId", items.get(i).get("adId"));
                        jsonObject.put("href", items.get(i).get("href"));
                        jsonObject.put("itemImgs", getImagesFromPushContent((List<String>)items.get(i).get("itemImgs")));
                        jsonObject.put("itemTitle", items.get(i).get("itemTitle"));
                        itemsJsonArray.put(jsonObject);
                    }
                }
            }
            if (itemsJsonArray != null) {
                pushMsgEntity.setMsgItems(itemsJsonArray.toString());
            }
            pushMsgEntity.setMsgSound((String) getValue(content, "sound"));
            pushMsgEntity.setPushTitle((String) getValue(content, "pushTitle"));
            pushMsgEntity.setPushImage((String) getValue(content, "pushImage"));

            return pushMsgEntity;
        } catch (Exception e) {
            YunTaiLog.i(TAG, "_fun#buildPushMsgFromPacket: " + "happend exception = " + e);
        }

        return null;
    }

    /**
     * 将失效相关信息保存为一个json字段
     *
     * @param expireAction -超链接动作
     * @param expireHref   -失效链接
     * @param skipType     -业务跳转类型
     * @param appCode      -消息头的from
     * @param bodymsgId    -消息体的msgId
     * @return -json字符串，出错时为null
     */
    private String getExpiredJsonString(String expireAction, String expireHref, String skipType, String appCode, String bodymsgId) {
        // Null or empty inputs are written as "" so all five keys are always present. Null is
        // returned only if building the JSON throws.
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("expireAction", TextUtils.isEmpty(expireAction) ? "" : expireAction);
            jsonObject.put("expireHref", TextUtils.isEmpty(expireHref) ? "" : expireHref);
            jsonObject.put("skipType", TextUtils.isEmpty(skipType) ? "" : skipType);
            jsonObject.put("from", TextUtils.isEmpty(appCode) ? "" : appCode);
            jsonObject.put("bodyId", TextUtils.isEmpty(bodymsgId) ? "" : bodymsgId);
            result = jsonObject.toString();
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#getExpiredJsonString:" + e);
        }
        return result;
    }

    /**
     * Serializes the args map to a JSON string with Gson. A null map or a serialization failure
     * both yield "".
     */
    private String getArgsFromPushContent(Map<String, ?> argsMap) {
        if (null == argsMap) {
            return "";
        }

        if (null == gson) {
            gson = new Gson();
        }

        try {
            return gson.toJson(argsMap);
        } catch (Exception e) {
            YunTaiLog.i(TAG, "_fun#getArgsFromPushContent: " + "happend exception : " + e);
        }

        return "";
    }

    /**
     * Joins image URLs with commas, for example ["a.jpg", "b.jpg"] gives "a.jpg,b.jpg". A null or
     * empty list gives "", and a null element is appended as the text "null".
     */
    protected String getImagesFromPushContent(List<String> images) {
        YunTaiLog.i(TAG, "_fun#getImagesFromPushContent: " + "images =  " + images);
        StringBuffer imgStr = new StringBuffer();
        if (null == images || images.isEmpty()) {
            return imgStr.toString();
        }

        try {
            int count = images.size();
            for (int i = 0; i < count; i++) {
                if (i != 0) {
                    imgStr.append(",");
                }
                imgStr.append(((images.get(i))));
            }
        } catch (Exception e) {
            YunTaiLog.i(TAG, "_fun#getImagesFromPushContent: " + "happend exception : " + e);
        }

        return imgStr.toString();
    }

    /**
     * Removes every entry whose key equals pushMsgId, using the iterator's remove so the
     * concurrent map is changed safely during the walk. A null id matches nothing and removes
     * nothing.
     */
    protected void removeQueryingChannelById(String pushMsgId) {
        Set<Map.Entry<String, ConcurrentLinkedQueue<PushMsgEntity>>> sets = queryingPushMsgs
                .entrySet();
        Iterator<Map.Entry<String, ConcurrentLinkedQueue<PushMsgEntity>>> iter = sets.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ConcurrentLinkedQueue<PushMsgEntity>> entry = iter.next();
            if (null == pushMsgId) {
                continue;
            }

            if (pushMsgId.equals(entry.getKey())) {
                iter.remove();
            }
        }
    }

    /**
     * Packs the entity into a Message: obj is the entity, arg1 the silent flag and arg2 the
     * subscribe flag, matching how handleMessage unpacks them. It is delivered after delayMillis.
     */
    protected void sendHandleMessage(int what, long delayMillis, PushMsgEntity pushMsgEntity,
                                     int isSlient, int isSubscribe) {
        android.os.Message message = new android.os.Message();
        message.what = what;
        message.arg1 = isSlient;
        message.obj = pushMsgEntity;
        message.arg2 = isSubscribe;
        handler.sendMessageDelayed(message, delayMillis);
    }

    private boolean isMsgSlient(int slient) {
        return (1 == slient);
    }

    /**
     * Hook with an empty default. It runs on the handler's thread for non-silent messages only,
     * just before the notification is shown.
     */
    protected void updatePushMsgWhenNotify(PushMsgEntity pushMsgEntity) {
    }
}
