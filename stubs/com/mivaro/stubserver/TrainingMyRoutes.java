// Stand-in for the fwp-web paths of the training and "my" screens: skills and study material with
// saved progress (api/learn/*), the robot practice exam (api/train/*), the web exam pages (exam/*),
// income and statements (api/income/*), the data board, identity authorisation, the pick lists,
// feedback and deleting the user's info. Real work on in-memory state seeded from
// data/training-my.json (and the skills / users of data/fwp.json): exams are scored, progress and
// submissions are stored, income and statistics are computed from the worker's tasks.
package com.mivaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Answers the training, exam, income and profile paths under /fwp-web/ from the JSON of
 * training-my.json and fwp.json, plus per-worker state in mWorkers that worker() creates on first
 * use. register() has to run before any request, because it stores the server that user() and
 * profile() read. Most paths go through user(), which finds the session's member and hands its
 * Worker to the answer, or replies with a sign-in message and a passport.login.flag header when
 * there is no session. Passing a web exam, a staff check or an identity review also writes to the
 * FwpRoutes worker profile, so its skills and identity flags follow this state. questionPaper()
 * reuses a worker's unfinished paper for a bank before opening a new one, and papers are scored by
 * keyword hits. Income figures come from income() and from customer sessions that sessions()
 * generates with a seed taken from the task id.
 */
public class TrainingMyRoutes {

    private static final String F = "/fwp-web/";
    private static final long DAY = 24L * 3600 * 1000;
    private static final String[] ISSUE_TEXTS = {"未及时回复顾客", "答复内容不准确", "未使用礼貌用语", "未确认顾客问题已解决"};

    private final JsonObject mData = StubServer.loadData("training-my.json").getAsJsonObject();
    private final JsonObject mFwp = StubServer.loadData("fwp.json").getAsJsonObject();
    private final long mStart = System.currentTimeMillis();
    private final Map<String, Worker> mWorkers = new ConcurrentHashMap<>();
    private final Map<String, Upload> mUploads = new ConcurrentHashMap<>();
    private final Map<String, RobotPaper> mPapers = new ConcurrentHashMap<>();
    private final List<Feedback> mFeedbacks = new CopyOnWriteArrayList<>();
    private StubServer mServer;

    // ---------------------------------------------------------------- state

    /** What one worker has done in training, exams, authorisation and income. */
    public class Worker {
        public final String custNum;
        public final Set<String> certified = Collections.synchronizedSet(new LinkedHashSet<String>());
        /** disabled skills whose notice the worker has not confirmed yet */
        public final Set<String> disabledNotice = Collections.synchronizedSet(new LinkedHashSet<String>());
        public final Map<String, int[]> progress = new ConcurrentHashMap<>(); // materialId -> {page, percent}
        public final Set<String> opened = Collections.synchronizedSet(new LinkedHashSet<String>());
        public final List<JsonObject> exams = new CopyOnWriteArrayList<>();
        public final Set<String> passedBanks = Collections.synchronizedSet(new LinkedHashSet<String>());
        public volatile Auth college;
        public volatile Auth social;
        public volatile boolean staff;
        public final List<IncomeTask> tasks = new CopyOnWriteArrayList<>();
        public final List<Grant> grants = new CopyOnWriteArrayList<>();
        public volatile String snCardNum = "";

        Worker(String custNum) {
            this.custNum = custNum;
        }
    }

    /** A student or social identity submission and its review state (1 reviewing, 2 passed, 3 refused). */
    public static class Auth {
        public String college;
        public String collegeCode;
        public String major;
        public String educational;
        public String graduationDate;
        public String studentId;
        public String frontImage;
        public String backImage;
        public String auditResult = "";
        public int flag;
    }

    public static class IncomeTask {
        String taskId, taskName, taskType, paySalaryType, unit, grantId;
        double rate, hours, onlineHours, unStandardHours, salesAmount;
        int sessions, issues, complaints;
        long start, end;
    }

    public static class Grant {
        String grantId;
        long time;
        boolean fromHR;
    }

    public static class Feedback {
        public final String custNum, typeCode, opinion;
        public final int images;

        Feedback(String custNum, String typeCode, String opinion, int images) {
            this.custNum = custNum;
            this.typeCode = typeCode;
            this.opinion = opinion;
            this.images = images;
        }
    }

    private static class Upload {
        final String type;
        final byte[] bytes;

