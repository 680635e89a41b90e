/*
 * Shared keys, a property file path, a fallback server port, state labels and a file name, exposed
 * as interface constants for any class to reference.
 */
package org.hc.jp;

@SuppressWarnings("UnusedDeclaration")
public interface Constants {

	String KEY_USER_AUTHED = "user_authed";
	String KEY_USER_AUTHED_TOKEN = "user_token";

	String PROPERTY_FILE_PATH = "webapp/WEB-INF/config.properties";
	String PROPERTY_KEY_SERVER_PORT = "server.port";
	int DEFAULT_SERVER_PORT = 8000;
	String STATE_CREATE = "CREARE";
	String STATE_UPDATE = "UPDATE";
	String STATE_DONE = "DONE";
	String FILE_NAME_BIKS = "BNKSEEK.DBF";
}
