/*
 * Shows the profile of the item that the results screen stored in the application context. It
 * fills in the name, review count, region, about text and registration, and draws the rating
 * breakdown as one progress bar and count per category. Its image buttons dial the number, add a
 * favorite, or open the review writer, and the two rows open the reviews and contact screens
 * without extras. A share menu item sends a plain-text invitation through the system chooser.
 */
package com.selnenia.m3allem;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.m3allem.adapters.ProfessionImagesAdapter;
import com.selnenia.m3allem.data.local.LocalDataProvider;
import com.selnenia.m3allem.data.local.ReviewedM3allems;
import com.selnenia.m3allem.data.objects.Favorites;
import com.selnenia.m3allem.data.objects.RatingDetails;
import com.selnenia.m3allem.data.objects.SearchResultsItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;

public class SearchResultsDetailsActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private TextView txtName, txtNbReviews, txtRegion,txtAbout,txtExcellent,txtVeryGood,txtAverage,txtPoor,txtTerrible,txtRegistered;
	private ProgressBar pbExcellent, pbVeryGood, pbPoor, pbAverage, pbTerrible;
	private RatingBar rating;
	private SearchResultsItem searchResults;
	private LinearLayout lnViewReviews,lnContactInformation;
	private ImageView imgCall,imgFavorite,imgReview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every view must be looked up and its listener set before setScreenInfo runs, since that
		// method writes into all of them.
		setContentView(R.layout.activity_search_results_details);
		getSupportActionBar().setTitle(getString(R.string.app_name));
		txtName = (TextView) findViewById(R.id.search_results_details_name);
		txtNbReviews = (TextView) findViewById(R.id.search_results_details_numreviews);
		txtRegistered = (TextView) findViewById(R.id.search_results_details_registered);
		txtRegion = (TextView) findViewById(R.id.search_results_details_region);
		txtAbout = (TextView) findViewById(R.id.search_results_details_about);
		pbExcellent = (ProgressBar) findViewById(R.id.searchresults_progress_excellent);
		pbVeryGood = (ProgressBar) findViewById(R.id.searchdetails_progress_verygood);
		pbAverage = (ProgressBar) findViewById(R.id.searchdetails_progress_average);
		pbPoor = (ProgressBar) findViewById(R.id.searchdetails_progress_poor);
		pbTerrible = (ProgressBar) findViewById(R.id.searchdetails_progress_terrible);
		txtExcellent = (TextView) findViewById(R.id.searchdetails_textview_excellent);
		txtVeryGood = (TextView) findViewById(R.id.searchdetails_textview_verygood);
		txtAverage = (TextView) findViewById(R.id.searchdetails_textview_average);
		txtPoor = (TextView) findViewById(R.id.searchdetails_textview_poor);
		txtTerrible = (TextView) findViewById(R.id.searchdetails_textview_terrible);
		lnViewReviews = (LinearLayout) findViewById(R.id.searchdetails_linear_viewreviews);
		rating = (RatingBar) findViewById(R.id.search_results_details_ratingbar);
		lnViewReviews.setOnClickListener(this);
		lnContactInformation = (LinearLayout) findViewById(R.id.searchdetails_linear_contactinfo);
		lnContactInformation.setOnClickListener(this);
		viewPager =  (ViewPager) findViewById(R.id.searchdetails_viewPager);
		imgCall = (ImageView) findViewById(R.id.menu_image_call);
		imgCall.setOnClickListener(this);
		imgFavorite = (ImageView) findViewById(R.id.menu_image_add_favorite);
		imgFavorite.setOnClickListener(this);
		imgReview = (ImageView) findViewById(R.id.menu_image_write_review);
		imgReview.setOnClickListener(this);
		setScreenInfo();
		txtAbout.getRootView().setBackgroundColor(Color.WHITE);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search_results_details, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// searchResults was loaded in onCreate, so the name is there when the share item is
		// chosen. The subject and text go to whatever app the user picks from the chooser.
		if(item.getItemId()== R.id.search_results_details_item_share){
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET marks the share activity to be cleared from this
			// task when the task is reset.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);  
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "M3allem App");
			intent.putExtra(android.content.Intent.EXTRA_TEXT, "Have a look at "+searchResults.getName()+"\u2019s profile on M3allem!");
			startActivity(Intent.createChooser(intent," "));
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Each bar's maximum is the total review count, so a bar's fill is that category's share of
	 * all reviews. With 10 reviews and 4 rated Excellent, the Excellent bar is 40 percent full and
	 * its label reads 4.
	 */
	private void setScreenInfo() {
		searchResults = ((AppContext) getApplicationContext()).getM3allemDetails();
		txtName.setText(searchResults.getName());
		txtNbReviews.setText("("+searchResults.getNumberReviews()+" reviews)");
		txtRegion.setText(searchResults.getLocation());
		txtAbout.setText(searchResults.getAbout());
		txtRegistered.setText(searchResults.getRegisteredSince());
		pbExcellent.setMax(searchResults.getNumberReviews());
		pbVeryGood.setMax(searchResults.getNumberReviews());
		pbAverage.setMax(searchResults.getNumberReviews());
		pbPoor.setMax(searchResults.getNumberReviews());
		pbTerrible.setMax(searchResults.getNumberReviews());
		RatingDetails[] ratingDetails = searchResults.getRatingDetails();
		rating.setRating(searchResults.getRating());
		// Category names match without regard to case. A name outside the five known ones is
		// skipped, and a category missing from the array keeps its bar at zero and its text as
		// laid out.
		for (int i = 0; i < ratingDetails.length; i++) {
			int number = ratingDetails[i].getNumber();
			String ratingName = ratingDetails[i].getRatingName();
			if(ratingName.equalsIgnoreCase("Excellent")){
				// With the stored language "ar" the bar is turned 180 degrees so it fills from the
				// other side. This happens only for categories present in the data.
				if(LocalDataProvider.getInstance(this).getLanguage().equals("ar")) {
			        pbExcellent.setRotation(180);
				}
				pbExcellent.setProgress(number);
				txtExcellent.setText(String.valueOf(number));
			}
			else if(ratingName.equalsIgnoreCase("Very Good")){
				if(LocalDataProvider.getInstance(this).getLanguage().equals("ar")) {
					pbVeryGood.setRotation(180);
				}
				pbVeryGood.setProgress(number);
				txtVeryGood.setText(String.valueOf(number));
			}
			else if(ratingName.equalsIgnoreCase("Average")){
				if(LocalDataProvider.getInstance(this).getLanguage().equals("ar")) {
					pbAverage.setRotation(180);
				}
				pbAverage.setProgress(number);
				txtAverage.setText(String.valueOf(number));
			}
			else if(ratingName.equalsIgnoreCase("Poor")){
				if(LocalDataProvider.getInstance(this).getLanguage().equals("ar")) {
					pbPoor.setRotation(180);
				}
				pbPoor.setProgress(number);
				txtPoor.setText(String.valueOf(number));
			}
			else if(ratingName.equalsIgnoreCase("Terrible")){
				if(LocalDataProvider.getInstance(this).getLanguage().equals("ar")) {
					pbTerrible.setRotation(180);
				}
				pbTerrible.setProgress(number);
				txtTerrible.setText(String.valueOf(number));
			}
		}
		// A profile already reviewed on this device gets a disabled, grey write-review button from
		// the start.
		if(ReviewedM3allems.check(this, searchResults.getM3allemId())){
			imgReview.setEnabled(false);
			imgReview.setBackgroundColor(getResources().getColor(R.color.background_grey));
		}
		// A null image list becomes an empty list, so the pager adapter always gets a list.
		ArrayList imageDetails = searchResults.getImages()==null ? new ArrayList() : searchResults.getImages();
		ProfessionImagesAdapter adapter = new ProfessionImagesAdapter(getSupportFragmentManager(), imageDetails);
		viewPager.setAdapter(adapter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this); 
	}
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this); 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchdetails_linear_viewreviews:
			Intent intentReviews = new Intent(this, ViewReviewsActivity.class);
			startActivity(intentReviews);
			break;
		case R.id.searchdetails_linear_contactinfo:
			Intent intentContact = new Intent(this, ContactInformationActivity.class);
			startActivity(intentContact);
			break;
		case R.id.menu_image_call:
			// The phone numbers value is appended to "tel:" unchanged. ACTION_CALL starts the call
			// directly instead of opening the dialer.
			String uri = "tel:"+searchResults.getPhoneNumbers();            	
        	Intent intentCall = new Intent(Intent.ACTION_CALL);
        	intentCall.setData(Uri.parse(uri));
        	startActivity(intentCall);
			break;
		case R.id.menu_image_add_favorite:
			Tracker tracker = EasyTracker.getInstance(this);
			// Sends an app-view hit under the label "Add to favorites" each time the button is
			// pressed, whether or not the item is then added.
			tracker.set("&cd", "Add to favorites");
			tracker.send(MapBuilder.createAppView()
			.build());
			// The item is read again from the application context, not from the searchResults
			// field.
			SearchResultsItem item = ((AppContext) getApplicationContext()).getM3allemDetails();
			int m3allemId = item.getM3allemId();
			// check runs only after getAll returns non-null. Setting the id to -1 marks an item
			// that is already saved, so the insert below is skipped and only the "already added"
			// message shows.
			if(Favorites.getAll(getApplicationContext())!=null && Favorites.check(getApplicationContext(), m3allemId)){
				m3allemId = -1;
				Toast.makeText(this, getString(R.string.favorites_already_added), Toast.LENGTH_SHORT).show();
			}
			if(m3allemId!=-1){
				Favorites.insert(getApplicationContext(), item);
				Toast.makeText(this, getString(R.string.favorites_success_added), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.menu_image_write_review:
			// Checked again on each tap, so a review sent after this screen opened still disables
			// the button. Only an unreviewed profile opens the review writer.
			if(ReviewedM3allems.check(this, searchResults.getM3allemId())){
				imgReview.setEnabled(false);
				imgReview.setBackgroundColor(getResources().getColor(R.color.background_grey));
			}
			else{
				Intent intentReview = new Intent(this, WriteReviewActivity.class);
				startActivity(intentReview);
			}
			break;

		default:
			break;
		}
	}

}
