/*
 * Covers the local stores Favorites and ReviewedM3allems, and the home screen's ImageFlipper. Both
 * stores return null from getAll before anything is saved, and Favorites deletes by list position.
 * The flipper is stepped by idling the main looper one SCROLL_DELAY at a time: it wraps from the
 * last page to the first, stays on page 0 with an empty list, and shows the new list's ad when
 * startGallery is called again.
 */
package com.selnenia.m3allem;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.obtalia.reloaded.networking.json.JsonProvider;
import com.selnenia.m3allem.data.local.ReviewedM3allems;
import com.selnenia.m3allem.data.objects.Ads;
import com.selnenia.m3allem.data.objects.Favorites;
import com.selnenia.m3allem.data.objects.SearchResultsItem;
import com.selnenia.m3allem.utils.ImageFlipper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreFlipperRulesTest extends FlowTestBase {

	@Test
	public void favouritesAndReviewedAreStoredCheckedAndDeleted() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		assertNull(Favorites.getAll(c));
		assertFalse(Favorites.check(c, 1));
		assertNull(ReviewedM3allems.getAll(c));
		assertFalse(ReviewedM3allems.check(c, 1));

		// Inserts two tradesmen, ids 1 and 2, named n1 and n2.
		for (int id = 1; id <= 2; id++)
			Favorites.insert(c, JsonProvider.getObject("{\"M3allemId\":" + id + ",\"Name\":\"n" + id + "\"}", SearchResultsItem.class));
		assertTrue(Favorites.check(c, 1) && Favorites.check(c, 2));
		assertFalse(Favorites.check(c, 3));
		assertEquals("n2", Favorites.getAll(c).get(1).getName());
		// delete takes the list position, not the id.
		Favorites.getAll(c).delete(c, 0);
		assertFalse(Favorites.check(c, 1));
		assertTrue(Favorites.check(c, 2));

		ReviewedM3allems.insert(c, 7);
		assertTrue(ReviewedM3allems.check(c, 7));
		assertFalse(ReviewedM3allems.check(c, 8));
	}

	@Test
	public void flipperAdvancesEveryDelayAndWrapsAround() throws Exception {
		HomeActivity home = home();
		final ImageFlipper flipper = (ImageFlipper) home.findViewById(R.id.home_image_flipper);
		// Waits until the three ads from the server are loaded.
		waitUntil(() -> flipper.getAdapter() != null && flipper.getAdapter().getCount() == 3);
		// From the last page, 2, one delay wraps to 0 and the next delay moves to 1.
		flipper.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idleFor(ImageFlipper.SCROLL_DELAY, TimeUnit.MILLISECONDS);
		assertEquals(0, flipper.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(ImageFlipper.SCROLL_DELAY, TimeUnit.MILLISECONDS);
		assertEquals(1, flipper.getCurrentItem());

		// No pages: no modulo by zero, the page stays 0.
		flipper.startGallery(new ArrayList<Ads>());
		shadowOf(Looper.getMainLooper()).idleFor(ImageFlipper.SCROLL_DELAY, TimeUnit.MILLISECONDS);
		assertEquals(0, flipper.getCurrentItem());

		// a later list shows its own ad, not the page kept for the first list's
		Ads other = JsonProvider.getObject("{\"Photo\":\"other.png\"}", Ads.class);
		flipper.startGallery(new ArrayList<Ads>(Collections.singletonList(other)));
		shadowOf(Looper.getMainLooper()).idle();
		// The last attached fragment found is taken as the shown page, and its Ads argument must
		// be the new list's ad.
		Fragment shown = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f != null && f.isAdded() && !f.isDetached())
				shown = f;
		assertEquals("other.png", shown.getArguments().<Ads>getParcelable("Ads").getPhoto());
	}
}
