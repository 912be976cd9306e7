/*
 * Checks that when a running BaseTask is started again with executeAsync(false, true, ...), it
 * still reports itself running after the first run's cancel has reached the callback. The worker
 * blocks on a latch so that both runs overlap.
 */
package com.selnenia.m3allem.threading;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

	@Test
	public void aTaskThatOverridesARunningOneStaysRunningWhenTheOldOneReportsItsCancel() throws Exception {
		final CountDownLatch release = new CountDownLatch(1);
		final AtomicBoolean cancelReported = new AtomicBoolean();
		BaseTask<String> task = new BaseTask<String>(RuntimeEnvironment.getApplication(), (ctx, params) -> {
			try {
				// The worker waits here until the test counts the latch down. An interrupt also
				// ends the wait, and the run still returns "done".
				release.await();
			} catch (InterruptedException cancelled) {
			}
			return "done";
		}) {
		};
		task.setTaskCallback(new BaseTask.BaseTaskCallback<String>() {
			@Override
			public void onPostExecute(String result) {
			}

			@Override
			public void onTaskCanceled() {
				cancelReported.set(true);
			}
		});
		task.executeAsync();
		task.executeAsync(false, true, new Object[0]);
		// the first task's onCancelled arrives while the second still runs
		for (int i = 0; i < 200 && !cancelReported.get(); i++) {
			Thread.sleep(25);
			// Idling the main looper runs what was posted to the main thread, so the cancel
			// callback can set the flag. The loop gives up after 200 tries of 25 ms, about five
			// seconds.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(cancelReported.get() && task.isRunning());
		// This frees the worker that is still blocked, so its thread does not stay waiting after
		// the test ends.
		release.countDown();
	}
}
