/*
 * Spring MVC interceptor that, before each handled request, looks for the auth-token cookie and
 * tries to sign the session in through UserAuth.authByToken. It never blocks a request. A missing
 * or unknown token only leaves the session as it was, and later code that needs a user decides
 * what to do.
 */
package org.hc.jp.mvc.controllers;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hc.jp.Constants;
import org.hc.jp.exceptions.AuthException;
import org.hc.jp.users.UserAuth;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class CheckAuthTokenInterceptor extends HandlerInterceptorAdapter implements Constants {

    @Autowired
    private UserAuth userAuth;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        String userToken = getUserToken(request);
        try {
            userAuth.authByToken(userToken, request.getSession());
        } catch (AuthException e) {
            // ignore
        }
        return true;
    }

    private String getUserToken(HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                // The cookie name is matched case-insensitively, and the first match wins.
                if (KEY_USER_AUTHED_TOKEN.equalsIgnoreCase(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

}
