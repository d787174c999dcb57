/*
 * Builds a member profile from a login-service JSON result, branching on memeberType: "person" and
 * "company" read different keys from memberBaseInfo, while any other type or a missing
 * memberBaseInfo leaves every field at its default. Raw status codes become "1"/"0" strings,
 * gender codes become labels, and getHeaderImagerUrl with generateHeadPic assembles the avatar URL
 * from the build environment, the avatar flag and a getMD5Str hash of the customer number. Parsing
 * also stores custNum through SuningSP under the key "logonCustnum". The EPP bind and real-name
 * flags are not read from JSON; they change only through their setters or the public fields.
 */
package com.mivaro.fwplus.memberlogin.memberservice.model;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import org.json.JSONObject;

public class UserInfo {

    public String validityDaysTip;
    public String ecologyLevleTag;
    public String userName;// 登录用户名
    public String partName;// 用户别名
    public String nickName;// 昵称
    public String mobileNum;// 绑定手机号
    public String mobileNumStat;// 手机绑定状态
    public String email;// 绑定邮箱
    public String bindEmailVerifyStat;//邮箱绑定状态
    public String cloudDiamond = "";//云钻
    public String yfbBalance = "";//预付宝余额
    public String custNum;// 会员编号
    public String userId;// 用户Id
    public String custLevelNum;// 会员等级
    public String custLevelCN;// 会员等级汉字
    public String logonId;// 用户账号
    public String logonIdTM;// 统计要求登录账号
    public String gender;// 用户性别
    public String headImageUrl;//头像URL
    public String orgUserType;  //  用于区分个人和企业：个人：0 企业：1
    public String birthday = "";//生日
    public boolean eppBindStat = false; //双子账户绑定状态
    public boolean eppRealNameStat = false; //双子账户实名状态
    public boolean payMember = false;//付费会员
    public boolean trialPay = false;//免费试用
    public String certValidStat = "";//用户实名认证状态
    public String vatQlfctStat = "";//用户开票权限状态(个人无效；企业有效）
    public String bindMobileNum = "";//绑定手机号
    public boolean canModifyBirthday = false;
    public String ecologicalValue;

    public String eppActiveStat;

    public String eppAuthStat = "";//用户银行卡认证状态
    public int useCount = 0; //商城可使用优惠券数量
    /**
     * The default "0" survives only when no profile is parsed; a parsed profile without
     * yesterdayIncome sets inCome to "".
     */
    public String inCome = "0";//昨日收益

    public interface CustLevel {
        String V0 = "161000000100";
        String V1 = "161000000110";
        String V2 = "161000000120";
        String V3 = "161000000130";
        String V4 = "161000000140";

    }

    /**
     * Only VERFIED is compared in the constructor; every other value, ERROR and OTHER included,
     * turns mobileNumStat into "0".
     */
    public interface PhoneSate {
        String ERROR = "125099999999";
        String OTHER = "125099999998";

        String UNINPUT = "173000000000";
        String UNVERFY = "173000000010";
        String VERFIED = "173000000020";
    }

    /**
     * Only VERFIED is compared; any other emailStat, including a missing one, turns
     * bindEmailVerifyStat into "0".
     */
    public interface EmailSate {
        String ERROR = "125099999999";
        String OTHER = "125099999998";

        String UNINPUT = "125000000000";
        String UNVERFY = "125000000010";
        String VERFIED = "125000000020";
    }


