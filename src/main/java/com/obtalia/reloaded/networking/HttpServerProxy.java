package com.obtalia.reloaded.networking;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadRequest;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadResult;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.obtalia.reloaded.networking.json.JsonProvider;

/**
 * Base of a server's proxy. Every answer of the server is an envelope of type T (the type argument
 * the subclass gives), which holds the payload as a string.
 */
public abstract class HttpServerProxy<T> {

	private final Type responseType;
	private T lastResponse;

	protected HttpServerProxy() {
		Class<?> c = getClass();
		while (c.getSuperclass() != HttpServerProxy.class)
			c = c.getSuperclass();
		this.responseType = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
	}

	/**
	 * @return the payload's JSON held in the envelope
	 */
	protected abstract String getDataString(T response);

	/**
	 * Checks an envelope before its payload is read. Throw DataException to refuse it.
	 */
	protected void handleResponse(T response) throws DataException {
	}

	/**
	 * @return the envelope of the last answer that parsed
	 */
	public T getLastResponse() {
		return this.lastResponse;
	}

	/**
	 * Runs the request and returns its payload parsed into type (null for Void).
	 * @throws ConnectivityException when the download fails
	 * @throws DataException when the envelope is refused or the answer doesn't parse
	 */
	public Object load(HttpDownloadRequest request, Type type) throws ConnectivityException, DataException {
		HttpDownloadResult result = new HttpDownload(request).startSync();
		if (!result.getSuccess())
			throw new ConnectivityException();

		T response = JsonProvider.getObject(result.getStringData(), this.responseType);
		if (response == null)
			throw new DataException("Empty response");
		this.lastResponse = response;
		handleResponse(response);

		return JsonProvider.getObject(getDataString(response), type);
	}

	@SuppressWarnings("unchecked")
	public <X> X load(HttpDownloadRequest request, Class<X> cls) throws ConnectivityException, DataException {
		return (X) load(request, (Type) cls);
	}
}
