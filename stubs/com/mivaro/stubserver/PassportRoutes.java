// Stand-in for the passport sign-in host (PASSPORT_SUNING_COM ids/login, ids/needVerifyCode,
// ids/trustLogin) and the AQ host (asc/auth landing page, the forgot-password web pages): accounts from data/accounts.json (StubAccounts), others refused. A
// signed-in client gets the session cookies TGC, ids_r_me, authId (and custno) that the app reads.
package com.mivaro.stubserver;

import com.google.gson.JsonObject;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public class PassportRoutes {

    /** Wrong passwords allowed before an account is locked. */
    public static final int MAX_FAILURES = 5;
    /** From this many wrong passwords on, the sign-in asks for a picture code. */
    public static final int VERIFY_CODE_AFTER = 3;

    private StubAccounts mAccounts;
    private StubServer mServer;
    private PrivateKey mPasswordKey;
    private final Map<String, Integer> mFailures = new ConcurrentHashMap<>();
    /** one-shot authorisation codes (handed out to a signed-in client) -> custNum */
    private final Map<String, String> mAuthCodes = new ConcurrentHashMap<>();

    public void register(StubServer server) {
        mAccounts = server.accounts();
        mServer = server;
        JsonObject data = StubServer.loadData("accounts.json").getAsJsonObject();
        mPasswordKey = readKey(data.get("rsaPrivateKey").getAsString());

        server.on("/passport/ids/login", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) throws Exception {
                return login(request);
            }
        });
        server.on("/passport/ids/needVerifyCode", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return needVerifyCode(request);
            }
        });
        server.on("/passport/ids/trustLogin", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return trustLogin(request);
            }
        });
        server.on("/aq/asc/wap/forgetpsw/show_1.do", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return forgetPasswordPage("");
            }
        });
        server.on("/aq/asc/wap/forgetpsw/reset.do", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return resetPassword(request);
            }
        });
        server.on("/aq/asc/wap/forgetpsw/successview_1.do", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return html("密码已重置", "<p>密码已重置，请用新密码登录。</p>");
            }
        });
        server.on("/aq/asc/auth", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                MemberLoginRoutes.Member m = mAccounts.current(request);
                return StubServer.Response.json("{\"success\":" + (m != null) + "}");
            }
        });
    }

    /** An authorisation code as the shopping app gets it for its signed-in member (for tests). */
    public String issueAuthCode(String phone) {
        String code = UUID.randomUUID().toString().replace("-", "");
        mAuthCodes.put(code, mAccounts.byLoginName(phone).custNum);
        return code;
    }

    /** Forgets wrong-password counts and unused codes (between tests). */
    public void reset() {
        mFailures.clear();
        mAuthCodes.clear();
    }

    private StubServer.Response login(StubServer.Request request) throws Exception {
        // third-party, trust-ticket and access-token forms belong to the member login stand-in
        MemberLoginRoutes member = mServer.routes(MemberLoginRoutes.class);
        StubServer.Response memberForm = member == null ? null : member.passportLogin(request);
        if (memberForm != null) {
            return memberForm;
        }
        String username = request.param("username");
        String code = request.param("code");
        if (username != null) {
            return passwordLogin(request, username);
        }
        if (code != null) {
            return codeLogin(code);
        }
        return sessionLogin(request);
    }

    /** Account and password (plain, or password2 encrypted with the stand-in's RSA key). */
    private StubServer.Response passwordLogin(StubServer.Request request, String username) throws Exception {
        MemberLoginRoutes.Member m = mAccounts.byLoginName(username);
        if (m == null) {
            return fail("badPassword.msg1", 0);
        }
        int failures = failures(m);
        if (failures >= MAX_FAILURES) {
            return fail("suspended", 0);
        }
        String password = request.param("password");
        String password2 = request.param("password2");
        if (password2 != null && !password2.isEmpty()) {
            password = decryptPassword(password2);
        }
        if (password == null || !password.equals(m.password)) {
            mFailures.put(m.custNum, failures + 1);
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("errorCode", "badPassword.msg1");
            o.addProperty("remainTimes", MAX_FAILURES - failures - 1);
            o.addProperty("needVerifyCode", failures + 1 >= VERIFY_CODE_AFTER);
            o.addProperty("res_code", "-1");
            return StubServer.Response.json(o.toString());
        }
        mFailures.remove(m.custNum);
        return success(m, null);
    }

    /** A code handed out earlier to a signed-in client (sign-in through another app). */
    private StubServer.Response codeLogin(String code) {
        String custNum = mAuthCodes.remove(code);
        MemberLoginRoutes.Member m = mAccounts.byCustNum(custNum);
        if (m == null) {
            return fail("badCode", 0);
        }
        return success(m, null);
    }

    /**
     * No account given: the client signs in again with its session cookies. Asking for an
     * authorisation code (service names oauth20/authorize) gives one; otherwise the client is sent
     * on to the service page (a redirect means success).
     */
    private StubServer.Response sessionLogin(StubServer.Request request) {
        MemberLoginRoutes.Member m = mAccounts.current(request);
        if (m == null) {
            return fail("needLogin", 0);
        }
        String service = request.param("service", "");
        if (service.contains("oauth20/authorize")) {
            String code = UUID.randomUUID().toString().replace("-", "");
            mAuthCodes.put(code, m.custNum);
            return success(m, code);
        }
        StubServer.Response r = StubServer.Response.redirect(service.startsWith("http://127.0.0.1") ? service : "/aq/asc/auth");
        for (String cookie : mAccounts.openSession(m)) {
            r.header("Set-Cookie", cookie);
        }
        return r;
    }

    private StubServer.Response success(MemberLoginRoutes.Member m, String authCode) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("res_code", "0");
        o.addProperty("roleType", FieldCipher.encrypt(m.custNum));
        if (authCode != null) {
            o.addProperty("code", authCode);
        }
        StubServer.Response r = StubServer.Response.json(o.toString());
        for (String cookie : mAccounts.openSession(m)) {
            r.header("Set-Cookie", cookie);
        }
        return r;
    }

    private StubServer.Response fail(String errorCode, int remainTimes) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("errorCode", errorCode);
        o.addProperty("remainTimes", remainTimes);
        o.addProperty("res_code", "-1");
        return StubServer.Response.json(o.toString());
    }

    /** A signed-in client (its Cookie header) is sent on to targetUrl with fresh session cookies. */
    private StubServer.Response trustLogin(StubServer.Request request) {
        MemberLoginRoutes.Member m = mAccounts.current(request);
        if (m == null) {
            return html("请先登录", "<p>登录已失效，请重新登录。</p>");
        }
        StubServer.Response r = StubServer.Response.redirect(request.param("targetUrl", "/aq/asc/auth"));
        for (String cookie : mAccounts.openSession(m)) {
            r.header("Set-Cookie", cookie);
        }
        return r;
    }

    private StubServer.Response forgetPasswordPage(String error) {
        return html("找回密码", "<p style='color:red'>" + error + "</p>"
                + "<form method='post' action='/aq/asc/wap/forgetpsw/reset.do'>"
                + "<p>手机号 <input name='phone'></p><p>真实姓名 <input name='realName'></p>"
                + "<p>新密码 <input name='password' type='password'></p>"
                + "<p><input type='submit' value='重置密码'></p></form>");
    }

    /** Phone, real name of the account and a new password of 6 or more characters reset the password. */
    private StubServer.Response resetPassword(StubServer.Request request) {
        MemberLoginRoutes.Member m = mAccounts.byPhone(request.param("phone"));
        String password = request.param("password", "");
        if (m == null || m.realName == null || !m.realName.equals(request.param("realName"))) {
            return forgetPasswordPage("手机号与姓名不符");
        }
        if (password.length() < 6) {
            return forgetPasswordPage("新密码至少6位");
        }
        m.password = password;
        mFailures.remove(m.custNum);
        return StubServer.Response.redirect("/aq/asc/wap/forgetpsw/successview_1.do");
    }

    static StubServer.Response html(String title, String body) {
        StubServer.Response r = StubServer.Response.json("<html><head><meta charset='utf-8'><title>" + title
                + "</title></head><body>" + body + "</body></html>");
        r.contentType = "text/html;charset=UTF-8";
        return r;
    }

    private StubServer.Response needVerifyCode(StubServer.Request request) {
        MemberLoginRoutes.Member m = mAccounts.byLoginName(request.param("username"));
        boolean need = m != null && failures(m) >= VERIFY_CODE_AFTER;
        return StubServer.Response.json("{\"needVerifyCode\":" + need + ",\"isUseSlideVerifycode\":false}");
    }

    private int failures(MemberLoginRoutes.Member m) {
        Integer n = mFailures.get(m.custNum);
        return n == null ? 0 : n;
    }

    private String decryptPassword(String password2) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, mPasswordKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(password2)), StubServer.UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private static PrivateKey readKey(String base64) {
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
