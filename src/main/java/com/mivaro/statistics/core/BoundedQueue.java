/*
 * A synchronized fixed-capacity FIFO cache on a LinkedList. Adding past capacity evicts the oldest
 * entry, and find returns the stored element that equals a probe.
 */
package com.mivaro.statistics.core;

import java.util.LinkedList;

/**
 * 定长缓存：超过容量时丢弃最早的元素，按equals查找
 */
public final class BoundedQueue<E> {
    private final LinkedList<E> list = new LinkedList<>();
    private final int capacity;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized boolean add(E e) {
        // With capacity 3 holding a, b, c, add(d) first removes a, leaving b, c, d. Capacity must
        // be at least 1, because at 0 the first add calls removeFirst on an empty list, which
        // throws NoSuchElementException.
        if (list.size() >= capacity) {
            list.removeFirst();
        }
        return list.add(e);
    }

    public synchronized E find(Object probe) {
        for (E e : list) {
            // The stored element's equals decides the match; for example, ModuleData compares ids
            // only.
            if (e.equals(probe)) {
                return e;
            }
        }
        return null;
    }

    public synchronized boolean remove(Object o) {
        return list.remove(o);
    }

    public synchronized int size() {
        return list.size();
    }
}
