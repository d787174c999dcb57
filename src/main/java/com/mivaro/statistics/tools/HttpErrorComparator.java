/*
 * Comparator that orders HTTP error entries by a composite string key, so entries with the same
 * normalized URL, status code and exception code compare as equal.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.HttpInformationEntry;

import java.util.Comparator;

/**
 * HTTP错误去重排序：同一地址、同一状态码、同一异常视为同一错误
 */
final class HttpErrorComparator implements Comparator<HttpInformationEntry> {
    private final StatisticsService service;

    HttpErrorComparator(StatisticsService service) {
        this.service = service;
    }

    private static String key(HttpInformationEntry e) {
        // Example: normalized URL u, status 500 and exception code 0 give the key "u|500|0".
        return StatisticsUtils.normalizeUrl(e.getRequestHostUrl()) + "|" + e.getStatusCode() + "|" + e.getExceptionCode();
    }

    @Override
    public int compare(HttpInformationEntry a, HttpInformationEntry b) {
        // Ordering is plain string order on the keys, not numeric order on status codes.
        return key(a).compareTo(key(b));
    }
}
