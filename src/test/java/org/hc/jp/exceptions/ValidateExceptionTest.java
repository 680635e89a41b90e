/*
 * Checks that ValidateException, built from a string, from messages or by merging others, keeps
 * every message in order.
 */
package org.hc.jp.exceptions;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.hc.jp.js.JSServiceMessage;
import org.junit.Test;

public class ValidateExceptionTest {

	@Test
	public void keepsTheMessagesOfAllExceptionsInOrder() {
		ValidateException first = new ValidateException("a");
		ValidateException second = new ValidateException(new JSServiceMessage[] {
				new JSServiceMessage("b", JSServiceMessage.WARNING_TYPE), new JSServiceMessage("c", "info")});
		// The varargs and the list constructor must merge alike.
		for (ValidateException merged : new ValidateException[] {
				new ValidateException(first, second), new ValidateException(Arrays.asList(first, second))}) {
			assertEquals(3, merged.messages.length);
			assertEquals("a", merged.messages[0].msg);
			// A message made from a plain string gets the type danger.
			assertEquals("danger", merged.messages[0].type);
			assertEquals("b", merged.messages[1].msg);
			assertEquals("c", merged.messages[2].msg);
		}
	}
}
