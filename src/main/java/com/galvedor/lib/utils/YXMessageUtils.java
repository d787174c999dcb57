/*
 * Converts push payloads from several channels into YXMessage objects through YXMessage.Builder.
 * There is one public entry for UMessage, two for Intent data strings (named
 * initYXMessageFromHuaWei), one for MiPushMessage and one for a raw JSON string
 * (initYXMessageFromMeiZu). Each entry recognises two payload layouts: a "message" object with a
 * nested "customized" object, which the logs call 2.0, and a "userData" object, which the logs
 * call 1.0. All of them fill the same builder fields. Parse problems become a builder result
 * carrying error(...). Only a null UMessage or MiPushMessage yields null. The Intent path is the
 * only one that reports a GalveDorInfo to GalveDorManager.
 */
package com.galvedor.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.galvedor.lib.GalveDorManager;
import com.galvedor.lib.bean.YXMessage;
import com.galvedor.lib.bean.GalveDorInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static methods. The only field is the log tag, so calls from different
 * threads share no mutable data.
 */
public class YXMessageUtils {
	private static final String TAG = "YXMessageUtils";

	/**
	 * 初始化友盟 Message 为 YXMessage
	 * 
	 * @param message 友盟消息
	 * @return 解析结果，message 为空时返回 null
	 */
	public static YXMessage initYXMessage(UMessage message) {
		// Stays null only when message is null, and that null is what the method then returns.
		YXMessage yxMessage = null;
		// Every field starts as "" so that keys missing from the payload reach the builder as
		// empty strings rather than null.
		String badge = "";
		String image = "";
		String sound = "";
		String action = "";
		String actionParam = "";
		String actionType = "";
		String upnsId = "";
		String msgId = "";
		
		YXLogUtils.i(TAG, "[initYXMessage] 初始化友盟 Message 为 YXMessage ");

		if (message == null) {
			YXLogUtils.w(TAG, "[initYXMessage] 传入 uMessage 为空");
		} else {
			YXLogUtils.i(TAG, "[initYXMessage] 友盟 Message 相关字段：" 
								+ "\nuMessage.message_id = " + message.message_id 
								+ "\nuMessage.msg_id = " + message.msg_id 
								+ "\nuMessage.task_id = " + message.task_id 
								+ "\nuMessage.display_type = " + message.display_type 
								+ "\nuMessage.after_open = " + message.after_open
								+ "\nuMessage.custom = " + message.custom 
								+ "\nuMessage.extra = " + message.extra);

			// The extra map picks the layout. A non-empty map must carry the 2.0 JSON under
			// "YXInfo". A null or empty map sends parsing to the 1.0 layout in message.custom.
			Map<String, String> extra = message.extra;
			// 云信 2.0 报文
			if (extra != null && extra.size() != 0) {
				YXLogUtils.d(TAG, "[initYXMessage] 云信2.0报文解析");
				if (!extra.containsKey("YXInfo")) {
					YXLogUtils.w(TAG, "[initYXMessage] 友盟 Message 无 YXInfo 关键字");
					// A non-empty extra without "YXInfo" is treated as an error; it does not fall
					// back to custom.
					yxMessage = new YXMessage.Builder().error("友盟 Message 无 YXInfo 关键字").build();
				} else {
					String yxInfo = extra.get("YXInfo");
					YXLogUtils.i(TAG, "[initYXMessage] 友盟 Message YXInfo = " + yxInfo);

					try {
						// Throws JSONException when the YXInfo text is not a JSON object, and that
						// leads to the early return below.
						JSONObject yxInfoJObj = new JSONObject(yxInfo);
						// optJSONObject gives null when "message" is absent or not an object, so
						// the defaults stay "" and a message is still built instead of an error.
						JSONObject yxMessageJObj = yxInfoJObj.optJSONObject("message");
						
						if(yxMessageJObj != null){
							badge = yxMessageJObj.optString("badge", "");
							image = yxMessageJObj.optString("image", "");
							sound = yxMessageJObj.optString("sound", "");
							
							JSONObject yxCustomized = yxMessageJObj.optJSONObject("customized");
							if (yxCustomized != null) {
								action = yxCustomized.optString("action", "");
								actionParam = yxCustomized.optString("actionParam", "");
								actionType = yxCustomized.optString("actionType", "");
								upnsId = yxCustomized.optString("upns-id", "");
								msgId = yxCustomized.optString("msg-id", "");
							}
						}
					} catch (JSONException e) {
						YXLogUtils.i(TAG, "[initYXMessage] 云信2.0报文解析失败：" + e);
						// Returns at once, so the shared build below runs only after a successful
						// parse.
						return new YXMessage.Builder().error("云信2.0报文解析失败：" + e.toString()).build();
					}
					// Title, alert and ticker come from the UMessage fields, not from the JSON.
					// Only badge, image, sound and the customized values come from YXInfo.
					yxMessage = new YXMessage.Builder().title(message.title).alert(message.text)
							.ticker(message.ticker).badge(badge).image(image).sound(sound).action(action)
							.actionParam(actionParam).actionType(actionType).upnsId(upnsId).upnsId(upnsId)
							.msgId(msgId).build();
				}
			} else {
				YXLogUtils.w(TAG, "[initYXMessage] 云信1.0报文解析");
				try {
					// A null custom is replaced by "". org.json throws on empty input, so that
					// case ends in the 1.0 error result.
					JSONObject yxInfoJObj = new JSONObject(message.custom != null ? message.custom : "");
					badge = yxInfoJObj.optString("badge", "");
					sound = yxInfoJObj.optString("sound", "");
					// getJSONObject, unlike the opt calls, throws when "userData" is missing or
					// not an object, so such a payload produces the error result.
					JSONObject yxUserData = yxInfoJObj.getJSONObject("userData");
					// adTypeCode decides how action, actionParam and actionType are filled.
					// Example: adTypeCode "1002" with adId "A7" gives actionType "2", action "A7"
					// and actionParam "".
					action = yxUserData.optString("adTypeCode", "");
					if ("1002".equals(action)) {
						actionType = "2";
						action = yxUserData.optString("adId", "");
					} else if ("1099".equals(action)) {
						// For "1099", action is cleared and actionParam stays "", so only
						// actionType "0" is carried.
						actionType = "0";
						action = "";
					} else {
						// Every other code, including a missing one (""), keeps adTypeCode as
						// action and moves adId into actionParam. Example: "3001" with adId "A7"
						// gives actionType "1", action "3001" and actionParam "A7".
						actionType = "1";
						actionParam = yxUserData.optString("adId", "");
					}
					upnsId = yxUserData.optString("upns-id", "");
					msgId = yxUserData.optString("msg-id", "");
					// image is never read in this layout, so it reaches the builder as "".
					yxMessage = new YXMessage.Builder().title(message.title).alert(message.text)
							.ticker(message.ticker).badge(badge).image(image).sound(sound).action(action)
							.actionParam(actionParam).actionType(actionType).upnsId(upnsId).upnsId(upnsId)
							.msgId(msgId).build();
				} catch (JSONException e) {
					YXLogUtils.i(TAG, "[initYXMessage] 云信1.0报文uMessage.custom = " + message.custom);
					YXLogUtils.i(TAG, "[initYXMessage] 云信1.0报文解析失败：" + e);
					// Unlike the 2.0 failure, the exception text is only logged and not put into
					// the error.
					yxMessage = new YXMessage.Builder().error("云信1.0报文解析失败").build();
				}
			}
		}
		return yxMessage;
	}

