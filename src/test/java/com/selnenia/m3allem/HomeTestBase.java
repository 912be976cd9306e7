package com.selnenia.m3allem;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import com.selnenia.m3allem.dialogs.CountriesDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The app started as on a device: the splash, its 3 s, then Home and the screens its drawer opens. */
public abstract class HomeTestBase extends AppTestBase {

	protected static HomeActivity startHome() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		return next(HomeActivity.class);
	}

	/** Waits for the first launch's countries dialog and picks the country at position. */
	protected static void pickCountry(int position) throws Exception {
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CountriesDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.dialog_listview_list);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Home with the info loaded and Lebanon chosen, its drawer open. */
	protected static HomeActivity homeWithCountry() throws Exception {
		HomeActivity home = startHome();
		pickCountry(0);
		return openDrawer(home);
	}

	protected static HomeActivity openDrawer(HomeActivity home) {
		((DrawerLayout) home.findViewById(R.id.home_drawer_layout)).openDrawer(Gravity.LEFT, false);
		return home;
	}
}
