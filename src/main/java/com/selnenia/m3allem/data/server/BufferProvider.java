package com.selnenia.m3allem.data.server;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtalia.reloaded.buffer.GenericBuffer;
import com.obtalia.reloaded.caching.FileCache;
import com.obtalia.reloaded.caching.MemoryCache;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.networking.HttpImageBuffer;

/**
 * The {@link BufferProvider} class provides the buffer instances used for
 * image and data downloads.
 */
public class BufferProvider {
	/**
	 * Each instance owns its own caches. Images go to a file cache and data downloads to a memory
	 * cache.
	 */
	private HttpImageBuffer mImageBuffer;
	private HttpDownloadBuffer<byte[]> mDataBuffer;
	private FileCache<Bitmap> mImageCache;
	private MemoryCache<byte[]> mMemoryCache;

	public BufferProvider(Context context) {
		mImageCache = new FileCache<Bitmap>(context);
		mMemoryCache = new MemoryCache<byte[]>();
		// Both buffers are built with the same mode and thread count. Change them together if they
		// must stay in step.
		mImageBuffer = new HttpImageBuffer(GenericBuffer.LIFO, 5, mImageCache);
		mDataBuffer = new HttpDownloadBuffer<byte[]>(GenericBuffer.LIFO, 5, mMemoryCache);
	}

	public HttpImageBuffer getImageBuffer() {
		return mImageBuffer;
	}

	public HttpDownloadBuffer<byte[]> getDataBuffer() {
		return mDataBuffer;
	}
}
