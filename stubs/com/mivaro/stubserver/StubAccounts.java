// Stand-in for the passport's account store: the accounts of data/accounts.json (and those the
// member registration stand-in creates), the sign-in sessions and the cookies that carry them
// (TGC, ids_r_me, authId). Shared by the passport, fwp-web and member login stand-ins.
package com.mivaro.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubAccounts implements MemberLoginRoutes.Accounts {

    public static final String[] SESSION_COOKIES = {"TGC", "ids_r_me", "authId"};

    private final Map<String, MemberLoginRoutes.Member> mByPhone = new ConcurrentHashMap<>();
    private final Map<String, MemberLoginRoutes.Member> mByCustNum = new ConcurrentHashMap<>();
    /** the data file's entry of each account (custNum -> JSON), for the other stand-ins */
    private final Map<String, JsonObject> mData = new ConcurrentHashMap<>();
    private final Map<String, MemberLoginRoutes.Member> mSessions = new ConcurrentHashMap<>();
    private long mNextCustNum = 7100000000L;

    public StubAccounts() {
        load();
    }

    /** Back to the data file's accounts, with no session open (between tests). */
    public synchronized void reset() {
        mByPhone.clear();
        mByCustNum.clear();
        mData.clear();
        mSessions.clear();
        load();
    }

    private void load() {
        for (JsonElement e : StubServer.loadData("accounts.json").getAsJsonObject().getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            MemberLoginRoutes.Member m = new MemberLoginRoutes.Member(o.get("custNum").getAsString(),
                    o.get("phone").getAsString(), o.get("password").getAsString());
            if (o.has("nickName")) {
                m.nickName = o.get("nickName").getAsString();
            }
            if (o.has("realName")) {
                m.realName = o.get("realName").getAsString();
            }
            m.recycled = o.has("recycled") && o.get("recycled").getAsBoolean(); // the carrier gave the number away
            mByPhone.put(m.phone, m);
            mByCustNum.put(m.custNum, m);
            mData.put(m.custNum, o);
        }
    }

    @Override
    public MemberLoginRoutes.Member byPhone(String phone) {
        return phone == null ? null : mByPhone.get(phone);
    }

    public MemberLoginRoutes.Member byCustNum(String custNum) {
        return custNum == null ? null : mByCustNum.get(custNum);
    }

    /** Every account. */
    public java.util.Collection<MemberLoginRoutes.Member> all() {
        return mByCustNum.values();
    }

    /** The account a sign-in name belongs to: its phone or its member number. */
    public MemberLoginRoutes.Member byLoginName(String name) {
        MemberLoginRoutes.Member m = byPhone(name);
        return m != null ? m : byCustNum(name);
    }

    /** The data file's entry of the account, or an empty object for accounts made here. */
    public JsonObject data(MemberLoginRoutes.Member member) {
        JsonObject o = mData.get(member.custNum);
        return o != null ? o : new JsonObject();
    }

    @Override
    public synchronized MemberLoginRoutes.Member create(String phone, String password) {
        String custNum;
        do {
            custNum = String.valueOf(mNextCustNum++);
        } while (mByCustNum.containsKey(custNum));
        MemberLoginRoutes.Member m = new MemberLoginRoutes.Member(custNum, phone, password);
        mByPhone.put(phone, m);
        mByCustNum.put(custNum, m);
        return m;
    }

    /** Opens a session for the member; the Set-Cookie values that carry it. */
    public List<String> openSession(MemberLoginRoutes.Member member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mSessions.put(token, member);
        List<String> cookies = new ArrayList<>();
        for (String name : SESSION_COOKIES) {
            cookies.add(name + "=" + token + "; Path=/");
        }
        cookies.add("custno=" + member.custNum + "; Path=/");
        return cookies;
    }

    @Override
    public void signIn(HttpExchange ex, MemberLoginRoutes.Member member) {
        for (String cookie : openSession(member)) {
            ex.getResponseHeaders().add("Set-Cookie", cookie);
        }
    }

    @Override
    public MemberLoginRoutes.Member current(HttpExchange ex) {
        return bySessionCookies(StubServer.cookies(ex));
    }

    /** The signed-in member of a request, or null. */
    public MemberLoginRoutes.Member current(StubServer.Request request) {
        return bySessionCookies(request.cookies);
    }

    private MemberLoginRoutes.Member bySessionCookies(Map<String, String> cookies) {
        for (String name : SESSION_COOKIES) {
            String token = cookies.get(name);
            if (token != null && mSessions.containsKey(token)) {
                return mSessions.get(token);
            }
        }
        return null;
    }

    /** Ends every session, as an expired sign-in does. */
    public void expireSessions() {
        mSessions.clear();
    }
}
