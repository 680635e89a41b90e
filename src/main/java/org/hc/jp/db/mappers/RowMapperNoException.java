/*
 * Adapts Spring's RowMapper so subclasses map each row through NoExceptionResulsetWrapper instead
 * of the raw ResultSet, receiving 0 or null on failed column reads.
 */
package org.hc.jp.db.mappers;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public abstract class RowMapperNoException<T> implements RowMapper<T>{

	@Override
	public T mapRow(final ResultSet resultSet, final int rowNum) throws SQLException {
		NoExceptionResulsetWrapper rs = new NoExceptionResulsetWrapper(resultSet);
		return mapRow(rs, rowNum);
	}

	public abstract T mapRow(final NoExceptionResulsetWrapper resultSet, final int rowNum) throws SQLException;
}
