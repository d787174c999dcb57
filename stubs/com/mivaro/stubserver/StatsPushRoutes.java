// Stand-in for the collectors of the statistics, push and video SDKs: the crash/network/APM
// collector (cloudytrace/*.gif, with the sampling settings it hands out), the page/click analytics
// collector (sa/collect), the push service (yxpush/*: receipts, device and user gathering, the
// push switch) and the player QoS collector (qos/*.html). Real work on in-memory state: every
// record received is decoded and kept per kind, device tokens are issued and remembered, the push
// switch is stored per device; setAvailable(false) makes the APM collector refuse uploads so the
// app's offline cache can be seen at work.
package com.mivaro.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsPushRoutes {

    /** APM data fields and the kind each is stored under. */
    private static final String[][] APM_FIELDS = {
            {"crash_data", "crash"}, {"http_data", "http"}, {"run_data", "run"}, {"perf_data", "launch"},
            {"time_data", "session"}, {"s_basic_data", "socket"}, {"s_rw_data", "socket"},
            {"s_exception_data", "socket"}, {"s_total_data", "socket"}, {"dns_data", "dns"},
            {"custom_data", "custom"}, {"businessError_data", "business"}, {"businessError_json_data", "business"},
            {"miniProgramError_data", "miniProgramError"}, {"wv_webview_data", "webview"}, {"wv_jserror_data", "jsError"},
            {"webviewRequestError_data", "webviewError"},
            {"ajaxError_data", "ajaxError"}, {"code_data", "codePerf"}, {"slow_data", "slowPerf"},
            {"adr_data", "adr"}, {"acs_data", "acs"}, {"httpError_data", "httpError"}, {"fst_data", "fst"},
            {"anr_data", "anr"},
    };

    /** One upload to the APM collector. */
    public static class Upload {
        public final String path;
        public final Map<String, String> params;

        Upload(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private final List<Upload> mApmUploads = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> mApmRecords = new ConcurrentHashMap<>();
    private final List<JsonObject> mSaBatches = new CopyOnWriteArrayList<>();
    private final List<JsonObject> mSaEvents = new CopyOnWriteArrayList<>();
    private final List<JsonObject> mPushReceipts = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> mPushDevices = new ConcurrentHashMap<>();
    private final Map<String, String> mPushUsers = new ConcurrentHashMap<>();
    private final Map<String, String> mPushSwitches = new ConcurrentHashMap<>();
    private final List<Map<String, String>> mQosReports = new CopyOnWriteArrayList<>();
    private volatile boolean mAvailable = true;
    private volatile int mAnrRatio = 0;

    public void register(StubServer server) {
        server.on("/cloudytrace/httpSampling.gif", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return StubServer.Response.json(settings(request));
            }
        });
        server.on("/cloudytrace/", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return apmUpload(request);
            }
        });
        server.on("/sa/collect", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                JsonObject batch = new JsonParser().parse(request.bodyText()).getAsJsonObject();
                mSaBatches.add(batch);
                for (int i = 0; i < batch.getAsJsonArray("events").size(); i++) {
                    mSaEvents.add(batch.getAsJsonArray("events").get(i).getAsJsonObject());
                }
                return StubServer.Response.json("{\"code\":0,\"received\":" + batch.getAsJsonArray("events").size() + "}");
            }
        });
        server.on("/yxpush/collect", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                mPushReceipts.add(new JsonParser().parse(request.bodyText()).getAsJsonObject());
                return StubServer.Response.json("{\"code\":0}");
            }
        });
        server.on("/yxpush/gather/device", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return gatherDevice(request);
            }
        });
        server.on("/yxpush/gather/user", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                String custNo = request.param("custNo");
                String appCode = request.param("appCode");
                if (custNo == null || custNo.isEmpty() || appCode == null || appCode.isEmpty()) {
                    return StubServer.Response.json("{\"code\":1,\"msg\":\"custNo and appCode are required\"}");
                }
                String token = request.param("devicePushToken", request.param("youMengToken", ""));
                mPushUsers.put(custNo, token);
                return StubServer.Response.json("{\"code\":0}");
            }
        });
        server.on("/yxpush/switch", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                String token = request.param("deviceToken", "");
                String value = request.param("pushSwitch", "");
                if (token.isEmpty() || !("0".equals(value) || "1".equals(value))) {
                    return StubServer.Response.json("{\"result\":\"deviceToken and pushSwitch (0/1) are required\"}");
                }
                mPushSwitches.put(token, value);
                return StubServer.Response.json("{\"result\":\"success\"}");
            }
        });
        StubServer.Handler qos = new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return qosReport(request);
            }
        };
        server.on("/qos/smart.html", qos);
        server.on("/qos/dol_launcher2.html", qos);
    }

    // ---------------------------------------------------------------- APM

    private String settings(StubServer.Request request) {
        JsonObject s = new JsonObject();
        s.addProperty("sampling", 1);
        s.addProperty("customratio", 100);
        s.addProperty("noresratio", 100);
        s.addProperty("resratio", 100);
        s.addProperty("webviewRatio", 100);
        s.addProperty("uploadInWifi", 0);
        s.addProperty("webviewLatency", 0);
        s.addProperty("httpLatency", 0);
        s.addProperty("netCheck", 1);
        // ANR watching off unless a test asks for it: its frame callback runs on every frame
        s.addProperty("anrRatio", mAnrRatio);
        s.addProperty("socketRatio", 100);
        s.addProperty("codePerfRatio", 100);
        s.addProperty("slowPerfRatio", 100);
        s.addProperty("serverTime", System.currentTimeMillis());
        s.addProperty("reqInterval", 60);
        s.addProperty("timerSwitch", 0);
        s.addProperty("allHttpErrorSamp", 1);
        s.addProperty("httpErrorSamp", 1);
        s.addProperty("ajaxErrorSamp", 1);
        s.addProperty("ip", "127.0.0.1");
        return s.toString();
    }

    private StubServer.Response apmUpload(StubServer.Request request) {
        if (!request.path.endsWith(".gif")) {
            return StubServer.Response.status(404, "{\"msg\":\"no such path\"}");
        }
        if (!mAvailable) {
            return StubServer.Response.status(503, "{\"msg\":\"collector unavailable\"}");
        }
        Map<String, String> params = new LinkedHashMap<>(request.params);
        mApmUploads.add(new Upload(request.path, params));
        for (String[] field : APM_FIELDS) {
            String value = params.get(field[0]);
            if (value == null || value.isEmpty()) {
                continue;
            }
            List<String> records = mApmRecords.get(field[1]);
            if (records == null) {
                records = new CopyOnWriteArrayList<>();
                mApmRecords.put(field[1], records);
            }
            for (String record : value.split("#@#")) {
                if (!record.isEmpty()) {
                    records.add(record);
                }
            }
        }
        return StubServer.Response.json("{\"code\":0}");
    }

    /** The sampling settings' ANR switch (1 on) from the next settings request. */
    public void setAnrRatio(int anrRatio) {
        mAnrRatio = anrRatio;
    }

    /** While false the APM collector answers 503, as an unreachable server would fail. */
    public void setAvailable(boolean available) {
        mAvailable = available;
    }

    public List<Upload> getApmUploads() {
        return new ArrayList<>(mApmUploads);
    }

    /** The records of one kind (crash, http, custom, business, anr ...) in arrival order. */
    public List<String> getApmRecords(String kind) {
        List<String> records = mApmRecords.get(kind);
        return records == null ? new ArrayList<String>() : new ArrayList<>(records);
    }

    // ---------------------------------------------------------------- analytics

    public List<JsonObject> getSaEvents() {
        return new ArrayList<>(mSaEvents);
    }

    /** The analytics events of one type (1 page, 2 custom/click, 19 page in ...). */
    public List<JsonObject> getSaEvents(int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : mSaEvents) {
            if (e.has("type") && e.get("type").getAsInt() == type) {
                out.add(e);
            }
        }
        return out;
    }

    public List<JsonObject> getSaBatches() {
        return new ArrayList<>(mSaBatches);
    }

    // ---------------------------------------------------------------- push

    private StubServer.Response gatherDevice(StubServer.Request request) {
        String text = request.bodyText();
        String json;
        try {
            json = new String(Base64.getDecoder().decode(text.trim()), StubServer.UTF8);
        } catch (IllegalArgumentException e) {
            json = text;
        }
        String auth = request.header("auth");
        if (auth != null && !auth.equals(md5(json))) {
            return StubServer.Response.json("{\"code\":2,\"msg\":\"auth mismatch\"}");
        }
        JsonObject device = new JsonParser().parse(json).getAsJsonObject();
        String token = device.has("devicePushToken") ? device.get("devicePushToken").getAsString() : "";
        if (token.isEmpty()) {
            return StubServer.Response.json("{\"code\":1,\"msg\":\"devicePushToken is required\"}");
        }
        JsonObject known = mPushDevices.get(token);
        String suningToken = known != null && known.has("suningToken") && !known.get("suningToken").getAsString().isEmpty()
                ? known.get("suningToken").getAsString() : UUID.randomUUID().toString().replace("-", "");
        device.addProperty("suningToken", suningToken);
        mPushDevices.put(token, device);
        JsonObject data = new JsonObject();
        data.addProperty("suningToken", suningToken);
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("data", data.toString());
        return StubServer.Response.json(result.toString());
    }

    public List<JsonObject> getPushReceipts() {
        return new ArrayList<>(mPushReceipts);
    }

    /** The device record gathered for a push token, or null. */
    public JsonObject getPushDevice(String token) {
        return mPushDevices.get(token);
    }

    public String getPushUserToken(String custNo) {
        return mPushUsers.get(custNo);
    }

    /** "1" on, "0" off, null when never set. */
    public String getPushSwitch(String token) {
        return mPushSwitches.get(token);
    }

    // ---------------------------------------------------------------- QoS

    private StubServer.Response qosReport(StubServer.Request request) {
        String data = request.param("data");
        if (data == null || data.isEmpty()) {
            return StubServer.Response.status(400, "{\"msg\":\"data is required\"}");
        }
        String query;
        try {
            // the report is sent as raw Base64 in the query, so a "+" arrives as a space
            query = new String(Base64.getDecoder().decode(data.replace(' ', '+')), StubServer.UTF8);
        } catch (IllegalArgumentException e) {
            query = data;
        }
        Map<String, String> report = new LinkedHashMap<>();
        StubServer.parseQuery(query, report);
        report.put("_method", request.path.substring(request.path.lastIndexOf('/') + 1));
        mQosReports.add(report);
        return StubServer.Response.json("{\"code\":0}");
    }

    public List<Map<String, String>> getQosReports() {
        return new ArrayList<>(mQosReports);
    }

    static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StubServer.UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
