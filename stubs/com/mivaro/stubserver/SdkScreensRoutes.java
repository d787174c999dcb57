// Stand-in for the servers the SDK screens call: the in-app web pages (feedback page s/app.htm,
// the appointment pages, any /web/ page) with a script that talks to the native bridge; files to
// download (/files/<name>?size=n, with byte ranges for resuming) and picture upload (/upload/);
// self-pickup sites per district (ipservice ip-web/app/selfLift/...); A/B test buckets
// (m mts-web/abTest/...); short links (t build.do, t s/<code>) and share secret codes
// (m mcsp/mesc/<code>.html). Real work on
// in-memory state: uploads are stored and served, short links resolve to what was built,
// A/B modes follow a stable bucket of the device.
package com.mivaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkScreensRoutes {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Pattern SELF_LIFT = Pattern.compile("getSelfLiftByDistrictId_(.*)_SNCS_111\\.html");
    private static final Pattern AB_TEST = Pattern.compile("/m/mts-web/abTest/([^/]*)/([^/]*)/20000\\.do");

    private final Map<String, byte[]> mUploads = new ConcurrentHashMap<>();
    private final AtomicInteger mUploadIds = new AtomicInteger();
    private final Map<String, String> mShortLinks = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> mSecretCodes = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> mSites = new ConcurrentHashMap<>();
    private final List<String[]> mExperiments = new ArrayList<>();
    /** Requests per downloaded file and the range asked for last ("" for the whole file). */
    public final Map<String, List<String>> downloadRequests = new ConcurrentHashMap<>();
    /** The mode last answered per experiment (before the app applies "force"). */
    public final Map<String, String> answeredModes = new ConcurrentHashMap<>();
    private StubServer mServer;

    public SdkScreensRoutes() {
        reset();
    }

    public void reset() {
        mUploads.clear();
        mShortLinks.clear();
        downloadRequests.clear();
        mSecretCodes.clear();
        mSites.clear();
        mExperiments.clear();
        answeredModes.clear();
        // experiments: id, whether the bucket is forced
        mExperiments.add(new String[]{"smbutton", "0"});
        mExperiments.add(new String[]{"shareSheetOrder", "1"});
        // keyed by the district codes of SdkCoreRoutes' area tree
        addSite("010105", "S0001", "朝阳门店自提点", "朝阳区朝阳门外大街1号", "116.43", "39.92", "7010");
        addSite("010105", "S0002", "望京自提柜", "朝阳区望京街10号", "116.47", "39.99", "7011");
        addSite("01", "S0101", "新街口自提点", "玄武区中山路1号", "118.78", "32.04", "7020");
    }

    private void addSite(String district, String code, String name, String address, String x, String y, String store) {
        JsonObject site = new JsonObject();
        site.addProperty("jurstCode", district);
        site.addProperty("pickupSiteCode", code);
        site.addProperty("siteName", name);
        site.addProperty("siteAddress", address);
        site.addProperty("siteX", x);
        site.addProperty("siteY", y);
        site.addProperty("storeCode", store);
        List<JsonObject> list = mSites.get(district);
        if (list == null) {
            list = new ArrayList<>();
            mSites.put(district, list);
        }
        list.add(site);
    }

    public void register(StubServer server) {
        mServer = server;
        StubServer.Handler page = new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return page(request);
            }
        };
        server.on("/s/app.htm", page);
        server.on("/m/mts-web/appointment/private/my_appoint_1.do", page);
        server.on("/m/mts-web/vgou/myVgou.do", page);
        server.on("/sale.m/mtss-web/ticket/myTicket.html", page);
        server.on("/web/", page);
        server.on("/files/", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return file(request);
            }
        });
        server.on("/upload/", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return upload(request);
            }
        });
        server.on("/ipservice/ip-web/app/selfLift/", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return sites(request);
            }
        });
        server.on("/m/mts-web/abTest/", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return abTest(request);
            }
        });
        server.on("/t/build.do", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return buildShortLink(request);
            }
        });
        server.on("/t/s/", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return resolveShortLink(request);
            }
        });
        server.on("/m/mcsp/mesc/", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                return secretCode(request);
            }
        });
    }

    // ---------------------------------------------------------------- web pages

    /**
     * A page whose script opens the native bridge (prompt "gap_init:"), asks the App plugin for
     * the app information and shows the answer.
     */
    StubServer.Response page(StubServer.Request request) {
        String title = request.path.endsWith("app.htm") ? "意见反馈" : "页面 " + request.path;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><p id=\"app\">…</p><script>\n"
                + "var snapp = {callbacks: {}, callbackFromNative: function(id, ok, status, args, keep) {\n"
                + "  var cb = snapp.callbacks[id]; if (cb) { cb(ok, args[0]); if (!keep) delete snapp.callbacks[id]; } }};\n"
                + "try {\n"
                + "  var secret = +prompt('1', 'gap_init:');\n"
                + "  snapp.callbacks['App1'] = function(ok, info) {\n"
                + "    document.getElementById('app').textContent = ok ? info.packageName + ' ' + info.appVersion : 'error'; };\n"
                + "  var queued = _snappNative.exec(secret, 'App', 'getAppInfo', 'App1', '[]');\n"
                + "  if (queued) eval(queued);\n"
                + "} catch (e) { document.getElementById('app').textContent = 'no bridge'; }\n"
                + "</script></body></html>";
        StubServer.Response r = StubServer.Response.json(html);
        r.contentType = "text/html;charset=UTF-8";
        return r;
    }

    // ---------------------------------------------------------------- downloads and uploads

    /**
     * /files/<name>?size=n: n bytes (default 64 KiB) whose byte i is i % 251; an uploaded file
     * when the name is one given by /upload/. A Range header gets 206 with that part; rate=b sends b bytes a second.
     */
    StubServer.Response file(StubServer.Request request) {
        String name = request.path.substring("/files/".length());
        byte[] data = mUploads.get(name);
        if (data == null) {
            int size = Integer.parseInt(request.param("size", "65536"));
            data = new byte[size];
            for (int i = 0; i < size; i++) {
                data[i] = (byte) (i % 251);
            }
        }
        String range = request.header("Range");
        List<String> log = downloadRequests.get(name);
        if (log == null) {
            log = new java.util.concurrent.CopyOnWriteArrayList<>();
            downloadRequests.put(name, log);
        }
        log.add(range == null ? "" : range);
        StubServer.Response r = new StubServer.Response();
        r.contentType = "application/octet-stream";
        r.bytesPerSecond = Integer.parseInt(request.param("rate", "0"));
        if (range != null) {
            Matcher m = RANGE.matcher(range);
            if (m.matches()) {
                int start = Integer.parseInt(m.group(1));
                int end = m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
                if (start > end || start >= data.length) {
                    r.status = 416;
                    r.header("Content-Range", "bytes */" + data.length);
                    return r;
                }
                byte[] part = new byte[end - start + 1];
                System.arraycopy(data, start, part, 0, part.length);
                r.status = 206;
                r.body = part;
                r.header("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
                r.header("Accept-Ranges", "bytes");
                return r;
            }
        }
        r.body = data;
        r.header("Accept-Ranges", "bytes");
        return r;
    }

    /**
     * Stores each "file" part of a multipart upload and answers with the url of the (last) file.
     */
    StubServer.Response upload(StubServer.Request request) {
        String type = request.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return StubServer.Response.status(400, "{\"code\":\"0\",\"msg\":\"multipart expected\"}");
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
        List<byte[]> parts = splitMultipart(request.body, boundary.getBytes(StubServer.UTF8));
        String lastUrl = null;
        JsonArray urls = new JsonArray();
        for (byte[] part : parts) {
            int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StubServer.UTF8), 0);
            if (headerEnd < 0) {
                continue;
            }
            String headers = new String(part, 0, headerEnd, StubServer.UTF8);
            if (!headers.contains("filename=")) {
                continue;
            }
            int bodyStart = headerEnd + 4;
            int bodyEnd = part.length;
            if (bodyEnd >= 2 && part[bodyEnd - 2] == '\r' && part[bodyEnd - 1] == '\n') {
                bodyEnd -= 2;
            }
            byte[] data = new byte[bodyEnd - bodyStart];
            System.arraycopy(part, bodyStart, data, 0, data.length);
            String name = "upload-" + mUploadIds.incrementAndGet() + ".jpg";
            mUploads.put(name, data);
            lastUrl = mServer.getBaseUrl() + "files/" + name;
            urls.add(lastUrl);
        }
        if (lastUrl == null) {
            return StubServer.Response.status(400, "{\"code\":\"0\",\"msg\":\"no file\"}");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "1");
        answer.addProperty("data", lastUrl);
        answer.add("urls", urls);
        return StubServer.Response.json(answer.toString());
    }

    public int uploadCount() {
        return mUploads.size();
    }

    private static List<byte[]> splitMultipart(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // \r\n after the boundary
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(body, start, Math.max(0, next - start));
            parts.add(out.toByteArray());
            pos = next;
        }
        return parts;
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

    // ---------------------------------------------------------------- self pickup, A/B, links

    StubServer.Response sites(StubServer.Request request) {
        Matcher m = SELF_LIFT.matcher(request.path);
        JsonArray data = new JsonArray();
        if (m.find()) {
            List<JsonObject> list = mSites.get(m.group(1));
            if (list != null) {
                for (JsonObject site : list) {
                    data.add(site);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "1");
        answer.add("data", data);
        return StubServer.Response.json(answer.toString());
    }

    /**
     * Each experiment puts the device in bucket A ("0") or B ("1") by a stable hash of the device
     * flag, so the same device always gets the same mode.
     */
    StubServer.Response abTest(StubServer.Request request) {
        Matcher m = AB_TEST.matcher(request.path);
        if (!m.matches()) {
            return StubServer.Response.status(404, "{\"code\":\"-1\"}");
        }
        String device = m.group(1);
        // experiment ids carry the app version without dots (the app looks them up that way)
        String version = m.group(2).replace(".", "");
        JsonArray data = new JsonArray();
        for (String[] experiment : mExperiments) {
            JsonObject item = new JsonObject();
            String mode = String.valueOf(((device + experiment[0]).hashCode() & 0x7fffffff) % 2);
            answeredModes.put(experiment[0], mode);
            item.addProperty("expId", experiment[0] + version);
            item.addProperty("dstMode", mode);
            item.addProperty("force", experiment[1]);
            data.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.add("data", data);
        return StubServer.Response.json(answer.toString());
    }

    StubServer.Response buildShortLink(StubServer.Request request) {
        String longUrl = request.param("longUrl");
        JsonObject answer = new JsonObject();
        if (longUrl == null || longUrl.isEmpty()) {
            answer.addProperty("code", "0");
            return StubServer.Response.json(answer.toString());
        }
        String code = null;
        for (Map.Entry<String, String> e : mShortLinks.entrySet()) {
            if (e.getValue().equals(longUrl)) {
                code = e.getKey();
            }
        }
        if (code == null) {
            code = Integer.toString(mShortLinks.size() + 1000, 36);
            mShortLinks.put(code, longUrl);
        }
        answer.addProperty("code", "1");
        answer.addProperty("data", mServer.getBaseUrl() + "t/s/" + code);
        return StubServer.Response.json(answer.toString());
    }

    StubServer.Response resolveShortLink(StubServer.Request request) {
        String code = request.path.substring("/t/s/".length());
        String longUrl = mShortLinks.get(code);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", longUrl == null ? "0" : "1");
        if (longUrl != null) {
            answer.addProperty("data", longUrl);
        }
        return StubServer.Response.json(answer.toString());
    }

    StubServer.Response secretCode(StubServer.Request request) {
        String name = request.path.substring("/m/mcsp/mesc/".length());
        if (name.endsWith(".html")) {
            name = name.substring(0, name.length() - 5);
        }
        JsonObject info = mSecretCodes.get(name);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", info == null ? "0" : "1");
        if (info != null) {
            JsonObject data = new JsonObject();
            data.add("commanInfoDto", info);
            answer.add("data", data);
        }
        return StubServer.Response.json(answer.toString());
    }

    /** Registers a secret code (the tests do). */
    public void addSecretCode(String code, JsonObject commanInfoDto) {
        mSecretCodes.put(code, commanInfoDto);
    }

    public Map<String, String> shortLinks() {
        return new LinkedHashMap<>(mShortLinks);
    }
}
