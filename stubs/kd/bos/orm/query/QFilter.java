// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.orm.query;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

/** A filter on one field; only "=" is served. */
public class QFilter {
    private final String field;
    private final Object value;

    public QFilter(String field, String cp, Object value) {
        if (!"=".equals(cp)) {
            throw new IllegalArgumentException("unsupported comparison " + cp);
        }
        this.field = field;
        this.value = value;
    }

    public boolean test(DynamicObject object) {
        return Objects.equals(object.get(field), value);
    }
}