        Upload(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One sitting of a robot practice exam. */
    private static class RobotPaper {
        final String id = "AP" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        final String custNum, bankId;
        final long startTime = System.currentTimeMillis();
        final List<String[]> asked = new ArrayList<>(); // {questionId, createTime, answer}
        volatile boolean finished;
        String skillId;
        double score;
        boolean qualified;

        RobotPaper(String custNum, String bankId) {
            this.custNum = custNum;
            this.bankId = bankId;
        }
    }

    /** The worker's state, made on first use from the data files. */
    public Worker worker(String custNum) {
        Worker w = mWorkers.get(custNum);
        if (w == null) {
            synchronized (mWorkers) {
                w = mWorkers.get(custNum);
                if (w == null) {
                    w = newWorker(custNum);
                    mWorkers.put(custNum, w);
                }
            }
        }
        return w;
    }

    private Worker newWorker(String custNum) {
        Worker w = new Worker(custNum);
        JsonObject user = fwpUser(custNum);
        if (user != null && user.has("skills")) {
            for (JsonElement s : user.getAsJsonArray("skills")) {
                w.certified.add(s.getAsString());
            }
        }
        JsonObject relieve = mData.getAsJsonObject("relieve");
        if (relieve.has(custNum)) {
            for (JsonElement s : relieve.getAsJsonArray(custNum)) {
                w.certified.remove(s.getAsString());
                w.disabledNotice.add(s.getAsString());
                FwpRoutes.Worker profile = profile(custNum);
                if (profile != null) {
                    profile.skills.remove(s.getAsString());
                }
            }
        }
        w.staff = user != null && user.has("innerSnIdentity") && user.get("innerSnIdentity").getAsInt() == 1;
        JsonObject income = mData.getAsJsonObject("income");
        if (income.has(custNum)) {
            JsonObject in = income.getAsJsonObject(custNum);
            w.snCardNum = str(in, "snCardNum");
            for (JsonElement e : in.getAsJsonArray("grants")) {
                JsonObject g = e.getAsJsonObject();
                Grant grant = new Grant();
                grant.grantId = str(g, "grantId");
                grant.time = mStart - g.get("daysAgo").getAsLong() * DAY;
                grant.fromHR = g.get("fromHR").getAsBoolean();
                w.grants.add(grant);
            }
            for (JsonElement e : in.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                IncomeTask task = new IncomeTask();
                task.taskId = str(t, "taskId");
                task.taskName = str(t, "taskName");
                task.taskType = str(t, "taskType");
                task.paySalaryType = str(t, "paySalaryType");
                task.unit = str(t, "unit");
                task.rate = num(t, "rate");
                task.hours = num(t, "hours");
                task.onlineHours = t.has("onlineHours") ? num(t, "onlineHours") : task.hours;
                task.unStandardHours = num(t, "unStandardHours");
                task.salesAmount = num(t, "salesAmount");
                task.sessions = (int) num(t, "sessions");
                task.issues = (int) num(t, "issues");
                task.complaints = (int) num(t, "complaints");
                task.start = mStart - t.get("daysAgo").getAsLong() * DAY;
                task.end = task.start + (long) (task.hours * 3600 * 1000);
                task.grantId = t.has("grant") ? str(t, "grant") : null;
                w.tasks.add(task);
            }
        }
        return w;
    }

    /** Back office: ends the review of the worker's student (or social) identity. */
    public void review(String custNum, boolean social, boolean pass, String reason) {
        Auth a = social ? worker(custNum).social : worker(custNum).college;
        if (a != null) {
            a.flag = pass ? 2 : 3;
            a.auditResult = pass ? "" : reason;
            syncAuth(worker(custNum));
        }
    }

    /** Back to the data files (between tests): every worker's training, exams, reviews and income, uploads, feedback. */
    public synchronized void reset() {
        mWorkers.clear();
        mUploads.clear();
        mPapers.clear();
        mFeedbacks.clear();
        for (Map.Entry<String, JsonElement> e : mData.getAsJsonObject("relieve").entrySet()) {
            worker(e.getKey());
        }
    }

    public List<Feedback> feedbacks() {
        return mFeedbacks;
    }

    /** The worker's profile of the fwp-web routes (skills, identity flags), or null without them. */
    private FwpRoutes.Worker profile(String custNum) {
        FwpRoutes fwp = mServer == null ? null : mServer.routes(FwpRoutes.class);
        MemberLoginRoutes.Member m = fwp == null ? null : mServer.accounts().byCustNum(custNum);
        return m == null ? null : fwp.worker(m);
    }

    /** A certified skill is one of the profile's skills, so passing an exam lets the worker apply for its tasks. */
    private boolean certified(Worker w, String skillId) {
        FwpRoutes.Worker profile = profile(w.custNum);
        return profile != null ? profile.skills.contains(skillId) : w.certified.contains(skillId);
    }

    private void certify(Worker w, String skillId) {
        w.certified.add(skillId);
        FwpRoutes.Worker profile = profile(w.custNum);
        if (profile != null && !profile.skills.contains(skillId)) {
            profile.skills.add(skillId);
        }
    }

    /** The profile's identity flags follow the review state (0 none, 1 reviewing, 2 passed, 3 refused). */
    private void syncAuth(Worker w) {
        FwpRoutes.Worker profile = profile(w.custNum);
        if (profile != null) {
            profile.innerSchool = w.college == null ? profile.innerSchool : w.college.flag;
            profile.innerSocial = w.social == null ? profile.innerSocial : w.social.flag;
        }
    }

    // ---------------------------------------------------------------- routes

    interface Answer {
        Object answer(StubServer.Request r, Worker w) throws Exception;
    }

    public void register(StubServer server) {
        mServer = server;
        // learning
        user(F + "api/learn/queryMySkillsList.do", this::skills);
        user(F + "api/learn/queryRelieveSkillList.do", this::relieveList);
        user(F + "api/learn/submitRelieveSkill.do", this::submitRelieve);
        user(F + "api/learn/queryskillStudyList.do", this::skillStudyList);
        user(F + "api/learn/queryLeaningDetail.do", this::learningDetail);
        user(F + "api/learn/queryLearningUrlList.do", this::learningUrls);
        user(F + "api/learn/saveLearnProgress.do", this::saveProgress);
        user(F + "api/learn/queryMyExams.do", this::myExams);
        // robot practice exam
        user(F + "api/train/queryPostSkill.do", this::postSkill);
        user(F + "api/train/queryQuestionBank.do", this::questionBanks);
        user(F + "api/train/checkOnlineCount.do", this::checkOnline);
        user(F + "api/train/QueryQuestionPaper.do", this::questionPaper);
        user(F + "api/train/examinationAnwserSend.do", this::sendAnswer);
        user(F + "api/train/anwserSubmit.do", this::submitPaper);
        user(F + "api/train/testrecords.do", this::paperResult);
        // web exam pages
        server.on(F + "exam/getTestPaper.do", this::testPaperPage);
        server.on(F + "exam/submitTestPaper.do", this::submitTestPaper);
        server.on(F + "exam/getTestResultPass.do", this::testResultPage);
        server.on(F + "exam/getTestResultNopass.do", this::testResultPage);
        // pictures of skills and material, uploaded photos
        server.on(F + "static/", this::picture);
        server.on(F + "upload/", this::uploaded);
        // income
        user(F + "api/income/statistics.do", this::statistics);
        user(F + "api/income/listUnPayment.do", this::listUnPayment);
        user(F + "api/income/listPayment.do", this::listPayment);
        user(F + "api/income/paymentDetail.do", this::paymentDetail);
        user(F + "api/income/taskIncomeDetail.do", this::taskIncomeDetail);
        user(F + "api/income/qualityTestingIssueDetail.do", this::qualityIssues);
        user(F + "api/income/statementDetail.do", this::statement);
        // profile: data board, identity authorisation, deleting the info
        user(F + "api/user/queryFrontpanel.do", this::frontPanel);
        user(F + "api/user/collegeStudentAuth.do", (r, w) -> submitAuth(r, w, false));
        user(F + "api/user/socialAuth.do", (r, w) -> submitAuth(r, w, true));
        user(F + "api/user/collegeStudentAuthResult.do", (r, w) -> authResult(w.college, "inschoolFlag", true));
        user(F + "api/user/socialAuthResult.do", (r, w) -> authResult(w.social, "socialFlag", false));
        user(F + "api/user/snInternalAuth.do", this::staffAuth);
        user(F + "api/user/delUserInfo.do", this::deleteUserInfo);
        // pick lists, feedback
        server.on(F + "api/data/occupation.do", r -> list("occupations"));
        server.on(F + "api/data/college.do", r -> list("colleges"));
        server.on(F + "api/data/social.do", r -> list("companies"));
        server.on(F + "api/data/feedbackType.do", r -> list("feedbackTypes"));
        user(F + "api/help/feedback.do", this::feedback);
        // disabled skills are taken off the profiles at once, so the task hall refuses them too
        for (Map.Entry<String, JsonElement> e : mData.getAsJsonObject("relieve").entrySet()) {
            worker(e.getKey());
        }
    }

    /** A path that needs a signed-in worker; without a session the app is told to sign in again. */
    private void user(String path, final Answer answer) {
        mServer.on(path, r -> {
            MemberLoginRoutes.Member member = mServer.accounts().current(r);
            if (member == null) {
                return StubServer.Response.json("{\"code\":0,\"msg\":\"请重新登录\"}").header("passport.login.flag", "1");
            }
            Object result = answer.answer(r, worker(member.custNum));
            return result instanceof StubServer.Response ? (StubServer.Response) result : StubServer.Response.json(result);
        });
    }

    // ---------------------------------------------------------------- learning

    private Object skills(StubServer.Request r, Worker w) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mFwp.getAsJsonArray("skills")) {
            String skillId = str(e.getAsJsonObject(), "skillId");
            JsonObject s = new JsonObject();
            s.addProperty("skillId", skillId);
            s.addProperty("skillName", str(e.getAsJsonObject(), "skillName"));
            s.addProperty("haveFlag", certified(w, skillId) ? "Y" : "N");
            s.addProperty("skillPictureUrl", mServer.baseUrl() + "fwp-web/static/skill/" + skillId + "_on.png");
            s.addProperty("skillNoPictureUrl", mServer.baseUrl() + "fwp-web/static/skill/" + skillId + "_off.png");
            s.addProperty("updateStatus", hasNewMaterial(w, skillId, null) ? "1" : "0");
            list.add(s);
        }
        return ok(list);
    }

