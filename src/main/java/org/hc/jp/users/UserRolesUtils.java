/*
 * Role checks over a User's roles array. isSuperAdmin and isAdmin both test for SUPER_ADMIN
 * through containRole.
 */
package org.hc.jp.users;

import org.hc.jp.db.entities.User;

public class UserRolesUtils {

	public static boolean isSuperAdmin(User user) {
		return containRole(user, UserRoles.ROLE_SUPER_ADMIN);
	}

	public static boolean isAdmin(User user) {
		return containRole(user, UserRoles.ROLE_SUPER_ADMIN);
	}
	
	public static boolean containRole(User user, String role) {
		if(user == null) {
			return false;
		}
		if (user.roles == null) {
			return false;
		}
		if (user.roles.length == 0) {
			return false;
		}
		// A user with at least one role passes when no role is asked for, but a user with no roles
		// fails even then.
		if (role == null) {
			return true;
		}
		for (String userRole : user.roles) {
			if (userRole.equals(role)) {
				return true;
			}
		}
		return false;
	}

	public static boolean containOneOfRole(User user, String[] roles) {
		if (user == null) {
			return false;
		}
		if (user.roles == null) {
			return false;
		}
		if (user.roles.length == 0) {
			return false;
		}
		// A null or empty list of wanted roles passes any user who has some role. Otherwise a
		// single overlap is enough.
		if (roles == null) {
			return true;
		}
		if (roles.length == 0) {
			return true;
		}
		for (String userRole : user.roles) {
			for (String role : roles) {
				if (userRole.equals(role)) {
					return true;
				}
			}
		}
		return false;
	}

}
