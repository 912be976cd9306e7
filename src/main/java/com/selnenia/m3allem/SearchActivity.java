/*
 * Fills three spinners for category, specialization and region from one asynchronous
 * GetInfoItemsTask, then opens SearchResultsActivity with a SearchItem built from the selected
 * identities. getInfoItem shows a loading overlay and registers an idle-button listener that
 * repeats the request. On status 1 it puts a spinner_all placeholder in front of each fetched
 * list. A separate clickable row opens a mail chooser for suggesting a trade.
 */
package com.selnenia.m3allem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.selnenia.m3allem.data.objects.Category;
import com.selnenia.m3allem.data.objects.InfoItem;
import com.selnenia.m3allem.data.objects.Region;
import com.selnenia.m3allem.data.objects.SearchItem;
import com.selnenia.m3allem.data.objects.Specialization;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.selnenia.m3allem.threading.tasks.GetInfoItemsTask;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private Button btnFind;
    /**
     * Clickable row that opens the suggestion mail chooser instead of searching.
     */
    private LinearLayout lnSuggest;

    private Spinner spnCategory, spnSpecialization, spnRegion;
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        getSupportActionBar().setTitle(getString(R.string.search_title));

        btnFind = (Button) findViewById(R.id.search_button_find);
        btnFind.setOnClickListener(this);

        spnCategory = (Spinner) findViewById(R.id.spinner_search_seeking);
        spnSpecialization = (Spinner) findViewById(R.id.spinner_search_specialization);
        spnRegion = (Spinner) findViewById(R.id.spinner_search_region);
        lnSuggest = (LinearLayout) findViewById(R.id.search_linear_suggest);
        lnSuggest.setOnClickListener(this);

        // The overlay is attached and hidden at once; getInfoItem shows it again.
        mLoadingView = LoadingView.attachToActivity(this);
        mLoadingView.hide();

        // Until this load reports status 1, the spinners have no adapters.
        getInfoItem();
        btnFind.getRootView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button_find:
                // The SearchItem stores each selection's identity, not its display name.
                SearchItem searchItem = new SearchItem();
                searchItem.setCategory(((Category) spnCategory.getSelectedItem()).getIdentity());
                searchItem.setSpecialization(((Specialization) spnSpecialization.getSelectedItem()).getIdentity());
                searchItem.setRegion(((Region) spnRegion.getSelectedItem()).getIdentity());
                Intent intent = new Intent(this, SearchResultsActivity.class);

                // These identities are compared with the spinner_all string, and the results
                // screen opens only when none of the three equals it.
                if(searchItem.getCategory().equals(this.getString(R.string.spinner_all)) ||
                   searchItem.getRegion().equals(this.getString(R.string.spinner_all)) ||
                   searchItem.getSpecialization().equals(this.getString(R.string.spinner_all))) {
                    Toast.makeText(this, this.getString(R.string.selection_required), Toast.LENGTH_LONG).show();
                }
                else {
                    intent.putExtra("SearchItem", searchItem);
                    startActivity(intent);
                }

                break;
            case R.id.search_linear_suggest:
                // ACTION_SEND with the message/rfc822 type targets apps that handle email
                // messages.
                Intent intentReport = new Intent(Intent.ACTION_SEND);
                intentReport.setType("message/rfc822");
                intentReport.putExtra(Intent.EXTRA_EMAIL, new String[]{"hello@tradesapp.example"});
                intentReport.putExtra(Intent.EXTRA_SUBJECT, "TradesApp - Suggest a Trade");

                // A chooser makes the system list the matching apps on every use instead of going
                // straight to a saved default.
                Intent maile = Intent.createChooser(intentReport, "Suggest a trade via");
                startActivity(maile);
                break;
        }
    }

    /**
     * Each call registers the retry listener again and starts a new task.
     */
    public void getInfoItem() {
        mLoadingView.show();
        mLoadingView.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                getInfoItem();
            }
        });

        GetInfoItemsTask infoItemsTask = new GetInfoItemsTask(SearchActivity.this);
        infoItemsTask.setTaskCallback(new BaseTask.BaseTaskCallback<Response<InfoItem>>() {

            @Override
            public void onPostExecute(Response<InfoItem> result) {
                InfoItem info = result.data;
                // Status 1 fills the spinners. Statuses 4 and 8 stop loading and toast
                // result.extra, and 8 also hides the idle icon that retries.
                switch (result.status) {
                    case 1:
                        mLoadingView.hide();
                        // The lists are local and rebuilt on every successful load, so a retry
                        // replaces the adapters rather than adding to earlier entries.
                        ArrayList<Category> cat = new ArrayList<Category>();
                        cat.add(new Category("0", SearchActivity.this.getString(R.string.spinner_all)));
                        cat.addAll(info.getCategories());
                        spnCategory.setAdapter(new ArrayAdapter(SearchActivity.this, R.layout.row_dropdown, cat));
                        ArrayList<Specialization> spec = new ArrayList<Specialization>();
                        spec.add(new Specialization("0", SearchActivity.this
                                .getString(R.string.spinner_all)));
                        spec.addAll(info.getSpecialization());
                        spnSpecialization.setAdapter(new ArrayAdapter(SearchActivity.this, R.layout.row_dropdown, spec));
                        ArrayList<Region> reg = new ArrayList<Region>();
                        // The region placeholder uses the single-argument Region constructor,
                        // while the category and specialization placeholders pass "0" as their
                        // identity.
                        reg.add(new Region(SearchActivity.this.getString(R.string.spinner_all)));
                        reg.addAll(info.getRegions());
                        spnRegion.setAdapter(new ArrayAdapter(SearchActivity.this, R.layout.row_dropdown, reg));
                        break;
                    case 4:
                        mLoadingView.setLoading(false);
                        Toast.makeText(SearchActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        mLoadingView.setLoading(false);
                        mLoadingView.showIdleIcon(false);
                        Toast.makeText(SearchActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
        infoItemsTask.executeAsync();
    }

}
