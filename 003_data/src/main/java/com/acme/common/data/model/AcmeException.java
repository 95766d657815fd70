package com.acme.common.data.model;

/**
 * Unchecked error of the program; its message is meant for the caller.
 */
public class AcmeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AcmeException(String message) {
		super(message);
	}

	/**
	 * Keeps the cause so its stack trace travels with this error.
	 */
	public AcmeException(String message, Throwable cause) {
		super(message, cause);
	}
}
