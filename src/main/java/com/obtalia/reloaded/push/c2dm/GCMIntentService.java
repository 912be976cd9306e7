package com.obtalia.reloaded.push.c2dm;

import java.lang.reflect.Type;
import java.util.List;

import android.content.Context;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.obtalia.reloaded.R;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadRequest;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadResult;

/**
 * The app's push service. enable() registers the device with GCM; the registration id then
 * arrives in onRegistered (on the service's worker thread), which registers it with the push
 * server. Instances made with new (no context attached) use only the Context passed in.
 */
public abstract class GCMIntentService extends GCMBaseIntentService {

	public abstract String getSenderID();

	public abstract String getAppID();

	public abstract boolean isHttps();

	public void enable(Context context) {
		GCMRegistrar.register(context, getSenderID());
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		HttpDownloadRequest request = new HttpDownloadRequest(getUrl(context, R.string.selnenia_push_register,
				R.string.selnenia_push_register_https), HttpDownloadRequest.METHOD_POST);
		request.addPostParam("AppId", getAppID());
		request.addPostParam("PackageName", getPackageName());
		request.addPostParam("RegistrationId", registrationId);
		HttpDownloadResult result = new HttpDownload(request).startSync();
		if (!result.getSuccess())
			onError(context, "Push server registration failed: " + result.getResultCode());
	}

	/**
	 * Reads this device's settings from the push server. Blocks: call it off the UI thread.
	 */
	public List<RegistrationSetting> getRegistrationSettings(Context context) throws PushException {
		HttpDownloadRequest request = new HttpDownloadRequest(getUrl(context, R.string.selnenia_push_get_registration_settings,
				R.string.selnenia_push_get_registration_settings_https), HttpDownloadRequest.METHOD_GET);
		request.addGetParam("AppId", getAppID());
		request.addGetParam("RegistrationId", getRegistrationId(context));
		Type type = new TypeToken<List<RegistrationSetting>>() {}.getType();
		List<RegistrationSetting> settings;
		try {
			settings = new Gson().fromJson(download(request), type);
		} catch (JsonParseException e) {
			throw new PushException("Invalid settings from the push server");
		}
		if (settings == null)
			throw new PushException("No settings from the push server");
		return settings;
	}

	/**
	 * Writes this device's settings to the push server and gives its answer. Blocks: call it off
	 * the UI thread.
	 */
	public boolean updateRegistrationSettings(Context context, List<RegistrationSetting> settings) throws PushException {
		HttpDownloadRequest request = new HttpDownloadRequest(getUrl(context, R.string.selnenia_push_update_registration_settings,
				R.string.selnenia_push_update_registration_settings_https), HttpDownloadRequest.METHOD_POST);
		request.addPostParam("AppId", getAppID());
		request.addPostParam("RegistrationId", getRegistrationId(context));
		request.addPostParam("Settings", new Gson().toJson(settings));
		return Boolean.parseBoolean(download(request).trim());
	}

	private String getUrl(Context context, int httpUrl, int httpsUrl) {
		return context.getString(isHttps() ? httpsUrl : httpUrl);
	}

	private static String getRegistrationId(Context context) throws PushException {
		String registrationId = GCMRegistrar.getRegistrationId(context);
		if (registrationId.length() == 0)
			throw new PushException("The device is not registered for push");
		return registrationId;
	}

	private static String download(HttpDownloadRequest request) throws PushException {
		HttpDownloadResult result = new HttpDownload(request).startSync();
		if (!result.getSuccess())
			throw new PushException("Push server request failed: " + result.getResultCode());
		return result.getStringData();
	}
}
