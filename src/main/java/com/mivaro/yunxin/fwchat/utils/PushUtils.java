/*
 * Static helpers for push messages: they add and strip the channel-id prefixes, decide from
 * DataUtils timestamps whether a message has expired or reached its time to live, and pick the
 * action, path and id used when a message's detail is opened. analysisPushDetailAction ties these
 * together. getMsgIsExpired chooses between the message's own action and the expire action stored
 * in msgExpand, and getMsgAdidParmas pulls the id from the msgParams JSON before goDetailAction is
 * called. A PushMsgEntity can also be flattened to a JSON string and rebuilt from it, and the
 * current device token is chosen by GalveDorManager's push category.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.model.PushMsgEntity;
import com.galvedor.lib.GalveDorManager;

import org.json.JSONObject;

public class PushUtils {

    private static final String TAG = "PushUtils";

    /**
     * KEY_PUSH_ACTION_INNER and KEY_PUSH_ACTION_BROWSE hold the same "1" and "2" that
     * getHrefFromPushMsg compares msgAction against as literals, so changing these constants alone
     * does not change that method.
     */
    public static final String KEY_PUSH_ACTION_INNER = "1";
    public static final String KEY_PUSH_ACTION_BROWSE = "2";
    public static final String KEY_PUSH_UNACTION = "0";
    /**
     * isNoDisplay compares only against KEY_PUSH_DISPLAY_NO, so "1", any other value and null all
     * count as displayable.
     */
    public static final String KEY_PUSH_DISPLAY_YES = "1";
    public static final String KEY_PUSH_DISPLAY_NO = "2";

    /**
     * getMsgIsExpired returns KEY_PUSH_EXPRIED_ACTION_ENABLE ("0") once a message's expiry time
     * has passed; the same "0" is also the msgExpiredDetailFlag value that lets an expired message
     * still open its detail.
     */
    public static final String KEY_PUSH_EXPRIED_ACTION_ENABLE = "0";
    public static final String KEY_PUSH_EXPRIED_ACTION_DISABLE = "1";

    public static final String KEY_NEW_PUSH_SKIP_TYPE = "-1";
    public static final String KEY_PUSH_SKIP_TYPE_DEFAULT = "1";
    public static final String KEY_PUSH_SKIP_TYPE_DETAIL = "2";

    // 推送渠道和订阅渠道channelId的前缀
    public static final String KEY_PUSH_CHANNELID_PREFIX = "yunxin_push_";
    public static final String KEY_SUBSCRIPTION_CHANNELID_PREFIX = "yunxin_sub_";

    /**
     * True only for a non-empty id that starts with the push prefix; ids with the subscription
     * prefix, null and "" give false.
     */
    public static boolean isPushChannel(String channelId) {
        boolean flag = false;
        if (!TextUtils.isEmpty(channelId)) {
            flag = channelId.startsWith(KEY_PUSH_CHANNELID_PREFIX);
        }
        return flag;
    }

    /**
     * Returns "" for a null or empty id rather than the bare prefix, e.g. "abc" becomes
     * "yunxin_push_abc" but "" stays "".
     */
    public static String prefixPushChannelId(String channelId) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(channelId)) {
            sb.append(KEY_PUSH_CHANNELID_PREFIX).append(channelId);
        }
        return sb.toString();
    }

    /**
     * Same as prefixPushChannelId but with the subscription prefix: "abc" becomes
     * "yunxin_sub_abc", and null or "" gives "".
     */
    public static String prefixSubscriptionChannelId(String channelId) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(channelId)) {
            sb.append(KEY_SUBSCRIPTION_CHANNELID_PREFIX).append(channelId);
        }
        return sb.toString();
    }

    /**
     * Strips the push prefix only when the id starts with it, e.g. "yunxin_push_abc" becomes
     * "abc"; other ids, "" and null are returned unchanged. replaceFirst treats the prefix as a
     * regex, but it contains no metacharacters so it matches literally, and the startsWith check
     * makes the first match the leading one.
     */
    public static String unprefixPushChannelId(String channelId) {
        String prefixVal = channelId;
        if (!TextUtils.isEmpty(channelId)) {
            if (channelId.startsWith(KEY_PUSH_CHANNELID_PREFIX)) {
                prefixVal = channelId.replaceFirst(KEY_PUSH_CHANNELID_PREFIX, "");
            }
        }
        return prefixVal;
    }

    /**
     * Same rule for the subscription prefix: "yunxin_sub_abc" becomes "abc", and anything else
     * comes back as given, null included.
     */
    public static String unprefixSubscriptionChannelId(String channelId) {
        String prefixVal = channelId;
        if (!TextUtils.isEmpty(channelId)) {
            if (channelId.startsWith(KEY_SUBSCRIPTION_CHANNELID_PREFIX)) {
                prefixVal = channelId.replaceFirst(KEY_SUBSCRIPTION_CHANNELID_PREFIX, "");
            }
        }
        return prefixVal;
    }

    /**
     * True once DataUtils.getStepMessageTime() has reached the time DataUtils derives from the
     * time-to-live string; with toLiveTime 1000, a current time of 1000 or more gives true. Null
     * or empty input always gives false.
     */
    public static boolean isTimeToLive(String msgTimeTolive) {
        boolean isToLive = false;
        if (!TextUtils.isEmpty(msgTimeTolive)) {
            long toLiveTime = DataUtils.getMsgTimeToLiveTime(msgTimeTolive);
            if (DataUtils.getStepMessageTime() >= toLiveTime) {
                isToLive = true;
            }
        }
        return isToLive;
    }

    /**
     * Returns "0" only when the expiry string is non-empty, DataUtils turns it into a nonzero
     * date, and that date is not later than getStepMessageTime(); otherwise it returns "1". With
     * expiredDate 1000, a current time of 1500 gives "0" and 900 gives "1"; a date of 0 is treated
     * as no expiry.
     */
    public static String getMsgIsExpired(String expiredTime) {
        String expiredVal = KEY_PUSH_EXPRIED_ACTION_ENABLE;
        if (TextUtils.isEmpty(expiredTime)) {
            expiredVal = KEY_PUSH_EXPRIED_ACTION_DISABLE;
        } else {
            long expiredDate = DataUtils.getMsgExpiredDate(expiredTime);
            if (0 == expiredDate) {
                expiredVal = KEY_PUSH_EXPRIED_ACTION_DISABLE;
            } else {
                long stepMessageTime = DataUtils.getStepMessageTime();
                if (expiredDate > stepMessageTime) {
                    expiredVal = KEY_PUSH_EXPRIED_ACTION_DISABLE;
                }
            }
        }
        return expiredVal;
    }

    /**
     * 过期消息在msgExpand带有expireAction和expireHref时按过期动作跳转，否则按原动作跳转
     */
    public static void analysisPushDetailAction(Activity activity, PushMsgEntity msgEntity, int pushMsgFormat, boolean hasDetailBtn) {
        YunTaiLog.i(TAG, "_fun#analysisPushDetailAction: msgEntity = " + msgEntity);
        if (null != msgEntity) {
            String isExpired = getMsgIsExpired(msgEntity.getExpireTime());
            // Not yet expired, or no usable expiry: open the detail with the message's own action
            // and path and the "adId" param.
            if (!KEY_PUSH_EXPRIED_ACTION_ENABLE.equals(isExpired)) {
                YunTaiLog.i(TAG, "_fun#analysisPushDetailAction: detail go normal");
                YunTaiLog.i(TAG, "msgEntity.getPushContactType()" + msgEntity.getPushContactType());
                String adId = PushUtils.getMsgAdidParmas(msgEntity, "adId");
                goDetailAction(activity, msgEntity.getMsgAction(), msgEntity.getMsgPath(), adId, pushMsgFormat, hasDetailBtn);
            } else {
                //已过期且不允许查看过期详情时不跳转
                if (!KEY_PUSH_EXPRIED_ACTION_ENABLE.equals(msgEntity.getMsgExpiredDetailFlag())) {
                    // An expired message whose msgExpiredDetailFlag is anything but "0" only logs
                    // and does not navigate.
                    YunTaiLog.i(TAG, "_fun#analysisPushDetailAction: expired detail go disable");
                } else {
                    // Expired but detail allowed: with no msgExpand the message's own action is
                    // used, as if it had not expired.
                    String msgExpand = msgEntity.getMsgExpand();
                    if (TextUtils.isEmpty(msgExpand)) {
                        YunTaiLog.i(TAG, "_fun#analysisPushDetailAction: expired detail go normal");
                        String adId = PushUtils.getMsgAdidParmas(msgEntity, "adId");
                        goDetailAction(activity, msgEntity.getMsgAction(), msgEntity.getMsgPath(), adId, pushMsgFormat, hasDetailBtn);
                    } else {
                        String action = "";
                        String url = "";
                        try {
                            // msgExpand must be a JSON object; if it is not, the exception is
                            // logged and nothing is opened. optString yields "" for absent keys,
                            // so the expire route needs both expireAction and expireHref to be
                            // non-empty, and if either is missing the normal route is taken.
                            JSONObject jsonObject = new JSONObject(msgExpand);
                            action = jsonObject.optString("expireAction");
                            url = jsonObject.optString("expireHref");
                            if (action.isEmpty() || url.isEmpty()) {
                                YunTaiLog.i(TAG, "_fun#analysisPushDetailAction: expired detail go normal");
                                String adId = PushUtils.getMsgAdidParmas(msgEntity, "adId");
                                goDetailAction(activity, msgEntity.getMsgAction(), msgEntity.getMsgPath(), adId, pushMsgFormat, hasDetailBtn);
                            } else {
                                YunTaiLog.i(TAG, "_fun#analysisPushDetailAction: expired detail go expire");
                                // The expire route reads its id from the "expiredAdId" param
                                // instead of "adId".
                                String adId = PushUtils.getMsgAdidParmas(msgEntity, "expiredAdId");
                                goDetailAction(activity, action, url, adId, pushMsgFormat, hasDetailBtn);
                            }
                        } catch (Exception e) {
                            YunTaiLog.e(TAG, "_fun#analysisPushDetailAction:" + e);
                        }
                    }
                }
            }
        }
    }

    public static void goDetailAction(Activity activity, String msgAction, String msgPath, String entryid, int pushMsgFormat, boolean hasDetailBtn) {
    }

    /**
     * Maps msgAction "1" to the "adId" param and "2" to msgPath; any other action, or a null
     * entity, gives "".
     */
    public static String getHrefFromPushMsg(PushMsgEntity msgEntity) {
        String href = "";
        if (null != msgEntity) {
            String actionType = msgEntity.getMsgAction();
            if ("1".equals(actionType)) {
                href = PushUtils.getMsgAdidParmas(msgEntity, "adId");
            } else if ("2".equals(actionType)) {
                href = msgEntity.getMsgPath();
            }
        }
        return href;
    }

    /**
     * msgEntity must be non-null, because getMsgParams is called without a check. Empty params
     * give "". Otherwise the value under parmasName is returned when msgParams is a JSON object
     * holding that key. If the key is absent or the string is not JSON, the raw msgParams string
     * itself is returned, e.g. params "12345" with key "adId" yields "12345".
     */
    public static String getMsgAdidParmas(PushMsgEntity msgEntity, String parmasName) {
        String msgParmas = msgEntity.getMsgParams();
        String adId = msgParmas;
        if (TextUtils.isEmpty(msgParmas)) {
            adId = "";
        } else {
            try {
                // 解析JSON字符串
                JSONObject jsonMsgTemplet = new JSONObject(msgParmas);
                String key = parmasName;
                if (jsonMsgTemplet.has(key)) {
                    adId = jsonMsgTemplet.optString(key);
                }
            } catch (Exception ex) {
                YunTaiLog.e(TAG, "_fun#getMsgAdidParmas:" + ex);
            }
        }
        return adId;
    }

    public static boolean isNoDisplay(String displayVal) {
        return KEY_PUSH_DISPLAY_NO.equals(displayVal);
    }

    /**
     * Flattens the entity into a JSON object whose keys match those
     * getNoDisplayPushMsgFromUserData reads back, so a field added to one must be added to the
     * other. JSONObject.put drops a key whose value is null, and the reader's optString then
     * restores it as "", so null strings do not survive the round trip. A null entity, or any
     * exception while building, yields "".
     */
    public static String getNoDisplayPushMsgUserData(PushMsgEntity msgEntity) {
        String userData = "";
        if (null == msgEntity) {
            userData = "";
        } else {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("id", msgEntity.getId());
                jsonObject.put("msgId", msgEntity.getMsgId());
                jsonObject.put("channelId", msgEntity.getChannelId());
                jsonObject.put("msgTitle", msgEntity.getMsgTitle());
                jsonObject.put("msgContent", msgEntity.getMsgContent());
                jsonObject.put("msgContent1", msgEntity.getMsgContent1());
                jsonObject.put("msgImgs", msgEntity.getMsgImgs());
                jsonObject.put("msgAction", msgEntity.getMsgAction());
                jsonObject.put("msgPath", msgEntity.getMsgPath());
                jsonObject.put("msgParams", msgEntity.getMsgParams());
                jsonObject.put("msgDetailLabel", msgEntity.getMsgDetailLabel());
                jsonObject.put("msgExpiredLabel", msgEntity.getMsgExpiredLabel());
                jsonObject.put("msgExpiredDetailFlag", msgEntity.getMsgExpiredDetailFlag());
                jsonObject.put("msgTimeToLive", msgEntity.getMsgTimeToLive());
                jsonObject.put("msgExpiredMark", msgEntity.getMsgExpiredMark());
                jsonObject.put("msgTemplet", msgEntity.getMsgTemplet());
                jsonObject.put("expireTime", msgEntity.getExpireTime());
                jsonObject.put("isExpired", msgEntity.getIsExpired());
                jsonObject.put("readState", msgEntity.getReadState());
                jsonObject.put("msgTime", msgEntity.getMsgTime());
                jsonObject.put("isSilent", msgEntity.getIsSilent());
                jsonObject.put("msgExpand", msgEntity.getMsgExpand());
                jsonObject.put("isDisplay", msgEntity.getIsDisplay());
                jsonObject.put("pushContent", msgEntity.getPushContent());
                jsonObject.put("categoryType", msgEntity.getCategoryType());
                userData = jsonObject.toString();
            } catch (Exception e) {

            }
        }
        return userData;
    }

    /**
     * Rebuilds an entity from getNoDisplayPushMsgUserData output; empty input, or text that is not
     * a JSON object, gives null. Missing keys become "" for the string fields and 0 for the int
     * and long fields.
     */
    public static PushMsgEntity getNoDisplayPushMsgFromUserData(String userData) {
        PushMsgEntity pushMsgEntity = null;
        try {
            if (TextUtils.isEmpty(userData)) {
                pushMsgEntity = null;
            } else {
                pushMsgEntity = new PushMsgEntity();
                JSONObject jsonObject = new JSONObject(userData);
                pushMsgEntity.setId(jsonObject.optInt("id"));
                pushMsgEntity.setMsgId(jsonObject.optString("msgId"));
                pushMsgEntity.setChannelId(jsonObject.optString("channelId"));
                pushMsgEntity.setMsgTitle(jsonObject.optString("msgTitle"));
                pushMsgEntity.setMsgContent(jsonObject.optString("msgContent"));
                pushMsgEntity.setMsgContent1(jsonObject.optString("msgContent1"));
                pushMsgEntity.setMsgImgs(jsonObject.optString("msgImgs"));
                pushMsgEntity.setMsgAction(jsonObject.optString("msgAction"));
                pushMsgEntity.setMsgPath(jsonObject.optString("msgPath"));
                pushMsgEntity.setMsgParams(jsonObject.optString("msgParams"));
                pushMsgEntity.setMsgDetailLabel(jsonObject.optString("msgDetailLabel"));
                pushMsgEntity.setMsgExpiredLabel(jsonObject.optString("msgExpiredLabel"));
                pushMsgEntity.setMsgExpiredDetailFlag(jsonObject.optString("msgExpiredDetailFlag"));
                pushMsgEntity.setMsgTimeToLive(jsonObject.optString("msgTimeToLive"));
                pushMsgEntity.setMsgExpiredMark(jsonObject.optString("msgExpiredMark"));
                pushMsgEntity.setMsgTemplet(jsonObject.optString("msgTemplet"));
                pushMsgEntity.setExpireTime(jsonObject.optString("expireTime"));
                pushMsgEntity.setIsExpired(jsonObject.optString("isExpired"));
                pushMsgEntity.setReadState(jsonObject.optInt("readState"));
                pushMsgEntity.setMsgTime(jsonObject.optLong("msgTime"));
                pushMsgEntity.setIsSilent(jsonObject.optInt("isSilent"));
                pushMsgEntity.setMsgExpand(jsonObject.optString("msgExpand"));
                pushMsgEntity.setIsDisplay(jsonObject.optString("isDisplay"));
                pushMsgEntity.setPushContent(jsonObject.optString("pushContent"));
                pushMsgEntity.setCategoryType(jsonObject.optInt("categoryType"));
            }
        } catch (Exception e) {
            pushMsgEntity = null;
        }
        return pushMsgEntity;
    }

    /**
     * A null context gives "". Otherwise the push category from GalveDorManager picks which token
     * getter is used: 0, 2, 3 and 4 each map to their own getter, and every other category, 1
     * included, gives "".
     */
    public static String getCurrentToken(Context context) {
        String configToken = "";
        if (null == context) {
            configToken = "";
        } else {
            int pushType = GalveDorManager.getDevicePushCategory();
            if (pushType == 0) {
                configToken = GalveDorManager.getDeviceToken();
            } else if (pushType == 2) {
                configToken = GalveDorManager.getMiDeviceToken(context);
            } else if (pushType == 3) {
                configToken = GalveDorManager.getHuaWeiDeviceToken(context);
            } else if (pushType == 4) {
                configToken = GalveDorManager.getMZDeviceToken(context);
            } else {
                configToken = "";
            }
        }
        return configToken;
    }

    public static String getSuningPushToken(Context context) {
        return "";
    }

    /**
     * Returns the "skipType" value from the msgExpand JSON; a null entity, empty msgExpand,
     * missing key or unparsable JSON all give "", so callers cannot tell these cases apart.
     */
    public static String getPushSkipType(PushMsgEntity msgEntity) {
        String jumpType = "";
        if (null == msgEntity) {
            jumpType = "";
        } else {
            String msgExpand = msgEntity.getMsgExpand();
            if (TextUtils.isEmpty(msgExpand)) {
                jumpType = "";
            } else {
                try {
                    // 解析JSON字符串
                    JSONObject jsonMsgExpand = new JSONObject(msgExpand);
                    String key = "skipType";
                    if (jsonMsgExpand.has(key)) {
                        jumpType = jsonMsgExpand.optString(key);
                    } else {
                        jumpType = "";
                    }
                } catch (Exception ex) {
                    jumpType = "";
                    YunTaiLog.e(TAG, "fun#getPushSkipType :" + ex);
                }
            }
        }
        return jumpType;
    }
}
