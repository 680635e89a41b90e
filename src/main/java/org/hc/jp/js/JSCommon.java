/*
 * General JSON envelope holding an optional id, name and user, plus an array of arbitrary items.
 * Jackson ignores unknown input properties and skips null fields on output. The error responses
 * built in ControllerHelper wrap their messages in the items array.
 */
package org.hc.jp.js;

import java.util.Arrays;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JSCommon {

    public Long id;
    public String name;
    public JSUser user;
    public Object[] items;

    public JSCommon() {
    }

    public JSCommon(Object[] items) {
        this.items = items;
    }

    /**
     * Wraps a single item in a one-element array.
     */
    public JSCommon(Object item) {
        this.items = new Object[]{item};
    }

    public JSCommon(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public JSCommon(Long id, String name, Object[] items) {
        this.id = id;
        this.name = name;
        this.items = items;
    }

    @Override
    public String toString() {
        return "JSCommon{" +
                "id=" + id +
                ", name=" + name +
                ", items=" + Arrays.toString(items) +
                '}';
    }

}
