/*
 * Keeps favourite search results as a list cached as JSON through JsonProvider, and each static
 * call reloads the whole list. insert appends a result and stores the list, and check scans for a
 * matching m3allem id. delete works on an instance that is already loaded.
 */
package com.selnenia.m3allem.data.objects;

import android.content.Context;

import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.json.JsonProvider;

import java.util.ArrayList;

public class Favorites extends ArrayList<SearchResultsItem> {

	private static final long serialVersionUID = -4781594162040199174L;

	private void save(Context context) {
		try {
			JsonProvider.storeObject(context, this);
		} catch (DataException e) {
			e.printStackTrace();
		}
	}

	public static void insert(Context context, SearchResultsItem searchResultsItem) {
		Favorites favorites = getAll(context);
		if (favorites == null)
			favorites = new Favorites();
		favorites.add(searchResultsItem);
		favorites.save(context);
	}

	public void delete(Context context, int id) {
		// This is ArrayList.remove(int), so id is taken as a list position: delete(ctx, 2) drops
		// the third item, not the one whose id is 2. An out-of-range value throws
		// IndexOutOfBoundsException.
		remove(id);
		save(context);
	}

	public static Favorites getAll(Context context) {
		Favorites favorites = null;
		try {
			favorites = JsonProvider.getCachedObject(context, Favorites.class);
		} catch (DataException e) {
			e.printStackTrace();
		}
		return favorites;
	}

	public static boolean check(Context context, int id) {
		Favorites favorites = getAll(context);
		if (favorites == null)
			return false;
		for (SearchResultsItem item : favorites) {
			if (item.getM3allemId() == id)
				return true;
		}
		return false;
	}
}
