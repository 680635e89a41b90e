package org.hc.jp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Serves the webapp folder with embedded Jetty on the port of the configuration file.
 */
public class Main implements Constants {

	public static void main(String[] args) throws Exception {
		start().join();
	}

	public static Server start() throws Exception {
		final Properties properties = new Properties();
		// A missing or unreadable file leaves the properties empty, so the port falls back to
		// DEFAULT_SERVER_PORT.
		try (InputStream in = new FileInputStream(PROPERTY_FILE_PATH)) {
			properties.load(in);
		} catch (IOException e) {
			// no file: the default port
		}
		final String port = properties.getProperty(PROPERTY_KEY_SERVER_PORT, String.valueOf(DEFAULT_SERVER_PORT));
		// Properties keeps trailing spaces in a value, and parseInt would throw on them.
		final Server server = new Server(Integer.parseInt(port.trim()));
		server.setHandler(new WebAppContext("webapp", "/"));
		// start does not block; main joins, while tests keep the returned server running.
		server.start();
		return server;
	}
}
