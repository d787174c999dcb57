// Stand-in for the member account hosts the "my account" screens call (MY_API member info, head
// picture (an upload is served by ImageRoutes where the app looks for the member's head picture),
// one-key delete, extended info, external-account binding, sizes, receiving addresses,
// member code number; APPAPI account-setting batch; MRS stockholder status; ORDER offline-pay
// signing, pay type, polling and orders; CMS member-code floors; the web pages the account settings open:
// account safety, baby info, real-name check, and the personal info page's MRS one). Works on in-memory member data
// keyed by the signed-in member of StubAccounts; CMS floors and the EPP bank cards come from
// data/member-account.json. POST /order/stub/offlinePay stands in for a till scanning a member code.
package com.mivaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemberAccountRoutes {

    public static final String GENDER_MALE = "124000000010";
    public static final String GENDER_FEMALE = "124000000020";
    public static final String GENDER_SECRET = "124000000030";
    public static final String HEAD_PIC_REAL = "100000000020";
    public static final String HEAD_PIC_SYSTEM = "100000000010";
    public static final String PREFER_DEFAULT = "100000000010";
    public static final String PREFER_NORMAL = "100000000020";
    public static final String EXT_WEIXIN = "139000001020";
    public static final String EXT_QQ = "139000001030";
    public static final String EXT_ALIPAY = "139000002430";
    public static final int MAX_SIZES = 8;
    /** a member code number is accepted at a till for this long after it was handed out */
    public static final long CODE_VALID_MS = 2 * 60 * 1000;

    /** One member's account data. */
    public static class Profile {
        public final String custNum;
        public String gender = "124000000000";
        public String birthday = "";
        public String headPicFlag = HEAD_PIC_SYSTEM;
        public int headPicVersion = 0;
        public byte[] headPicture;
        public int babyQty = 0;
        public String firstBabyName = "";
        public final Map<String, String> bindings = new LinkedHashMap<>();
        public final Map<String, JsonObject> sizes = new LinkedHashMap<>();
        public final Map<String, JsonObject> addresses = new LinkedHashMap<>();
        public boolean eppSigned;
        public boolean aliSigned;
        public String payType = "00";
        public String cardToken = "";
        public final Map<String, Long> codes = new LinkedHashMap<>();
        public final List<JsonObject> paidOrders = new ArrayList<>();
        public int points = 0;
        public int coupons = 0;
        public String cardBalance = "0.00";
        /** card ids of the personal centre in the member's order; null until first saved */
        public List<String> selectedCards;
        public JsonArray packages;

        Profile(String custNum) {
            this.custNum = custNum;
        }
    }

    private StubServer mServer;
    private StubAccounts mAccounts;
    private JsonObject mData;
    private final Map<String, Profile> mProfiles = new ConcurrentHashMap<>();
    /** external account (extSys + ":" + code) -> custNum it is bound to */
    private final Map<String, String> mBoundExternal = new ConcurrentHashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private long mNextNumber = 1;

    /** Back to the start state: no member has a profile (sizes, addresses, bindings, signs ...) yet. */
    public void reset() {
        mProfiles.clear();
        mBoundExternal.clear();
    }

    public void register(StubServer server) {
        mServer = server;
        mAccounts = server.accounts();
        mData = StubServer.loadData("member-account.json").getAsJsonObject();

        on("/myapi/api/member/queryMemberBaseInfo.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return memberBaseInfo(m, p);
            }
        });
        on("/myapi/api/member/saveMemberBaseInfo.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return saveMemberBaseInfo(m, p, r);
            }
        });
        on("/myapi/api/member/uploadCustHead.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return uploadHead(p, r);
            }
        });
        on("/myapi/api/oneKeyDelete.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return oneKeyDelete(m, p, r);
            }
        });
        on("/myapi/queryIndividualExtendInfo.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return extendInfo(p);
            }
        });
        on("/myapi/api/member/getExtSysAcntBindInfo.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return bindInfo(p);
            }
        });
        on("/myapi/api/member/bindExtSysAcnt.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return bind(p, r);
            }
        });
        on("/myapi/api/member/unbindExtSysAcnt.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return unbind(p, r);
            }
        });
        on("/myapi/api/member/querySaleInfo.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return saleInfo(p);
            }
        });
        on("/myapi/api/member/maintainSaleInfo.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return maintainSale(p, r);
            }
        });
        on("/myapi/api/member/deleteSaleInfo.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return deleteSale(p, r);
            }
        });
        on("/myapi/api/member/queryAddressList.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return addressList(p);
            }
        });
        on("/myapi/api/member/addAndModifyAddress.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return saveAddress(p, r);
            }
        });
        on("/myapi/api/member/deleteAddress.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return deleteAddress(p, r);
            }
        });
        on("/myapi/api/member/getCodeNumber.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                JsonObject result = new JsonObject();
                result.addProperty("codeNumber", newCode(p));
                return success(result);
            }
        });
        on("/myapi/api/member/queryMemberCodeInfo.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return memberCodeInfo(m, p);
            }
        });
        on("/appapi/acctSetting", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                JsonObject o = new JsonObject();
                o.addProperty("queryMemberBaseInfo", memberBaseInfo(m, p).toString());
                o.addProperty("queryIndividualExtendInfo", extendInfo(p).toString());
                o.addProperty("querySaleInfo", saleInfo(p).toString());
                JsonObject cert = new JsonObject();
                cert.addProperty("status", "success");
                cert.addProperty("vatQlfctStat", "234000000010");
                o.addProperty("certValidStat", cert.toString());
                return o;
            }
        });
        on("/mrs/mrs-web/identification/app/getStockHolderStatus.htm", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                JsonObject o = new JsonObject();
                o.addProperty("errCode", "0");
                o.addProperty("auditState", 0);
                JsonObject data = new JsonObject();
                data.addProperty("custNum", m.custNum);
                data.addProperty("isStockholder", false);
                data.addProperty("mobile", m.phone);
                o.add("data", data);
                return o;
            }
        });

        // offline pay (member code)
        on("/order/mobile/v2/pay/offlinePaySign.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                JsonObject o = retCode("0");
                o.addProperty("url", mServer.getBaseUrl() + "order/stub/eppSign?custNum=" + p.custNum);
                return o;
            }
        });
        on("/order/mobile/v2/pay/aliPaySign.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                JsonObject o = retCode("0");
                o.addProperty("signParam", "custNum=" + p.custNum + "&signScene=" + r.param("signScene", ""));
                return o;
            }
        });
        on("/order/mobile/v2/pay/queryOfflinePaySignState.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return signState(p);
            }
        });
        on("/order/mobile/v2/pay/updateOfflinePayType.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return updatePayType(p, r.param("payType", ""));
            }
        });
        on("/order/mobile/v2/pay/updateOfflinePayCard.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return updatePayCard(p, r.param("cardToken", ""));
            }
        });
        on("/order/mobile/v2/pay/releaseOfflinePaySign.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return releaseSign(p, r.param("payType", ""));
            }
        });
        on("/order/mobile/v2/pay/queryPollingTime.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                JsonObject o = retCode("0");
                JsonObject polling = mData.getAsJsonObject("polling");
                o.addProperty("totalTime", polling.get("totalTime").getAsString());
                o.addProperty("intervalTime", polling.get("intervalTime").getAsString());
                return o;
            }
        });
        on("/order/mobile/v2/pay/queryOfflinePayOrder.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return payOrder(p);
            }
        });
        server.on("/order/stub/eppSign", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                Profile p = profileOf(r.param("custNum"));
                if (p == null) {
                    return StubServer.Response.status(404, "{\"retCode\":\"1\",\"errMsg\":\"no such member\"}");
                }
                synchronized (p) {
                    p.eppSigned = true;
                    if (!"02".equals(p.payType) || !p.aliSigned) {
                        p.payType = "01";
                    }
                    if (p.cardToken.isEmpty()) {
                        p.cardToken = firstCardToken();
                    }
                }
                return StubServer.Response.json(retCode("0").toString());
            }
        });
        server.on("/order/stub/aliSign", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                Profile p = profileOf(r.param("custNum"));
                if (p == null) {
                    return StubServer.Response.status(404, "{\"retCode\":\"1\",\"errMsg\":\"no such member\"}");
                }
                synchronized (p) {
                    p.aliSigned = true;
                    if (!p.eppSigned) {
                        p.payType = "02";
                    }
                }
                return StubServer.Response.json(retCode("0").toString());
            }
        });
        server.on("/order/stub/offlinePay", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                return StubServer.Response.json(offlinePay(r.param("codeNumber", ""), r.param("amount", "0")).toString());
            }
        });

        // CMS floors of the member code and bar code pages
        cms("/cmsapi/app/home/yigouhuiyuanma.json", "memberCodeCms");
        cms("/cmsapi/app/home/myQRcode.json", "barCodeCms");

        // personal centre: floors, cards, points, order counts, packages
        cms("/cmsapi/app/version/AppMyyigouv3.json", "floorVersion");
        cms("/cmsapi/app/home/AppMyyigouv3-1.json", "personalCentreFloors");
        on("/vip/jsonp/getPoints.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                JsonObject o = new JsonObject();
                o.addProperty("totalPoint", String.valueOf(p.points));
                return o;
            }
        });
        on("/myapi/api/searchCards.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return searchCards(p);
            }
        });
        on("/myapi/api/saveCards.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return saveCards(p, r.param("selectedCardIds", "0"));
            }
        });
        Member selectedFlags = new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                StringBuilder flags = new StringBuilder();
                for (JsonObject card : selectedCards(p)) {
                    if (flags.length() > 0) {
                        flags.append('-');
                    }
                    flags.append(card.get("cardFlag").getAsString());
                }
                JsonObject result = new JsonObject();
                result.addProperty("mySelectedCardFlag", flags.toString());
                JsonObject o = new JsonObject();
                o.addProperty("status", "success");
                o.add("result", result);
                return o;
            }
        };
        on("/appapi/yiGouCard", selectedFlags);
        on("/appapi/yiGouNewCard", selectedFlags);
        on("/order/mobile/v1/onlineOrder/queryOrderCount.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                int waitReceive = 0;
                for (JsonElement e : packages(p)) {
                    if (!"delivered".equals(e.getAsJsonObject().get("pkgStatusCode").getAsString())) {
                        waitReceive++;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("waitPayCount", 0);
                o.addProperty("waitReceiveCount", waitReceive);
                o.addProperty("ordersInReturnCounts", 0);
                return o;
            }
        });
        on("/order/mobile/v2/logistic/queryMyPkgList.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return packageList(p, false);
            }
        });
        on("/order/mobile/v2/logistic/queryMyPkgListDetail.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return packageList(p, true);
            }
        });

        // web pages the account settings open
        page("/aq/asc/wap/accountsafe/index.do", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return PassportRoutes.html("账号安全", "<p>登录手机：" + MemberLoginRoutes.mask(m.phone) + "</p><p>登录密码："
                        + (m.password == null || m.password.isEmpty() ? "未设置" : "已设置") + "</p><p>关联账号："
                        + p.bindings.size() + " 个</p>");
            }
        });
        page("/c.m/lovebabyV2017.html", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return babyPage(p, r);
            }
        });
        page("/mpay/epp-m/auth/index.htm", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                // memberBaseInfo's eppAuthStat is empty: the member has no real-name check at the pay service
                return PassportRoutes.html("实名认证", "<p>账户 " + MemberLoginRoutes.mask(m.phone)
                        + " 未认证：绑定本人银行卡即可完成易付宝实名认证。</p>");
            }
        });
        // the personal info page's 实名认证 (its state is getStockHolderStatus's auditState 0)
        page("/mrs/mrs-web/approve/wap/showInput_1.htm", new Member() {
            public Object handle(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
                return PassportRoutes.html("实名认证", "<p>账户 " + MemberLoginRoutes.mask(m.phone) + " 未认证。</p>");
            }
        });
    }

    /** The baby page: shows the member's first baby (extended info) and saves the name a POST sends. */
    private StubServer.Response babyPage(Profile p, StubServer.Request r) {
        String name = r.param("babyName");
        synchronized (p) {
            if ("POST".equals(r.method) && name != null && !name.trim().isEmpty()) {
                p.firstBabyName = name.trim();
                p.babyQty = Math.max(p.babyQty, 1);
            }
            return PassportRoutes.html("完善宝宝信息", "<p>宝宝数量：" + p.babyQty + "</p>"
                    + "<form method='post' action='/c.m/lovebabyV2017.html'><p>宝宝昵称 <input name='babyName' value='"
                    + TrainingMyRoutes.esc(p.firstBabyName) + "'></p><p><input type='submit' value='保存'></p></form>");
        }
    }

    /** A route that needs a signed-in member. */
    private interface Member {
        Object handle(MemberLoginRoutes.Member member, Profile profile, StubServer.Request request) throws Exception;
    }

    private void on(String path, final Member handler) {
        mServer.on(path, new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request request) throws Exception {
                MemberLoginRoutes.Member m = mAccounts.current(request);
                if (m == null) {
                    JsonObject o = fail("NOT_LOGIN", "请先登录");
                    o.addProperty("retCode", "NOT_LOGIN");
                    return StubServer.Response.json(o.toString());
                }
                Object answer = handler.handle(m, profile(m.custNum), request);
                return StubServer.Response.json(answer.toString());
            }
        });
    }

    /** A web page for the signed-in member (the app's web view sends the session cookies). */
    private void page(String path, final Member handler) {
        mServer.on(path, new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request request) throws Exception {
                MemberLoginRoutes.Member m = mAccounts.current(request);
                if (m == null) {
                    return PassportRoutes.html("请先登录", "<p>登录已失效，请重新登录。</p>");
                }
                return (StubServer.Response) handler.handle(m, profile(m.custNum), request);
            }
        });
    }

    private void cms(String path, final String key) {
        mServer.on(path, new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request request) {
                return StubServer.Response.json(mData.get(key).toString());
            }
        });
    }

    /** The account data of a member (made on first use). */
    public Profile profile(String custNum) {
        Profile p = mProfiles.get(custNum);
        if (p == null) {
            synchronized (mProfiles) {
                p = mProfiles.get(custNum);
                if (p == null) {
                    p = new Profile(custNum);
                    mProfiles.put(custNum, p);
                }
            }
        }
        return p;
    }

    private Profile profileOf(String custNum) {
        return custNum == null || mAccounts.byCustNum(custNum) == null ? null : profile(custNum);
    }

    private static JsonObject success(JsonObject result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("code", "success");
        if (result != null) {
            o.add("result", result);
        }
        return o;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "fail");
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject retCode(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        return o;
    }

    /** custNum sent by the client must be the signed-in member's own, when sent at all. */
    private static boolean ownCustNum(Profile p, StubServer.Request r) {
        String custNum = r.param("custNum");
        return custNum == null || custNum.isEmpty() || custNum.equals(p.custNum);
    }

    // ---- member info -------------------------------------------------------------------------

    private JsonObject memberBaseInfo(MemberLoginRoutes.Member m, Profile p) {
        JsonObject info = new JsonObject();
        synchronized (p) {
            info.addProperty("custNum", m.custNum);
            info.addProperty("userName", m.phone);
            info.addProperty("nick", m.nickName == null ? "" : m.nickName);
            info.addProperty("mobile", m.phone);
            info.addProperty("mobileStat", "1");
            info.addProperty("email", m.email == null ? "" : m.email);
            info.addProperty("emailStat", m.email == null || m.email.isEmpty() ? "0" : "1");
            info.addProperty("gender", p.gender);
            info.addProperty("birthDay", p.birthday);
            info.addProperty("isBirthCanUpd", p.birthday.isEmpty() ? "true" : "false");
            info.addProperty("sysHeadPicFlag", p.headPicFlag);
            info.addProperty("sysHeadPicNum", String.valueOf(p.headPicVersion));
            info.addProperty("custLevel", "161000000110");
            info.addProperty("custLevelNum", "V1");
            info.addProperty("eppActiveStat", p.eppSigned ? "1" : "0");
            info.addProperty("eppAuthStat", "");
            info.addProperty("paidFlag", "false");
            info.addProperty("ecologicalValue", "0");
        }
        JsonObject result = new JsonObject();
        result.addProperty("memeberType", "person");
        result.add("memberBaseInfo", info);
        return success(result);
    }

    private JsonObject saveMemberBaseInfo(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
        String gender = r.param("gender");
        String nick = r.param("nick");
        String birthday = r.param("birthDay");
        synchronized (p) {
            if (gender != null) {
                if (!GENDER_MALE.equals(gender) && !GENDER_FEMALE.equals(gender) && !GENDER_SECRET.equals(gender)) {
                    return fail("WRR_GENDER", "");
                }
                p.gender = gender;
            } else if (nick != null) {
                String trimmed = nick.trim();
                if (trimmed.length() < 2 || trimmed.length() > 20) {
                    return fail("WRR_NICK", "");
                }
                for (MemberLoginRoutes.Member o : mAccounts.all()) {
                    if (o != m && trimmed.equals(o.nickName)) {
                        return fail("WRR_NICK_EXIST", "");
                    }
                }
                m.nickName = trimmed;
            } else if (birthday != null) {
                if (!p.birthday.isEmpty()) {
                    return fail("WRR_BIRTHDAY_CANNOT_MODIFY", "");
                }
                String normal = normalDate(birthday);
                if (normal == null) {
                    return fail("WRR_BIRTHDAY", "");
                }
                p.birthday = normal;
            } else {
                return fail("COMMON_ERROR", "");
            }
        }
        return success(null);
    }

    /** "1990-5-12" -> "1990-05-12"; null for a date that does not exist or lies ahead. */
    private static String normalDate(String text) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.US);
        in.setLenient(false);
        try {
            Date date = in.parse(text.trim());
            if (date.after(new Date())) {
                return null;
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The file name the app gives a member's head picture (UserInfo / CUtils.generateHeadPic). */
    static String headPictureName(String custNum) {
        return StatsPushRoutes.md5(custNum + "HEAD_PIC_SALT_PLACEHOLDER") + "_00_120x120.jpg";
    }

    private JsonObject uploadHead(Profile p, StubServer.Request r) {
        byte[] picture = filePart(r, "uploadImage");
        if (picture == null || picture.length == 0) {
            return fail("UPLOAD_CUSTHEAD_FAIL", "没有图片");
        }
        synchronized (p) {
            p.headPicture = picture;
            p.headPicFlag = HEAD_PIC_REAL;
            p.headPicVersion++;
        }
        // served where the app builds a member's real head picture (UserInfo / CUtils.generateHeadPic)
        mServer.routes(ImageRoutes.class).put(ImageRoutes.PREFIX + "uimg/cmf/cust_headpic/" + headPictureName(p.custNum),
                "image/jpeg", picture);
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("code", "UPLOAD_CUSTHEAD_SUCCESS");
        return o;
    }

    /** The bytes of a multipart/form-data file part, or null. */
    static byte[] filePart(StubServer.Request r, String name) {
        String type = r.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + type.substring(b + 9).trim();
        String body = new String(r.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int part = body.indexOf("name=\"" + name + "\"");
        if (part < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", part);
        int end = body.indexOf("\r\n" + boundary, start);
        if (start < 0 || end < 0) {
            return null;
        }
        return body.substring(start + 4, end).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    private JsonObject oneKeyDelete(MemberLoginRoutes.Member m, Profile p, StubServer.Request r) {
        if (!ownCustNum(p, r)) {
            return fail("WRONG_CUSTNUM", "");
        }
        String types = r.param("modifyType", "");
        if (types.isEmpty()) {
            return fail("PARAM_ERROR", "");
        }
        synchronized (p) {
            for (String type : types.split("-")) {
                if ("10".equals(type)) {
                    p.headPicture = null;
                    p.headPicFlag = HEAD_PIC_SYSTEM;
                    p.headPicVersion = 0;
                } else if ("20".equals(type)) {
                    m.nickName = "";
                } else if ("30".equals(type)) {
                    p.birthday = "";
                } else if ("40".equals(type)) {
                    p.gender = "124000000000";
                } else {
                    return fail("PARAM_ERROR", "");
                }
            }
        }
        return success(null);
    }

    private JsonObject extendInfo(Profile p) {
        JsonObject ext = new JsonObject();
        synchronized (p) {
            ext.addProperty("babyQty", String.valueOf(p.babyQty));
            ext.addProperty("name1stBaby", p.firstBabyName);
        }
        JsonObject result = new JsonObject();
        result.add("individualExtInfo", ext);
        return success(result);
    }

    // ---- external accounts -------------------------------------------------------------------

    private JsonObject bindInfo(Profile p) {
        JsonObject result = new JsonObject();
        synchronized (p) {
            result.addProperty("weChatBind", p.bindings.containsKey(EXT_WEIXIN) ? "1" : "0");
            result.addProperty("qqBind", p.bindings.containsKey(EXT_QQ) ? "1" : "0");
            result.addProperty("aliPayBind", p.bindings.containsKey(EXT_ALIPAY) ? "1" : "0");
            result.addProperty("eppBind", p.eppSigned ? "1" : "0");
        }
        return success(result);
    }

    private JsonObject bind(Profile p, StubServer.Request r) {
        String extSys = r.param("extSys", "");
        String code = r.param("code", "");
        if (!ownCustNum(p, r)) {
            return fail("WRONG_CUSTNUM", "");
        }
        if (!EXT_WEIXIN.equals(extSys) && !EXT_QQ.equals(extSys) && !EXT_ALIPAY.equals(extSys) || code.isEmpty()) {
            return fail("PARAM_ERROR", "");
        }
        String key = extSys + ":" + code;
        synchronized (p) {
            String owner = mBoundExternal.get(key);
            if (owner != null && !owner.equals(p.custNum) || p.bindings.containsKey(extSys)) {
                return fail("E4700A42", "");
            }
            p.bindings.put(extSys, code);
            mBoundExternal.put(key, p.custNum);
        }
        return success(null);
    }

    private JsonObject unbind(Profile p, StubServer.Request r) {
        String extSys = r.param("extSys", "");
        if (!ownCustNum(p, r)) {
            return fail("WRONG_CUSTNUM", "");
        }
        synchronized (p) {
            String code = p.bindings.remove(extSys);
            if (code == null) {
                return fail("PARAM_ERROR", "");
            }
            mBoundExternal.remove(extSys + ":" + code);
        }
        return success(null);
    }

    // ---- sizes -------------------------------------------------------------------------------

    private JsonObject saleInfo(Profile p) {
        JsonArray list = new JsonArray();
        synchronized (p) {
            for (JsonObject size : p.sizes.values()) {
                list.add(size.deepCopy());
            }
        }
        JsonObject result = new JsonObject();
        result.add("saleInfoList", list);
        return success(result);
    }

    private JsonObject maintainSale(Profile p, StubServer.Request r) {
        if (!ownCustNum(p, r)) {
            return fail("WRONG_CUSTNUM", "");
        }
        String saleName = r.param("saleName", "").trim();
        String saleNum = r.param("saleNum", "");
        if (saleName.isEmpty()) {
            return fail("PARAM_ERROR", "");
        }
        synchronized (p) {
            for (JsonObject other : p.sizes.values()) {
                if (saleName.equals(other.get("saleName").getAsString())
                        && !other.get("saleNum").getAsString().equals(saleNum)) {
                    return fail("E4700509", "");
                }
            }
            if (saleNum.isEmpty()) {
                if (p.sizes.size() >= MAX_SIZES) {
                    return fail("E4700508", "");
                }
                saleNum = String.valueOf(nextNumber());
            } else if (!p.sizes.containsKey(saleNum)) {
                return fail("E4700510", "");
            }
            JsonObject size = new JsonObject();
            size.addProperty("saleNum", saleNum);
            // the default-size check box sends only the name and the flag: what it leaves empty is kept
            JsonObject old = p.sizes.get(saleNum);
            for (String key : new String[]{"saleName", "gender", "height", "weight", "clothesSize", "shoeSize", "preferFlag"}) {
                String value = r.param(key, "").trim();
                size.addProperty(key, value.isEmpty() && old != null && old.has(key) ? old.get(key).getAsString() : value);
            }
            if (PREFER_DEFAULT.equals(size.get("preferFlag").getAsString())) {
                for (JsonObject other : p.sizes.values()) {
                    other.addProperty("preferFlag", PREFER_NORMAL);
                }
            }
            p.sizes.put(saleNum, size);
        }
        return success(null);
    }

    private JsonObject deleteSale(Profile p, StubServer.Request r) {
        if (!ownCustNum(p, r)) {
            return fail("WRONG_CUSTNUM", "");
        }
        synchronized (p) {
            if (p.sizes.remove(r.param("saleNum", "")) == null) {
                return fail("E4700510", "");
            }
        }
        return success(null);
    }

    // ---- receiving addresses -----------------------------------------------------------------

    private JsonObject addressList(Profile p) {
        JsonArray list = new JsonArray();
        synchronized (p) {
            for (JsonObject address : p.addresses.values()) {
                if (PREFER_DEFAULT.equals(address.get("preferFlag").getAsString())) {
                    list.add(address.deepCopy());
                }
            }
            for (JsonObject address : p.addresses.values()) {
                if (!PREFER_DEFAULT.equals(address.get("preferFlag").getAsString())) {
                    list.add(address.deepCopy());
                }
            }
        }
        JsonObject o = success(null);
        o.add("addressList", list);
        return o;
    }

    private JsonObject saveAddress(Profile p, StubServer.Request r) {
        String addrNum = r.param("addrNum", "");
        String name = r.param("cntctPointName", "").trim();
        String phone = r.param("mobileNumMain", "").trim();
        String detail = r.param("address", "").trim();
        String state = r.param("state", "");
        String city = r.param("city", "");
        if (name.isEmpty() || detail.isEmpty() || state.isEmpty() || city.isEmpty()) {
            return fail("PARAM_ERROR", "收货地址信息不完整");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail("PARAM_ERROR", "手机号码格式不正确");
        }
        synchronized (p) {
            JsonObject address;
            if (addrNum.isEmpty()) {
                if (p.addresses.size() >= 20) {
                    return fail("E4700520", "最多保存20个收货地址");
                }
                addrNum = String.valueOf(nextNumber());
                address = new JsonObject();
                address.addProperty("addressNo", addrNum);
            } else {
                address = p.addresses.get(addrNum);
                if (address == null) {
                    return fail("E4700521", "收货地址不存在");
                }
            }
            address.addProperty("receiverName", name);
            address.addProperty("receiverPhone", phone);
            address.addProperty("addressContent", detail);
            address.addProperty("postalCode", r.param("postcde", ""));
            setRegion(address, "provinceB2CCode", "provinceName", state);
            setRegion(address, "cityPDCode", "cityName", city);
            setRegion(address, "districtPDCode", "districtName", r.param("town", ""));
            setRegion(address, "townPDCode", "townName", r.param("street", ""));
            boolean makeDefault = PREFER_DEFAULT.equals(r.param("preferFlag")) || p.addresses.isEmpty();
            if (makeDefault) {
                for (JsonObject other : p.addresses.values()) {
                    other.addProperty("preferFlag", PREFER_NORMAL);
                }
            }
            address.addProperty("preferFlag", makeDefault ? PREFER_DEFAULT : PREFER_NORMAL);
            p.addresses.put(addrNum, address);
        }
        JsonObject o = success(null);
        o.addProperty("addrNum", addrNum);
        return o;
    }

    /** The code the client sent and the region's name from the data file ("" when unknown). */
    private void setRegion(JsonObject address, String codeKey, String nameKey, String code) {
        address.addProperty(codeKey, code);
        JsonElement name = mData.getAsJsonObject("regions").get(code);
        address.addProperty(nameKey, name == null ? "" : name.getAsString());
    }

    private JsonObject deleteAddress(Profile p, StubServer.Request r) {
        synchronized (p) {
            JsonObject removed = p.addresses.remove(r.param("addrNum", ""));
            if (removed == null) {
                return fail("E4700521", "收货地址不存在");
            }
            if (PREFER_DEFAULT.equals(removed.get("preferFlag").getAsString()) && !p.addresses.isEmpty()) {
                p.addresses.values().iterator().next().addProperty("preferFlag", PREFER_DEFAULT);
            }
        }
        return success(null);
    }

    // ---- member code and offline pay ---------------------------------------------------------

    private synchronized long nextNumber() {
        return mNextNumber++;
    }

    /** A fresh 18-digit member code number; older ones stay valid for CODE_VALID_MS. */
    private String newCode(Profile p) {
        StringBuilder code = new StringBuilder("28");
        for (int i = 0; i < 16; i++) {
            code.append(mRandom.nextInt(10));
        }
        synchronized (p) {
            long now = System.currentTimeMillis();
            p.codes.values().removeIf(issued -> now - issued > CODE_VALID_MS);
            p.codes.put(code.toString(), now);
        }
        return code.toString();
    }

    private JsonObject memberCodeInfo(MemberLoginRoutes.Member m, Profile p) {
        JsonObject data = new JsonObject();
        JsonObject info = new JsonObject();
        synchronized (p) {
            info.addProperty("aliasName", m.nickName == null || m.nickName.isEmpty() ? m.phone : m.nickName);
            info.addProperty("sysHeadPicFlag", p.headPicFlag);
            info.addProperty("sysHeadPicNum", String.valueOf(p.headPicVersion));
            info.addProperty("custType", "person");
            info.addProperty("ecologicalValue", "0");
            info.addProperty("eppCodeIsShow", p.eppSigned ? "0" : "1");
            data.add("resMemberInfo", info);
            data.addProperty("resSupperInfo", false);
            data.addProperty("resGetPoints", String.valueOf(p.points));
            data.addProperty("resSearchCouponInfo", String.valueOf(p.coupons));
            data.addProperty("resquerySNCardInfo", p.cardBalance);
        }
        data.addProperty("resGetCodeNumber", newCode(p));
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.add("data", data);
        return o;
    }

    private String firstCardToken() {
        JsonArray cards = mData.getAsJsonArray("eppCards");
        return cards.size() == 0 ? "" : cards.get(0).getAsJsonObject().get("cardToken").getAsString();
    }

    private JsonObject signState(Profile p) {
        JsonObject o = retCode("0");
        synchronized (p) {
            o.addProperty("eppContractRelation", p.eppSigned ? "0" : "1");
            o.addProperty("aliPayContractRelation", p.aliSigned ? "0" : "1");
            o.addProperty("resPayType", p.eppSigned || p.aliSigned ? p.payType : "00");
            if (p.eppSigned) {
                JsonArray cards = new JsonArray();
                JsonObject chosen = null;
                for (JsonElement e : mData.getAsJsonArray("eppCards")) {
                    JsonObject card = e.getAsJsonObject();
                    if (card.get("cardToken").getAsString().equals(p.cardToken)) {
                        chosen = card;
                    } else {
                        cards.add(card.deepCopy());
                    }
                }
                if (chosen != null) {
                    JsonArray ordered = new JsonArray();
                    ordered.add(chosen.deepCopy());
                    ordered.addAll(cards);
                    cards = ordered;
                }
                o.add("branchPayFormInfo", cards);
            }
        }
        return o;
    }

    private JsonObject updatePayType(Profile p, String payType) {
        synchronized (p) {
            if ("01".equals(payType) && p.eppSigned || "02".equals(payType) && p.aliSigned) {
                p.payType = payType;
                return retCode("0");
            }
        }
        JsonObject o = retCode("1");
        o.addProperty("errMsg", "该支付方式未开通");
        return o;
    }

    private JsonObject updatePayCard(Profile p, String cardToken) {
        for (JsonElement e : mData.getAsJsonArray("eppCards")) {
            if (e.getAsJsonObject().get("cardToken").getAsString().equals(cardToken)) {
                synchronized (p) {
                    if (!p.eppSigned) {
                        break;
                    }
                    p.cardToken = cardToken;
                    return retCode("0");
                }
            }
        }
        JsonObject o = retCode("1");
        o.addProperty("errMsg", "付款卡不可用");
        return o;
    }

    private JsonObject releaseSign(Profile p, String payType) {
        synchronized (p) {
            if ("01".equals(payType) && p.eppSigned) {
                p.eppSigned = false;
                p.cardToken = "";
            } else if ("02".equals(payType) && p.aliSigned) {
                p.aliSigned = false;
            } else {
                JsonObject o = retCode("1");
                o.addProperty("errMsg", "该支付方式未开通");
                return o;
            }
            p.payType = p.eppSigned ? "01" : p.aliSigned ? "02" : "00";
        }
        return retCode("0");
    }

    /** The oldest paid order not yet shown to the member; "waiting" when there is none. */
    private JsonObject payOrder(Profile p) {
        JsonObject o = retCode("0");
        synchronized (p) {
            if (p.paidOrders.isEmpty()) {
                JsonObject waiting = new JsonObject();
                waiting.addProperty("status", "waiting");
                o.add("statusInfo", waiting);
            } else {
                o.add("statusInfo", p.paidOrders.remove(0));
            }
        }
        return o;
    }

    /** A till scans a member code: pays with the member's default pay type. */
    JsonObject offlinePay(String codeNumber, String amount) {
        for (Profile p : mProfiles.values()) {
            synchronized (p) {
                Long issued = p.codes.get(codeNumber);
                if (issued == null) {
                    continue;
                }
                if (System.currentTimeMillis() - issued > CODE_VALID_MS) {
                    JsonObject o = retCode("1");
                    o.addProperty("errMsg", "会员码已过期");
                    return o;
                }
                p.codes.remove(codeNumber);
                JsonObject order = new JsonObject();
                order.addProperty("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                order.addProperty("storeCode", "stub-till-01");
                order.addProperty("totalAmount", amount);
                order.addProperty("payAmount", amount);
                order.addProperty("realPay", amount);
                order.addProperty("activityDiscount", "0.00");
                order.addProperty("integralAmount", "0.00");
                order.addProperty("payDiscount", "0.00");
                order.addProperty("sumValue", amount);
                order.addProperty("payType", p.payType);
                boolean canPay = "01".equals(p.payType) && p.eppSigned || "02".equals(p.payType) && p.aliSigned;
                order.addProperty("status", canPay ? "success" : "failure");
                order.addProperty("payStatus", canPay ? "1" : "0");
                order.addProperty("isDelRedis", !canPay);
                p.paidOrders.add(order);
                JsonObject o = retCode("0");
                o.addProperty("status", order.get("status").getAsString());
                o.addProperty("custNum", p.custNum);
                return o;
            }
        }
        JsonObject o = retCode("1");
        o.addProperty("errMsg", "会员码无效");
        return o;
    }

    // ---- personal centre ---------------------------------------------------------------------

    private JsonObject card(String cardId) {
        for (JsonElement e : mData.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("cardId").getAsString().equals(cardId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> selectedCards(Profile p) {
        List<JsonObject> cards = new ArrayList<>();
        synchronized (p) {
            if (p.selectedCards == null) {
                for (JsonElement e : mData.getAsJsonArray("cards")) {
                    if ("1".equals(e.getAsJsonObject().get("isDefault").getAsString())) {
                        cards.add(e.getAsJsonObject());
                    }
                }
            } else {
                for (String id : p.selectedCards) {
                    JsonObject card = card(id);
                    if (card != null) {
                        cards.add(card);
                    }
                }
            }
        }
        return cards;
    }

    private JsonObject searchCards(Profile p) {
        List<JsonObject> selected = selectedCards(p);
        JsonArray mine = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonObject card : selected) {
            mine.add(card.deepCopy());
        }
        for (JsonElement e : mData.getAsJsonArray("cards")) {
            if (!selected.contains(e.getAsJsonObject())) {
                others.add(e.deepCopy());
            }
        }
        JsonObject result = new JsonObject();
        result.add("mySelectedCardsDto", mine);
        result.add("myUnSelectedCardsDto", others);
        return success(result);
    }

    private JsonObject saveCards(Profile p, String selectedIds) {
        List<String> ids = new ArrayList<>();
        if (!"0".equals(selectedIds)) {
            for (String id : selectedIds.split("-")) {
                if (card(id) == null) {
                    return fail("PARAM_ERROR", "没有这张卡片");
                }
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        synchronized (p) {
            p.selectedCards = ids;
        }
        return success(null);
    }

    private JsonArray packages(Profile p) {
        synchronized (p) {
            if (p.packages == null) {
                p.packages = mData.getAsJsonArray("packages").deepCopy();
            }
            return p.packages;
        }
    }

    /** The member's packages; the list form carries the latest trace line, the detail form all of it. */
    private JsonObject packageList(Profile p, boolean detail) {
        JsonArray list = new JsonArray();
        for (JsonElement e : packages(p)) {
            JsonObject pkg = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            JsonArray traces = pkg.getAsJsonArray("logisticList");
            if (detail) {
                for (String key : new String[]{"orderId", "omsOrderId", "vendorCode", "pkgStatus", "expCompName",
                        "expNo", "sendTime", "riskTip", "receiverAddr"}) {
                    out.add(key, pkg.get(key));
                }
                out.add("itemList", pkg.get("itemList"));
                out.add("logisticList", traces);
            } else {
                out.add("pkgId", pkg.get("pkgId"));
                out.add("pkgStatusCode", pkg.get("pkgStatusCode"));
                out.add("pkgStatusContent", pkg.get("pkgStatus"));
                out.add("itemList", pkg.get("itemList"));
                if (traces.size() > 0) {
                    JsonObject latest = traces.get(0).getAsJsonObject();
                    JsonObject info = new JsonObject();
                    info.add("content", latest.get("content"));
                    info.add("time", latest.get("time"));
                    out.add("logisticInfo", info);
                }
            }
            list.add(out);
        }
        JsonObject o = retCode("0");
        o.add("pkgList", list);
        return o;
    }
}
