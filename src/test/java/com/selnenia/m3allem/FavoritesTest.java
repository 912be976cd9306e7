/*
 * Walks the favourites screen: with nothing stored it shows a toast, and after a favourite is
 * added from the details screen it lists one row. Tapping the row opens the details screen, and a
 * long press followed by the confirm dialog's delete button removes it from both the list and
 * storage.
 */
package com.selnenia.m3allem;

import android.app.Dialog;
import android.widget.ListView;

import com.selnenia.m3allem.data.objects.Favorites;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class FavoritesTest extends FlowTestBase {

	@Test
	public void favouritesListedOpenedDeletedAndNoneStoredSaysSo() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.drawer_linear_favorite).performClick();
		FavoritesActivity favorites = next(FavoritesActivity.class);
		// Nothing has been added yet, so the screen reports that no favourites exist.
		assertEquals(favorites.getString(R.string.favorites_not_added), toast());

		// details(0) builds its own Home and search path; the first Home is reused afterwards only
		// to open the drawer again.
		details(0).findViewById(R.id.menu_image_add_favorite).performClick();
		home.findViewById(R.id.drawer_linear_favorite).performClick();
		favorites = next(FavoritesActivity.class);
		ListView list = list(favorites);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Karim Haddad", text(list.getChildAt(0), R.id.search_results_textview_name));
		tap(list, 0);
		assertEquals("Karim Haddad", text(next(SearchResultsDetailsActivity.class), R.id.search_results_details_name));

		// The long-click listener is called directly with position 0 and id 0, as the view would
		// on a long press.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(favorites.getString(R.string.confirm), title(dialog));
		dialog.findViewById(R.id.delete_button_profile).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// Checking storage as well as the adapter shows that the delete persists, not only that
		// the row was removed.
		assertEquals(0, Favorites.getAll(favorites).size());
	}
}
