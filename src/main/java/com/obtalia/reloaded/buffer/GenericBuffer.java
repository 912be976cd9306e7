package com.obtalia.reloaded.buffer;

import com.obtalia.reloaded.utils.lists.LinkedBlockingStack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * @description Implements a FIFO/LIFO buffer for generic runnables managed by a specific ThreadPool / Queue.
 * <p>
 * <ul>
 * <li>FIFO runs the elements in the same order they are submitted.</li>
 * <li>LIFO runs the elements in the reversed order they have been submitted, assuming that when a new element is called to be processed, it might provide new data. Example: any scrollable view where the user continuously triggers new load requests while scrolling.</li>
 * </ul>
 * Submitting a cancelable task that is already in the buffer marks the earlier one as recycled.<br>
 *
 * 
 */
public class GenericBuffer {

	/**
	 * Used to specify that the buffer should be FIFO based
	 */
	public final static int FIFO = 0;
	
	/**
	 * Used to specify that the buffer should be LIFO based
	 */
	public final static int LIFO = 1;
	
	/**
	 * The executor service
	 */
	private ExecutorService executor;

	/**
	 * The list of tasks which were added to the engine.
	 */
	private final List<GenericRunnable> tasks;

	
	

	
	
	
	/**
	 * Creates a new GenericBuffer
	 * @param mode_mask The bitmask of combined modes that should be used (LIFO/FIFO)
	 * @param thread_capacity The maximum number of active / concurrently running threads in the thread-pool
	 */
	public GenericBuffer(int mode_mask, int thread_capacity) {
		// Only the LIFO bit is tested, so any mask without bit 0 set, including 0, gives FIFO.
		boolean mode_fifo = (mode_mask&LIFO) == 0;
		
		// Core and maximum sizes are both thread_capacity, so only tasks beyond that many wait in
		// the queue. In LIFO mode they wait in a LinkedBlockingStack rather than a FIFO queue.
		this.executor = mode_fifo ?
				Executors.newFixedThreadPool(thread_capacity) :
				new ThreadPoolExecutor(thread_capacity, thread_capacity, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingStack<Runnable>());
		
		this.tasks = new ArrayList<GenericRunnable>();
	}

	
	
	
	
	/**
	 * To add a new Runnable to your ThreadPool.
	 * 
	 * @param task The task to submit.
	 */
	public void submit(GenericRunnable task) {
		// Matching uses GenericRunnable's own equality. Only the latest equal entry is marked
		// recycled, and only when the new task is cancelable.
		if (task.isCancelable() && this.tasks.contains(task))
			this.tasks.get(this.tasks.lastIndexOf(task)).setRecycled(true);
		
		// Entries are never removed here, so the list grows with every submit.
		this.tasks.add(task);
		this.executor.submit(task);
	}
	
}
