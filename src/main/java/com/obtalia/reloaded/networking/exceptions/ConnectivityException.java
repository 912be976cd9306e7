package com.obtalia.reloaded.networking.exceptions;

/**
 * Thrown when a request could not be completed: no connection, a timeout or an HTTP status other
 * than 200.
 */
public class ConnectivityException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectivityException() {
		super("The server could not be reached");
	}

	/**
	 * The message alone, as the app shows it to the user.
	 */
	@Override
	public String toString() {
		return getMessage();
	}
}
