/*
 * Shows reviews as rows with the reviewer's name, date, text, rating and picture. getView reuses
 * rows through a ViewHolder kept in the view tag and fills in a name for anonymous reviews. It
 * also rewrites the date from month-first to day-first order and loads the picture through the
 * application's image buffer.
 */
package com.selnenia.m3allem.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnenia.m3allem.AppContext;
import com.selnenia.m3allem.R;
import com.selnenia.m3allem.data.objects.ReviewItem;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ViewReviewsAdapter extends ArrayAdapter<ReviewItem> {

	private HttpDownloadBuffer<Bitmap> mBuffer;
	
	public ViewReviewsAdapter(Context context, ArrayList<ReviewItem> items) {
		super(context, R.layout.row_reviews_results, items);
		// The application object must be an AppContext, or this cast throws.
		mBuffer = ((AppContext)context.getApplicationContext()).getBufferProvider().getImageBuffer();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ReviewItem item = getItem(position);
		ViewHolder viewHolder;
			
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_reviews_results, null);
			viewHolder = new ViewHolder();
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.reviewsresults_textview_name);
			viewHolder.txtDate = (TextView) convertView.findViewById(R.id.reviewsresults_textview_date);
			viewHolder.imgProfile = (LazyImage) convertView.findViewById(R.id.reviewsresults_img_profile);	
			viewHolder.txtDescription = (TextView) convertView.findViewById(R.id.reviewsresults_textedit_reviewtext); 
			viewHolder.rating = (RatingBar) convertView.findViewById(R.id.reviewsresults_ratingbar);
			convertView.setTag(viewHolder);
			
		} else {				
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The placeholder is written back onto the item, so the review keeps "Anonymous" as its
		// name after this row is drawn.
		if(item.getName() == null)
			item.setName("Anonymous");
		
	    viewHolder.txtName.setText(item.getName());
	    
	    String date = null;
		try {
			// The stored date is read as month/day/year with English rules and written as
			// day/month/year in the device's default locale, so month and day swap places while
			// the year stays last.
			Date format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(item.getDate());
			date = new SimpleDateFormat("dd/MM/yyyy").format(format);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	    viewHolder.txtDate.setText(date);	    
	    viewHolder.txtDescription.setText(item.getDescription());
	    viewHolder.rating.setRating(item.getRating());
	    viewHolder.imgProfile.loadBitmap(mBuffer, item.getImage());
		
		return convertView;
	}

	static class ViewHolder {
		protected TextView txtName;
		protected TextView txtDate;
		protected TextView txtDescription;
		protected LazyImage imgProfile;
		protected RatingBar rating;
	}
}
