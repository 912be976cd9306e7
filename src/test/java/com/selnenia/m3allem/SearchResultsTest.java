/*
 * Tests the search results list: its order and rank labels, filtering by name through the action
 * bar's search field, and opening the details screen with a tap. SearchResultsAdapter is also
 * driven directly with a hand-made list. That pins down how ranks are counted, how recycled rows
 * take on each item's look, and how an item keeps its rank after filterResults narrows the list.
 */
package com.selnenia.m3allem;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtalia.reloaded.networking.json.JsonProvider;
import com.selnenia.m3allem.adapters.SearchResultsAdapter;
import com.selnenia.m3allem.data.objects.SearchResultsItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchResultsTest extends FlowTestBase {

	private static TextView rank(View row) {
		return (TextView) row.findViewById(R.id.search_results_textview_rank);
	}

	/**
	 * Typing does not filter until the main looper runs its queued work, hence the idle.
	 */
	private static void filter(SearchResultsActivity results, String query) {
		((EditText) results.findViewById(R.id.search_src_text)).setText(query);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The JSON is built by concatenation, so a name must not contain a double quote.
	 */
	private static SearchResultsItem item(String name, boolean flag) throws Exception {
		return JsonProvider.getObject("{\"Name\":\"" + name + "\",\"Flag\":" + flag + "}", SearchResultsItem.class);
	}

	@Test
	public void listRanksFiltersByNameAndTapOpensDetails() throws Exception {
		SearchResultsActivity results = results("Beirut");
		ListView list = list(results);
		assertEquals(2, list.getAdapter().getCount());
		// Karim is featured: first, highlighted, unranked; Rami ranks first of the two.
		assertEquals("Karim Haddad", text(list.getChildAt(0), R.id.search_results_textview_name));
		// The flagged first row hides its rank. The second row is ranked among the two results and
		// shows two reviews.
		assertEquals(View.INVISIBLE, rank(list.getChildAt(0)).getVisibility());
		assertEquals("#1 of 2", rank(list.getChildAt(1)).getText().toString());
		assertEquals("(2 reviews)", text(list.getChildAt(1), R.id.search_results_textview_review));

		results.findViewById(R.id.search_results_item_search).performClick();
		filter(results, "rami");
		assertEquals(1, list.getAdapter().getCount());
		tap(list, 0);
		SearchResultsDetailsActivity details = next(SearchResultsDetailsActivity.class);
		assertEquals("Rami Khoury", text(details, R.id.search_results_details_name));
	}

	@Test
	public void filterAndRankingRules() throws Exception {
		SearchResultsActivity results = results("Beirut");
		ListView list = list(results);
		results.findViewById(R.id.search_results_item_search).performClick();
		// An uppercase query still matches, so the filter ignores case.
		filter(results, "KARIM");
		assertEquals("Karim Haddad", ((SearchResultsItem) list.getAdapter().getItem(0)).getName());
		filter(results, "nobody");
		assertEquals(0, list.getAdapter().getCount());
		// Collapsing the search view brings back both rows.
		results.getSupportActionBar().collapseActionView();
		assertEquals(2, list.getAdapter().getCount());

		// Ranks skip the flagged ones before them, stay with their item after filtering, and a
		// recycled row takes the look of its new item.
		SearchResultsItem c = item("C", false);
		ArrayList<SearchResultsItem> items = new ArrayList<SearchResultsItem>(
				Arrays.asList(item("F", true), item("A", false), item("B", false), c));
		// With F flagged at position 0, C at position 3 gets #3 of 4: its position less the one
		// flagged item before it.
		SearchResultsAdapter adapter = new SearchResultsAdapter(results, items, 4, 1);
		View row = adapter.getView(3, null, list);
		assertEquals("#3 of 4", rank(row).getText().toString());
		// C's row is reused for F, which hides the rank, and then for A, which shows it again as
		// #1.
		row = adapter.getView(0, row, list);
		assertEquals(View.INVISIBLE, rank(row).getVisibility());
		assertEquals("#1 of 4", rank(adapter.getView(1, row, list)).getText().toString());
		assertEquals(View.VISIBLE, rank(row).getVisibility());
		// Filtered down to C alone, position 0 still shows C's rank in the whole list, #3.
		adapter.filterResults(new ArrayList<SearchResultsItem>(Arrays.asList(c)));
		assertEquals(1, adapter.getCount());
		assertEquals("#3 of 4", rank(adapter.getView(0, null, list)).getText().toString());
		// an item first shown in a filtered list gets its rank in the whole list
		SearchResultsItem b = items.get(2);
		adapter.filterResults(new ArrayList<SearchResultsItem>(Arrays.asList(b)));
		assertEquals("#2 of 4", rank(adapter.getView(0, null, list)).getText().toString());
	}
}
