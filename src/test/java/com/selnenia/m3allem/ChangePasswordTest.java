/*
 * Checks the password-change screen against the local server on port 8089. The first test covers
 * the order and trimming of the field checks, then a good save that closes the screen, after which
 * only the new password logs in. The second test swaps that server for a JDK HttpServer on the
 * same port, which records each request and refuses it. It then requires the login call and the
 * change call to carry the password in the form body, percent-encoded, and never in the request
 * URI.
 */
package com.selnenia.m3allem;

import android.widget.EditText;

import com.obtalia.reloaded.networking.exceptions.DataException;
import com.selnenia.m3allem.data.objects.LoginItem;
import com.selnenia.m3allem.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ChangePasswordTest extends AccountTestBase {

	/** Types both fields, clears old errors and taps save. */
	static void save(ChangePasswordActivity a, String password, String confirmation) {
		type(a, R.id.changepass_newpass, password);
		type(a, R.id.changepass_confirmpass, confirmation);
		((EditText) a.findViewById(R.id.changepass_newpass)).setError(null);
		((EditText) a.findViewById(R.id.changepass_confirmpass)).setError(null);
		// The tap comes last, after both errors are cleared, so each assertion after a save sees
		// only the errors raised by that save; a leftover error from the previous save would break
		// the assertNull checks.
		click(a, R.id.changepass_button);
	}

	@Test
	public void lengthAndMismatchErrorsThenTheNewPasswordLogsIn() throws Exception {
		// Logs in through the login screen, then taps its password entry; next() waits for the
		// started intent and builds ChangePasswordActivity from it.
		click(login("karim@example.com", "karim123", false), R.id.login_linear_password);
		final ChangePasswordActivity change = next(ChangePasswordActivity.class);
		// the length is counted after trimming, and checked before the match
		save(change, " abc  ", "other");
		// " abc  " trims to "abc", 3 characters, so the length error fires; because the match is
		// checked afterwards, the confirmation field stays free of errors even though "other"
		// differs.
		assertEquals(str(R.string.password_error_length), error(change, R.id.changepass_newpass));
		assertNull(error(change, R.id.changepass_confirmpass));
		// the match compares the untrimmed texts
		save(change, "plumber1", "plumber1 ");
		assertNull(error(change, R.id.changepass_newpass));
		assertEquals(str(R.string.password_error_mismatch), error(change, R.id.changepass_confirmpass));
		// A failed check must leave the screen open; only the passing save below finishes it.
		assertFalse(change.isFinishing());

		save(change, "plumber1", "plumber1");
		waitUntil(change::isFinishing);
		assertEquals(str(R.string.password_success_changed), toast());
		assertEquals("Karim Haddad", text(login("karim@example.com", "plumber1", false), R.id.login_fullname));
		// The old password must now be refused by the server, surfacing as a DataException from
		// the proxy.
		try {
			proxy().getUserId(new LoginItem("karim@example.com", "karim123"));
			fail("the old password still logs in");
		} catch (DataException expected) {
		}
	}

	@Test
	public void passwordsTravelInTheBodyNotInTheAddress() throws Exception {
		// a server in the stand-in's place that keeps what reaches it and refuses it
		server.stop();
		List<String> seen = new ArrayList<String>();
		// Bound to the same address and port that the app's URLs use, so the app's calls reach the
		// recorder unchanged.
		HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		recorder.createContext("/", ex -> {
			seen.add(ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Every request gets this refusal, so both calls below throw DataException, which is
			// swallowed; only the recorded traffic matters.
			byte[] refusal = "{\"Identity\":0,\"Msg\":\"no\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, refusal.length);
			ex.getResponseBody().write(refusal);
			ex.close();
		});
		recorder.start();
		try {
			for (Callable<?> call : Arrays.<Callable<?>>asList(() -> proxy().getUserId(new LoginItem("karim@example.com", "sécret1")),
					() -> proxy().changePassword("1", "sécret1")))
				try {
					call.call();
				} catch (DataException refused) {
				}
		} finally {
			recorder.stop(0);
			// A new server is started in finally so that stopServer in the base class still has
			// one to stop, even if a call fails.
			server = StubServer.start(8089);
		}
		assertEquals(2, seen.size());
		for (String request : seen) {
			// The part before the first space is the URI; "cret1" appears in both the raw text and
			// its encoded form, so a password in the address fails either way.
			assertFalse(request, request.split(" ")[0].contains("cret1"));
			// In UTF-8, é is the bytes C3 A9, so the body must hold "s%C3%A9cret1".
			assertTrue(request, request.contains("password=s%C3%A9cret1"));
		}
	}
}
