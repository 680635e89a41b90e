/*
 * Integration tests that start the real service once and reach its Spring beans and database
 * directly. context() starts the server through Main on first use and pulls the web application
 * context out of the servlet context. seedUser writes users straight into the tables, so the DAO,
 * transaction and message tests here, and UserControllerTest, get fresh rows. Each seeded login
 * includes System.nanoTime, so tests can run on a database that already holds rows from earlier
 * runs.
 */
package org.hc.jp;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.hc.jp.db.RunInTransaction;
import org.hc.jp.db.dao.UserDao;
import org.hc.jp.db.entities.User;
import org.hc.jp.exceptions.ExceptionBuilder;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.FrameworkServlet;

/**
 * Runs against the service as Main starts it, on the MariaDB database of config.properties.
 */
public class ServiceTest {

	/**
	 * Shared by every test class in the JVM; written only inside the synchronized context(), so
	 * the server starts at most once.
	 */
	private static Server server;

	public static synchronized WebApplicationContext context() throws Exception {
		if (server == null) server = Main.start();
		// A FrameworkServlet publishes its context under SERVLET_CONTEXT_PREFIX plus its servlet
		// name, so this finds the context of the servlet named spring.
		return (WebApplicationContext) ((WebAppContext) server.getHandler()).getServletContext()
				.getAttribute(FrameworkServlet.SERVLET_CONTEXT_PREFIX + "spring");
	}

	/** Adds a user with a login of its own, the password stored as the service hashes it. */
	public static User seedUser(String password, boolean active, String... roles) throws Exception {
		JdbcTemplate jdbc = context().getBean(JdbcTemplate.class);
		User user = new User();
		// nanoTime keeps logins distinct across calls and runs, which matters because the user is
		// looked up again by login.
		user.login = "user" + System.nanoTime();
		// The stored hash is MD5 of the password with no salt, and active is written as 1 or 0.
		jdbc.update("INSERT INTO users (login, password, active) VALUES (?, ?, ?)",
				user.login, new Md5PasswordEncoder().encodePassword(password, null), active ? 1 : 0);
		// The generated id is read back through the login just written, since update returns only
		// a row count.
		user.id = jdbc.queryForObject("SELECT id FROM users WHERE login = ?", Long.class, user.login);
		for (String role : roles) {
			jdbc.update("INSERT INTO user_role (user_id, authority) VALUES (?, ?)", user.id, role);
		}
		// Only id and login are set on the returned user; password and roles stay null.
		return user;
	}

	@Test
	public void userDaoFindsActiveUsersWithTheirRoles() throws Exception {
		UserDao userDao = context().getBean(UserDao.class);
		User seeded = seedUser("p", true, "SUPER_ADMIN", "OTHER");
		userDao.saveToken(seeded.id, "token" + seeded.id);

		User byLogin = userDao.getUserByLogin(seeded.login);
		assertEquals(seeded.id, byLogin.id);
		assertEquals(new Md5PasswordEncoder().encodePassword("p", null), byLogin.password);
		// The DAO gives roles in no fixed order, so a sorted copy is compared.
		String[] roles = byLogin.roles.clone();
		Arrays.sort(roles);
		assertArrayEquals(new String[] {"OTHER", "SUPER_ADMIN"}, roles);
		assertEquals(seeded.login, userDao.getUserByToken("token" + seeded.id).login);

		// A user with no roles gets an empty array, not null.
		assertEquals(0, userDao.getUserByLogin(seedUser("p", true).login).roles.length);
		// Inactive users, a blank login, an empty token and an unknown login all give null.
		assertNull(userDao.getUserByLogin(seedUser("p", false).login));
		assertNull(userDao.getUserByLogin(" "));
		assertNull(userDao.getUserByToken(""));
		assertNull(userDao.getUserByLogin("nobody" + System.nanoTime()));
	}

	@Test
	public void runInTransactionCommitsOrRollsBack() throws Exception {
		final UserDao userDao = context().getBean(UserDao.class);
		RunInTransaction tx = context().getBean(RunInTransaction.class);
		final User user = seedUser("p", true);

		// run returns the callback's value and commits what it wrote.
		assertEquals("done", tx.run(() -> {
			userDao.saveToken(user.id, "kept" + user.id);
			return "done";
		}));
		assertEquals(user.id, userDao.getUserByToken("kept" + user.id).id);

		IllegalStateException thrown = new IllegalStateException();
		try {
			tx.run(() -> {
				userDao.saveToken(user.id, "lost" + user.id);
				// The exception leaves run as the very same instance; what saveToken wrote inside
				// is rolled back, while the token committed earlier still resolves.
				throw thrown;
			});
			fail();
		} catch (IllegalStateException e) {
			assertSame(thrown, e);
		}
		assertNull(userDao.getUserByToken("lost" + user.id));
		assertEquals(user.id, userDao.getUserByToken("kept" + user.id).id);
	}

	@Test
	public void exceptionMessagesComeFromTheMessagesFile() throws Exception {
		Properties messages = new Properties();
		// Read through a UTF-8 Reader because Properties.load on a raw stream decodes as
		// ISO-8859-1, and the Cyrillic check at the end would then fail.
		try (Reader in = new InputStreamReader(new FileInputStream("webapp/WEB-INF/messages.properties"), StandardCharsets.UTF_8)) {
			messages.load(in);
		}
		ExceptionBuilder builder = context().getBean(ExceptionBuilder.class);
		assertEquals(messages.getProperty("no_input_params"), builder.noInputParams().getMessage());
		assertEquals(messages.getProperty("user_no_authed"), builder.noAuthedException().getMessage());
		assertEquals(messages.getProperty("user_unknown"), builder.noUserException().getMessage());
		assertEquals(messages.getProperty("user_no_access_to_operation"), builder.noUserAccessException().getMessage());
		assertEquals(messages.getProperty("no_param_id"), builder.noIdException().getMessage());
		assertTrue(messages.getProperty("user_no_authed").startsWith("Пользователь"));
	}
}
