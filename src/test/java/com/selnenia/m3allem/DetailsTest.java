/*
 * Opens the details of the first Beirut result and drives each action on that screen: the rating
 * breakdown, the picture pager leading to the full-screen viewer, sharing, calling, adding a
 * favourite twice, and the contact-information screen with its phone, e-mail and report links.
 * chosen() unwraps the chooser intents that the share and mail actions start. Each call to
 * started() or chosen() consumes one started intent, so the steps must run in this order.
 */
package com.selnenia.m3allem;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsTest extends FlowTestBase {

	/** The intent inside the chooser that the last click started. */
	private static Intent chosen() {
		Intent chooser = started();
		// Share and mail go through a chooser, so the real intent sits in EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void detailsPicturesShareCallFavouriteAndContact() throws Exception {
		SearchResultsDetailsActivity d = details(0);
		assertEquals("Karim Haddad", text(d, R.id.search_results_details_name));
		assertEquals("(2 reviews)", text(d, R.id.search_results_details_numreviews));
		assertEquals(4.5f, ((RatingBar) d.findViewById(R.id.search_results_details_ratingbar)).getRating(), 0.01);
		ProgressBar excellent = (ProgressBar) d.findViewById(R.id.searchresults_progress_excellent);
		// Each bar's maximum is the review count, 2; its progress is the number of reviews in that
		// band: one excellent, one very good, none poor.
		assertEquals(2, excellent.getMax());
		assertEquals(1, excellent.getProgress());
		assertEquals(1, ((ProgressBar) d.findViewById(R.id.searchdetails_progress_verygood)).getProgress());
		assertEquals(0, ((ProgressBar) d.findViewById(R.id.searchdetails_progress_poor)).getProgress());
		assertEquals("1", text(d, R.id.searchdetails_textview_verygood));

		ViewPager pager = (ViewPager) d.findViewById(R.id.searchdetails_viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		// Clicking the second page opens the viewer positioned on that same index, 1.
		pager.getChildAt(1).performClick();
		ViewImagesActivity images = next(ViewImagesActivity.class);
		ViewPager full = (ViewPager) images.findViewById(R.id.view_images_viewPager);
		assertEquals(2, full.getAdapter().getCount());
		assertEquals(1, full.getCurrentItem());
		// The viewer loads the picture from the server on another thread, so the check polls until
		// a decoded bitmap of the expected width appears.
		final ImageView picture = (ImageView) full.getChildAt(1).findViewById(R.id.view_images_image);
		// The stand-in server's pictures are 320 pixels wide.
		waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 320);

		shadowOf(d).clickMenuItem(R.id.search_results_details_item_share);
		assertTrue(chosen().getStringExtra(Intent.EXTRA_TEXT).contains("Karim Haddad"));

		d.findViewById(R.id.menu_image_call).performClick();
		// The phone icon starts ACTION_CALL directly, not through a chooser, so started() returns
		// the call intent itself.
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+961 3 123456", call.getData().toString());

		d.findViewById(R.id.menu_image_add_favorite).performClick();
		assertEquals(d.getString(R.string.favorites_success_added), toast());
		// A second add of the same profile must not duplicate it; the app answers with the
		// already-added toast instead.
		d.findViewById(R.id.menu_image_add_favorite).performClick();
		assertEquals(d.getString(R.string.favorites_already_added), toast());

		d.findViewById(R.id.searchdetails_linear_contactinfo).performClick();
		ContactInformationActivity contact = next(ContactInformationActivity.class);
		assertEquals("karim@example.com", text(contact, R.id.contactinfo_txt_email));
		contact.findViewById(R.id.contactinfo_layout_phone).performClick();
		assertEquals("tel:+961 3 123456", started().getData().toString());
		contact.findViewById(R.id.contactinfo_layout_email).performClick();
		assertArrayEquals(new String[]{"karim@example.com"}, chosen().getStringArrayExtra(Intent.EXTRA_EMAIL));
		contact.findViewById(R.id.contactinfo_layout_report).performClick();
		Intent report = chosen();
		// The report goes to the app's fixed feedback address, not the profile's, and its body
		// names the profile's website.
		assertArrayEquals(new String[]{"feedback@mailbox.example"}, report.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("www.karim-plumbing.example"));
	}
}
