/*
 * Checks role lookups on a user's roles array, including a null user, a null role and empty lists.
 */
package org.hc.jp.users;

import static org.junit.Assert.*;

import org.hc.jp.db.entities.User;
import org.junit.Test;

public class UserRolesUtilsTest {

	private static User user(String... roles) {
		User user = new User();
		user.roles = roles;
		return user;
	}

	@Test
	public void containRole() {
		assertTrue(UserRolesUtils.containRole(user("A", UserRoles.ROLE_SUPER_ADMIN), UserRoles.ROLE_SUPER_ADMIN));
		assertFalse(UserRolesUtils.containRole(user("A"), UserRoles.ROLE_SUPER_ADMIN));
		// A null role matches nothing, and a null user holds no roles.
		assertFalse(UserRolesUtils.containRole(user(), null));
		assertFalse(UserRolesUtils.containRole(null, "A"));
	}

	@Test
	public void containOneOfRole() {
		assertTrue(UserRolesUtils.containOneOfRole(user("A", "B"), new String[] {"C", "B"}));
		assertFalse(UserRolesUtils.containOneOfRole(user("A"), new String[] {"C"}));
		// An empty list of wanted roles passes for a user holding any role but fails for a user
		// holding none.
		assertTrue(UserRolesUtils.containOneOfRole(user("A"), new String[0]));
		assertFalse(UserRolesUtils.containOneOfRole(user(), new String[0]));
	}
}
