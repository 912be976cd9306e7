package com.obtalia.reloaded.caching;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps its entries in memory for the life of the instance. Null values are not stored.
 */
public class MemoryCache<T> implements Cache<T> {

	private final Map<String, T> entries = new ConcurrentHashMap<String, T>();

	@Override
	public T get(String key) {
		return this.entries.get(key);
	}

	@Override
	public void put(String key, T value) {
		if (value != null)
			this.entries.put(key, value);
	}
}
