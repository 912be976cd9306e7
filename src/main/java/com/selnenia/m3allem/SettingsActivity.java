/*
 * Shows and changes three settings held by LocalDataProvider: language, push notifications and
 * country. The country choices come from the "countries" list in the launching intent, and the
 * label and flag show the entry that matches the stored country id. Switching the language saves
 * the new code, closes this screen and starts the package's launch activity. Toggling push updates
 * every registration setting in the background, and it stores the new flag and relabels the button
 * only when that update succeeds.
 */
package com.selnenia.m3allem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.m3allem.data.local.LocalDataProvider;
import com.selnenia.m3allem.data.objects.Countries;
import com.selnenia.m3allem.dialogs.CountriesDialog;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.push.c2dm.PushException;
import com.obtalia.reloaded.push.c2dm.RegistrationSetting;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private Button btnLanguage,btnPush, btnCountry;
	private TextView txtCountry;
	private LazyImage imgCountry;
	private HttpDownloadBuffer<Bitmap> mBuffer;
	private ArrayList<Countries> countries;
	private ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		getSupportActionBar().setTitle(getString(R.string.popup_settings_textview_title));
		mBuffer = ((AppContext)getApplicationContext()).getBufferProvider().getImageBuffer();
		btnLanguage = (Button) findViewById(R.id.settings_button_language);
		btnLanguage.setOnClickListener(this);
		btnPush = (Button) findViewById(R.id.settings_button_push);
		btnPush.setOnClickListener(this);
		btnCountry = (Button) findViewById(R.id.settings_button_country);
		btnCountry.setOnClickListener(this);
		imgCountry = (LazyImage) findViewById(R.id.settings_countries_image);
		txtCountry = (TextView) findViewById(R.id.settings_countries_text);
		// The list from the intent is kept and shared with the country dialog, and it is searched
		// again after each choice.
		countries = getIntent().getParcelableArrayListExtra("countries");
		if(LocalDataProvider.getInstance(this).getLanguage().equals("en")){
			btnLanguage.setText("English");
		}else{
			btnLanguage.setText("Arabic");
		}
		txtCountry.setText(countries.get(searchFetchedCountries(countries)).getName());
		imgCountry.loadBitmap(mBuffer, countries.get(searchFetchedCountries(countries)).getFlag());
		updateView();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_button_push:
			togglePushSettings();			
			break;
		case R.id.settings_button_language:
			if(LocalDataProvider.getInstance(this).getLanguage().equals("en")){
				LocalDataProvider.getInstance(this).saveLanguage("ar");
			}
			else{
				LocalDataProvider.getInstance(this).saveLanguage("en");
			}
			// The new language is saved before the restart, so the launched screens read the new
			// value. FLAG_ACTIVITY_CLEAR_TOP removes activities above the launch activity if it is
			// already in the task.
			finish();
			Intent i = getBaseContext().getPackageManager()
		             .getLaunchIntentForPackage( getBaseContext().getPackageName() );
		       i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(i);
			break;
		case R.id.settings_button_country:
			CountriesDialog cDialog = new CountriesDialog(this,countries);
			cDialog.show();
			// When the dialog finishes, the label and flag are looked up again against the country
			// id now stored in LocalDataProvider.
			cDialog.setChoosingFinished(new CountriesDialog.OnFinishListener() {
				@Override
				public void onChoosingFinished() {
					txtCountry.setText(countries.get(searchFetchedCountries(countries)).getName());
					imgCountry.loadBitmap(mBuffer, countries.get(searchFetchedCountries(countries)).getFlag());
				}
			});
			break;

		default:
			break;
		}
	}
	/**
	 * Returns the index of the first country whose identity equals the stored country id, or 0
	 * when none matches. A stored id matching the third entry gives 2.
	 */
	private int searchFetchedCountries(ArrayList<Countries> countries){
		String countryId = LocalDataProvider.getInstance(this).getCountry();
		int pos = 0;
		for (int i = 0; i < countries.size(); i++) {
			if(countries.get(i).getIdentity().equals(countryId)){
				pos = i;
				break;
			}
		}
		return pos;
	}
	private void updateView() {
		if (!LocalDataProvider.getInstance(this).getNotification()) {
			btnPush.setText("OFF");
		} else {
			btnPush.setText("ON");
		}
	}
	public void updatePushSettings(final boolean newStatus) {
		// The dialog is kept in the pd field so that onDestroy can dismiss it if the screen closes
		// first. It can be cancelled with back but not by touching outside.
		new AsyncTask<Boolean, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(SettingsActivity.this);
				pd.setMessage("Updating settings...");
				pd.setCancelable(true); 
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			}
			@Override
			protected Boolean doInBackground(Boolean... params) {
				try {
					PushController pc = new PushController();
					List<RegistrationSetting> settings = pc.getRegistrationSettings(SettingsActivity.this);
					// Every registration setting gets the same requested state, and the method
					// returns whatever the server update reports. A PushException counts as
					// failure.
					for (int i = 0; i < settings.size(); i++) {
						settings.get(i).setEnabled(params[0]);
					}
					return pc.updateRegistrationSettings(SettingsActivity.this, settings);
				} 
				catch (PushException e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				pd.dismiss();
				// On failure only a message is shown, and the stored flag and button label keep
				// their old state.
				if(!result){
					Toast.makeText(SettingsActivity.this, getString(R.string.settings_push_error), Toast.LENGTH_LONG).show();
				} else {
					LocalDataProvider.getInstance(SettingsActivity.this).saveNotification(newStatus);
					updateView();
				}
			}
		}.execute(newStatus);
	}
	private void togglePushSettings() {
		// Requests the opposite of the stored flag: a stored true asks for push to be turned off.
		// The stored flag changes only after the update succeeds.
		updatePushSettings(!LocalDataProvider.getInstance(SettingsActivity.this).getNotification());		
	}

	/**
	 * The progress dialog goes with the screen, so the task's later dismiss finds it closed.
	 */
	@Override
	protected void onDestroy() {
		if (pd != null)
			pd.dismiss();
		super.onDestroy();
	}

}
