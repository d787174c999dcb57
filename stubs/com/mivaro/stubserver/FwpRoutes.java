// Stand-in for the fwp-web API of the app's start, task hall and tasks (API_FWP_BASE = /fwp-web/):
// user get/update, app version, task hall with filters and paging, task detail, apply (create),
// to-do list, give up (delete), task records, state location, training red dot; the identity check
// web pages (MPAY epwm/identity); and the chat business host's bindUserChannel. Works on in-memory workers and tasks loaded from data/fwp.json.
// A request without a live sign-in session gets the header passport.login.flag (the app then asks
// for a new sign-in).
package com.mivaro.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FwpRoutes {

    public static final String FWP = "/fwp-web/";
    private static final long HOUR = 3600L * 1000L;

    /** A task of the hall; begin and end are absolute times. */
    public static class Task {
        public String taskId;
        public String taskName;
        public String taskType;
        public boolean realRecruit;
        public List<String> skills = new ArrayList<>();
        public List<String> authTypes = new ArrayList<>();
        public double beginHours;
        public double hours;
        public int maxPersonNum;
        public int signupNum;
        public String paySalaryType;
        public String salary;
        public String salaryUnit;
        public String taskStatus;
        public String channelCode;
        public String levelTag;
        public String taskContext;
        long begin;
        long end;
    }

    /** A worker's profile and the tasks applied for (in order). */
    public static class Worker {
        public String custNum;
        public String cardNum;
        public int gender;
        public int sfbIdentity;
        public int userStatus = 1;
        public int innerSnIdentity;
        public int innerSchool;
        public int innerSocial;
        public String myLevelTag;
        public String talkId;
        public List<String> skills = new ArrayList<>();
        public List<String> jobIntentionCodes = new ArrayList<>();
        public String province;
        public String provinceCode;
        public String city;
        public String cityCode;
        public String area;
        public String areaCode;
        public String professionCode;
        public int redRemind;
        public List<String> applied = new ArrayList<>();
        /** tasks given up */
        public Set<String> deleted = new LinkedHashSet<>();
        /** chat channels of running tasks bound to a chat session: channel code -> session id */
        public Map<String, String> boundChannels = new LinkedHashMap<>();
    }

    private final Gson mGson = new Gson();
    private final Map<String, Task> mTasks = new LinkedHashMap<>();
    private final Map<String, Worker> mWorkers = new LinkedHashMap<>();
    private final Map<String, String> mSkillNames = new LinkedHashMap<>();
    private final Map<String, String> mJobIntentions = new LinkedHashMap<>();
    /** The career list the stand-in serves at api/data/occupation.do (training-my.json): code to name. */
    private final Map<String, String> mProfessions = new LinkedHashMap<>();
    private JsonObject mVersion;
    private StubAccounts mAccounts;
    private final long mStart = System.currentTimeMillis() / HOUR * HOUR;

    public void register(StubServer server) {
        mAccounts = server.accounts();
        load(StubServer.loadData("fwp.json").getAsJsonObject());

        user(server, "api/user/get.do", new UserHandler() {
            public Object handle(StubServer.Request r, MemberLoginRoutes.Member m, Worker w) {
                return userInfo(m, w);
            }
        });
        user(server, "api/user/update.do", new UserHandler() {
            public Object handle(StubServer.Request r, MemberLoginRoutes.Member m, Worker w) {
                return updateUser(r, w);
            }
        });
        // no sign-in needed: UpdateAppService asks with a client that sends no cookie
        server.on(FWP + "api/app/getVersion.do", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JsonObject o = result(1, "");
                JsonArray list = new JsonArray();
                synchronized (FwpRoutes.this) {
                    list.add(mVersion);
                }
                o.add("data", list);
                return StubServer.Response.json(o.toString());
            }
        });
        user(server, "api/task/queryTaskHall.do", new UserHandler() {
            public Object handle(StubServer.Request r, MemberLoginRoutes.Member m, Worker w) {
                return taskHall(r, w);
            }
        });
        user(server, "api/task/stateLocation.do", new UserHandler() {
            public Object handle(StubServer.Request r, MemberLoginRoutes.Member m, Worker w) {
                return stateLocation(w);
            }
        });
        user(server, "api/task/queryTaskDetailInfo.do", new UserHandler() {
            public Object handle(StubServer.Request r, MemberLoginRoutes.Member m, Worker w) {
                return taskDetail(r.param("taskId"), w);
            }
        });
        user(server, "api/task/create.do", new UserHandler() {
            public Object handle(StubServer.Request r, MemberLoginRoutes.Member m, Worker w) {
                return apply(r.param("taskId"), w);
            }
        });
        user(server, "api/task/queryMyStartTaskList.do", new UserHandler() {
            public Object handle(StubServer.Request r, MemberLoginRoutes.Member m, Worker w) {
                return toDo(w);
            }
        });
        user(server, "api/task/delete.do", new UserHandler() {
            public Object handle(StubServer.Request r, MemberLoginRoutes.Member m, Worker w) {
                return giveUp(r.param("taskId"), w);
            }
        });
        user(server, "api/task/queryMyNewTaskRecordList.do", new UserHandler() {
            public Object handle(StubServer.Request r, MemberLoginRoutes.Member m, Worker w) {
                return records(intParam(r, "pageIndex", 0), intParam(r, "pageNum", 10), w);
            }
        });
        user(server, "api/learn/queryRedRemind.do", new UserHandler() {
            public Object handle(StubServer.Request r, MemberLoginRoutes.Member m, Worker w) {
                JsonObject o = result(1, "");
                JsonObject data = new JsonObject();
                data.addProperty("redRemind", w.redRemind);
                o.add("data", data);
                return o;
            }
        });
        user(server, "api/learn/clearIdentity.do", new UserHandler() {
            public Object handle(StubServer.Request r, MemberLoginRoutes.Member m, Worker w) {
                w.redRemind = 0;
                return result(1, "");
            }
        });
        server.on("/mpay/epwm/identity/toIdentityVerification.htm", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return identityPage(r, "");
            }
        });
        server.on("/mpay/epwm/identity/submitIdentity.htm", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return submitIdentity(r);
            }
        });
        server.on("/mpay/epwm/identity/identityVerification.htm", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return PassportRoutes.html("实名认证", "<p>实名认证成功</p>");
            }
        });
        server.on("/yunxinbusi-service-web/business/bindUserChannel.do", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return bindUserChannel(r);
            }
        });
    }

    // ------------------------------------------------------------------ data

    /** Back to the data file's workers and tasks (between tests). */
    public synchronized void reset() {
        mTasks.clear();
        mWorkers.clear();
        mSkillNames.clear();
        mJobIntentions.clear();
        load(StubServer.loadData("fwp.json").getAsJsonObject());
    }

    private void load(JsonObject data) {
        mVersion = data.getAsJsonObject("version");
        for (JsonElement e : data.getAsJsonArray("skills")) {
            mSkillNames.put(e.getAsJsonObject().get("skillId").getAsString(), e.getAsJsonObject().get("skillName").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("jobIntentions")) {
            mJobIntentions.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : StubServer.loadData("training-my.json").getAsJsonObject().getAsJsonArray("occupations")) {
            mProfessions.put(e.getAsJsonObject().get("code").getAsString(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            addTask(mGson.fromJson(e, Task.class));
        }
        JsonObject gen = data.getAsJsonObject("generatedTasks");
        if (gen != null) {
            for (int i = 1; i <= gen.get("count").getAsInt(); i++) {
                Task t = mGson.fromJson(gen, Task.class);
                t.taskId = gen.get("idPrefix").getAsString() + String.format(Locale.ROOT, "%03d", i);
                t.taskName = String.format(Locale.ROOT, gen.get("taskName").getAsString(), i);
                t.beginHours = gen.get("firstBeginHours").getAsDouble() + (i - 1) * gen.get("stepHours").getAsDouble();
                t.channelCode = "CH" + t.taskId;
                t.levelTag = "";
                addTask(t);
            }
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            Worker w = mGson.fromJson(e, Worker.class);
            if (w.deleted == null) {
                w.deleted = new LinkedHashSet<>();
            }
            mWorkers.put(w.custNum, w);
        }
    }

    private void addTask(Task t) {
        t.begin = mStart + (long) (t.beginHours * HOUR);
        t.end = t.begin + (long) (t.hours * HOUR);
        mTasks.put(t.taskId, t);
    }

    /** The worker of a member; a member registered here gets an empty profile. */
    public synchronized Worker worker(MemberLoginRoutes.Member m) {
        Worker w = mWorkers.get(m.custNum);
        if (w == null) {
            w = new Worker();
            w.custNum = m.custNum;
            w.sfbIdentity = 0;
            mWorkers.put(m.custNum, w);
        }
        return w;
    }

    public Task task(String taskId) {
        return taskId == null ? null : mTasks.get(taskId);
    }

    // ------------------------------------------------------------------ plumbing

    interface UserHandler {
        Object handle(StubServer.Request r, MemberLoginRoutes.Member m, Worker w) throws Exception;
    }

    /** A path that needs a signed-in worker. */
    private void user(StubServer server, String path, final UserHandler handler) {
        server.on(FWP + path, new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) throws Exception {
                MemberLoginRoutes.Member m = mAccounts.current(r);
                if (m == null) {
                    return needLogin();
                }
                Worker w = worker(m);
                synchronized (FwpRoutes.this) {
                    Object answer = handler.handle(r, m, w);
                    return StubServer.Response.json(answer instanceof JsonElement ? answer.toString() : mGson.toJson(answer));
                }
            }
        });
    }

    /** The answer to a request whose sign-in has run out. */
    public static StubServer.Response needLogin() {
        return StubServer.Response.json("{\"code\":0,\"msg\":\"请先登录\"}").header("passport.login.flag", "true");
    }

    private static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static int intParam(StubServer.Request r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    private long now() {
        return System.currentTimeMillis();
    }

    private boolean isApplied(Worker w, String taskId) {
        return w.applied.contains(taskId) && !w.deleted.contains(taskId);
    }

    // ------------------------------------------------------------------ user

    private JsonObject userInfo(MemberLoginRoutes.Member m, Worker w) {
        JsonObject u = new JsonObject();
        // in plain text, as the app reads this answer (PersonnalInfoActivity shows it as it comes)
        u.addProperty("snCardNum", m.phone);
        u.addProperty("custNum", m.custNum);
        u.addProperty("custName", m.realName == null ? "" : m.realName);
        u.addProperty("cardNum", w.cardNum == null ? "" : w.cardNum);
        u.addProperty("phone", m.phone);
        u.addProperty("nickName", m.nickName);
        u.addProperty("talkId", w.talkId == null ? "talk" + m.custNum : w.talkId);
        u.addProperty("gender", w.gender);
        u.addProperty("sfbIdentity", w.sfbIdentity);
        u.addProperty("userStatus", w.userStatus);
        u.addProperty("innerSnIdentity", w.innerSnIdentity);
        u.addProperty("innerSchool", w.innerSchool);
        u.addProperty("innerSocial", w.innerSocial);
        u.addProperty("myLevelTag", w.myLevelTag);
        u.addProperty("mySkill", w.skills.size());
        u.addProperty("totalSkill", mSkillNames.size());
        u.addProperty("province", w.province);
        u.addProperty("provinceCode", w.provinceCode);
        u.addProperty("city", w.city);
        u.addProperty("cityCode", w.cityCode);
        u.addProperty("area", w.area);
        u.addProperty("areaCode", w.areaCode);
        u.addProperty("professionCode", w.professionCode);
        u.addProperty("profession", mProfessions.get(w.professionCode));
        JsonArray jobs = new JsonArray();
        for (Map.Entry<String, String> job : mJobIntentions.entrySet()) {
            JsonObject j = new JsonObject();
            j.addProperty("code", job.getKey());
            j.addProperty("name", job.getValue());
            j.addProperty("checked", w.jobIntentionCodes.contains(job.getKey()) ? 1 : 0);
            jobs.add(j);
        }
        u.add("jobIntentionList", jobs);
        JsonObject o = result(1, "");
        o.add("data", u);
        return o;
    }

    private JsonObject updateUser(StubServer.Request r, Worker w) {
        if (r.param("provinceCode") != null) {
            w.provinceCode = r.param("provinceCode");
            w.province = r.param("province");
            w.cityCode = r.param("cityCode");
            w.city = r.param("city");
            w.areaCode = r.param("areaCode");
            w.area = r.param("area");
        }
        if (r.param("jobIntentionCodes") != null) {
            w.jobIntentionCodes.clear();
            for (String code : r.param("jobIntentionCodes").split(",")) {
                if (mJobIntentions.containsKey(code.trim())) {
                    w.jobIntentionCodes.add(code.trim());
                }
            }
        }
        if (r.param("professionCode") != null) {
            w.professionCode = r.param("professionCode");
        }
        JsonObject o = result(1, "修改成功");
        o.addProperty("success", true);
        return o;
    }

    // ------------------------------------------------------------------ task hall

    /** param = {times, custNum, taskType ("2" all), pageIndex (from 0), pageNum, skillId}. */
    private JsonObject taskHall(StubServer.Request r, Worker w) {
        JsonObject param = new com.google.gson.JsonParser().parse(r.param("param", "{}")).getAsJsonObject();
        String taskType = str(param, "taskType", "2");
        String skillId = str(param, "skillId", "");
        String times = str(param, "times", "");
        int pageIndex = param.has("pageIndex") ? param.get("pageIndex").getAsInt() : 0;
        int pageNum = param.has("pageNum") ? Math.max(1, param.get("pageNum").getAsInt()) : 30;
        long from = 0;
        if (!times.isEmpty()) {
            try {
                from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(times).getTime();
            } catch (ParseException e) {
                return result(0, "开始时间格式不对");
            }
        }
        List<Task> found = new ArrayList<>();
        for (Task t : mTasks.values()) {
            if (!"2".equals(t.taskStatus)) {
                continue;
            }
            if (!"2".equals(taskType) && !taskType.equals(t.taskType)) {
                continue;
            }
            if (!skillId.isEmpty() && !t.skills.contains(skillId)) {
                continue;
            }
            if (t.begin < from) {
                continue;
            }
            found.add(t);
        }
        int totalPage = (found.size() + pageNum - 1) / pageNum;
        JsonArray list = new JsonArray();
        for (int i = pageIndex * pageNum; i < Math.min(found.size(), (pageIndex + 1) * pageNum); i++) {
            Task t = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("taskId", t.taskId);
            o.addProperty("taskName", t.taskName);
            o.addProperty("taskType", t.taskType);
            o.addProperty("realRecruit", t.realRecruit);
            o.addProperty("surplusNum", String.valueOf(Math.max(0, t.maxPersonNum - t.signupNum)));
            o.addProperty("maxPersonNum", String.valueOf(t.maxPersonNum));
            o.addProperty("beginDate", time(t.begin));
            o.addProperty("endDate", time(t.end));
            o.addProperty("paySalaryType", t.paySalaryType);
            o.addProperty("salary", t.salary);
            o.addProperty("salaryUnit", t.salaryUnit);
            list.add(o);
        }
        JsonArray skills = new JsonArray();
        for (Map.Entry<String, String> s : mSkillNames.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("skillId", s.getKey());
            o.addProperty("skillName", s.getValue());
            skills.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageIndex", pageIndex);
        data.addProperty("totalPage", totalPage);
        data.addProperty("totalCount", found.size());
        data.add("skillList", skills);
        data.add("taskList", list);
        JsonObject o = result(1, "");
        o.add("data", data);
        return o;
    }

    private static String str(JsonObject o, String name, String def) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : def;
    }

    /** taskState 1 while one of the worker's tasks runs (its chat channel is to be bound), else 0. */
    private JsonObject stateLocation(Worker w) {
        JsonObject data = new JsonObject();
        data.addProperty("taskState", 0);
        for (String id : w.applied) {
            Task t = mTasks.get(id);
            if (t != null && isApplied(w, id) && t.begin <= now() && now() < t.end) {
                data.addProperty("taskState", 1);
                data.addProperty("channelCode", t.channelCode);
                data.addProperty("startDateTime", time(t.begin));
                data.addProperty("endDateTime", time(t.end));
                break;
            }
        }
        JsonObject o = result(1, "");
        o.add("data", data);
        return o;
    }

    // ------------------------------------------------------------------ task detail and apply

    private int authFlag(Worker w, String authType) {
        if ("suning".equals(authType)) {
            return w.innerSnIdentity;
        } else if ("student".equals(authType)) {
            return w.innerSchool;
        }
        return w.innerSocial;
    }

    private boolean hasAuthority(Worker w, Task t) {
        for (String type : t.authTypes) {
            int flag = authFlag(w, type);
            if ("suning".equals(type) ? flag == 1 : flag == 2) {
                return true;
            }
        }
        return false;
    }

    private JsonObject taskDetail(String taskId, Worker w) {
        Task t = task(taskId);
        if (t == null) {
            return result(0, "不存在该任务");
        }
        JsonObject d = new JsonObject();
        d.addProperty("taskId", t.taskId);
        d.addProperty("taskName", t.taskName);
        d.addProperty("taskType", t.taskType);
        d.addProperty("taskContext", t.taskContext);
        d.addProperty("taskStatus", t.taskStatus);
        d.addProperty("signupFlag", isApplied(w, t.taskId) ? "Y" : "N");
        d.addProperty("signupNum", String.valueOf(t.signupNum));
        d.addProperty("surplusNum", String.valueOf(Math.max(0, t.maxPersonNum - t.signupNum)));
        d.addProperty("beginDate", time(t.begin));
        d.addProperty("endDate", time(t.end));
        d.addProperty("channelCode", t.channelCode);
        d.addProperty("paySalaryType", Integer.parseInt(t.paySalaryType));
        d.addProperty("salary", t.salary);
        d.addProperty("salaryUnit", t.salaryUnit);
        JsonArray auth = new JsonArray();
        for (String type : t.authTypes) {
            JsonObject a = new JsonObject();
            a.addProperty("authType", type);
            a.addProperty("authFlag", authFlag(w, type));
            auth.add(a);
        }
        d.add("authInfo", auth);
        JsonObject level = new JsonObject();
        String levelTag = t.levelTag == null ? "" : t.levelTag;
        level.addProperty("taskLevelTag", levelTag);
        level.addProperty("userLevelTag", w.myLevelTag == null ? "" : w.myLevelTag);
        level.addProperty("hasLevelTag", levelTag.isEmpty() || levelTag.equals(w.myLevelTag) ? "Y" : "N");
        d.add("levelTagInfo", level);
        JsonArray skills = new JsonArray();
        for (String skillId : t.skills) {
            JsonObject s = new JsonObject();
            s.addProperty("skillId", skillId);
            s.addProperty("skillName", mSkillNames.containsKey(skillId) ? mSkillNames.get(skillId) : skillId);
            s.addProperty("haveFlag", w.skills.contains(skillId) ? "Y" : "N");
            skills.add(s);
        }
        d.add("taskSkillList", skills);
        JsonObject o = result(1, "");
        o.add("data", d);
        return o;
    }

    /** Apply for a task; subCode 00 applied, else why not (see the app's TaskDetailsActivity). */
    private JsonObject apply(String taskId, Worker w) {
        Task t = task(taskId);
        String subCode;
        if (t == null) {
            subCode = "03";
        } else if (w.userStatus == 0) {
            subCode = "02";
        } else if (!"2".equals(t.taskStatus)) {
            subCode = "04";
        } else if (isApplied(w, taskId)) {
            subCode = "05";
        } else if (!w.skills.containsAll(t.skills)) {
            subCode = "06";
        } else if (!hasAuthority(w, t)) {
            subCode = "07";
        } else if (t.signupNum >= t.maxPersonNum) {
            subCode = "09";
        } else if (t.end <= now()) {
            subCode = "13";
        } else if (overlapping(w, t) != null) {
            subCode = "14";
        } else {
            subCode = "00";
            w.applied.remove(taskId);
            w.deleted.remove(taskId);
            w.applied.add(taskId);
            t.signupNum++;
            if (t.signupNum >= t.maxPersonNum) {
                t.taskStatus = "4";
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", "");
        JsonObject data = new JsonObject();
        data.addProperty("subCode", subCode);
        o.add("data", data);
        return o;
    }

    private Task overlapping(Worker w, Task t) {
        for (String id : w.applied) {
            Task other = mTasks.get(id);
            if (other != null && isApplied(w, id) && other.begin < t.end && t.begin < other.end) {
                return other;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ my tasks

    /** Applied tasks not yet over: buttonName 0 running (go), 1 starts within 2 hours (prepare), 2 give up. */
    private JsonObject toDo(Worker w) {
        JsonArray list = new JsonArray();
        for (String id : w.applied) {
            Task t = mTasks.get(id);
            if (t == null || !isApplied(w, id) || t.end <= now()) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("taskId", t.taskId);
            o.addProperty("taskName", t.taskName);
            o.addProperty("beginDate", time(t.begin));
            o.addProperty("endDate", time(t.end));
            o.addProperty("channelCode", t.channelCode);
            o.addProperty("buttonName", t.begin <= now() ? "0" : (t.begin - now() <= 2 * HOUR ? "1" : "2"));
            o.addProperty("paySalaryType", Integer.parseInt(t.paySalaryType));
            o.addProperty("salary", t.salary);
            o.addProperty("salaryUnit", t.salaryUnit);
            list.add(o);
        }
        JsonObject o = result(1, "");
        o.add("data", list);
        return o;
    }

    private JsonObject giveUp(String taskId, Worker w) {
        Task t = task(taskId);
        JsonObject o = new JsonObject();
        if (t == null || !isApplied(w, taskId)) {
            o.addProperty("code", "0");
            o.addProperty("msg", "没有报名该任务");
        } else if (t.begin <= now()) {
            o.addProperty("code", "0");
            o.addProperty("msg", "任务已开始，不能放弃");
        } else {
            w.deleted.add(taskId);
            t.signupNum = Math.max(0, t.signupNum - 1);
            if ("4".equals(t.taskStatus) && t.signupNum < t.maxPersonNum) {
                t.taskStatus = "2";
            }
            o.addProperty("code", "1");
            o.addProperty("msg", "已放弃");
        }
        return o;
    }

    /** All applied tasks, newest application first; a task that is over shows as settled ("9"). */
    private JsonObject records(int pageIndex, int pageNum, Worker w) {
        List<String> ids = new ArrayList<>();
        for (int i = w.applied.size() - 1; i >= 0; i--) {
            if (isApplied(w, w.applied.get(i)) && mTasks.containsKey(w.applied.get(i))) {
                ids.add(w.applied.get(i));
            }
        }
        pageNum = Math.max(1, pageNum);
        JsonArray list = new JsonArray();
        for (int i = pageIndex * pageNum; i < Math.min(ids.size(), (pageIndex + 1) * pageNum); i++) {
            Task t = mTasks.get(ids.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("taskId", t.taskId);
            o.addProperty("taskName", t.taskName);
            o.addProperty("taskType", t.taskType);
            o.addProperty("taskStatus", t.end <= now() ? "9" : t.taskStatus);
            o.addProperty("beginDate", time(t.begin));
            o.addProperty("endDate", time(t.end));
            o.addProperty("paySalaryType", Integer.parseInt(t.paySalaryType));
            o.addProperty("salary", t.salary);
            o.addProperty("salaryUnit", t.salaryUnit);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageIndex", pageIndex);
        data.addProperty("totalPage", (ids.size() + pageNum - 1) / pageNum);
        data.add("recordList", list);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    // ------------------------------------------------------------------ identity check (web)

    private StubServer.Response identityPage(StubServer.Request r, String error) {
        if (mAccounts.current(r) == null) {
            return PassportRoutes.html("实名认证", "<p>登录已失效，请重新登录。</p>");
        }
        return PassportRoutes.html("实名认证", "<p style='color:red'>" + error + "</p>"
                + "<form method='post' action='/mpay/epwm/identity/submitIdentity.htm'>"
                + "<p>真实姓名 <input name='realName'></p><p>身份证号 <input name='cardNum'></p>"
                + "<p><input type='submit' value='提交认证'></p></form>");
    }

    /** Name and ID number matching the account's records pass the identity check (sfbIdentity 1). */
    private StubServer.Response submitIdentity(StubServer.Request r) {
        MemberLoginRoutes.Member m = mAccounts.current(r);
        if (m == null) {
            return identityPage(r, "");
        }
        synchronized (this) {
            Worker w = worker(m);
            String name = r.param("realName", "");
            String cardNum = r.param("cardNum", "");
            if (name.isEmpty() || !name.equals(m.realName) || cardNum.isEmpty() || !cardNum.equalsIgnoreCase(w.cardNum)) {
                return identityPage(r, "姓名与身份证号不符");
            }
            w.sfbIdentity = 1;
        }
        return StubServer.Response.redirect("/mpay/epwm/identity/identityVerification.htm");
    }

    // ------------------------------------------------------------------ chat channel

    /** Binds the chat session to a running task's channel of the signed-in worker. */
    private StubServer.Response bindUserChannel(StubServer.Request r) {
        MemberLoginRoutes.Member m = mAccounts.current(r);
        String sessionId = r.param("sessionId", "");
        String channelId = r.param("channelId", "");
        JsonObject result = new JsonObject();
        String flag = "N";
        String error = "";
        if (sessionId.isEmpty()) {
            error = "E001";
        } else if (m == null) {
            error = "E002";
        } else {
            synchronized (this) {
                Worker w = worker(m);
                error = "E003";
                for (String id : w.applied) {
                    Task t = mTasks.get(id);
                    if (t != null && isApplied(w, id) && channelId.equals(t.channelCode)) {
                        flag = "Y";
                        error = "";
                        w.boundChannels.put(channelId, sessionId);
                    }
                }
            }
        }
        result.addProperty("returnFlag", flag);
        result.addProperty("errorCode", error);
        result.addProperty("errorMessage", error.isEmpty() ? "" : "绑定失败");
        JsonObject o = new JsonObject();
        o.add("result", result);
        return StubServer.Response.json(o.toString());
    }
}
