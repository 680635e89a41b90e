/*
 * Checks JSON conversion, which drops null fields and returns null on bad input, and StringJoiner,
 * which skips null parts.
 */
package org.hc.jp.utils;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.hc.jp.js.JSCommon;
import org.hc.jp.js.JSServiceMessage;
import org.junit.Test;

public class UtilsTest {

	@Test
	public void jsonRoundTripLeavesOutNullFields() {
		JSCommon common = new JSCommon(7L, "n");
		String json = JSONUtil.toJSON(common);
		// Only non-null fields appear; items is null here and left out.
		assertEquals("{\"id\":7,\"name\":\"n\"}", json);
		JSCommon back = JSONUtil.fromJSON(json, JSCommon.class);
		assertEquals(Long.valueOf(7), back.id);
		assertEquals("n", back.name);
		assertNull(back.items);

		// ERROR_TYPE is written as danger.
		assertEquals("{\"items\":[{\"msg\":\"m\",\"type\":\"danger\"}]}",
				JSONUtil.toJSON(new JSCommon(new JSServiceMessage("m", JSServiceMessage.ERROR_TYPE))));
	}

	@Test
	public void badJsonGivesNull() {
		// Malformed JSON yields null instead of an exception, for objects and maps alike.
		assertNull(JSONUtil.fromJSON("{not json", JSCommon.class));
		assertNull(JSONUtil.fromJSONToMap("[1"));
	}

	@Test
	public void joinerSkipsNullsWithoutExtraSeparators() {
		assertEquals("a,b", StringJoiner.join(",", new String[] {null, "a", null, "b", null}));
		assertEquals("1-2", new StringJoiner("-").join(Arrays.asList("1", null, "2")));
		// When every part is null the result is an empty string.
		assertEquals("", StringJoiner.joinObjects(",", new Object[] {null}));
	}
}