	/**
	 * 初始化华为 Message 为 YXMessage<br>
	 * 默认 key 值 为 YXInfo
	 */
	public static YXMessage initYXMessageFromHuaWei(Context context, Intent intent) {
		// Same as the three-argument overload with the key fixed to "YXInfo".
		return initYXMessageFromHuaWei(context, intent, "YXInfo");
	}

	/**
	 * 根据自定义 msgKey 获取 华 为 Message 为 YXMessage <br>
	 * 从 intent.getDataString() 中提取 msgKey= 之后的内容进行解析
	 * 
	 * @param msgKey 自定义消息的 key
	 */
	public static YXMessage initYXMessageFromHuaWei(Context context, Intent intent, String msgKey) {
		YXLogUtils.i(TAG, "[initYXMessageFromHuaWei] 初始化华为 Message 为 YXMessage ");
		YXMessage yxMessage = null;
		// A null intent or empty data string is checked before msgKey, so with both bad the error
		// names the content.
		if (intent == null || TextUtils.isEmpty(intent.getDataString())) {
			yxMessage = new YXMessage.Builder().error("华为推送内容为空").build();
		} else if (TextUtils.isEmpty(msgKey)) {
			yxMessage = new YXMessage.Builder().error("华为自定义 msgKey 为空").build();
		} else {
			String message = "";
			String content = intent.getDataString();
			YXLogUtils.i(TAG, "[initYXMessageFromHuaWei] 华为 msgKey = " + msgKey);
			YXLogUtils.i(TAG, "[initYXMessageFromHuaWei] 华为 intent.getDataString() = " + content);
			int fIndex = msgKey.length() + 1;
			// indexOf finds only the first occurrence of key followed by "=". A result of -1
			// leaves message empty.
			int sIndex = content.indexOf(msgKey + "=");
			if (sIndex >= 0) {
				message = content.substring(sIndex + fIndex);
			}
			// This covers both a key that was not found and a key with nothing after "=".
			if (TextUtils.isEmpty(message)) {
				yxMessage = new YXMessage.Builder().error("华为提取自定义消息失败 key = " + msgKey
						+ "; content = " + content).build();
			} else {
				// The Context is passed on because the string overload reports a receipt through
				// GalveDorManager.
				yxMessage = initYXMessageFromHuaWei(context, message);
			}
		}

		return yxMessage;
	}

