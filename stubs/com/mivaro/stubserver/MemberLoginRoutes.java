// Stand-in for the member login hosts (reg, passport, lib, ipservice, newmem) as far as the login,
// SMS, registration, re-binding, union-binding and scan-login screens of memberlogin call them, and the
// new-member gift page (c.m newPacket.html) the register success page links to.
// Real work on in-memory state: SMS / voice / e-mail codes are written to this server's log instead
// of being sent, picture check codes are random and drawn on a PNG, registration creates accounts, binding links external accounts, tokens are one-shot.
package com.mivaro.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Registers handlers on the given StubServer that answer the app's member-login calls from
 * in-memory maps. A code stored by sendCode is removed by checkCode once it matches, and a matched
 * code yields a random token mapped to the phone; later steps look that token up or remove it to
 * create, sign in or bind a Member through the Accounts interface. Routes added through on() get
 * the query and form-body parameters merged into one map, with the body winning on a repeated key,
 * and answer JSON, with status 500 and the exception text when a route throws. Public methods such
 * as lastCode, lastCaptchaCode, requireCaptcha and issueThirdTicket let tests read or steer that
 * state.
 */
public class MemberLoginRoutes {

    /** One member account as these routes see it. */
    public static class Member {
        public final String custNum;
        public final String phone;
        public volatile String password;
        public volatile String nickName;
        public volatile String realName;
        public volatile String idNo;
        public volatile String email;
        public final String registerTime;
        /** the number was given to someone else by the carrier: a new registration may take it over */
        public volatile boolean recycled;

        Member(String custNum, String phone, String password) {
            this.custNum = custNum;
            this.phone = phone;
            this.password = password;
            this.nickName = "";
            this.registerTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
    }

    /** Where accounts live and how a login is made: StubServer hands in the shared StubAccounts. */
    public interface Accounts {
        Member byPhone(String phone);

        Member create(String phone, String password);

        /** mark the exchange's client as logged in as this member (cookies) */
        void signIn(HttpExchange ex, Member member);

        /** the member the exchange's cookies belong to, or null */
        Member current(HttpExchange ex);
    }

    interface Route {
        String answer(HttpExchange ex, Map<String, String> p) throws Exception;
    }

    private static final String PHONE = "^1\\d{10}$";
    private static final int MAX_SENDS = 10;

    private final Accounts accounts;
    private final SecureRandom random = new SecureRandom();
    private final KeyPair smsPwdKeys;
    /** the passport stand-in's key (accounts.json), the private half of the key the app registers with */
    private final PrivateKey passportKey;
    /** phone (or quick-login session) -> code sent */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Integer> sends = new ConcurrentHashMap<>();
    /** one-shot tokens -> phone */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** external account (system:id) -> phone */
    private final Map<String, String> bindings = new ConcurrentHashMap<>();
    /** scan-login uuid -> state: authorized:<custNum> / cancelled */
    private final Map<String, String> qrLogins = new ConcurrentHashMap<>();
    /** other apps' trust tickets -> phone */
    private final Map<String, String> thirdTickets = new ConcurrentHashMap<>();
    /** quick-login token -> the client session (cookie) it was handed to, which holds the panel's code */
    private final Map<String, String> quickSessions = new ConcurrentHashMap<>();
    /** the session of the quick login panel's last code */
    private volatile String lastQuickSession;
    /** picture check codes: image uuid -> the code drawn on its newest image */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private volatile String lastCaptchaUuid;
    /** risk control asks for a picture code (checkshow.do) before codes are sent or numbers bound */
    private volatile boolean captchaRequired;

