/*
 * Displays one registration image as a page and opens ViewImagesActivity when it is tapped.
 * newInstance packs the image and its index into the fragment arguments. onCreateView reads them
 * back, loads the picture through the app's shared image buffer, and hands only the index to the
 * activity.
 */
package com.selnenia.m3allem.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnenia.m3allem.AppContext;
import com.selnenia.m3allem.R;
import com.selnenia.m3allem.ViewImagesActivity;
import com.selnenia.m3allem.data.objects.RegistrationImages;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;

public class SearchResultsDetailsFragment extends Fragment {
	public static SearchResultsDetailsFragment newInstance(RegistrationImages reg , int position){

		SearchResultsDetailsFragment frag = new SearchResultsDetailsFragment();
		Bundle args = new Bundle();
		// These keys must match the ones read in onCreateView and onClick. The framework keeps the
		// arguments when it recreates the fragment.
		args.putParcelable("RegistrationImages", reg);
		args.putInt("position", position);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_details, null);
		LazyImage mImage = (LazyImage) view.findViewById(R.id.searchdetails_img1);
		RegistrationImages mImages = getArguments().getParcelable("RegistrationImages");
		mImage.loadBitmap(((AppContext) getActivity().getApplicationContext()).getBufferProvider()
				.getImageBuffer(), mImages.getImage());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentImage = new Intent(getActivity(), ViewImagesActivity.class);
				// Only the index travels, so the activity gets no image data through this Intent.
				intentImage.putExtra("position", getArguments().getInt("position"));
				startActivity(intentImage);
			}
		});
		return view;
	}
}
