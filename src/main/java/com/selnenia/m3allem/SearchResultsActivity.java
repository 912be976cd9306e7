/*
 * Lists the search results for the query item passed in the launching intent, and lets the user
 * narrow them from a search field in the action bar. getSearchResults runs a background task and,
 * on success, keeps the full list in the results field and binds it to a new adapter. The query
 * listener filters against that field and hands the matches to the adapter, and collapsing the
 * search view gives the full list back. A tapped item is stored in the application context before
 * the details screen opens.
 */
package com.selnenia.m3allem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.m3allem.adapters.SearchResultsAdapter;
import com.selnenia.m3allem.data.objects.SearchResultsItem;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.selnenia.m3allem.threading.tasks.SearchResultsItemsTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SearchResultsActivity extends BaseActivity {

	private TextView txtNoResults;
	private ListView list;
	private SearchResultsAdapter adapter;
	private ArrayList<SearchResultsItem> results;
	private LoadingView mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_resutls);
		getSupportActionBar().setTitle(getString(R.string.app_name));
		list = (ListView) findViewById(R.id.search_results_listview);
		txtNoResults = (TextView) findViewById(R.id.search_results_txt_noresults);
		// The overlay is attached hidden, and getSearchResults shows it again at once. The list
		// and the no-results text must be looked up before that call, because the task callback
		// uses both.
		mLoadingView = LoadingView.attachToActivity(this);
		mLoadingView.hide();
		getSearchResults();
		list.getRootView().setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		Tracker tracker = EasyTracker.getInstance(this);

		tracker.set("&cd", "Search Results");
		tracker.send(MapBuilder.createAppView()
				.build()
				);
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this); 
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search_results, menu);
		MenuItem item = menu.findItem(R.id.search_results_item_search);
		SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(item);
		mSearchView.setIconifiedByDefault(false); 
		// Returning false from onQueryTextSubmit leaves the submit to the SearchView's own
		// handling. All filtering happens as the text changes.
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override public boolean onQueryTextSubmit(String query) { 
				return false; 
			}
			@Override
			public boolean onQueryTextChange(String query) {
				ArrayList<SearchResultsItem> filteredResults = new ArrayList<SearchResultsItem>();
				if(results!=null){
					for (int i = 0; i < results.size(); i++) {
						// Case-insensitive substring match. The query "ab" keeps a name like
						// "Abdo". An empty query matches every name, so clearing the field lists
						// them all again.
						if(results.get(i).getName().toLowerCase().contains(query.toLowerCase())){
							filteredResults.add(results.get(i));
						}
					}
					// The results field is set only just before the adapter is built, so adapter
					// is non-null whenever results is. When nothing matches, an empty list is
					// passed, so the list empties instead of keeping the last matches.
					if(filteredResults.size()!=0){
						adapter.filterResults(filteredResults);
					}
					else{
						if(adapter!=null){
							adapter.filterResults(new ArrayList<SearchResultsItem>());
						}
					}
						
				}
				return true;
			}
		});
		MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() { 
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}

			// Returning true lets the view collapse. The full stored list is restored here because
			// the filter only ever replaced what the adapter shows.
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				if(adapter!=null){
					adapter.filterResults(results);
				}
				return true;
			}

		});
        mSearchView.setQueryHint(getString(R.string.search_textview_filter));
        SearchView.SearchAutoComplete searchTxt = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
        searchTxt.setTextSize(14f);
        // Writes zero into a private TextView field by reflection. Any failure is swallowed, so
        // the menu still builds and true is returned.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(searchTxt, 0);
        } catch (Exception e) {
           //continue ...
        }
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	public void getSearchResults() {
		mLoadingView.show();
		mLoadingView.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
		mLoadingView.setLoadingText("Searching");
		// A tap on the overlay's idle button starts the whole search again, with the same intent
		// extra.
		mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener(){
			@Override
			public void OnIdleButtonClick(LoadingView view) {
				super.OnIdleButtonClick(view);
				getSearchResults();
			}
		});
		SearchResultsItemsTask itemsTask = new SearchResultsItemsTask(SearchResultsActivity.this);
		itemsTask.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<SearchResultsItem>>>() {
			@Override
			public void onPostExecute(Response<ArrayList<SearchResultsItem>> results) {
				switch (results.status) {
				case 1:
					mLoadingView.hide();
					// An empty result is not stored, so results stays null and the search filter
					// does nothing.
					if(results.data.size()==0){
						list.setVisibility(View.GONE);
						txtNoResults.setVisibility(View.VISIBLE);
					}
					else{
						SearchResultsActivity.this.results= results.data;
						 // The adapter gets the list, its total size and the number of flagged
						 // items, all counted once here.
						 adapter = new SearchResultsAdapter(SearchResultsActivity.this,SearchResultsActivity.this.results,SearchResultsActivity.this.results.size(),getFlagedCount(SearchResultsActivity.this.results));
						list.setAdapter(adapter);
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								((AppContext) getApplicationContext()).setM3allemDetails((SearchResultsItem) parent.getAdapter().getItem(position));
					            Intent i = new Intent(SearchResultsActivity.this, SearchResultsDetailsActivity.class);
					            startActivity(i);
							}
						});
					}
					break;
				case 4:
					mLoadingView.setLoading(false);
					Toast.makeText(SearchResultsActivity.this, results.extra.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 8:
					mLoadingView.setLoading(false);
					// Unlike status 4, this path also passes false to showIdleIcon before showing
					// the message.
					mLoadingView.showIdleIcon(false);
					Toast.makeText(SearchResultsActivity.this, results.extra.toString(), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});
		itemsTask.executeAsync(getIntent().getParcelableExtra("SearchItem"));
	}
	/**
	 * Counts the items whose flag is set. Three items with two flagged give 2, and an empty list
	 * gives 0.
	 */
	public int getFlagedCount(ArrayList<SearchResultsItem> items){
		int count=0;
		for (SearchResultsItem searchResultsItem : items) {
			if(searchResultsItem.isFlag()){
				count++;
			}
		}
		return count;
		
	}
}
