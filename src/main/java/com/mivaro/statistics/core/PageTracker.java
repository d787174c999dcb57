/*
 * Tracks the pages shown in the foreground as a bounded list of (time, page) pairs, and maps live
 * Context objects to page names. addPage records pages, getPageTrace reads them back, and
 * getObjectName uses the Context map to label an object. All list and map access goes through
 * synchronized methods on the single shared instance.
 */
package com.mivaro.statistics.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 页面轨迹：记录前台依次展示的页面
 */
public final class PageTracker {
    private static final PageTracker INSTANCE = new PageTracker();
    private static final int MAX_PAGES = 20;
    private final List<String[]> pages = new ArrayList<>();
    /**
     * Weak keys let an entry disappear once its Context is garbage-collected, so registering a
     * name does not keep a Context alive.
     */
    private final Map<Context, String> contextNames = new WeakHashMap<>();

    private PageTracker() {
    }

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Gives "" for null, the registered name for a Context that has one, and the runtime class
     * name otherwise.
     */
    public static String getObjectName(Object object) {
        if (object == null) {
            return "";
        }
        if (object instanceof Context) {
            String name = INSTANCE.getContextName((Context) object);
            if (name != null) {
                return name;
            }
        }
        return object.getClass().getName();
    }

    public synchronized void putContextName(Context context, String pageName) {
        if (context != null && pageName != null) {
            contextNames.put(context, pageName);
        }
    }

    public synchronized String getContextName(Context context) {
        return contextNames.get(context);
    }

    public synchronized void addPage(String time, String pageName) {
        pages.add(new String[]{time, pageName});
        // Each add grows the list by one, so removing a single oldest entry keeps at most
        // MAX_PAGES; the 21st page drops the first.
        if (pages.size() > MAX_PAGES) {
            pages.remove(0);
        }
    }

    public synchronized void clearPages() {
        pages.clear();
    }

    /**
     * [0] 当前页面，[1] 页面轨迹（时间,页面;...）
     */
    public synchronized String[] getPageTrace() {
        StringBuilder trace = new StringBuilder();
        for (String[] p : pages) {
            if (trace.length() > 0) {
                trace.append(';');
            }
            trace.append(p[0]).append(',').append(p[1]);
        }
        // With pages (t1,A) then (t2,B) the result is ["B", "t1,A;t2,B"]; an empty list gives two
        // empty strings.
        String current = pages.isEmpty() ? "" : pages.get(pages.size() - 1)[1];
        return new String[]{current, trace.toString()};
    }
}
