/*
 * An Android login screen that also shows an ad gallery and a side drawer. onCreate binds the
 * views, builds the drawer toggle, starts the ad request and then calls initateLogin, which can
 * log in at once from saved credentials. loginGetUserId sends the form to LoginTask. On status 1
 * it hides the form, adds a welcome layout and wires its actions, which reuse the userId kept from
 * the response. Every request callback branches on status 1, 4 or 8. The static loggedout flag
 * carries a logout across the restart of this activity, and each request replaces mLoadingView
 * with a fresh overlay.
 */
package com.selnenia.m3allem;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnenia.m3allem.data.local.LocalDataProvider;
import com.selnenia.m3allem.data.objects.Ads;
import com.selnenia.m3allem.data.objects.LoginItem;
import com.selnenia.m3allem.data.objects.LoginResponse;
import com.selnenia.m3allem.data.objects.ProfileInfo;
import com.selnenia.m3allem.data.objects.SearchResultsItem;
import com.selnenia.m3allem.threading.BaseTask.BaseTaskCallback;
import com.selnenia.m3allem.threading.Response;
import com.selnenia.m3allem.threading.tasks.AdsTask;
import com.selnenia.m3allem.threading.tasks.ForgotPasswordTask;
import com.selnenia.m3allem.threading.tasks.GetProfileInfoTask;
import com.selnenia.m3allem.threading.tasks.LoginTask;
import com.selnenia.m3allem.threading.tasks.SearchResultsItemsByIdTask;
import com.selnenia.m3allem.utils.ImageFlipper;
import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.obtalia.reloaded.ui.loadingview.LoadingView.IdleStateListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onClick method serves the form controls and the drawer entries. It tells them apart by view
 * id, since each of those views registers this activity as its listener.
 */
