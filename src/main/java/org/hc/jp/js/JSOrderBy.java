/*
 * JSON carrier for a sort request: a field name and a direction, with ASC and DESC as the
 * direction strings. Unknown input properties are ignored and null fields are omitted.
 */
package org.hc.jp.js;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JSOrderBy {

    public String field;
    public String direction;

    public static final String ASC = "asc";
    public static final String DESC = "desc";

    public JSOrderBy() {
    }

    /**
     * The direction is stored as given, with no check against ASC or DESC.
     */
    public JSOrderBy(String field, String direction) {
        this.field = field;
        this.direction = direction;
    }

    @Override
    public String toString() {
        return "JSOrderBy{" +
                "field=" + field +
                ", direction=" + direction +
                '}';
    }
}
