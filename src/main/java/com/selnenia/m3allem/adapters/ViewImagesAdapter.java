/*
 * Pages through a list of images, each page a ViewImagesFragment made from the image at that
 * position and the position. The page count is the list size.
 */
package com.selnenia.m3allem.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnenia.m3allem.data.objects.RegistrationImages;
import com.selnenia.m3allem.fragments.ViewImagesFragment;

import java.util.ArrayList;

public class ViewImagesAdapter extends FragmentPagerAdapter {

	ArrayList<RegistrationImages> images;

	public ViewImagesAdapter(FragmentManager fm, ArrayList<RegistrationImages> images) {
		super(fm);
		this.images = images;
	}

	@Override
	public Fragment getItem(int position) {
		return ViewImagesFragment.newInstance(images.get(position), position);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public float getPageWidth(int position) {
		// Pages are 0.8 of the pager's width, leaving the next page partly visible.
		return 0.8f;
	}
}
