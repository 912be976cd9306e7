package com.obtalia.reloaded.buffer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GenericBufferTest {

	private final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

	private GenericRunnable task(final String name, Object id, boolean cancelable) {
		return new GenericRunnable(id, cancelable) {
			@Override
			protected void execute() {
				ran.add(name);
			}
		};
	}

	/**
	 * Submits the tasks to a one-thread buffer while a first task holds its thread, and answers
	 * the order they ran in. The "end" task, queued first (LIFO) or last (FIFO), runs last.
	 */
	private List<String> run(int mode, GenericRunnable... tasks) throws Exception {
		final CountDownLatch gate = new CountDownLatch(1);
		final CountDownLatch end = new CountDownLatch(1);
		GenericRunnable last = new GenericRunnable(null, false) {
			@Override
			protected void execute() {
				end.countDown();
			}
		};
		GenericBuffer buffer = new GenericBuffer(mode, 1);
		buffer.submit(new GenericRunnable(null, false) {
			@Override
			protected void execute() {
				try {
					gate.await();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		if (mode == GenericBuffer.LIFO)
			buffer.submit(last);
		for (GenericRunnable task : tasks)
			buffer.submit(task);
		if (mode == GenericBuffer.FIFO)
			buffer.submit(last);
		gate.countDown();
		assertTrue(end.await(5, TimeUnit.SECONDS));
		return ran;
	}

	@Test
	public void lifoRunsTheNewestFirstAndFifoInOrder() throws Exception {
		assertEquals(Arrays.asList("c", "b", "a"), run(GenericBuffer.LIFO, task("a", null, true), task("b", null, true), task("c", null, true)));
		ran.clear();
		assertEquals(Arrays.asList("a", "b", "c"), run(GenericBuffer.FIFO, task("a", null, true), task("b", null, true), task("c", null, true)));
	}

	@Test
	public void anEqualCancelableTaskRecyclesTheQueuedOne() throws Exception {
		// k2 recycles k1, which then does no work; p2 is not cancelable, so p1 still runs.
		assertEquals(Arrays.asList("p2", "p1", "k2"), run(GenericBuffer.LIFO,
				task("k1", "k", true), task("k2", "k", true), task("p1", "p", true), task("p2", "p", false)));
	}
}
