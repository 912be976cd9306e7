/*
 * Runs the sign-in screen. On creation it fills the form from a saved login and signs in at once,
 * unless the previous instance was closed by logout. loginGetUserId sends the typed credentials
 * through LoginTask. On success it saves or forgets them by the checkbox, keeps the returned user
 * id, hides the form and appends a welcome view whose rows open search, the profile, profile
 * editing, password change and logout. The kept userId is the input for viewProfile,
 * getProfileInfo and the password screen. Each network method shows the shared LoadingView, sets
 * its idle button to call the same method again, and handles statuses 1, 4 and 8 in its callback.
 */
package com.selnenia.m3allem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.m3allem.data.local.LocalDataProvider;
import com.selnenia.m3allem.data.objects.LoginItem;
import com.selnenia.m3allem.data.objects.LoginResponse;
import com.selnenia.m3allem.data.objects.ProfileInfo;
import com.selnenia.m3allem.data.objects.SearchResultsItem;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.selnenia.m3allem.threading.tasks.ForgotPasswordTask;
import com.selnenia.m3allem.threading.tasks.GetProfileInfoTask;
import com.selnenia.m3allem.threading.tasks.LoginTask;
import com.selnenia.m3allem.threading.tasks.SearchResultsItemsByIdTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginRegisterActivity extends BaseActivity implements
		View.OnClickListener {


	/**
	 * Empty until a login succeeds. After that it is the id sent by viewProfile, getProfileInfo
	 * and the change-password intent, and logout sets it back to empty.
	 */
	private String userId = "";
	/**
	 * Static so it outlives the instance that logout finishes, and the fresh instance reads it in
	 * initateLogin. It is cleared there after one use, so only the first start after a logout
	 * skips the automatic login.
	 */
	private static boolean loggedout = false;
	private EditText txtPassword;
	private EditText txtUsername;
	protected Button mBtnRegister;
	protected Button mBtnLogin;
	/**
	 * These rows live in the welcome view and are looked up only after a successful login, so they
	 * stay null before that.
	 */
	protected LinearLayout mLinearGoGo;
	protected LinearLayout mLinearViewProfile;
	protected LinearLayout mLinearEditProfile;
	protected LinearLayout mLinearChangePass;
	protected LinearLayout mLinearLogout;
	protected LinearLayout mLinearLogin;
	private LoadingView mLoadingView;
	private ProfileInfo profileInfo;
	private CheckBox ckLogin;
	private TextView mTxtForgotPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login_register);
		getSupportActionBar().setTitle(getString(R.string.app_name));
		mBtnRegister = (Button) findViewById(R.id.login_btn_register);
		mBtnRegister.setOnClickListener(this);
		mBtnLogin = (Button) findViewById(R.id.login_btn_login);
		mBtnLogin.setOnClickListener(this);
		mLinearLogin = (LinearLayout) findViewById(R.id.login_layout_hide_show);
		mTxtForgotPass = (TextView) findViewById(R.id.login_txt_forgot_pass);
		mTxtForgotPass.setOnClickListener(this);
		txtPassword = (EditText) findViewById(R.id.login_textedit_password);
		txtUsername = (EditText) findViewById(R.id.login_textedit_username);
		// The overlay is attached once and hidden right away, so it appears only while a request
		// runs.
		mLoadingView = LoadingView.attachToActivity(this);
		mLoadingView.hide();
		ckLogin = (CheckBox) findViewById(R.id.login_checkbok);

		// Must come after the views are looked up, because it writes into the text fields and
		// checkbox and may start a login that reads them.
		initateLogin();

		mBtnLogin.getRootView().setBackgroundColor(Color.WHITE);

	}

	private void initateLogin() {
		// With no saved login nothing happens: the form stays empty and the user signs in by hand.
		LoginItem login = LocalDataProvider.getInstance(this).getLoginInfo();
		if (login != null) {
			txtUsername.setText(login.getUsername());
			txtPassword.setText(login.getPassword());
			ckLogin.setChecked(true);
			if (loggedout) {
				loggedout = false;
				// after a logout the form is filled once more, but the next start no longer logs in
				LocalDataProvider.getInstance(this).saveLoginInfo(null);
			} else {
				loginGetUserId();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_login:

			// Each field is checked on its own so both errors can show at once. A login starts
			// only when both are non-blank after trimming, although loginGetUserId reads the
			// untrimmed text.
			if (txtUsername.getText().toString().trim().isEmpty()) {
				txtUsername.setError(getString(R.string.username_error_empty));
			}
			if (txtPassword.getText().toString().trim().isEmpty()) {
				txtPassword.setError(getString(R.string.password_error_empty));
			}
			if (!txtUsername.getText().toString().trim().isEmpty()
					&& !txtPassword.getText().toString().trim().isEmpty()) {
				loginGetUserId();
			}
			break;
		case R.id.login_linear_go:
			Intent intentSearch = new Intent(this, SearchActivity.class);
			startActivity(intentSearch);
			break;
		case R.id.login_btn_register:
			Intent intent = new Intent(this, RegistrationFirstActivity.class);
			startActivity(intent);
			break;
		case R.id.login_txt_forgot_pass:
			if (!isEmailValid(txtUsername.getText().toString().trim())) {
				txtUsername.setError(getString(R.string.email_error_invalid));
			} else {
				forgotPassword();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the analytics tracker sees when this screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Called from the login button, from initateLogin for a saved login, and from the overlay's
	 * retry button. Each call sends a "Login" screen view, shows the overlay and starts a new
	 * LoginTask.
	 */
	public void loginGetUserId() {
		Tracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "Login");
		easyTracker.send(MapBuilder.createAppView().build());

		mLoadingView.show();
		mLoadingView
				.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
		// The retry listener calls this method again, which reads the fields anew, so any edit
		// made before retrying is sent.
		mLoadingView
				.setIdleStateListener(new LoadingView.IdleStateListener() {

					@Override
					public void OnIdleButtonClick(LoadingView view) {
						super.OnIdleButtonClick(view);
						loginGetUserId();
					}

				});
		// The raw field text is sent, spaces included.
		final LoginItem loginItem = new LoginItem();
		loginItem.setUsername(txtUsername.getText().toString());
		loginItem.setPassword(txtPassword.getText().toString());

		LoginTask loginTask = new LoginTask(this);
		loginTask
				.setTaskCallback(new BaseTask.BaseTaskCallback<Response<LoginResponse>>() {

					@Override
					public void onPostExecute(Response<LoginResponse> result) {
						// A status other than 1, 4 or 8 matches no case, so the overlay is left as
						// it is.
						switch (result.status) {
						case 1:

							mLoadingView.hide();

							// The checkbox is read when the response arrives, not when the request
							// was sent, and the text saved is whatever the fields hold at that
							// moment.
							if (ckLogin.isChecked()) {
								LocalDataProvider.getInstance(
										LoginRegisterActivity.this)
										.saveLoginInfo(
												new LoginItem(txtUsername
														.getText().toString(),
														txtPassword.getText()
																.toString()));
							} else {
								// an unchecked box forgets a login saved before
								LocalDataProvider.getInstance(
										LoginRegisterActivity.this).saveLoginInfo(null);
							}

							userId = result.data.getUserId();

							// The form is hidden rather than removed, and the welcome view is
							// appended inside the same container.
							txtPassword.setVisibility(View.GONE);
							txtUsername.setVisibility(View.GONE);
							mBtnLogin.setVisibility(View.GONE);
							mBtnRegister.setVisibility(View.GONE);
							ckLogin.setVisibility(View.GONE);
							mTxtForgotPass.setVisibility(View.GONE);

							// The view is inflated with no parent and then added. The findViewById
							// calls below find its rows only because addView runs first.
							View child = getLayoutInflater().inflate(
									R.layout.view_welcome, null);
							mLinearLogin.addView(child);

							TextView txtFullName = (TextView) findViewById(R.id.login_fullname);
							txtFullName.setText(result.data.getFullName());

							mLinearGoGo = (LinearLayout) findViewById(R.id.login_linear_go_go);
							mLinearGoGo
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intentSearch = new Intent(
													LoginRegisterActivity.this,
													SearchActivity.class);
											startActivity(intentSearch);

										}
									});

							mLinearViewProfile = (LinearLayout) findViewById(R.id.login_linear_view_profile);
							mLinearViewProfile
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											viewProfile();

										}
									});

							mLinearEditProfile = (LinearLayout) findViewById(R.id.login_linear_edit_profile);
							mLinearEditProfile
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Tracker easyTracker = EasyTracker
													.getInstance(LoginRegisterActivity.this);
											easyTracker.set("&cd",
													"Edit Profile");
											easyTracker.send(MapBuilder
													.createAppView().build());
											// The edit row sends its own "Edit Profile" screen
											// view before fetching the profile.
											getProfileInfo();

										}

									});

							mLinearChangePass = (LinearLayout) findViewById(R.id.login_linear_password);
							mLinearChangePass
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intentChangePass = new Intent(
													LoginRegisterActivity.this,
													ChangePasswordActivity.class);
											// The password screen receives the id under the key
											// "UserId". The listener reads the field when clicked,
											// so it sends the id current at that time.
											intentChangePass.putExtra(
													"UserId", userId);
											startActivity(intentChangePass);

										}
									});

							mLinearLogout = (LinearLayout) findViewById(R.id.login_linear_Logout);
							mLinearLogout.setOnClickListener(new View.OnClickListener() {

								@SuppressWarnings("deprecation")
								@Override
								public void onClick(View v) {
									// The logout row finishes this instance and starts a fresh
									// one. The flag is set after startActivity, but the new
									// instance is created only after this handler returns, so its
									// initateLogin still sees loggedout as true.
									Intent newactivity = new Intent(
											LoginRegisterActivity.this,
											LoginRegisterActivity.class);
									finish();
									startActivity(newactivity);

									loggedout = true;
									userId = "";
									txtPassword.setEnabled(true);
									txtUsername.setEnabled(true);
									mBtnLogin.setEnabled(true);
									mBtnRegister.setEnabled(true);
									mBtnLogin.setBackground(getResources()
											.getDrawable(
													R.drawable.brown_button_selector));
									mBtnRegister.setBackground(getResources()
											.getDrawable(
													R.drawable.brown_button_selector));
								}

							});

							break;
						// Status 4 stops the overlay's loading state and shows the response's
						// extra text.
						case 4:
							mLoadingView.setLoading(false);
							Toast.makeText(LoginRegisterActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;
						// Status 8 shows the fixed wrong-username-or-password message instead of
						// the response's extra.
						case 8:

							mLoadingView.setLoading(false);
							mLoadingView.showIdleIcon(false);
							Toast.makeText(LoginRegisterActivity.this,
									getString(R.string.wrong_username_password),
									Toast.LENGTH_SHORT).show();

							break;
						}

					}
				});
		loginTask.executeAsync(loginItem);

	}

	/**
	 * Fetches the signed-in user's entry by userId with SearchResultsItemsByIdTask. On status 1 it
	 * opens SearchResultsDetailsActivity.
	 */
	public void viewProfile() {

		mLoadingView.show();
		mLoadingView
				.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
		mLoadingView
				.setIdleStateListener(new LoadingView.IdleStateListener() {

					@Override
					public void OnIdleButtonClick(LoadingView view) {
						super.OnIdleButtonClick(view);
						viewProfile();
					}

				});

		SearchResultsItemsByIdTask getM3allemById = new SearchResultsItemsByIdTask(
				this);

		getM3allemById
				.setTaskCallback(new BaseTask.BaseTaskCallback<Response<SearchResultsItem>>() {

					@Override
					public void onPostExecute(Response<SearchResultsItem> result) {
						switch (result.status) {
						case 1:

							mLoadingView.hide();

							Intent newactivity = new Intent(
									LoginRegisterActivity.this,
									SearchResultsDetailsActivity.class);
							((AppContext) getApplicationContext())
									.setM3allemDetails(result.data);
							startActivity(newactivity);

							break;
						case 4:
							mLoadingView.setLoading(false);
							Toast.makeText(LoginRegisterActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;
						case 8:

							mLoadingView.setLoading(false);
							mLoadingView.showIdleIcon(false);
							Toast.makeText(LoginRegisterActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();

							break;
						}

					}
				});
		getM3allemById.executeAsync(userId);

	}

	/**
	 * Sends the username field's text, which onClick has already checked with isEmailValid. On
	 * status 1 it shows the response's data string as a toast.
	 */
	public void forgotPassword() {

		mLoadingView.show();
		mLoadingView
				.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
		mLoadingView
				.setIdleStateListener(new LoadingView.IdleStateListener() {

					@Override
					public void OnIdleButtonClick(LoadingView view) {
						super.OnIdleButtonClick(view);
						forgotPassword();
					}

				});

		ForgotPasswordTask forgotPasswordTask = new ForgotPasswordTask(this);

		forgotPasswordTask
				.setTaskCallback(new BaseTask.BaseTaskCallback<Response<String>>() {

					@Override
					public void onPostExecute(Response<String> result) {
						switch (result.status) {
						case 1:

							mLoadingView.hide();
							Toast.makeText(LoginRegisterActivity.this,
									result.data, Toast.LENGTH_SHORT).show();
							break;
						case 4:
							mLoadingView.setLoading(false);
							Toast.makeText(LoginRegisterActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;
						case 8:

							mLoadingView.setLoading(false);
							mLoadingView.showIdleIcon(false);
							Toast.makeText(LoginRegisterActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();

							break;
						}

					}
				});
		forgotPasswordTask.executeAsync(txtUsername.getText().toString());

	}

	/**
	 * Loads the profile for userId and opens RegistrationFirstActivity with it under
	 * "ProfileInfo". The same screen is opened by the register button without that extra.
	 */
	public void getProfileInfo() {

		if (mLoadingView != null) {

			mLoadingView.show();
			mLoadingView
					.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
			mLoadingView
					.setIdleStateListener(new LoadingView.IdleStateListener() {

						@Override
						public void OnIdleButtonClick(LoadingView view) {
							super.OnIdleButtonClick(view);
							getProfileInfo();
						}

					});

		}

		GetProfileInfoTask profileTask = new GetProfileInfoTask(this);
		profileTask
				.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ProfileInfo>>() {

					@Override
					public void onPostExecute(Response<ProfileInfo> result) {
						switch (result.status) {
						case 1:
							mLoadingView.hide();
							profileInfo = result.data;
							// The user id is written into the received profile, so the next screen
							// gets it with the object.
							profileInfo.setUserId(userId);

							Intent intentProfile = new Intent(
									LoginRegisterActivity.this,
									RegistrationFirstActivity.class);
							// This putExtra overload needs ProfileInfo to be Serializable or
							// Parcelable.
							intentProfile.putExtra("ProfileInfo", profileInfo);
							startActivity(intentProfile);
							break;
						case 4:
							mLoadingView.setLoading(false);
							Toast.makeText(LoginRegisterActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;
						case 8:

							mLoadingView.setLoading(false);
							mLoadingView.showIdleIcon(false);
							Toast.makeText(LoginRegisterActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();

							break;
						}
					}
				});

		profileTask.executeAsync(userId);

	}

	public boolean isEmailValid(String email) {
		boolean isValid = false;

		// The local part allows word characters, dots and hyphens. The domain needs one or more
		// labels each ending in a dot, then at least two letters. CASE_INSENSITIVE makes [A-Z]
		// match lowercase too.
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

}
