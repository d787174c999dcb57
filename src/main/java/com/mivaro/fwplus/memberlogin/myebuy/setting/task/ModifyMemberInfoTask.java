/*
 * Saves one field of the member's basic profile: gender, nickname or birthday. The type passed to
 * the constructor picks the field and fixes mType, which then selects the branch in every method.
 * getRequestBody sends the value under its own key plus a "sign" built by MD5 over the key name,
 * the value and SIGN_SECRET. onNetResponse and onNetErrorResponseR turn the outcome into a message
 * from string resources for that type, and a successful gender save is also written to SuningSP
 * under "sp_gender". A type outside the three constants gives an empty request body and empty
 * default messages.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.task;

import android.text.TextUtils;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.receiver.task.BPSSuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description :修改用户资料Task
 */
public class ModifyMemberInfoTask extends BPSSuningJsonTask {

    //性别：男, 女, 保密
    public static final String GENDER_MALE = "124000000010";
    public static final String GENDER_FEMALE = "124000000020";
    public static final String GENDER_SECRET = "124000000030";

    /**
     * These values choose the field the constructor fills and the branch each method takes; only
     * 0, 1 and 2 match a branch.
     */
    public static final int TYPE_GENDER = 0; //保存性别
    public static final int TYPE_NICKNAME = 1;//保存昵称
    public static final int TYPE_BIRTHDAY = 2;//保存出生年月日

    // 签名密钥
    private static final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";

    /**
     * Only the field matching mType is set; the other two stay null.
     */
    private String gender;
    private String nick;
    private String birthday;

    private int mType;

    /**
     * The data is stored without any checks on its content.
     */
    public ModifyMemberInfoTask(int type, String data) {
        mType = type;
        if (mType == TYPE_GENDER) {
            gender = data;
        } else if (mType == TYPE_NICKNAME) {
            this.nick = data;
        } else if (mType == TYPE_BIRTHDAY) {
            this.birthday = data;
        }
    }

    @Override
    protected SuningNetResult onNetErrorResponseR(SuningNetError netError) {
        // The failure text depends on the type; an unknown type leaves it empty.
        String message = "";
        if (mType == TYPE_GENDER) {
            message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_gender_failed);
        }else if (mType == TYPE_NICKNAME) {
            message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_nickname_failed);
        }else if (mType == TYPE_BIRTHDAY) {
            message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_birthday_failed);
        }
        return new BasicNetResult(false, message);
    }

    @Override
    protected String getTaskName() {
        return "我的易购-个人信息-修改用户信息";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        String url;
        if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)){
            url = SuningUrl.MY_API_SUNING_COM + "msi-web/api/member/saveMemberBaseInfo.do";
        }else {
            url = SuningUrl.MY_API_SUNING_COM + "api/member/saveMemberBaseInfo.do";
        }
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        if (mType ==TYPE_GENDER) {
            // For gender value G the sign is MD5 of "gender" + G + SIGN_SECRET. The key name
            // inside the signed string matches the parameter name, including "birthDay" with a
            // capital D below, so renaming a parameter also changes its sign.
            String engender = SNEncryptionUtil.getMD5Str("gender" + gender + SIGN_SECRET);
            params.add(new BasicNameValuePair("gender", gender));
            params.add(new BasicNameValuePair("sign", engender));
        }else if (mType ==TYPE_NICKNAME){
            String enNickname = SNEncryptionUtil.getMD5Str("nick" + nick + SIGN_SECRET);
            params.add(new BasicNameValuePair("nick", nick));
            params.add(new BasicNameValuePair("sign", enNickname));
        }else if (mType == TYPE_BIRTHDAY){
            String enbirthday = SNEncryptionUtil.getMD5Str("birthDay" + birthday + SIGN_SECRET);
            params.add(new BasicNameValuePair("birthDay", birthday));
            params.add(new BasicNameValuePair("sign", enbirthday));
        }
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {

        // The per-type failure text is set first, so every failure path has a fallback message.
        String message = "";
        if (mType == TYPE_GENDER) {
            message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_gender_failed);
        }else if (mType == TYPE_NICKNAME) {
            message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_nickname_failed);
        }else if (mType == TYPE_BIRTHDAY) {
            message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_birthday_failed);
        }

        if (json != null) {
            String status = "";
            // A reply with no status keeps "" and is treated as a failure.
            if (json.has("status")) {
                status = json.optString("status");
            }
            if ("success".equals(status)) {
                if (mType == TYPE_GENDER) {
                    message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_gender_success);
                    // Only gender is cached locally after success; nickname and birthday are not
                    // persisted here.
                    SuningSP.getInstance().putPreferencesVal("sp_gender", gender);
                }else if (mType == TYPE_NICKNAME) {
                    message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_nickname_success);
                }else if (mType == TYPE_BIRTHDAY) {
                    message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_birthday_success);
                }
                success();
                return new BasicNetResult(true,message);
            } else {
                String code = json.optString("code");
                String msg = json.optString("msg");

                // Server text in msg wins. The code table is used only when msg is empty, and an
                // unlisted code keeps the per-type fallback. Example: code "WRR_NICK_EXIST" with
                // an empty msg gives the nick-exists resource.
                if (!TextUtils.isEmpty(msg)){
                    message = msg;
                }else {
                    if ("HOST_ILLEGAL".equals(code)) {
                        message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_host_illegal);
                    } else if ("WRONG_CUSTNUM".equals(code)) {
                        message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_wrong_custnum);
                    } else if ("COMMON_ERROR".equals(code)) {
                        message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_common_error);
                    } else if ("WRR_GENDER".equals(code)) {
                        message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_wrr_gender);
                    } else if ("WRR_NICK".equals(code)) {
                        message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_wrr_nick);
                    } else if ("WRR_NICK_EXIST".equals(code)) {
                        message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_wrr_nick_exist);
                    } else if ("WRR_BIRTHDAY".equals(code)) {
                        message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_wrr_birthday);
                    } else if ("WRR_BIRTHDAY_CANNOT_MODIFY".equals(code)) {
                        message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_wrr_birthday_cannot_modify);
                    } else if ("WRR_CUSTINFO_SAVE_FAILED".equals(code)) {
                        message = MemberStringUtil.getString(R.string.myebuy_save_meminfo_err_wrr_custinfo_save_failed);
                    }
                }

            }
        }
        // A reply that is not a success is reported with prefix "msi-xgxx-20001_" and the server
        // msg. A null body is reported with "msi-xgxx-10001_" and an empty server msg. In both
        // cases the resolved message goes in the third argument.
        if (json != null) {
            fail("msi-xgxx-20001_", json.optString("msg"), message);
        } else {
            fail("msi-xgxx-10001_", "", message);
        }
        // Built without the true flag that the success branch passes.
        return new BasicNetResult(message);
    }

    @Override
    protected String getClassNotName() {
        return "com.mivaro.fwplus.memberlogin.myebuy.setting.task.ModifyMemberInfoTask";
    }
}
