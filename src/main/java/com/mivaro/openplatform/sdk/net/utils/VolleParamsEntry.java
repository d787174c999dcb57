/*
 * Holds one key/value parameter whose equality, hash and ordering depend on the key alone. Hashed
 * collections therefore keep one entry per key, and sorting orders entries by key.
 */
package com.mivaro.openplatform.sdk.net.utils;

/**
 * 作用:自定义参数的模型
 */
public class VolleParamsEntry implements Comparable<VolleParamsEntry> {

	public String k;
	public String v;

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof VolleParamsEntry) {
			VolleParamsEntry newObj = (VolleParamsEntry) obj;
			return this.k.equals(newObj.k);
		} else {
			return super.equals(obj);
		}
	}
	@Override
	public int hashCode() {
		return this.k.hashCode();
	}

	public VolleParamsEntry(String key, String value) {
		this.k = key;
		this.v = value;
	}

	@Override
	public int compareTo(VolleParamsEntry another) {
		//按照key值进行排序
		if(k == null) {
			// An entry with a null key sorts before any other entry.
			return -1;
		}
		return k.compareTo(another.k);
	}

}
