/*
 * Covers Home as reached from the splash screen: ads and the first-launch countries dialog, then
 * each drawer entry and the intent it starts. It also covers the social links and the switch to
 * Arabic, which restarts Home, and a start with the server down, where a toast appears and the
 * overlay's retry button loads the data once the server is back.
 */
package com.selnenia.m3allem;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obtalia.reloaded.ui.loadingview.LoadingView;
import com.selnenia.m3allem.data.local.LocalDataProvider;
import com.selnenia.m3allem.dialogs.CountriesDialog;
import com.selnenia.m3allem.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends HomeTestBase {

	private static String country() {
		return LocalDataProvider.getInstance(RuntimeEnvironment.getApplication()).getCountry();
	}

	@Test
	public void adsAndInfoLoadThenTheDrawerOpensEachEntry() throws Exception {
		HomeActivity home = startHome();
		ViewPager flipper = (ViewPager) home.findViewById(R.id.home_image_flipper);
		// The server supplies three ads; the pager's adapter is set only after they load.
		waitUntil(() -> flipper.getAdapter() != null && flipper.getAdapter().getCount() == 3);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CountriesDialog);
		assertEquals(home.getString(R.string.dialog_countries_choose), title(ShadowDialog.getLatestDialog()));
		pickCountry(1);
		// Picking list position 1 stores country id "2", given the server's country list.
		assertEquals("2", country());
		openDrawer(home);

		click(home, R.id.drawer_linear_search);
		// Each click is checked against the intent it started; started() consumes one intent, so
		// the order must hold.
		assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
		click(home, R.id.drawer_linear_favorite);
		assertEquals(FavoritesActivity.class.getName(), started().getComponent().getClassName());
		click(home, R.id.drawer_linear_settings);
		Intent settings = started();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// Settings receives the two countries already loaded by Home.
		assertEquals(2, settings.getParcelableArrayListExtra("countries").size());
		click(home, R.id.drawer_linear_aboutus);
		assertEquals(AboutUsActivity.class.getName(), started().getComponent().getClassName());
		click(home, R.id.drawer_linear_tellfriend);
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Tell-a-friend wraps an ACTION_SEND in a chooser whose text ends with the app's store
		// link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.selnenia.m3allem"));
		click(home, R.id.drawer_linear_rate);
		assertEquals("market://details?id=com.selnenia.m3allem", started().getDataString());
	}

	@Test
	public void socialLinksAndTheLanguageSwitchToArabic() throws Exception {
		HomeActivity home = homeWithCountry();
		click(home, R.id.drawer_imgButton_social);
		Dialog social = ShadowDialog.getLatestDialog();
		int[] ids = {R.id.popup_social_linear_facebook, R.id.popup_social_linear_twitter,
				R.id.popup_social_linear_google, R.id.popup_social_linear_youtube};
		String[] urls = {"https://www.facebook.com/examplecompany", "https://twitter.com/examplecompany",
				"https://plus.google.com/+examplecompany", "https://www.youtube.com/user/examplecompany"};
		for (int i = 0; i < ids.length; i++) {
			social.findViewById(ids[i]).performClick();
			Intent link = started();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals(urls[i], link.getDataString());
		}

		click(home, R.id.drawer_imgButton_settings);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_language).performClick();
		// The language button finishes Home, stores "ar" and starts a new Home, which then shows
		// the Arabic title.
		assertTrue(home.isFinishing());
		assertEquals("ar", LocalDataProvider.getInstance(home).getLanguage());
		HomeActivity arabic = next(HomeActivity.class);
		assertEquals("معلم", arabic.getSupportActionBar().getTitle());
	}

	@Test
	public void withTheServerDownAToastThenTheRetryLoads() throws Exception {
		// The server is stopped before Home starts, so the first load fails.
		server.stop();
		HomeActivity home = startHome();
		waitUntil(() -> "The server could not be reached".equals(ShadowToast.getTextOfLatestToast()));
		LoadingView loading = overlay(home);
		// The retry button is the first child of the overlay's first child; a change to the
		// LoadingView layout would break this lookup.
		View retry = ((ViewGroup) loading.getChildAt(0)).getChildAt(0);
		waitUntil(() -> retry.getVisibility() == View.VISIBLE);

		// The server is restarted before the tap, so the retry succeeds and the countries dialog
		// appears.
		server = StubServer.start(8089);
		retry.performClick();
		pickCountry(0);
		assertEquals("1", country());
		// After a successful load the overlay is hidden entirely.
		assertEquals(View.GONE, loading.getVisibility());
	}
}
