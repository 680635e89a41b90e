/*
 * Drives UserController over real HTTP against the server ServiceTest starts, plus a direct check
 * of ControllerHelper's request logging. Each HttpClient with its own CookieManager acts as one
 * browser and keeps the session and token cookies between calls, while a bare client with a
 * hand-set Cookie header tests a token alone. Users come from ServiceTest.seedUser, so every test
 * works on fresh rows. Expected error bodies have the JSON shape ControllerHelper writes: an items
 * array of msg and type.
 */
package org.hc.jp.mvc.controllers;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.hc.jp.ServiceTest;
import org.hc.jp.db.entities.User;
import org.hc.jp.js.JSIdName;
import org.hc.jp.users.UserRoles;
import org.hc.jp.utils.JSONUtil;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Over HTTP against the service as Main starts it.
 */
public class UserControllerTest {

	@BeforeClass
	public static void start() throws Exception {
		// Starts the shared server before any request; other test classes reuse the same instance.
		ServiceTest.context();
	}

	private static HttpResponse<String> send(HttpClient client, String method, String path, String body, String cookie)
			throws Exception {
		// Port 8000 is fixed here, so it must be the port Main reads from the configuration file.
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:8000" + path))
				.header("Content-Type", "application/json")
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
		// A raw Cookie header sends a token without the session cookie a CookieManager would add.
		if (cookie != null) request.header("Cookie", cookie);
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	private static HttpClient browser(CookieManager cookies) {
		return HttpClient.newBuilder().cookieHandler(cookies).build();
	}

	private static String tokenCookie(CookieManager cookies) {
		for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
			// user_token is the name under which the service sets the remember-me token.
			if (cookie.getName().equals("user_token")) return "user_token=" + cookie.getValue();
		}
		return null;
	}

	private static String loginBody(String login, String password, boolean remember) {
		// Built by plain concatenation, so values must need no JSON escaping; seeded logins are
		// letters and digits only.
		return "{\"login\":\"" + login + "\",\"password\":\"" + password + "\",\"remember\":" + remember + "}";
	}

	private static void assertStatus(int status, String body, HttpResponse<String> response) {
		// The body is the failure message, so a wrong status shows what the server answered.
		assertEquals(response.body(), status, response.statusCode());
		assertEquals(body, response.body());
	}

	@Test
	public void loginByPasswordAndTokenThenLogout() throws Exception {
		User user = ServiceTest.seedUser("secret", true, UserRoles.ROLE_SUPER_ADMIN);
		String answer = JSONUtil.toJSON(new JSIdName(user.id, user.login));

		HttpClient sessionOnly = browser(new CookieManager());
		// Without remember no token cookie is set, and the session cookie alone identifies the
		// user on the next call.
		assertStatus(200, answer, send(sessionOnly, "POST", "/login", loginBody(user.login, "secret", false), null));
		assertStatus(200, answer, send(sessionOnly, "GET", "/user", null, null));

		CookieManager cookies = new CookieManager();
		HttpClient remembered = browser(cookies);
		assertStatus(200, answer, send(remembered, "POST", "/login", loginBody(user.login, "secret", true), null));
		String token = tokenCookie(cookies);
		assertNotNull(token);
		// A new client holding only the token still gets the user, so the token works without a
		// session.
		assertStatus(200, answer, send(HttpClient.newHttpClient(), "GET", "/user", null, token));

		assertEquals(200, send(remembered, "POST", "/logout", null, null).statusCode());
		// Logout answers with a max-age-0 token cookie, which the cookie store drops.
		assertNull(tokenCookie(cookies));
		// After logout neither the old session nor the old token authenticates.
		assertEquals(401, send(remembered, "GET", "/user", null, null).statusCode());
		assertEquals(401, send(HttpClient.newHttpClient(), "GET", "/user", null, token).statusCode());
	}

	@Test
	public void errorsAnswerJsonMessages() throws Exception {
		User user = ServiceTest.seedUser("secret", true);
		HttpClient client = HttpClient.newHttpClient();
		// An unknown login and a wrong password each give 400 with their own message.
		assertStatus(400, "{\"items\":[{\"msg\":\"Не найден пользователь с таким логином\",\"type\":\"danger\"}]}",
				send(client, "POST", "/login", loginBody("nobody" + System.nanoTime(), "secret", false), null));
		assertStatus(400, "{\"items\":[{\"msg\":\"Не верный пароль пользователя\",\"type\":\"danger\"}]}",
				send(client, "POST", "/login", loginBody(user.login, "wrong", true), null));
		// required = false lets an empty body through, and it is answered with the
		// input-parameters message.
		assertStatus(400, "{\"items\":[{\"msg\":\"не указаны входные параметры\",\"type\":\"danger\"}]}",
				send(client, "POST", "/login", "", null));
		// No session and no token means 401.
		assertStatus(401, "{\"items\":[{\"msg\":\"Пользователь не авторизован\",\"type\":\"danger\"}]}",
				send(client, "GET", "/user", null, null));

		HttpResponse<String> notJson = send(client, "POST", "/login", "not json", null);
		assertEquals(400, notJson.statusCode());
		// Unparsable JSON is still wrapped in the items shape; only the start of the parser's
		// message is checked.
		assertTrue(notJson.body(), notJson.body().startsWith("{\"items\":[{\"msg\":\"Could not read JSON"));
	}

	@Test
	public void startServesTheRolesOnTheConfiguredPort() throws Exception {
		// Only the super admin role is listed.
		assertStatus(200, "{\"items\":[{\"code\":\"SUPER_ADMIN\",\"name\":\"Супер администратор\"}]}",
				send(HttpClient.newHttpClient(), "GET", "/roles", null, null));
	}

	@Test
	public void requestInfoLogHidesCredentials() {
		// A proxy stands in for the request, answering the four methods below and null for every
		// other call.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getHeaderNames": return Collections.enumeration(Arrays.asList("Cookie", "Authorization", "Accept"));
					// Every header but Accept, here Cookie and Authorization, carries the marker
					// secret.
					case "getHeader": return args[0].equals("Accept") ? "application/json" : "secret-header";
					case "getQueryString": return "login=admin&password=secret-query";
					case "getParameterMap": return Collections.singletonMap("password", new String[] {"secret-param"});
					default: return null;
					}
				});
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.err is swapped for a buffer so the printed lines can be inspected, then restored
		// in finally even if printing throws.
		System.setErr(new PrintStream(log, true));
		try {
			ControllerHelper.printHttpRequestInfo(request);
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString(), log.toString().contains("Accept: application/json") && log.toString().contains("login=admin"));
		// Header values, the query password and the password parameter must all be hidden, while
		// Accept and the login stay visible.
		assertFalse(log.toString(), log.toString().contains("secret"));
	}
}
