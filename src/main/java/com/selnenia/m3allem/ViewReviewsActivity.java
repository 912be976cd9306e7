/*
 * Loads the reviews for the m3allem whose details AppContext holds and shows them in a list.
 * getReviews attaches a loading overlay once, then runs ViewReviewsItemsTask with that m3allem's
 * id. On status 1 its callback hides the overlay and fills the list; on status 4 or 8 it stops the
 * overlay and toasts the returned message. Tapping the overlay's idle button calls getReviews
 * again and reuses the same overlay, so a failed load can be retried.
 */
package com.selnenia.m3allem;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.selnenia.m3allem.adapters.ViewReviewsAdapter;
import com.selnenia.m3allem.data.objects.ReviewItem;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.selnenia.m3allem.threading.tasks.ViewReviewsItemsTask;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class ViewReviewsActivity extends BaseActivity {


    ListView list;
    LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reviews_results);
        getSupportActionBar().setTitle(getString(R.string.view_reviews_title));
        list = (ListView) findViewById(R.id.reviews_results_listview);

        getReviews();
        list.getRootView().setBackgroundColor(Color.WHITE);

    }

    public void getReviews() {

        // The null check keeps retries from attaching a second overlay: only the first call
        // creates, styles and wires it.
        if (mLoadingView == null) {
            mLoadingView = LoadingView.attachToActivity(this);
            mLoadingView.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);

            mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
                @Override
                public void OnIdleButtonClick(LoadingView layout) {
                    super.OnIdleButtonClick(layout);
                    getReviews();
                }

            });

        }


        ViewReviewsItemsTask reviews = new ViewReviewsItemsTask(ViewReviewsActivity.this);
        reviews.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<ReviewItem>>>() {

            @Override
            public void onPostExecute(Response<ArrayList<ReviewItem>> result) {
                // Statuses 4 and 8 both stop loading and toast result.extra, but only 4 also hides
                // the idle icon; any other status leaves the overlay unchanged.
                switch (result.status) {
                    case 1:
                        mLoadingView.hide();

                        // A new adapter is built from result.data on each successful load, so a
                        // retry replaces the list rather than appending to it.
                        ViewReviewsAdapter adapter = new ViewReviewsAdapter(ViewReviewsActivity.this, result.data);
                        list.setAdapter(adapter);
                        break;
                    case 4:
                        mLoadingView.setLoading(false);
                        mLoadingView.showIdleIcon(false);
                        Toast.makeText(ViewReviewsActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        mLoadingView.setLoading(false);
                        Toast.makeText(ViewReviewsActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
        // The id is read when the request starts, so it follows whichever details AppContext holds
        // at that moment.
        reviews.executeAsync(((AppContext) getApplicationContext()).getM3allemDetails().getM3allemId());

    }

}
