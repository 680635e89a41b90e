/*
 * Carries a code with a display name and an optional numeric id, mapped to JSON by Jackson.
 * Unknown incoming properties are ignored and null fields are left out of the output.
 */
package org.hc.jp.js;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JSCodeName {

    public Long id;
    public String code;
    public String name;

    public JSCodeName() {
    }

    /**
     * Leaves id null, so id is omitted from the serialized JSON.
     */
    public JSCodeName(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public JSCodeName(Long id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    @Override
    public String toString() {
        return "JSCodeName{" +
                "id=" + id +
                ", code=" + code +
                ", name=" + name +
                '}';
    }
}
