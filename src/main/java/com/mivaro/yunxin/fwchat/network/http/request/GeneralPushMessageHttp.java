/*
 * Posts this device's push token, a fixed app code and a UTF-8 encoded token for another device to
 * the general push message URL, then turns the JSON reply into PushMsgEntity objects for the
 * listener. The response callback passes the reply to parseJSONObject. That method reads the
 * getPushV1Msg array and then the getPushV2Msg array, each with its own field layout, and appends
 * one entity for each usable entry. Entries without a head, body or content object are dropped, as
 * are entries for which PushUtils.isTimeToLive returns true. The expiry settings of each kept
 * entry are packed into a JSON string by getExpiredJsonString. The listener gets onSuccess only
 * for a non-empty list, and onFailed on a network error or when no message was parsed.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.PushUtils;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动推送消息
 */

public class GeneralPushMessageHttp extends VolleyManager {
    private static final String TAG = "GetQuickReplyHttp";

    /**
     * Used only to read this device's push token when post builds its parameters.
     */
    private Context context;
    /**
     * May be null; every callback checks it first, so with no listener the parsed result is simply
     * dropped.
     */
    private OnGeneralPushMessageProcessorListener listener;

    public GeneralPushMessageHttp(Context context, OnGeneralPushMessageProcessorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 处理请求结果的接口，包括成功和失败
     */
    public interface OnGeneralPushMessageProcessorListener {
        /**
         * Receives only a non-null, non-empty list, V1 messages first, then V2 messages, each in
         * array order.
         */
        void onSuccess(List<PushMsgEntity> pushMsg);

        /**
         * Called for a network failure and when parsing yields null or an empty list; not called
         * when the reply object itself is null or when building the request throws.
         */
        void onFailed();
    }

    /**
     * Works asynchronously: nothing is returned, and the outcome arrives later through the
     * anonymous AjaxCallBack, which parses the reply and picks the listener method.
     */
    public void post(String otherDeviceToken) {

        try {
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("deviceToken", PushUtils.getSuningPushToken(context));
            ajaxParams.put("appCode", "FWP");

            // Only this value is percent-encoded here, as UTF-8; a null token makes
            // URLEncoder.encode throw, so the request is never sent and control jumps to the catch
            // below.
            ajaxParams.put("otherDeviceToken", URLEncoder.encode(otherDeviceToken, "UTF-8"));

            YunTaiLog.i(TAG, "_fun#get: params = " + ajaxParams);

            String url = getUrl();
            // The flag is passed as false before the post is issued; otherDeviceToken has already
            // been encoded by hand above.
            setIsURLEncoder(false);
            post(url, ajaxParams, new AjaxCallBack<JSONObject>() {

                @Override
                public void onSuccess(JSONObject result) {
                    super.onSuccess(result);

                    // A null reply is only ignored here: neither onSuccess nor onFailed runs.
                    if (null != result) {
                        YunTaiLog.i(TAG, "result= " + result);
                        List<PushMsgEntity> pushMsg = parseJSONObject(result);
                        // parseJSONObject returns null when both arrays are missing or a parse
                        // exception occurs, and an empty list when every entry was skipped; both
                        // are reported as onFailed.
                        if (null == pushMsg || pushMsg.size() == 0) {
                            if (listener != null) {
                                listener.onFailed();
                            }
                        } else {
                            if (listener != null) {
                                listener.onSuccess(pushMsg);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(VolleyNetError error) {
                    super.onFailure(error);

                    YunTaiLog.i(TAG, "error= " + error);

                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            });

        } catch (Exception e) {
            // Reached when building the parameters or issuing the request throws, for example on a
            // null otherDeviceToken; only a debug line is logged and the listener is not told.
            YunTaiLog.d("编码错误");

        }
    }

    /**
     * Returns null for a null result, when neither array is present, or when any exception escapes
     * the loops. Otherwise it returns a list, possibly empty, holding the usable V1 entries
     * followed by the usable V2 entries.
     */
    private List<PushMsgEntity> parseJSONObject(JSONObject result) {
        if (null == result) {
            return null;
        }

        //V1返回的系统消息
        JSONArray getPushV1Msg = result.optJSONArray("getPushV1Msg");
        //V2返回的系统消息
        JSONArray getPushV2Msg = result.optJSONArray("getPushV2Msg");
        // One missing array is accepted as long as the other exists; parsing stops here only when
        // both are absent.
        if (null == getPushV1Msg && null == getPushV2Msg) {
            YunTaiLog.w(TAG, "_fun#onNetResponse:request success but result is null ");
            return null;
        }
        List<PushMsgEntity> pushMsgList = new ArrayList<PushMsgEntity>();
        try {
            //解析getPushV1Msg
            if (null != getPushV1Msg && getPushV1Msg.length() > 0) {
                // 获取新推送消息
                int msgsSize = getPushV1Msg.length();
                // Each entry is abandoned with continue as soon as a required part is missing, so
                // a partly filled PushMsgEntity is simply discarded and the next index is tried.
                for (int i = 0; i < msgsSize; i++) {
                    PushMsgEntity pushMag = new PushMsgEntity();

                    JSONObject mJsonObject = getPushV1Msg.optJSONObject(i);

                    if (null == mJsonObject) {
                        continue;
                    }

                    // body
                    JSONObject body = mJsonObject.optJSONObject("body");
                    if (null == body) {
                        continue;
                    }

                    // head
                    JSONObject head = mJsonObject.optJSONObject("head");
                    if (null == head) {
                        continue;
                    }
                    // 消息ID
                    pushMag.setMsgId(head.optString("id"));
                    //消息类型
                    pushMag.setMsgType(body.optString("category"));
                    //消息保存的频道ID
                    pushMag.setChannelId(PushUtils.prefixPushChannelId(pushMag.getMsgType()));

                    // 消息时间
                    long messageTime = DataUtils.getMessageTime(head
                            .optString("date"));
                    // When getMessageTime yields 0 for the head date, the value from
                    // DataUtils.getStepMessageTime is stored as the message time instead.
                    if (messageTime == 0) {
                        messageTime = DataUtils.getStepMessageTime();
                    }
                    pushMag.setMsgTime(messageTime);

                    //判断消息是否超出存活时间
                    pushMag.setMsgTimeToLive(body.optString("timeToLive"));
                    // Checked against the timeToLive string just stored; when isTimeToLive returns
                    // true the entry is dropped, even though id, type, channel and time were
                    // already set on it.
                    if(PushUtils.isTimeToLive(pushMag.getMsgTimeToLive())){
                        YunTaiLog.w(TAG, "_fun#onNetResponse: the push msg is time to live");
                        continue;
                    }

                    //静默消息
                    pushMag.setIsSilent(body.optInt("silent"));

                    // content
                    JSONObject content = body.optJSONObject("content");
                    // In V1 the content object is required, because title, text, images, actions
                    // and links are all read from it.
                    if (null == content) {
                        YunTaiLog.w(TAG, "_fun#onNetResponse: content is null");
                        continue;
                    }
                    // 消息标题
                    pushMag.setMsgTitle(content.optString("title"));
                    // 消息内容
                    pushMag.setMsgContent(content.optString("details"));
                    // 消息图片
                    JSONArray imgsJsonArray = content.optJSONArray("imgs");
                    // Joins every image entry into one comma-separated string; for example
                    // ["a.png","b.png","c.png"] becomes "a.png,b.png,c.png". With a missing or
                    // empty imgs array, setMsgImgs is not called at all.
                    if (null != imgsJsonArray && imgsJsonArray.length() > 0) {
                        String imgs = "";
                        int imgsSize = imgsJsonArray.length();
                        for (int j = 0; j < imgsSize; j++) {
                            if (j == 0) {
                                imgs = imgsJsonArray.optString(0);
                            } else {
                                imgs = imgs + "," + imgsJsonArray.optString(j);
                            }
                        }
                        pushMag.setMsgImgs(imgs);
                    }
                    // 消息活动标识
                    pushMag.setMsgAction(content.optString("action"));
                    // 消息活动参数
                    JSONObject args = content.optJSONObject("args");
                    // An object-valued args is stored as its JSON text; otherwise the raw value is
                    // taken as a string (an array's JSON text, a plain string, or "" when absent).
                    pushMag.setMsgParams(null != args ? args.toString() : content.optString("args"));
                    // 失效时间
                    pushMag.setExpireTime(content.optString("deadline"));
                    // 显示开关
                    pushMag.setIsDisplay(content.optString("display"));
                    // 活动Push内容
                    pushMag.setPushContent(content.optString("pushContent"));

                    //消息模版解析
                    JSONObject style = content.optJSONObject("style");
                    if (null != style) {
                        pushMag.setMsgTemplet(style.optString("templet"));
                        // Only templet values "1" to "5" are kept; any other value, including ""
                        // when the key is missing, is replaced by "1". For example, "7" becomes
                        // "1".
                        if (!("1".equals(pushMag.getMsgTemplet())
                                || "2".equals(pushMag.getMsgTemplet())
                                || "3".equals(pushMag.getMsgTemplet())
                                || "4".equals(pushMag.getMsgTemplet())
                                || "5".equals(pushMag.getMsgTemplet()))) {
                            pushMag.setMsgTemplet("1");
                        }

                        String expiredMark = style.optString("expiredMark");
                        int labelLength = StringUtils.getContentByteLength(expiredMark);
                        // A mark whose length from StringUtils.getContentByteLength is over 20 is
                        // cleared to "" rather than shortened. For example, 21 gives "" and 20
                        // keeps the text. The same rule is applied to the detail and expired
                        // labels below.
                        if (labelLength > 20) {
                            expiredMark = "";
                        }
                        pushMag.setMsgExpiredMark(expiredMark);
                    }

                    //详情标签Link
                    String expireHref = null;
                    //详情类型
                    JSONObject link = content.optJSONObject("link");
                    // expireHref stays null when there is no link object; getExpiredJsonString
                    // then writes it as an empty string.
                    if (null != link) {
                        //详情标签跳转路径link
                        pushMag.setMsgPath(link.optString("href"));
                        //详情标签label
                        String lable = link.optString("label");
                        int labelLength = StringUtils.getContentByteLength(lable);
                        if (labelLength > 20) {
                            lable = "";
                        }
                        pushMag.setMsgDetailLabel(lable);
                        //失效链接标签
                        String expiredLable = link.optString("alt");
                        labelLength = StringUtils.getContentByteLength(expiredLable);
                        if (labelLength > 20) {
                            expiredLable = "";
                        }
                        pushMag.setMsgExpiredLabel(expiredLable);

                        //消息过期详情类型
                        pushMag.setMsgExpiredDetailFlag(link.optString("expired"));
                        expireHref = link.optString("expireHref");
                    }

                    //过期后按钮Action
                    String expireAction = content.optString("expireAction");
                    // V1 reads skipType straight from content, whereas V2 derives it. The expand
                    // JSON combines it with expireAction, the link's expireHref, head's from, and
                    // body's msgId. The message id itself comes from head's id.
                    String skipType = content.optString("skipType");
                    //消息扩展，用于存储消息过期后需要的一些配置
                    pushMag.setMsgExpand(getExpiredJsonString(expireAction, expireHref,skipType,head.optString("from"),body.optString("msgId")));
                    // remark
                    pushMag.setMsgRemark(content.optString("remark"));

                    // Every message that reaches the list gets isExpired "1" and read state 0; the
                    // V2 loop sets the same two values.
                    pushMag.setIsExpired("1");
                    pushMag.setReadState(0);
                    //消息Item
                    JSONArray items = content.optJSONArray("items");
                    // V1 items are stored as their raw JSON text, with none of the key renaming
                    // done for V2 items.
                    if (null != items) {
                        pushMag.setMsgItems(items.toString());
                    }
                    YunTaiLog.i(TAG, "_fun#onNetResponse:request success pushMag =  " + pushMag);
                    pushMsgList.add(pushMag);
                }
            }
            //解析getPushV2Msg
            if (null != getPushV2Msg && getPushV2Msg.length() > 0) {
                int msgsSize = getPushV2Msg.length();
                // V2 entries go through the same head and body checks, but they carry type, title
                // and actions inside content.msgContent and the lifetime settings inside
                // content.policy.
                for (int i = 0; i < msgsSize; i++) {
                    PushMsgEntity pushMag = new PushMsgEntity();

                    JSONObject mJsonObject = getPushV2Msg.optJSONObject(i);
                    if (null == mJsonObject) {
                        continue;
                    }

                    // body
                    JSONObject body = mJsonObject.optJSONObject("body");
                    if (null == body) {
                        continue;
                    }

                    // head
                    JSONObject head = mJsonObject.optJSONObject("head");
                    if (null == head) {
                        continue;
                    }
                    //消息Id
                    pushMag.setMsgId(head.optString("id"));
                    //消息时间
                    long messageTime = DataUtils.getMessageTime(head.optString("date"));
                    if (messageTime == 0) {
                        messageTime = DataUtils.getStepMessageTime();
                    }
                    pushMag.setMsgTime(messageTime);
                    //静默消息
                    pushMag.setIsSilent(body.optInt("silent"));

                    // content
                    JSONObject content = body.optJSONObject("content");
                    if (null == content) {
                        YunTaiLog.w(TAG, "_fun#onNetResponse: content is null");
                        continue;
                    }

                    //策略 JSONObject
                    JSONObject policy = content.optJSONObject("policy");
                    // The time-to-live check happens only inside this block, so a V2 entry without
                    // a policy object is never dropped by isTimeToLive.
                    if (null != policy) {
                        //推送类型
                        pushMag.setPushType(policy.optString("pushType"));

                        //控制开关
                        pushMag.setIsDisplay(policy.optString("display"));

                        //消息存活时间
                        pushMag.setMsgTimeToLive(policy.optString("destroyTime"));

                        //判断消息是否已经超出存活时间
                        if(PushUtils.isTimeToLive(pushMag.getMsgTimeToLive())){
                            YunTaiLog.w(TAG, "_fun#onNetResponse: the push msg is time to live");
                            continue;
                        }

                        //消息过期时间标记
                        pushMag.setExpireTime(policy.optString("expireTime"));
                        //消息push过期时间标记
                        pushMag.setPushExpireTime(policy.optString("pushExpireTime"));
                    }

                    //msgContent
                    JSONObject msgContent = content.optJSONObject("msgContent");

                    // Without msgContent the entry is still kept, with only its id, time and
                    // silent flag set, plus the fixed expired and read values at the end of the
                    // loop.
                    if (null != msgContent) {
                        //消息标题
                        pushMag.setMsgTitle(msgContent.optString("title"));

                        //消息内容
                        pushMag.setMsgContent(msgContent.optString("content"));

                        //消息类型
                        pushMag.setMsgType(msgContent.optString("category"));

                        //消息保存的频道ID
                        pushMag.setChannelId(PushUtils.prefixPushChannelId(pushMag.getMsgType()));
                        //消息图片
                        JSONArray imgsJsonArray = msgContent.optJSONArray("imgs");
                        if (null != imgsJsonArray && imgsJsonArray.length() > 0) {
                            String imgs = "";
                            int imgsSize = imgsJsonArray.length();
                            for (int j = 0; j < imgsSize; j++) {
                                if (j == 0) {
                                    imgs = imgsJsonArray.optString(0);
                                } else {
                                    imgs = imgs + "," + imgsJsonArray.optString(j);
                                }
                            }
                            pushMag.setMsgImgs(imgs);
                        }

                        //详情标签label
                        String lable = msgContent.optString("detailLabel");
                        int labelLength = StringUtils.getContentByteLength(lable);
                        if (labelLength > 20) {
                            lable = "";
                        }
                        pushMag.setMsgDetailLabel(lable);

                        //消息remark
                        pushMag.setMsgRemark(msgContent.optString("remark"));
                        //消息模版解析 templet
                        pushMag.setMsgTemplet(msgContent.optString("templet"));
                        // Same normalisation as in V1: only "1" to "5" survive, and anything else,
                        // such as "" or "9", becomes "1".
                        if (!("1".equals(pushMag.getMsgTemplet())
                                || "2".equals(pushMag.getMsgTemplet())
                                || "3".equals(pushMag.getMsgTemplet())
                                || "4".equals(pushMag.getMsgTemplet())
                                || "5".equals(pushMag.getMsgTemplet()))) {
                            pushMag.setMsgTemplet("1");
                        }

                        //失效标签
                        String expiredMark = msgContent.optString("expireMask");
                        int labelLength1 = StringUtils.getContentByteLength(expiredMark);
                        if (labelLength1 > 20) {
                            expiredMark = "";
                        }
                        pushMag.setMsgExpiredMark(expiredMark);

                        //跳转活动标识
                        pushMag.setMsgAction(msgContent.optString("actionType"));

                        // 消息跳转路径
                        pushMag.setMsgPath(msgContent.optString("action"));

                        //跳转活动参数
                        JSONObject paramJson = msgContent.optJSONObject("actionParam");
                        // actionParam may be an object, stored as its JSON text, or any other
                        // value, stored through optString; a missing key gives "".
                        if (null != paramJson) {
                            //JSONObject类型
                            pushMag.setMsgParams(paramJson.toString());
                        } else {
                            //JSONArray类型
                            pushMag.setMsgParams(msgContent.optString("actionParam"));
                        }
                        //过期后按钮skipType
                        String skipType;
                        // skipType is chosen from getPushMsgAction(). "0" gives "-1", "1" or "2"
                        // gives "2", and any other value, including null, also gives "-1".
                        if ("0".equals(pushMag.getPushMsgAction())) {
                            //点击没响应
                            skipType = "-1";
                        } else if ("1".equals(pushMag.getPushMsgAction()) || "2".equals(pushMag.getPushMsgAction())) {
                            //H5
                            skipType = "2";
                        } else {
                            //默认点击没响应
                            skipType = "-1";
                        }

                        //消息扩展，用于存储消息过期后需要的一些配置
                        pushMag.setMsgExpand(getExpiredJsonString(pushMag.getMsgAction(),
                                pushMag.getPushMsgPath(), skipType, head.optString("from"), pushMag.getMsgId()));

                        //消息Item
                        JSONArray j = msgContent.optJSONArray("items");
                        // Rewrites each item into the key names that V1 items use: actionType
                        // becomes action, actionParam becomes adId, action becomes href, images
                        // becomes itemImgs, and title becomes itemTitle.
                        if (null != j && j.length() > 0) {
                            JSONArray tempJson = new JSONArray();
                            for (int k = 0; k < j.length(); k++) {
                                JSONObject itemObject = new JSONObject();

                                // A non-object element throws here, and the outer catch then turns
                                // the whole response, V1 messages included, into a null result.
                                JSONObject itemTemp = (JSONObject) j.get(k);
                                // opt returns null for an absent key, and JSONObject.put with a
                                // null value stores no mapping, so missing source fields simply do
                                // not appear in the rewritten item.
                                itemObject.put("action", itemTemp.opt("actionType"));
                                itemObject.put("adId", itemTemp.opt("actionParam"));
                                itemObject.put("href", itemTemp.opt("action"));
                                itemObject.put("itemImgs", itemTemp.optString("images"));
                                itemObject.put("itemTitle", itemTemp.opt("title"));
                                tempJson.put(itemObject);
                            }
                            pushMag.setMsgItems(tempJson.toString());
                        }

                        //失效链接标签
                        String expiredLable = msgContent.optString("alt");
                        labelLength = StringUtils.getContentByteLength(expiredLable);
                        if (labelLength > 20) {
                            expiredLable = "";
                        }
                        pushMag.setMsgExpiredLabel(expiredLable);
                    }

                    pushMag.setIsExpired("1");
                    pushMag.setReadState(0);

                    YunTaiLog.i(TAG, "_fun#onNetResponse:request success pushMag =  " + pushMag);
                    pushMsgList.add(pushMag);
                }
            }
        } catch (Exception e) {
            // Any exception from either loop throws away everything parsed so far; the null return
            // is reported to the listener as onFailed.
            YunTaiLog.i(TAG, "_fun#onNetResponse: Exception ex=  " + e);
            return null;
        }
        return pushMsgList;
    }

    /**
     * 推送消息过期后需要拼接的json字符串
     *
     * @param expireAction
     * @param expireHref
     * @param skipType
     * @param from
     * @param bodyId
     * @return
     */
    private String getExpiredJsonString(String expireAction, String expireHref, String skipType, String from,
                                        String bodyId) {
        // Always builds the same five keys, so readers of the expand string can rely on each key
        // being present.
        try {
            JSONObject jsonObject = new JSONObject();
            // A null or empty argument becomes "", so the JSON never holds a null value; for
            // example, a null expireHref is written as "expireHref":"".
            jsonObject.put("expireAction", TextUtils.isEmpty(expireAction) ? "" : expireAction);
            jsonObject.put("expireHref", TextUtils.isEmpty(expireHref) ? "" : expireHref);
            jsonObject.put("skipType", TextUtils.isEmpty(skipType) ? "" : skipType);
            jsonObject.put("from", TextUtils.isEmpty(from) ? "" : from);
            jsonObject.put("bodyId", TextUtils.isEmpty(bodyId) ? "" : bodyId);
            YunTaiLog.i(TAG, "_fun#getExpiredJsonString:" + jsonObject.toString());
            return jsonObject.toString();
        } catch (Exception exception) {
            YunTaiLog.e(TAG, "_fun#getExpiredJsonString:" + exception);
        }
        // Reached only after an exception in the try block; the caller then stores a null expand
        // value.
        return null;
    }

    /**
     * Reads the address from the YunTaiEnvConfig singleton on every call, so the URL follows
     * whatever environment that config currently holds.
     */
    private String getUrl() {

        return YunTaiEnvConfig.getInstance().getChatTimelyYunXinGeneralPushMessageUrl();
    }
}
