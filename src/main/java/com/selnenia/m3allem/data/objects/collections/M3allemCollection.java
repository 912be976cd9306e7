/*
 * Wraps a list of M3allemItem so it can be loaded from JsonProvider's cache as one object. The
 * copying constructors add the given list's elements to a new list and share the items themselves.
 */
package com.selnenia.m3allem.data.objects.collections;

import android.content.Context;

import com.selnenia.m3allem.data.objects.M3allemItem;
import com.google.gson.JsonSyntaxException;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.json.JsonProvider;

import java.util.ArrayList;

public class M3allemCollection extends ArrayList<M3allemItem> {

	private static final long serialVersionUID = 1L;

	public M3allemCollection() {
		super();
	}

	public M3allemCollection(M3allemCollection collection) {
		super();
		addAll(collection);
	}

	public M3allemCollection(ArrayList<M3allemItem> collection) {
		super();
		addAll(collection);
	}

	public static M3allemCollection getCollection(Context context) throws DataException {
		M3allemCollection collection = null;
		try {
			// A JSON syntax error is printed and yields null, while a DataException reaches the
			// caller, so callers must handle both null and the exception.
			collection = JsonProvider.getCachedObject(context, M3allemCollection.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return collection;
	}
}