public class CopyOfLoginActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Receives the ad list in getAds' callback; the indicator is attached to it in onCreate.
	 */
	private ImageFlipper imageflipper;
	private CirclePageIndicator indicator;

	protected ImageButton mImgButtonSettings;
	protected Button mBtnRegister, mBtnLogin;
	protected LinearLayout mLinearGo, mLinearEditProfile;
	protected LinearLayout mLinearViewProfile, mLinearGoGo,
			mLinearChangePass, mLinearLogout;
	protected LinearLayout mLinearAboutus;
	protected LinearLayout mLinearFavorite;
	protected LinearLayout mLinearProfile, mLinearQuote, mLinearToogle,
			mLinearHome, mLinearLogin;

	protected DrawerLayout mDrawerLayout;
	protected LinearLayout mDrawerView;
	private TextView mTxtAreYou, mTxtLooking, mTxtForgotPass;
	protected ActionBarDrawerToggle mDrawerToggle;
	protected ImageButton mImgButtonSocial;

	private EditText txtPassword, txtUsername;
	private CheckBox ckLogin;
	private LoadingView mLoadingView;
	/**
	 * Stays empty until a login returns status 1. Profile viewing, profile editing and password
	 * change all send this value.
	 */
	private String userId = "";

	/**
	 * Static so it outlives the finish-and-restart in the logout handler; initateLogin in the new
	 * instance reads it and clears it.
	 */
	private static boolean loggedout = false;
	private ProfileInfo profileInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		imageflipper = (ImageFlipper) findViewById(R.id.home_image_flipper);
		indicator = (CirclePageIndicator) findViewById(R.id.home_indicator);

		// The flipper gets its fragment manager and indicator here, before getAds is called below,
		// so they are set before its callback can call startGallery.
		imageflipper.setFragmentManager(getSupportFragmentManager());
		imageflipper.setIndicator(indicator);

		mImgButtonSettings = (ImageButton) findViewById(R.id.drawer_imgButton_settings);
		mImgButtonSettings.setOnClickListener(this);

		mImgButtonSocial = (ImageButton) findViewById(R.id.drawer_imgButton_social);
		mImgButtonSocial.setOnClickListener(this);

		mBtnRegister = (Button) findViewById(R.id.login_btn_register);
		mBtnRegister.setOnClickListener(this);

		mBtnLogin = (Button) findViewById(R.id.login_btn_login);
		mBtnLogin.setOnClickListener(this);

		mLinearGo = (LinearLayout) findViewById(R.id.login_linear_go);
		mLinearGo.setOnClickListener(this);

		mLinearAboutus = (LinearLayout) findViewById(R.id.drawer_linear_aboutus);
		mLinearAboutus.setOnClickListener(this);

		mLinearFavorite = (LinearLayout) findViewById(R.id.drawer_linear_favorite);
		mLinearFavorite.setOnClickListener(this);

		mLinearLogin = (LinearLayout) findViewById(R.id.login_layout_hide_show);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layout);
		mDrawerView = (LinearLayout) findViewById(R.id.left_drawer);

		mTxtForgotPass = (TextView) findViewById(R.id.login_txt_forgot_pass);
		mTxtForgotPass.setOnClickListener(this);

		mTxtAreYou = (TextView) findViewById(R.id.login_txt_areyou);
		mTxtLooking = (TextView) findViewById(R.id.login_textview_looking);

		txtPassword = (EditText) findViewById(R.id.login_textedit_password);
		txtUsername = (EditText) findViewById(R.id.login_textedit_username);

		ckLogin = (CheckBox) findViewById(R.id.login_checkbok);

		// Order matters: the fields must be bound before initateLogin writes into them and
		// loginGetUserId reads them, and mDrawerToggle must exist before onPostCreate calls
		// syncState on it.
		setupDrawer();
		getAds();
		initateLogin();

	}

	/**
	 * Reads the saved credentials. With none saved, the form stays empty and nothing is sent. With
	 * a saved pair, the form is filled and a login starts at once unless the previous instance
	 * logged out.
	 */
	private void initateLogin() {
		LoginItem login = LocalDataProvider.getInstance(this).getLoginInfo();
		if (login != null) {
			txtUsername.setText(login.getUsername());
			txtPassword.setText(login.getPassword());
			// Checking the box means a successful automatic login takes the save branch again, so
			// the stored pair is kept.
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

	/**
	 * No menu resource is inflated here, so the menu holds no items of its own.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSelected;
		switch (item.getItemId()) {
		// The home button toggles the drawer: it closes the drawer if it is open and opens it
		// otherwise.
		case android.R.id.home: {
			if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
				mDrawerLayout.closeDrawer(mDrawerView);
			} else {
				mDrawerLayout.openDrawer(mDrawerView);
			}
			isSelected = true;
			break;
		}
		default:
			// Any other item is left to the superclass, and its result is returned as is.
			isSelected = super.onOptionsItemSelected(item);
			break;
		}
		return isSelected;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_linear_go:
			Intent intentSearch = new Intent(CopyOfLoginActivity.this,
					SearchActivity.class);

			startActivity(intentSearch);
			break;
		case R.id.login_txt_forgot_pass:
			// The username field doubles as the email for a password reset. The trimmed text must
			// pass isEmailValid; otherwise an error is shown on the field and no request is sent.
			if (!isEmailValid(txtUsername.getText().toString().trim())) {
				txtUsername.setError(getString(R.string.email_error_invalid));
			} else {
				forgotPassword();
			}
			break;
		case R.id.login_btn_login:
			// The two empty checks are separate ifs, so both fields can show an error at once. The
			// login runs only when both are non-empty after trimming. The request itself sends the
			// untrimmed text, so " a " passes this check and is sent as " a ".
			if (txtUsername.getText().toString().trim().isEmpty()) {
				txtUsername
						.setError(getString(R.string.username_error_empty));
			}
			if (txtPassword.getText().toString().trim().isEmpty()) {
				txtPassword.setError(getString(R.string.password_error_empty));
			}
			if (!txtUsername.getText().toString().trim().isEmpty()
					&& !txtPassword.getText().toString().trim().isEmpty()) {
				loginGetUserId();
			}
			break;
		case R.id.login_btn_register:
			Intent intent = new Intent(CopyOfLoginActivity.this,
					RegistrationFirstActivity.class);
			startActivity(intent);
			break;
		case R.id.drawer_linear_favorite:
			Intent intentFavorite = new Intent(CopyOfLoginActivity.this,
					FavoritesActivity.class);
			startActivity(intentFavorite);
			break;
		case R.id.drawer_linear_aboutus:
			Intent intentAboutUs = new Intent(CopyOfLoginActivity.this,
					AboutUsActivity.class);
			startActivity(intentAboutUs);
			break;
		case R.id.drawer_imgButton_social:
			// Each of the four entries in this dialog opens its link through an ACTION_VIEW
			// intent. Clicking one does not dismiss the dialog.
			final Dialog dialogs = new Dialog(CopyOfLoginActivity.this,
					R.style.customDialog);
			dialogs.setContentView(R.layout.dialog_social);
			Window windows = dialogs.getWindow();
			LinearLayout btn_facebook = (LinearLayout) dialogs
					.findViewById(R.id.popup_social_linear_facebook);
			btn_facebook.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = "https://www.facebook.com/ExampleCompany";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});

			LinearLayout btn_twitter = (LinearLayout) dialogs
					.findViewById(R.id.popup_social_linear_twitter);
			btn_twitter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String url = "https://twitter.com/ExampleCompany";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});

			LinearLayout btn_google = (LinearLayout) dialogs
					.findViewById(R.id.popup_social_linear_google);
			btn_google.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String url = "https://plus.google.com/+ExampleCompany";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);

				}
			});

			LinearLayout btn_youtube = (LinearLayout) dialogs
					.findViewById(R.id.popup_social_linear_youtube);
			btn_youtube.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String url = "https://www.youtube.com/user/ExampleCompany";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);

				}
			});

			// Gravity LEFT puts the dialog at the left edge. Clearing FLAG_DIM_BEHIND leaves the
			// screen behind it undimmed, and a touch outside cancels it.
			WindowManager.LayoutParams wlps = windows.getAttributes();
			wlps.gravity = Gravity.LEFT;
			wlps.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			windows.setAttributes(wlps);
			dialogs.setCanceledOnTouchOutside(true);
			dialogs.show();
			break;

		case R.id.drawer_imgButton_settings:
			final Dialog dlg = new Dialog(CopyOfLoginActivity.this,
					R.style.customDialog);
			dlg.setContentView(R.layout.dialog_settings);
			Window window = dlg.getWindow();
			Button btn_language = (Button) dlg
					.findViewById(R.id.btn_popup_language);
			btn_language.setBackground(getResources().getDrawable(
					R.drawable.option_button_selector));
			// TextView.setWidth takes pixels, so this is 120 pixels whatever the screen density.
			btn_language.setWidth(120);
			btn_language.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dlg.dismiss();

					// Switches between two values: "en" becomes "ar", and any other stored value
					// becomes "en". getLanguage must not return null here, because equals is
					// called on its result.
					if (LocalDataProvider.getInstance(
							CopyOfLoginActivity.this).getLanguage()
							.equals("en")) {
						LocalDataProvider.getInstance(CopyOfLoginActivity.this)
								.saveLanguage("ar");

					} else {
						LocalDataProvider.getInstance(CopyOfLoginActivity.this)
								.saveLanguage("en");

					}

					// finish followed by startActivity replaces this screen with a new instance,
					// whose onCreate then runs with the new language saved.
					Intent newactivity = new Intent(CopyOfLoginActivity.this,
							CopyOfLoginActivity.class);
					finish();
					startActivity(newactivity);

				}
			});

			WindowManager.LayoutParams wlp = window.getAttributes();
			wlp.gravity = Gravity.LEFT;
			wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			window.setAttributes(wlp);
			dlg.setCanceledOnTouchOutside(true);
			dlg.show();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	private void setupDrawer() {
		// The same app_name string serves as both the open and the close description. The two
		// overrides only call super, so the toggle keeps its default behaviour.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.navigation_bar_side_menu_icon, R.string.app_name,
				R.string.app_name) {

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}
		};

		// Set the drawer toggle as the DrawerListener
		mDrawerToggle.syncState();
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		// Registering the toggle as the drawer listener lets its icon follow the drawer as it
		// opens and closes.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/**
	 * login get user id functions
	 */

	public void loginGetUserId() {
		// Each call attaches a new overlay and stores it in mLoadingView; the callback below later
		// hides it or stops its loading. Its idle button runs this whole method again with the
		// current field text.
		mLoadingView = LoadingView.attachToActivity(this);
		mLoadingView
				.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
		mLoadingView.setIdleStateListener(new IdleStateListener() {
			@Override
			public void OnIdleButtonClick(LoadingView view) {
				super.OnIdleButtonClick(view);
				// the call below lays a new overlay, so this one goes
				view.hide();
				loginGetUserId();
			}
		});

		// Built from the raw field text, so surrounding spaces are sent as typed.
		LoginItem loginItem = new LoginItem();
		loginItem.setUsername(txtUsername.getText().toString());
		loginItem.setPassword(txtPassword.getText().toString());

		LoginTask loginTask = new LoginTask(this);
		loginTask
				.setTaskCallback(new BaseTaskCallback<Response<LoginResponse>>() {
					@Override
					public void onPostExecute(Response<LoginResponse> result) {
						switch (result.status) {
						// Status 1 is the path that shows the logged-in view. The credentials are
						// stored when the box is checked and cleared when it is not, so the next
						// start either logs in by itself or shows an empty form.
						case 1:

							mLoadingView.hide();
							if (ckLogin.isChecked()) {
								LocalDataProvider.getInstance(
										CopyOfLoginActivity.this)
										.saveLoginInfo(
												new LoginItem(txtUsername
														.getText().toString(),
														txtPassword.getText()
																.toString()));
							} else {
								// an unchecked box forgets a login saved before
								LocalDataProvider.getInstance(
										CopyOfLoginActivity.this).saveLoginInfo(null);
							}
							// Kept for the welcome actions below, which read the field when they
							// run, not when they are wired.
							userId = result.data.getUserId();

							// The form views are hidden, not removed, and the welcome layout is
							// added into mLinearLogin. Once added, it is part of the activity's
							// view tree, so the findViewById calls below can find its views.
							txtPassword.setVisibility(View.GONE);
							txtUsername.setVisibility(View.GONE);
							mBtnLogin.setVisibility(View.GONE);
							mBtnRegister.setVisibility(View.GONE);
							ckLogin.setVisibility(View.GONE);
							mTxtForgotPass.setVisibility(View.GONE);
							mTxtAreYou.setVisibility(View.GONE);
							mLinearGo.setVisibility(View.GONE);
							mTxtLooking.setVisibility(View.GONE);

							View child = getLayoutInflater().inflate(
									R.layout.view_welcome, null);
							mLinearLogin.addView(child);
							TextView txtFullName = (TextView) findViewById(R.id.login_fullname);
							txtFullName.setText(result.data.getFullName());

							mLinearGoGo = (LinearLayout) findViewById(R.id.login_linear_go_go);
							mLinearGoGo
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intentSearch = new Intent(
													CopyOfLoginActivity.this,
													SearchActivity.class);
											startActivity(intentSearch);
										}
									});
							mLinearViewProfile = (LinearLayout) findViewById(R.id.login_linear_view_profile);
							mLinearViewProfile
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											viewProfile();
										}
									});

							mLinearEditProfile = (LinearLayout) findViewById(R.id.login_linear_edit_profile);
							mLinearEditProfile
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											getProfileInfo();
										}
									});

							mLinearChangePass = (LinearLayout) findViewById(R.id.login_linear_password);
							mLinearChangePass
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intentChangePass = new Intent(
													CopyOfLoginActivity.this,
													ChangePasswordActivity.class);
											// ChangePasswordActivity receives the id under the
											// "UserId" key.
											intentChangePass.putExtra(
													"UserId", userId);
											startActivity(intentChangePass);
										}
									});

							mLinearLogout = (LinearLayout) findViewById(R.id.login_linear_Logout);
							mLinearLogout
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// startActivity only queues the new instance, and its
											// onCreate runs after this handler returns. So
											// loggedout is already true when that instance's
											// initateLogin reads it, and it refills the form
											// without logging in. The lines after it act on this
											// finishing instance.
											Intent newactivity = new Intent(
													CopyOfLoginActivity.this,
													CopyOfLoginActivity.class);
											finish();
											startActivity(newactivity);

											loggedout = true;

											userId = "";
											txtPassword.setEnabled(true);
											txtUsername.setEnabled(true);

											mBtnLogin.setEnabled(true);
											mBtnRegister.setEnabled(true);

											mBtnLogin
													.setBackground(getResources()
															.getDrawable(
																	R.drawable.brown_button_selector));
											mBtnRegister
													.setBackground(getResources()
															.getDrawable(
																	R.drawable.brown_button_selector));
										}
									});

							break;
						// Status 4 keeps the overlay but stops its loading state, so the idle
						// listener set above can retry. The message shown is result.extra.
						case 4:
							mLoadingView.setLoading(false);
							Toast.makeText(CopyOfLoginActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;
						// Status 8 shows a fixed wrong-credentials string instead of result.extra.
						case 8:
							mLoadingView.setLoading(false);
							Toast.makeText(
									CopyOfLoginActivity.this,
									getString(R.string.wrong_username_password),
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
				});

		loginTask.executeAsync(loginItem);

	}

	/**
	 * Fetches the item for the current userId. On status 1 the item is handed to the details
	 * screen through the application object, not through an Intent extra, so
	 * SearchResultsDetailsActivity has to read it from AppContext.
	 */
	public void viewProfile() {
		mLoadingView = LoadingView.attachToActivity(this);
		mLoadingView
				.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
		mLoadingView.setIdleStateListener(new IdleStateListener() {
			@Override
			public void OnIdleButtonClick(LoadingView view) {
				super.OnIdleButtonClick(view);
				// the call below lays a new overlay, so this one goes
				view.hide();
				viewProfile();
			}
		});

		SearchResultsItemsByIdTask getM3allemById = new SearchResultsItemsByIdTask(
				this);
		getM3allemById
				.setTaskCallback(new BaseTaskCallback<Response<SearchResultsItem>>() {
					@Override
					public void onPostExecute(Response<SearchResultsItem> result) {
						switch (result.status) {
						case 1:
							mLoadingView.hide();

							Intent newactivity = new Intent(
									CopyOfLoginActivity.this,
									SearchResultsDetailsActivity.class);
							((AppContext) getApplicationContext())
									.setM3allemDetails(result.data);
							startActivity(newactivity);

							break;
						case 4:
							mLoadingView.setLoading(false);
							Toast.makeText(CopyOfLoginActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;
						case 8:
							mLoadingView.setLoading(false);
							Toast.makeText(CopyOfLoginActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;
						}
					}

				});
		// Only the welcome view reaches this method, and that view exists only after a login has
		// set userId.
		getM3allemById.executeAsync(userId);
	}

	/**
	 * Sends the reset request for the username text, which onClick has already checked with
	 * isEmailValid. On status 1 the toast shows result.data, and on statuses 4 and 8 it shows
	 * result.extra.
	 */
	public void forgotPassword() {
		mLoadingView = LoadingView.attachToActivity(this);
		mLoadingView
				.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
		mLoadingView.setIdleStateListener(new IdleStateListener() {
			@Override
			public void OnIdleButtonClick(LoadingView view) {
				super.OnIdleButtonClick(view);
				// the call below lays a new overlay, so this one goes
				view.hide();
				forgotPassword();

			}
		});

		ForgotPasswordTask forgotPasswordTask = new ForgotPasswordTask(this);
		forgotPasswordTask
				.setTaskCallback(new BaseTaskCallback<Response<String>>() {
					@Override
					public void onPostExecute(Response<String> result) {
						switch (result.status) {
						case 1:
							mLoadingView.hide();
							Toast.makeText(CopyOfLoginActivity.this,
									result.data, Toast.LENGTH_SHORT)
									.show();
							break;
						case 4:
							mLoadingView.setLoading(false);
							Toast.makeText(CopyOfLoginActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;
						case 8:
							mLoadingView.setLoading(false);
							Toast.makeText(CopyOfLoginActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;
						}
					}
				});

		forgotPasswordTask.executeAsync(txtUsername.getText().toString());
	}

	/**
	 * A new overlay is attached only when mLoadingView is already non-null. On the welcome-view
	 * path it is, since loginGetUserId assigned it. The callback then works on whichever overlay
	 * mLoadingView holds.
	 */
	public void getProfileInfo() {
		if (mLoadingView != null) {
			mLoadingView = LoadingView.attachToActivity(this);
			mLoadingView
					.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
			mLoadingView.setIdleStateListener(new IdleStateListener() {
				@Override
				public void OnIdleButtonClick(LoadingView view) {
					super.OnIdleButtonClick(view);
					// the call below lays a new overlay, so this one goes
					view.hide();
					getProfileInfo();

				}
			});
		}

		GetProfileInfoTask profileTask = new GetProfileInfoTask(this);
		profileTask
				.setTaskCallback(new BaseTaskCallback<Response<ProfileInfo>>() {
					@Override
					public void onPostExecute(Response<ProfileInfo> result) {
						switch (result.status) {
						case 1:
							mLoadingView.hide();
							// userId is copied into the profile before it is sent on.
							// RegistrationFirstActivity, which the register button opens empty,
							// receives it under "ProfileInfo". Passing it as an extra requires
							// ProfileInfo to be Serializable or Parcelable.
							profileInfo = result.data;
							profileInfo.setUserId(userId);

							Intent intentProfile = new Intent(
									CopyOfLoginActivity.this,
									RegistrationFirstActivity.class);
							intentProfile.putExtra("ProfileInfo", profileInfo);
							startActivity(intentProfile);

							break;
						case 4:
							mLoadingView.setLoading(false);
							Toast.makeText(CopyOfLoginActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;
						case 8:
							mLoadingView.setLoading(false);
							Toast.makeText(CopyOfLoginActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;
						}
					}
				});
		profileTask.executeAsync(userId);
	}

	/**
	 * Runs without an overlay. Status 1 hands the list to the flipper, and statuses 4 and 8 only
	 * show result.extra in a toast.
	 */
	public void getAds() {

		AdsTask adstask = new AdsTask(this);
		adstask.setTaskCallback(new BaseTaskCallback<Response<ArrayList<Ads>>>() {
			@Override
			public void onPostExecute(Response<ArrayList<Ads>> result) {
				switch (result.status) {
				case 1:
					imageflipper.startGallery(result.data);
					break;
				case 4:
					Toast.makeText(CopyOfLoginActivity.this,
							result.extra.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 8:
					Toast.makeText(CopyOfLoginActivity.this,
							result.extra.toString(), Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		adstask.executeAsync();
	}

	/* for Email validation */
	public boolean isEmailValid(String email) {
		boolean isValid = false;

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
