/*
 * Tests a tradesman's reviews: listing them from the details screen, writing one through
 * WriteReviewActivity, and the local ReviewedM3allems record that blocks a second review. A review
 * is sent only after the confirmation dialog's positive button. On success the writer finishes, a
 * toast shows and the id is stored. When the server refuses, its message shows and nothing is
 * stored.
 */
package com.selnenia.m3allem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.obtalia.reloaded.networking.json.JsonProvider;
import com.selnenia.m3allem.data.local.ReviewedM3allems;
import com.selnenia.m3allem.data.objects.SearchResultsItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReviewsTest extends FlowTestBase {

	/**
	 * Waits until the adapter is set and exactly count rows are laid out, so that getChildAt finds
	 * the rows.
	 */
	private ListView reviews(SearchResultsDetailsActivity details, final int count) throws Exception {
		details.findViewById(R.id.searchdetails_linear_viewreviews).performClick();
		final ListView list = (ListView) next(ViewReviewsActivity.class).findViewById(R.id.reviews_results_listview);
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() == count);
		return list;
	}

	/** Sends a review by Lina: rating, name and text, then OK on the confirmation. */
	private static void send(WriteReviewActivity write) {
		((RatingBar) write.findViewById(R.id.menu_review_ratingbar)).setRating(3);
		((EditText) write.findViewById(R.id.write_review_name)).setText("Lina");
		((EditText) write.findViewById(R.id.write_review_review)).setText("Tidy and on time.");
		write.findViewById(R.id.menu_linear_save).performClick();
		// The save click only raises a confirmation; the review is sent on its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void reviewsListedAndOneWrittenIsSentAndMarked() throws Exception {
		// The first search result is the tradesman whose id is checked as 1 below.
		SearchResultsDetailsActivity details = details(0);
		ListView list = reviews(details, 2);
		// Newest first.
		assertEquals("Omar", text(list.getChildAt(0), R.id.reviewsresults_textview_name));
		assertEquals("Fast and clean work.", text(list.getChildAt(1), R.id.reviewsresults_textedit_reviewtext));

		details.findViewById(R.id.menu_image_write_review).performClick();
		final WriteReviewActivity write = next(WriteReviewActivity.class);
		assertFalse(ReviewedM3allems.check(write, 1));
		send(write);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(write.getString(R.string.write_review_dialog_submit), shadowOf(dialog).getTitle().toString());
		waitUntil(write::isFinishing);
		assertEquals(write.getString(R.string.review_sucess), toast());
		assertTrue(ReviewedM3allems.check(write, 1));

		// Once the tradesman is reviewed, the write button starts nothing and is disabled.
		details.findViewById(R.id.menu_image_write_review).performClick();
		assertNull(started());
		assertFalse(details.findViewById(R.id.menu_image_write_review).isEnabled());

		// Fetching again shows 3 rows, with the new review first.
		list = reviews(details, 3);
		assertEquals("Lina", text(list.getChildAt(0), R.id.reviewsresults_textview_name));
		assertEquals("Tidy and on time.", text(list.getChildAt(0), R.id.reviewsresults_textedit_reviewtext));
		assertEquals(3f, ((RatingBar) list.getChildAt(0).findViewById(R.id.reviewsresults_ratingbar)).getRating(), 0.01);
	}

	@Test
	public void aReviewTheServerRefusesIsNotTakenAsSent() throws Exception {
		// a tradesman the server no longer knows
		((AppContext) RuntimeEnvironment.getApplication()).setM3allemDetails(
				JsonProvider.getObject("{\"M3allemId\":99,\"Name\":\"Gone\"}", SearchResultsItem.class));
		// AppContext's current tradesman was set to id 99 above, so the WriteReviewActivity built
		// directly sends its review for that id.
		WriteReviewActivity write = Robolectric.buildActivity(WriteReviewActivity.class).setup().get();
		send(write);
		waitUntil(() -> "No such tradesman".equals(toast()));
		assertFalse(write.isFinishing() || ReviewedM3allems.check(write, 99));
	}
}