	/**
	 * 根据华为报文解析 Message
	 * 
	 * @param message 报文内容
	 */
	private static YXMessage initYXMessageFromHuaWei(Context context, String message) {		
		// Shared by the Intent entry points. Unlike the UMessage and Mi paths, title and alert are
		// read from the JSON itself.
		YXMessage yxMessage = null;
		String title = "";
		String alert = "";
		String image = "";
		String sound = "";
		String badge = "";
		String action = "";
		String actionParam = "";
		String actionType = "";
		String upnsId = "";
		String msgId = "";

		YXLogUtils.i(TAG, "[initYXMessageFromHuaWei] 华为 message = " + message);
		try {
			// The whole extracted string must be a JSON object. "message" is tested before
			// "userData", so a payload with both keys is read as 2.0.
			JSONObject yxInfo = new JSONObject(message);
			if(yxInfo.has("message")){
				YXLogUtils.d(TAG, "[initYXMessageFromHuaWei] 云信2.0报文解析");
				JSONObject yxMessageJObj = yxInfo.optJSONObject("message");
				if(yxMessageJObj != null){
					title = yxMessageJObj.optString("title", "");
					alert = yxMessageJObj.optString("alert", "");
					
					badge = yxMessageJObj.optString("badge", "");
					image = yxMessageJObj.optString("image", "");
					sound = yxMessageJObj.optString("sound", "");
					JSONObject yxCustom = yxMessageJObj.optJSONObject("customized");
					if(yxCustom != null){
						action = yxCustom.optString("action", "");
						actionParam = yxCustom.optString("actionParam", "");
						actionType = yxCustom.optString("actionType", "");
						upnsId = yxCustom.optString("upns-id", "");
						msgId = yxCustom.optString("msg-id", "");
					}
				}
				
				// The receipt is sent before the message is built, even when "message" is not an
				// object; in that case msgId is still "".
				GalveDorInfo pushInfo = new GalveDorInfo(msgId, "1");
				GalveDorManager.collectPushInfo(context, pushInfo);
				
				// When the "message" object exists but has no "customized" object, only the
				// display fields are filled.
				yxMessage = new YXMessage.Builder().title(title).alert(alert).image(image).sound(sound).badge(badge).action(action).actionParam(actionParam)
						.actionType(actionType).upnsId(upnsId).upnsId(upnsId).msgId(msgId).build();
			} else if(yxInfo.has("userData")){
				YXLogUtils.d(TAG, "[initYXMessageFromHuaWei] 云信1.0报文解析");
				// In this layout the receipt is sent only when "userData" really is an object.
				JSONObject yxUserData = yxInfo.optJSONObject("userData");
				if(yxUserData != null){
					title = yxUserData.optString("title", "");
					alert = yxUserData.optString("alert", "");
					action = yxUserData.optString("adTypeCode", "");
					if ("1002".equals(action)) {
						// The same adTypeCode mapping as the UMessage 1.0 path: "1002" moves adId
						// to action, "1099" clears action, and any other code puts adId in
						// actionParam.
						actionType = "2";
						action = yxUserData.optString("adId", "");
					} else if ("1099".equals(action)) {
						actionType = "0";
						action = "";
					} else {
						actionType = "1";
						actionParam = yxUserData.optString("adId", "");
					}
					
					upnsId = yxUserData.optString("upns-id", "");
					msgId = yxUserData.optString("msg-id", "");

					GalveDorInfo pushInfo = new GalveDorInfo(msgId, "1");
					GalveDorManager.collectPushInfo(context, pushInfo);
					// badge stays "" and image and sound are not passed, so the builder gets no
					// values for them in this layout.
					yxMessage = new YXMessage.Builder().title(title).alert(alert).badge(badge).action(action).actionParam(actionParam)
							.actionType(actionType).upnsId(upnsId).msgId(msgId).build();
				}
			}
			// 既无 message 也无有效 userData
			if (yxMessage == null) {
				yxMessage = new YXMessage.Builder().error("报文解析失败 报文内容：" + message).build();
			}
		} catch (Exception e) {
			YXLogUtils.i(TAG, "[initYXMessageFromHuaWei] 云信报文解析失败：" + e);
			yxMessage = new YXMessage.Builder().error("报文解析失败：" + e.toString() + "报文内容：" + message).build();
		}
		return yxMessage;
	}

