/*
 * Exercises the two login screens against the local server. The first test logs in with the
 * remember box set, then checks that a new screen logs in by itself, follows each welcome link to
 * its screen, and logs out, after which the saved login is gone. The second checks that a login
 * with the box unchecked removes a login saved before. The third covers the field errors, a wrong
 * password and the forgot-password answers. The last uses CopyOfLoginActivity and checks that,
 * while the server is down, the retry reloads the profile.
 */
package com.selnenia.m3allem;

import android.view.View;
import android.view.ViewGroup;

import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.selnenia.m3allem.data.local.LocalDataProvider;
import com.selnenia.m3allem.data.objects.LoginItem;
import com.selnenia.m3allem.data.objects.ProfileInfo;
import com.selnenia.m3allem.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AccountTestBase {

	@Test
	public void loginFromHomeRemembersAndTheWelcomeLinksOpenTheirScreens() throws Exception {
		// Home is built directly, skipping the splash, since only the login entry is needed.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.home_linear_login_register);
		final LoginRegisterActivity login = next(LoginRegisterActivity.class);
		logIn(login, "karim@example.com", "karim123", true);
		assertEquals("Karim Haddad", text(login, R.id.login_fullname));
		// A successful login hides the login button and shows the welcome view instead.
		assertEquals(View.GONE, login.findViewById(R.id.login_btn_login).getVisibility());
		// the next open logs in by itself with the remembered login
		final LoginRegisterActivity again = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		waitUntil(() -> again.findViewById(R.id.login_fullname) != null);
		assertEquals("Karim Haddad", text(again, R.id.login_fullname));

		click(login, R.id.login_linear_view_profile);
		next(SearchResultsDetailsActivity.class);
		// The view-profile link stores the profile in the application object before starting the
		// details screen.
		assertEquals("Karim Haddad", ((AppContext) login.getApplication()).getM3allemDetails().getName());

		click(login, R.id.login_linear_edit_profile);
		RegistrationFirstActivity edit = next(RegistrationFirstActivity.class);
		assertEquals("+961 3 123456", text(edit, R.id.registarion_textedit_numbre));
		// The edit form is filled from the profile, including the password in the confirmation
		// field.
		assertEquals("karim123", text(edit, R.id.registarion_textedit_confirm_password));

		click(login, R.id.login_linear_password);
		// The change-password screen receives the logged-in user's id, "1" here.
		assertEquals("1", next(ChangePasswordActivity.class).getIntent().getStringExtra("UserId"));

		click(login, R.id.login_linear_Logout);
		// Logout finishes this screen and starts a fresh one that keeps the username but shows no
		// welcome view.
		assertTrue(login.isFinishing());
		LoginRegisterActivity loggedOut = next(LoginRegisterActivity.class);
		assertEquals("karim@example.com", text(loggedOut, R.id.login_textedit_username));
		assertNull(loggedOut.findViewById(R.id.login_fullname));
		// after the logout the login is forgotten: the next start shows the form
		assertNull(LocalDataProvider.getInstance(login).getLoginInfo());
	}

	@Test
	public void aLoginWithTheBoxUncheckedForgetsTheOneSavedBefore() throws Exception {
		// a saved login whose password has changed since: the screen's own login is refused
		LocalDataProvider.getInstance(RuntimeEnvironment.getApplication()).saveLoginInfo(new LoginItem("karim@example.com", "old"));
		final LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		waitUntil(() -> str(R.string.wrong_username_password).equals(toast()));
		// Tapping the box turns remembering off; the check after the login requires the earlier
		// saved login to be removed, not just left in place.
		click(login, R.id.login_checkbok);
		logIn(login, "karim@example.com", "karim123", false);
		assertNull(LocalDataProvider.getInstance(login).getLoginInfo());

		LocalDataProvider.getInstance(login).saveLoginInfo(new LoginItem("karim@example.com", "old"));
		// The same rule is checked on CopyOfLoginActivity with a freshly saved bad login.
		CopyOfLoginActivity copy = Robolectric.buildActivity(CopyOfLoginActivity.class).setup().get();
		waitUntil(() -> str(R.string.wrong_username_password).equals(toast()));
		click(copy, R.id.login_checkbok);
		logIn(copy, "karim@example.com", "karim123", false);
		assertNull(LocalDataProvider.getInstance(login).getLoginInfo());
	}

	@Test
	public void emptyFieldsWrongPasswordAndForgotPassword() throws Exception {
		final LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		// A blank username counts as empty, and the untouched password is empty too, so one tap
		// raises both errors.
		type(login, R.id.login_textedit_username, " ");
		click(login, R.id.login_btn_login);
		assertEquals(str(R.string.username_error_empty), error(login, R.id.login_textedit_username));
		assertEquals(str(R.string.password_error_empty), error(login, R.id.login_textedit_password));

		type(login, R.id.login_textedit_username, "karim@example.com");
		type(login, R.id.login_textedit_password, "wrong");
		click(login, R.id.login_btn_login);
		waitUntil(() -> str(R.string.wrong_username_password).equals(toast()));
		assertNull(login.findViewById(R.id.login_fullname));
		// the refusal leaves no veil and no idle text over the form
		LoadingView overlay = overlay(login);
		// Child 3 of the overlay's inner group is the idle text; this index depends on the
		// LoadingView layout.
		View idleText = ((ViewGroup) overlay.getChildAt(0)).getChildAt(3);
		assertTrue(overlay.getBackground() == null && !idleText.isShown());

		// An address without a domain suffix is rejected as invalid before any request is sent.
		type(login, R.id.login_textedit_username, "karim@example");
		click(login, R.id.login_txt_forgot_pass);
		assertEquals(str(R.string.email_error_invalid), error(login, R.id.login_textedit_username));
		type(login, R.id.login_textedit_username, "karim@example.com");
		click(login, R.id.login_txt_forgot_pass);
		waitUntil(() -> "Your password has been sent to karim@example.com".equals(toast()));
		type(login, R.id.login_textedit_username, "nobody@example.com");
		click(login, R.id.login_txt_forgot_pass);
		// Only the end is matched, since the message may come after other text.
		waitUntil(() -> toast().endsWith("No account uses this e-mail address"));
		// After every failure above, the same screen must still log in with the right password.
		logIn(login, "karim@example.com", "karim123", false);
	}

	@Test
	public void copyOfLoginLogsInThroughItsOwnForm() throws Exception {
		// nothing in the app starts it: built as the host would from its manifest entry
		CopyOfLoginActivity login = logIn(Robolectric.buildActivity(CopyOfLoginActivity.class).setup().get(),
				"karim@example.com", "karim123", false);
		// CopyOfLoginActivity shows the same welcome view after its own form logs in.
		assertEquals("Karim Haddad", text(login, R.id.login_fullname));

		// the profile doesn't load while the server is down; its retry loads it, not a new login
		server.stop();
		click(login, R.id.login_linear_edit_profile);
		ViewGroup content = (ViewGroup) login.findViewById(android.R.id.content);
		// The overlay is taken as the last child of the content view, the one added over the
		// screen.
		LoadingView loading = (LoadingView) content.getChildAt(content.getChildCount() - 1);
		View retry = ((ViewGroup) loading.getChildAt(0)).getChildAt(0);
		waitUntil(retry::isShown);
		server = StubServer.start(8089);
		// The retry reloads the profile and starts the edit screen with it, without a second
		// login.
		retry.performClick();
		assertEquals("karim@example.com", next(RegistrationFirstActivity.class).getIntent()
				.<ProfileInfo>getParcelableExtra("ProfileInfo").getEmail());
		// and no overlay is left over the screen
		for (int i = 0; i < content.getChildCount(); i++)
			assertFalse(content.getChildAt(i) instanceof LoadingView && content.getChildAt(i).isShown());
	}
}
