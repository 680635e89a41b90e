/*
 * Builds a User from the id, login and password columns of one row; roles are left unset.
 */
package org.hc.jp.db.mappers;

import org.hc.jp.db.entities.User;

public class UserMapper extends RowMapperNoException<User> {

	@Override
	public User mapRow(final NoExceptionResulsetWrapper resultSet, final int rowNum) {
		final User user = new User();
		user.id = resultSet.getLong("id");
		user.login = resultSet.getString("login");
		user.password = resultSet.getString("password");
		return user;
	}
}
