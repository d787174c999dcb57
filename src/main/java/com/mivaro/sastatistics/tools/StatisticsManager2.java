/*
 * Records analytics events and sends them in batches to the collection URL. Each public setter
 * fills an event object, and toJson turns it into a JSONObject tagged with its type. record
 * appends that object to a shared buffer and calls flush when the buffer reaches the batch size or
 * timely mode is on. flush takes the whole buffer and hands it to the single background HTTP
 * thread, where send posts it with the app key, user, member number, exit time and ad types; a
 * failed batch goes back to the front of the buffer. Page events pair onResume with onPause for
 * each page object, and lastPageName links each page to the one before it.
 */
package com.mivaro.sastatistics.tools;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.sastatistics.entity.BizData;
import com.mivaro.sastatistics.http.HttpTaskExecutor;
import com.mivaro.sastatistics.http.SendResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 页面浏览、点击与自定义事件的记录和发送。事件先缓存，满20条、实时模式或应用进入后台时发送，
 * 发送失败的事件留到下一次。
 */
public final class StatisticsManager2 {
    /** 事件类型，与BizData一致 */
    public static final int TYPE_PAGE = 1;
    public static final int TYPE_CUSTOM = 2;
    public static final int TYPE_SEARCH = 3;
    public static final int TYPE_REGISTER = 4;
    public static final int TYPE_AD = 8;
    public static final int TYPE_H5_CUSTOM = 9;
    public static final int TYPE_ORDER = 11;
    public static final int TYPE_TIMELY = 13;
    public static final int TYPE_PLAY = 14;
    public static final int TYPE_PLAYING = 15;
    public static final int TYPE_PAGE_IN = 19;
    public static final int TYPE_LOGIN = 20;
    public static final int TYPE_PUSH_STREAMING = 21;

    /**
     * Once a record leaves 20 or more events buffered, the whole buffer is sent.
     */
    private static final int BATCH_SIZE = 20;
    private static StatisticsManager2 instance;

    private final Application application;
    private final Gson gson = new Gson();
    /**
     * Guarded by this object's lock; record, flush, clearExposureCache and setTimelyCustomEvent
     * all change it.
     */
    private final List<JSONObject> events = new ArrayList<>();
    /**
     * Keyed by a page object's identity hash; the one-element array holds that page's resume time
     * in milliseconds.
     */
    private final Map<Integer, long[]> resumeTimes = new HashMap<>();
    /**
     * Maps a page's identity hash to the code from setPageInfo, which onPause uses when no code is
     * passed.
     */
    private final Map<Integer, String> preAbtCodes = new HashMap<>();
    private final Map<String, String> adType = new HashMap<>();
    /**
     * Name of the last page left in onPause; the next page's events report it as the page they
     * came from.
     */
    private String lastPageName = "";
    private String membershipNumber = "";
    private String exitTime = "";
    /**
     * Shared counter behind sequenceNum and play ids; the first value handed out is 1.
     */
    private int sequence;

    private StatisticsManager2(Application application) {
        this.application = application;
    }

    public static synchronized StatisticsManager2 getInstance(Application application) {
        if (instance == null) {
            instance = new StatisticsManager2(application);
        }
        return instance;
    }

    public static synchronized StatisticsManager2 getInstance() {
        return instance;
    }

    private static String now() {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
        // between threads. The pattern gives local time to the millisecond.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
    }

    private synchronized String nextSequence() {
        return String.valueOf(++sequence);
    }

    private JSONObject toJson(int type, BizData.Info info) {
        try {
            // Gson writes the info's fields as JSON text, which is parsed back so the type can be
            // added. If this fails, the event is dropped.
            JSONObject json = new JSONObject(gson.toJson(info));
            json.put("type", type);
            return json;
        } catch (Exception e) {
            Logger.error("StatisticsManager2", "event to json failed", e);
            return null;
        }
    }

    private void record(int type, BizData.Info info) {
        JSONObject json = toJson(type, info);
        if (json == null) {
            return;
        }
        boolean send;
        // The add and the size check share one lock. flush is called after the lock is released
        // and takes it again to empty the buffer.
        synchronized (this) {
            events.add(json);
            send = events.size() >= BATCH_SIZE;
        }
        ConfigManager2 config = ConfigManager2.getInstance();
        // In timely mode each event is sent at once, together with anything still buffered.
        if (send || (config != null && config.isTimelySend())) {
            flush(null);
        }
    }

    /** 已缓存、尚未发送的事件 */
    public synchronized List<JSONObject> getPendingEvents() {
        // Returns a copy, so callers can't change the buffer or see later changes.
        return new ArrayList<>(events);
    }

