// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.servicehelper;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class BusinessDataServiceHelper {
    /** The first stored object of the entity that matches every filter, else null; all fields are loaded. */
    public static DynamicObject loadSingle(String entityName, String selectFields, QFilter[] filters) {
        return SaveServiceHelper.STORE.stream()
            .filter(o -> o.getDataEntityType().getName().equals(entityName) && Arrays.stream(filters).allMatch(f -> f.test(o)))
            .findFirst().orElse(null);
    }
}
