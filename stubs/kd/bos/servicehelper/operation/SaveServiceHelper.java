// Stand-in for the kd.bos host platform: plain behaviour so the plug-in can run.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/** Saves into an in-memory store; an object with the same entity and id replaces the stored one. */
public class SaveServiceHelper {
    public static final List<DynamicObject> STORE = new ArrayList<>();

    public static void save(DynamicObject[] objects) {
        for (DynamicObject object : objects) {
            STORE.removeIf(stored -> stored.getDataEntityType().getName().equals(object.getDataEntityType().getName())
                && stored.getLong("id") == object.getLong("id"));
            STORE.add(object);
        }
    }
}
