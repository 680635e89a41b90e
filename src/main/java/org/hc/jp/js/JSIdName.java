/*
 * JSON carrier for an id and a name. Unknown input properties are ignored and null fields are
 * dropped, so a no-arg instance serializes as an empty object.
 */
package org.hc.jp.js;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JSIdName {

    public Long id;
    public String name;

    public JSIdName() {
    }

    public JSIdName(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "JSIdName{" +
                "id=" + id +
                ", name=" + name +
                '}';
    }
}
