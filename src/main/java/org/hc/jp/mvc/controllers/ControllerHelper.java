/*
 * Static helpers that turn exceptions into JSON error responses and log request details with
 * credential values masked. handleException logs the exception, picks an HTTP status from its
 * type, and writes a JSCommon whose items carry the message or messages. printHttpRequestInfo logs
 * the address, headers, query, path and parameters, masking through the two shared patterns.
 */
package org.hc.jp.mvc.controllers;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hc.jp.exceptions.AuthException;
import org.hc.jp.exceptions.ValidateException;
import org.hc.jp.js.JSCommon;
import org.hc.jp.js.JSServiceMessage;
import org.hc.jp.utils.JSONUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.converter.HttpMessageNotReadableException;

public class ControllerHelper {

    private static final Logger LOG = LoggerFactory.getLogger(ControllerHelper.class);

    // headers and parameters whose values are credentials, logged as "***"
    private static final String SECRET_WORDS = "(cookie|authorization|password|token)";
    /**
     * Matches a whole header or parameter name that contains any secret word, ignoring case; for
     * example, X-Auth-Token or userPassword match.
     */
    private static final Pattern SECRET_NAME = Pattern.compile("(?i).*" + SECRET_WORDS + ".*");
    /**
     * Group 1 captures a query parameter name containing a secret word, plus its '='; the rest
     * then consumes the value up to the next '&'. For example, a=1&token=abc becomes a=1&token=***
     * after replaceAll.
     */
    private static final Pattern SECRET_QUERY_VALUE = Pattern.compile("(?i)([^&=]*" + SECRET_WORDS + "[^&=]*=)[^&]*");

    public static void handleException(Exception exception, HttpServletRequest request, HttpServletResponse response) {
        // Without an exception or a response there is nothing to write, so the call does nothing.
        if (exception == null || response == null) {
            return;
        }
        logException(exception);
        int responseCode = getResponseCode(exception);
        // Encoding, content type and status are set before getWriter is called, because the
        // writer's charset is fixed once the writer is obtained.
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json;charset=UTF-8");
        response.setStatus(responseCode);
        JSCommon jsError = getErrorTransport(exception);
        try {
            String json = JSONUtil.toJSON(jsError);
            response.getWriter().write(json);
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    public static void printHttpRequestInfo(HttpServletRequest httpRequest) {
        if(httpRequest == null) {
            return;
        }
        StringBuilder logSb = new StringBuilder();
        logSb.append("remote address(native): ").append(httpRequest.getRemoteAddr())
                .append("\nremote host(native): ").append(httpRequest.getRemoteHost()).append("\n");
        Enumeration<String> headerNames = httpRequest.getHeaderNames();
        while(headerNames.hasMoreElements()) {
            String headerName = headerNames.nextElement();
            // Headers whose name contains a secret word are logged as *** without their value ever
            // being read.
            String headerValue = SECRET_NAME.matcher(headerName).matches() ? "***" : httpRequest.getHeader(headerName);
            logSb.append("header: ").append(headerName).append(": ").append(headerValue).append(" \n");
        }
        String queryString = httpRequest.getQueryString();
        if (queryString != null) {
            // $1 keeps the parameter name and '=', so only the value is replaced.
            queryString = SECRET_QUERY_VALUE.matcher(queryString).replaceAll("$1***");
        }
        logSb.append("\nQueryString: ").append(queryString);
        logSb.append("\nPathInfo: ").append(httpRequest.getPathInfo());
        logSb.append("\nPathTranslated: ").append(httpRequest.getPathTranslated());
        logSb.append("\nRequestURL: ").append(httpRequest.getRequestURL());
        Map<String, String[]> paramMap = httpRequest.getParameterMap();
        logSb.append("\nParameters:\n");
        if(paramMap != null) {
            for(Map.Entry<String, String[]> entry : paramMap.entrySet()) {
                // Array values are printed with Arrays.toString, for example [a, b], instead of
                // String.valueOf's type-and-hash form; a null value stays "null".
                Object valueObj = entry.getValue();
                String valueStr = String.valueOf(valueObj);
                if(valueObj!=null && valueObj.getClass().isArray()) {
                    valueStr = Arrays.toString((Object[]) valueObj);
                }
                // Masking comes after formatting, so the value is replaced whatever form it took.
                if (SECRET_NAME.matcher(entry.getKey()).matches()) {
                    valueStr = "***";
                }
                logSb.append(entry.getKey()).append(" = ").append(valueStr).append("\n");
            }
        }
        LOG.info(logSb.toString());
    }

    private static void logException(Exception exception) {
        if (exception == null) {
            return;
        }
        // Auth and validation failures, which map to 400 or 401, are logged as a warning with only
        // the message. Anything else is logged as an error with its class and full stack trace.
        if (exception instanceof AuthException || exception instanceof ValidateException) {
            LOG.warn(exception.getClass().getSimpleName() + ": {}",
                    exception.getMessage()
            );
        } else {
            LOG.error("{} Reason[{}]:{}.\nAt {}",
                    new Object[]{"Internal server error: ",
                    exception.getClass(), exception.getMessage(), createAtMessage(exception)}
            );
        }
    }

    /**
     * Renders the stack trace exactly as printStackTrace writes it, or returns an empty string for
     * null input.
     */
    private static String createAtMessage(Exception e) {
        if (e == null) {
            return "";
        }
        if (e.getStackTrace() == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * ValidateException and unreadable request bodies give 400, and AuthException gives 401. Every
     * other type falls back to 500, because the start value of 0 counts as no match.
     */
    private static int getResponseCode(Exception exception) {
        int responseCode = 0;
        if (exception instanceof ValidateException) {
            responseCode = 400;
        } else if (exception instanceof AuthException) {
            responseCode = 401;
        } else if(exception instanceof HttpMessageNotReadableException) {
            responseCode = 400;
        }
        if (responseCode <= 0) {
            responseCode = 500;
        }
        return responseCode;
    }

    /**
     * Auth and other exceptions give a one-item envelope with their message as an error.
     * ValidateException goes through its own builder below.
     */
    private static JSCommon getErrorTransport(Exception exception) {
        JSCommon errorTransport;
        if (exception instanceof AuthException) {
            errorTransport = new JSCommon(new JSServiceMessage(exception.getMessage(), JSServiceMessage.ERROR_TYPE));
        } else if (exception instanceof ValidateException) {
            errorTransport = getErrorTransportForValidateException((ValidateException) exception);
        } else {
            errorTransport = new JSCommon(new JSServiceMessage(exception.getMessage(), JSServiceMessage.ERROR_TYPE));
        }
        return errorTransport;
    }

    private static JSCommon getErrorTransportForValidateException(ValidateException exception) {
        // A non-empty messages array is sent as the items. Otherwise the single message is wrapped
        // like any other error.
        if (exception.messages != null && exception.messages.length > 0) {
            return new JSCommon(exception.messages);
        }
        return new JSCommon(new JSServiceMessage(exception.getMessage(), JSServiceMessage.ERROR_TYPE));
    }

}
