package com.obtalia.reloaded.networking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.obtalia.reloaded.buffer.GenericBuffer;
import com.obtalia.reloaded.buffer.GenericRunnable;
import com.obtalia.reloaded.caching.Cache;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadRequest;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadResult;

/**
 * Downloads through a {@link GenericBuffer} and caches the results, keyed by
 * HttpDownload.generateHash(). Listeners are called on the UI thread, or at once from load() when
 * the entry is cached. Loads of the same download share one result.
 */
public class HttpDownloadBuffer<T> {

	public interface HttpDownloadBufferListener<T> {
		public void OnDownloadCompleted(T data);

		public void OnDownloadFailed();
	}

	private final GenericBuffer buffer;
	private final Cache<T> cache;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The listeners waiting for each key.
	 */
	private final Map<String, List<HttpDownloadBufferListener<T>>> waiting = new HashMap<String, List<HttpDownloadBufferListener<T>>>();

	/**
	 * @param mode GenericBuffer.FIFO or GenericBuffer.LIFO
	 * @param threads the number of downloads run at once
	 */
	public HttpDownloadBuffer(int mode, int threads, Cache<T> cache) {
		this.buffer = new GenericBuffer(mode, threads);
		this.cache = cache;
	}

	/**
	 * Turns the downloaded bytes into an entry, null when they can't be.
	 */
	@SuppressWarnings("unchecked")
	protected T convert(byte[] data) {
		return (T) data;
	}

	public void load(HttpDownloadRequest request, HttpDownloadBufferListener<T> listener) {
		final HttpDownload download = new HttpDownload(request);
		final String key = download.generateHash();

		T cached = this.cache.get(key);
		if (cached != null) {
			listener.OnDownloadCompleted(cached);
			return;
		}

		synchronized (this.waiting) {
			List<HttpDownloadBufferListener<T>> listeners = this.waiting.get(key);
			if (listeners == null)
				this.waiting.put(key, listeners = new ArrayList<HttpDownloadBufferListener<T>>());
			listeners.add(listener);
		}

		// An earlier task for the same key still queued is recycled: this one answers its listeners.
		this.buffer.submit(new GenericRunnable(key, true) {
			@Override
			protected void execute() {
				T data = cache.get(key);
				if (data == null) {
					HttpDownloadResult result = download.startSync();
					if (result.getSuccess())
						data = convert(result.getData());
					if (data != null)
						cache.put(key, data);
				}
				deliver(key, data);
			}
		});
	}

	private void deliver(String key, final T data) {
		final List<HttpDownloadBufferListener<T>> listeners;
		synchronized (this.waiting) {
			listeners = this.waiting.remove(key);
		}
		if (listeners == null)
			return;

		this.handler.post(new Runnable() {
			@Override
			public void run() {
				for (HttpDownloadBufferListener<T> listener : listeners) {
					if (data != null)
						listener.OnDownloadCompleted(data);
					else
						listener.OnDownloadFailed();
				}
			}
		});
	}
}
