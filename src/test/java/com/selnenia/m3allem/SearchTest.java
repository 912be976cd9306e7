/*
 * Tests SearchActivity. Its three spinners fill from the server with a placeholder selected at the
 * top, and find refuses with a toast until every spinner holds a real choice. With all three
 * chosen, it starts SearchResultsActivity with a SearchItem holding the chosen ids. The suggest
 * entry opens a chooser wrapped around an e-mail send intent.
 */
package com.selnenia.m3allem;

import android.content.Intent;
import android.widget.Spinner;

import com.selnenia.m3allem.data.objects.SearchItem;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SearchTest extends FlowTestBase {

	@Test
	public void spinnersFillFindOpensResultsRegionRequiredAndSuggestMails() throws Exception {
		SearchActivity search = openSearch();
		Spinner category = (Spinner) search.findViewById(R.id.spinner_search_seeking);
		Spinner field = (Spinner) search.findViewById(R.id.spinner_search_specialization);
		// The placeholder is counted: 4 means three categories and 7 means six specializations.
		assertEquals(4, category.getCount());
		assertEquals("Home repairs", category.getItemAtPosition(1).toString());
		assertEquals(7, field.getCount());
		// Lebanon's three regions after the placeholder, which every spinner opens on.
		assertEquals(4, ((Spinner) search.findViewById(R.id.spinner_search_region)).getCount());
		assertEquals(search.getString(R.string.spinner_all), category.getSelectedItem().toString());

		search.findViewById(R.id.search_button_find).performClick();
		assertEquals(search.getString(R.string.selection_required), toast());
		assertNull(started());

		// choose picks entries by label, and the SearchItem then carries the ids behind those
		// labels as strings.
		choose(search, R.id.spinner_search_seeking, "Home repairs");
		choose(search, R.id.spinner_search_specialization, "Electricity");
		choose(search, R.id.spinner_search_region, "Beirut");
		search.findViewById(R.id.search_button_find).performClick();
		Intent find = started();
		assertEquals(SearchResultsActivity.class.getName(), find.getComponent().getClassName());
		SearchItem item = find.getParcelableExtra("SearchItem");
		assertEquals("1", item.getCategory());
		assertEquals("2", item.getSpecialization());
		assertEquals("1", item.getRegion());

		search.findViewById(R.id.search_linear_suggest).performClick();
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// message/rfc822 is the MIME type of an e-mail message.
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[]{"hello@tradesapp.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
