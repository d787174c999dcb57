/*
 * Holds the device and context fields shared by collected log records and turns them into a
 * key/value map and then a JSON string for upload; subclasses add keys by overriding getLogMap,
 * and getLogJSONString always goes through that override. The nested Filter is built from one JSON
 * sampling rule and carries its type, module, version match, member list, upload interval, urgency
 * and daily size limit. Its member-hit and over-limit flags are not computed in the constructor:
 * updateMemberId and setDayUploadedSize must be called before those flags mean anything, and the
 * caller keeps them current.
 */
package com.mivaro.service.ebuy.service.statistics.custom;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomLog {

    public static final int TYPE_UNKNOWN = -1;
    // 日志类型：用来筛选网络因素,比如接口较差的时候进行筛选
    public static final int TYPE_HTTP = 1;
    // 日志类型：本地几种情况导致的问题，比如内存溢出时进行筛选
    public static final int TYPE_LOCAL = 2;

    private static final String KEY_LOG_TYPE = "logType";
    private static final String KEY_MODULE_ID = "moduleId";
    private static final String KEY_AVAILABLE_MEMORY = "availableMemory";
    private static final String KEY_NETWORK_TYPE = "networkType";
    private static final String KEY_SIGNAL_STRENGTH = "signalStrength";
    private static final String KEY_LOG_TIME = "logTime";
    private static final String KEY_DESCRIPTION = "description";

    // Log type
    private int logType;
    // 模块ID(A页面, B页面)
    private String moduleId;
    // Available memory
    private long availableMemory;
    // Net work type
    private String networkType;
    // Signal strength
    private int signalStrength;
    // Log time
    private String logTime;
    private String description;

    public CustomLog() {
        // Records never given a type report TYPE_UNKNOWN (-1) rather than the default 0.
        setLogType(CustomLog.TYPE_UNKNOWN);
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    protected int getLogType() {
        return logType;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    protected String getModuleId() {
        return this.moduleId;
    }

    public void setAvailableMemory(long availableMemory) {
        this.availableMemory = availableMemory;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    /**
     * A new HashMap is built on each call, so subclasses can add to it freely; primitive fields
     * are always present, as 0 when never set.
     */
    public Map<String, Object> getLogMap() {
        // 编码成日志
        Map<String, Object> logMap = new HashMap<String, Object>();
        // 上传日志结构
        logMap.put(KEY_LOG_TYPE, logType);
        logMap.put(KEY_MODULE_ID, moduleId);
        logMap.put(KEY_AVAILABLE_MEMORY, availableMemory);
        logMap.put(KEY_NETWORK_TYPE, networkType);
        logMap.put(KEY_SIGNAL_STRENGTH, signalStrength);
        logMap.put(KEY_LOG_TIME, logTime);
        logMap.put(KEY_DESCRIPTION, description);
        return logMap;
    }

    public String getLogJSONString() {
        // 编码成日志
        Map<String, Object> logMap = getLogMap();
        // Guards against an override returning null or an empty map; both give an empty string
        // rather than an empty JSON object.
        if (logMap == null || logMap.isEmpty()) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            Set<Map.Entry<String, Object>> set = logMap.entrySet();
            for (Map.Entry<String, Object> item : set) {
                // putOpt skips entries whose value is null, so unset string fields are left out of
                // the JSON instead of written as null.
                json.putOpt(item.getKey(), item.getValue());
            }
            return json.toString();
        } catch (JSONException e) {
            // Any JSONException while building yields an empty string rather than a partial
            // record.
            return "";
        }
    }

    public static class Filter {

        // 日志类型
        public final int logType;
        // 模块ID(A页面,B页面)
        public final String moduleId;
        // 会员筛选
        private final String[] memberIdArr;
        /**
         * Stays false until updateMemberId runs, so a new filter matches no member until then.
         */
        private boolean memberIdHit;
        // 版本筛选
        public final boolean appVersionHit;
        // 上传时间
        public final long uploadDuration;
        // 上传级别
        public final int uploadLevel;
        // 当日最大上传量,单位MB
        public final double maxDaySize;
        // 当日的文件日志上传总量是否已超过最大限制
        private boolean isOverMaxSize;

        public Filter(JSONObject json, String appVersionStr) {
            // Log 日志类型,用来筛选网络因素,比如接口较差的时候进行筛选
            logType = json.optInt("logType", CustomLog.TYPE_UNKNOWN);
            // 版本筛选
            String appVersionStr2 = json.optString("appVersion", "");
            // An absent or empty appVersion in the rule matches every app version; otherwise the
            // rule value must equal the given version string exactly.
            if (TextUtils.isEmpty(appVersionStr2)) {
                appVersionHit = true;
            } else {
                appVersionHit = appVersionStr2.equals(appVersionStr);
            }
            // 是否立即上传
            uploadLevel = json.optInt("uploadLevel", 0);
            // 会员筛选
            String memberIdStr = json.optString("memberIds", "");
            // memberIds is comma-separated with no trimming: "a,b" becomes ["a", "b"], while "a,
            // b" yields " b" as the second entry.
            memberIdArr = TextUtils.isEmpty(memberIdStr) ? new String[0] : memberIdStr.split(",");

            // 模块ID(A页面,B页面)
            moduleId = json.optString("moduleId", "");
            // 日志采集时间, 至少120S
            long duration = json.optLong("uploadDuration", 120000);
            // Intervals below 120000 are raised to it: a rule value of 60000 becomes 120000, while
            // 300000 is kept.
            uploadDuration = duration < 120000 ? 120000 : duration;
            // 日上传数据最大量
            maxDaySize = json.optDouble("maxDaySize", 5.0);
        }

        public boolean isUrgent() {
            // Only uploadLevel 1 counts as urgent; the default 0 and every other value do not.
            return 1 == uploadLevel;
        }

        public void updateMemberId(String memberId) {
            // An empty member list means the rule targets every member, even when memberId is
            // null.
            if (memberIdArr == null || memberIdArr.length == 0) {
                memberIdHit = true;
                return;
            }
            boolean hit = false;
            for (int i = 0; i < memberIdArr.length; i++) {
                // Matching is exact and case-sensitive, and a null memberId never equals a listed
                // id.
                if (memberIdArr[i].equals(memberId)) {
                    hit = true;
                    break;
                }
            }
            memberIdHit = hit;
        }

        public boolean isMemberIdHit() {
            return memberIdHit;
        }

        public boolean isOverMaxSize() {
            return isOverMaxSize;
        }

        /** 置入当日已上传大小,验证是否已超过最大限制 */
        public void setDayUploadedSize(long dayUploadedSize) {
            // The limit is in megabytes and the argument in bytes: the default 5.0 gives 5 * 1024
            // * 1024 = 5242880 bytes, so 5242880 is still within the limit and 5242881 is over.
            isOverMaxSize = dayUploadedSize > maxDaySize * 1024 * 1024;
            SuningLog.d("CustomLogger", "isOverMaxSize : " + isOverMaxSize);
        }

        public boolean filter(CustomLog log) {
            // The base check only rejects null; subclasses narrow it further.
            return log != null;
        }
    }
}
