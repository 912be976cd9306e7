/*
 * Builds an about screen whose rows each open an outside action when tapped: web pages for four
 * social accounts, an email chooser for feedback, and a direct phone call. onCreate registers this
 * activity as the one click listener for every row, and onClick picks the action from the clicked
 * view's id.
 */
package com.selnenia.m3allem;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

public class AboutUsActivity extends BaseActivity implements OnClickListener {

	private LinearLayout callus;
	private LinearLayout feedback; 
	private LinearLayout facebook; 
	private LinearLayout google;
	private LinearLayout twitter;
	private LinearLayout youtube;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);

		getSupportActionBar().setTitle(getString(R.string.aboutus_title));
		
		callus = (LinearLayout) findViewById(R.id.aboutus_layout_callus);
		callus.setOnClickListener(this);

		feedback = (LinearLayout) findViewById(R.id.aboutus_layout_feedback);
		feedback.setOnClickListener(this);

		facebook = (LinearLayout) findViewById(R.id.aboutus_facebook);
		facebook.setOnClickListener(this);


		google = (LinearLayout) findViewById(R.id.aboutus_google);
		google.setOnClickListener(this);


		twitter = (LinearLayout) findViewById(R.id.aboutus_twitter);
		twitter.setOnClickListener(this);


		youtube = (LinearLayout) findViewById(R.id.aboutus_youtube);
		youtube.setOnClickListener(this);

		// The root view is reached through one of the rows, so the white background covers the
		// whole window and not only this layout.
		callus.getRootView().setBackgroundColor(Color.WHITE);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu resource, so no menu items are added.
		return true;
	}

	@Override
	public void onClick(View v) {

		// Each social case builds an ACTION_VIEW intent on a fixed web address and lets the system
		// pick the browser or app that opens it.
		switch (v.getId()) {

		case R.id.aboutus_twitter:
			String urlt = "https://twitter.com/ExampleCompany";
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setData(Uri.parse(urlt));
			startActivity(it);
			break;

		case R.id.aboutus_facebook:

			String url = "https://www.facebook.com/ExampleCompany";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);

			break;


		case R.id.aboutus_youtube:

			String urly = "https://www.youtube.com/user/ExampleCompany";
			Intent iy = new Intent(Intent.ACTION_VIEW);
			iy.setData(Uri.parse(urly));
			startActivity(iy);

			break;

		case R.id.aboutus_google:

			String urlg = "https://plus.google.com/+ExampleCompany";
			Intent ig = new Intent(Intent.ACTION_VIEW);
			ig.setData(Uri.parse(urlg));
			startActivity(ig);

			break;


		case R.id.aboutus_layout_feedback:
			// The message/rfc822 type limits the chooser to email apps, and the recipient array
			// and subject prefill the draft.
			Intent intentReport = new Intent(Intent.ACTION_SEND);
			// set the type to 'email'
			intentReport.setType("message/rfc822");
			String dto = "hello@company.example";
			intentReport.putExtra(Intent.EXTRA_EMAIL, new String[]{ dto });
			intentReport.putExtra(Intent.EXTRA_SUBJECT, "Company.example – Feedback");
			Intent maile = Intent.createChooser(intentReport, "Company.example – Feedback");
			startActivity(maile);
			break;

		case R.id.aboutus_layout_callus:

			String uri = "tel:" + getString(R.string.aboutus_phone_number);
			// ACTION_CALL places the call at once instead of opening the dialer, using the number
			// from string resources after a "tel:" prefix.
			Intent intentCall = new Intent(Intent.ACTION_CALL);
			intentCall.setData(Uri.parse(uri));
			startActivity(intentCall);
			break;

		// Views with any other id are ignored.
		default:
			break;
		}
	}

}
