/*
 * Builds and runs one HTTP GET or POST through Apache HttpClient and reports the status, the body
 * bytes and a cookie store. An HttpDownloadRequest holds the URL, method, timeout, query, form and
 * header parameters, an optional body entity and a cookie store. executeHttpRequest turns it into
 * an HttpUriRequest and runs it with this instance's client and context. startSync turns any
 * exception into a failed result, and startAsync runs startSync on a new thread and passes the
 * result to the listener there. Each run writes the request's timeouts into the client's own
 * params, so a client shared between downloads keeps the last timeouts set.
 */
package com.obtalia.reloaded.networking;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

public class HttpDownload {
	/**
	 * The request that startSync runs and generateHash reads; constructors set it and nothing here
	 * replaces it.
	 */
	HttpDownloadRequest request;

	/**
	 * Reused by every call on this instance; executeHttpRequest sets its cookie-store attribute
	 * again on each run, from the current request.
	 */
	BasicHttpContext mHttpContext = new BasicHttpContext();
	/**
	 * The default client, unless a constructor or setClient replaces it.
	 */
	DefaultHttpClient client = new DefaultHttpClient();

	public interface HttpDownloadListener {
		public void OnDownloadCompleted(HttpDownload httpDownload, HttpDownloadResult result);
	}
	
	
	public static class HttpDownloadRequest {
		/**
		 * executeHttpRequest sends any method value other than METHOD_POST as a GET.
		 */
		public static final short METHOD_GET = 1;
		public static final short METHOD_POST = 2;
		
		/**
		 * In milliseconds; the same value serves as the connect timeout, the socket read timeout
		 * and the connection-manager wait.
		 */
		private int timeout = 30000;
		private String url;
		private short method;
		private HttpEntity httpEntity;
		private ArrayList<BasicNameValuePair> getParams;
		private ArrayList<BasicNameValuePair> postParams;
		private ArrayList<BasicNameValuePair> headerParams;
		private CookieStore cookies;
		
		public HttpDownloadRequest(String url, short method) {
			this.url = url;
			this.method = method;
		}
		
		public void setCookieStore(CookieStore cookies) {
			this.cookies = cookies;
		}
		
		
		public void setPostParams(ArrayList<BasicNameValuePair> postParams) {
			this.postParams = postParams;
		}
		
		
		public void setHeaderParams(ArrayList<BasicNameValuePair> headerParams) {
			this.headerParams = headerParams;
		}
		
		/**
		 * Creates the list on first use; repeated keys are kept, and each one becomes its own form
		 * field.
		 */
		public void addPostParam(String key, String value) {
			if (this.postParams == null)
				this.postParams = new ArrayList<BasicNameValuePair>();
			
			
			this.postParams.add(new BasicNameValuePair(key, value));
		}

		public void setGetParams(ArrayList<BasicNameValuePair> getParams) {
			this.getParams = getParams;
		}
		
		/**
		 * Creates the list on first use; each pair becomes one URL-encoded query field, in the
		 * order added.
		 */
		public void addGetParam(String key, String value) {
			if (this.getParams == null)
				this.getParams = new ArrayList<BasicNameValuePair>();
			
			
			this.getParams.add(new BasicNameValuePair(key, value));
		}
		
		/**
		 * Sent with addHeader, so two entries with the same name produce two headers rather than
		 * one replacing the other.
		 */
		public void addHeaderParam(String key, String value) {
			if (this.headerParams == null)
				this.headerParams = new ArrayList<BasicNameValuePair>();
			
			
			this.headerParams.add(new BasicNameValuePair(key, value));
		}

		
		public void setHttpEntity(HttpEntity httpEntity) {
			this.httpEntity = httpEntity;
		}
		
		public HttpEntity getHttpEntity() {
			return this.httpEntity;
		}
		
		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public short getMethod() {
			return method;
		}

		public void setMethod(short method) {
			this.method = method;
		}

		public int getTimeout() {
			return timeout;
		}

		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}

		/**
		 * When no list is set, a new empty list is returned each time, so adding to it stores
		 * nothing; addGetParam keeps the pair.
		 */
		public ArrayList<BasicNameValuePair> getGetParams() {
			return this.getParams != null ? this.getParams : new ArrayList<BasicNameValuePair>();
		}

		public CookieStore getCookieStore() {
			return this.cookies;
		}
		
		public ArrayList<BasicNameValuePair> getPostParams() {
			return this.postParams != null ? this.postParams : new ArrayList<BasicNameValuePair>();
		}

		public ArrayList<BasicNameValuePair> getHeaderParams() {
			return this.headerParams != null ? this.headerParams : new ArrayList<BasicNameValuePair>();
		}
		
