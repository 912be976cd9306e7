package com.selnenia.m3allem.data.server;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Gives the HTTP clients that the multipart requests run on.
 */
public class BaseDataProvider {

	/**
	 * A new client on every call, so the timeouts a caller sets on its params stay its own.
	 */
	public static HttpClient getNewHttpClient() {
		return new DefaultHttpClient();
	}
}