    private Object relieveList(StubServer.Request r, Worker w) {
        if (w.disabledNotice.isEmpty()) {
            return ok(null);
        }
        List<String> names = new ArrayList<>();
        for (String skillId : w.disabledNotice) {
            names.add("“" + skillName(skillId) + "”");
        }
        JsonObject data = new JsonObject();
        data.addProperty("relieveContent", "您的技能" + String.join("、", names)
                + "已被停用，如需恢复请重新学习并通过考试。");
        return ok(data);
    }

    private Object submitRelieve(StubServer.Request r, Worker w) {
        w.disabledNotice.clear();
        return ok(null);
    }

    private Object skillStudyList(StubServer.Request r, Worker w) {
        String skillId = r.param("skillId", "");
        JsonObject units = mData.getAsJsonObject("skillUnits");
        if (!units.has(skillId)) {
            return fail("技能不存在");
        }
        JsonArray items = new JsonArray();
        for (JsonElement code : units.getAsJsonArray(skillId)) {
            String studyCode = code.getAsString();
            JsonObject unit = unit(studyCode);
            JsonObject item = new JsonObject();
            item.addProperty("studyCode", studyCode);
            item.addProperty("studyName", str(unit, "studyName"));
            item.addProperty("contents", str(unit, "contents"));
            item.addProperty("useStatus", "1");
            item.addProperty("renewStatus", hasNewMaterial(w, skillId, studyCode) ? "1" : "0");
            item.addProperty("passStatus", unitPassed(w, skillId, studyCode) ? "1" : "0");
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("skillId", skillId);
        JsonObject post = postSkillOf(skillId);
        data.addProperty("postSkillId", post == null ? "" : str(post, "postSkillId"));
        data.add("skillStudy", items);
        return ok(data);
    }

    private Object learningDetail(StubServer.Request r, Worker w) {
        String skillId = r.param("skillId", "");
        String studyCode = r.param("studyCode", "");
        if (skillName(skillId) == null) {
            return fail("技能不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : materials(skillId, studyCode)) {
            list.add(materialBean(w, m, false));
        }
        JsonObject data = new JsonObject();
        data.addProperty("skillId", skillId);
        data.addProperty("skillName", skillName(skillId));
        data.addProperty("skillPictureUrl", mServer.baseUrl() + "fwp-web/static/skill/" + skillId + "_on.png");
        data.addProperty("schemaCode", schemaCode(skillId));
        data.addProperty("studyTime", str(mData.getAsJsonObject("studyTime"), skillId));
        data.addProperty("hasFlag", certified(w, skillId));
        data.add("skillList", list);
        return ok(data);
    }

    private Object learningUrls(StubServer.Request r, Worker w) {
        JsonObject m = material(r.param("learnId", ""));
        if (m == null) {
            return fail("学习资料不存在");
        }
        w.opened.add(str(m, "id"));
        return ok(materialBean(w, m, true));
    }

    private Object saveProgress(StubServer.Request r, Worker w) {
        JsonObject m = material(r.param("learnMaterialsId", ""));
        if (m == null) {
            return fail("学习资料不存在");
        }
        int percent;
        int page;
        try {
            percent = Math.round(Float.parseFloat(r.param("progressValue", "0")));
            page = Integer.parseInt(r.param("learnPage", "0"));
        } catch (NumberFormatException e) {
            return fail("学习进度格式错误");
        }
        int pages = m.has("pages") ? m.get("pages").getAsInt() : 1;
        if (percent < 0 || percent > 100 || page < 0 || page >= pages) {
            return fail("学习进度超出范围");
        }
        int[] old = w.progress.get(str(m, "id"));
        if (old != null) {
            page = Math.max(page, old[0]);
            percent = Math.max(percent, old[1]);
        }
        w.progress.put(str(m, "id"), new int[]{page, percent});
        return ok(null, "保存成功");
    }

    private Object myExams(StubServer.Request r, Worker w) {
        JsonArray list = new JsonArray();
        for (int i = w.exams.size() - 1; i >= 0; i--) {
            list.add(w.exams.get(i));
        }
        return ok(list);
    }

    private JsonObject materialBean(Worker w, JsonObject m, boolean withUrls) {
        String id = str(m, "id");
        int[] p = w.progress.get(id);
        boolean video = m.has("video") && m.get("video").getAsBoolean();
        JsonObject b = new JsonObject();
        b.addProperty("learnMaterialsId", id);
        b.addProperty("learnMaterialsName", str(m, "name"));
        b.addProperty("isNewStatus", isNew(w, m) ? "1" : "0");
        b.addProperty("learnPage", p == null ? "0" : String.valueOf(p[0]));
        b.addProperty("progressValue", p == null ? "0" : String.valueOf(p[1]));
        b.addProperty("learnPassStatus", learned(w, m) ? "1" : "0");
        b.addProperty("schemaCode", schemaCode(str(m, "skillId")));
        b.addProperty("isVideo", video ? "1" : "0");
        if (withUrls) {
            String base = mServer.baseUrl() + "fwp-web/static/material/" + id + "/";
            if (video) {
                b.addProperty("learnMaterialsVideo", mServer.baseUrl() + "fwp-web/static/video/" + id + ".mp4");
                b.addProperty("coverImg", base + "cover.png");
            } else {
                JsonArray urls = new JsonArray();
                for (int i = 1; i <= m.get("pages").getAsInt(); i++) {
                    urls.add(base + i + ".png");
                }
                b.add("learnMaterialsUrlList", urls);
            }
        }
        return b;
    }

    private boolean isNew(Worker w, JsonObject m) {
        return m.has("isNew") && m.get("isNew").getAsBoolean() && !w.opened.contains(str(m, "id"));
    }

    /** A video counts as learned once opened; pictures once the progress reached 100%. */
    private boolean learned(Worker w, JsonObject m) {
        if (m.has("video") && m.get("video").getAsBoolean()) {
            return w.opened.contains(str(m, "id"));
        }
        int[] p = w.progress.get(str(m, "id"));
        return p != null && p[1] >= 100;
    }

    private boolean hasNewMaterial(Worker w, String skillId, String studyCode) {
        for (JsonObject m : materials(skillId, studyCode)) {
            if (isNew(w, m)) {
                return true;
            }
        }
        return false;
    }

    private boolean unitPassed(Worker w, String skillId, String studyCode) {
        if ("M005".equals(studyCode)) {
            for (JsonElement e : mData.getAsJsonArray("questionBanks")) {
                String postSkillId = str(e.getAsJsonObject(), "postSkillId");
                JsonObject post = postSkillOf(skillId);
                if (post != null && postSkillId.startsWith(str(post, "postSkillId"))
                        && w.passedBanks.contains(str(e.getAsJsonObject(), "questionBankId"))) {
                    return true;
                }
            }
            return false;
        }
        List<JsonObject> list = materials(skillId, studyCode);
        for (JsonObject m : list) {
            if (!learned(w, m)) {
                return false;
            }
        }
        return !list.isEmpty();
    }

    // ---------------------------------------------------------------- robot practice exam

    private Object postSkill(StubServer.Request r, Worker w) {
        String postSkillId = r.param("postSkillId", "");
        for (Map.Entry<String, JsonElement> e : mData.getAsJsonObject("postSkills").entrySet()) {
            JsonObject post = e.getValue().getAsJsonObject();
            if (postSkillId.equals(str(post, "postSkillId"))) {
                JsonObject dto = new JsonObject();
                dto.addProperty("postSkillId", postSkillId);
                dto.addProperty("postSkillName", str(post, "postSkillName"));
                dto.addProperty("canDelete", "0");
                JsonArray children = new JsonArray();
                for (JsonElement c : post.getAsJsonArray("children")) {
                    JsonObject child = c.getAsJsonObject().deepCopy();
                    child.addProperty("canDelete", "0");
                    child.add("children", new JsonArray());
                    children.add(child);
                }
                dto.add("children", children);
                JsonObject data = new JsonObject();
                data.add("skillDTO", dto);
                return ok(data);
            }
        }
        return fail("岗位技能不存在");
    }

    private Object questionBanks(StubServer.Request r, Worker w) {
        String postSkillId = r.param("postSkillId", "");
        JsonArray banks = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("questionBanks")) {
            JsonObject bank = e.getAsJsonObject();
            if (postSkillId.equals(str(bank, "postSkillId"))) {
                JsonObject b = new JsonObject();
                b.addProperty("questionBankId", str(bank, "questionBankId"));
                b.addProperty("questionBankName", str(bank, "name"));
                b.addProperty("postSkillId", postSkillId);
                b.addProperty("answerDuration", str(bank, "answerDuration"));
                b.addProperty("passFlag", w.passedBanks.contains(str(bank, "questionBankId")) ? "1" : "0");
                b.addProperty("enableStatus", "1");
                banks.add(b);
            }
        }
        JsonObject data = new JsonObject();
        data.add("bankDTOS", banks);
        return ok(data);
    }

    private Object checkOnline(StubServer.Request r, Worker w) {
        JsonObject bank = bank(r.param("questionBankId", ""));
        if (bank == null) {
            return fail("题库不存在");
        }
        int online = 0;
        for (RobotPaper p : mPapers.values()) {
            if (!p.finished && p.bankId.equals(str(bank, "questionBankId")) && !p.custNum.equals(w.custNum)) {
                online++;
            }
        }
        return online < bank.get("maxOnline").getAsInt() ? ok(null) : fail("考试人数已达到系统上限，请稍后再来！");
    }

    private Object questionPaper(StubServer.Request r, Worker w) {
        JsonObject bank = bank(r.param("questionBankId", ""));
        if (bank == null) {
            return fail("题库不存在");
        }
        RobotPaper paper = activePaper(w, str(bank, "questionBankId"));
        if (paper == null) {
            paper = new RobotPaper(w.custNum, str(bank, "questionBankId"));
            mPapers.put(paper.id, paper);
        }
        JsonArray questions = bank.getAsJsonArray("questions");
        synchronized (paper) {
            String[] last = paper.asked.isEmpty() ? null : paper.asked.get(paper.asked.size() - 1);
            if (!timeUp(paper, bank) && paper.asked.size() < questions.size() && (last == null || last[2] != null)) {
                int index = paper.asked.size();
                paper.asked.add(new String[]{paper.id + "-Q" + (index + 1), now(), null});
            }
        }
        return ok(paperBean(paper, bank));
    }

    private Object sendAnswer(StubServer.Request r, Worker w) {
        RobotPaper paper = activePaper(w, r.param("questionBankId", ""));
        if (paper == null) {
            return fail("没有进行中的考试");
        }
        String questionId = r.param("examinationQuestionId", "");
        String answer = r.param("answer", "");
        synchronized (paper) {
            if (timeUp(paper, bank(paper.bankId))) {
                return fail("考试时间已到");
            }
            for (String[] q : paper.asked) {
                if (q[0].equals(questionId)) {
                    if (q[2] != null) {
                        return fail("该题已作答");
                    }
                    if (answer.trim().isEmpty()) {
                        return fail("回答内容不能为空");
                    }
                    q[2] = answer;
                    return ok(null);
                }
            }
        }
        return fail("题目不存在");
    }

    private Object submitPaper(StubServer.Request r, Worker w) {
        RobotPaper paper = activePaper(w, r.param("questionBankId", ""));
        if (paper == null) {
            return fail("没有进行中的考试");
        }
        JsonObject bank = bank(paper.bankId);
        JsonArray questions = bank.getAsJsonArray("questions");
        double total = 0;
        synchronized (paper) {
            for (int i = 0; i < paper.asked.size(); i++) {
                total += itemScore(questions.get(i).getAsJsonObject(), paper.asked.get(i)[2], questions.size());
            }
            paper.finished = true;
        }
        paper.skillId = r.param("skillId", "");
        paper.score = Math.round(total * 10) / 10.0;
        paper.qualified = paper.score >= bank.get("passScore").getAsDouble();
        if (paper.qualified) {
            w.passedBanks.add(paper.bankId);
        }
        long spent = System.currentTimeMillis() - paper.startTime;
        w.exams.add(examRecord(w, paper.id, str(bank, "name"), paper.qualified, paper.bankId, paper.id,
                format1(paper.score), spent, paper.skillId, "1"));
        JsonObject data = new JsonObject();
        data.addProperty("answerPaperId", paper.id);
        return ok(data);
    }

    private Object paperResult(StubServer.Request r, Worker w) {
        RobotPaper paper = mPapers.get(r.param("answerPaperId", ""));
        if (paper == null || !paper.custNum.equals(w.custNum) || !paper.finished) {
            return fail("考试记录不存在");
        }
        JsonArray questions = bank(paper.bankId).getAsJsonArray("questions");
        JsonArray answers = new JsonArray();
        int answered = 0;
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            String answer = i < paper.asked.size() ? paper.asked.get(i)[2] : null;
            if (answer != null) {
                answered++;
            }
            JsonObject a = new JsonObject();
            a.addProperty("question", str(q, "question"));
            a.addProperty("answer", answer == null ? "未作答" : answer);
            a.addProperty("standardAnswer", str(q, "standardAnswer"));
            a.addProperty("itemScore", format1(itemScore(q, answer, questions.size())));
            a.addProperty("itemTotalScore", format1(100.0 / questions.size()));
            answers.add(a);
        }
        JsonObject data = new JsonObject();
        data.addProperty("answerPaperId", paper.id);
        data.addProperty("score", format1(paper.score));
        data.addProperty("qualified", paper.qualified);
        data.addProperty("answerNum", String.valueOf(answered));
        data.addProperty("questionNum", String.valueOf(questions.size()));
        data.add("answerInfoDTOS", answers);
        return ok(data);
    }

