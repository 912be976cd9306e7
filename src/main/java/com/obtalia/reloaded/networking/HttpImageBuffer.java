/*
 * Turns each downloaded body into a decoded Bitmap, so the buffer caches and hands out pictures.
 */
package com.obtalia.reloaded.networking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obtalia.reloaded.caching.FileCache;

/**
 * An HttpDownloadBuffer whose entries are the downloaded pictures, decoded.
 */
public class HttpImageBuffer extends HttpDownloadBuffer<Bitmap> {

	public HttpImageBuffer(int mode, int threads, FileCache<Bitmap> cache) {
		super(mode, threads, cache);
	}

	@Override
	protected Bitmap convert(byte[] data) {
		// Undecodable bytes give null, so nothing is cached and the listeners get
		// OnDownloadFailed.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
