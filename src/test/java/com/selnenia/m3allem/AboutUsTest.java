/*
 * Opens About Us from the home screen's drawer, then clicks each contact item and checks the
 * Intent it started: a call, a feedback mail and four web links.
 */
package com.selnenia.m3allem;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class AboutUsTest extends HomeTestBase {

	@Test
	public void callFeedbackMailAndSocialLinks() throws Exception {
		click(homeWithCountry(), R.id.drawer_linear_aboutus);
		AboutUsActivity about = next(AboutUsActivity.class);

		click(about, R.id.aboutus_layout_callus);
		Intent call = started();
		// ACTION_CALL places the call directly instead of only opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+9611000000", call.getDataString());

		click(about, R.id.aboutus_layout_feedback);
		// The feedback mail is wrapped in a chooser, so the mail Intent is read from the chooser's
		// EXTRA_INTENT.
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[]{"hello@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// ids and urls are paired by index, so both arrays must keep the same order and length.
		int[] ids = {R.id.aboutus_facebook, R.id.aboutus_twitter, R.id.aboutus_google, R.id.aboutus_youtube};
		String[] urls = {"https://www.facebook.com/ExampleCompany", "https://twitter.com/ExampleCompany",
				"https://plus.google.com/+ExampleCompany", "https://www.youtube.com/user/ExampleCompany"};
		for (int i = 0; i < ids.length; i++) {
			click(about, ids[i]);
			Intent link = started();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals(urls[i], link.getDataString());
		}
	}
}