    /**
     * 在后台线程发送缓存的全部事件
     */
    public void flush(final SendResultCallback callback) {
        final List<JSONObject> batch;
        synchronized (this) {
            // The snapshot and clear happen under one lock, so events recorded while a send runs
            // wait for the next flush.
            batch = new ArrayList<>(events);
            events.clear();
        }
        // With nothing buffered, the callback reports success at once on the calling thread;
        // otherwise it runs on the background thread.
        if (batch.isEmpty()) {
            if (callback != null) {
                callback.sendResultCallback(true, "");
            }
            return;
        }
        HttpTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String error = send(batch);
                if (error != null) {
                    synchronized (StatisticsManager2.this) {
                        // Failed events go back ahead of any recorded in the meantime, in their
                        // old order. If 20 fail while 3 new ones arrive, the buffer holds 23 with
                        // the 20 first, and the next record sees 20 or more and sends them all
                        // again.
                        events.addAll(0, batch);
                    }
                }
                if (callback != null) {
                    callback.sendResultCallback(error == null, error == null ? "" : error);
                }
            }
        });
    }

    /**
     * @return 出错信息，成功为null
     */
    private String send(List<JSONObject> batch) {
        ConfigManager2 config = ConfigManager2.getInstance();
        UserInfoManager user = UserInfoManager.getInstance();
        if (config == null) {
            // Before configuration there is nowhere to send; this text counts as an error, so
            // flush puts the batch back.
            return "not started";
        }
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            body.put("appKey", config.getAppKey());
            body.put("user", user == null ? new JSONObject() : user.toJson());
            body.put("membershipNumber", membershipNumber);
            body.put("exitTime", exitTime);
            // Ad types are sent only once some are set; setAdType merges them, so every later
            // batch repeats them.
            if (!adType.isEmpty()) {
                body.put("adType", new JSONObject(adType));
            }
            body.put("events", new JSONArray(batch));
            // The body is encoded once as UTF-8, matching the charset declared in Content-Type.
            byte[] data = body.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(config.getCollectUrl()).openConnection();
            // The 15-second connect and read limits bound how long one send can hold the single
            // background thread.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int code = conn.getResponseCode();
            // Only 200 counts as success. A 204 or 500 returns "http 204" or "http 500", and the
            // batch is kept.
            if (code != HttpURLConnection.HTTP_OK) {
                return "http " + code;
            }
            // The response is read only to be logged in debug mode; its content does not affect
            // the result.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            in.close();
            Logger.debug("StatisticsManager2", "sent " + batch.size() + " events: " + bos.toString("UTF-8"));
            return null;
        } catch (Exception e) {
            Logger.debug("StatisticsManager2", "send failed", e);
            // String.valueOf turns a null message into "null", so a failure never returns null,
            // which would mean success.
            return String.valueOf(e.getMessage());
        } finally {
            if (conn != null) {
                // Runs on every path, the early returns included.
                conn.disconnect();
            }
        }
    }

    // ---------------- 页面 ----------------

    private static String pageNameOf(Object page) {
        // Without a given name, the page's class name identifies it.
        return page == null ? "" : page.getClass().getName();
    }

    public void onResume(Object page, String uabtcode, String pinfo, Map<String, String> extra) {
        if (page == null) {
            return;
        }
        synchronized (this) {
            // The identity hash ties this resume to the pause of the same object, whatever its
            // equals does.
            resumeTimes.put(System.identityHashCode(page), new long[]{System.currentTimeMillis()});
        }
        BizData.PageInInfo info = new BizData.PageInInfo();
        info.sequenceNum = nextSequence();
        // A non-empty pinfo overrides the class name as the page name.
        info.newPageName = TextUtils.isEmpty(pinfo) ? pageNameOf(page) : pinfo;
        info.newFromPageName = lastPageName;
        info.pageInTime = now();
        info.extendPv = extra;
        record(TYPE_PAGE_IN, info);
    }

    public void onPause(Object page, String newPage, String uabtcode, String node, String targetUrl, Map<String, String> extra) {
        if (page == null) {
            return;
        }
        long[] start;
        String preAbt;
        synchronized (this) {
            // Removing the time means a second pause with no new resume reports an empty
            // pageInTime.
            start = resumeTimes.remove(System.identityHashCode(page));
            preAbt = preAbtCodes.get(System.identityHashCode(page));
        }
        String name = TextUtils.isEmpty(newPage) ? pageNameOf(page) : newPage;
        BizData.PageInfo info = new BizData.PageInfo();
        info.pageName = name;
        info.newPageName = TextUtils.isEmpty(node) ? name : node;
        // pageInTime and pageOutTime are epoch milliseconds, while clientTime is the formatted
        // local time.
        info.pageInTime = start == null ? "" : String.valueOf(start[0]);
        info.pageOutTime = String.valueOf(System.currentTimeMillis());
        info.fromPageName = lastPageName;
        info.newFromPageName = lastPageName;
        info.sequenceNum = nextSequence();
        // An explicit code wins; otherwise the code stored by setPageInfo for this page is used,
        // or null if there is none.
        info.abTest = TextUtils.isEmpty(uabtcode) ? preAbt : uabtcode;
        info.clientTime = now();
        info.extendPv = extra;
        info.url = targetUrl;
        // Updated after the info is filled, so fromPageName names the previous page and this page
        // becomes the origin of the next one.
        lastPageName = name;
        record(TYPE_PAGE, info);
    }

    public synchronized void setPageInfo(Object page, String preabtcode) {
        if (page != null) {
            // Stored codes are read but not removed on pause, so one call serves every later pause
            // of this page.
            preAbtCodes.put(System.identityHashCode(page), preabtcode);
        }
    }

    public void onPageInfo(Map<String, String> map) {
        BizData.PageInfo info = new BizData.PageInfo();
        // map must not be null. pgnm and curl give the page name and URL, and the whole map is
        // also copied into extendPv.
        info.pageName = map.get("pgnm");
        info.url = map.get("curl");
        info.clientTime = now();
        info.sequenceNum = nextSequence();
        info.extendPv = new HashMap<>(map);
        info.viewtp = "h5";
        record(TYPE_PAGE, info);
    }

    public synchronized void clearExposureCache() {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject e : events) {
            // optString gives empty text when eventName is absent, so such events are kept.
            if (!"exposure".equals(e.optString("eventName"))) {
                kept.add(e);
            }
        }
        events.clear();
        events.addAll(kept);
    }

    // ---------------- 事件 ----------------

    private BizData.CustomEventInfo customInfo(String eventName, Map<String, String> detail) {
        BizData.CustomEventInfo info = new BizData.CustomEventInfo();
        info.time = now();
        info.eventName = eventName;
        // A copy, so later changes to the caller's map don't alter the recorded event; null
        // becomes an empty map.
        info.eventDetail = detail == null ? new HashMap<String, String>() : new HashMap<>(detail);
        return info;
    }

    private static Map<String, String> zip(String[] names, String[] values) {
        Map<String, String> map = new HashMap<>();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                if (!TextUtils.isEmpty(names[i])) {
                    // Empty names are skipped and missing values become empty text. Names {a, "",
                    // b} with values {1, 2} give a=1 and b="". A repeated name keeps its last
                    // value.
                    map.put(names[i], values != null && i < values.length ? values[i] : "");
                }
            }
        }
        return map;
    }

    public void setCustomEvent(String eventName, Map<String, String> map) {
        record(TYPE_CUSTOM, customInfo(eventName, map));
    }

    public void setCustomEvent(String logType, String[] names, String[] values) {
        // logType becomes the event name.
        record(TYPE_CUSTOM, customInfo(logType, zip(names, values)));
    }

    /**
     * 立即发送（连同已缓存的事件），结果经回调返回
     */
    public void setTimelyCustomEvent(String token, String logType, String[] names, String[] values, SendResultCallback callback) {
        Map<String, String> detail = zip(names, values);
        // Overwrites any name "token" from the arrays; a null token is sent as empty text.
        detail.put("token", token == null ? "" : token);
        JSONObject json = toJson(TYPE_TIMELY, customInfo(logType, detail));
        if (json != null) {
            synchronized (this) {
                // Added without the batch-size check, because flush below sends the whole buffer
                // anyway.
                events.add(json);
            }
        }
        // Runs even if the event could not be converted, so earlier buffered events are still sent
        // and the callback still fires.
        flush(callback);
    }

    public void setH5CustomEvent(String logType, Map<String, String> para) {
        BizData.CustomEventInfo info = customInfo(logType, para);
        // viewtp h5 marks events that come from web pages.
        info.viewtp = "h5";
        record(TYPE_H5_CUSTOM, info);
    }

    public synchronized void setAdType(Map<String, String> map) {
        if (map != null) {
            // Keys accumulate across calls, and a later value for a key replaces the earlier one.
            adType.putAll(map);
        }
    }

    public synchronized void setExitTime(String exitTime) {
        this.exitTime = exitTime == null ? "" : exitTime;
    }

    public void setMembershipNumber(String number) {
        // Used as the membershipNumber of every later send, and a login event is recorded too;
        // null becomes empty text.
        membershipNumber = number == null ? "" : number;
        BizData.LoginInfo info = new BizData.LoginInfo();
        info.clientTime = now();
        info.loginUid = membershipNumber;
        info.sequenceNum = nextSequence();
        record(TYPE_LOGIN, info);
    }

    public void setOrder(String targetUrl, String orderCode) {
        BizData.OrderInfo info = new BizData.OrderInfo();
        info.clientTime = now();
        info.orderId = orderCode;
        // targetUrl is stored as the itemId.
        info.itemId = targetUrl;
        info.sequenceNum = nextSequence();
        record(TYPE_ORDER, info);
    }

    public void setH5Order(String activityCode, String orderCode) {
        BizData.OrderInfo info = new BizData.OrderInfo();
        info.clientTime = now();
        info.orderId = orderCode;
        // activityCode is stored as the itemId, and viewtp h5 marks the web-page origin.
        info.itemId = activityCode;
        info.sequenceNum = nextSequence();
        info.viewtp = "h5";
        record(TYPE_ORDER, info);
    }

    public void setRegister(String entrance) {
        BizData.RegisterInfo info = new BizData.RegisterInfo();
        info.clientTime = now();
        info.registration = entrance;
        info.sequenceNum = nextSequence();
        record(TYPE_REGISTER, info);
    }

    public void setSearch(String pageId, String searchResult, String searchType, String sbp, String strategyType, String itemId,
                          String modelId, String strategyTraceId, Map<String, String> customInfo) {
        BizData.SearchInfo info = new BizData.SearchInfo();
        info.clientTime = now();
        // Parameters land in fields with other names: pageId is the search word, sbp and itemId
        // are the tg and zs keywords, strategyType and modelId are their search types, and
        // strategyTraceId is the A/B test code.
        info.searchWord = pageId;
        info.searchResultNum = searchResult;
        info.searchType = searchType;
        info.tgKeyWord = sbp;
        info.tgSearchType = strategyType;
        info.zsKeyWord = itemId;
        info.zsSearchType = modelId;
        info.abTest = strategyTraceId;
        info.extMap = customInfo;
        info.sequenceNum = nextSequence();
        record(TYPE_SEARCH, info);
    }

    public void setH5Search(String keyWord, String searchButton, String searchResult, String zsEntrance, String ids,
                            String activityCode, String deliverCode, String activityToSearch) {
        BizData.SearchInfo info = new BizData.SearchInfo();
        info.clientTime = now();
        info.searchWord = keyWord;
        info.searchType = searchButton;
        info.searchResultNum = searchResult;
        info.zsKeyWord = zsEntrance;
        info.tgKeyWord = ids;
        // The three codes travel in extMap, and each may be null.
        Map<String, String> ext = new HashMap<>();
        ext.put("activityCode", activityCode);
        ext.put("deliverCode", deliverCode);
        ext.put("activityToSearch", activityToSearch);
        info.extMap = ext;
        info.viewtp = "h5";
        info.sequenceNum = nextSequence();
        record(TYPE_SEARCH, info);
    }

    private void play(int type, Map<String, String> trackInfo, Map<String, String> customInfo) {
        BizData.PlayInfo info = new BizData.PlayInfo();
        // Play events take their id from the shared sequence counter.
        info.id = nextSequence();
        info.clientTime = now();
        info.info = trackInfo;
        info.ext = customInfo;
        record(type, info);
    }

    public void setPlay(Map<String, String> trackInfo, Map<String, String> customInfo) {
        play(TYPE_PLAY, trackInfo, customInfo);
    }

    public void setPlaying(Map<String, String> trackInfo, Map<String, String> customInfo) {
        play(TYPE_PLAYING, trackInfo, customInfo);
    }

    public void setPushStreaming(Map<String, String> trackInfo, Map<String, String> customInfo) {
        play(TYPE_PUSH_STREAMING, trackInfo, customInfo);
    }

    /**
     * 处理H5经prompt送来的统计消息
     *
     * @return 是否为统计消息并已处理
     */
    public boolean onJsPrompt(String message, String defaultValue) {
        // Only prompts whose default value JsBridgeChromeClient accepts are treated as statistics,
        // and that value becomes the log type.
        if (!com.mivaro.sastatistics.js.JsBridgeChromeClient.isSupportedType(defaultValue) || TextUtils.isEmpty(message)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(message);
            Map<String, String> data = new HashMap<>();
            // The message's top-level keys are the event data (JsMessageHandler reads a data
            // object instead); nested values become their JSON text.
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                data.put(k, json.optString(k));
            }
            setH5CustomEvent(defaultValue, data);
            return true;
        } catch (Exception e) {
            // Bad JSON returns false, so the caller treats the prompt as not handled.
            return false;
        }
    }

    public Context getContext() {
        // The Application passed to the first getInstance call.
        return application;
    }
}
