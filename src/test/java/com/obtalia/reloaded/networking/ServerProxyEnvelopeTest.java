/*
 * Checks how ServerProxy.load sorts failures. A download that arrives but cannot be parsed,
 * including an empty one, throws DataException. A 404 throws ConnectivityException. A refused
 * upload surfaces as DataException carrying the server's own message.
 */
package com.obtalia.reloaded.networking;

import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadRequest;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;
import com.selnenia.m3allem.AppTestBase;
import com.selnenia.m3allem.data.objects.Ads;
import com.selnenia.m3allem.data.server.ServerProxy;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ServerProxyEnvelopeTest extends AppTestBase {

	private ServerProxy proxy;

	@Before
	public void makeProxy() {
		proxy = new ServerProxy(RuntimeEnvironment.getApplication());
	}

	/**
	 * fail throws an AssertionError, which catch (Exception) does not take, so a load that returns
	 * still fails the test. The class is compared exactly, so a subclass would not pass. The
	 * message is checked only when one is given.
	 */
	private void expect(Class<? extends Exception> failure, String url, String message) {
		try {
			proxy.load(new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET), Ads.class);
			fail(url);
		} catch (Exception e) {
			assertEquals(failure, e.getClass());
			if (message != null)
				assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void unparseableAnswersAreDataErrorsAndFailedDownloadsConnectivityErrors() throws Exception {
		HttpServer local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		local.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			// /bad-data answers an envelope whose Data is not valid JSON, /html answers non-JSON,
			// and every other path answers nothing.
			byte[] body = (path.equals("/bad-data") ? "{\"Identity\":1,\"Msg\":\"\",\"Data\":\"{oops\"}"
					: path.equals("/html") ? "<html>" : "").getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells HttpServer there is no body, so /empty and /missing send none.
			// /missing alone gets 404.
			ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		local.start();
		String url = "http://127.0.0.1:" + local.getAddress().getPort();
		try {
			expect(DataException.class, url + "/bad-data", null);
			expect(DataException.class, url + "/html", null);
			expect(DataException.class, url + "/empty", "Empty response");
			expect(ConnectivityException.class, url + "/missing", null);
		} finally {
			local.stop(0);
		}
	}

	@Test
	public void aRefusedUploadIsADataErrorWithTheServersMessage() throws Exception {
		try {
			// a profession that is gone
			proxy.addImage("", "3", "999");
			fail("the refusal passed as an upload");
		} catch (DataException e) {
			// The exception's message is the server's refusal text, passed on unchanged.
			assertEquals("No such profession", e.getMessage());
		}
	}
}