		/**
		 * Compares method, URL, cookie store and the GET and POST lists; timeout, headers and
		 * entity are ignored. For example, two GETs to the same URL with a=1,b=2 and b=2,a=1 are
		 * equal.
		 */
		public boolean equals(HttpDownloadRequest object) {
			if (this.method != object.method)
				return false;
			
			if (this.url == null || object.url == null || !this.url.equals(object.url))
				return false;
			
			// Both stores must be null, or equal.
			if (this.cookies != null ? !this.cookies.equals(object.cookies) : object.cookies != null)
				return false;
			
			// Both lists must be as long, and each of this request's params must appear in the
			// other's list, in any order. A null list matches only another null list, not an empty
			// one.
			if (this.getParams != null && object.getParams != null) {
				if (this.getParams.size() != object.getParams.size())
					return false;
				for (int i = 0; i < this.getParams.size(); i++) {
					boolean exists = false;
					for (int j = 0; j < object.getParams.size(); j++) {
						if (this.getParams.get(i).getName().equals(object.getParams.get(j).getName()) && this.getParams.get(i).getValue().equals(object.getParams.get(j).getValue())) {
							exists = true;
							break;
						}
					}
					
					if (!exists) {
						return false;
					}
				}
			} else if (this.getParams != object.getParams) {
				return false;
			}
			
			if (this.postParams != null && object.postParams != null) {
				if (this.postParams.size() != object.postParams.size())
					return false;
				for (int i = 0; i < this.postParams.size(); i++) {
					boolean exists = false;
					for (int j = 0; j < object.postParams.size(); j++) {
						if (this.postParams.get(i).getName().equals(object.postParams.get(j).getName()) && this.postParams.get(i).getValue().equals(object.postParams.get(j).getValue())) {
							exists = true;
							break;
						}
					}
					
					if (!exists) {
						return false;
					}
				}
			} else if (this.postParams != object.postParams) {
				return false;
			}
			
			
			return true;
		}
	}
	
	
	
	
	
	
	
	/**
	 * Outcome of one run: success is true only for status 200, and only then are data, cookie
	 * store and response set.
	 */
	public static class HttpDownloadResult {
		private CookieStore cookies;
		private boolean success;
		private int resultCode;
		private byte[] data;
		private HttpResponse httpResponse;
		
		protected HttpDownloadResult() {
			
		}
		
		protected HttpDownloadResult(boolean success, int resultCode, byte[] data) {
			this.success = success;
			this.resultCode = resultCode;
			this.data = data;
		}

		public int getResultCode() {
			return resultCode;
		}

		protected void setResultCode(int resultCode) {
			this.resultCode = resultCode;
		}

		public boolean getSuccess() {
			return success;
		}

		protected void setSuccess(boolean success) {
			this.success = success;
		}

		public byte[] getData() {
			return data;
		}
		
		public HttpResponse getHttpResponse() {
			return httpResponse;
		}
		
		public void setHttpResponse(HttpResponse httpResponse) {
			this.httpResponse = httpResponse;
		}
		
		/**
		 * Decodes the body as UTF-8; when data is null, as on every failed result, the exception
		 * is swallowed and "ERROR" is returned.
		 */
		public String getStringData() {
			String result = "ERROR";
			try {
				result = new String(data,"UTF-8");
			} catch(Exception e) {
				// Do Nothing
			}
			
			return result;
		}

		protected void setData(byte[] data) {
			this.data = data;
		}
		
		public void setCookieStore(CookieStore cookies) {
			this.cookies = cookies;
		}
		
		public CookieStore getCookieStore() {
			return this.cookies;
		}
	}
	
	public HttpDownload(String url) {
		this.request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);
	}
	
	public HttpDownload(HttpDownloadRequest webRequest) {
		this.request = webRequest;
	}
	
	public HttpDownload(DefaultHttpClient client, String url) {
		this.client = client;
		this.request = new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET);
	}
	
	public HttpDownload(DefaultHttpClient client, HttpDownloadRequest webRequest) {
		this.client = client;
		this.request = webRequest;
	}

	/**
	 * Starts a new unpooled thread per call, and the listener runs on that thread, not the
	 * caller's; a failure still reaches the listener as a failed result.
	 */
	public void startAsync(final HttpDownloadListener listener) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				listener.OnDownloadCompleted(HttpDownload.this, startSync());
			}
		};
		
		Thread t = new Thread(r);
		t.start();
	}
	
	/**
	 * Any exception, such as a timeout, an I/O error or a bad URI, becomes a result with success
	 * false, code -1 and null data.
	 */
	public HttpDownloadResult startSync() {
		HttpDownloadResult result;
		try {
			result = executeHttpRequest(this.request);
		} catch (Exception e) {
			result = new HttpDownloadResult(false, -1, null);
		}
		
		return result; 
	}

	
	/**
	 * Downloads the data from the given http request
	 * @param requestData the request to execute
	 * @return the result of the download
	 * @throws Exception
	 */
	public HttpDownloadResult executeHttpRequest(HttpDownloadRequest requestData) throws Exception {
		// The body is gathered in memory in 1024-byte reads.
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		HttpUriRequest request;
		HttpResponse response;
		
		// Set cookies
		mHttpContext.setAttribute(ClientContext.COOKIE_STORE, requestData.getCookieStore());

		// Set timeout
		HttpParams params = client.getParams();
		// These write into the client's own params, so the values stay in force for later requests
		// on the same client.
		HttpConnectionParams.setConnectionTimeout(params, requestData.getTimeout());
		HttpConnectionParams.setSoTimeout(params, requestData.getTimeout());
		ConnManagerParams.setTimeout(params, requestData.getTimeout());
		
		
		// Configure RequestData
		if (requestData.getMethod() != HttpDownloadRequest.METHOD_POST) {
			// GET parameters are appended to the URL; the entity and POST parameters are not used
			// on this path.
			request = new HttpGet();
			
			String url = requestData.getUrl() + (requestData.getUrl().contains("?") ? "&" : "?");
			for (int i=0; i<requestData.getGetParams().size(); i++)
				url += URLEncoder.encode(requestData.getGetParams().get(i).getName(), "UTF-8") + "=" + URLEncoder.encode(requestData.getGetParams().get(i).getValue(), "UTF-8") + "&";

			url = url.substring(0, url.length() - 1);
			((HttpGet)request).setURI(new URI(url));
		} else {
			// The POST URL is used as given; GET parameters are not appended to it.
			request = new HttpPost();
			((HttpPost)request).setURI(new URI(requestData.getUrl()));
			
			// Set Post params
			if (requestData.getHttpEntity() != null) {
				((HttpPost)request).setEntity(requestData.getHttpEntity());
			} else if (requestData.getPostParams().size() > 0) {
				// Reached only when no entity is set, since an explicit entity wins; with neither,
				// the POST goes out with no body.
				UrlEncodedFormEntity e = new UrlEncodedFormEntity(requestData.getPostParams(), "UTF-8");
				((HttpPost)request).setEntity(e);
			}
		}

		
		// Set header params
		for (int i=0; i < requestData.getHeaderParams().size(); i++)
			request.addHeader(requestData.getHeaderParams().get(i).getName(), requestData.getHeaderParams().get(i).getValue());

		// Execute
		response = client.execute(request, mHttpContext);
		

		HttpDownloadResult result;
		// Only exactly 200 counts as success; any other code, 204 included, gives a failed result
		// with that code.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			InputStream in = response.getEntity().getContent();
			int len;
			// The whole body is read into memory before the result is built. The stream is closed
			// even when a read fails, which gives the connection back.
			try {
				while ((len = in.read(buffer)) != -1)
					byteBuffer.write(buffer, 0, len);
			} finally {
				in.close();
			}

			result = new HttpDownloadResult(true, HttpStatus.SC_OK, byteBuffer.toByteArray());
			// The result carries the store that received the cookies: the request's own, else the
			// client's.
			result.setCookieStore(requestData.getCookieStore() != null ? requestData.getCookieStore() : client.getCookieStore());
			
			// Kept so callers can read status and headers; its entity is already consumed and
			// closed here.
			result.setHttpResponse(response);
		} else {
			// The unread body is consumed, which gives the connection back to the client.
			EntityUtils.consume(response.getEntity());
			// The server's status code, unlike the -1 that startSync uses when an exception is
			// thrown.
			result = new HttpDownloadResult(false, response.getStatusLine().getStatusCode(), null);
		}
		
		return result;
	}
	
	public HttpDownloadRequest getRequest() {
		return this.request;
	}
	
	/**
	 * Builds a plain key string, not a digest: the URL, then each GET and POST name and value with
	 * no separators, then the cookie store's toString. For URL "u" with GET a=1 the result is
	 * "ua1". Method and headers are left out, so a GET and a POST with the same data give the same
	 * key.
	 */
	public String generateHash() {
		String hash = request.url;
		
		if (this.request.getParams != null) {
			for (BasicNameValuePair key : this.request.getParams)
				hash += key.getName() + key.getValue();
		}
		
		if (this.request.postParams != null) {
			for (BasicNameValuePair key : this.request.postParams)
				hash += key.getName() + key.getValue();
		}
		
		if (this.request.cookies != null)
			hash += this.request.cookies;
		
		return hash;
	}
	
	public DefaultHttpClient getClient() {
		return this.client;
	}
	
	/**
	 * Later runs use the new client, while mHttpContext is kept.
	 */
	public void setClient(DefaultHttpClient client) {
		this.client = client;
	}
}
