// Stand-in for the customer-service chat servers (yunxinauth-web, yunxinbusi-service-web,
// yunxinmsg-web, yunxin-web, userContacts) and, through ImServer, the long-connection IM server.
// State is in memory: agents signed in through the passport stand-in, customers, chats, every
// message with a rising version, quick replies, service remarks, complaints, uploads, transfers.
// Customers and colleagues who are not on the app are driven through /yunxin-stub/... paths
// (tests and the start command use them to open a chat, write as the customer, hand over a chat).
package com.mivaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class ChatRoutes implements ImServer.PacketHandler {

    public static final String AUTH = "/yunxinauth-web/";
    public static final String BIZ = "/yunxinbusi-service-web/";
    public static final String MSG = "/yunxinmsg-web/msg/";
    public static final String WEB = "/yunxin-web/";
    public static final String CONTACTS = "/userContacts/";
    public static final String DRIVER = "/yunxin-stub/";

    static final String AGENT_APP = "SNYT";
    static final String CUST_APP = "SNYG";
    static final String COMPANY = "C001";

    /** A customer-service agent (an app user, or a colleague the stand-in plays). */
    public static class Agent {
        public String userID;
        public String sessionID;
        public String name;
        public String nickName;
        public String userPhoto = "head01.png";
        public String email = "";
        public String status = "4";
        public int maxCount = 10;
        public String depName = "在线客服部";
        /** Heartbeats (0030) the agent's app has sent. */
        public int heartbeats;
    }

    public static class Customer {
        public String custNo;
        public String nick;
        public String name;
        public String icon = "";
        public String mobile;
        public String area;
        public int visitCount;
    }

    public static class Chat {
        public String chatId;
        public String custNo;
        public String agentId;
        public String channelId = "CH01";
        public boolean open = true;
        public long createTime = System.currentTimeMillis();
        public String productNo = "";
    }

    public static class Msg {
        public String msgID;
        public String chatId;
        public String chatType;
        public String msgType;
        public String content;
        public String from;
        public String fappCode;
        public String to;
        public String tappCode;
        public String channelId;
        public long time;
        public long version;
        public boolean readed;
    }

    /** A transfer offered by one agent to another and not yet answered. */
    public static class Transfer {
        public String chatId;
        public String fromAgent;
        public String toAgent;
        public String reason;
    }

    private StubServer mServer;
    private final ImServer mIm = new ImServer(this);
    private final AtomicLong mVersion = new AtomicLong(1000);
    private final AtomicLong mIds = new AtomicLong(1);

    final Map<String, Agent> agents = new LinkedHashMap<>();
    final Map<String, Customer> customers = new LinkedHashMap<>();
    final Map<String, Chat> chats = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<String, Transfer> transfers = new LinkedHashMap<>();
    final Map<String, Long> arriveVersions = new LinkedHashMap<>();
    final Map<String, Long> readVersions = new LinkedHashMap<>();
    /** quick-reply groups: key "p:" + userID for personal, "team" for the team tab */
    final Map<String, List<JsonObject>> phraseGroups = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> memos = new LinkedHashMap<>();
    final List<JsonObject> complaints = new ArrayList<>();
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> contacts = new LinkedHashMap<>();
    final List<String> expLogs = new ArrayList<>();

    public ChatRoutes() {
        reset();
    }

    public synchronized void reset() {
        mIm.dropAll();
        agents.clear();
        customers.clear();
        chats.clear();
        messages.clear();
        transfers.clear();
        arriveVersions.clear();
        readVersions.clear();
        phraseGroups.clear();
        memos.clear();
        complaints.clear();
        uploads.clear();
        contacts.clear();
        expLogs.clear();
        mVersion.set(1000);
        addColleague("agent9001", "李晓雪", "小雪");
        addColleague("agent9002", "王建国", "建国");
        addCustomer("cust1001", "张先生", "张三", "13900001001", "江苏南京");
        addCustomer("cust1002", "李女士", "李四", "13900001002", "上海");
        addCustomer("cust1003", "小王", "王五", "13900001003", "浙江杭州");
        List<JsonObject> team = new ArrayList<>();
        team.add(group("0", "默认分组", phrase("你好，请问有什么可以帮您？", "1", "0"), phrase("感谢您的耐心等待。", "2", "0")));
        phraseGroups.put("team", team);
    }

    private void addColleague(String id, String name, String nick) {
        Agent a = new Agent();
        a.userID = id;
        a.name = name;
        a.nickName = nick;
        a.sessionID = UUID.randomUUID().toString();
        a.status = "1";
        agents.put(id, a);
    }

    private void addCustomer(String no, String nick, String name, String mobile, String area) {
        Customer c = new Customer();
        c.custNo = no;
        c.nick = nick;
        c.name = name;
        c.mobile = mobile;
        c.area = area;
        c.visitCount = 3;
        customers.put(no, c);
    }

    public void register(final StubServer server) {
        mServer = server;
        // auth
        server.on(AUTH + "pptl/fwpLogin.do", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) throws Exception {
                return login(r);
            }
        });
        server.on(AUTH + "loginOut.do", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                return logout(params(r));
            }
        });
        server.on(AUTH + "updateCustServiceStatus.do", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                return updateStatus(params(r));
            }
        });
        // business
        on(BIZ + "getCurrentChatInfoList.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return currentChats(p.get("userID"));
            }
        });
        on(BIZ + "CustomerRelative/getCustInfo.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return custInfo(p.get("chatID"));
            }
        });
        on(BIZ + "MessageInfo/getOfflineMsg.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return offlineMessages(p.get("chatId"), p.get("userId"));
            }
        });
        on(BIZ + "closeOffLineChat.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                closeChat(p.get("chatId"), false);
                return body(ok());
            }
        });
        on(BIZ + "getChatInfo.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return chatInfo(p.get("chatId"));
            }
        });
        Route on = new Route() {
            public JsonObject answer(Map<String, String> p) {
                JsonObject b = ok();
                b.addProperty("operateFlag", "1");
                return body(b);
            }
        };
        on(BIZ + "CustomerRelative/getVideoSwitch.do", on);
        on(BIZ + "CustomerRelative/getVoiceSwitch.do", on);
        on(BIZ + "inviteEvaluate/queryInviteEvaluateConfigure.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                JsonObject result = new JsonObject();
                result.addProperty("evaluateSwitch", "1");
                result.addProperty("chatBout", "1");
                // the app counts rounds as they come only while a chat is younger than chatTime minutes
                // (its default 3); past it, only on opening the chat page
                result.addProperty("chatTime", "3");
                result.addProperty("evaluateTip", "本次服务已结束，请对我的服务进行评价");
                JsonObject b = ok();
                b.add("result", result);
                return body(b);
            }
        });
        on(BIZ + "phrase/queryPhraseList.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return phraseList(personalKey(p));
            }
        });
        on(BIZ + "phrase/queryTeamPhraseList.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return phraseList("team");
            }
        });
        on(BIZ + "phrase/phrasePerson.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return phraseOp(personalKey(p), p);
            }
        });
        on(BIZ + "phrase/phraseTeam.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return phraseOp("team", p);
            }
        });
        on(BIZ + "phrase/group.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return groupOp(p);
            }
        });
        on(BIZ + "CustService/searchUserById.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return colleagues(p.get("userID"));
            }
        });
        on(BIZ + "CustService/getChannelType.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                JsonArray list = new JsonArray();
                list.add(channel("B01", "售前咨询", "商品、活动与下单问题"));
                list.add(channel("B02", "售后服务", "退换货、维修与投诉"));
                JsonObject b = ok();
                b.add("reBusinessChannelList", list);
                return body(b);
            }
        });
        on(BIZ + "business/transferChatByChannel.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return transferToChannel(p);
            }
        });
        on(BIZ + "MessageInfo/getChatList.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return chatHistoryList(p.get("custNo"));
            }
        });
        Route chatMessages = new Route() {
            public JsonObject answer(Map<String, String> p) {
                return chatMessages(p.get("chatId"));
            }
        };
        on(BIZ + "MessageInfo/getMsgByChatId.do", chatMessages);
        on(BIZ + "MessageInfo/getTransmitMsg.do", chatMessages);
        on(BIZ + "CustomerRelative/queryCustMemo.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return memoList(p.get("chatId"));
            }
        });
        on(BIZ + "CustomerRelative/modifyCustMemo.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return addMemo(p);
            }
        });
        on(BIZ + "complaint/typeList.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                JsonArray list = new JsonArray();
                list.add(cmpType("1", "恶意骚扰"));
                list.add(cmpType("2", "辱骂客服"));
                list.add(cmpType("3", "广告推销"));
                list.add(cmpType("4", "其他"));
                JsonObject b = ok();
                b.add("result", list);
                return body(b);
            }
        });
        on(BIZ + "complaint/submitCmp.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return submitComplaint(p);
            }
        });
        on(BIZ + "user/queryUser.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return queryUser(p.get("uid"));
            }
        });
        server.on(BIZ + "file/uploadPersonalizedHeatImag.do", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) throws Exception {
                return uploadHeader(r);
            }
        });
        on(BIZ + "CustService/updateUserNickMailPic.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return updateAgentInfo(p);
            }
        });
        on(BIZ + "CustomerRelative/getCustTraceRecord.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return traceRecords(p.get("chatId"));
            }
        });
        on(BIZ + "log/mobiSeatExpLog.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                expLogs.add(String.valueOf(p.get("logSeatsContent")));
                return body(ok());
            }
        });
        on(BIZ + "robot/seatAskRoberyt.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return robotAnswer(p.get("msgContent"));
            }
        });
        on(BIZ + "initiatiChat/checkeChat.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return checkOrderChat(p);
            }
        });
        on(BIZ + "initiatiChat/CreateChat.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return createOrderChat(p);
            }
        });
        // message service
        on(MSG + "setArrivMsgVer.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return setArriveVersion(p);
            }
        });
        on(MSG + "getReadMsgVer.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                JsonObject o = new JsonObject();
                Long v = readVersions.get(p.get("from") + "|" + p.get("to"));
                o.addProperty("getReadMsgVer", String.valueOf(v == null ? 0 : v));
                return o;
            }
        });
        on(MSG + "generalPushV2Message.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                JsonObject b = ok();
                b.add("list", new JsonArray());
                return body(b);
            }
        });
        on(MSG + "getUnReadMsg.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                JsonObject b = ok();
                b.add("list", new JsonArray());
                return body(b);
            }
        });
        // files
        StubServer.Handler upload = new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) throws Exception {
                JsonObject o = new JsonObject();
                o.addProperty("result", storeUpload(r));
                return StubServer.Response.json(o.toString());
            }
        };
        server.on(WEB + "file/mupload.do", upload);
        server.on(WEB + "file/appUpload.do", upload);
        server.on(WEB + "file/get/", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                return download(r.path);
            }
        });
        on(WEB + "projection/getCommodityProjection.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return projection(p.get("productUrl"));
            }
        });
        // footprint prices and product pages (hosts of the shop under the stand-in)
        server.on("/icps-web/getVarnishAllPrice014/", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                return StubServer.Response.json(prices(r.path.substring(r.path.lastIndexOf('/') + 1)).toString());
            }
        });
        server.on("/product/", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                String code = r.path.substring("/product/".length()).replace(".html", "");
                StubServer.Response page = StubServer.Response.json("<html><body><h1>商品 " + code
                        + "</h1><p>¥" + price(code) + "</p></body></html>");
                page.contentType = "text/html;charset=UTF-8";
                return page;
            }
        });
        // contacts
        on(CONTACTS + "getUserContactBySeat.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return seatContacts(p.get("sessionId"));
            }
        });
        on(CONTACTS + "addUserToContactBySeat.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return contactOp(p, "add");
            }
        });
        on(CONTACTS + "updateContactBySeat.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return contactOp(p, "delete");
            }
        });
        on(CONTACTS + "updateContactInfo.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                return contactOp(p, "remark");
            }
        });
        registerDriver(server);
    }

    // ---------------------------------------------------------------- plumbing

    interface Route {
        JsonObject answer(Map<String, String> params) throws Exception;
    }

    private void on(String path, final Route route) {
        mServer.on(path, new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) throws Exception {
                JsonObject answer;
                synchronized (ChatRoutes.this) {
                    answer = route.answer(params(r));
                }
                return StubServer.Response.json(answer.toString());
            }
        });
    }

    /** Query and form parameters, plus the top-level keys of a JSON body. */
    static Map<String, String> params(StubServer.Request r) {
        Map<String, String> p = new LinkedHashMap<>(r.params);
        String text = r.bodyText().trim();
        if (text.startsWith("{")) {
            try {
                JsonObject json = new JsonParser().parse(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    JsonElement v = e.getValue();
                    p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
        }
        return p;
    }

    static JsonObject ok() {
        JsonObject b = new JsonObject();
        b.addProperty("resultCode", "1");
        b.addProperty("returnFlag", "Y");
        return b;
    }

    static JsonObject body(JsonObject b) {
        JsonObject o = new JsonObject();
        o.add("body", b);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject b = new JsonObject();
        b.addProperty("resultCode", "0");
        b.addProperty("returnFlag", "N");
        b.addProperty("errorMsg", msg);
        b.addProperty("errorMessage", msg);
        return body(b);
    }

    private String nextId(String prefix) {
        return prefix + mIds.getAndIncrement();
    }

    Agent agentBySession(String sessionId) {
        if (sessionId == null) {
            return null;
        }
        for (Agent a : agents.values()) {
            if (sessionId.equals(a.sessionID)) {
                return a;
            }
        }
        return null;
    }

    /** The IM server listens on the port after the HTTP port, the app's setting for the stand-in. */
    private void ensureIm() throws IOException {
        if (!mIm.isStarted()) {
            mIm.start(mServer.getPort() + 1);
        }
    }

    public ImServer im() {
        return mIm;
    }

    // ---------------------------------------------------------------- auth

    private StubServer.Response login(StubServer.Request r) throws IOException {
        ensureIm();
        MemberLoginRoutes.Member member = mServer.accounts().current(r);
        if (member == null) {
            return StubServer.Response.json(fail("请重新登录").toString());
        }
        synchronized (this) {
            String userId = "talk" + member.custNum;
            FwpRoutes fwp = mServer.routes(FwpRoutes.class);
            if (fwp != null) {
                FwpRoutes.Worker worker = fwp.worker(member);
                if (worker != null && worker.talkId != null && !worker.talkId.isEmpty()) {
                    userId = worker.talkId;
                }
            }
            Agent agent = agents.get(userId);
            if (agent == null) {
                agent = new Agent();
                agent.userID = userId;
                agent.name = member.realName != null && !member.realName.isEmpty() ? member.realName : member.phone;
                agent.nickName = member.nickName != null && !member.nickName.isEmpty() ? member.nickName : agent.name;
                agents.put(userId, agent);
            }
            agent.sessionID = UUID.randomUUID().toString();
            JsonObject user = new JsonObject();
            user.addProperty("userID", agent.userID);
            user.addProperty("sessionID", agent.sessionID);
            user.addProperty("commpanyID", COMPANY);
            user.addProperty("commpanyCode", "FWP");
            user.addProperty("commpanyName", "服务家");
            user.addProperty("name", agent.name);
            user.addProperty("nickName", agent.nickName);
            user.addProperty("userPhoto", agent.userPhoto);
            user.addProperty("roleName", "客服");
            user.addProperty("department", agent.depName);
            user.addProperty("departmentId", "D01");
            user.addProperty("userType", "1");
            user.addProperty("email", agent.email);
            user.addProperty("isSnUser", "0");
            user.addProperty("companyStatus", "1");
            user.addProperty("accountType", "1");
            JsonObject b = ok();
            b.addProperty("conUrl", "127.0.0.1");
            b.add("user", user);
            return StubServer.Response.json(body(b).toString());
        }
    }

    private synchronized StubServer.Response logout(Map<String, String> p) {
        Agent agent = agentBySession(p.get("sessionID"));
        if (agent == null) {
            agent = agents.get(p.get("userID"));
        }
        if (agent != null) {
            agent.status = "4";
            ImServer.Connection c = mIm.connection(agent.userID);
            if (c != null) {
                c.close();
            }
        }
        return StubServer.Response.json(body(ok()).toString());
    }

    private synchronized StubServer.Response updateStatus(Map<String, String> p) {
        Agent agent = agentBySession(p.get("sessionID"));
        JsonObject b = new JsonObject();
        if (agent == null) {
            b.addProperty("status", 0);
            b.addProperty("errorDesc", "会话已失效，请重新登录");
        } else {
            String status = p.get("userStatus");
            agent.status = status == null ? agent.status : status;
            b.addProperty("status", 1);
            b.addProperty("serviceStatus", agent.status);
            b.addProperty("pcLoadFlag", "0");
        }
        return StubServer.Response.json(body(b).toString());
    }

    // ---------------------------------------------------------------- chats and messages

    private JsonObject currentChats(String userId) {
        JsonArray list = new JsonArray();
        for (Chat chat : chats.values()) {
            if (chat.open && chat.agentId.equals(userId)) {
                list.add(chatEntry(chat, "1"));
            }
        }
        JsonObject b = ok();
        b.add("RecoverChatList", list);
        return body(b);
    }

    private JsonObject chatEntry(Chat chat, String chatFlag) {
        Customer c = customers.get(chat.custNo);
        JsonObject o = new JsonObject();
        o.addProperty("chatId", chat.chatId);
        o.addProperty("companyId", COMPANY);
        o.addProperty("channelId", chat.channelId);
        o.addProperty("custNo", chat.custNo);
        o.addProperty("custAppCode", CUST_APP);
        o.addProperty("custName", c == null ? chat.custNo : c.name);
        o.addProperty("custNike", c == null ? chat.custNo : c.nick);
        o.addProperty("custArea", c == null ? "" : c.area);
        o.addProperty("custType", "1");
        o.addProperty("chatFlag", chatFlag);
        o.addProperty("userId", chat.agentId);
        o.addProperty("userPIC", "");
        o.addProperty("productNo", chat.productNo);
        return o;
    }

    private JsonObject custInfo(String chatId) {
        Chat chat = chats.get(chatId);
        Customer c = chat == null ? null : customers.get(chat.custNo);
        if (c == null) {
            return fail("没有找到会话");
        }
        JsonObject b = ok();
        b.addProperty("custNum", c.custNo);
        b.addProperty("custId", c.nick);
        b.addProperty("custIcon", c.icon);
        b.addProperty("mobileNum", c.mobile);
        b.addProperty("custMail", "");
        b.addProperty("visitCount", String.valueOf(c.visitCount));
        b.addProperty("custPlace", c.area);
        return body(b);
    }

    private JsonObject chatInfo(String chatId) {
        Chat chat = chats.get(chatId);
        if (chat == null) {
            return fail("没有找到会话");
        }
        JsonObject b = ok();
        b.add("chatInfo", chatEntry(chat, chat.open ? "1" : "0"));
        return body(b);
    }

    /** The chat's messages the agent's pull (0075) does not carry: those from before the chat reached them. */
    private JsonObject offlineMessages(String chatId, String userId) {
        JsonArray list = new JsonArray();
        for (Msg m : messages) {
            if (m.chatId != null && m.chatId.equals(chatId) && "1".equals(m.chatType)
                    && !m.to.equals(userId) && !m.from.equals(userId)) {
                list.add(msgJson(m));
            }
        }
        JsonObject b = ok();
        b.add("ReOfflineMsgListBody", list);
        return body(b);
    }

    static JsonObject msgJson(Msg m) {
        JsonObject o = new JsonObject();
        o.addProperty("msgID", m.msgID);
        o.addProperty("chatId", m.chatId);
        o.addProperty("chatType", m.chatType);
        o.addProperty("msgType", m.msgType);
        o.addProperty("msgCentent", m.content);
        o.addProperty("companyId", COMPANY);
        o.addProperty("time", ImServer.date(m.time));
        o.addProperty("channelId", m.channelId);
        o.addProperty("from", m.from);
        o.addProperty("fappCode", m.fappCode);
        o.addProperty("to", m.to);
        o.addProperty("tappCode", m.tappCode);
        o.addProperty("msgVersion", String.valueOf(m.version));
        o.addProperty("readed", m.readed);
        return o;
    }

    /** Stores a message with the next version. */
    Msg store(String chatId, String chatType, String msgType, String content, String from, String fappCode,
              String to, String tappCode, String channelId, String msgId) {
        Msg m = new Msg();
        m.msgID = msgId == null || msgId.isEmpty() ? UUID.randomUUID().toString() : msgId;
        m.chatId = chatId;
        m.chatType = chatType;
        m.msgType = msgType;
        m.content = content;
        m.from = from;
        m.fappCode = fappCode;
        m.to = to;
        m.tappCode = tappCode;
        m.channelId = channelId;
        m.time = System.currentTimeMillis();
        m.version = mVersion.incrementAndGet();
        messages.add(m);
        return m;
    }

    /** Tells an agent on the app that messages wait (0005); the app then pulls them (0075). */
    void notice(String agentId) {
        JsonObject body = new JsonObject();
        body.addProperty("msgNotice", "1");
        mIm.sendTo(agentId, "0005", body);
    }

    /** Opens a chat of a customer with an agent and tells the agent (0004). */
    public synchronized Chat openChat(String custNo, String agentId, String text) {
        if (!customers.containsKey(custNo)) {
            addCustomer(custNo, custNo, custNo, "", "");
        }
        Chat chat = new Chat();
        chat.chatId = nextId("chat");
        chat.custNo = custNo;
        chat.agentId = agentId;
        chats.put(chat.chatId, chat);
        customers.get(custNo).visitCount++;
        mIm.sendTo(agentId, "0004", chatEntry(chat, "1"));
        if (text != null && !text.isEmpty()) {
            customerSays(chat.chatId, "100", text);
        }
        return chat;
    }

    /** A message from the customer of a chat to its agent. */
    public synchronized Msg customerSays(String chatId, String msgType, String content) {
        Chat chat = chats.get(chatId);
        if (chat == null || !chat.open) {
            return null;
        }
        Msg m = store(chat.chatId, "1", msgType, content, chat.custNo, CUST_APP, chat.agentId, AGENT_APP,
                chat.channelId, null);
        notice(chat.agentId);
        return m;
    }

    /** A message from a colleague the stand-in plays to an agent (a colleague chat, chatType 3). */
    public synchronized Msg colleagueSays(String fromAgent, String toAgent, String content) {
        Msg m = store(fromAgent + "-" + toAgent, "3", "100", content, fromAgent, AGENT_APP, toAgent, AGENT_APP, "",
                null);
        notice(toAgent);
        return m;
    }

    /** Closes a chat; the agent hears 0013 when askedByAgent is false or after its own 0012. */
    public synchronized boolean closeChat(String chatId, boolean notifyAgent) {
        Chat chat = chats.get(chatId);
        if (chat == null || !chat.open) {
            return false;
        }
        chat.open = false;
        store(chat.chatId, "1", "215", "会话已结束", chat.agentId, AGENT_APP, chat.custNo, CUST_APP,
                chat.channelId, null);
        if (notifyAgent) {
            JsonObject body = new JsonObject();
            body.addProperty("chatID", chat.chatId);
            mIm.sendTo(chat.agentId, "0013", body);
        }
        return true;
    }

    /** Messages the customer of a chat has received from the agents. */
    public synchronized List<Msg> customerInbox(String chatId) {
        List<Msg> list = new ArrayList<>();
        Chat chat = chats.get(chatId);
        if (chat == null) {
            return list;
        }
        for (Msg m : messages) {
            if (chatId.equals(m.chatId) && chat.custNo.equals(m.to)) {
                list.add(m);
            }
        }
        return list;
    }

    public synchronized List<Msg> messagesOf(String chatId) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages) {
            if (chatId != null && chatId.equals(m.chatId)) {
                list.add(m);
            }
        }
        return list;
    }

    public synchronized Chat chat(String chatId) {
        return chats.get(chatId);
    }

    public synchronized Agent agent(String userId) {
        return agents.get(userId);
    }

    private JsonObject chatHistoryList(String custNo) {
        JsonArray list = new JsonArray();
        List<Chat> all = new ArrayList<>(chats.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Chat chat = all.get(i);
            if (chat.custNo.equals(custNo)) {
                Agent a = agents.get(chat.agentId);
                JsonObject o = new JsonObject();
                o.addProperty("chatId", chat.chatId);
                o.addProperty("custNo", chat.custNo);
                o.addProperty("chatTime", ImServer.date(chat.createTime).substring(0, 19));
                o.addProperty("userName", a == null ? chat.agentId : a.name);
                o.addProperty("nickName", a == null ? chat.agentId : a.nickName);
                o.addProperty("loginName", chat.agentId);
                o.addProperty("companyId", COMPANY);
                o.addProperty("businessCode", chat.channelId);
                o.addProperty("fileId", "");
                o.addProperty("userPic", a == null ? "" : a.userPhoto);
                list.add(o);
            }
        }
        JsonObject b = ok();
        b.add("ReChatListBody", list);
        return body(b);
    }

    private JsonObject chatMessages(String chatId) {
        JsonArray list = new JsonArray();
        Chat chat = chats.get(chatId);
        for (Msg m : messagesOf(chatId)) {
            JsonObject o = new JsonObject();
            o.addProperty("companyId", COMPANY);
            o.addProperty("chatID", m.chatId);
            o.addProperty("messageId", m.msgID);
            // the record names each side as the history pages show it: the customer's "顾客", an
            // agent's by their nickname
            Agent sender = agents.get(m.from);
            o.addProperty("from", chat != null && chat.custNo.equals(m.from) ? "顾客"
                    : sender == null ? m.from : sender.nickName);
            o.addProperty("to", m.to);
            o.addProperty("msgContent", m.content);
            o.addProperty("msgType", m.msgType);
            o.addProperty("time", ImServer.date(m.time));
            o.addProperty("msgVersion", String.valueOf(m.version));
            list.add(o);
        }
        JsonObject b = ok();
        b.addProperty("chatId", chatId);
        b.add("ReChatMsgListBody", list);
        return body(b);
    }

    private JsonObject setArriveVersion(Map<String, String> p) {
        Agent a = agentBySession(p.get("sessionId"));
        long version = parseLong(p.get("msgVersion"));
        JsonObject o = new JsonObject();
        if (a != null) {
            Long old = arriveVersions.get(a.userID);
            if (old == null || version > old) {
                arriveVersions.put(a.userID, version);
            }
            o.addProperty("setArrivMsgVer", String.valueOf(arriveVersions.get(a.userID)));
        } else {
            o.addProperty("setArrivMsgVer", "");
        }
        return o;
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The customer of an order: orders of the stand-in belong to cust1001 unless custNo is given. */
    private String orderCustomer(Map<String, String> p) {
        return p.get("custNo") != null && !p.get("custNo").isEmpty() ? p.get("custNo") : "cust1001";
    }

    /** Whether the agent may start a chat about an order; existChannel lists an open chat already there. */
    private JsonObject checkOrderChat(Map<String, String> p) {
        Agent a = agentBySession(p.get("sessionId"));
        if (a == null) {
            return fail("会话已失效，请重新登录");
        }
        JsonArray exist = new JsonArray();
        for (Chat chat : chats.values()) {
            if (chat.open && chat.agentId.equals(a.userID) && chat.custNo.equals(orderCustomer(p))) {
                exist.add(chat.chatId);
            }
        }
        JsonObject b = ok();
        b.addProperty("existChannel", exist.toString());
        return body(b);
    }

    /** Starts a chat about an order; the agent hears 0004 as for any new chat. */
    private JsonObject createOrderChat(Map<String, String> p) {
        Agent a = agentBySession(p.get("sessionId"));
        if (a == null) {
            return fail("会话已失效，请重新登录");
        }
        Chat chat = openChat(orderCustomer(p), a.userID, null);
        JsonObject b = ok();
        b.addProperty("chatId", chat.chatId);
        return body(b);
    }

    // ---------------------------------------------------------------- quick replies

    private String personalKey(Map<String, String> p) {
        Agent a = agentBySession(p.get("sessionId"));
        return "p:" + (a == null ? "" : a.userID);
    }

    /** The quick-reply groups of an agent's personal tab (for tests). */
    public synchronized List<JsonObject> personalGroups(String userId) {
        return new ArrayList<>(groups("p:" + userId));
    }

    private List<JsonObject> groups(String key) {
        List<JsonObject> list = phraseGroups.get(key);
        if (list == null) {
            list = new ArrayList<>();
            list.add(group("0", "默认分组"));
            phraseGroups.put(key, list);
        }
        return list;
    }

    static JsonObject group(String id, String name, JsonObject... phrases) {
        JsonObject g = new JsonObject();
        g.addProperty("groupId", id);
        g.addProperty("groupName", name);
        g.addProperty("cuId", id);
        JsonArray list = new JsonArray();
        for (JsonObject p : phrases) {
            list.add(p);
        }
        g.add("phraseList", list);
        return g;
    }

    static JsonObject phrase(String content, String itemId, String groupId) {
        JsonObject p = new JsonObject();
        p.addProperty("itemId", itemId);
        p.addProperty("content", content);
        p.addProperty("quickNum", itemId);
        p.addProperty("quickKey", itemId);
        p.addProperty("groupId", groupId);
        p.addProperty("companyId", COMPANY);
        p.addProperty("creatTime", ImServer.date(System.currentTimeMillis()).substring(0, 19));
        return p;
    }

    private JsonObject phraseList(String key) {
        JsonArray list = new JsonArray();
        for (JsonObject g : groups(key)) {
            list.add(g);
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", "success");
        result.addProperty("errormsg", "");
        result.add("resdata", list);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    static JsonObject result(boolean success, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", success ? "success" : "fail");
        result.addProperty("errormsg", msg == null ? "" : msg);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    static JsonObject data(Map<String, String> p) {
        try {
            return new JsonParser().parse(p.get("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** reqtype 1 add, 2 edit, 3 delete a phrase. */
    private JsonObject phraseOp(String key, Map<String, String> p) {
        JsonObject d = data(p);
        String type = p.get("reqtype");
        String groupId = str(d, "groupId") == null ? "0" : str(d, "groupId");
        List<JsonObject> groups = groups(key);
        if ("1".equals(type)) {
            JsonObject group = findGroup(groups, groupId);
            String content = str(d, "content");
            if (group == null || content == null || content.trim().isEmpty()) {
                return result(false, "分组或内容不能为空");
            }
            group.getAsJsonArray("phraseList").add(phrase(content, nextId("q"), groupId));
            return result(true, null);
        }
        String itemId = str(d, "itemId");
        for (JsonObject g : groups) {
            JsonArray list = g.getAsJsonArray("phraseList");
            for (int i = 0; i < list.size(); i++) {
                JsonObject item = list.get(i).getAsJsonObject();
                if (itemId != null && itemId.equals(str(item, "itemId"))) {
                    if ("3".equals(type)) {
                        list.remove(i);
                    } else {
                        if (str(d, "content") != null) {
                            item.addProperty("content", str(d, "content"));
                        }
                        if (!groupId.equals(str(g, "groupId"))) {
                            JsonObject target = findGroup(groups, groupId);
                            if (target != null) {
                                list.remove(i);
                                item.addProperty("groupId", groupId);
                                target.getAsJsonArray("phraseList").add(item);
                            }
                        }
                    }
                    return result(true, null);
                }
            }
        }
        return result(false, "快捷回复不存在");
    }

    static JsonObject findGroup(List<JsonObject> groups, String groupId) {
        for (JsonObject g : groups) {
            if (groupId.equals(str(g, "groupId"))) {
                return g;
            }
        }
        return null;
    }

    /** reqtype 1 add, 2 rename, 3 delete a group; data.type "1" personal, "0" team. */
    private JsonObject groupOp(Map<String, String> p) {
        JsonObject d = data(p);
        String key = "0".equals(str(d, "type")) ? "team" : personalKey(p);
        List<JsonObject> groups = groups(key);
        String type = p.get("reqtype");
        String name = str(d, "groupName");
        if ("1".equals(type)) {
            if (name == null || name.trim().isEmpty()) {
                return result(false, "分组名称不能为空");
            }
            for (JsonObject g : groups) {
                if (name.equals(str(g, "groupName"))) {
                    return result(false, "分组名称已存在");
                }
            }
            groups.add(group(nextId("g"), name));
            return result(true, null);
        }
        String groupId = str(d, "groupId");
        if (groupId == null || "0".equals(groupId)) {
            return result(false, "默认分组不可修改");
        }
        for (Iterator<JsonObject> it = groups.iterator(); it.hasNext(); ) {
            JsonObject g = it.next();
            if (groupId.equals(str(g, "groupId"))) {
                if ("3".equals(type)) {
                    it.remove();
                } else if (name != null && !name.trim().isEmpty()) {
                    g.addProperty("groupName", name);
                }
                return result(true, null);
            }
        }
        return result(false, "分组不存在");
    }

    private JsonObject robotAnswer(String question) {
        String answer = "";
        if (question != null) {
            for (List<JsonObject> groups : phraseGroups.values()) {
                for (JsonObject g : groups) {
                    for (JsonElement e : g.getAsJsonArray("phraseList")) {
                        String content = str(e.getAsJsonObject(), "content");
                        if (answer.isEmpty() && content != null && !question.isEmpty()
                                && (content.contains(question) || question.contains(content))) {
                            answer = content;
                        }
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("msgContent", answer);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    // ---------------------------------------------------------------- colleagues and transfers

    private JsonObject colleagues(String userId) {
        JsonArray list = new JsonArray();
        for (Agent a : agents.values()) {
            if (!a.userID.equals(userId)) {
                int current = 0;
                for (Chat c : chats.values()) {
                    if (c.open && c.agentId.equals(a.userID)) {
                        current++;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("userID", a.userID);
                o.addProperty("userName", a.name);
                o.addProperty("userNick", a.nickName);
                o.addProperty("userCurrentCount", String.valueOf(current));
                o.addProperty("userMaxCount", String.valueOf(a.maxCount));
                o.addProperty("picUrl", a.userPhoto);
                list.add(o);
            }
        }
        JsonObject b = ok();
        b.add("userList", list);
        return body(b);
    }

    static JsonObject channel(String id, String name, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("businessID", id);
        o.addProperty("businessName", name);
        o.addProperty("businessDesc", desc);
        return o;
    }

    private JsonObject transferToChannel(Map<String, String> p) {
        Agent a = agentBySession(p.get("sessionId"));
        Chat chat = chats.get(p.get("chatId"));
        if (a == null || chat == null || !chat.open || !chat.agentId.equals(a.userID)) {
            return fail("会话已结束，无法转移");
        }
        chat.channelId = p.get("transferChannelId") == null ? chat.channelId : p.get("transferChannelId");
        store(chat.chatId, "1", "213", "会话已转入" + chat.channelId + "通道排队", a.userID, AGENT_APP, chat.custNo,
                CUST_APP, chat.channelId, null);
        return body(ok());
    }

    /** A transfer offered to an agent on the app (a 124 message), e.g. by a colleague the stand-in plays. */
    public synchronized Transfer offerTransfer(String chatId, String fromAgent, String toAgent, String reason) {
        Chat chat = chats.get(chatId);
        Agent from = agents.get(fromAgent);
        if (chat == null || from == null || !chat.open) {
            return null;
        }
        Transfer t = new Transfer();
        t.chatId = chatId;
        t.fromAgent = fromAgent;
        t.toAgent = toAgent;
        t.reason = reason;
        transfers.put(chatId, t);
        store(chatId, "3", "124", transferContent(t, from, null), fromAgent, AGENT_APP, toAgent, AGENT_APP,
                chat.channelId, null);
        notice(toAgent);
        return t;
    }

    private String transferContent(Transfer t, Agent named, String refuseReason) {
        Chat chat = chats.get(t.chatId);
        JsonObject o = new JsonObject();
        o.addProperty("chatID", t.chatId);
        o.addProperty("newChatID", t.chatId);
        o.addProperty("channelID", chat.channelId);
        o.addProperty("targetBusinessID", chat.channelId);
        o.addProperty("commanyID", COMPANY);
        o.addProperty("custNo", chat.custNo);
        o.addProperty("name", named == null ? "" : named.name);
        o.addProperty("reason", t.reason == null ? "" : t.reason);
        o.addProperty("userID", t.fromAgent);
        o.addProperty("targetUserID", t.toAgent);
        o.addProperty("sessionID", "");
        o.addProperty("appcode", CUST_APP);
        if (refuseReason != null) {
            o.addProperty("refuseReason", refuseReason);
        }
        return o.toString();
    }

    /** The target of a transfer took it: the chat moves to that agent. */
    public synchronized boolean acceptTransfer(String chatId, String byAgent) {
        Transfer t = transfers.get(chatId);
        Chat chat = chats.get(chatId);
        if (t == null || chat == null || !t.toAgent.equals(byAgent)) {
            return false;
        }
        transfers.remove(chatId);
        Agent from = agents.get(t.fromAgent);
        Agent to = agents.get(t.toAgent);
        chat.agentId = t.toAgent;
        JsonObject entry = chatEntry(chat, "2");
        entry.addProperty("preChatID", chat.chatId);
        entry.addProperty("preUserName", from == null ? t.fromAgent : from.name);
        mIm.sendTo(t.toAgent, "0004", entry);
        store(chatId, "3", "126", transferContent(t, to, null), t.toAgent, AGENT_APP, t.fromAgent, AGENT_APP,
                chat.channelId, null);
        JsonObject closed = new JsonObject();
        closed.addProperty("chatID", chatId);
        mIm.sendTo(t.fromAgent, "0013", closed);
        notice(t.fromAgent);
        return true;
    }

    public synchronized boolean refuseTransfer(String chatId, String byAgent, String reason) {
        Transfer t = transfers.get(chatId);
        Chat chat = chats.get(chatId);
        if (t == null || chat == null || !t.toAgent.equals(byAgent)) {
            return false;
        }
        transfers.remove(chatId);
        store(chatId, "3", "127", transferContent(t, agents.get(t.toAgent), reason == null ? "" : reason),
                t.toAgent, AGENT_APP, t.fromAgent, AGENT_APP, chat.channelId, null);
        notice(t.fromAgent);
        return true;
    }

    public synchronized Transfer transfer(String chatId) {
        return transfers.get(chatId);
    }

    // ---------------------------------------------------------------- remarks, complaints, profile

    private JsonObject memoList(String chatId) {
        Chat chat = chats.get(chatId);
        JsonArray list = new JsonArray();
        if (chat != null && memos.containsKey(chat.custNo)) {
            for (JsonObject m : memos.get(chat.custNo)) {
                list.add(m);
            }
        }
        JsonObject b = ok();
        b.add("memberMemoList", list);
        return body(b);
    }

    private JsonObject addMemo(Map<String, String> p) {
        Agent a = agentBySession(p.get("sessionId"));
        Chat chat = chats.get(p.get("chatId"));
        String content = p.get("content");
        if (a == null || chat == null || content == null || content.trim().isEmpty()) {
            return fail("备注内容不能为空");
        }
        JsonObject m = new JsonObject();
        m.addProperty("memberRemarkId", nextId("m"));
        m.addProperty("memberId", chat.custNo);
        m.addProperty("remarkContent", content);
        m.addProperty("companyId", COMPANY);
        m.addProperty("addUser", a.userID);
        m.addProperty("addTime", ImServer.date(System.currentTimeMillis()).substring(0, 19));
        m.addProperty("userName", a.name);
        m.addProperty("userAccount", a.userID);
        m.addProperty("userType", "1");
        List<JsonObject> list = memos.get(chat.custNo);
        if (list == null) {
            list = new ArrayList<>();
            memos.put(chat.custNo, list);
        }
        list.add(m);
        JsonObject b = ok();
        for (Map.Entry<String, JsonElement> e : m.entrySet()) {
            b.add(e.getKey(), e.getValue());
        }
        return body(b);
    }

    static JsonObject cmpType(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("cmpName", name);
        return o;
    }

    private JsonObject submitComplaint(Map<String, String> p) {
        if (p.get("cmpType") == null || p.get("cmpType").isEmpty()) {
            return fail("请选择投诉原因");
        }
        JsonObject c = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            c.addProperty(e.getKey(), e.getValue());
        }
        complaints.add(c);
        return body(ok());
    }

    public synchronized List<JsonObject> complaints() {
        return new ArrayList<>(complaints);
    }

    public synchronized List<JsonObject> memos(String custNo) {
        List<JsonObject> list = memos.get(custNo);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    private JsonObject queryUser(String uid) {
        Agent a = agents.get(uid);
        if (a == null) {
            return fail("用户不存在");
        }
        JsonObject result = new JsonObject();
        result.addProperty("appCode", AGENT_APP);
        result.addProperty("picUrl", a.userPhoto);
        result.addProperty("depId", "D01");
        result.addProperty("depName", a.depName);
        result.addProperty("name", a.name);
        result.addProperty("nickName", a.nickName);
        result.addProperty("account", a.userID);
        JsonObject b = ok();
        b.add("result", result);
        return body(b);
    }

    private JsonObject updateAgentInfo(Map<String, String> p) {
        Agent a = agentBySession(p.get("sessionID"));
        if (a == null) {
            return fail("会话已失效");
        }
        if (p.get("userNick") != null && !p.get("userNick").isEmpty()) {
            a.nickName = p.get("userNick");
        }
        if (p.get("userPic") != null && !p.get("userPic").isEmpty()) {
            a.userPhoto = p.get("userPic");
        }
        if (p.get("email") != null) {
            a.email = p.get("email");
        }
        JsonObject b = ok();
        b.addProperty("userPic", a.userPhoto);
        b.addProperty("userNick", a.nickName);
        return body(b);
    }

    private StubServer.Response uploadHeader(StubServer.Request r) {
        String url;
        synchronized (this) {
            url = storeUpload(r);
            Map<String, String> p = params(r);
            String session = p.get("sessionId");
            if (session == null) {
                session = TrainingMyRoutes.Multipart.parse(r).field("sessionId");
            }
            Agent a = agentBySession(session);
            if (a != null) {
                a.userPhoto = url;
            }
        }
        // in the app's terms (ModifyHeaderImgActivity): result "Y" and the picture's address
        JsonObject b = new JsonObject();
        b.addProperty("result", "Y");
        b.addProperty("picUrl", url);
        return StubServer.Response.json(body(b).toString());
    }

    private JsonObject traceRecords(String chatId) {
        Chat chat = chats.get(chatId);
        JsonArray list = new JsonArray();
        if (chat != null) {
            for (String[] prod : PRODUCTS) {
                JsonObject o = new JsonObject();
                o.addProperty("partnumber", prod[0]);
                o.addProperty("productName", prod[1]);
                o.addProperty("price", prod[2]);
                o.addProperty("supplierCode", "0000000000");
                o.addProperty("invStatus", "1");
                o.addProperty("collectionTime", ImServer.date(chat.createTime).substring(0, 19));
                o.addProperty("skuids", prod[0]);
                o.addProperty("traceValue", "1");
                o.addProperty("productPic", "");
                list.add(o);
            }
        }
        JsonObject b = ok();
        b.add("traceRecordList", list);
        return body(b);
    }

    static final String[][] PRODUCTS = {{"000000000101", "智能电饭煲 4L", "299.00"}, {"000000000102", "无线吸尘器", "1299.00"}};

    static String price(String code) {
        for (String[] p : PRODUCTS) {
            if (code.contains(p[0])) {
                return p[2];
            }
        }
        return "199.00";
    }

    /** Prices of the footprint products; the path ends in one or more part numbers. */
    private JsonArray prices(String codes) {
        JsonArray list = new JsonArray();
        for (String code : codes.split("[,_]")) {
            if (code.isEmpty()) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("cmmdtyCode", code);
            o.addProperty("bizCode", "0000000000");
            o.addProperty("cmmdtyType", "1");
            o.addProperty("priceType", "1");
            o.addProperty("price", price(code));
            o.addProperty("snPrice", price(code));
            list.add(o);
        }
        return list;
    }

    private JsonObject projection(String productUrl) {
        JsonObject o = new JsonObject();
        if (productUrl != null && productUrl.contains(".html")) {
            int page = productUrl.indexOf(".html");
            String code = productUrl.substring(productUrl.lastIndexOf('/', page) + 1, page);
            JsonObject p = new JsonObject();
            p.addProperty("commodityName", "商品 " + code);
            p.addProperty("commodityHot", "99");
            p.addProperty("commodityImageUrl", "");
            p.addProperty("commodityPrice", price(code));
            p.addProperty("commodityQualityStar", "4.5");
            p.addProperty("commodityUrl", productUrl);
            o.add("CommodityProjection", p);
        }
        return o;
    }

    // ---------------------------------------------------------------- contacts

    private JsonObject seatContacts(String sessionId) {
        Agent a = agentBySession(sessionId);
        JsonArray list = new JsonArray();
        if (a != null && contacts.containsKey(a.userID)) {
            for (JsonObject c : contacts.get(a.userID)) {
                list.add(c);
            }
        }
        JsonObject result = new JsonObject();
        result.add("result", list);
        result.addProperty("versionNum", String.valueOf(list.size()));
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    /** The contacts an agent keeps (for tests). */
    public synchronized List<JsonObject> contactsOf(String userId) {
        List<JsonObject> list = contacts.get(userId);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    private JsonObject contactOp(Map<String, String> p, String op) {
        Agent a = agentBySession(p.get("sessionId"));
        String contactId = p.get("contactId") != null ? p.get("contactId") : p.get("custNo");
        JsonObject result = new JsonObject();
        if (a == null || contactId == null) {
            result.addProperty("resultType", "fail");
        } else {
            List<JsonObject> list = contacts.get(a.userID);
            if (list == null) {
                list = new ArrayList<>();
                contacts.put(a.userID, list);
            }
            JsonObject found = null;
            for (JsonObject c : list) {
                if (contactId.equals(str(c, "contactId"))) {
                    found = c;
                }
            }
            if ("add".equals(op) && found == null) {
                found = new JsonObject();
                found.addProperty("contactId", contactId);
                found.addProperty("contactAppCode", CUST_APP);
                Customer c = customers.get(contactId);
                found.addProperty("custName", c == null ? contactId : c.name);
                found.addProperty("contactNick", p.get("contactNick") != null ? p.get("contactNick") : c == null ? contactId : c.nick);
                found.addProperty("contactRemark", p.get("contactRemark") == null ? "" : p.get("contactRemark"));
                found.addProperty("custPicPath", p.get("picPath") == null ? "" : p.get("picPath"));
                found.addProperty("channelId", p.get("channelId") == null ? "" : p.get("channelId"));
                found.addProperty("chatId", p.get("chatId") == null ? "" : p.get("chatId"));
                list.add(found);
            } else if ("delete".equals(op) && found != null) {
                list.remove(found);
            } else if ("remark".equals(op)) {
                if (found == null) {
                    found = new JsonObject();
                    found.addProperty("contactId", contactId);
                    list.add(found);
                }
                found.addProperty("contactRemark", p.get("contactRemark") == null ? "" : p.get("contactRemark"));
            }
            result.addProperty("resultType", "success");
            JsonObject b = new JsonObject();
            b.addProperty("contactId", contactId);
            b.addProperty("contactRemark", found == null || str(found, "contactRemark") == null ? "" : str(found, "contactRemark"));
            result.add("body", b);
        }
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    // ---------------------------------------------------------------- uploads

    /** A file a customer's app uploaded (a picture they then send in a chat); returns its URL. */
    public synchronized String customerUpload(String name, byte[] data) {
        String id = nextId("f") + "/" + name;
        uploads.put(id, data);
        return mServer.getBaseUrl() + WEB.substring(1) + "file/get/" + id;
    }

    private String storeUpload(StubServer.Request r) {
        TrainingMyRoutes.Multipart.Part part = null;
        for (TrainingMyRoutes.Multipart.Part p : TrainingMyRoutes.Multipart.parse(r).parts) {
            if (part == null && p.fileName != null) {
                part = p;
            }
        }
        String name = part == null ? "upload.bin" : part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        byte[] data = part == null ? r.body : part.bytes;
        String id;
        synchronized (this) {
            id = nextId("f") + "/" + name;
            uploads.put(id, data);
        }
        return mServer.getBaseUrl() + WEB.substring(1) + "file/get/" + id;
    }

    public synchronized byte[] upload(String url) {
        int at = url.indexOf("file/get/");
        return at < 0 ? null : uploads.get(url.substring(at + "file/get/".length()));
    }

    private synchronized StubServer.Response download(String path) {
        String id = path.substring((WEB + "file/get/").length());
        byte[] data = uploads.get(id);
        if (data == null) {
            return StubServer.Response.status(404, "{\"code\":0}");
        }
        StubServer.Response r = new StubServer.Response();
        r.contentType = id.endsWith(".mp4") ? "video/mp4" : id.endsWith(".amr") ? "audio/amr"
                : id.endsWith(".png") ? "image/png" : "image/jpeg";
        r.body = data;
        return r;
    }

    // ---------------------------------------------------------------- IM packets

    @Override
    public void onPacket(ImServer.Connection connection, JsonObject head, JsonObject body) throws IOException {
        String biz = str(head, "biz");
        String type = str(head, "type");
        String id = str(head, "id");
        if (!"1".equals(type)) {
            return; // answers of the app to server requests need nothing
        }
        if ("0006".equals(biz)) {
            JsonObject reply = new JsonObject();
            synchronized (this) {
                Agent a = agents.get(str(body, "userID"));
                boolean ok = a != null && a.sessionID != null && a.sessionID.equals(str(body, "sessionID"));
                reply.addProperty("retCode", ok ? "10001" : "403");
                if (ok) {
                    mIm.bind(connection, a.userID, a.sessionID);
                    if (str(body, "userState") != null) {
                        a.status = str(body, "userState");
                    }
                }
            }
            connection.send(ImServer.head(biz, "2", id), reply);
            return;
        }
        String userId = connection.userId;
        if (userId == null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("retCode", "403");
            connection.send(ImServer.head(biz, "2", id), reply);
            return;
        }
        JsonObject reply = new JsonObject();
        synchronized (this) {
            if ("0030".equals(biz) && agents.containsKey(userId)) {
                agents.get(userId).heartbeats++;
            }
            if ("0030".equals(biz) || "0070".equals(biz) || "0072".equals(biz)) {
                reply.addProperty("retCode", "1");
            } else if ("0075".equals(biz)) {
                reply = pull(userId, parseLong(str(body, "msgVersion")));
            } else if ("0001".equals(biz)) {
                reply = agentSends(userId, body, id);
            } else if ("0040".equals(biz)) {
                readVersions.put(userId + "|" + str(body, "from"), parseLong(str(body, "msgVersion")));
                for (Msg m : messages) {
                    if (userId.equals(m.to) && m.version <= parseLong(str(body, "msgVersion"))
                            && m.from != null && m.from.equals(str(body, "from"))) {
                        m.readed = true;
                    }
                }
                reply = body.deepCopy();
                reply.addProperty("retCode", "1002");
            } else if ("0012".equals(biz)) {
                String chatId = str(body, "chatId");
                Chat chat = chats.get(chatId);
                boolean closed = chat != null && userId.equals(chat.agentId) && closeChat(chatId, false);
                reply.addProperty("retCode", closed ? "1" : "0");
                reply.addProperty("chatId", chatId);
                if (closed) {
                    JsonObject done = new JsonObject();
                    done.addProperty("chatID", chatId);
                    connection.send(ImServer.head("0013", "1", UUID.randomUUID().toString()), done);
                }
            } else if ("0007".equals(biz)) {
                String chatId = str(body, "chatID");
                String target = str(body, "targetUserID");
                Chat chat = chats.get(chatId);
                boolean ok = chat != null && chat.open && userId.equals(chat.agentId) && agents.containsKey(target)
                        && !transfers.containsKey(chatId);
                reply.addProperty("retCode", ok ? "50001" : transfers.containsKey(chatId) ? "50003" : "50002");
                reply.addProperty("chatID", chatId);
                reply.addProperty("targetUserID", target);
                if (ok) {
                    offerTransfer(chatId, userId, target, str(body, "reason"));
                }
            } else if ("0008".equals(biz)) {
                String chatId = str(body, "chatID");
                Transfer t = transfers.get(chatId);
                if (t != null && userId.equals(t.fromAgent)) {
                    transfers.remove(chatId);
                    store(chatId, "3", "125", transferContent(t, agents.get(userId), null), userId, AGENT_APP,
                            t.toAgent, AGENT_APP, chats.get(chatId).channelId, null);
                    notice(t.toAgent);
                    reply.addProperty("retCode", "1");
                } else {
                    reply.addProperty("retCode", "0");
                }
                reply.addProperty("chatId", chatId);
            } else if ("0009".equals(biz)) {
                reply.addProperty("retCode", acceptTransfer(str(body, "chatID"), userId) ? "10001" : "0");
            } else if ("0010".equals(biz)) {
                reply.addProperty("retCode", refuseTransfer(str(body, "chatID"), userId, str(body, "refuseReason")) ? "1" : "0");
            } else {
                reply.addProperty("retCode", "0");
            }
        }
        connection.send(ImServer.head(biz, "2", id), reply);
    }

    @Override
    public void onClosed(ImServer.Connection connection) {
    }

    private static final List<String> TRANSFER_NOTICES = java.util.Arrays.asList("124", "125", "126", "127");

    private JsonObject pull(String userId, long fromVersion) {
        JsonArray list = new JsonArray();
        for (Msg m : messages) {
            // his own messages too (history), but not his own transfer notices: the app takes every 124-127 as made to him
            if (m.version > fromVersion && (userId.equals(m.to) || (userId.equals(m.from) && !TRANSFER_NOTICES.contains(m.msgType)))
                    && list.size() < 50) {
                list.add(msgJson(m));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    /** 0001 from an agent: to the customer of the chat, or (chatType 3) to a colleague. */
    private JsonObject agentSends(String userId, JsonObject body, String headId) {
        JsonObject reply = new JsonObject();
        String chatType = str(body, "chatType");
        String contactNo = str(body, "contactNo");
        String chatId = str(body, "chatID");
        reply.addProperty("chatType", chatType);
        if ("3".equals(chatType)) {
            if (!agents.containsKey(contactNo)) {
                reply.addProperty("retCode", "20002");
                return reply;
            }
            store(chatId, "3", str(body, "msgType"), str(body, "msgCentent"), userId, AGENT_APP, contactNo, AGENT_APP,
                    "", headId);
            notice(contactNo);
            reply.addProperty("retCode", "20001");
            reply.addProperty("chatId", chatId);
            return reply;
        }
        Chat chat = chats.get(chatId);
        if (chat == null) {
            // the app may not know the chat id yet: the open chat of this customer with this agent
            for (Chat c : chats.values()) {
                if (c.open && c.custNo.equals(contactNo) && c.agentId.equals(userId)) {
                    chat = c;
                }
            }
        }
        if (chat == null || !chat.open) {
            reply.addProperty("retCode", "20002");
            reply.addProperty("contactId", contactNo);
            return reply;
        }
        if (!userId.equals(chat.agentId)) {
            reply.addProperty("retCode", "20004");
            reply.addProperty("sensitiveFlag", "0");
            reply.addProperty("contactId", contactNo);
            return reply;
        }
        store(chat.chatId, "1", str(body, "msgType"), str(body, "msgCentent"), userId, AGENT_APP, chat.custNo, CUST_APP,
                chat.channelId, headId);
        reply.addProperty("retCode", "20001");
        reply.addProperty("chatId", chat.chatId);
        if (!chat.chatId.equals(chatId)) {
            reply.addProperty("updatedChatId", "1");
        }
        return reply;
    }

    /** The customer of a chat now asks about another product: 0203 to the agent, with the product number. */
    public synchronized boolean productChanged(String chatId, String productNo) {
        Chat chat = chats.get(chatId);
        if (chat == null) {
            return false;
        }
        chat.productNo = productNo;
        JsonObject content = new JsonObject();
        content.addProperty("productNo", productNo);
        JsonObject body = new JsonObject();
        body.addProperty("chatId", chat.chatId);
        body.addProperty("channelId", chat.channelId);
        body.addProperty("msgCentent", content.toString());
        return mIm.sendTo(chat.agentId, "0203", body);
    }

    /** The order status of a chat's product changed: 0202 to the agent, by customer and commodity code. */
    public synchronized boolean productStatusChanged(String chatId, String orderItemStatus) {
        Chat chat = chats.get(chatId);
        if (chat == null) {
            return false;
        }
        JsonObject item = new JsonObject();
        item.addProperty("cmmdtyCode", chat.productNo);
        item.addProperty("orderItemStatus", orderItemStatus);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject body = new JsonObject();
        body.addProperty("memberId", chat.custNo);
        body.add("orderItemDtoList", items);
        return mIm.sendTo(chat.agentId, "0202", body);
    }

    /** A push notice (0024) to an agent on the app; it lands in the app's push inbox (t_pushmsg). */
    public synchronized boolean push(String userId, String title, String content) {
        return push(userId, title, content, "1", null);
    }

    /**
     * A push (0024) the app keeps out of its inbox (display 0) and shows as a system notice with the
     * picture at the given address (pushContent's "image").
     */
    public synchronized boolean notice(String userId, String title, String content, String image) {
        return push(userId, title, content, "0", image);
    }

    private boolean push(String userId, String title, String content, String display, String image) {
        JsonObject policy = new JsonObject();
        policy.addProperty("pushType", "1");
        policy.addProperty("display", display);
        JsonObject msgContent = new JsonObject();
        msgContent.addProperty("title", title);
        msgContent.addProperty("content", content);
        msgContent.addProperty("category", "1");
        msgContent.addProperty("templet", "1");
        JsonObject pushContent = new JsonObject();
        pushContent.addProperty("title", title);
        pushContent.addProperty("content", content);
        pushContent.addProperty("actionType", "0");
        if (image != null) {
            pushContent.addProperty("image", image);
        }
        JsonObject c = new JsonObject();
        c.add("policy", policy);
        c.add("msgContent", msgContent);
        c.add("pushContent", pushContent);
        JsonObject body = new JsonObject();
        body.addProperty("silent", 0);
        body.addProperty("msgId", nextId("push"));
        body.add("content", c);
        return mIm.sendTo(userId, "0024", "2", body);
    }

    // ---------------------------------------------------------------- driver paths (customers, colleagues, tests)

    private void registerDriver(StubServer server) {
        on(DRIVER + "customer/open.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                Chat chat = openChat(p.get("custNo") == null ? "cust1001" : p.get("custNo"), p.get("agentId"), p.get("text"));
                JsonObject o = new JsonObject();
                o.addProperty("chatId", chat.chatId);
                o.addProperty("agentOnline", mIm.isOnline(chat.agentId));
                return o;
            }
        });
        on(DRIVER + "customer/send.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                Msg m = customerSays(p.get("chatId"), p.get("msgType") == null ? "100" : p.get("msgType"), p.get("text"));
                JsonObject o = new JsonObject();
                o.addProperty("ok", m != null);
                o.addProperty("msgId", m == null ? "" : m.msgID);
                return o;
            }
        });
        on(DRIVER + "customer/inbox.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                JsonArray list = new JsonArray();
                for (Msg m : customerInbox(p.get("chatId"))) {
                    list.add(msgJson(m));
                }
                JsonObject o = new JsonObject();
                o.add("list", list);
                return o;
            }
        });
        on(DRIVER + "customer/leave.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                JsonObject o = new JsonObject();
                o.addProperty("ok", closeChat(p.get("chatId"), true));
                return o;
            }
        });
        on(DRIVER + "colleague/transfer.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                String from = p.get("from") == null ? "agent9001" : p.get("from");
                Chat chat = openChat(p.get("custNo") == null ? "cust1002" : p.get("custNo"), from, null);
                Transfer t = offerTransfer(chat.chatId, from, p.get("to"), p.get("reason"));
                JsonObject o = new JsonObject();
                o.addProperty("chatId", chat.chatId);
                o.addProperty("ok", t != null);
                return o;
            }
        });
        on(DRIVER + "colleague/answer.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                Transfer t = transfers.get(p.get("chatId"));
                boolean ok = t != null && ("accept".equals(p.get("answer"))
                        ? acceptTransfer(t.chatId, t.toAgent) : refuseTransfer(t.chatId, t.toAgent, p.get("reason")));
                JsonObject o = new JsonObject();
                o.addProperty("ok", ok);
                return o;
            }
        });
        on(DRIVER + "push.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                JsonObject o = new JsonObject();
                o.addProperty("ok", push(p.get("userId"), p.get("title"), p.get("content")));
                return o;
            }
        });
        on(DRIVER + "drop.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                mIm.dropAll();
                JsonObject o = new JsonObject();
                o.addProperty("ok", true);
                return o;
            }
        });
        on(DRIVER + "state.do", new Route() {
            public JsonObject answer(Map<String, String> p) {
                JsonObject o = new JsonObject();
                JsonArray a = new JsonArray();
                for (Agent agent : agents.values()) {
                    JsonObject j = new JsonObject();
                    j.addProperty("userID", agent.userID);
                    j.addProperty("status", agent.status);
                    j.addProperty("online", mIm.isOnline(agent.userID));
                    a.add(j);
                }
                o.add("agents", a);
                JsonArray c = new JsonArray();
                for (Chat chat : chats.values()) {
                    JsonObject j = chatEntry(chat, chat.open ? "1" : "0");
                    j.addProperty("open", chat.open);
                    c.add(j);
                }
                o.add("chats", c);
                o.addProperty("messages", messages.size());
                o.addProperty("complaints", complaints.size());
                return o;
            }
        });
    }
}
