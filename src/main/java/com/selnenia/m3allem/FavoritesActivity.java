/*
 * Lists the user's saved favorites in a shared search-results layout, or shows a toast when none
 * can be loaded. getFavoriteList loads the list from Favorites and builds the adapter, passing the
 * item count and the number of flagged items. Tapping an item stores it on AppContext and opens
 * the details screen. A long press opens a confirm dialog, and deleting removes that item and
 * refreshes the list.
 */
package com.selnenia.m3allem;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.selnenia.m3allem.adapters.SearchResultsAdapter;
import com.selnenia.m3allem.data.objects.Favorites;
import com.selnenia.m3allem.data.objects.SearchResultsItem;

import java.util.ArrayList;

public class FavoritesActivity extends BaseActivity {

    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_resutls);

        getSupportActionBar().setTitle(getString(R.string.favorites_title));

        list = (ListView) findViewById(R.id.search_results_listview);

        // The toast is shown only when Favorites.getAll returns null. An empty list that is not
        // null still gets an adapter and no toast.
        if (!getFavoriteList()) {
            Toast.makeText(FavoritesActivity.this, getString(R.string.favorites_not_added), Toast.LENGTH_SHORT).show();
        }

        list.getRootView().setBackgroundColor(Color.WHITE);

    }

    /**
     * Returns true if a favorites list was loaded, and also wires the list's adapter and its tap
     * and long-press handlers.
     */
    public boolean getFavoriteList() {

        boolean found = false;

        if (Favorites.getAll(getApplicationContext()) == null) {
            found = false;
        } else {
            found = true;
            final Favorites fav = Favorites.getAll(FavoritesActivity.this);
            // The size and flagged count are worked out once, when the adapter is created.
            final SearchResultsAdapter adapter = new SearchResultsAdapter(FavoritesActivity.this,
                    fav, fav.size(), getFlagedCount(fav));
            list.setAdapter(adapter);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The tap handler loads the list again with Favorites.getAll and takes the item at
                // the tapped position. Then it opens SearchResultsDetailsActivity.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((AppContext) getApplicationContext()).setM3allemDetails(Favorites.getAll(getApplicationContext()).get(position));
                    Intent intent = new Intent(FavoritesActivity.this, SearchResultsDetailsActivity.class);
                    startActivity(intent);
                }
            });

            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    final Dialog dlgProfile = new Dialog(FavoritesActivity.this);
                    dlgProfile.setContentView(R.layout.dialog_delete_profile);
                    dlgProfile.setTitle(getString(R.string.confirm));
                    final Button btnDelete = (Button) dlgProfile.findViewById(R.id.delete_button_profile);
					// The position is copied into a final local so the delete handler below can
					// use it.
					final int index = position ;
                    dlgProfile.show();
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item is deleted through the fav instance that backs the adapter,
                            // so notifyDataSetChanged redraws from the changed list.
                            fav.delete(FavoritesActivity.this,index);
                            adapter.notifyDataSetChanged();
                            dlgProfile.dismiss();
                        }
                    });

                    // Returning true marks the long press as handled, so it does not also count as
                    // a normal tap.
                    return true;
                }
            });
        }

        return found;
    }

    /**
     * Counts the items whose isFlag() is true. For example, with flags true, false, true the count
     * is 2, and an empty list gives 0.
     */
    private int getFlagedCount(ArrayList<SearchResultsItem> items) {
        int flagCount = 0;
        for (SearchResultsItem searchResultsItem : items) {
            if (searchResultsItem.isFlag()) {
                flagCount++;
            }
        }

        return flagCount;
    }
}