	/**
	 * 初始化小米 MiPushMessage 为 YXMessage<br>
	 * 
	 * @param miMessage 小米消息
	 * @return 解析结果，miMessage 为空时返回 null
	 */
	public static YXMessage initYXMessageFromMi(MiPushMessage miMessage) {
		// Returns null only for a null miMessage. Every other outcome is a built message, either
		// normal or an error.
		YXLogUtils.i(TAG, "[initYXMessageFromMi] 初始化小米 MiPushMessage 为 YXMessage ");
		YXMessage yxMessage = null;
		String title = "";
		String alert = "";
		String badge = "";
		String image = "";
		String sound = "";
		String action = "";
		String actionParam = "";
		String actionType = "";
		String upnsId = "";
		String msgId = "";

		if (miMessage == null) {
			YXLogUtils.w(TAG, "[initYXMessageFromMi] 传入 MiPushMessage 为空");
		} else {
			YXLogUtils.i(TAG, "[initYXMessageFromMi] 小米 MiPushMessage 相关字段：" 
								+ "\nmiMessage.getMessageId = " + miMessage.getMessageId() 
								+ "\nmiMessage.getMessageType = " + miMessage.getMessageType()
								+ "\nmiMessage.getContent = " + miMessage.getContent() 
								+ "\nmiMessage.getAlias = " + miMessage.getAlias()
								+ "\nmiMessage.getTopic = " + miMessage.getTopic() 
								+ "\nmiMessage.getUserAccount = " + miMessage.getUserAccount() 
								+ "\nmiMessage.getPassThrough = " + miMessage.getPassThrough()
								+ "\nmiMessage.getNotifyType = " + miMessage.getNotifyType() 
								+ "\nmiMessage.getNotifyId = " + miMessage.getNotifyId() 
								+ "\nmiMessage.isNotified = " + miMessage.isNotified()
								+ "\nmiMessage.getDescription = " + miMessage.getDescription()
								+ "\nmiMessage.getTitle = " + miMessage.getTitle()
								+ "\nmiMessage.getCategory = " + miMessage.getCategory()
								+ "\nmiMessage.extra = " + miMessage.getExtra());
			
			// Title and alert always come from the Mi message's own title and description. badge
			// is never assigned in this method, so it always reaches the builder as "".
			title = miMessage.getTitle();
			alert = miMessage.getDescription();
			// getExtra is used without a null check, and the presence of "YXInfo" is what
			// separates an error from parsing.
			Map<String, String> extra = miMessage.getExtra();
			if (!extra.containsKey("YXInfo")) {
				YXLogUtils.w(TAG, "[initYXMessageFromMi] 小米 MiPushMessage 无 YXInfo 关键字");
				// The error text embeds miMessage.toString() so the whole push can be inspected.
				yxMessage = new YXMessage.Builder().error("MiPushMessage 无 YXInfo 关键字，报文内容：" + miMessage.toString()).build();
			} else {
				String yxInfo = extra.get("YXInfo");
				YXLogUtils.i(TAG, "[initYXMessageFromMi] 小米 MiPushMessage YXInfo = " + yxInfo);

				try {
					// JSON errors here are caught by the Exception handler below, and the error
					// text includes the raw YXInfo string.
					JSONObject yxInfoJObj = new JSONObject(yxInfo);
					// 云信2.0报文解析
					if(yxInfoJObj.has("message")){
						YXLogUtils.d(TAG, "[initYXMessageFromMi] 云信2.0报文解析");
						JSONObject yxMessageJObj = yxInfoJObj.optJSONObject("message");
						if(yxMessageJObj != null){
							// Only image, sound and the customized values are read here. Any
							// title, alert or badge inside the JSON is ignored.
							image = yxMessageJObj.optString("image", "");
							sound = yxMessageJObj.optString("sound", "");
							JSONObject yxCustomized = yxMessageJObj.optJSONObject("customized");
							if (yxCustomized != null) {
								action = yxCustomized.optString("action", "");
								actionParam = yxCustomized.optString("actionParam", "");
								actionType = yxCustomized.optString("actionType", "");
								upnsId = yxCustomized.optString("upns-id", "");
								msgId = yxCustomized.optString("msg-id", "");
							}
						}
						
						yxMessage = new YXMessage.Builder().title(title).alert(alert).image(image).sound(sound).badge(badge)
								.action(action).actionParam(actionParam).actionType(actionType).upnsId(upnsId).upnsId(upnsId)
								.msgId(msgId).build();
					} else if(yxInfoJObj.has("userData")){
						YXLogUtils.d(TAG, "[initYXMessageFromMi] 云信1.0报文解析");
						JSONObject yxUserData = yxInfoJObj.optJSONObject("userData");
						if(yxUserData != null){
							// The same code mapping as elsewhere. Example: "1099" gives actionType
							// "0" with action "" and actionParam "".
							action = yxUserData.optString("adTypeCode", "");

							if ("1002".equals(action)) {
								actionType = "2";
								action = yxUserData.optString("adId", "");
							} else if ("1099".equals(action)) {
								actionType = "0";
								action = "";
							} else {
								actionType = "1";
								actionParam = yxUserData.optString("adId", "");
							}
							
							upnsId = yxUserData.optString("upns-id", "");
							msgId = yxUserData.optString("msg-id", "");

							// Built only inside the non-null userData branch. Otherwise the null
							// check below produces an error.
							yxMessage = new YXMessage.Builder().title(title).alert(alert).badge(badge)
									.action(action).actionParam(actionParam).actionType(actionType).upnsId(upnsId).msgId(msgId).build();
						}
					}
					// 既无 message 也无有效 userData
					if (yxMessage == null) {
						// Reached when YXInfo is valid JSON but has neither layout, or "userData"
						// is not an object.
						yxMessage = new YXMessage.Builder().error("报文解析失败 报文内容：" + yxInfo).build();
					}

				} catch (Exception e) {
					YXLogUtils.i(TAG, "[initYXMessageFromMi] 云信报文解析失败：" + e);
					yxMessage = new YXMessage.Builder().error("报文解析失败：" + e.toString() + "报文内容：" + yxInfo).build();
				}
			}
		}

		return yxMessage;
	}

