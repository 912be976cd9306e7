/*
 * Fills a grid with the images of a registration, one image per cell. Each cell's LazyImage is set
 * either from a bitmap decoded from the item's path or through the shared image buffer, depending
 * on whether the item is marked local. Recycled cells keep their ViewHolder in the view tag.
 */
package com.selnenia.m3allem.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.selnenia.m3allem.AppContext;
import com.selnenia.m3allem.R;
import com.selnenia.m3allem.data.objects.RegistrationImages;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

import java.util.ArrayList;

public class ImagesGridAdapter extends ArrayAdapter<RegistrationImages> {

	private HttpDownloadBuffer<Bitmap> mBuffer;

	public ImagesGridAdapter(Context context, ArrayList<RegistrationImages> items) {
		super(context, R.layout.row_images_register, items);
		// Requires the application object to be an AppContext. The buffer it provides is used for
		// every item that isn't local.
		mBuffer = ((AppContext)context.getApplicationContext()).getBufferProvider().getImageBuffer();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final RegistrationImages item = getItem(position);
		ViewHolder viewHolder;
		
				

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_images_register, null);
			viewHolder = new ViewHolder();
			viewHolder.imgRegister = (LazyImage) convertView.findViewById(R.id.row_registraton_images);			
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// decodeFile returns null when the path can't be decoded, and the local branch then sets
		// that null bitmap on the cell.
		Bitmap bmp =  BitmapFactory.decodeFile(item.getImage());

		// local images are shown from the file, remote ones are loaded through the buffer
		if(item.isLocal())
			viewHolder.imgRegister.setImageBitmap(bmp);
		else
			viewHolder.imgRegister.loadBitmap(mBuffer, item.getImage());


		return convertView;
	}

	static class ViewHolder {
		protected LazyImage imgRegister;		
	}
}
