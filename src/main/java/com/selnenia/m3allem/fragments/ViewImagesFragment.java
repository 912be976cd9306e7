/*
 * Shows a single registration image. It takes the image and its index as fragment arguments from
 * newInstance and loads the picture through the app-wide buffer that AppContext provides.
 */
package com.selnenia.m3allem.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnenia.m3allem.AppContext;
import com.selnenia.m3allem.R;
import com.selnenia.m3allem.data.objects.RegistrationImages;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

public class ViewImagesFragment extends Fragment {
	public static  ViewImagesFragment newInstance(RegistrationImages reg, int position){
		
		ViewImagesFragment frag = new ViewImagesFragment();
		Bundle args = new Bundle();
		args.putParcelable("RegistrationImages", reg);
		args.putInt("position", position);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_view_images, null);
		LazyImage mImage = (LazyImage) view.findViewById(R.id.view_images_image);
		RegistrationImages mImages = getArguments().getParcelable("RegistrationImages");
		// The cast requires the application object to be an AppContext, and getActivity must be
		// non-null, which holds while onCreateView runs.
		mImage.loadBitmap(((AppContext) getActivity().getApplicationContext()).getBufferProvider().getImageBuffer(), mImages.getImage());
		return view;
	}
}