	/**
	 * 初始化魅族 Message 为 YXMessage
	 * 
	 * @param message 报文内容
	 */
	public static YXMessage initYXMessageFromMeiZu(String message) {
		// The argument is a JSON object whose "YXInfo" value holds the payload, so it is parsed at
		// two levels.
		YXLogUtils.i(TAG, "[initYXMessageFromMeiZu] 初始化魅族 Message 为 YXMessage ");
		YXMessage yxMessage = null;
		String title = "";
		String alert = "";
		String image = "";
		String sound = "";
		String badge = "";
		String action = "";
		String actionParam = "";
		String actionType = "";
		String upnsId = "";
		String msgId = "";
		
		YXLogUtils.i(TAG, "[initYXMessageFromMeiZu] 魅族 message = " + message);
		try {
			JSONObject yxInfo = new JSONObject(message);			
			// optString returns "" when the key is missing. If the value is a nested object, it
			// returns that object's JSON text, which the next line parses again.
			String yxInfoStr = yxInfo.optString("YXInfo", "");
			// Empty text throws here, so a message without "YXInfo" ends in the catch block with
			// an error result.
			JSONObject yxInfoJObj = new JSONObject(yxInfoStr);
			// 云信2.0报文解析
			if(yxInfoJObj.has("message")){
				YXLogUtils.d(TAG, "[initYXMessageFromMeiZu] 云信2.0报文解析");
				JSONObject yxMessageJObj = yxInfoJObj.optJSONObject("message");
				if(yxMessageJObj != null){
					title = yxMessageJObj.optString("title", "");
					alert = yxMessageJObj.optString("alert", "");
					
					badge = yxMessageJObj.optString("badge", "");
					image = yxMessageJObj.optString("image", "");
					sound = yxMessageJObj.optString("sound", "");
					JSONObject yxCustom = yxMessageJObj.optJSONObject("customized");
					if(yxCustom != null){
						action = yxCustom.optString("action", "");
						actionParam = yxCustom.optString("actionParam", "");
						actionType = yxCustom.optString("actionType", "");
						upnsId = yxCustom.optString("upns-id", "");
						msgId = yxCustom.optString("msg-id", "");
					}
				}
				
				// Same field set as the 2.0 branch of the Intent parser, but no GalveDorManager
				// receipt is sent.
				yxMessage = new YXMessage.Builder().title(title).alert(alert).image(image).sound(sound).badge(badge).action(action)
						.actionParam(actionParam).actionType(actionType).upnsId(upnsId).upnsId(upnsId).msgId(msgId).build();	
			} else if(yxInfoJObj.has("userData")){
				YXLogUtils.d(TAG, "[initYXMessageFromMeiZu] 云信1.0报文解析");
				JSONObject yxUserData = yxInfoJObj.optJSONObject("userData");
				if(yxUserData != null){
					title = yxUserData.optString("title", "");
					alert = yxUserData.optString("alert", "");
					action = yxUserData.optString("adTypeCode", "");
					if ("1002".equals(action)) {
						actionType = "2";
						action = yxUserData.optString("adId", "");
					} else if ("1099".equals(action)) {
						actionType = "0";
						action = "";
					} else {
						actionType = "1";
						actionParam = yxUserData.optString("adId", "");
					}
					
					upnsId = yxUserData.optString("upns-id", "");
					msgId = yxUserData.optString("msg-id", "");

					// As in the other 1.0 branches, image and sound are left out and badge is
					// still "".
					yxMessage = new YXMessage.Builder().title(title).alert(alert).badge(badge).action(action).actionParam(actionParam)
							.actionType(actionType).upnsId(upnsId).msgId(msgId).build();
				}
			}
			// 既无 message 也无有效 userData
			if (yxMessage == null) {
				// The error embeds the outer message, not the inner YXInfo text.
				yxMessage = new YXMessage.Builder().error("报文解析失败 报文内容：" + message).build();
			}
		} catch (Exception e) {
			YXLogUtils.i(TAG, "[initYXMessageFromMeiZu] 云信报文解析失败：" + e);
			// The catch covers both JSON levels, so a bad outer string and a bad inner YXInfo give
			// the same kind of error.
			yxMessage = new YXMessage.Builder().error("报文解析失败：" + e.toString() + "报文内容：" + message).build();
		}
		return yxMessage;
	}	
}
