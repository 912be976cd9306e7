/*
 * Lists countries as rows, each showing the country's name next to its flag image. The constructor
 * takes the image buffer from the application object. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag, so the child views are looked up only when a row is first
 * inflated.
 */
package com.selnenia.m3allem.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnenia.m3allem.AppContext;
import com.selnenia.m3allem.R;
import com.selnenia.m3allem.data.objects.Countries;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;

public class ChooseCountryAdapter extends ArrayAdapter<Countries> {

	private HttpDownloadBuffer<Bitmap> mBuffer;

	public ChooseCountryAdapter(Context context, ArrayList<Countries> items) {
		super(context, R.layout.row_country, items);
		// The context's application object must be an AppContext, or this cast throws
		// ClassCastException. The buffer obtained here is passed to every row's flag load.
		mBuffer = ((AppContext)context.getApplicationContext()).getBufferProvider().getImageBuffer();
		
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Countries item = getItem(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_country, null);
			viewHolder = new ViewHolder();
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.row_countries_text);
			viewHolder.imgProfile = (LazyImage) convertView.findViewById(R.id.row_countries_images);
			convertView.setTag(viewHolder);

		} else {
			// A recycled row already holds its ViewHolder from the branch above, so no
			// findViewById lookups are repeated here.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txtName.setText(item.getName());
		viewHolder.imgProfile.loadBitmap(mBuffer, item.getFlag());
		

		return convertView;
	}

	static class ViewHolder {
		protected TextView txtName;		
		protected LazyImage imgProfile;	
	}
}
