/*
 * Signs users in and out and keeps the signed-in User on the HTTP session under KEY_USER_AUTHED.
 * auth checks a login and password against the stored MD5 hash, and authByToken finds a user by a
 * stored token; both strip the password before caching the user. createAndSaveUserToken issues a
 * token and logout clears it. getCurrentUser reads the session back. The encoder is created in
 * onCreate, after injection, and the hashing methods rely on it.
 */
package org.hc.jp.users;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.hc.jp.Constants;
import org.hc.jp.db.dao.UserDao;
import org.hc.jp.db.entities.User;
import org.hc.jp.exceptions.AuthException;
import org.hc.jp.exceptions.ValidateException;
import org.hc.jp.js.JSIdName;
import org.hc.jp.js.JSUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;
import org.springframework.stereotype.Component;

@Component
public class UserAuth implements Constants {

    @Autowired
    private UserDao userDao;

    private Md5PasswordEncoder passwordEncoder;

    private final SecureRandom secureRandom = new SecureRandom();

    @PostConstruct
    public void onCreate() {
        passwordEncoder = new Md5PasswordEncoder();
    }

    public User auth(JSUser js, HttpSession session) throws AuthException {
        if (js == null) {
            // Missing input, an unknown login and a wrong password are raised as
            // ValidateException, so ControllerHelper answers 400 rather than 401.
            throw new ValidateException("не указаны входные параметры");
        }
        User user = userDao.getUserByLogin(js.login);
        if (user == null) {
            throw new ValidateException("Не найден пользователь с таким логином");
        }
        // A null password is hashed as an empty string. The stored hash is compared ignoring case,
        // so upper- or lower-case hex both match.
        String pass = js.password == null ? "" : js.password;
        String hashedPass = passwordEncoder.encodePassword(pass, null);
        if (!user.password.equalsIgnoreCase(hashedPass)) {
            throw new ValidateException("Не верный пароль пользователя");
        }
        // The hash is dropped before the user is stored in the session or returned to the caller.
        user.password = null;
        if (session != null) {
            session.setAttribute(KEY_USER_AUTHED, user);
        }
        return user;
    }

    public String createAndSaveUserToken(User user) {
        // unpredictable random part so the token cannot be derived from login and time
        String src = user.login + "_" + new BigInteger(130, secureRandom).toString(32);
        String token = passwordEncoder.encodePassword(src, null);
        userDao.saveToken(user.id, token);
        return token;
    }

    public User authByToken(String token, HttpSession session) throws AuthException {
        if (StringUtils.isEmpty(token)) {
            throw new AuthException("не указаны входные параметры");
        }
        User user = userDao.getUserByToken(token);
        if (user == null) {
            throw new AuthException("Не найден пользователь с таким токеном");
        }
        user.password = null;
        if (session != null) {
            session.setAttribute(KEY_USER_AUTHED, user);
        }
        return user;
    }

    public void logout(HttpSession session, User user) {
        if (user != null && user.id != null) {
            // An empty token replaces the stored one. authByToken rejects empty tokens before any
            // lookup, so the cleared value can never sign a user in.
            userDao.saveToken(user.id, "");
        }
        if (session != null) {
            session.removeAttribute(KEY_USER_AUTHED);
        }
    }

    public User getCurrentUser(HttpSession session) throws AuthException {
        if (session == null) {
            throw new ValidateException("Не указана сессия");
        }
        Object obj = session.getAttribute(KEY_USER_AUTHED);
        if (obj == null) {
            throw new AuthException("Пользователь не авторизован");
        }
        return (User) obj;
    }

    public JSIdName getCurrentUserJS(HttpSession session) throws AuthException {
        User user = getCurrentUser(session);
        if (user == null) {
            return new JSIdName();
        }
        // The login, not the display name, fills the name field.
        return new JSIdName(user.id, user.login);
    }

}