    /** The share of the question's key words that the answer contains, of the question's points. */
    private static double itemScore(JsonObject question, String answer, int count) {
        if (answer == null) {
            return 0;
        }
        JsonArray keywords = question.getAsJsonArray("keywords");
        int hits = 0;
        for (JsonElement k : keywords) {
            if (answer.contains(k.getAsString())) {
                hits++;
            }
        }
        return 100.0 / count * hits / keywords.size();
    }

    private JsonObject paperBean(RobotPaper paper, JsonObject bank) {
        JsonArray questions = bank.getAsJsonArray("questions");
        JsonArray list = new JsonArray();
        boolean allAnswered = true;
        synchronized (paper) {
            for (int i = 0; i < paper.asked.size(); i++) {
                String[] q = paper.asked.get(i);
                JsonObject d = new JsonObject();
                d.addProperty("examinationQuestionId", q[0]);
                d.addProperty("question", str(questions.get(i).getAsJsonObject(), "question"));
                d.addProperty("createTime", q[1]);
                d.addProperty("answer", q[2]);
                // the app's row shows a spinner for "0"/"1" and a resend mark for "2"/"4"; an answered one is done ("3")
                d.addProperty("answerState", q[2] == null ? "" : "3");
                list.add(d);
                allAnswered &= q[2] != null;
            }
        }
        boolean last = timeUp(paper, bank) || (allAnswered && paper.asked.size() == questions.size());
        JsonObject data = new JsonObject();
        data.addProperty("examinationPaperId", paper.id);
        data.addProperty("questionBankName", str(bank, "name"));
        data.addProperty("questionCount", String.valueOf(questions.size()));
        data.addProperty("answerDuration", Integer.parseInt(str(bank, "answerDuration")));
        data.addProperty("isLastAnswer", last ? "Y" : "N");
        data.add("questionDTOList", list);
        return data;
    }

