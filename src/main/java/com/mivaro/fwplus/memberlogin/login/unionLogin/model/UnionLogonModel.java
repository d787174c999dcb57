/*
 * Parses a third-party login reply into a read-only value object. The task classes compare
 * providerType against the provider-name constants here and map each name to one of the integer
 * type codes. The profile fields are filled only when the reply has an isBinding key. errorCode
 * and snapshotId are read whenever a JSON object is given.
 */
package com.mivaro.fwplus.memberlogin.login.unionLogin.model;

import java.io.Serializable;

import org.json.JSONObject;

public class UnionLogonModel implements Serializable {
    private static final long serialVersionUID = -215876073952807236L;
    /**
     * 0 微信 1 qq
     */
    public static final int UNION_LOGON_WX = 0;
    public static final int UNION_LOGON_QQ = 1;
    public static final int UNION_LOGON_YFB = 2;
    public static final int UNION_LOGON_ZFB = 3;

    /**
     * 微信AppProviderName
     */
    public static final String fromWX = "AppWeixinProvider";
    public static final String fromQQ = "AppQQProvider";
    /**
     * 易付宝
     */
    public static final String fromYFB = "EppProvider";
    public static final String fromZFB = "AppAlipayProvider";

    /**
     * 联合登录的唯一ID
     */
    private String unionId;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 登录方式
     */
    private String providerType;
    /**
     * 性别
     */
    private String gender;
    /**
     * 头像
     */
    private String headimgUrl;
    /**
     * 返回中是否带有绑定信息
     */
    private boolean isBinding;
    /**
     * 错误CODE
     */
    private String errorCode;

    private String snapshotId;

    public String getUnionId() {
        return unionId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public boolean isBinding() {
        return isBinding;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    /**
     * A null reply leaves every field at its default: null strings and isBinding false. optString
     * returns an empty string for a missing key, so an absent errorCode or snapshotId becomes ""
     * rather than null.
     */
    public UnionLogonModel(JSONObject jsonRequest) {
        if (jsonRequest == null) {
            return;
        }
        // Only the presence of the isBinding key is tested, not its value. Any reply carrying the
        // key sets the flag to true and fills all five profile fields.
        if (jsonRequest.has("isBinding")) {
            isBinding = true;
            // The reply's nickname and figureurl keys map to nickName and headimgUrl; the other
            // keys keep their own names.
            unionId = jsonRequest.optString("unionId");
            nickName = jsonRequest.optString("nickname");
            providerType = jsonRequest.optString("providerType");
            gender = jsonRequest.optString("gender");
            headimgUrl = jsonRequest.optString("figureurl");
        }
        errorCode = jsonRequest.optString("errorCode");
        snapshotId = jsonRequest.optString("snapshotId");
    }
}