    /**
     * A null result throws NullPointerException at the first optString; logonId is kept only for
     * persons, with null or empty stored as "", and it stays null for companies.
     */
    public UserInfo(JSONObject result, String logonId) {
        // 会员类型，用于区分个人和企业的，个人的字段是person，企业的字段是company
        String memeberType = result.optString("memeberType");
        // The match is exact and case-sensitive, so "Person" or a missing type fills no fields and
        // stores nothing through SuningSP.
        if ("person".equals(memeberType)) {
            // person：个人
            JSONObject data = result.optJSONObject("memberBaseInfo");
            if (data != null) {
                userName = data.optString("userName");
                partName = userName;
                // Prefers "nick" over "nickName", both read from memberBaseInfo; the company
                // branch instead falls back to the top-level result.
                if (!TextUtils.isEmpty(data.optString("nick"))){
                    nickName = data.optString("nick");
                }else {
                    nickName = data.optString("nickName");
                }
                mobileNum = data.optString("mobile");
                mobileNumStat = data.optString("mobileStat");
                ecologicalValue = data.optString("ecologicalValue");
                // The raw code becomes "1" only for the verified code 173000000020 and "0"
                // otherwise; for example, "173000000010" gives "0".
                if (PhoneSate.VERFIED.equals(mobileNumStat)) {
                    mobileNumStat = "1";
                } else {
                    mobileNumStat = "0";
                }
                email = data.optString("email");
                bindEmailVerifyStat = data.optString("emailStat");
                if (EmailSate.VERFIED.equals(bindEmailVerifyStat)) {
                    bindEmailVerifyStat = "1";
                } else {
                    bindEmailVerifyStat = "0";
                }
                eppActiveStat = data.optString("eppActiveStat");

                custNum = data.optString("custNum");
                // For persons userId equals custNum; the company branch never sets userId, so it
                // stays null.
                userId = custNum;
                // 保存custnum
                SuningSP.getInstance().putPreferencesVal("logonCustnum", custNum);
                custLevelNum = data.optString("custLevel");
                custLevelCN = data.optString("custLevelNum");
                if (TextUtils.isEmpty(logonId))
                    this.logonId = "";
                else
                    this.logonId = logonId;
                // logonIdTM copies the user name, not the logonId argument.
                logonIdTM = userName;
                gender = data.optString("gender");
                gender = parserGender(gender);
                birthday = data.optString("birthDay");
                orgUserType="0";
                headImageUrl = getHeaderImagerUrl(data,memeberType);
                String payFlag = data.optString("paidFlag");
                // Only the exact string "true" sets payMember; a JSON boolean true also passes
                // because optString renders it as "true", but "True" does not.
                if (!TextUtils.isEmpty(payFlag) && "true".equals(payFlag)) {
                    payMember = true;
                }else {
                    payMember = false;
                }

                String canApplyTrail = data.optString("canApplyTrial");
                // Any value other than exactly "A9200010", including a missing key, leaves
                // trialPay false.
                if (!TextUtils.isEmpty(canApplyTrail) && "A9200010".equals(canApplyTrail)) {
                    trialPay = true;
                }else {
                    trialPay = false;
                }

                // True only when the key exists and its value is exactly "true"; a missing key
                // compares against "" and gives false.
                canModifyBirthday="true".equals(data.has("isBirthCanUpd")?data.optString("isBirthCanUpd"):"");
                eppAuthStat = data.optString("eppAuthStat");

                // optInt returns 0 when the key is missing or not numeric.
                useCount = data.optInt("useCount");

                //昨日收益
                inCome = data.optString("yesterdayIncome");

                ecologyLevleTag = data.optString("ecologyLevleTag");
                validityDaysTip = data.optString("validityDaysTip");

                SuningLog.i("userInfo.getHeaderImageUrl "+headImageUrl);
            }
        } else if ("company".equals(memeberType)) {
            // company：企业
            JSONObject data = result.optJSONObject("memberBaseInfo");
            if (data != null) {
                if (!TextUtils.isEmpty(data.optString("nick"))) {
                    nickName = data.optString("nick");
                } else {
                    // The fallback reads nickName from the top-level result, not from
                    // memberBaseInfo.
                    nickName = result.optString("nickName");
                }
                // For companies, both userName and partName take orgPartyName.
                userName = data.optString("orgPartyName");
                partName = data.optString("orgPartyName");
                mobileNum = data.optString("cntctMobileNum");
                orgUserType="1";
                custNum = data.optString("custNum");
                bindMobileNum = data.optString("bindMobileNum");
                // Read from the key "mobileStast"; as for persons, it becomes "1" only for the
                // verified phone code.
                mobileNumStat = data.optString("mobileStast");
                eppAuthStat = data.optString("eppAuthStat");
                if (PhoneSate.VERFIED.equals(mobileNumStat)) {
                    mobileNumStat = "1";
                } else {
                    mobileNumStat = "0";
                }
                certValidStat = data.optString("certValidStat");
                // Becomes "1" only when the value is exactly 已认证 (certified); anything else,
                // including a missing key, gives "0".
                if ("已认证".equals(certValidStat)) {
                    certValidStat = "1";
                } else {
                    certValidStat = "0";
                }
                vatQlfctStat = data.optString("vatQlfctStat");
                // Same rule as certValidStat: exactly 已认证 becomes "1", anything else "0".
                if ("已认证".equals(vatQlfctStat)) {
                    vatQlfctStat = "1";
                } else {
                    vatQlfctStat = "0";
                }

                useCount = data.optInt("useCount");

                //昨日收益
                inCome = data.optString("yesterdayIncome");

                // 保存custnum
                SuningSP.getInstance().putPreferencesVal("logonCustnum", custNum);
                // The company avatar is either the 100x100 real photo or the enterprise default
                // image, depending on sysHeadPicFlag.
                headImageUrl = getHeaderImagerUrl(data,memeberType);
                SuningLog.i("userInfo.getHeaderImageUrl "+headImageUrl);
            }
        }

    }

    /**
     * Maps the six known gender codes to Chinese labels for not entered, male, female, private,
     * other and error; any other code, including "", becomes "".
     */
    private String parserGender(String gender) {
        return "124000000000".equals(gender) ? "未输入"
                : "124000000010".equals(gender) ? "男"
                : "124000000020".equals(gender) ? "女"
                : "124000000030".equals(gender) ? "保密"
                : "124099999998".equals(gender) ? "其它"
                : "124099999999".equals(gender) ? "错误" : "";
    }

