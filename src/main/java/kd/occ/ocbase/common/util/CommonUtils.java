package kd.occ.ocbase.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class CommonUtils {
    /**
     * True for null, a blank String, an empty array of any element type, and an empty Collection
     * or Map.
     */
    public static boolean isNull(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof String) {
            return ((String)obj).trim().isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>)obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>)obj).isEmpty();
        }
        return false;
    }

    /**
     * True when the object's entity type has a property of that name.
     */
    public static boolean checkPropertyIsExist(DynamicObject obj, String property) {
        return obj.getDataEntityType().getProperties().containsKey(property);
    }
}
