/*
 * Insertion-ordered string map that keeps at most 20 entries: after each insertion LinkedHashMap
 * asks removeEldestEntry, and a size of 21 evicts the oldest entry.
 */
package com.mivaro.statistics.tools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 限定长度LinkedHashMap
 */
final class BoundedLinkedHashMap extends LinkedHashMap<String, String> {

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
        //最多保留20项
        return size() > 20;
    }
}
