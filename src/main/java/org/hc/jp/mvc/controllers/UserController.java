/*
 * Serves login, current-user, logout and role-list requests as JSON, handing session and token
 * work to UserAuth. A login puts the user in the session and, when remember is set, also issues a
 * token cookie; logout clears both. Every exception from these handlers goes to ControllerHelper,
 * which UserControllerTest shows answering JSON messages with status 400 or 401.
 */
package org.hc.jp.mvc.controllers;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.hc.jp.Constants;
import org.hc.jp.db.entities.User;
import org.hc.jp.js.JSCommon;
import org.hc.jp.js.JSIdName;
import org.hc.jp.js.JSUser;
import org.hc.jp.users.UserAuth;
import org.hc.jp.users.UserRoles;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class UserController implements Constants {

    @Autowired
    private UserAuth userAuth;

    @RequestMapping(value = "/login", method = RequestMethod.POST)
    @ResponseBody
    public JSIdName login(@RequestBody(required = false) JSUser js, HttpSession session, HttpServletResponse response) {
        User user = userAuth.auth(js, session);
        // Boolean.TRUE.equals treats a missing remember flag as false; auth runs first, and an
        // empty body is answered 400, as UserControllerTest checks.
        if (Boolean.TRUE.equals(js.remember)) {
            // Max age -1 makes a browser-session cookie, kept only until the browser closes.
            setTokenCookie(response, userAuth.createAndSaveUserToken(user), -1);
        }
        return userAuth.getCurrentUserJS(session);
    }

    @RequestMapping(value = "/user", method = RequestMethod.GET)
    @ResponseBody
    public JSIdName user(HttpSession session) {
        return userAuth.getCurrentUserJS(session);
    }

    @RequestMapping(value = "/logout", method = RequestMethod.POST)
    public void logout(HttpSession session, HttpServletResponse response) {
        userAuth.logout(session, userAuth.getCurrentUser(session));
        // An empty value with max age 0 tells the browser to drop the token cookie.
        setTokenCookie(response, "", 0);
    }

    @RequestMapping(value = "/roles", method = RequestMethod.GET)
    @ResponseBody
    public JSCommon roles() {
        return UserRoles.getRoleItems();
    }

    @ExceptionHandler(Exception.class)
    public void handleException(Exception exception, HttpServletRequest request, HttpServletResponse response) {
        ControllerHelper.handleException(exception, request, response);
    }

    private static void setTokenCookie(HttpServletResponse response, String token, int maxAge) {
        Cookie cookie = new Cookie(KEY_USER_AUTHED_TOKEN, token);
        // Path / makes the browser send the cookie with every request to the app, not only under
        // the path that set it.
        cookie.setPath("/");
        cookie.setMaxAge(maxAge);
        response.addCookie(cookie);
    }
}
