/*
 * Builds the rows of a profession list for a single person. The name and picture given to the
 * constructor are shown on every row, and only the specialisation's name comes from each item.
 * Rows are recycled through a ViewHolder stored in the view tag, and the picture is loaded through
 * the application's image buffer.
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
import com.selnenia.m3allem.data.objects.ProfessionItem;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;

public class ProfessionsAdapter extends ArrayAdapter<ProfessionItem> {

	private HttpDownloadBuffer<Bitmap> mBuffer;
    protected String profilePicture;
    protected String name;
	
	public ProfessionsAdapter(Context context, ArrayList<ProfessionItem> items, String profilePicture, String name) {
		super(context, R.layout.row_add_profession, items);
		// The application object must be an AppContext, or the cast throws.
		mBuffer = ((AppContext)context.getApplicationContext()).getBufferProvider().getImageBuffer();
		this.profilePicture = profilePicture;
        this.name = name;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ProfessionItem item = getItem(position); 
		ViewHolder viewHolder;
			
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_add_profession, null);
			viewHolder = new ViewHolder();
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.add_profession_textview_name);
			viewHolder.txtSpecialization = (TextView) convertView.findViewById(R.id.add_profession_textview_specialization);			
			viewHolder.imgProfile = (LazyImage) convertView.findViewById(R.id.add_profession_image); 
			
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();			
		}
			

    	// Name and picture come from the adapter's fields, not from the item, so every row shows
    	// the same person.
    	viewHolder.txtName.setText(name);
    	// Each item must have a specialisation, since its name is read here without a null check.
    	viewHolder.txtSpecialization.setText(item.getSpecialisation().getName());
    	viewHolder.imgProfile.loadBitmap(mBuffer, profilePicture);

		
		return convertView;
	}

	static class ViewHolder {
		protected TextView txtName;
		protected TextView txtSpecialization;
		protected LazyImage imgProfile;
	}
}
