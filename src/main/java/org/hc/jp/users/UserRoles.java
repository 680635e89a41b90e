/*
 * Fixed catalogue of user roles, holding one role, with display names looked up by code.
 * getRoleItems wraps the list in a JSCommon for JSON output.
 */
package org.hc.jp.users;

import java.util.ArrayList;
import java.util.List;

import org.hc.jp.js.JSCodeName;
import org.hc.jp.js.JSCommon;

public class UserRoles {

    public static final String ROLE_SUPER_ADMIN = "SUPER_ADMIN";


	public static List<JSCodeName> getRoles() {
        List<JSCodeName> list = new ArrayList<>();
        list.add(new JSCodeName(ROLE_SUPER_ADMIN, getNameByCode(ROLE_SUPER_ADMIN)));
		return list;
	}

	public static JSCommon getRoleItems() {
        List<JSCodeName> list = getRoles();
		return new JSCommon(list.toArray(new JSCodeName[0]));
	}

	/**
	 * Returns null for null or any code not listed.
	 */
	public static String getNameByCode(String code) {
		if (code == null) {
			return null;
		}
        if (ROLE_SUPER_ADMIN.equals(code)) {
            return "Супер администратор";
        }
		return null;
	}

}
