package com.obtalia.reloaded.caching;

/**
 * A store of downloaded entries, keyed by HttpDownload.generateHash().
 */
public interface Cache<T> {

	/**
	 * @return the entry stored under key, or null when there is none
	 */
	T get(String key);

	void put(String key, T value);
}
