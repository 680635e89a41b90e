/*
 * Mutable user record with public fields, filled by row mappers and tests.
 */
package org.hc.jp.db.entities;

public class User {

	public Long id;
	public String login;
	public String password;
	public String[] roles;
}
