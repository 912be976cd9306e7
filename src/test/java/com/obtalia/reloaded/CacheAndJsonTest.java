package com.obtalia.reloaded;

import android.content.Context;
import android.graphics.Bitmap;

import com.obtalia.reloaded.caching.FileCache;
import com.obtalia.reloaded.caching.MemoryCache;
import com.obtalia.reloaded.networking.json.JsonProvider;
import com.selnenia.m3allem.data.objects.LoginItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CacheAndJsonTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void memoryCacheKeepsEntriesAndFileCacheOutlivesItsInstance() {
		MemoryCache<String> memory = new MemoryCache<String>();
		memory.put("a", "1");
		memory.put("b", null);
		assertEquals("1", memory.get("a"));
		assertNull(memory.get("b"));

		new FileCache<Bitmap>(context).put("http://127.0.0.1:8089/Media/a.png", Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888));
		FileCache<Bitmap> restarted = new FileCache<Bitmap>(context);
		assertEquals(7, restarted.get("http://127.0.0.1:8089/Media/a.png").getWidth());
		assertNull(restarted.get("http://127.0.0.1:8089/Media/b.png"));
	}

	@Test
	public void jsonProviderReadsBackWhatItStored() throws Exception {
		assertNull(JsonProvider.getCachedObject(context, LoginItem.class));
		JsonProvider.storeObject(context, new LoginItem("rami@example.com", "rami123"));
		JsonProvider.storeObject(context, new LoginItem("karim@example.com", "karim123"));
		assertEquals("karim@example.com", JsonProvider.getCachedObject(context, LoginItem.class).getUsername());
	}
}
