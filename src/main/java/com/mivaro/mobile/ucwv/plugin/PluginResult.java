/*
 * Packs a plugin's answer as a status ordinal plus a message already written as JSON text, ready
 * to be spliced into the page's callback statement. Strings are quoted, arrays and objects are
 * serialized, and numbers and booleans are written as text. A null string, array or object becomes
 * the literal null. keepCallback is the only mutable part, so set it before the result is sent.
 */
package com.mivaro.mobile.ucwv.plugin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of a plugin call: a status and a message (kept as JSON text, ready for the page).
 */
public class PluginResult {

    /**
     * The order matters: the page receives the ordinal, and StatusMessages is indexed by it.
     */
    public enum Status {
        NO_RESULT,
        OK,
        CLASS_NOT_FOUND_EXCEPTION,
        ILLEGAL_ACCESS_EXCEPTION,
        INSTANTIATION_EXCEPTION,
        MALFORMED_URL_EXCEPTION,
        IO_EXCEPTION,
        INVALID_ACTION,
        JSON_EXCEPTION,
        ERROR
    }

    /**
     * Holds one text per Status, in the same order. A new status needs a matching entry here, or
     * the one-argument constructor can index past the end.
     */
    public static final String[] StatusMessages = new String[]{
            "No result",
            "OK",
            "Class not found",
            "Illegal access",
            "Instantiation error",
            "Malformed url",
            "IO error",
            "Invalid action",
            "JSON error",
            "Error"
    };

    private final int status;
    private final String encodedMessage;
    private boolean keepCallback = false;

    public PluginResult(Status status) {
        // Example: new PluginResult(Status.ERROR) takes StatusMessages[9], "Error", which is
        // stored quoted as "\"Error\"".
        this(status, StatusMessages[status.ordinal()]);
    }

    public PluginResult(Status status, String message) {
        this.status = status.ordinal();
        // quote escapes the text and wraps it in double quotes, so the page receives a JavaScript
        // string literal.
        this.encodedMessage = message == null ? "null" : JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONArray message) {
        this.status = status.ordinal();
        this.encodedMessage = message == null ? "null" : message.toString();
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status.ordinal();
        this.encodedMessage = message == null ? "null" : message.toString();
    }

    public PluginResult(Status status, int i) {
        this.status = status.ordinal();
        this.encodedMessage = String.valueOf(i);
    }

    public PluginResult(Status status, float f) {
        this.status = status.ordinal();
        this.encodedMessage = String.valueOf(f);
    }

    public PluginResult(Status status, boolean b) {
        this.status = status.ordinal();
        this.encodedMessage = String.valueOf(b);
    }

    public void setKeepCallback(boolean b) {
        this.keepCallback = b;
    }

    public int getStatus() {
        return status;
    }

    /** The message as JSON text (a quoted string, an object, a number ...). */
    public String getMessage() {
        return encodedMessage;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    /**
     * Both OK and NO_RESULT count as success.
     */
    public boolean isSuccess() {
        return status == Status.OK.ordinal() || status == Status.NO_RESULT.ordinal();
    }
}
