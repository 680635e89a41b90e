/*
 * Wraps a JDBC ResultSet so column reads by label never throw SQLException. A failed numeric read
 * gives 0 and a failed object read gives null, so a wrong column label looks the same as a SQL
 * NULL or a stored zero.
 */
package org.hc.jp.db.mappers;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class NoExceptionResulsetWrapper {

	private final ResultSet resultSet;

	public NoExceptionResulsetWrapper(final ResultSet resultSet) {
		this.resultSet = resultSet;
		// Checked only when assertions are enabled; otherwise a null resultSet surfaces later as a
		// NullPointerException, which the getters do not catch.
		assert resultSet != null;
	}

	public int getInt(String columnLabel) {
		try {
			return resultSet.getInt(columnLabel);
		} catch (SQLException e) {
			return 0;
		}
	}
	public long getLong(String columnLabel) {
		try {
			return resultSet.getLong(columnLabel);
		} catch (SQLException e) {
			return 0;
		}
	}

	public String getString(String columnLabel) {
		try {
			return resultSet.getString(columnLabel);
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * The date, time and timestamp getters return java.sql subclasses typed as java.util.Date.
	 */
	public Date getDate(String columnLabel) {
		try {
			return resultSet.getDate(columnLabel);
		} catch (SQLException e) {
			return null;
		}
	}

	public Date getTime(String columnLabel) {
		try {
			return resultSet.getTime(columnLabel);
		} catch (SQLException e) {
			return null;
		}
	}

	public Date getTimestamp(String columnLabel) {
		try {
			return resultSet.getTimestamp(columnLabel);
		} catch (SQLException e) {
			return null;
		}
	}
}
