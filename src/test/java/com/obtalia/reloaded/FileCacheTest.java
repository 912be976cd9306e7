/*
 * Checks that a bitmap put into one FileCache can be read by a second FileCache built on the same
 * context, so entries outlive the instance that stored them. A key that was never put gives null.
 */
package com.obtalia.reloaded;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtalia.reloaded.caching.FileCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

	@Test
	public void fileCacheOutlivesItsInstance() {
		Context context = RuntimeEnvironment.getApplication();
		new FileCache<Bitmap>(context).put("http://127.0.0.1:8089/Media/a.png", Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888));
		FileCache<Bitmap> restarted = new FileCache<Bitmap>(context);
		// A width of 7 shows that the 7 by 5 bitmap stored through the first instance came back.
		assertEquals(7, restarted.get("http://127.0.0.1:8089/Media/a.png").getWidth());
		assertNull(restarted.get("http://127.0.0.1:8089/Media/b.png"));
	}
}