    /**
     * Prints a subset of fields as "name : value" lines, ending with gender and no trailing
     * newline; email, birthday and the boolean fields are left out, and null fields print as
     * "null".
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("userName : ").append(userName).append('\n')
                .append("partName : ").append(partName).append('\n')
                .append("nickName : ").append(nickName).append('\n')
                .append("mobileNum : ").append(mobileNum).append('\n')
                .append("mobileNumStat : ").append(mobileNumStat).append('\n')
                .append("bindEmailVerifyStat : ").append(bindEmailVerifyStat).append('\n')
                .append("eppActiveStat : ").append(eppActiveStat).append('\n')

                .append("custNum : ").append(custNum).append('\n')
                .append("userId : ").append(userId).append('\n')
                .append("custLevelNum : ").append(custLevelNum).append('\n')
                .append("custLevelCN : ").append(custLevelCN).append('\n')
                .append("logonId : ").append(logonId).append('\n')
                .append("gender : ").append(gender);
        return sb.toString();
    }

    /**
     * 根据个人或企业，返回头像地址
     **/
    private String getHeaderImagerUrl(JSONObject data, String memeberType) {
        // Each key missing from data becomes "", so generateHeadPic never gets a null flag, number
        // or custNum from here.
        String sysHeadPicFlag; //是否使用系统默认头像
        if (data.has("sysHeadPicFlag")) {
            sysHeadPicFlag = data.optString("sysHeadPicFlag");
        } else {
            sysHeadPicFlag = "";
        }
        String sysHeadPicNum;
        if (data.has("sysHeadPicNum")) {
            sysHeadPicNum = data.optString("sysHeadPicNum");
        } else {
            sysHeadPicNum = "";
        }
        String custNum;
        if (data.has("custNum")) {
            custNum = data.optString("custNum");
        } else {
            custNum = "";
        }
        return generateHeadPic(sysHeadPicFlag, sysHeadPicNum, custNum, memeberType);
    }

    /*
     * 获取头像地址
     */
    private String generateHeadPic(String sysHeadPicFlag, String sysHeadPicNum, String custNum, String memeberType) {
        // With an empty custNum the result is null rather than a URL, so headImageUrl stays null.
        String headImgUrl = null;
        if (TextUtils.isEmpty(custNum)) {
            return headImgUrl;
        }
        StringBuilder headImgBuilder = new StringBuilder();

        // "local" uses the host table's image host (the stand-in); any other environment than "prd"
        // the pre-production image host.
        if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            headImgBuilder.append("http://image.shop.example/");
        } else if (SuningUrl.ENV_LOCAL.equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
            headImgBuilder.append(SuningUrl.IMAGE_SUNING_COM);
        } else{
            headImgBuilder.append("http://uimgpre.shop-pre.example/");
        }

        // Every URL built on an image host shares this path; the company default branch below
        // discards it.
        headImgBuilder.append("uimg/cmf/cust_headpic/");

        // For a person with sysHeadPicNum "3" the URL is host + "uimg/cmf/cust_headpic/" +
        // getMD5Str(custNum + fixed suffix) + "_00_120x120.jpg?v=3"; a company gets
        // "_00_100x100.jpg?v=3" instead.
        if ("100000000020".equals(sysHeadPicFlag)) {//用户真实头像
            headImgBuilder.append(SNEncryptionUtil.getMD5Str(custNum + "HEAD_PIC_SALT_PLACEHOLDER"));
            if ("person".equals(memeberType)) {//需要区分个人和企业
                headImgBuilder.append("_00_120x120.jpg?");
            } else {
                headImgBuilder.append("_00_100x100.jpg?");
            }
            headImgBuilder.append("v=" + sysHeadPicNum);
        } else if ("100000000010".equals(sysHeadPicFlag)) {//用户使用系统头像
            headImgBuilder.append("0000000000_");
            headImgBuilder.append(sysHeadPicNum);
            headImgBuilder.append("_120x120.jpg");
        } else if ("person".equals(memeberType)) {//用户系统默认头像,需要区分个人和企业
            headImgBuilder.append("0000000000_");
            headImgBuilder.append("01");
            headImgBuilder.append("_120x120.jpg");
        } else {
            // A company with neither flag gets a fresh builder on a resource host; here "pre" is
            // matched explicitly and every other non-prd value, local included, gets the sit host,
            // unlike the image-host choice above.
            headImgBuilder = new StringBuilder();
            if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                headImgBuilder.append("http://res.shop.example/");
            } else if ("pre".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                headImgBuilder.append("http://preres.shop.example/");
            } else{
                headImgBuilder.append("http://sitres.shop.example/");
            }
            headImgBuilder.append("project/msIndex/enterprise/css/images/sysheadpic");
            headImgBuilder.append("_120x120.jpg");
        }
        headImgUrl = headImgBuilder.toString();
        return headImgUrl;
    }

    public boolean getEppBindState() {
        return eppBindStat;
    }

    public void setEppBindState(boolean eppBindStatop) {
        eppBindStat = eppBindStatop;
    }

    public boolean getEppRealNameState() {
        return eppRealNameStat;
    }

    public void setEppRealNameStat(boolean eppRealNameStatop) {
        eppRealNameStat = eppRealNameStatop;
    }

    public boolean isPayMember() {
        return payMember;
    }

    public String getEcologyLevleTag(){
        return ecologyLevleTag;
    }
}
