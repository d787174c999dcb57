/*
 * Holds a code, key and value and reports whether the key is set and equals the value.
 */
package com.mivaro.statistics.sampling;

import android.text.TextUtils;

public final class SampleKey {
    private int code;
    private String key;
    private String value;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns false when key is null or empty; otherwise it uses a case-sensitive comparison, so a
     * null value also gives false.
     */
    public final boolean matches() {
        return !TextUtils.isEmpty(key) && key.equals(value);
    }
}
