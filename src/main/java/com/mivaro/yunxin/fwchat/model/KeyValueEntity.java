/*
 * Holds one key and one value, fixed at construction because the class has no setters. Equality
 * and hashing use both parts, so two pairs holding equal contents match as map keys or set
 * members.
 */
package com.mivaro.yunxin.fwchat.model;

/**
 * 键值对，例如长连接地址 host/port
 */
public class KeyValueEntity<K, V> {

    private K key;

    private V value;

    public KeyValueEntity(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means an instance of a subclass never equals a plain KeyValueEntity,
        // even when key and value match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        KeyValueEntity<?, ?> that = (KeyValueEntity<?, ?>) o;
        return (key == null ? that.key == null : key.equals(that.key))
                && (value == null ? that.value == null : value.equals(that.value));
    }

    @Override
    public int hashCode() {
        // Example: a key hash of 2 and a value hash of 5 give 31*2+5 = 67; a null side counts as
        // 0, which agrees with equals treating two nulls as equal.
        return 31 * (key != null ? key.hashCode() : 0) + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "KeyValueEntity{" + key + "=" + value + '}';
    }
}
