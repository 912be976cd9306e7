package com.obtalia.reloaded.caching;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Keeps Bitmap entries as PNG files in a folder of the app's cache directory, so they outlive a
 * restart. The file name is the MD5 of the key. T must be Bitmap.
 */
public class FileCache<T> implements Cache<T> {

	private final File dir;

	public FileCache(Context context) {
		this.dir = new File(context.getCacheDir(), "FileCache");
		this.dir.mkdirs();
	}

	private File getFile(String key) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return new File(this.dir, String.format("%032x", new BigInteger(1, md5.digest(key.getBytes("UTF-8")))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public T get(String key) {
		try {
			FileInputStream in = new FileInputStream(getFile(key));
			try {
				return (T) BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Not stored
			return null;
		}
	}

	@Override
	public void put(String key, T value) {
		// Written aside first, so that a reader never meets half a file; each thread has its own
		// part file, since two downloads of one key may write at once. A failed write only means
		// the entry is downloaded again later.
		File file = getFile(key);
		File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
		try {
			FileOutputStream out = new FileOutputStream(part);
			try {
				((Bitmap) value).compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			part.renameTo(file);
		} catch (Exception e) {
			part.delete();
		}
	}
}
