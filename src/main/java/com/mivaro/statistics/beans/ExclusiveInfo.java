/*
 * Holds ten process-wide string slots behind one class lock: refresh overwrites every slot, get
 * reads one, and join concatenates all ten with '|' separators.
 */
package com.mivaro.statistics.beans;

/**
 * APP独占模块信息（xclsv0 ~ xclsv9）
 */
public final class ExclusiveInfo {
    private static final String[] VALUES = new String[10];

    private ExclusiveInfo() {
    }

    public static synchronized void refresh(String... values) {
        for (int i = 0; i < VALUES.length; i++) {
            // Slots past the end of the given array, null entries and a null array all become "",
            // so refresh(null) clears all ten slots.
            VALUES[i] = values != null && i < values.length && values[i] != null ? values[i] : "";
        }
    }

    public static synchronized String get(int index) {
        String v = index >= 0 && index < VALUES.length ? VALUES[index] : null;
        return v == null ? "" : v;
    }

    public static synchronized String join() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < VALUES.length; i++) {
            if (i > 0) sb.append('|');
            // Goes through get so a slot is never printed as "null"; for example, after
            // refresh("a","b") the result is "a|b||||||||", which has nine separators.
            sb.append(get(i));
        }
        return sb.toString();
    }
}
