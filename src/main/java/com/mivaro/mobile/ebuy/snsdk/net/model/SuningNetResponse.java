/*
 * Copies a Volley NetworkResponse field by field and adds the parse start and end times, from
 * which it derives the parse duration and the body size.
 */
package com.mivaro.mobile.ebuy.snsdk.net.model;

import com.android.volley.NetworkResponse;

/**
 * A network response with the times its body took to parse.
 */
public class SuningNetResponse extends NetworkResponse {

    private long parseStartTime;
    private long parseFinishTime;

    public SuningNetResponse(NetworkResponse response, long parseStartTime, long parseFinishTime) {
        super(response.statusCode, response.data, response.headers, response.notModified, response.networkTimeMs);
        setParseTimeMs(parseStartTime, parseFinishTime);
    }

    /**
     * Final because the constructor calls it, so no subclass override can run on a half-built
     * object.
     */
    public final void setParseTimeMs(long parseStartTime, long parseFinishTime) {
        this.parseStartTime = parseStartTime;
        this.parseFinishTime = parseFinishTime;
    }

    public long getParseStartTime() {
        return parseStartTime;
    }

    public long getParseFinishTime() {
        return parseFinishTime;
    }

    /**
     * For start 1000 and finish 1035, this gives 35.
     */
    public long getParseTimeMs() {
        return parseFinishTime - parseStartTime;
    }

    public int getResponseSize() {
        return data == null ? 0 : data.length;
    }
}
