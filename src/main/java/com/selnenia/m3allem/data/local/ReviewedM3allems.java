/*
 * Records the ids of reviewed entries as a list cached as JSON through JsonProvider. Every call
 * reloads the whole list from the cache. insert appends an id and writes the list back, and check
 * scans it for an id. Cache failures are printed and treated like an empty list.
 */
package com.selnenia.m3allem.data.local;

import android.content.Context;

import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.json.JsonProvider;

import java.util.ArrayList;

public class ReviewedM3allems extends ArrayList<Integer> {

	private static final long serialVersionUID = -6642148156732740103L;

	private void save(Context context) {
		try {
			JsonProvider.storeObject(context, this);
		} catch (DataException e) {
			e.printStackTrace();
		}
	}

	public static void insert(Context context, Integer reviewdM3allem) {
		ReviewedM3allems reviewdM3allems = getAll(context);
		if (reviewdM3allems == null)
			reviewdM3allems = new ReviewedM3allems();
		// There is no duplicate test, so inserting the same id twice stores it twice; check still
		// reports true either way.
		reviewdM3allems.add(reviewdM3allem);
		reviewdM3allems.save(context);
	}

	public static ReviewedM3allems getAll(Context context) {
		ReviewedM3allems reviewdM3allems = null;
		try {
			reviewdM3allems = JsonProvider.getCachedObject(context, ReviewedM3allems.class);
		} catch (DataException e) {
			e.printStackTrace();
		}
		return reviewdM3allems;
	}

	public static boolean check(Context context, int id) {
		boolean ret = false;
		ReviewedM3allems reviewdM3allems = getAll(context);
		if (reviewdM3allems != null && reviewdM3allems.size() > 0)
			for (Integer integer : reviewdM3allems)
				if (integer == id) {
					ret = true;
					break;
				}
		return ret;
	}
}
