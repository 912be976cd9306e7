package com.selnenia.m3allem;

import android.widget.EditText;

import com.obtalia.reloaded.networking.exceptions.DataException;
import com.selnenia.m3allem.data.objects.LoginItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class ChangePasswordTest extends AccountTestBase {

	/** Types both fields, clears old errors and taps save. */
	static void save(ChangePasswordActivity a, String password, String confirmation) {
		type(a, R.id.changepass_newpass, password);
		type(a, R.id.changepass_confirmpass, confirmation);
		((EditText) a.findViewById(R.id.changepass_newpass)).setError(null);
		((EditText) a.findViewById(R.id.changepass_confirmpass)).setError(null);
		click(a, R.id.changepass_button);
	}

	@Test
	public void lengthAndMismatchErrorsThenTheNewPasswordLogsIn() throws Exception {
		click(login("karim@example.com", "karim123", false), R.id.login_linear_password);
		final ChangePasswordActivity change = next(ChangePasswordActivity.class);
		// the length is counted after trimming, and checked before the match
		save(change, " abc  ", "other");
		assertEquals(str(R.string.password_error_length), error(change, R.id.changepass_newpass));
		assertNull(error(change, R.id.changepass_confirmpass));
		// the match compares the untrimmed texts
		save(change, "plumber1", "plumber1 ");
		assertNull(error(change, R.id.changepass_newpass));
		assertEquals(str(R.string.password_error_mismatch), error(change, R.id.changepass_confirmpass));
		assertFalse(change.isFinishing());

		save(change, "plumber1", "plumber1");
		waitUntil(change::isFinishing);
		assertEquals(str(R.string.password_success_changed), toast());
		assertEquals("Karim Haddad", text(login("karim@example.com", "plumber1", false), R.id.login_fullname));
		try {
			proxy().getUserId(new LoginItem("karim@example.com", "karim123"));
			fail("the old password still logs in");
		} catch (DataException expected) {
		}
	}
}
