/*
 * Extends the base log record with the URL, timing, response code, payload size, cookie and
 * protocol of one HTTP request, adding them to the map the base class builds so they reach the
 * same JSON output. Its nested Filter reads a request-time threshold from the sampling rule on top
 * of the shared rule fields and admits only HTTP records slower than that threshold.
 */
package com.mivaro.service.ebuy.service.statistics.custom;

import java.util.Map;

import org.json.JSONObject;

public class CustomHttpLog extends CustomLog {

    private static final String KEY_HTTP_URL = "httpUrl";
    private static final String KEY_REQUEST_TIME = "requestTime";
    private static final String KEY_RESPONSE_CODE = "responseCode";
    private static final String KEY_RES_DATA_SIZE = "resDataSize";
    private static final String KEY_JSON_PARSE_TIME = "jsonParseTime";
    private static final String KEY_COOKIE = "cookie";
    private static final String KEY_PROTOCOL = "protocol";

    private String httpUrl;
    private long requestTime;
    private int responseCode;
    private long resDataSize;
    private long jsonParseTime;
    private String cookie;
    private String protocol;

    public CustomHttpLog() {
        // The base constructor has already stored TYPE_UNKNOWN, so this overwrites it and a new
        // instance reports TYPE_HTTP unless setLogType is called later.
        super.setLogType(CustomLog.TYPE_HTTP);
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResDataSize(long resDataSize) {
        this.resDataSize = resDataSize;
    }

    public void setJsonParseTime(long jsonParseTime) {
        this.jsonParseTime = jsonParseTime;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public Map<String, Object> getLogMap() {
        // The subclass keys go into the map the base class has just built, so shared and HTTP
        // fields travel together; null url, cookie or protocol values are kept here and only
        // dropped when putOpt builds the JSON string.
        Map<String, Object> logMap = super.getLogMap();
        logMap.put(KEY_HTTP_URL, httpUrl);
        logMap.put(KEY_REQUEST_TIME, requestTime);
        logMap.put(KEY_RESPONSE_CODE, responseCode);
        logMap.put(KEY_RES_DATA_SIZE, resDataSize);
        logMap.put(KEY_JSON_PARSE_TIME, jsonParseTime);
        logMap.put(KEY_COOKIE, cookie);
        logMap.put(KEY_PROTOCOL, protocol);
        return logMap;
    }

    public static class Filter extends CustomLog.Filter {
        // Http request time
        public final long requestTime;

        public Filter(JSONObject json, String appVersionStr) {
            super(json, appVersionStr);
            // The threshold uses the same unit as setRequestTime; a rule without requestTime uses
            // 3000.
            requestTime = json.optLong("requestTime", 3000);
        }

        @Override
        public boolean filter(CustomLog log) {
            // A record passes only if the base check passes, it is an HTTP record and its request
            // time is strictly above the threshold: with the default 3000, a time of 3500 passes
            // and exactly 3000 does not.
            return super.filter(log) && log instanceof CustomHttpLog && ((CustomHttpLog) log).requestTime > requestTime;
        }
    }
}
