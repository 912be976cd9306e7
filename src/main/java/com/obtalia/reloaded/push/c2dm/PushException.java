package com.obtalia.reloaded.push.c2dm;

/**
 * Thrown when the push server's registration settings can't be read or written.
 */
public class PushException extends Exception {

	private static final long serialVersionUID = 1L;

	public PushException(String message) {
		super(message);
	}
}
