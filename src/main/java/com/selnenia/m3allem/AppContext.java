/*
 * Application-wide state shared by all screens: a lazily built BufferProvider and the search
 * result currently chosen for viewing details.
 */
package com.selnenia.m3allem;

import android.app.Application;

import com.selnenia.m3allem.data.objects.SearchResultsItem;
import com.selnenia.m3allem.data.server.BufferProvider;

public class AppContext extends Application {
	
	private BufferProvider mProvider;
	private SearchResultsItem m3allemDetails;

	public BufferProvider getBufferProvider() {

		// Created on the first request with the application context, then the same instance is
		// returned.
		if (mProvider == null) {
			mProvider = new BufferProvider(getApplicationContext());
		}

		return mProvider;
	}
	
	public void setM3allemDetails(SearchResultsItem details) {

		m3allemDetails = details;
	}
	
	public SearchResultsItem getM3allemDetails() {
		
		return m3allemDetails;
	}
}
