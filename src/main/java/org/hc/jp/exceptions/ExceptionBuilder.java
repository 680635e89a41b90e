/*
 * Builds the application's exceptions from message keys resolved by the injected MessageSource.
 * Most methods look up a fixed or given key, with optional arguments, and wrap the text in
 * ValidateException, AuthException or InternalException. A null Locale is passed everywhere, so
 * the text follows however the MessageSource treats a missing locale. An unknown key makes
 * getMessage throw NoSuchMessageException instead of producing the intended exception.
 */
package org.hc.jp.exceptions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;

@Component
public class ExceptionBuilder {

	@Autowired
	private MessageSource messageSource;

	public ValidateException noInputParams() {
		return new ValidateException(messageSource.getMessage("no_input_params", null, null));
	}
	public ValidateException validateException(final String messageKey) {
		return new ValidateException(messageSource.getMessage(messageKey, null, null));
	}
	/**
	 * No lookup: the key itself becomes the message text.
	 */
	public ValidateException validateExceptionCode(final String messageKey) {
		return new ValidateException(messageKey);
	}
	/**
	 * The args fill the resolved message's placeholders such as {0} and {1}, in order.
	 */
	public ValidateException validateException(final String messageKey, final Object... args) {
		return new ValidateException(messageSource.getMessage(messageKey, args, null));
	}

	public AuthException noAuthedException() {
		return new AuthException(messageSource.getMessage("user_no_authed", null, null));
	}

	public ValidateException noUserException() {
		return new ValidateException(messageSource.getMessage("user_unknown", null, null));
	}

	public ValidateException noUserAccessException() {
		return new ValidateException(messageSource.getMessage("user_no_access_to_operation", null, null));
	}

	public ValidateException noIdException() {
		return new ValidateException(messageSource.getMessage("no_param_id", null, null));
	}

	public InternalException internalException(final String messageKey) {
		return new InternalException(messageSource.getMessage(messageKey, null, null));
	}
	public InternalException internalException(final String messageKey, final Object... args) {
		return new InternalException(messageSource.getMessage(messageKey, args, null));
	}
	public InternalException internalException(final Throwable cause, final String messageKey) {
		return new InternalException(messageSource.getMessage(messageKey, null, null), cause);
	}
}
