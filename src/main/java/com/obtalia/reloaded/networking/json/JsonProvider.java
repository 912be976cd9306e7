package com.obtalia.reloaded.networking.json;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obtalia.reloaded.networking.exceptions.DataException;

/**
 * Reads and writes objects as JSON with Gson.
 */
public class JsonProvider {

	private static final Gson gson = new Gson();

	/**
	 * Parses json into the given type. Void gives null.
	 * @throws DataException when json does not parse into that type
	 */
	@SuppressWarnings("unchecked")
	public static <X> X getObject(String json, Type type) throws DataException {
		if (type == Void.class)
			return null;
		try {
			return (X) gson.fromJson(json, type);
		} catch (JsonParseException e) {
			throw new DataException(e.getMessage());
		}
	}

	/**
	 * The file that keeps the stored object of a class, in the app's private files.
	 */
	private static File getFile(Context context, Class<?> cls) {
		return new File(context.getFilesDir(), cls.getName() + ".json");
	}

	/**
	 * Writes object as JSON, replacing what was stored for its class.
	 * @throws DataException when the file can't be written
	 */
	public static void storeObject(Context context, Object object) throws DataException {
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(getFile(context, object.getClass())), "UTF-8");
			try {
				gson.toJson(object, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new DataException(e.getMessage());
		}
	}

	/**
	 * Reads the object stored for cls: null when nothing is stored. A stored text that doesn't
	 * parse throws Gson's JsonSyntaxException.
	 * @throws DataException when the file can't be read
	 */
	public static <X> X getCachedObject(Context context, Class<X> cls) throws DataException {
		File file = getFile(context, cls);
		if (!file.exists())
			return null;
		try {
			Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
			try {
				return gson.fromJson(in, cls);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new DataException(e.getMessage());
		}
	}
}
