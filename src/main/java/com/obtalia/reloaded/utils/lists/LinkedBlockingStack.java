package com.obtalia.reloaded.utils.lists;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * A BlockingQueue that hands out the last element added first (LIFO): every insertion goes to
 * the head, where take() and poll() read.
 */
public class LinkedBlockingStack<E> extends LinkedBlockingDeque<E> {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean add(E e) {
		addFirst(e);
		return true;
	}

	@Override
	public boolean offer(E e) {
		return offerFirst(e);
	}

	@Override
	public boolean offer(E e, long timeout, TimeUnit unit) throws InterruptedException {
		return offerFirst(e, timeout, unit);
	}

	@Override
	public void put(E e) throws InterruptedException {
		putFirst(e);
	}
}
