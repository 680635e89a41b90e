/*
 * Looks up active users by login or token and attaches their role strings, and stores a new token
 * for a user id. Both lookups go through getUserByTextField. It runs the given user query, keeps
 * only the first row, then runs a second query for that user's authorities by id.
 */
package org.hc.jp.db.dao;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hc.jp.db.entities.User;
import org.hc.jp.db.mappers.StringMapper;
import org.hc.jp.db.mappers.UserMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
@SuppressWarnings({"UnusedDeclaration"})
public class UserDao {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	// Both user queries require active = 1, so inactive accounts are never returned by login or
	// token.
	private final String SQL_SELECT_USER_BY_LOGIN = "SELECT * FROM users u WHERE u.login = ? AND u.active = 1";
	private final String SQL_SELECT_USER_BY_TOKEN = "SELECT * FROM users u WHERE u.token = ? AND u.active = 1";
	private final String SQL_SELECT_USER_ROLES = "SELECT authority FROM user_role u WHERE user_id = ?";
	private final String SQL_UPDATE_USER_TOKEN = "UPDATE users SET token = ? WHERE id = ?";


	public User getUserByLogin(final String login) {
		return getUserByTextField(SQL_SELECT_USER_BY_LOGIN, login);
	}

	public User getUserByToken(final String token) {
		return getUserByTextField(SQL_SELECT_USER_BY_TOKEN, token);
	}

	private User getUserByTextField(final String sql, final String fieldValue) {


		// Blank input (null, empty or whitespace only) returns null without querying the database.
		if (StringUtils.isBlank(fieldValue)) return null;
		final List<User> users = jdbcTemplate.query(sql, new UserMapper(), fieldValue);
		if (users == null) return null;
		if (users.isEmpty()) return null;

		// If several active rows match, only the first in result order is used.
		final User user = users.get(0);
		if (user == null) return null;

		// Roles start as an empty array, so a user with no role rows gets length 0 rather than
		// null.
		user.roles = new String[0];

		final List<String> roles = jdbcTemplate.query(SQL_SELECT_USER_ROLES, new StringMapper(), user.id);
		if (roles != null) {
			if (!roles.isEmpty()) {
				user.roles = roles.toArray(new String[0]);
			}

		}
		return user;
	}

	// Joins the caller's transaction or starts one; an id with no matching row updates zero rows
	// and reports nothing.
	@Transactional(propagation = Propagation.REQUIRED)
	public void saveToken(final Long id, final String token) {
		jdbcTemplate.update(SQL_UPDATE_USER_TOKEN, token, id);
	}
}