    private RobotPaper activePaper(Worker w, String bankId) {
        for (RobotPaper p : mPapers.values()) {
            if (!p.finished && p.custNum.equals(w.custNum) && p.bankId.equals(bankId)) {
                return p;
            }
        }
        return null;
    }

    private static boolean timeUp(RobotPaper paper, JsonObject bank) {
        return System.currentTimeMillis() - paper.startTime > Long.parseLong(str(bank, "answerDuration")) * 60 * 1000;
    }

    // ---------------------------------------------------------------- web exam pages

    private StubServer.Response testPaperPage(StubServer.Request r) {
        String custNum = r.param("examineeId", "");
        String skillId = r.param("skillId", "");
        JsonObject exam = webExam(r.param("schemaCode", ""));
        if (exam == null || custNum.isEmpty()) {
            return html("未获取到试卷", "<p>未获取到试卷，请返回重试。</p>");
        }
        StringBuilder body = new StringBuilder();
        body.append("<form id='paperForm' method='post' action='submitTestPaper.do'>")
                .append(hidden("examineeId", custNum)).append(hidden("schemaCode", str(exam, "schemaCode")))
                .append(hidden("skillId", skillId)).append(hidden("startTime", String.valueOf(System.currentTimeMillis())));
        JsonArray questions = exam.getAsJsonArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            body.append("<div class='q'><p>").append(i + 1).append(". ").append(esc(str(q, "q"))).append("</p>");
            JsonArray options = q.getAsJsonArray("options");
            for (int j = 0; j < options.size(); j++) {
                body.append("<label><input type='radio' name='q").append(i).append("' value='").append(j).append("'/>")
                        .append((char) ('A' + j)).append(". ").append(esc(options.get(j).getAsString())).append("</label><br/>");
            }
            body.append("</div>");
        }
        body.append("<button type='button' onclick='paper.SubmitExam()'>交卷</button></form>")
                .append("<script>var paper={SubmitExam:function(){document.getElementById('paperForm').submit();}};</script>");
        return html(str(exam, "name"), body.toString());
    }

    private StubServer.Response submitTestPaper(StubServer.Request r) {
        String custNum = r.param("examineeId", "");
        String skillId = r.param("skillId", "");
        JsonObject exam = webExam(r.param("schemaCode", ""));
        if (exam == null || custNum.isEmpty()) {
            return html("未获取到试卷", "<p>未获取到试卷，请返回重试。</p>");
        }
        Worker w = worker(custNum);
        JsonArray questions = exam.getAsJsonArray("questions");
        int right = 0;
        StringBuilder chosen = new StringBuilder();
        for (int i = 0; i < questions.size(); i++) {
            String choice = r.param("q" + i, "");
            chosen.append(choice.isEmpty() ? "-" : choice).append(i + 1 < questions.size() ? "," : "");
            if (choice.equals(String.valueOf(questions.get(i).getAsJsonObject().get("answer").getAsInt()))) {
                right++;
            }
        }
        int score = Math.round(100f * right / questions.size());
        boolean pass = score >= exam.get("passScore").getAsInt();
        if (pass && skillName(skillId) != null) {
            certify(w, skillId);
            w.disabledNotice.remove(skillId);
        }
        long start = 0;
        try {
            start = Long.parseLong(r.param("startTime", "0"));
        } catch (NumberFormatException ignored) {
            // spent time unknown
        }
        String uniqueCode = "UC" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        long spent = System.currentTimeMillis() - start;
        JsonObject record = examRecord(w, str(exam, "schemaCode"), str(exam, "name"), pass, str(exam, "schemaCode"),
                uniqueCode, String.valueOf(score), spent >= 0 && spent < DAY ? spent : 0, skillId, "0");
        record.addProperty("answers", chosen.toString());
        w.exams.add(record);
        return StubServer.Response.redirect((pass ? "getTestResultPass.do" : "getTestResultNopass.do")
                + "?userId=&examineeId=" + custNum + "&examCode=" + str(exam, "schemaCode") + "&uniqueCode=" + uniqueCode
                + "&skillId=" + skillId);
    }

    private StubServer.Response testResultPage(StubServer.Request r) {
        String custNum = r.param("examineeId", "");
        String uniqueCode = r.param("uniqueCode", "");
        JsonObject record = null;
        if (!custNum.isEmpty()) {
            for (JsonObject e : worker(custNum).exams) {
                if (uniqueCode.equals(str(e, "uniqueCode"))) {
                    record = e;
                }
            }
        }
        JsonObject exam = webExam(r.param("examCode", ""));
        if (record == null || exam == null) {
            return html("未获取到考试结果", "<p>未获取到考试结果。</p>");
        }
        boolean pass = record.get("examResult").getAsInt() == 1;
        StringBuilder body = new StringBuilder();
        body.append("<h2 id='result'>").append(pass ? "恭喜，考试通过" : "很遗憾，考试未通过").append("</h2>")
                .append("<p id='score'>得分：").append(str(record, "examScore")).append("/").append(str(record, "totalScore")).append("</p>");
        String[] chosen = str(record, "answers").split(",");
        JsonArray questions = exam.getAsJsonArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            int answer = q.get("answer").getAsInt();
            boolean right = i < chosen.length && chosen[i].equals(String.valueOf(answer));
            body.append("<p>").append(i + 1).append(". ").append(esc(str(q, "q"))).append(right ? " ✔" : " ✘")
                    .append("<br/>正确答案：").append((char) ('A' + answer)).append("</p>");
        }
        body.append("<button onclick='trainingGoMain.goToWork()'>去接单</button>")
                .append("<button onclick='trainingBackStudy.goBackTrainingStudy()'>返回学习</button>");
        return html("考试结果", body.toString());
    }

    private JsonObject webExam(String schemaCode) {
        for (Map.Entry<String, JsonElement> e : mData.getAsJsonObject("webExams").entrySet()) {
            if (schemaCode.equals(str(e.getValue().getAsJsonObject(), "schemaCode"))) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject examRecord(Worker w, String examNum, String name, boolean pass, String schemeId, String uniqueCode,
                                  String score, long spentMillis, String skillId, String examType) {
        JsonObject e = new JsonObject();
        e.addProperty("userExamInfoId", "UE" + (w.exams.size() + 1) + "-" + uniqueCode);
        e.addProperty("custNum", w.custNum);
        e.addProperty("examNum", examNum);
        e.addProperty("examName", name);
        e.addProperty("examResult", pass ? 1 : 0);
        e.addProperty("examSchemeId", schemeId);
        e.addProperty("uniqueCode", uniqueCode);
        e.addProperty("examScore", score);
        e.addProperty("examTime", new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(new Date()));
        long seconds = spentMillis / 1000;
        e.addProperty("spendTime", (seconds / 60) + "分" + (seconds % 60) + "秒");
        e.addProperty("totalScore", "100");
        e.addProperty("skillId", skillId);
        e.addProperty("skillName", skillName(skillId) == null ? "" : skillName(skillId));
        e.addProperty("examType", examType);
        return e;
    }

    // ---------------------------------------------------------------- pictures

    /** Draws the picture a path names: skill tiles (on/off), material pages and covers. */
    private StubServer.Response picture(StubServer.Request r) throws Exception {
        String name = r.path.substring((F + "static/").length());
        if (name.startsWith("video/") && name.endsWith(".mp4")) {
            return video(material(name.substring("video/".length(), name.length() - 4)));
        }
        if (!name.endsWith(".png")) {
            return StubServer.Response.status(404, "{\"code\":0,\"msg\":\"no such file\"}");
        }
        int hash = name.hashCode();
        boolean off = name.endsWith("_off.png");
        BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(off ? Color.LIGHT_GRAY : new Color(0xFF5500 ^ (hash & 0x3F3F3F)));
        g.fillRect(0, 0, 160, 160);
        g.setColor(Color.WHITE);
        // a page shows as many bars as its number
        String last = name.substring(name.lastIndexOf('/') + 1, name.length() - 4);
        int bars = last.matches("\\d+") ? Integer.parseInt(last) : 1;
        for (int i = 0; i < bars && i < 8; i++) {
            g.fillRect(20, 20 + i * 16, 120, 8);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        StubServer.Response response = new StubServer.Response();
        response.contentType = "image/png";
        response.body = out.toByteArray();
        return response;
    }

    /** A video material's clip: an MP4 of just the header that gives its length (ftyp; moov holding mvhd). */
    private static StubServer.Response video(JsonObject m) {
        if (m == null || !m.has("seconds")) {
            return StubServer.Response.status(404, "{\"code\":0,\"msg\":\"no such file\"}");
        }
        ByteBuffer mp4 = ByteBuffer.allocate(16 + 8 + 108);
        mp4.putInt(16).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(8 + 108)
                .put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII))
                .putInt(0).putLong(0).putInt(1000).putInt(m.get("seconds").getAsInt() * 1000);
        StubServer.Response response = new StubServer.Response();
        response.contentType = "video/mp4";
        response.body = mp4.array();
        return response;
    }

    private StubServer.Response uploaded(StubServer.Request r) {
        Upload upload = mUploads.get(r.path.substring((F + "upload/").length()));
        if (upload == null) {
            return StubServer.Response.status(404, "{\"code\":0,\"msg\":\"no such file\"}");
        }
        StubServer.Response response = new StubServer.Response();
        response.contentType = upload.type;
        response.body = upload.bytes;
        return response;
    }

    // ---------------------------------------------------------------- income

    private Object statistics(StubServer.Request r, Worker w) {
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
        double current = 0, last = 0, total = 0;
        for (IncomeTask t : w.tasks) {
            double income = income(t);
            c.setTimeInMillis(t.end);
            int m = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
            current += m == month ? income : 0;
            last += m == month - 1 ? income : 0;
            total += income;
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentMonthProfit", money(current));
        data.addProperty("lastMonthProfit", money(last));
        data.addProperty("cumulativeProfit", money(total));
        return ok(data);
    }

    private Object listUnPayment(StubServer.Request r, Worker w) {
        JsonArray list = new JsonArray();
        for (IncomeTask t : w.tasks) {
            if (t.grantId == null) {
                JsonObject o = new JsonObject();
                o.addProperty("taskId", t.taskId);
                o.addProperty("taskName", t.taskName);
                o.addProperty("taskStartDate", time(t.start));
                o.addProperty("taskEndDate", time(t.end));
                o.addProperty("taskProfit", money(income(t)));
                o.addProperty("paySalaryType", Integer.parseInt(t.paySalaryType));
                list.add(o);
            }
        }
        return ok(list);
    }

    private Object listPayment(StubServer.Request r, Worker w) {
        boolean payroll = "1".equals(r.param("identity"));
        JsonArray list = new JsonArray();
        for (Grant g : w.grants) {
            double[] sums = grantSums(w, g.grantId);
            JsonObject o = new JsonObject();
            o.addProperty("grantId", g.grantId);
            o.addProperty("paymentDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(g.time)));
            o.addProperty("salary", money(sums[1]));
            o.addProperty("salaryDateTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(g.time)));
            o.addProperty("snCardNum", w.snCardNum);
            o.addProperty("formHR", payroll || g.fromHR);
            list.add(o);
        }
        return ok(list);
    }

    private Object paymentDetail(StubServer.Request r, Worker w) {
        String grantId = r.param("grantId", "");
        Grant grant = null;
        for (Grant g : w.grants) {
            grant = g.grantId.equals(grantId) ? g : grant;
        }
        if (grant == null) {
            return fail("发放记录不存在");
        }
        JsonArray tasks = new JsonArray();
        for (IncomeTask t : w.tasks) {
            if (grantId.equals(t.grantId)) {
                JsonObject o = new JsonObject();
                o.addProperty("taskId", t.taskId);
                o.addProperty("taskName", t.taskName);
                o.addProperty("taskType", t.paySalaryType);
                o.addProperty("paySalaryType", t.paySalaryType);
                o.addProperty("taskStartDateTime", time(t.start));
                o.addProperty("taskEndDateTime", time(t.end));
                o.addProperty("taskIncome", money(income(t)));
                tasks.add(o);
            }
        }
        double[] sums = grantSums(w, grantId);
        JsonObject data = new JsonObject();
        data.addProperty("taskSumIncome", money(sums[0]));
        data.addProperty("sum", money(sums[1]));
        data.addProperty("taxRate", sums[0] > 800 ? "20%" : "0%");
        data.add("taskList", tasks);
        return ok(data);
    }

    /** {before tax, after tax}: labour income over 800 pays 20% on the part above 800. */
    private double[] grantSums(Worker w, String grantId) {
        double sum = 0;
        for (IncomeTask t : w.tasks) {
            sum += grantId.equals(t.grantId) ? income(t) : 0;
        }
        double tax = sum > 800 ? (sum - 800) * 0.2 : 0;
        return new double[]{sum, sum - tax};
    }

    private Object taskIncomeDetail(StubServer.Request r, Worker w) {
        IncomeTask t = task(w, r.param("taskId", ""));
        if (t == null) {
            return fail("任务不存在");
        }
        List<Session> sessions = sessions(t);
        int unsatisfied = 0;
        long reply = 0;
        for (Session s : sessions) {
            unsatisfied += s.satisfied ? 0 : 1;
            reply += s.replySeconds;
        }
        JsonObject d = new JsonObject();
        d.addProperty("taskName", t.taskName);
        d.addProperty("paySalaryType", t.paySalaryType);
        d.addProperty("taskStartDateTime", time(t.start));
        d.addProperty("taskEndDateTime", time(t.end));
        d.addProperty("taskIncome", money(income(t)));
        d.addProperty("salaryTypeUnit", money(t.rate) + t.unit);
        d.addProperty("consultMemberCount", String.valueOf(t.sessions));
        d.addProperty("qualityTestingPercentOfPass", t.sessions == 0 ? "" : Math.round(100.0 * (t.sessions - t.issues) / t.sessions) + "%");
        d.addProperty("qualityTestingDeductItem", t.issues == 0 ? "" : "-" + money(t.issues * 5.0));
        d.addProperty("complaintDeductItem", t.complaints == 0 ? "" : "-" + money(t.complaints * 10.0));
        d.addProperty("onlineDuration", money(t.onlineHours));
        d.addProperty("unStandardOnlineDuration", money(t.unStandardHours));
        d.addProperty("unStandardAmount", money(t.unStandardHours * t.rate));
        d.addProperty("sumSnchatCommissionAmnt", money(t.salesAmount));
        d.addProperty("preSumSnchatCommissionAmnt", money(t.salesAmount * t.rate / 100));
        d.addProperty("endSnchatCommissionAmnt", money(income(t)));
        d.addProperty("sumProfit", money(income(t)));
        d.addProperty("unsatisRate", sessions.isEmpty() ? "0%" : Math.round(100.0 * unsatisfied / sessions.size()) + "%");
        d.addProperty("unsatisDeductItem", unsatisfied == 0 ? "" : "-" + money(unsatisfied * 2.0));
        d.addProperty("avgReplyTime", sessions.isEmpty() ? "0" : String.valueOf(reply / sessions.size()));
        d.addProperty("avgReplyDeductItem", "");
        return ok(d);
    }

    private Object qualityIssues(StubServer.Request r, Worker w) {
        IncomeTask t = task(w, r.param("taskId", ""));
        if (t == null) {
            return fail("任务不存在");
        }
        JsonArray list = new JsonArray();
        List<Session> sessions = sessions(t);
        for (int i = 0; i < t.issues && i < sessions.size(); i++) {
            Session s = sessions.get(i * sessions.size() / Math.max(1, t.issues));
            JsonObject o = new JsonObject();
            o.addProperty("chatId", s.chatId);
            o.addProperty("memberId", s.memberId);
            o.addProperty("lvl3Des", ISSUE_TEXTS[i % ISSUE_TEXTS.length]);
            o.addProperty("strTm", time(s.time));
            list.add(o);
        }
        return ok(list);
    }

    private Object statement(StubServer.Request r, Worker w) {
        IncomeTask t = task(w, r.param("taskId", ""));
        if (t == null) {
            return fail("任务不存在");
        }
        JsonArray list = new JsonArray();
        double share = t.sessions == 0 ? 0 : income(t) / t.sessions;
        for (Session s : sessions(t)) {
            JsonObject o = new JsonObject();
            o.addProperty("chatId", s.chatId);
            o.addProperty("memberId", s.memberId);
            o.addProperty("creatTime", time(s.time));
            o.addProperty("commissionAmnt", money(share));
            list.add(o);
        }
        return ok(list);
    }

    /** Pay of a task: by the hour, a share of the sales or per customer served, less the deductions. */
    static double income(IncomeTask t) {
        double pay;
        if ("0".equals(t.paySalaryType)) {
            pay = t.rate * (t.onlineHours - t.unStandardHours);
        } else if ("1".equals(t.paySalaryType)) {
            pay = t.salesAmount * t.rate / 100;
        } else {
            pay = t.rate * t.sessions;
        }
        return Math.max(0, pay - t.issues * 5.0 - t.complaints * 10.0);
    }

    private static class Session {
        String chatId, memberId;
        long time;
        int replySeconds;
        boolean satisfied;
    }

    /** The customer sessions of a task, spread over its hours (the same on every call). */
    private static List<Session> sessions(IncomeTask t) {
        Random random = new Random(t.taskId.hashCode());
        List<Session> list = new ArrayList<>();
        for (int i = 0; i < t.sessions; i++) {
            Session s = new Session();
            s.chatId = t.taskId + "-C" + (i + 1);
            s.memberId = "会员" + (100000 + random.nextInt(900000));
            s.time = t.start + (long) ((t.end - t.start) * (i + 0.5) / t.sessions);
            s.replySeconds = 5 + random.nextInt(40);
            s.satisfied = random.nextInt(10) > 0;
            list.add(s);
        }
        return list;
    }

    private static IncomeTask task(Worker w, String taskId) {
        for (IncomeTask t : w.tasks) {
            if (t.taskId.equals(taskId)) {
                return t;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- profile

    /** The data board: response time, satisfaction, online hours and customers of 7 and 30 days. */
    private Object frontPanel(StubServer.Request r, Worker w) {
        String custNum = r.param("custNum", "");
        Worker target = custNum.isEmpty() ? w : worker(custNum);
        JsonObject data = new JsonObject();
        data.add("sevenDaysList", panel(target, 7, 1));
        data.add("thirtyDaysList", panel(target, 30, 5));
        return ok(data);
    }

    private JsonArray panel(Worker w, int days, int firstType) {
        long from = System.currentTimeMillis() - days * DAY;
        int count = 0, satisfied = 0;
        long reply = 0;
        double hours = 0;
        for (IncomeTask t : w.tasks) {
            if (t.end >= from) {
                hours += t.onlineHours;
                for (Session s : sessions(t)) {
                    count++;
                    satisfied += s.satisfied ? 1 : 0;
                    reply += s.replySeconds;
                }
            }
        }
        JsonArray list = new JsonArray();
        list.add(panelItem(firstType, "平均响应时长", count == 0 ? "0" : String.valueOf(reply / count), "秒"));
        list.add(panelItem(firstType + 1, "满意度", count == 0 ? "0" : String.valueOf(Math.round(100.0 * satisfied / count)), "%"));
        list.add(panelItem(firstType + 2, "在线时长", money(hours), "小时"));
        list.add(panelItem(firstType + 3, "接待人数", String.valueOf(count), "人"));
        return list;
    }

    private static JsonObject panelItem(int type, String title, String value, String unit) {
        JsonObject o = new JsonObject();
        o.addProperty("type", String.valueOf(type));
        o.addProperty("title", title);
        o.addProperty("value", value);
        o.addProperty("unit", unit);
        return o;
    }

    private Object submitAuth(StubServer.Request r, Worker w, boolean social) {
        Multipart form = Multipart.parse(r);
        Auth a = new Auth();
        a.collegeCode = form.field("collegeCode");
        a.college = name(social ? "companies" : "colleges", a.collegeCode);
        a.educational = form.field("educational");
        a.graduationDate = form.field("graduationDate");
        a.major = form.field("major");
        a.studentId = form.field("studentId");
        List<Multipart.Part> images = form.files(social ? "socialImages" : "studentIdImages");
        if (a.college == null) {
            return auth("0", social ? "请选择单位" : "请选择学校");
        }
        if (images.size() < 2) {
            return auth("0", "请上传证件正反面照片");
        }
        a.frontImage = store(images.get(0));
        a.backImage = store(images.get(1));
        a.flag = 1;
        if (!social && (a.studentId == null || a.studentId.trim().isEmpty())) {
            a.flag = 3;
            a.auditResult = "学号不能为空";
        }
        if (social) {
            w.social = a;
        } else {
            w.college = a;
        }
        syncAuth(w);
        return auth("1", "提交成功，请等待审核");
    }

    private Object authResult(Auth a, String flagName, boolean student) {
        if (a == null) {
            return auth("0", "没有认证信息");
        }
        JsonObject data = new JsonObject();
        data.addProperty("college", a.college);
        data.addProperty("collegeCode", a.collegeCode);
        data.addProperty("major", a.major);
        data.addProperty("educational", a.educational);
        data.addProperty("graduationDate", a.graduationDate);
        if (student) {
            data.addProperty("studentId", a.studentId);
        }
        data.addProperty("frontStudentImage", a.frontImage);
        data.addProperty("backStudentImage", a.backImage);
        data.addProperty("auditResult", a.auditResult);
        data.addProperty(flagName, a.flag);
        JsonObject o = auth("1", "");
        if (!student) {
            o.addProperty("code", 1);
        }
        o.add("data", data);
        return o;
    }

    /** Staff: the name and ID card must belong to the employee number. */
    private Object staffAuth(StubServer.Request r, Worker w) {
        String name = r.param("name", "").trim();
        String cardNum = r.param("cardNum", "");
        String employeeNo = r.param("customerNum", "").trim();
        if (employeeNo.isEmpty()) {
            return auth("0", "请输入员工工号");
        }
        JsonObject user = fwpUser(w.custNum);
        if (user == null || !cardNum.equals(str(user, "cardNum"))) {
            return auth("0", "身份证号与当前账号不符");
        }
        for (JsonElement e : mData.getAsJsonArray("staff")) {
            JsonObject s = e.getAsJsonObject();
            if (employeeNo.equals(str(s, "employeeNo"))) {
                if (!cardNum.equals(str(s, "cardNum")) || !name.equals(str(s, "name"))) {
                    return auth("0", "姓名、身份证与工号不匹配");
                }
                w.staff = true;
                FwpRoutes.Worker profile = profile(w.custNum);
                if (profile != null) {
                    profile.innerSnIdentity = 1;
                }
                return auth("1", "认证成功");
            }
        }
        return auth("0", "工号不存在");
    }

    private Object deleteUserInfo(StubServer.Request r, Worker w) {
        boolean pending = false;
        for (IncomeTask t : w.tasks) {
            pending |= t.grantId == null;
        }
        if (pending && !"1".equals(r.param("isAgree"))) {
            JsonObject data = new JsonObject();
            data.addProperty("resultCode", "2");
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("msg", "您还有未发放的收益，删除个人信息后将无法查询，确定删除吗？");
            o.add("data", data);
            return o;
        }
        mWorkers.remove(w.custNum);
        Worker fresh = new Worker(w.custNum);
        mWorkers.put(w.custNum, fresh);
        return ok(null, "个人信息已删除");
    }

    private Object feedback(StubServer.Request r, Worker w) {
        Multipart form = Multipart.parse(r);
        String type = form.field("typeCode");
        String opinion = form.field("opinion");
        if (name("feedbackTypes", type) == null) {
            return fail("请选择反馈类型");
        }
        if (opinion == null || opinion.trim().isEmpty()) {
            return fail("请填写反馈内容");
        }
        List<Multipart.Part> images = form.files("feedbackImages");
        for (Multipart.Part p : images) {
            store(p);
        }
        mFeedbacks.add(new Feedback(w.custNum, type, opinion, images.size()));
        return ok(null, "提交成功");
    }

    private String store(Multipart.Part part) {
        String id = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        mUploads.put(id, new Upload(part.contentType == null ? "image/jpeg" : part.contentType, part.bytes));
        return mServer.baseUrl() + "fwp-web/upload/" + id;
    }

    // ---------------------------------------------------------------- helpers

    private StubServer.Response list(String key) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "");
        o.add("data", mData.getAsJsonArray(key));
        return StubServer.Response.json(o.toString());
    }

    private String name(String listKey, String code) {
        if (code == null) {
            return null;
        }
        for (JsonElement e : mData.getAsJsonArray(listKey)) {
            if (code.equals(str(e.getAsJsonObject(), "code"))) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private JsonObject fwpUser(String custNum) {
        for (JsonElement e : mFwp.getAsJsonArray("users")) {
            if (custNum.equals(str(e.getAsJsonObject(), "custNum"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String skillName(String skillId) {
        for (JsonElement e : mFwp.getAsJsonArray("skills")) {
            if (str(e.getAsJsonObject(), "skillId").equals(skillId)) {
                return str(e.getAsJsonObject(), "skillName");
            }
        }
        return null;
    }

    private String schemaCode(String skillId) {
        JsonObject exams = mData.getAsJsonObject("webExams");
        return exams.has(skillId) ? str(exams.getAsJsonObject(skillId), "schemaCode") : "0";
    }

    private JsonObject unit(String studyCode) {
        for (JsonElement e : mData.getAsJsonArray("units")) {
            if (studyCode.equals(str(e.getAsJsonObject(), "studyCode"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private JsonObject postSkillOf(String skillId) {
        JsonObject posts = mData.getAsJsonObject("postSkills");
        return posts.has(skillId) ? posts.getAsJsonObject(skillId) : null;
    }

    private List<JsonObject> materials(String skillId, String studyCode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : mData.getAsJsonArray("materials")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "skillId").equals(skillId) && (studyCode == null || str(m, "studyCode").equals(studyCode))) {
                list.add(m);
            }
        }
        return list;
    }

    private JsonObject material(String id) {
        for (JsonElement e : mData.getAsJsonArray("materials")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject bank(String bankId) {
        for (JsonElement e : mData.getAsJsonArray("questionBanks")) {
            if (str(e.getAsJsonObject(), "questionBankId").equals(bankId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ok(JsonElement data) {
        return ok(data, "成功");
    }

    private static JsonObject ok(JsonElement data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        return o;
    }

    /** The authorisation replies carry their code as a string. */
    private static JsonObject auth(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static StubServer.Response html(String title, String body) {
        StubServer.Response response = new StubServer.Response();
        response.contentType = "text/html;charset=UTF-8";
        response.body = ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>").getBytes(StubServer.UTF8);
        return response;
    }

    private static String hidden(String name, String value) {
        return "<input type='hidden' name='" + name + "' value='" + esc(value) + "'/>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String format1(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    /** A multipart/form-data body: its text fields and its files. */
    static class Multipart {
        static class Part {
            String name, fileName, contentType;
            byte[] bytes;
        }

        final List<Part> parts = new ArrayList<>();

        String field(String name) {
            for (Part p : parts) {
                if (p.name.equals(name) && p.fileName == null) {
                    return new String(p.bytes, StubServer.UTF8);
                }
            }
            return null;
        }

        List<Part> files(String name) {
            List<Part> list = new ArrayList<>();
            for (Part p : parts) {
                if (p.name.equals(name) && p.fileName != null) {
                    list.add(p);
                }
            }
            return list;
        }

        static Multipart parse(StubServer.Request r) {
            Multipart m = new Multipart();
            String type = r.header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                // not multipart: the query / form parameters are the fields
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    Part p = new Part();
                    p.name = e.getKey();
                    p.bytes = e.getValue().getBytes(StubServer.UTF8);
                    m.parts.add(p);
                }
                return m;
            }
            String boundary = type.substring(at + 9).replace("\"", "").trim();
            byte[] body = r.body;
            byte[] delimiter = ("--" + boundary).getBytes(StubServer.UTF8);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StubServer.UTF8), start);
                if (headerEnd < 0 || headerEnd > next) {
                    break;
                }
                Part p = new Part();
                for (String line : new String(body, start, headerEnd - start, StubServer.UTF8).split("\r\n")) {
                    String lower = line.toLowerCase(Locale.US);
                    if (lower.startsWith("content-disposition:")) {
                        p.name = attribute(line, "name");
                        p.fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        p.contentType = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                int dataStart = headerEnd + 4;
                int dataEnd = next - 2; // CRLF before the delimiter
                p.bytes = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, p.bytes, 0, p.bytes.length);
                if (p.name != null) {
                    m.parts.add(p);
                }
                pos = next;
            }
            return m;
        }

        private static String attribute(String header, String name) {
            for (String piece : header.split(";")) {
                String t = piece.trim();
                if (t.startsWith(name + "=")) {
                    return t.substring(name.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
