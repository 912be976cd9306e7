/*
 * Covers RegistrationFirstActivity: creating an account from the login screen, editing an existing
 * profile, and the form's local rules for each field and for e-mail addresses. New and edited
 * profiles go to the server and are read back through proxy. When the server refuses an e-mail,
 * the form stays open and no next screen starts. Validate is called directly and sets an error on
 * every failing field in one pass, rather than stopping at the first.
 */
package com.selnenia.m3allem;

import android.widget.EditText;
import android.widget.ImageView;

import com.selnenia.m3allem.data.objects.LoginItem;
import com.selnenia.m3allem.data.objects.ProfileInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegistrationTest extends AccountTestBase {

	/**
	 * The order of this array fixes the order of the values that fill expects.
	 */
	static final int[] FIELDS = {R.id.registarion_textedit_fullname, R.id.registarion_textedit_numbre,
			R.id.registarion_textedit_email, R.id.registarion_textedit_password, R.id.registarion_textedit_confirm_password};

	/** Types the form's fields (name, number, e-mail, password, confirmation), clearing old errors. */
	static void fill(RegistrationFirstActivity a, String... values) {
		// values must have at least FIELDS.length entries or values[i] throws. Each error is
		// cleared after typing so that the next Validate shows only the errors for the new values.
		for (int i = 0; i < FIELDS.length; i++) {
			type(a, FIELDS[i], values[i]);
			((EditText) a.findViewById(FIELDS[i])).setError(null);
		}
	}

	/**
	 * The first try uses an e-mail another account already holds, so the email_exist toast shows
	 * and nothing starts. The second try, with a photo taken through shoot, creates user 4, closes
	 * the form and opens an empty profession list.
	 */
	@Test
	public void newTradesmanIsRegisteredAfterATakenEmailAndTheProfessionsOpen() throws Exception {
		LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		click(login, R.id.login_btn_register);
		final RegistrationFirstActivity form = next(RegistrationFirstActivity.class);
		// The profile image already holds a drawable before any photo is taken.
		assertNotNull(((ImageView) form.findViewById(R.id.registarion_image_profile)).getDrawable());
		type(form, R.id.registarion_textedit_about, "Tiles and floors");
		fill(form, "Fadi Saab", "+961 71 000000", "karim@example.com", "fadi1", "fadi1");
		click(form, R.id.btn_Next);
		waitUntil(() -> str(R.string.email_exist).equals(toast()));
		assertNull(app().peekNextStartedActivity());

		fill(form, "Fadi Saab", "+961 71 000000", "fadi@example.com", "fadi1", "fadi1");
		click(form, R.id.registarion_image_profile);
		shoot(form);
		click(form, R.id.btn_Next);
		AddProfessionActivity professions = next(AddProfessionActivity.class);
		assertTrue(form.isFinishing());
		assertEquals("4", professions.getIntent().getStringExtra("UserId"));
		assertEquals(0, professions.list.getCount());
		assertEquals("Fadi Saab", proxy().getUserId(new LoginItem("fadi@example.com", "fadi1")).getFullName());
		assertEquals("Tiles and floors", proxy().getProfileInfo("4").getAbout());
		// The uploaded picture is stored under a name ending in .jpg.
		assertTrue(proxy().getProfileInfo("4").getProfilePicture().endsWith(".jpg"));
	}

	@Test
	public void editedProfileIsSaved() throws Exception {
		// The edit-profile entry opens the form for the logged-in account, which is user 3 below.
		click(login("samir@example.com", "samir123", false), R.id.login_linear_edit_profile);
		RegistrationFirstActivity form = next(RegistrationFirstActivity.class);
		// another account's e-mail: the server's refusal is shown, and the form stays
		type(form, R.id.registarion_textedit_email, "karim@example.com");
		click(form, R.id.btn_Next);
		// Here the toast shows the server's own text, not a string resource.
		waitUntil(() -> "This e-mail address is already registered".equals(toast()));
		assertNull(app().peekNextStartedActivity());

		type(form, R.id.registarion_textedit_email, "samir@example.com");
		type(form, R.id.registarion_textedit_fullname, "Samir N. Nasser");
		type(form, R.id.registarion_textedit_about, "Walls and doors");
		click(form, R.id.btn_Next);
		AddProfessionActivity professions = next(AddProfessionActivity.class);
		assertEquals(1, professions.list.getCount());
		ProfileInfo saved = proxy().getProfileInfo("3");
		assertEquals("Samir N. Nasser", saved.getFullName());
		assertEquals("Walls and doors", saved.getAbout());
		// The password field was never typed into, yet the stored password is unchanged.
		assertEquals("samir123", saved.getPassword());
	}

	/**
	 * A single space counts as a blank name. Every failing field shows its error at the same time,
	 * while the confirmation has none as long as the password already fails on length.
	 */
	@Test
	public void formRulesShowEveryErrorAtOnce() throws Exception {
		RegistrationFirstActivity form = Robolectric.buildActivity(RegistrationFirstActivity.class).setup().get();
		fill(form, " ", "", "", "", "");
		assertFalse(form.Validate());
		assertEquals(str(R.string.required_field), error(form, R.id.registarion_textedit_fullname));
		assertEquals(str(R.string.required_field), error(form, R.id.registarion_textedit_numbre));
		assertEquals(str(R.string.email_error_invalid), error(form, R.id.registarion_textedit_email));
		assertEquals(str(R.string.password_error_length), error(form, R.id.registarion_textedit_password));
		assertNull(error(form, R.id.registarion_textedit_confirm_password));

		// Four characters fail the length rule and five pass. The comparison is case-sensitive, so
		// abcde and abcdE do not match.
		fill(form, "A", "1", "a@b.co", "abcd", "abcd");
		assertFalse(form.Validate());
		assertEquals(str(R.string.password_error_length), error(form, R.id.registarion_textedit_password));
		fill(form, "A", "1", "a@b.co", "abcde", "abcdE");
		assertFalse(form.Validate());
		assertNull(error(form, R.id.registarion_textedit_password));
		assertEquals(str(R.string.password_error_mismatch), error(form, R.id.registarion_textedit_confirm_password));
		// the length counts spaces: four letters and a space pass
		fill(form, "A", "1", "a@b.co", "abcd ", "abcd ");
		assertTrue(form.Validate());
	}

	/**
	 * For each sample, the login screen's and the form's isEmailValid must agree.
	 */
	@Test
	public void emailRuleIsTheSameOnLoginAndRegistration() {
		LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		RegistrationFirstActivity form = Robolectric.buildActivity(RegistrationFirstActivity.class).setup().get();
		// one valid and one invalid address for each part: the name, the domain's labels, its ending
		String[] valid = {"a.b-c_d@mail.example.co.uk", "ME@EXAMPLE.INFO"};
		// Each invalid address breaks one part: a space in the name, no dot in the domain, or a
		// one-letter ending.
		String[] invalid = {"ka rim@example.com", "karim@example", "karim@example.c"};
		for (String email : valid)
			assertTrue(email, login.isEmailValid(email) && form.isEmailValid(email));
		for (String email : invalid)
			assertTrue(email, !login.isEmailValid(email) && !form.isEmailValid(email));
	}
}
