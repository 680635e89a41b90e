/*
 * Unchecked exception carrying only a message; ExceptionBuilder raises it with the user_no_authed
 * text.
 */
package org.hc.jp.exceptions;

public class AuthException extends RuntimeException {

	public AuthException(final String message) {
		super(message);
	}
}
