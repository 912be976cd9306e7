/*
 * Pages through a list of images, building each page as a SearchResultsDetailsFragment from the
 * image at that position and the position itself. The page count follows the list size.
 */
package com.selnenia.m3allem.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnenia.m3allem.data.objects.RegistrationImages;
import com.selnenia.m3allem.fragments.SearchResultsDetailsFragment;

import java.util.ArrayList;

public class ProfessionImagesAdapter extends FragmentPagerAdapter {

	ArrayList<RegistrationImages> images;

	public ProfessionImagesAdapter(FragmentManager fm, ArrayList<RegistrationImages> images) {
		super(fm);
		this.images = images;
	}

	@Override
	public Fragment getItem(int position) {
		return SearchResultsDetailsFragment.newInstance(images.get(position), position);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public float getPageWidth(int position) {
		// Each page takes 0.8 of the pager's width, so part of the next page shows beside it.
		return 0.8f;
	}
}
