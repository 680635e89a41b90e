/*
 * JSON carrier for a message text and a severity type, which is one of the four type constants.
 * ControllerHelper builds one with ERROR_TYPE for the error responses it writes. Null fields are
 * omitted on output.
 */
package org.hc.jp.js;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JSServiceMessage {
    public static final String ERROR_TYPE = "danger";
    public static final String WARNING_TYPE = "warning";
    public static final String INFO_TYPE = "info";
    public static final String SUCCESS_TYPE = "success";

    public String msg;
    public String type;

    public JSServiceMessage() {
    }

    public JSServiceMessage(String msg, String type) {
        this.msg = msg;
        this.type = type;
    }

    @Override
    public String toString() {
        return "JSServiceMessage{" +
                "msg=" + msg +
                ", type=" + type +
                '}';
    }
}
