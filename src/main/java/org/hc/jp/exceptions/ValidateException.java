/*
 * Unchecked exception carrying an array of JSServiceMessage entries, so several validation
 * messages travel together. A plain string becomes one message of JSServiceMessage.ERROR_TYPE. The
 * merging constructors collect the messages of other ValidateExceptions, in order, into one flat
 * array.
 */
package org.hc.jp.exceptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.hc.jp.js.JSServiceMessage;

public class ValidateException extends RuntimeException {

	/**
	 * The final array reference cannot be replaced, but the array constructor stores the caller's
	 * array as given.
	 */
	public final JSServiceMessage[] messages;

	public ValidateException(final String message) {
		super(message);
		messages = new JSServiceMessage[] {new JSServiceMessage(message, JSServiceMessage.ERROR_TYPE)};
	}

	public ValidateException(final JSServiceMessage message) {
		super(message.msg);
		messages = new JSServiceMessage[] {message};
	}

	public ValidateException(final JSServiceMessage[] messages) {
		super(Arrays.toString(messages));
		this.messages = messages;
	}

	/**
	 * Merging two exceptions with 1 and 2 messages gives 3 messages in argument order; a null
	 * varargs array gives none, but a null element throws NullPointerException.
	 */
	public ValidateException(final ValidateException... exceptions) {
		super(Arrays.toString(exceptions));
		final List<JSServiceMessage> list = new ArrayList<JSServiceMessage>();
		if (exceptions != null) {
			for (final ValidateException exception : exceptions) {
				list.addAll(Arrays.asList(exception.messages));
			}
		}

		messages = list.toArray(new JSServiceMessage[0]);
	}

	public ValidateException(final Collection<ValidateException> exceptions) {
		// String.valueOf keeps a null collection from failing here; the message then reads "null".
		super(String.valueOf(exceptions));
		final List<JSServiceMessage> list = new ArrayList<JSServiceMessage>();
		if (exceptions != null) {
			for (final ValidateException exception : exceptions) {
				list.addAll(Arrays.asList(exception.messages));
			}
		}

		messages = list.toArray(new JSServiceMessage[0]);
	}

	@Override
	public String toString() {
		return "ValidateException{" +
				"messages=" + Arrays.toString(messages) +
				'}';
	}
}
