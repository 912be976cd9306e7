/*
 * Helpers that drive the app from Home to Search, Results and Details. Each helper builds the next
 * screen from the intent the previous screen started, through next(), and waits until the server's
 * data has loaded before returning. results() and details() build on openSearch(), which builds on
 * home(), so every call starts a fresh Home.
 */
package com.selnenia.m3allem;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import com.selnenia.m3allem.data.local.LocalDataProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Walks the search path as the app joins it: Home, Search, Results, Details. */
public abstract class FlowTestBase extends AppTestBase {

	protected HomeActivity home() {
		// Language and country are stored before Home is built, so Home starts with both already
		// set.
		LocalDataProvider.getInstance(RuntimeEnvironment.getApplication()).saveLanguage("en");
		LocalDataProvider.getInstance(RuntimeEnvironment.getApplication()).saveCountry("1");
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	protected SearchActivity openSearch() throws Exception {
		home().findViewById(R.id.home_linear_go).performClick();
		final SearchActivity search = next(SearchActivity.class);
		// Waits until the region spinner holds more than one entry, so that a search is not made
		// before the server's regions arrive.
		waitUntil(() -> ((Spinner) search.findViewById(R.id.spinner_search_region)).getCount() > 1);
		return search;
	}

	protected static void choose(Activity a, int spinnerId, String name) {
		Spinner spinner = (Spinner) a.findViewById(spinnerId);
		// The loop does not break, so when a name occurs twice the last match is selected; the
		// assertion compares by text either way.
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).toString().equals(name))
				spinner.setSelection(i);
		assertEquals(name, spinner.getSelectedItem().toString());
	}

	/** Searches every category and work field in the given region. */
	protected SearchResultsActivity results(String region) throws Exception {
		SearchActivity search = openSearch();
		choose(search, R.id.spinner_search_region, region);
		search.findViewById(R.id.search_button_find).performClick();
		final SearchResultsActivity results = next(SearchResultsActivity.class);
		// tap() reads getChildAt, so the wait needs at least one laid-out row, not just an
		// adapter.
		waitUntil(() -> list(results).getAdapter() != null && list(results).getChildCount() > 0);
		return results;
	}

	protected static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.search_results_listview);
	}

	protected static void tap(ListView list, int position) {
		// The position is passed as the item id too.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Karim (flagged, first) or Rami from the Beirut results. */
	protected SearchResultsDetailsActivity details(int position) throws Exception {
		tap(list(results("Beirut")), position);
		return next(SearchResultsDetailsActivity.class);
	}
}
