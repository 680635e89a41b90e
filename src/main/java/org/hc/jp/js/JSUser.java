/*
 * JSON carrier for a user's id, name, login credentials and a remember flag. UserAuth.auth reads
 * the login and password from it. Unknown input properties are ignored and null fields are
 * omitted.
 */
package org.hc.jp.js;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JSUser {
    public Integer id;

    public String name;
    public String login;
    public String password;
    public Boolean remember;

    public JSUser() {
    }

    public JSUser(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "JSUser{" +
                "id=" + id +
                ", name=" + name +
                ", login=" + login +
                ", password=" + password +
                ", remember=" + remember +
                '}';
    }
}
