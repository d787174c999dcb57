/*
 * Describes a log directory waiting for upload, with flags for upload timing, deletion of the
 * source and compression, plus a zip path and package info set later. serialize and parse
 * round-trip the object through JSON so it can be persisted. packageInfo is not part of that JSON,
 * so it comes back as "" after a round trip.
 */
package com.mivaro.statistics.beans;

import org.json.JSONObject;

/**
 * 待上传的日志目录信息
 */
public final class LogFileInfo {
    private String time;
    private String logDirPath;
    private boolean sendImmediately;
    private boolean deleteSource;
    private boolean compressOriginal;
    private String zipPath = "";
    private String packageInfo = "";

    /**
     * @param time             记录时间
     * @param logDirPath       日志目录
     * @param sendImmediately  是否立即上传（不等待wifi）
     * @param deleteSource     上传后是否删除源目录
     * @param compressOriginal 是否压缩原目录
     */
    public LogFileInfo(String time, String logDirPath, boolean sendImmediately, boolean deleteSource, boolean compressOriginal) {
        this.time = time;
        this.logDirPath = logDirPath;
        this.sendImmediately = sendImmediately;
        this.deleteSource = deleteSource;
        this.compressOriginal = compressOriginal;
    }

    public String getTime() {
        return time;
    }

    public String getLogDirPath() {
        return logDirPath;
    }

    /**
     * Returns the same field as getLogDirPath.
     */
    public String getSourceDir() {
        return logDirPath;
    }

    public boolean isSendImmediately() {
        return sendImmediately;
    }

    /** 立即上传的日志压缩后直接上传，不再排队 */
    public boolean isDirectUpload() {
        // Reads the same flag as isSendImmediately.
        return sendImmediately;
    }

    public boolean isDeleteSource() {
        return deleteSource;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(String packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * Any failure returns "" instead of throwing; packageInfo is not written.
     */
    public String serialize() {
        try {
            JSONObject json = new JSONObject();
            json.put("time", time);
            json.put("logDirPath", logDirPath);
            json.put("sendImmediately", sendImmediately);
            json.put("deleteSource", deleteSource);
            json.put("compressOriginal", compressOriginal);
            json.put("zipPath", zipPath);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Missing keys fall back to optString's "" and optBoolean's false. Malformed or null text
     * makes the constructor throw, which is caught, so callers get null and must check for it.
     */
    public static LogFileInfo parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            LogFileInfo info = new LogFileInfo(json.optString("time"), json.optString("logDirPath"),
                    json.optBoolean("sendImmediately"), json.optBoolean("deleteSource"), json.optBoolean("compressOriginal"));
            // Restored separately because the constructor takes no zip path.
            info.setZipPath(json.optString("zipPath"));
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
