/*
 * Shows an uncancellable list of countries; tapping one saves its identity through
 * LocalDataProvider, notifies the optional listener, then dismisses. The tap indexes the list
 * passed to the constructor, so the adapter must show rows in that same order.
 */
package com.selnenia.m3allem.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnenia.m3allem.R;
import com.selnenia.m3allem.adapters.ChooseCountryAdapter;
import com.selnenia.m3allem.data.local.LocalDataProvider;
import com.selnenia.m3allem.data.objects.Countries;

import java.util.ArrayList;

public class CountriesDialog extends Dialog{

	public CountriesDialog(Context context, ArrayList<Countries> countries) {
		super(context);
		mContext = context;
		this.countries = countries;
	}

	private Context mContext;
	private ArrayList<Countries> countries;
	private OnFinishListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mContext.getString(R.string.dialog_countries_choose));
		setContentView(R.layout.dialog_listview);
		// Back presses and outside touches are ignored, so picking a row is the user's only way
		// out.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		initDialog();
	}

	private void initDialog() {
		ListView lvCountries = (ListView) findViewById(R.id.dialog_listview_list);
		
		lvCountries.setAdapter(new ChooseCountryAdapter(mContext, countries));
		
		lvCountries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Saving comes first, so onChoosingFinished can already read the new choice; with
				// no listener set, the choice is still saved and the dialog still closes.
				LocalDataProvider.getInstance(mContext).saveCountry(countries.get(position).getIdentity());
				if(listener != null) listener.onChoosingFinished();
				dismiss();
			}
		});
	}

	public void setChoosingFinished(OnFinishListener listener){
		this.listener= listener;
	}
	
	public interface OnFinishListener{
		void onChoosingFinished();
	}
}
