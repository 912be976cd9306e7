/*
 * Drives the app's home screen: a banner gallery filled by an asynchronous ads request, a
 * navigation drawer, two main-menu entries, and drawer items that open other screens, a share
 * sheet, the store page or a small popup. onCreate looks up the views, wires most of them to the
 * single onClick switch, builds the drawer toggle, attaches a loading overlay and only then starts
 * the info and ads requests. Their callbacks run later: one fills the countries field and the
 * other fills the gallery. The countries list is shared state, written by the info callback and
 * read when the settings item is tapped. setupDrawer must run in onCreate because onPostCreate and
 * onConfigurationChanged both use the toggle it creates.
 */
package com.selnenia.m3allem;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selnenia.m3allem.data.local.LocalDataProvider;
import com.selnenia.m3allem.data.objects.Ads;
import com.selnenia.m3allem.data.objects.Countries;
import com.selnenia.m3allem.data.objects.InfoItem;
import com.selnenia.m3allem.dialogs.CountriesDialog;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.selnenia.m3allem.threading.tasks.AdsTask;
import com.selnenia.m3allem.threading.tasks.GetInfoItemsTask;
import com.selnenia.m3allem.utils.ImageFlipper;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as the click listener for each view wired in onCreate, so all those taps route
 * through one switch on the view id.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * onOptionsItemSelected checks whether the left panel is open to decide whether to close it or
     * open it.
     */
    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected LinearLayout mDrawerView;

    protected LinearLayout mLinearToogle;
    protected LinearLayout mLinearLogin;
    protected LinearLayout mLinearLogout;
    protected LinearLayout mLinearSearch;
    protected LinearLayout mLinearProfile;
    protected LinearLayout mLinearViewProfile;
    protected LinearLayout mLinearEditProfile;
    protected LinearLayout mLinearFavorite;
    protected LinearLayout mLinearTellFriend;
    protected LinearLayout mLinearRateUs;
    protected LinearLayout mLinearAboutus;
    protected LinearLayout mLinearQuote;
    protected LinearLayout mLinearChangePass;
    protected LinearLayout mLinearGoGo;
    protected LinearLayout mLinearSettings;
    protected ImageButton mImgButtonSettings;
    protected ImageButton mImgButtonSocial;
    protected LinearLayout mLinearHome;

    //main menu buttons
    protected LinearLayout mLinearLoginRegister;
    protected LinearLayout mLinearGo;

    /**
     * Holds the country list from the most recent successful info response. The task callback
     * writes it and the settings item reads it.
     */
    private ArrayList<Countries> countries;

    private ImageFlipper imageflipper;
    private CirclePageIndicator indicator;
    /**
     * Attached in onCreate. getInfoItem shows it, and its callback either hides it or leaves it
     * visible but no longer loading.
     */
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        imageflipper = (ImageFlipper) findViewById(R.id.home_image_flipper);
        indicator = (CirclePageIndicator) findViewById(R.id.home_indicator);
        // The flipper needs the fragment manager and indicator before the ads callback calls
        // startGallery, so both are set before the requests at the end of onCreate start.
        imageflipper.setFragmentManager(getSupportFragmentManager());
        imageflipper.setIndicator(indicator);

        //find drawer buttons
        mImgButtonSettings = (ImageButton)findViewById(R.id.drawer_imgButton_settings);
        mImgButtonSettings.setOnClickListener(this);
        mImgButtonSocial = (ImageButton)findViewById(R.id.drawer_imgButton_social);
        mImgButtonSocial.setOnClickListener(this);

        //find main menu buttons
        mLinearLoginRegister = (LinearLayout)findViewById(R.id.home_linear_login_register);
        mLinearLoginRegister.setOnClickListener(this);
        mLinearGo            = (LinearLayout)findViewById(R.id.home_linear_go);
        mLinearGo.setOnClickListener(this);
        //find menu view
        mLinearAboutus = (LinearLayout)findViewById(R.id.drawer_linear_aboutus);
        mLinearAboutus.setOnClickListener(this);
        mLinearSearch = (LinearLayout)findViewById(R.id.drawer_linear_search);
        mLinearSearch.setOnClickListener(this);
        mLinearFavorite = (LinearLayout)findViewById(R.id.drawer_linear_favorite);
        mLinearFavorite.setOnClickListener(this);
        mLinearTellFriend = (LinearLayout)findViewById(R.id.drawer_linear_tellfriend);
        mLinearTellFriend.setOnClickListener(this);
        mLinearRateUs = (LinearLayout)findViewById(R.id.drawer_linear_rate);
        mLinearRateUs.setOnClickListener(this);
        mLinearSettings = (LinearLayout)findViewById(R.id.drawer_linear_settings);
        mLinearSettings.setOnClickListener(this);
        mLinearLogin = (LinearLayout)findViewById(R.id.login_layout_hide_show);
        //find drawer view
        mDrawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layout);
        mDrawerView= (LinearLayout) findViewById(R.id.left_drawer);
        // Must run before onPostCreate and onConfigurationChanged, since both dereference
        // mDrawerToggle.
        setupDrawer();
        // add loading
        mLoadingView = LoadingView.attachToActivity(this);
        mLoadingView.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
        mLoadingView.showLoadingText(false);
        mLoadingView.hide();
        //get info item request
        getInfoItem();
        //get ads request
        getAds();
        // Reaches the window's root view through an already attached view and paints the whole
        // screen background white.
        mLinearAboutus.getRootView().setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // activityStart here pairs with activityStop in onStop. The screen name is set on the
        // tracker before the app-view hit is built and sent, so the hit carries that name.
        EasyTracker.getInstance(this).activityStart(this);
        Tracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.set("&cd", "Main Menu");
        easyTracker.send(MapBuilder.createAppView().build());
    }
    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

    	// Adds the right-hand drawer icon, which onOptionsItemSelected treats the same as the app
    	// icon.
    	getMenuInflater().inflate(R.menu.menu_drawer_right, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the app icon and the right drawer icon both toggle the drawer
        boolean handled = true;
        // Returns true for the two drawer ids. Any other item gets the superclass's answer.
        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.drawer_icon_right:
                if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
                    mDrawerLayout.closeDrawer(mDrawerView);
                } else {
                    mDrawerLayout.openDrawer(mDrawerView);
                }
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
    @Override
    public void onClick(View v) {
        // Read once and used by both the share text and the two store links.
        final String appPackageName = getPackageName();
        switch (v.getId()){
            //main item click
            case R.id.home_linear_login_register:
                Intent intentLoginRegister = new Intent(this , LoginRegisterActivity.class);
                startActivity(intentLoginRegister);
                break;

            case R.id.home_linear_go:
                Intent intentGo = new Intent(this , SearchActivity.class);
                startActivity(intentGo);
                break;

            case R.id.drawer_linear_search:
                // The main-menu entry and this drawer item open the same search screen.
                Intent intentSearch = new Intent(this , SearchActivity.class);
                startActivity(intentSearch);
                break;

            //menu drawer item click
            case R.id.login_btn_register:
                Intent intent = new Intent(this , RegistrationFirstActivity.class);
                startActivity(intent);
                break;

            case R.id.drawer_linear_favorite:
                Intent intentFavorite = new Intent(this , FavoritesActivity.class);
                startActivity(intentFavorite);
                break;

            case R.id.drawer_linear_tellfriend:
                // Builds a plain-text share whose body ends with a store link made from the
                // package name. The chooser is given a single-space title.
                Intent intentShare = new Intent(android.content.Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                intentShare.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intentShare.putExtra(Intent.EXTRA_SUBJECT, "M3allem App");
                intentShare.putExtra(Intent.EXTRA_TEXT, "Are you finding it hard to search for qualified M3allems? \n" +
                        "Why don't you try the new M3allem app: " +
                        "http://play.google.com/store/apps/details?id=" + appPackageName);
                startActivity(Intent.createChooser(intentShare, " "));
                break;

            case R.id.drawer_linear_settings:
                Intent intentSettings = new Intent (this , SettingsActivity.class);
                // Sent as a parcelable extra under the key "countries".
                intentSettings.putParcelableArrayListExtra("countries" , countries);
                startActivity(intentSettings);
                break;

            case R.id.drawer_linear_rate:
            	// Tries the store app's market scheme first. If no installed app handles it,
            	// startActivity throws ActivityNotFoundException and the same page opens as a web
            	// link instead.
            	try {
                	Intent marketIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse("market://details?id=" + appPackageName));
                	startActivity(marketIntent);
                	
				} catch (ActivityNotFoundException anfe) {
					Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
							+ appPackageName));
					startActivity(webIntent);
				}
                break;

            case R.id.drawer_linear_aboutus:
            	Intent intentAboutUs = new Intent (this , AboutUsActivity.class);
            	startActivity(intentAboutUs);
                break;

            case R.id.drawer_imgButton_social:

            	// A fresh dialog is built on each tap. Each of its four rows opens a fixed profile
            	// page with ACTION_VIEW, and the dialog stays open after a row is tapped.
            	final Dialog socialDialog = new Dialog(this, R.style.customDialog);
    	        socialDialog.setContentView(R.layout.dialog_social);
    	        Window socialWindow = socialDialog.getWindow();
    	        
    	        LinearLayout btn_facebook = (LinearLayout) socialDialog.findViewById(R.id.popup_social_linear_facebook);
    	        btn_facebook.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					String url = "https://www.facebook.com/examplecompany";
    	        		Intent i = new Intent(Intent.ACTION_VIEW);
    	            	i.setData(Uri.parse(url));
    	            	startActivity(i);
    				}
    			});
    	        
    	        LinearLayout btn_twitter = (LinearLayout) socialDialog.findViewById(R.id.popup_social_linear_twitter);
    	        btn_twitter.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					String url = "https://twitter.com/examplecompany";
    	        		Intent i = new Intent(Intent.ACTION_VIEW);
    	            	i.setData(Uri.parse(url));
    	            	startActivity(i);
    				}
    			});
    	        
    	        LinearLayout btn_google = (LinearLayout) socialDialog.findViewById(R.id.popup_social_linear_google);
    	        btn_google.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					String url = "https://plus.google.com/+examplecompany";
    	        		Intent i = new Intent(Intent.ACTION_VIEW);
    	            	i.setData(Uri.parse(url));
    	            	startActivity(i);
    				}
    			});
    	        
    	        LinearLayout btn_youtube = (LinearLayout) socialDialog.findViewById(R.id.popup_social_linear_youtube);
    	        btn_youtube.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					String url = "https://www.youtube.com/user/examplecompany";
    	        		Intent i = new Intent(Intent.ACTION_VIEW);
    	            	i.setData(Uri.parse(url));
    	            	startActivity(i);
    				}
    			});
    			
    	        WindowManager.LayoutParams wlps = socialWindow.getAttributes();
    	        // Anchors the popup to the left edge of the screen.
    	        wlps.gravity = Gravity.LEFT;
    			// Masking with the complement clears only the dim-behind bit and keeps every other
    			// window flag as it was, so the screen behind the popup is not darkened.
    			wlps.flags = wlps.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    	        socialWindow.setAttributes(wlps);
    	        socialDialog.setCanceledOnTouchOutside(true);
    	        socialDialog.show();
            	break;
            	
            case R.id.drawer_imgButton_settings:
            	
            	// Uses the same left-anchored, undimmed popup layout as the social dialog, here
            	// holding one language button.
            	final Dialog dlg = new Dialog(this, R.style.customDialog);
    	        dlg.setContentView(R.layout.dialog_settings);
    	        Window window = dlg.getWindow();
                
    	        Button btn_language = (Button)dlg.findViewById(R.id.btn_popup_language);
    	        // setWidth takes pixels, so the button is 120 pixels wide at any screen density.
    	        btn_language.setBackground(getResources().getDrawable(R.drawable.option_button_selector));
    	        btn_language.setWidth(120);
                btn_language.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					// Dismissed first so the dialog does not outlive the activity that is
    					// finished below.
    					dlg.dismiss();
    					// switch between English and Arabic, then restart the activity
    					if(LocalDataProvider.getInstance(HomeActivity.this).getLanguage().equals("en")){
    						LocalDataProvider.getInstance(HomeActivity.this).saveLanguage("ar");
    					}
    					else{
    						// Any stored value other than "en" lands here, not only "ar". For
    						// example, a stored "fr" would become "en".
    						LocalDataProvider.getInstance(HomeActivity.this).saveLanguage("en");
    					}
    					// A new instance of this screen replaces the current one, so onCreate runs
    					// again and the whole screen is rebuilt after the language is saved.
    					Intent newactivity = new Intent(HomeActivity.this , HomeActivity.class);
                        finish();
    					startActivity(newactivity);
    				}
    			});
    			
    	        WindowManager.LayoutParams wlp = window.getAttributes();
    	        wlp.gravity = Gravity.LEFT;
    	        wlp.flags = wlp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    	        window.setAttributes(wlp);
    	        dlg.setCanceledOnTouchOutside(true);
    	        dlg.show();
            break;
        }
    }

    /**
     * Sync the toggle state after onRestoreInstanceState has occurred.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // setupDrawer also calls syncState, but that call happens during onCreate, before this
        // later point in startup.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    private void setupDrawer(){
        // The app name string serves as both the open and the close description. The two
        // overridden callbacks only delegate to the superclass.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.navigation_bar_side_menu_icon, R.string.app_name,R.string.app_name){

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        mDrawerToggle.syncState();
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as the drawer listener lets its indicator follow drags as well as
        // opens and closes made in code.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Starts the ads request without showing the loading overlay. The callback reacts to three
     * status values and ignores any other: status 1 hands result.data to the gallery, and statuses
     * 4 and 8 both show result.extra as a short toast.
     */
    public void getAds(){
        AdsTask adsTask = new AdsTask(this);
        adsTask.setTaskCallback(new BaseTask.BaseTaskCallback<Response<ArrayList<Ads>>>(){
            @Override
            public void onPostExecute(Response<ArrayList<Ads>> result) {
                switch (result.status){
                    case 1:
                        imageflipper.startGallery(result.data);
                        break;

                    case 4:
                        Toast.makeText(HomeActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;

                    case 8:
                        Toast.makeText(HomeActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        adsTask.executeAsync();
    }
    /**
     * Shows the overlay and requests the info item. The idle listener calls this method again, so
     * tapping the overlay's idle button retries the whole request, shows the overlay again and
     * registers a new listener and a new task.
     */
    public void getInfoItem(){
        mLoadingView.show();
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView view) {
                super.OnIdleButtonClick(view);
                getInfoItem();
            }
        });
        GetInfoItemsTask infoItemsTask = new GetInfoItemsTask(this);
        infoItemsTask.setTaskCallback(new BaseTask.BaseTaskCallback<Response<InfoItem>>(){
            @Override
            public void onPostExecute(Response<InfoItem> result) {
                // data is read before the status check, but it is only dereferenced in the status
                // 1 case.
                final InfoItem info = result.data;
                switch (result.status){
                    case 1:
                        // The country list is replaced on every successful response. Until
                        // the first one arrives it stays null, and the settings item passes it
                        // on as it is.
                        countries = info.getCountries();
                        mLoadingView.hide();
                        // first launch: ask the user to pick a country
                        if (LocalDataProvider.getInstance(HomeActivity.this).getCountry().equals("firstTime")){
                            // Shown only while the stored country equals the marker "firstTime",
                            // and again on each successful response for as long as it does.
                            CountriesDialog dialog = new CountriesDialog(HomeActivity.this , info.getCountries());
                            dialog.show();
                        }
                        break;

                    case 4:
                        // Status 4 only stops the overlay's loading state, while status 8 also
                        // calls showIdleIcon(false). Unlike status 1, neither of them hides the
                        // overlay.
                        mLoadingView.setLoading(false);
                        Toast.makeText(HomeActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;

                    case 8:
                        mLoadingView.setLoading(false);
                        mLoadingView.showIdleIcon(false);
                        Toast.makeText(HomeActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        infoItemsTask.executeAsync();
    }


    /**
     * Matches the whole string, ignoring case. It accepts one or more word characters, dots or
     * hyphens, then an at sign, then one or more labels of word characters or hyphens each
     * followed by a dot, then a final suffix of two to four letters. A domain whose last part has
     * five letters fails, as does one with no dot after the at sign.
     */
    public boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
}
