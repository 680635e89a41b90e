/*
 * Unchecked exception carrying a message and, optionally, the cause it wraps.
 */
package org.hc.jp.exceptions;

public class InternalException extends RuntimeException {

	public InternalException(final String message) {
		super(message);
	}

	public InternalException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
