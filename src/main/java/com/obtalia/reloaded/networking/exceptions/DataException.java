package com.obtalia.reloaded.networking.exceptions;

/**
 * Thrown when an answer was received but its data is refused or can't be read.
 */
public class DataException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataException(String message) {
		super(message);
	}

	/**
	 * The message alone, as the app shows it to the user.
	 */
	@Override
	public String toString() {
		return String.valueOf(getMessage());
	}
}
