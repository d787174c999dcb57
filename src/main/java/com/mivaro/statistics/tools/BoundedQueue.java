/*
 * Queue that forwards every operation to an inner LinkedList and caps its length only inside
 * offer. When the list already holds maxSize (1000) elements, offer polls the head before
 * appending, so the newest element is always kept and the oldest is lost. add and addAll have no
 * such check and can take the list past 1000. No method is synchronized, so an instance used from
 * several threads needs outside locking.
 */
package com.mivaro.statistics.tools;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public final class BoundedQueue<E> implements Queue<E> {

    Queue<E> queue = new LinkedList<E>();

    //队列数据最大限制
    private int maxSize = 1000;

    @Override
    public boolean offer(E e) {
        // Example: with 1000 elements queued, offering a 1001st first drops the head, and the size
        // stays at 1000.
        if (queue.size() >= maxSize) {
            queue.poll();
        }
        return queue.offer(e);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        return queue.addAll(collection);
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public boolean contains(Object object) {
        return queue.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return queue.containsAll(collection);
    }

    @Override
    public boolean isEmpty() {
        return queue.size() == 0;
    }

    @Override
    public Iterator<E> iterator() {
        return queue.iterator();
    }

    @Override
    public boolean remove(Object object) {
        return queue.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return queue.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return queue.retainAll(collection);
    }

    @Override
    public int size() {
        return queue.size();
    }

    @Override
    public Object[] toArray() {
        return queue.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return queue.toArray(array);
    }

    /**
     * Unlike offer, this appends without evicting anything.
     */
    @Override
    public boolean add(E object) {
        return queue.add(object);
    }

    @Override
    public E element() {
        return queue.element();
    }

    @Override
    public E peek() {
        return queue.peek();
    }

    @Override
    public E poll() {
        return queue.poll();
    }

    @Override
    public E remove() {
        return queue.remove();
    }
}