    public MemberLoginRoutes(Accounts accounts) {
        this.accounts = accounts;
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            smsPwdKeys = gen.generateKeyPair();
            String pkcs8 = StubServer.loadData("accounts.json").getAsJsonObject().get("rsaPrivateKey").getAsString();
            passportKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pkcs8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands out a trust ticket another app would pass to the double-check login (for tests). */
    public String issueThirdTicket(String phone) {
        String ticket = "TT" + UUID.randomUUID().toString().replace("-", "");
        thirdTickets.put(ticket, phone);
        return ticket;
    }

    /** The last SMS / voice / e-mail code sent to this phone (or quick-login session, or e-mail). */
    public String lastCode(String key) {
        return codes.get(key);
    }

    /** The last code sent by the quick SMS login panel's steps (keyed by the client's session, the number being unreadable). */
    public String lastQuickLoginCode() {
        String session = lastQuickSession;
        return session == null ? null : codes.get(session);
    }

    /** Turns the risk control's picture-code demand on or off (checkshow.do, sendandchecknew.do, checkAndBindThenLogin.do). */
    public void requireCaptcha(boolean required) {
        captchaRequired = required;
    }

    /** The code drawn on the last picture served. */
    public String lastCaptchaCode() {
        String uuid = lastCaptchaUuid;
        return uuid == null ? null : captchas.get(uuid);
    }

    public void reset() {
        captchaRequired = false;
        captchas.clear();
        lastCaptchaUuid = null;
    }

    /** Scan-login state of this uuid: authorized:<custNum>, cancelled, or null. */
    public String qrLoginState(String uuid) {
        return qrLogins.get(uuid);
    }

    /** Marks an existing account's number as recycled by the carrier. */
    public void markRecycled(String phone) {
        Member m = accounts.byPhone(phone);
        if (m != null) {
            m.recycled = true;
        }
    }

    public void register(StubServer server) {
        // passport
        on(server, "/passport/ids/alipayAuthSign", this::alipayAuthSign);
        on(server, "/passport/ids/qrLoginMobileAuthorize", this::qrLoginMobileAuthorize);
        on(server, "/passport/ids/thirdTicketUser", this::thirdTicketUser);
        on(server, "/passport/ids/iarVerifyCodeTicket", (ex, p) -> json("result", "true", "ticket", newToken()));
        // SMS login
        on(server, "/reg/smsLogin/sendSms.do", (ex, p) -> smsLoginSend(p, "sms"));
        on(server, "/reg/smsLogin/sendVoice.do", (ex, p) -> smsLoginSend(p, "voice"));
        on(server, "/reg/smsLogin/checkCodeAndAccount.do", this::checkCodeAndAccount);
        on(server, "/reg/smsLogin/checkTokenRegAndLogin.do", this::checkTokenRegAndLogin);
        on(server, "/reg/smsLogin/createAndSetPwd.do", this::createAndSetPwd);
        // registration
        on(server, "/reg/app/checkshow.do", (ex, p) -> ret(captchaRequired ? "SHOWCODE" : "COMPLETE", ""));
        on(server, "/reg/app/sendandchecknew.do", this::sendAndCheck);
        on(server, "/reg/app/valcodeAndCheckUnique.do", this::valcodeAndCheckUnique);
        on(server, "/reg/app/registernew.do", this::registerNew);
        on(server, "/reg/app/appRegSendCoupon.do", (ex, p) -> "{\"ret\":{\"code\":\"COMPLETE\"}}");
        // union binding
        on(server, "/reg/app/valcodenew.do", this::valcodeNew);
        on(server, "/reg/app/checkAndBindThenLogin.do", this::checkAndBindThenLogin);
        on(server, "/reg/app/syncLogin.do", this::syncLogin);
        // quick SMS login panel
        on(server, "/reg/common/sms/login/needVerifyCode.do", (ex, p) -> quickToken(ex));
        on(server, "/reg/common/sms/login/sendSms.do", (ex, p) -> quickSend(p, "sms"));
        on(server, "/reg/common/sms/login/sendVoice.do", (ex, p) -> quickSend(p, "voice"));
        on(server, "/reg/common/sms/login/register.do", this::quickRegister);
        on(server, "/reg/common/sms/login/syncLogin.do", this::quickSyncLogin);
        // re-binding a recycled number
        on(server, "/reg/app/queryRegisteCustInfo.do", (ex, p) -> queryRegisteCustInfo(ex, p, server));
        on(server, "/reg/app/bindRegisterValidate.do", this::bindRegisterValidate);
        on(server, "/reg/app/valcode.do", this::valcode);
        on(server, "/reg/app/sendAndCheckEmailCode.do", this::sendEmailCode);
        on(server, "/ipservice/app/", this::cityMap);
        // picture check code
        server.on("/vcs/vcs/imageCode.htm", this::captchaImage);
        // page content
        on(server, "/lib/app/home/newpassport.json", (ex, p) -> NEWPASSPORT);
        on(server, "/lib/api/app/scanindex.json", (ex, p) -> SCANINDEX);
        on(server, "/lib/app/home/registerpromotion.json", (ex, p) -> REGISTER_PROMOTION);
        on(server, "/lib/app/home/loginCustomer.json", (ex, p) -> "{\"code\":\"1\",\"data\":{\"url\":\"" + server.baseUrl() + "lib/app/customer.html\"}}");
        on(server, "/newmem/newmem-web/gateway/newred/packet/drawAuto.do", this::drawFreshmenGift);
        // the register success page's gift link (c.m host)
        server.on("/c.m/newPacket.html", request -> giftPage(server.accounts().current(request)));
    }

    // ---------------------------------------------------------------- passport

    private String alipayAuthSign(HttpExchange ex, Map<String, String> p) {
        String targetId = "T" + System.currentTimeMillis();
        return "{\"success\":true,\"data\":{\"sign\":\"sign=" + newToken() + "\",\"target_id\":\"" + targetId + "\"}}";
    }

    private String qrLoginMobileAuthorize(HttpExchange ex, Map<String, String> p) {
        String uuid = p.get("uuid");
        if (isEmpty(uuid)) {
            return json("res_code", "4");
        }
        Member m = accounts.current(ex);
        if (m == null) {
            return json("res_code", "1");
        }
        String state = qrLogins.get(uuid);
        if ("1".equals(p.get("isCancel"))) {
            qrLogins.put(uuid, "cancelled");
            log("scan login " + uuid + " cancelled by " + m.custNum);
            return json("res_code", "0");
        }
        if (state != null) {
            return json("res_code", state.startsWith("authorized") ? "2" : "3");
        }
        qrLogins.put(uuid, "authorized:" + m.custNum);
        log("scan login " + uuid + " approved by " + m.custNum);
        return json("res_code", "0");
    }

    private String thirdTicketUser(HttpExchange ex, Map<String, String> p) {
        String phone = thirdTickets.get(nz(p.get("ticket")));
        if (phone == null) {
            return json("code", "0002");
        }
        Member owner = accounts.byPhone(phone);
        if (owner == null) {
            return "{\"code\":\"0005\",\"bindTicket\":\"" + p.get("ticket") + "\"}";
        }
        Member current = accounts.current(ex);
        boolean own = current != null && current.custNum.equals(owner.custNum);
        return "{\"code\":\"0000\",\"isOwn\":\"" + own + "\",\"loginTicket\":\"" + p.get("ticket") + "\"}";
    }

    /** external system id the binding calls send for each union-login provider */
    private static final Map<String, String> EXT_SYSTEMS = new HashMap<>();

    static {
        EXT_SYSTEMS.put("AppWeixinProvider", "139000001020");
        EXT_SYSTEMS.put("AppQQProvider", "139000001030");
        EXT_SYSTEMS.put("EppProvider", "EppProvider");
        EXT_SYSTEMS.put("AppAlipayProvider", "139000002430");
    }

    /**
     * The forms of passport ids/login that PassportRoutes leaves to these routes: third-party
     * (oauth_provider of WeChat, QQ, wallet or Alipay + code; the shopping app's own
     * SuningPassportProvider code is PassportRoutes'), another app's trust ticket (trustTicket, or ticket + sysCode) and a
     * one-shot accessToken from the SMS / binding steps. Null for any other form.
     */
    public StubServer.Response passportLogin(StubServer.Request request) {
        String provider = request.param("oauth_provider");
        if (EXT_SYSTEMS.containsKey(provider) && request.param("code") != null) {
            return unionLogin(provider, request.param("code"));
        }
        String ticket = request.param("trustTicket") != null ? request.param("trustTicket") : request.param("ticket");
        if (ticket != null) {
            String phone = thirdTickets.get(ticket);
            Member m = phone == null ? null : accounts.byPhone(phone);
            if (m == null) {
                return StubServer.Response.json("{\"success\":false,\"res_code\":\"-1\",\"errorCode\":\"trustLoginUserNotBinding\",\"snapshotId\":\"" + newToken() + "\"}");
            }
            return signedIn(m);
        }
        String accessToken = request.param("accessToken");
        if (accessToken != null) {
            String phone = tokens.remove(accessToken);
            Member m = phone == null ? null : accounts.byPhone(phone);
            if (m == null) {
                return StubServer.Response.json("{\"success\":false,\"res_code\":\"-1\",\"errorCode\":\"accessTokenInvalid\"}");
            }
            return signedIn(m);
        }
        return null;
    }

    private StubServer.Response unionLogin(String provider, String code) {
        String phone = bindings.get(EXT_SYSTEMS.get(provider) + ":" + code);
        Member m = phone == null ? null : accounts.byPhone(phone);
        if (m != null) {
            log(provider + " login of " + m.custNum);
            return signedIn(m);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("success", "false");
        o.put("isBinding", "true");
        o.put("unionId", code);
        o.put("nickname", provider.replace("App", "").replace("Provider", "") + "用户");
        o.put("providerType", provider);
        o.put("gender", "");
        o.put("figureurl", "");
        return StubServer.Response.json(obj(o));
    }

    private StubServer.Response signedIn(Member m) {
        StubServer.Response r = StubServer.Response.json("{\"success\":true,\"res_code\":\"1\"}");
        for (String cookie : ((StubAccounts) accounts).openSession(m)) {
            r.header("Set-Cookie", cookie);
        }
        return r;
    }

    // ---------------------------------------------------------------- SMS login

    private String smsLoginSend(Map<String, String> p, String how) {
        String phone = nz(p.get("phoneNumber"));
        if (!phone.matches(PHONE)) {
            return json("code", "SLR_ERR_0003", "msg", "请输入正确的手机号");
        }
        int n = sends.merge(phone, 1, Integer::sum);
        if (n > MAX_SENDS) {
            return json("code", "SLR_ERR_0012", "msg", "今日获取验证码次数过多");
        }
        sendCode(phone, how);
        return "{\"code\":\"SLR_SUC_0001\",\"sortNum\":" + n + "}";
    }

    private String checkCodeAndAccount(HttpExchange ex, Map<String, String> p) {
        String phone = nz(p.get("phoneNumber"));
        if (!checkCode(phone, p.get("smsCode"))) {
            return json("code", "SLR_ERR_0004", "msg", "短信验证码错误或已失效");
        }
        String token = newToken();
        tokens.put(token, phone);
        if (accounts.byPhone(phone) != null) {
            return "{\"code\":\"SLR_ERR_0005\",\"data\":{\"accessToken\":\"" + token + "\"}}";
        }
        String publicKey = Base64.getEncoder().encodeToString(smsPwdKeys.getPublic().getEncoded());
        return "{\"code\":\"SLR_ERR_0006\",\"data\":{\"accessToken\":\"" + token + "\",\"publicKey\":\"" + publicKey + "\"}}";
    }

    private String checkTokenRegAndLogin(HttpExchange ex, Map<String, String> p) {
        String phone = tokens.remove(nz(p.get("accessToken")));
        if (phone == null || !phone.equals(p.get("phoneNumber"))) {
            return json("code", "SLR_ERR_0007", "msg", "登录凭证已失效，请重新获取验证码");
        }
        Member m = accounts.byPhone(phone);
        if (m == null) {
            m = accounts.create(phone, null);
            log("registered " + m.custNum + " for " + phone + " by SMS login");
        }
        accounts.signIn(ex, m);
        return "{\"success\":true}";
    }

    private String createAndSetPwd(HttpExchange ex, Map<String, String> p) throws Exception {
        String phone = tokens.remove(URLDecoder.decode(nz(p.get("acessToken")), "UTF-8"));
        if (phone == null) {
            return "{\"result\":false,\"msg\":\"token invalid\"}";
        }
        String password = decrypt(nz(p.get("password")));
        Member m = accounts.byPhone(phone);
        if (m == null) {
            m = accounts.create(phone, password);
            log("registered " + m.custNum + " for " + phone + " with a password");
        } else {
            m.password = password;
        }
        String next = newToken();
        tokens.put(next, phone);
        return "{\"result\":true,\"acessToken\":\"" + next + "\"}";
    }

    // ---------------------------------------------------------------- registration

    private String sendAndCheck(HttpExchange ex, Map<String, String> p) {
        String phone = nz(p.get("mobileNum"));
        if (!phone.matches(PHONE)) {
            return ret("E4700A26", "手机号码有误");
        }
        if (!captchaPassed(p)) {
            return ret("srsapp1018", "图形验证码错误");
        }
        int n = sends.merge(phone, 1, Integer::sum);
        if (n > MAX_SENDS) {
            return ret("1103", "验证码发送次数过多");
        }
        // the app asks for a voice code by its scene (REG_NORMAL_VOICE, REG_QQ_VOICE, ...)
        boolean voice = nz(p.get("scene")).endsWith("_VOICE");
        sendCode(phone, voice ? "voice" : "sms");
        return ret(voice ? "VOICECOMPLETE" : "COMPLETE", "");
    }

    private String valcodeAndCheckUnique(HttpExchange ex, Map<String, String> p) {
        String phone = nz(p.get("mobileNum"));
        if (!checkCode(phone, p.get("code"))) {
            return ret("1101", "验证码错误");
        }
        String token = newToken();
        tokens.put(token, phone);
        Member m = accounts.byPhone(phone);
        String code = m == null ? "COMPLETE" : m.recycled ? "cmf_cangrap" : "cmf_online";
        return "{\"ret\":{\"code\":\"" + code + "\",\"msg\":\"\"},\"data\":{\"token\":\"" + token + "\"}}";
    }

    private String registerNew(HttpExchange ex, Map<String, String> p) {
        String phone = nz(p.get("aliasName"));
        String tokenPhone = tokens.get(nz(p.get("token")));
        if (!phone.equals(tokenPhone)) {
            return refusal("E4700000", "请重新获取并输入验证码后重试", "");
        }
        Member old = accounts.byPhone(phone);
        if (old != null && !old.recycled) {
            return refusal("E4700A05", "该手机号已注册", p.get("token"));
        }
        tokens.remove(p.get("token"));
        Member m = accounts.create(phone, decrypt(nz(p.get("password"))));
        log("registered " + m.custNum + " for " + phone);
        return "{\"ret\":{\"code\":\"COMPLETE\"},\"data\":{\"custNum\":\"" + m.custNum
                + "\",\"couponTicket\":\"CT" + m.custNum + "\",\"eppUrl\":\"\",\"eppNewUrl\":\"\",\"eppToken\":\"\"}}";
    }

    // ---------------------------------------------------------------- union binding

    private Member bindExternal(Map<String, String> p, String phone) {
        Member m = accounts.byPhone(phone);
        if (m == null) {
            m = accounts.create(phone, null);
            log("registered " + m.custNum + " for " + phone + " while binding " + p.get("extSystemId"));
        }
        bindings.put(nz(p.get("extSystemId")) + ":" + nz(p.get("extBusRef")), phone);
        if (!isEmpty(p.get("extAliasName")) && isEmpty(m.nickName)) {
            m.nickName = p.get("extAliasName");
        }
        return m;
    }

    private String valcodeNew(HttpExchange ex, Map<String, String> p) {
        String phone = nz(p.get("mobileNum"));
        if (!checkCode(phone, p.get("code"))) {
            return ret("1101", "验证码错误");
        }
        boolean existed = accounts.byPhone(phone) != null;
        Member m = bindExternal(p, phone);
        String token = newToken();
        tokens.put(token, phone);
        return "{\"ret\":{\"code\":\"" + (existed ? "COMPLETE_ONLINE" : "COMPLETE_SRS") + "\"},\"data\":{\"accessToken\":\""
                + token + "\",\"custNum\":\"" + m.custNum + "\"}}";
    }

    private String checkAndBindThenLogin(HttpExchange ex, Map<String, String> p) {
        String phone = nz(p.get("mobileNum"));
        if (!captchaPassed(p)) {
            return json("code", "srsapp1018", "msg", "图形验证码错误");
        }
        if (!checkCode(phone, p.get("code"))) {
            return json("code", "1101", "msg", "验证码错误");
        }
        accounts.signIn(ex, bindExternal(p, phone));
        return "{\"success\":true}";
    }

    private String syncLogin(HttpExchange ex, Map<String, String> p) {
        String phone = tokens.remove(nz(p.get("accessToken")));
        Member m = phone == null ? null : accounts.byPhone(phone);
        if (m == null) {
            return "{\"success\":false,\"errorCode\":\"accessTokenInvalid\"}";
        }
        accounts.signIn(ex, m);
        return "{\"success\":true}";
    }

    /** the phone an external account was bound to, for the passport's union login form */
    public String boundPhone(String extSystemId, String extBusRef) {
        return bindings.get(extSystemId + ":" + extBusRef);
    }

    // ---------------------------------------------------------------- quick SMS login panel

    private static String quick(String code, String token, int lessTimes, String msg) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\",\"data\":{\"isEnableSiller\":false,\"token\":\""
                + token + "\",\"lessTimes\":" + lessTimes + "}}";
    }

    /**
     * The panel sends the number only RSA-encrypted with a key this stand-in has no private half
     * of, and asks a new token after every check of the number and every refused code; so the code
     * it was sent is held by the client's session (cookie), which each token it is handed names.
     */
    private String quickToken(HttpExchange ex) {
        String session = StubServer.cookies(ex).get("JSESSIONID");
        if (session == null) {
            session = newToken();
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
        }
        String token = newToken();
        quickSessions.put(token, session);
        return quick("SL0000", token, 0, "");
    }

    private String quickSend(Map<String, String> p, String how) {
        String token = nz(p.get("token"));
        String session = quickSessions.get(token);
        if (session == null) {
            return quick("SL1001", "", 0, "请求已失效");
        }
        int n = sends.merge(session, 1, Integer::sum);
        if (n > MAX_SENDS) {
            return quick("SL3001", token, 0, "获取验证码次数过多");
        }
        sendCode(session, how);
        lastQuickSession = session;
        return quick("SL0000", token, MAX_SENDS - n, "");
    }

    private String quickRegister(HttpExchange ex, Map<String, String> p) {
        String token = nz(p.get("token"));
        if (!checkCode(nz(quickSessions.get(token)), p.get("smsCode"))) {
            return quick("SL3005", token, 0, "短信验证码错误");
        }
        String next = newToken();
        tokens.put(next, "quick:" + token);
        return quick("SL0000", next, 0, "");
    }

    private String quickSyncLogin(HttpExchange ex, Map<String, String> p) {
        String who = tokens.remove(nz(p.get("token")));
        if (who == null) {
            return "{\"success\":false,\"code\":\"SL4001\",\"msg\":\"登录凭证已失效\"}";
        }
        // an account per quick-login session: the stand-in never learns the number itself
        String key = "q" + Integer.toHexString(who.hashCode());
        Member m = accounts.byPhone(key);
        if (m == null) {
            m = accounts.create(key, null);
        }
        accounts.signIn(ex, m);
        return "{\"success\":true,\"code\":\"SL0000\",\"data\":{\"token\":\"" + newToken() + "\"}}";
    }

    // ---------------------------------------------------------------- re-binding

    private String queryRegisteCustInfo(HttpExchange ex, Map<String, String> p, StubServer server) {
        String phone = nz(p.get("aliasName"));
        if (!phone.equals(tokens.get(nz(p.get("token"))))) {
            return ret("srsapp1037", "token错误");
        }
        Member m = accounts.byPhone(phone);
        if (m == null) {
            return ret("srsapp1001", "手机号未注册");
        }
        String token = newToken();
        tokens.put(token, phone);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", token);
        // the holder's head picture, under the CMS image address the page builds (ImageRoutes draws one where
        // the holder uploaded none, as for a member's head picture)
        String picture = MemberAccountRoutes.headPictureName(m.custNum);
        byte[] head = server.routes(MemberAccountRoutes.class).profile(m.custNum).headPicture;
        if (head != null) {
            server.routes(ImageRoutes.class).put(ImageRoutes.PREFIX + "uimg/cms/img/" + picture, "image/jpeg", head);
        }
        d.put("picture", picture);
        d.put("nickName", m.nickName);
        d.put("userName", mask(phone));
        d.put("registerTime", m.registerTime);
        d.put("name", isEmpty(m.realName) ? "" : m.realName.charAt(0) + "**");
        d.put("provinceCode", "100");
        d.put("cityCode", "025");
        d.put("townCode", "01");
        return "{\"ret\":{\"code\":\"COMPLETE\"},\"data\":" + obj(d) + "}";
    }

    /**
     * The new holder of a recycled number gives his name and ID number. The old account's own
     * holder is sent to log in (toPage 1); anyone else may register the number anew (toPage 2),
     * which frees it from the old account.
     */
    private String bindRegisterValidate(HttpExchange ex, Map<String, String> p) {
        String phone = nz(p.get("aliasName"));
        if (!phone.equals(tokens.get(nz(p.get("token"))))) {
            return ret("srsapp1037", "token错误");
        }
        Member m = accounts.byPhone(phone);
        if (m == null) {
            return "{\"ret\":{\"code\":\"srsapp1001\",\"msg\":\"手机号未注册\"},\"data\":{}}";
        }
        tokens.remove(p.get("token"));
        String token = newToken();
        tokens.put(token, phone);
        boolean sameHolder = !isEmpty(m.realName) && m.realName.equals(p.get("userName"))
                && (isEmpty(m.idNo) || m.idNo.equalsIgnoreCase(nz(p.get("idNo"))));
        if (!sameHolder) {
            m.recycled = true;
        }
        return "{\"ret\":{\"code\":\"COMPLETE\"},\"data\":{\"token\":\"" + token + "\",\"toPage\":\"" + (sameHolder ? "1" : "2") + "\"}}";
    }

    private String valcode(HttpExchange ex, Map<String, String> p) {
        String phone = nz(p.get("mobileNum"));
        if (!checkCode(phone, p.get("code"))) {
            return ret("1101", "验证码错误");
        }
        String token = newToken();
        tokens.put(token, phone);
        return "{\"ret\":{\"code\":\"COMPLETE\"},\"data\":{\"token\":\"" + token + "\"}}";
    }

    private String sendEmailCode(HttpExchange ex, Map<String, String> p) {
        String email = nz(p.get("email"));
        if (!email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
            return ret("E001_emailError", "邮箱格式不正确");
        }
        sendCode(email, "mail");
        return ret("COMPLETE", "");
    }

    private static final Map<String, String> REGIONS = new HashMap<>();

    static {
        REGIONS.put("p100", "江苏省");
        REGIONS.put("c025", "南京市");
        REGIONS.put("d01", "玄武区");
        REGIONS.put("p010", "北京市");
        REGIONS.put("c010", "北京市");
        REGIONS.put("d02", "朝阳区");
    }

    /** cityMapById-<province>-<city>-<district>.html: the names of the three codes */
    private String cityMap(HttpExchange ex, Map<String, String> p) {
        String path = ex.getRequestURI().getPath();
        int i = path.indexOf("cityMapById-");
        String[] codes = i < 0 ? new String[0] : path.substring(i + "cityMapById-".length()).replace(".html", "").split("-");
        String pc = codes.length > 0 ? codes[0] : "";
        String cc = codes.length > 1 ? codes[1] : "";
        String dc = codes.length > 2 ? codes[2] : "";
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("pMdmId", pc);
        o.put("pName", nz(REGIONS.get("p" + pc)));
        o.put("cMdmId", cc);
        o.put("cCommerceId", cc);
        o.put("cName", nz(REGIONS.get("c" + cc)));
        o.put("cLesId", cc);
        o.put("dCommerceId", dc);
        o.put("dName", nz(REGIONS.get("d" + dc)));
        o.put("dLesId", dc);
        return obj(o);
    }

    private final Map<String, Boolean> giftsDrawn = new ConcurrentHashMap<>();

    private String drawFreshmenGift(HttpExchange ex, Map<String, String> p) {
        String custNo = nz(p.get("custNo"));
        if (custNo.isEmpty()) {
            return json("code", "0", "msg", "custNo empty");
        }
        boolean first = giftsDrawn.putIfAbsent(custNo, Boolean.TRUE) == null;
        return "{\"code\":\"1\",\"data\":" + first + "}";
    }

    /** The signed-in member's new-member gift: drawn on registration (drawAuto.do), the coupon of the registration. */
    private StubServer.Response giftPage(Member m) {
        if (m == null) {
            return PassportRoutes.html("新人礼包", "<p>请先登录后查看新人礼包。</p>");
        }
        String body = giftsDrawn.containsKey(m.custNum)
                ? "<p>新人礼包已放入您的账户 " + mask(m.phone) + "：10元易付宝券（券号 CT" + m.custNum + "），绑卡后即可使用。</p>"
                : "<p>账户 " + mask(m.phone) + " 暂无可领取的新人礼包。</p>";
        return PassportRoutes.html("新人礼包", body);
    }

    // ---------------------------------------------------------------- picture check code

    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** vcs/imageCode.htm?uuid=: a new random code for the uuid, drawn on a small PNG. */
    private StubServer.Response captchaImage(StubServer.Request request) throws IOException {
        String uuid = nz(request.param("uuid"));
        StubServer.Response r = new StubServer.Response();
        r.contentType = "image/png";
        r.header("Cache-Control", "no-store");
        if (uuid.isEmpty()) {
            r.status = 400;
            return r;
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        }
        captchas.put(uuid, code.toString());
        lastCaptchaUuid = uuid;
        log("picture code for " + uuid + ": " + code);
        BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            g.drawString(String.valueOf(code.charAt(i)), 10 + i * 16, 18 + random.nextInt(8));
        }
        g.dispose();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ImageIO.write(img, "png", buf);
        r.body = buf.toByteArray();
        return r;
    }

