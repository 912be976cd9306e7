package com.selnenia.m3allem;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.selnenia.m3allem.data.server.ServerProxy;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account screens' tests (login, registration, professions, photos, password). */
public abstract class AccountTestBase extends AppTestBase {

	@Before
	public void resetLoggedOut() throws Exception {
		Field loggedOut = LoginRegisterActivity.class.getDeclaredField("loggedout");
		loggedOut.setAccessible(true);
		loggedOut.set(null, false);
	}

	static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String error(Activity a, int id) {
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	static ServerProxy proxy() {
		return new ServerProxy(RuntimeEnvironment.getApplication());
	}

	/**
	 * Answers the picture chooser that the screen started last as a camera does: it writes where it
	 * was asked to, and gives back an Intent that holds no Uri.
	 */
	static void shoot(Activity a) throws Exception {
		Intent chooser = app().getNextStartedActivity();
		Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()));
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent());
	}

	/** The login screen as Home opens it, logged in with these credentials. */
	static LoginRegisterActivity login(String email, String password, boolean remember) throws Exception {
		return logIn(Robolectric.buildActivity(LoginRegisterActivity.class).setup().get(), email, password, remember);
	}

	/** Logs in on that login screen (LoginRegisterActivity or CopyOfLoginActivity) and waits for its welcome view. */
	static <T extends Activity> T logIn(final T login, String email, String password, boolean remember) throws Exception {
		type(login, R.id.login_textedit_username, email);
		type(login, R.id.login_textedit_password, password);
		if (remember)
			click(login, R.id.login_checkbok);
		click(login, R.id.login_btn_login);
		waitUntil(() -> login.findViewById(R.id.login_fullname) != null);
		return login;
	}

	/** The professions list as edit profile leads to it: login, edit profile, next. */
	static AddProfessionActivity professionsOf(String email, String password) throws Exception {
		click(login(email, password, false), R.id.login_linear_edit_profile);
		click(next(RegistrationFirstActivity.class), R.id.btn_Next);
		return next(AddProfessionActivity.class);
	}
}
