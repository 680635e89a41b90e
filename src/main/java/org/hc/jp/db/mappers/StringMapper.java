package org.hc.jp.db.mappers;

import org.springframework.jdbc.core.SingleColumnRowMapper;

/**
 * Maps the single column of a row to a string.
 */
public class StringMapper extends SingleColumnRowMapper<String> {

	/**
	 * Each row must have exactly one column; SingleColumnRowMapper rejects any other count.
	 */
	public StringMapper() {
		super(String.class);
	}
}