    /**
     * A picture code sent with its uuid must match the uuid's newest image (any case); while risk
     * control asks for one it must be sent. A wrong code spends the image.
     */
    private boolean captchaPassed(Map<String, String> p) {
        String uuid = nz(p.get("uuid"));
        if ("siller".equals(uuid)) {
            // the slider's own stand-in checks the drag; its result comes in imgCode
            return !isEmpty(p.get("imgCode")) || !captchaRequired;
        }
        if (uuid.isEmpty()) {
            return !captchaRequired;
        }
        String expected = captchas.get(uuid);
        if (expected != null && expected.equalsIgnoreCase(nz(p.get("imgCode")))) {
            return true;
        }
        captchas.remove(uuid);
        log("picture code " + p.get("imgCode") + " refused for " + uuid);
        return false;
    }

    // ---------------------------------------------------------------- codes, tokens

    private void sendCode(String to, String how) {
        String code = String.format("%04d", random.nextInt(10000)); // the app's code boxes (VertifyCodeView) hold 4 digits
        codes.put(to, code);
        log(how + " code for " + to + ": " + code);
    }

    private boolean checkCode(String key, String code) {
        String expected = codes.get(key);
        if (expected != null && expected.equals(code)) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Passwords come RSA-encrypted with the key handed out by checkCodeAndAccount or with the
     * passport's key (Jni passwordKey); anything else is kept as sent.
     */
    private String decrypt(String value) {
        for (PrivateKey key : new PrivateKey[]{smsPwdKeys.getPrivate(), passportKey}) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, key);
                return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                // not this key
            }
        }
        return value;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void on(StubServer server, String path, Route route) {
        server.route(path, ex -> {
            byte[] out;
            int status = 200;
            try {
                out = route.answer(ex, params(ex)).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 500;
                out = ("{\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        parseForm(new String(buf.toByteArray(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            p.put(k, v);
        }
    }

    private static void log(String s) {
        System.out.println("[member-login] " + s);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    static String mask(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static String esc(String s) {
        return nz(s).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String json(String... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return obj(m);
    }

    private static String obj(Map<String, Object> m) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append('"').append(esc(e.getKey())).append("\":\"").append(esc(String.valueOf(e.getValue()))).append('"');
        }
        return sb.append('}').toString();
    }

    private static String ret(String code, String msg) {
        return "{\"ret\":{\"code\":\"" + esc(code) + "\",\"msg\":\"" + esc(msg) + "\"}}";
    }

    /** A refused registernew.do: data.token is the token for another try (the app reads it whenever it sent one). */
    private static String refusal(String code, String msg, String token) {
        return "{\"ret\":{\"code\":\"" + esc(code) + "\",\"msg\":\"" + esc(msg) + "\"},\"data\":{\"token\":\"" + esc(token) + "\"}}";
    }

    // ---------------------------------------------------------------- page content (CMS floors)

    private static final String NEWPASSPORT = "{\"code\":\"1\",\"data\":["
            + "{\"modelFullCode\":\"passportlogo\",\"tag\":[{\"elementName\":\"logo\",\"picUrl\":\"/uimg/logo.png\",\"linkUrl\":\"\"}]},"
            + "{\"modelFullCode\":\"srs1\",\"tag\":[{\"elementName\":\"注册即送新人红包\",\"picUrl\":\"\",\"linkUrl\":\"\"}]},"
            + "{\"modelFullCode\":\"srs_back\",\"tag\":[{\"elementName\":\"确定放弃注册吗？\",\"picUrl\":\"\",\"linkUrl\":\"\"}]},"
            + "{\"modelFullCode\":\"sus_newgift\",\"tag\":[{\"elementName\":\"新人礼包\",\"picUrl\":\"\",\"linkUrl\":\"\"}]},"
            + "{\"modelFullCode\":\"sus_newbutton\",\"tag\":[{\"elementName\":\"去逛逛\",\"picUrl\":\"\",\"linkUrl\":\"\"}]},"
            + "{\"modelFullCode\":\"sus_ad\",\"tag\":[{\"elementName\":\"\",\"picUrl\":\"\",\"linkUrl\":\"\"}]},"
            + "{\"modelFullCode\":\"sus_yfbqian\",\"tag\":[{\"elementName\":\"10\",\"picUrl\":\"\",\"linkUrl\":\"\"}]}]}";

    private static final String SCANINDEX = "{\"code\":\"1\",\"data\":{"
            + "\"scanindex\":{\"tag\":[{\"elementName\":\"扫码登录\",\"elementDesc\":\"确认后电脑端将登录您的帐号\",\"picUrl\":\"\",\"linkUrl\":\"\"}]},"
            + "\"button\":{\"tag\":[{\"elementName\":\"确认登录\",\"elementDesc\":\"\",\"picUrl\":\"\",\"linkUrl\":\"\"}]}}}";

    private static final String REGISTER_PROMOTION = "{\"code\":\"1\",\"data\":{"
            + "\"registerLink\":{\"tag\":[{\"elementName\":\"暂不领取，去首页\",\"linkUrl\":\"\",\"picUrl\":\"\"}]},"
            + "\"registerButton\":{\"tag\":[{\"elementName\":\"领取新人红包\",\"linkUrl\":\"\",\"picUrl\":\"\"}]},"
            + "\"freshLeftButton\":{\"tag\":[{\"elementName\":\"去逛逛\",\"linkUrl\":\"\",\"picUrl\":\"\"}]},"
            + "\"freshRightButton\":{\"tag\":[{\"elementName\":\"查看红包\",\"linkUrl\":\"\",\"picUrl\":\"\"}]}}}";
}
