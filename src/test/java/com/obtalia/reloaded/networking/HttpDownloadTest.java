/*
 * Starts a local JDK HttpServer whose /echo answers with the method, raw query and body it
 * received. Then it runs HttpDownload synchronously for a GET and a POST to check how each encodes
 * its params.
 */
package com.obtalia.reloaded.networking;

import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadRequest;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

public class HttpDownloadTest {

	private HttpServer server;
	private String url;

	/** A local server whose /echo answers "METHOD query body". */
	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port. The line that builds url reads the port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body)
					.getBytes(StandardCharsets.UTF_8);
			// The exact length is announced before the body is written.
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void getEncodesItsParamsAndPostSendsAForm() {
		HttpDownloadRequest get = new HttpDownloadRequest(url + "/echo", HttpDownloadRequest.METHOD_GET);
		get.addGetParam("q", "أ b&c");
		get.addGetParam("lang", "ar");
		HttpDownloadResult got = new HttpDownload(get).startSync();
		assertEquals(200, got.getResultCode());
		// Params are joined with & in the order they were added. Non-ASCII text is sent as
		// percent-encoded UTF-8 bytes, a space becomes + and & becomes %26. The GET sends no body,
		// which leaves the trailing space.
		assertEquals("GET q=%D8%A3+b%26c&lang=ar ", got.getStringData());

		HttpDownloadRequest post = new HttpDownloadRequest(url + "/echo", HttpDownloadRequest.METHOD_POST);
		post.addPostParam("AppId", "a b");
		post.addPostParam("DeviceId", "7");
		// A POST has no query, so getRawQuery gives null and the echo prints "null". The params go
		// form-encoded in the body, with "a b" becoming "a+b".
		assertEquals("POST null AppId=a+b&DeviceId=7", new HttpDownload(post).startSync().getStringData());
	}
}
